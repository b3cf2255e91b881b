/*
 * Runs the login screen, which offers password login and certificate-signature login through
 * UserPresenterImpl, and also runs a client-update check at start-up. initView wires the widgets,
 * restores the saved user name and starts the update check, whose reply reaches showUpdateDialog
 * through handler. Each login path fills userBean, sets apiType and then calls the one-argument
 * setPresenter, which hands both to presenter.request. The reply arrives in showResult, which
 * branches on apiType: 3 is password login, 28 is the certificate list and 29 is signed login. A
 * successful login stores the token and user name in preferences, fills or resets static NetConfig
 * session fields, syncs info codes and opens HomeActivity.
 */
package com.renlelio.CMC.activity.userlogin;

import app.user.contract.UserContract;
import app.user.presenter.UserPresenterImpl;
import app.util.CommonUtil;
import app.util.Logger2;
import app.util.common.FileUtil;
import app.util.common.PrefsUtil;
import app.util.common.StringUtils;
import app.battery.api.ApiClient;
import app.cert.safebox.SafeBoxManager;
import app.collect.net.CollectInfoClient;
import app.net.tls.NetConfig;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.renlelio.CMC.R;
import com.renlelio.CMC.activity.applycertificate.UserAgreementActivity;
import com.renlelio.CMC.activity.baseActivityMvp.bean.ExemptPinBean;
import com.renlelio.CMC.activity.baseActivityMvp.bean.GmcClientUpdate;
import com.renlelio.CMC.activity.baseActivityMvp.bean.GmcUserBackBean;
import com.renlelio.CMC.activity.baseActivityMvp.bean.GmcUserBean;
import com.renlelio.CMC.activity.baseActivityMvp.bean.UserGmcCertBean;
import com.renlelio.CMC.activity.findpassword.FindPasswordActivity;
import com.renlelio.CMC.activity.home.HomeActivity;
import com.renlelio.CMC.activity.userInformationsharing.bean.PerInfoSyncBean;
import com.renlelio.CMC.activity.userregister.UserRegisterActivity;
import com.renlelio.CMC.base.BaseActivity;
import com.renlelio.CMC.utils.UpdateService;
import com.renlelio.CMC.utils.View.DiallogView;
import com.renlelio.CMC.utils.View.UpdateDialogView;
import com.renlelio.mshield.hsof.entity.CCITResultVo;
import com.renlelio.mshield.hsof.interfaces.ResultCallBack;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selladex.vpn.SingletonVpn;

import okhttp3.RequestBody;
import okhttp3.MediaType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 用户登录
 */
public class UserLoginActivity extends BaseActivity implements View.OnClickListener, UserContract.UserView<GmcUserBackBean> {
    /**
     * Tag passed to Logger2 in the showResult login branches.
     */
    private static final String TAG = "UserLoginActivity";
    /**
     * Time of the last accepted click, used by onClick to drop repeats within 500 ms; static, so
     * it is shared by every instance of this screen.
     */
    private static long lastClickTime;
    private int lastClickedViewId;
    private TextView forgotPasswordView;
    private EditText usernameEdit;
    private EditText passwordEdit;
    private Button loginButton;
    private TextView newRegisterView;
    private TextView loginTextView;
    private TextView certLoginView;
    private RelativeLayout certLayout;
    private RelativeLayout passwordLayout;
    private RelativeLayout loginLayout;
    /**
     * True while the certificate layout is shown; the login button branch in handleClick reads it
     * to pick signed login over password login.
     */
    private boolean isCertLoginMode = false;
    /**
     * Unmasked account name used for password login; while usernameEdit shows the masked saved
     * name, this still holds the full value.
     */
    private String loginName = "";
    private String selectedCertificate;
    /**
     * Request payload for whichever call is sent next; each login path replaces it before setting
     * apiType.
     */
    private GmcUserBean userBean;
    private UserPresenterImpl presenter;
    private CheckBox agreementCheckBox;
    private TextView cscaAgreementView;
    private TextView electronicAgreementView;
    private TextView privacyAgreementView;
    private UpdateDialogView updateDialog;
    /**
     * Set to "1" when usernameEdit was pre-filled with the masked saved name, so the first edit
     * clears the field instead of taking the masked text as input.
     */
    private String autoFilled = "";
    /**
     * Request code passed to presenter.request and checked in showResult: 3 for password login, 28
     * for the certificate list, 29 for signed login.
     */
    private int apiType;
    /**
     * Container names and serial numbers of the certificates returned by
     * SafeBoxManager.loadCertificates; handleClick signs with entry 0 of each.
     */
    private List<String> containerNames;
    private List<String> certSerialNumbers;
    private List<String> certNameList;
    /**
     * Info codes sent to CollectInfoClient after a login; showResult clears and refills it on each
     * successful login.
     */
    public List<String> syncItems = new ArrayList<>();

    /**
     * The static accessors below let the anonymous listeners and callbacks read and write this
     * instance's private state through one helper each.
     */
    public static String getAutoFilled(UserLoginActivity activity) {
        return activity.autoFilled;
    }

    public static String setAutoFilled(UserLoginActivity activity, String s) {
        activity.autoFilled = s;
        return s;
    }

    public static EditText getUsernameEdit(UserLoginActivity activity) {
        return activity.usernameEdit;
    }

    /**
     * Each of these show*Message helpers forwards to showMessage unchanged; they differ only in
     * which signing or certificate outcome calls them.
     */
    public static void showSignErrorMessage(UserLoginActivity activity, Context context, String message, boolean b) {
        activity.showMessage(context, message, b);
    }

    public static void showCancelMessage(UserLoginActivity activity, Context context, String message, boolean b) {
        activity.showMessage(context, message, b);
    }

    public static void showCertErrorMessage(UserLoginActivity activity, Context context, String message, boolean b) {
        activity.showMessage(context, message, b);
    }

    public static void showPinErrorMessage(UserLoginActivity activity, Context context, String message, boolean b) {
        activity.showMessage(context, message, b);
    }

    public static void showDeviceErrorMessage(UserLoginActivity activity, Context context, String message, boolean b) {
        activity.showMessage(context, message, b);
    }

    public static void showSignFailedMessage(UserLoginActivity activity, Context context, String message, boolean b) {
        activity.showMessage(context, message, b);
    }

    public static void hideProgress(UserLoginActivity activity) {
        activity.hideLoading();
    }

    public static void showNoValidCertMessage(UserLoginActivity activity, Context context, String message, boolean b) {
        activity.showMessage(context, message, b);
    }

    /**
     * Stores the loaded container names so the next certificate login can sign with the first one.
     */
    public static List setContainerNames(UserLoginActivity activity, List list) {
        activity.containerNames = list;
        return list;
    }

    public static List setCertSerialNumbers(UserLoginActivity activity, List list) {
        activity.certSerialNumbers = list;
        return list;
    }

    public static String getLoginName(UserLoginActivity activity) {
        return activity.loginName;
    }

    /**
     * Despite its name, this stores the display names into certNameList, not into syncItems.
     */
    public static ArrayList setSyncItems(UserLoginActivity activity, ArrayList list) {
        activity.certNameList = list;
        return list;
    }

    /**
     * Sets loginName; afterTextChanged calls it on every edit that is not the first edit after
     * auto-fill.
     */
    public static String setLoginName2(UserLoginActivity activity, String s) {
        activity.loginName = s;
        return s;
    }

    /**
     * Shows the certificate layout once the certificate lists have loaded.
     */
    public static void showCertLoginLayout(UserLoginActivity activity) {
        activity.switchToCertLoginMode();
    }

    /**
     * Called by handler with the update-check reply.
     */
    public static void handleLoginResult(UserLoginActivity activity, GmcUserBackBean gmcUserBackBean) {
        activity.showUpdateDialog(gmcUserBackBean);
    }

    public static UpdateDialogView getUpdateDialog(UserLoginActivity activity) {
        return activity.updateDialog;
    }

    public static void hideLoadingIndicator(UserLoginActivity activity) {
        activity.hideLoading();
    }

    public static GmcUserBean getUserBean(UserLoginActivity activity) {
        return activity.userBean;
    }

    /**
     * Sets the request code; the signing callback sets 29 through it before sending the signed
     * login.
     */
    public static int setApiType(UserLoginActivity activity, int type) {
        activity.apiType = type;
        return type;
    }

    public static UserPresenterImpl getPresenter(UserLoginActivity activity) {
        return activity.presenter;
    }

    /**
     * Stores the presenter only; unlike the one-argument setPresenter, it sends no request.
     */
    public static UserPresenterImpl setPresenter(UserLoginActivity activity, UserPresenterImpl userPresenter) {
        activity.presenter = userPresenter;
        return userPresenter;
    }

    public static void showPinVerifyFailedMessage(UserLoginActivity activity, Context context, String message, boolean b) {
        activity.showMessage(context, message, b);
    }

    /**
     * Binds the views, restores the saved account, attaches the text watcher, starts the update
     * check and builds the clickable agreement text; onCreate calls it after setContentView, so
     * every findViewById here depends on that layout.
     */
    private void initView() {
        usernameEdit = findViewById(R.id.ed_userlogin_username);
        passwordEdit = findViewById(R.id.ed_userlogin_password);
        loginButton = findViewById(R.id.bt_userlogin);
        loginButton.setOnClickListener(this);
        forgotPasswordView = findViewById(R.id.tv_userlogin_forgotpassword);
        forgotPasswordView.setOnClickListener(this);
        newRegisterView = findViewById(R.id.tv_userlogin_newregistered);
        newRegisterView.setOnClickListener(this);
        loginTextView = findViewById(R.id.tv_userlogin_login);
        loginTextView.setOnClickListener(this);
        certLoginView = findViewById(R.id.tv_userlogin_cerlogin);
        certLoginView.setOnClickListener(this);
        loginLayout = findViewById(R.id.rv_userlogin_tvlayout);
        loginLayout.setOnClickListener(this);
        certLayout = findViewById(R.id.rv_userlogin_tvcertlayout);
        certLayout.setOnClickListener(this);
        presenter = new UserPresenterImpl();
        passwordLayout = findViewById(R.id.rv_userlogin_edlayoutpassword);
        agreementCheckBox = findViewById(R.id.cb_user_login);
        cscaAgreementView = findViewById(R.id.tv_cscaagreement);
        electronicAgreementView = findViewById(R.id.tv_cscaelectronicagreement);
        privacyAgreementView = findViewById(R.id.tv_privacyagreement);

        // When an earlier login saved a user name, the field shows only a masked form, while
        // loginName keeps the full value for the request.
        String gmcUsername = PrefsUtil.getString(this, "gmcusername");
        if (null != gmcUsername && !gmcUsername.equals("")) {
            autoFilled = "1";
            loginName = gmcUsername;
            usernameEdit.setText(CommonUtil.maskCertificateNo(loginName));
        }
        usernameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Logs each change; if start+count runs past the text, substring throws and the
                // catch logs from start to the end.
                Logger2.info("脱敏onTextChanged",s.toString()+"///"+start+before+count);
                if(!StringUtils.isEmpty(s.toString()))
                {
                    try {
                        Logger2.info("脱敏onTextChanged",s.toString().substring(start,start+count));
                    }catch (Exception e)
                    {
                        Logger2.info("脱敏onTextChanged",s.toString().substring(start));
                    }

                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                String strEd = s.toString();
                // First edit after auto-fill: reset the flag and empty the field. That setText
                // fires this method again with empty text and the flag now cleared, so loginName
                // becomes "", and the user must type the whole name.
                if (getAutoFilled(UserLoginActivity.this).equals("1")) {
                    setAutoFilled(UserLoginActivity.this, "");
                    getUsernameEdit(UserLoginActivity.this).setText("");
                } else {
                    if (StringUtils.isEmpty(strEd)) {
                        setLoginName2(UserLoginActivity.this, "");
                    } else {
                        setLoginName2(UserLoginActivity.this, strEd);
                        Logger2.info("脱敏", strEd);
                    }
                }
            }
        });


        // Starts in password mode; switchToPasswordLoginMode also sets isCertLoginMode to false.
        switchToPasswordLoginMode();
        setupEditText(passwordEdit);
        // The presenter was already created above, so this null check only matters if that line
        // changes.
        if (presenter == null) {
            presenter = new UserPresenterImpl();
        }

        // The update-check payload carries OS type "1" and the app version name, serialized to
        // JSON before the thread starts so that the thread only builds and enqueues the call.
        userBean=new GmcUserBean();
        userBean.setOsType("1");
        userBean.setVersion(""+CommonUtil.getVersionNameOrEmpty(this));
        Gson gson=new Gson();
        String jsonLog=gson.toJson(userBean);
        Thread  thread=new Thread(new Runnable() {
        @Override
        public void run() {
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonLog);
            // The update check goes to NetConfig.serverUrlBackup with the stored "gmctoken";
            // enqueue runs it asynchronously.
            ApiClient.createApi(NetConfig.serverUrlBackup,UserLoginActivity.this)
                    .checkClientUpdateCall(body,PrefsUtil.getString(UserLoginActivity.this,"gmctoken")).enqueue(new Callback<GmcUserBackBean>() {
                @Override
                public void onResponse(Call<GmcUserBackBean> call, Response<GmcUserBackBean> response) {
                    // Only HTTP 200 replies are forwarded, as message what=1 carrying the body;
                    // other codes and failures are dropped with nothing shown.
                    if(response.code()==200)
                    {
                        GmcUserBackBean body=response.body();
                            Message message=new Message();
                            message.what=1;
                            message.obj= body;
                            handler.sendMessage(message);
                    }
                }

                @Override
                public void onFailure(Call<GmcUserBackBean> call, Throwable t) {

                }
            });
        }
    });
    thread.start();



        TextView tv_title = findViewById(R.id.tv_title);

        //协议点击后重定向
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append("我已阅读并同意《CSCA数字证书订户服务协议》、《速码签隐私政策》 ");
        // Spans index into the sentence above: 7 to 23 covers the first bracketed agreement title,
        // 24 to 33 the second, 23 to 24 the separating comma and 33 to 34 the trailing space. The
        // two one-character spans react to nothing and draw no styling.
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {

            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
            }
        }, 23, 24, 0);
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {

            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
            }
        }, 33, 34, 0);
        builder.setSpan(new ClickableSpan() {

            @Override
            public void onClick(@NonNull View widget) {
                // Opens the agreement screen; the "agreementkey" extra picks which text
                // UserAgreementActivity shows.
                Intent intent = new Intent(UserLoginActivity.this, UserAgreementActivity.class);
                //查看不同协议的key
                intent.putExtra("agreementkey", "CSCADC");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // The link colour is set here and the underline removed; the two spans without
                // this override are drawn as plain text.
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.ui_006cc7));
                ds.setUnderlineText(false);

            }
        }, 7, 23, 0);
        builder.setSpan(new ClickableSpan() {

            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(UserLoginActivity.this, UserAgreementActivity.class);
                //查看不同协议的key
                intent.putExtra("agreementkey", "CSCPP");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.ui_006cc7));
                ds.setUnderlineText(false);

            }
        }, 24, 33, 0);
        // LinkMovementMethod is needed for ClickableSpan taps to reach onClick, and the highlight
        // colour stops a tap from tinting the link.
        tv_title.setMovementMethod(LinkMovementMethod.getInstance());
        tv_title.setText(builder, TextView.BufferType.SPANNABLE);
        tv_title.setHighlightColor(ContextCompat.getColor(this, R.color.touming));


        // Passes the two layout containers to the BaseActivity helper setupLayout.
        setupLayout(findViewById(R.id.rl_mian), findViewById(R.id.rl_mianmina));
    }
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                Logger2.info("fragment", System.nanoTime() + "");
                GmcUserBackBean gmcUserBackBean = (GmcUserBackBean) msg.obj;
                if (gmcUserBackBean != null) {
                    handleLoginResult(UserLoginActivity.this,gmcUserBackBean);
                }
            }
        }
    };
    /**
     * Shows an update prompt only when resultCode is 0; other codes show nothing. The generic data
     * is written back to JSON and read as GmcClientUpdate, which turns the parsed map into a typed
     * bean.
     */
    private void showUpdateDialog(GmcUserBackBean gmcUserBackBean) {
        if (gmcUserBackBean.getResultCode() == 0) {
            if (gmcUserBackBean.getData() == null || gmcUserBackBean.getData().equals("")) {
                showMessage(this, "服务异常", false);
            } else {
                Gson gson = new Gson();
                String toJson = gson.toJson(gmcUserBackBean.getData());
                GmcClientUpdate gmcUserBean = gson.fromJson(toJson, GmcClientUpdate.class);

                String message = "版本：" + gmcUserBean.getVersion() +
                        "\n" +
                        gmcUserBean.getClientDesc();

                updateDialog = new UpdateDialogView(this, message,
                        new UpdateDialogView.OnUpdataAppClickListener() {
                            @Override
                            public void getUpdataAppClickListener(View v, int ID) {
                                // Button ID 1 only closes the dialog. ID 2 closes it, syncs info
                                // code "1009" for loginName and starts UpdateService with the
                                // download link in the "value" extra.
                                switch (ID) {
                                    case 1:
                                        getUpdateDialog(UserLoginActivity.this).dismiss();
                                        break;
                                    case 2:
                                        getUpdateDialog(UserLoginActivity.this).dismiss();
                                        PerInfoSyncBean syncBean = new PerInfoSyncBean();
                                        syncBean.setLoginName(getLoginName(UserLoginActivity.this));
                                        ArrayList<String> list = new ArrayList<>();
                                        list.add("1009");
                                        syncBean.setInformation(list);
                                        CollectInfoClient.getInstance().syncPerInfo(UserLoginActivity.this, syncBean);

                                        Intent intent = new Intent(UserLoginActivity.this, UpdateService.class);
                                        intent.putExtra("value", gmcUserBean.getLink());
                                        startService(intent);
                                        break;
                                }
                            }
                        });
                updateDialog.show();
            }
        }
    }

    /**
     * 检查用户名密码格式
     */
    private void attemptPasswordLogin() {
        // Uses loginName rather than the field text, because after auto-fill the field shows a
        // masked value. Checks run in order: empty account, empty password, account format, then
        // length.
        userBean = new GmcUserBean();
        String username = loginName;
        String password = passwordEdit.getText().toString().trim();

        if (StringUtils.isEmpty(username)) {
            showToast("请输入账号");
            return;
        }
        if (StringUtils.isEmpty(password)) {
            showToast("请输入密码");
            return;
        }

        if (!StringUtils.isValidPhone(username)) {
            showToast("请输入正确格式的账号");
            return;
        }
        // The trimmed password must be 8 to 18 characters inclusive; for example, 7 characters
        // fails and 18 passes.
        if (StringUtils.isEmpty(password) || password.length() < 8 || password.length() > 18) {
            showToast("请输入" + "8-18位长度的密码");
            return;
        }
        apiType = 3;
        userBean.setLoginName(username);
        userBean.setLoginPassword(password);
        userBean.setIsAgree("1");
        if (presenter == null) {
            presenter = new UserPresenterImpl();
        }
        // This is the one-argument interface method, so it shows loading and sends request 3 with
        // userBean.
        setPresenter(presenter);
    }

    /**
     * 证书登录
     */
    private void attemptCertLogin() {
        // Certificate login needs a user name saved by an earlier password login. Request 28 asks
        // for that user's certificate list, and showResult switches to certificate mode only once
        // usable certificates come back.
        String gmcUsername = PrefsUtil.getString(this, "gmcusername");
        if (StringUtils.isEmpty(gmcUsername)) {
            showMessage(this, "请先使用账号密码登录", false);
        } else {
            apiType = 28;
            userBean = new GmcUserBean();
            userBean.setLoginName(gmcUsername);
            if (presenter == null) {
                presenter = new UserPresenterImpl();
            }
            setPresenter(presenter);
        }
    }

    private SingletonVpn vpn;

    private void initVpn() {
        int a = vpn.InitVpn();
        if (a != 0) {
            showToast("初始化失败，请检查权限错误码" + a);
            return;
        }
        vpn.setAppid("000000000");
        vpn.setCaId("MINICA");
        vpn.setConnecions("203.0.113.10", 8443, 0, "ECC_SM4_SM3", NetConfig.serverHost, NetConfig.portSocket);
    }

    /**
     * 切换证书登录模式
     */
    @SuppressLint("ResourceAsColor")
    private void switchToCertLoginMode() {
        // Hides the account and password inputs and the password-tab underline layout, greys the
        // password tab and highlights the certificate tab; forgotPasswordView stays visible in
        // both modes.
        passwordLayout.setVisibility(View.GONE);
        usernameEdit.setVisibility(View.GONE);
        passwordEdit.setVisibility(View.GONE);
        forgotPasswordView.setVisibility(View.VISIBLE);

        loginLayout.setVisibility(View.GONE);
        loginTextView.setTextColor(getResources().getColor(R.color.ui_9096a3));
        newRegisterView.setTextColor(getResources().getColor(R.color.ui_006cc7));

        certLayout.setVisibility(View.VISIBLE);
        certLoginView.setTextColor(getResources().getColor(R.color.ui_006cc7));
        isCertLoginMode = true;
    }

    /**
     * 切换密码登陆模式
     */
    @SuppressLint("ResourceAsColor")
    private void switchToPasswordLoginMode() {
        // Mirror of switchToCertLoginMode: shows the password inputs and their tab highlight,
        // hides the certificate layout and clears isCertLoginMode.
        passwordLayout.setVisibility(View.VISIBLE);
        usernameEdit.setVisibility(View.VISIBLE);
        passwordEdit.setVisibility(View.VISIBLE);
        forgotPasswordView.setVisibility(View.VISIBLE);

        loginLayout.setVisibility(View.VISIBLE);
        loginTextView.setTextColor(getResources().getColor(R.color.ui_006cc7));
        newRegisterView.setTextColor(getResources().getColor(R.color.ui_006cc7));

        certLayout.setVisibility(View.GONE);
        certLoginView.setTextColor(getResources().getColor(R.color.ui_9096a3));
        isCertLoginMode = false;
    }

    @Override
    public void onBackPressed() {
        // Back from login leaves the app: after the default handling and exitApp, the process
        // kills itself, so no later code in this method runs.
        super.onBackPressed();
        exitApp();
        int pid = android.os.Process.myPid();
        android.os.Process.killProcess(pid);
    }

    @Override
    public void onClick(View v) {
        // The first click is always accepted. A later click within 500 ms of the last accepted one
        // is dropped without updating the time: with clicks at 1000, 1300 and 1600 ms, 1300 is
        // dropped and 1600 is accepted.
        if (0 == lastClickTime) {
            lastClickTime = System.currentTimeMillis();
        } else {
            long currentTimeMillis = System.currentTimeMillis();
            if (500 > currentTimeMillis - lastClickTime) {
                return;
            } else {
                lastClickTime = currentTimeMillis;
            }
        }
        handleClick(v);


    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.AppTheme);
        // HomeActivity is closed before this layout is set, and NetConfig.realNameDone is reset
        // before initView starts any request.
        closeActivity(HomeActivity.class);
        initWindow();
        setContentView(R.layout.activity_user_login);
        addActivity(this);
        initStatusBar();

        //清理Nonce
        NetConfig.realNameDone = "";
        initView();

        // Cache clearing is best effort; any exception is swallowed so the screen still opens.
        try {
            FileUtil fileUtil = new FileUtil();
            fileUtil.clearCacheDir(this);
            //清理图片
            fileUtil.clearPicCache(this);
        } catch (Exception e) {

        }
    }

    @Override
    public void showResult(GmcUserBackBean data, String method) {
        // Every reply first hides the loading indicator that setPresenter showed.
        hideLoading();
        // These method codes show the server message in a dialog whose button clears the static
        // NetConfig session fields.
        if (method.equals("1104") || method.equals("1105") ||
                method.equals("1121") ||
                method.equals("1123") || method.equals("1008")) {
            showMessage(this, data.getResultMessage(), true, new DiallogView.DialogDiaListener() {
                @Override
                public void setOnClickListener(int btn, String edt) {
                    NetConfig.pinCode = "";
                    NetConfig.phone = "";
                    NetConfig.sessionId = "";
                    NetConfig.exemptPin = "";
                    NetConfig.deviceId = "";
                    NetConfig.exemptPinKey = "";
                    NetConfig.debugMode = false;
                }
            });
        } else {
            // With no data, the method string itself is shown as the message.
            if (data == null) {
                showMessage(this, method, false);
            } else {
                // Password login (3) and signed login (29) share this path: resultCode 0 with a
                // UserGmcCertBean that has a non-empty token stores that token as "gmctoken".
                if ((apiType == 3 || apiType == 29) && data.getResultCode() == 0) {
                    if (data.getData() == null || data.getData().equals("")) {
                        showMessage(this, "服务异常", false);
                    } else {
                        Gson gson = new Gson();
                        String toJson = gson.toJson(data.getData());
                        UserGmcCertBean gmc = gson.fromJson(toJson, UserGmcCertBean.class);

                        if (gmc != null && !gmc.getToken().equals("")) {
                            PrefsUtil.putString2(this, "gmctoken", gmc.getToken());


                            String makeSureUsername;

                            // Signed login takes the user name from preferences and syncs codes
                            // 1003, 1006, 1004 and 1005.
                            if (apiType == 29) {
                                Logger2.error(TAG, "登录接口网络whichApi" + apiType);
                                String username = PrefsUtil.getString(this, "gmcusername");
                                syncItems.clear();
                                syncItems.add("1003");
                                syncItems.add("1006");
                                syncItems.add("1004");
                                syncItems.add("1005");
                                // One-time sync per user: the preference key is the user name plus
                                // "1001", so user "u" uses key "u1001". Until that key holds
                                // "1001", codes 1001 and 0001 are added and the key is set.
                                String flag = PrefsUtil.getStringWithDefault(this, username + "1001", "");
                                if (!flag.equals("1001")) {
                                    syncItems.add("1001");
                                    syncItems.add("0001");
                                    PrefsUtil.putString2(this, username + "1001", "1001");
                                }

                                // When exempt-PIN data has isOpen "1", sessionId becomes "1" and
                                // pinCode and phone take the SM2 and RSA container names, with ""
                                // when either is null. Otherwise, or with no data, all these
                                // fields are cleared.
                                ExemptPinBean exemptPinData = gmc.getAvoidPinData();
                                if (exemptPinData != null) {
                                    if (exemptPinData.getIsOpen() != null && exemptPinData.getIsOpen().equals("1")) {
                                        NetConfig.exemptPin = "";
                                        NetConfig.deviceId = "";
                                        NetConfig.exemptPinKey = "";
                                        NetConfig.debugMode = false;
                                        NetConfig.sessionId = "1";
                                        if (exemptPinData.getSm2ContainerName() == null) {
                                            NetConfig.pinCode = "";
                                        } else {
                                            NetConfig.pinCode = exemptPinData.getSm2ContainerName();
                                        }
                                        if (exemptPinData.getRsaContainerName() == null) {
                                            NetConfig.phone = "";
                                        } else {
                                            NetConfig.phone = exemptPinData.getRsaContainerName();
                                        }
                                    } else {
                                        NetConfig.pinCode = "";
                                        NetConfig.phone = "";
                                        NetConfig.sessionId = "";
                                        NetConfig.exemptPin = "";
                                        NetConfig.deviceId = "";
                                        NetConfig.exemptPinKey = "";
                                        NetConfig.debugMode = false;
                                    }
                                } else {
                                    NetConfig.pinCode = "";
                                    NetConfig.phone = "";
                                    NetConfig.sessionId = "";
                                    NetConfig.exemptPin = "";
                                    NetConfig.deviceId = "";
                                    NetConfig.exemptPinKey = "";
                                    NetConfig.debugMode = false;
                                }
                                makeSureUsername = username;
                            } else {
                                // Password login saves loginName as "gmcusername", which later
                                // certificate logins require, and syncs code "0002" plus the
                                // one-time codes keyed on loginName.
                                Logger2.error(TAG, "登录接口网络whichApi" + apiType);
                                makeSureUsername = loginName;
                                PrefsUtil.putString2(this, "gmcusername", makeSureUsername);
                                ExemptPinBean exemptPinData = gmc.getAvoidPinData();
                                if (exemptPinData != null) {
                                    if (exemptPinData.getIsOpen() != null && exemptPinData.getIsOpen().equals("1")) {
                                        NetConfig.exemptPin = "";
                                        NetConfig.deviceId = "";
                                        NetConfig.exemptPinKey = "";
                                        NetConfig.debugMode = false;
                                        NetConfig.sessionId = "1";
                                        if (exemptPinData.getSm2ContainerName() == null) {
                                            NetConfig.pinCode = "";
                                        } else {
                                            NetConfig.pinCode = exemptPinData.getSm2ContainerName();
                                        }
                                        if (exemptPinData.getRsaContainerName() == null) {
                                            NetConfig.phone = "";
                                        } else {
                                            NetConfig.phone = exemptPinData.getRsaContainerName();
                                        }
                                    } else {
                                        NetConfig.pinCode = "";
                                        NetConfig.phone = "";
                                        NetConfig.sessionId = "";
                                        NetConfig.exemptPin = "";
                                        NetConfig.deviceId = "";
                                        NetConfig.exemptPinKey = "";
                                        NetConfig.debugMode = false;
                                    }
                                } else {
                                    NetConfig.pinCode = "";
                                    NetConfig.phone = "";
                                    NetConfig.sessionId = "";
                                    NetConfig.exemptPin = "";
                                    NetConfig.deviceId = "";
                                    NetConfig.exemptPinKey = "";
                                    NetConfig.debugMode = false;
                                }
                                syncItems.clear();
                                syncItems.add("0002");
                                String flag = PrefsUtil.getStringWithDefault(this, loginName + "1001", "");
                                if (!flag.equals("1001")) {
                                    syncItems.add("1001");
                                    syncItems.add("0001");
                                    PrefsUtil.putString2(this, loginName + "1001", "1001");
                                }
                            }

                            // After either login, this screen is closed, the collected codes are
                            // synced under loginName and HomeActivity gets the confirmed name in
                            // the "GMCusername" extra.
                            closeActivity(UserLoginActivity.class);
                            PerInfoSyncBean syncBean = new PerInfoSyncBean();
                            syncBean.setLoginName(loginName);
                            syncBean.setInformation(syncItems);
                            CollectInfoClient.getInstance().syncPerInfo(UserLoginActivity.this, syncBean);
                            Intent intent = new Intent(UserLoginActivity.this, HomeActivity.class);

                            intent.putExtra("GMCusername", makeSureUsername);
                            UserLoginActivity.this.startActivity(intent);


                        } else {
                            showMessage(this, "服务异常", false);
                        }

                    }
                } else if (apiType == 28 && data.getResultCode() == 0) {
                    if (data.getData() == null || data.getData().equals("")) {
                        showMessage(this, "没有有效证书", false);
                    } else {
                        Gson gson = new Gson();
                        String toJson = gson.toJson(data.getData());
                        List<UserGmcCertBean.CertBean> userGmcCertBeanList = gson.fromJson(toJson, new TypeToken<List<UserGmcCertBean.CertBean>>() {
                        }.getType());
                        if (userGmcCertBeanList != null && userGmcCertBeanList.size() > 0) {
                            ArrayList<String> list = new ArrayList<>();
                            ArrayList<String> containerNames = new ArrayList<>();
                            ArrayList<String> certSerialNumbers = new ArrayList<>();
                            // Each certificate adds its serial number and container name. A
                            // display name is added only when the DN has a non-empty CN, so the
                            // name list can be shorter than the other two.
                            for (UserGmcCertBean.CertBean bean : userGmcCertBeanList) {
                                String certDN = bean.getCertDN();
                                Map<String, String> certStringMap = CommonUtil.parseParams(certDN);
                                String containerName = bean.getContainerName();
                                certSerialNumbers.add(bean.getCertSN());
                                containerNames.add(containerName);
                                String o = certStringMap.get("CN");
                                if (!StringUtils.isEmpty(o)) {
                                    try {
                                        // When the CN splits on "@" and its first part starts with
                                        // "1", the second and third parts are joined and masked:
                                        // "1@ab@cd" shows "1@" plus the masked "abcd". Other CNs
                                        // are shown as they are, and any exception, such as fewer
                                        // than three parts, falls back to maskName.
                                        String[] s = o.split("@");
                                        if (s[0].substring(0, 1).equals("1")) {
                                            String phone = s[1] + s[2];
                                            String phone2 = CommonUtil.maskSensitiveText(phone);
                                            String s2 = s[0] + "@" + phone2;
                                            list.add(s2);
                                        } else {
                                            list.add(o);
                                        }
                                    } catch (Exception e) {
                                        list.add(CommonUtil.maskName(o));
                                    }
                                }
                            }
                            //选中回调证书展示
                            String mGmcUsernameEt = PrefsUtil.getString(this, "gmcusername");
                            // loadCertificates is given the saved user name with all three lists;
                            // its callback is moved to the UI thread before views are touched.
                            SafeBoxManager manager = SafeBoxManager.getInstance();
                            showLoading(this);
                            manager.loadCertificates(this, mGmcUsernameEt, containerNames, list, certSerialNumbers, new SafeBoxManager.CertListCallback() {
                                @Override
                                public void onCertLists(ArrayList<String> containerNames, ArrayList<String> certNames, ArrayList<String> certSerialNumbers) {
                                    //切换主线程
                                    UserLoginActivity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            hideProgress(UserLoginActivity.this);
                                            // If any returned list is null or empty, a
                                            // no-valid-certificate message is shown; otherwise the
                                            // lists are stored and the certificate layout is
                                            // shown.
                                            if (containerNames == null || containerNames.size() <= 0 || certNames == null || certNames.size() <= 0 || certSerialNumbers == null || certSerialNumbers.size() <= 0) {
                                                showNoValidCertMessage(UserLoginActivity.this, UserLoginActivity.this, "没有有效证书", false);
                                            } else {
                                                setContainerNames(UserLoginActivity.this, containerNames);
                                                setCertSerialNumbers(UserLoginActivity.this, certSerialNumbers);
                                                setSyncItems(UserLoginActivity.this, certNames);
                                                showCertLoginLayout(UserLoginActivity.this);
                                            }
                                        }
                                    });

                                }

                            });
                        } else {
                            showMessage(this, "没有有效证书", false);
                        }
                    }
                } else {
                    showMessage(this, data.getResultMessage(), false);
                }
            }
        }
    }

    /**
     * 点击事件
     *
     * @param view
     */
    public void handleClick(View view) {
        // Clicks arrive here only after onClick's 500 ms filter.
        switch (view.getId()) {
            case R.id.bt_userlogin:
                //协议是否选中
                if (!agreementCheckBox.isChecked()) {
                    showToast("请阅读并同意协议");
                } else {
                    //证书登录模式反之为密码登陆模式
                    if (isCertLoginMode) {
                        userBean = new GmcUserBean();
                        String gmcUsernameEt = PrefsUtil.getString(this, "gmcusername");
                        if (StringUtils.isEmpty(gmcUsernameEt)) {
                            showMessage(this, "请账号密码登录", false);
                        } else if (containerNames != null && containerNames.size() > 0 && certSerialNumbers != null && certSerialNumbers.size() > 0) {
                            String oneContainerName = containerNames.get(0);
                            String oneCertSerialNumber = certSerialNumbers.get(0);
                            SafeBoxManager manager = SafeBoxManager.getInstance();
                            showLoading(this);
                            SafeBoxManager safeBoxRef = manager;
                            String certSerialNumber = oneCertSerialNumber;
                            // signData reports through ResultCallBack; the result is moved to the
                            // UI thread before loading is hidden and messages are shown.
                            safeBoxRef.signData(this, null, gmcUsernameEt, oneContainerName, oneCertSerialNumber, new ResultCallBack() {
                                @Override
                                public void onResult(CCITResultVo ccitResultVo) {
                                    UserLoginActivity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            StringUtils.dismissLoading();
                                            hideLoadingIndicator(UserLoginActivity.this);
                                            // On success, userBean gets the serial number, the
                                            // signature and an algorithm name (SM3WithSM2 when
                                            // keyAlgorithm is "SM2_1", otherwise SHA256WithRSA),
                                            // and request 29 is sent through the one-argument
                                            // setPresenter.
                                            if (ccitResultVo.getResultCode() == 0) {
                                                userBean.setCertSN(certSerialNumber);
                                                userBean.setSignData(ccitResultVo.getOutData());
                                                if (safeBoxRef == null) {
                                                    userBean.setAlgorithms("SHA256WithRSA");
                                                } else {
                                                    if (safeBoxRef.keyAlgorithm.equals("SM2_1")) {
                                                        userBean.setAlgorithms("SM3WithSM2");
                                                    } else {
                                                        userBean.setAlgorithms("SHA256WithRSA");
                                                    }
                                                }
                                                userBean.setIsAgree("1");
                                                setApiType(UserLoginActivity.this, 29);
                                                if (getPresenter(UserLoginActivity.this) == null) {
                                                    setPresenter(UserLoginActivity.this, new UserPresenterImpl());
                                                }
                                                setPresenter(getPresenter(UserLoginActivity.this));
                                            } else {
                                                // Failure codes are matched in order against
                                                // NetConfig constants: PIN error, PIN locked,
                                                // cancel, network, timeout and parameter errors. Any
                                                // other code shows "sign failed" followed by the
                                                // number.
                                                if (ccitResultVo.getResultCode() == NetConfig.pinErrorCode) {
                                                    showPinVerifyFailedMessage(UserLoginActivity.this, UserLoginActivity.this, "用户pin验证失败", false);
                                                } else if (ccitResultVo.getResultCode() == NetConfig.pinLockedCode) {
                                                    showSignErrorMessage(UserLoginActivity.this, UserLoginActivity.this, NetConfig.pinLockedMessage, false);
                                                } else if (ccitResultVo.getResultCode() == NetConfig.cancelCode) {
                                                    showCancelMessage(UserLoginActivity.this, UserLoginActivity.this, "操作取消", false);
                                                } else if (ccitResultVo.getResultCode() == NetConfig.networkErrorCode || ccitResultVo.getResultCode() == NetConfig.networkExceptionCode || ccitResultVo.getResultCode() == NetConfig.paramAddFailureCode) {
                                                    showCertErrorMessage(UserLoginActivity.this, UserLoginActivity.this, NetConfig.networkErrorMessage, false);
                                                } else if (ccitResultVo.getResultCode() == NetConfig.netTimeoutCode || ccitResultVo.getResultCode() == NetConfig.connectTimeoutCode || ccitResultVo.getResultCode() == NetConfig.requestTimeoutCode) {
                                                    showPinErrorMessage(UserLoginActivity.this, UserLoginActivity.this, NetConfig.timeoutMessage, false);
                                                } else if (ccitResultVo.getResultCode() == NetConfig.requestParamsErrorCode || ccitResultVo.getResultCode() == NetConfig.responseParamsErrorCode) {
                                                    showDeviceErrorMessage(UserLoginActivity.this, UserLoginActivity.this, NetConfig.requestFailedMessage, false);
                                                } else {
                                                    showSignFailedMessage(UserLoginActivity.this, UserLoginActivity.this, "签名失败" + ccitResultVo.getResultCode(), false);
                                                }
                                            }
                                        }
                                    });
                                }
                            });
                        } else {
                            showMessage(this, "证书现无法使用,请使用账号密码登录", false);
                        }
                    } else {
                        attemptPasswordLogin();
                    }
                }
                break;
            case R.id.tv_userlogin_cerlogin:
                //记录当前点击的按钮
                lastClickedViewId = R.id.tv_userlogin_cerlogin;
                // Requests the certificate list; the mode switches only after showResult gets
                // usable certificates.
                attemptCertLogin();
                break;
            case R.id.tv_userlogin_forgotpassword:
                startActivity(new Intent(this, FindPasswordActivity.class));
                break;
            case R.id.tv_userlogin_login:
                // Only the view changes; password login itself needs the login button.
                switchToPasswordLoginMode();
                break;
            case R.id.tv_userlogin_newregistered:
                startActivity(new Intent(this, UserRegisterActivity.class));
                break;
        }
    }

    /**
     * Shows loading, then sends apiType and userBean through the given presenter, registers it
     * with BaseActivity and attaches this view. Every login path reaches the network through this
     * method, so apiType and userBean must be set first.
     */
    @Override
    public void setPresenter(UserContract.UserPresenter presenter) {
        showLoading(this);
        presenter.request(apiType, this, userBean);
        addPresenter(presenter);
        presenter.attachView(this);
    }

    @Override
    public Context getContext2() {
        return this;
    }


}
