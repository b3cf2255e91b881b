/*
 * Runs a phone-verification screen that, depending on the "type" intent extra, either resets a
 * password with an SMS code or verifies the account's phone before deleting a stored certificate
 * key and registering a new client number. Each user action fills requestBean, sets requestCode
 * and calls setPresenter, which sends both to the presenter; the presenter answers through
 * showResult, which branches on requestCode. In the unlockdelete flow the calls chain: request 27,
 * then 38 on success, then SafeBoxManager.deleteKey, then requestUnlockCertificate. requestCode
 * and requestBean are shared mutable fields, so each request sets them right before setPresenter.
 */
package com.renlelio.CMC.activity.findpassword;

import app.collect.net.CollectInfoClient;
import app.user.contract.UserContract;
import app.user.presenter.UserPresenterImpl;
import app.util.CommonUtil;
import app.util.Logger2;
import app.util.common.StringUtils;
import app.util.common.PrefsUtil;
import app.net.tls.NetConfig;
import app.battery.api.ApiClient;
import app.cert.safebox.SafeBoxManager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renlelio.CMC.R;
import com.renlelio.CMC.activity.appsetup.AccountManagementActivity;
import com.renlelio.CMC.activity.baseActivityMvp.bean.GmcUserBackBean;
import com.renlelio.CMC.activity.baseActivityMvp.bean.GmcUserBean;
import com.renlelio.CMC.activity.morefunctions.MoreFunctionsActivity;
import com.renlelio.CMC.activity.userInformationsharing.bean.PerInfoSyncBean;
import com.renlelio.CMC.activity.userlogin.UserLoginActivity;
import com.renlelio.CMC.base.BaseActivity;
import com.renlelio.CMC.utils.View.DiallogView;
import com.renlelio.mshield.hsof.entity.CCITResultVo;
import com.renlelio.mshield.hsof.interfaces.ResultCallBack;
import com.renlelio.mshield.sof.constant.ResultCodeConstant;
import com.google.gson.Gson;

import okhttp3.RequestBody;
import okhttp3.MediaType;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements UserView<GmcUserBackBean> so the presenter delivers every reply to showResult, and
 * handles its own clicks for the back icon, the code button and the submit button.
 */
public class FindPasswordActivity extends BaseActivity implements View.OnClickListener,UserContract.UserView<GmcUserBackBean> {
    private CountDownTimer countDownTimer;//倒计时
    private EditText phoneEdit;//手机号
    private EditText codeEdit;//验证码
    private Button codeButton;//获取验证码
    private EditText passwordEdit;//密码
    private EditText confirmEdit;//确认密码
    private Button submitButton;//确定
    private TextView title;//标题
    private TextView titleEnglish;
    private ImageView barIcon;//返回按钮
    private TextView barTitle;//标题栏标题
    private RelativeLayout barLayout;
    /**
     * Raw number used in requests; when an account is passed in, it holds the unmasked userName
     * while the field shows only the masked form.
     */
    private String phone = "";
    private String type;//页面类型：解锁删除或修改密码
    private GmcUserBean requestBean;
    /**
     * Picks both the request the presenter sends and the showResult branch that handles the reply;
     * the handled branches reset it to 0 after reading it.
     */
    private int requestCode;
    private UserPresenterImpl presenter;
    /**
     * "1" while the field still holds the masked prefill, cleared by the first edit so the watcher
     * can tell a user edit from the prefill.
     */
    private String phoneLocked = "";
    private String userName;
    private String clientNum;
    private ImageView barPicture;
    /**
     * Static, so the 500 ms click guard is shared by every instance of this activity in the
     * process.
     */
    private static long lastClickTime;
    /**
     * Only read from the intent in the unlockdelete flow and only passed to deleteKey.
     */
    private String containerName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWindow();
        setContentView(R.layout.activity_find_password);
        initStatusBar();
        initView();
    }

    private void initView(){
        phoneEdit = findViewById(R.id.ed_findpassword_phone);
        codeEdit = findViewById(R.id.ed_findpassword_verificationcode);
        codeButton = findViewById(R.id.tv_getverificationcode);
        codeButton.setOnClickListener(this);
        passwordEdit = findViewById(R.id.ed_findpassword_setup);
        confirmEdit = findViewById(R.id.ed_findpassword_confirm);
        submitButton = findViewById(R.id.bt_userpassword);
        submitButton.setOnClickListener(this);
        title = findViewById(R.id.tv_findpassword_title);
        titleEnglish = findViewById(R.id.tv_findpassword_english);
        barIcon= findViewById(R.id.iv_bar_icon);
        barIcon.setOnClickListener(this);
        barTitle = findViewById(R.id.tv_bar_title);
        barPicture = findViewById(R.id.iv_bar_picture);
        barLayout = findViewById(R.id.rl_bar);

        barIcon.setImageResource(R.mipmap.ico_arrow_hd);
        barTitle.setText("找回密码");
        barTitle.setTextColor(getResources().getColor(R.color.black));
        barPicture.setVisibility(View.GONE);
        // Created once here; the click and result handlers build a new one only if this is still
        // null.
        presenter = new UserPresenterImpl();
        phone = "";
        phoneLocked = "";
        Intent intent = getIntent();
        type = intent.getStringExtra("type");
        // The unlockdelete flow only checks phone and SMS code, so both password fields are hidden
        // and the account's number is prefilled.
        if (type != null && type.equals("unlockdelete")) {
            passwordEdit.setVisibility(View.GONE);
            confirmEdit.setVisibility(View.GONE);
            userName = intent.getStringExtra("GMCusername");
            containerName = intent.getStringExtra("containerName");
            barTitle.setText("验证手机号");
            title.setText("验证手机号");
            titleEnglish.setText("Verify the phone");
            // The watcher is added further down, after this setText, so the masked prefill does
            // not fire afterTextChanged; only the first real edit does.
            phoneLocked = "1";
            phone = userName;
            phoneEdit.setText(CommonUtil.maskPhone(phone));
        } else if (type != null && type.equals("modifypassword")) {
            userName = intent.getStringExtra("GMCusername");
            title.setText("修改密码");
            barTitle.setText("修改密码");
            titleEnglish.setText("Modify the password");
            phoneLocked = "1";
            phone = userName;
            phoneEdit.setText(CommonUtil.maskPhone(phone));
        }

        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String inputText = s.toString();
                //预填的脱敏手机号被修改时清空输入框
                if (phoneLocked.equals("1")) {
                    phoneLocked = "";
                    phoneEdit.setText("");
                    return;
                }
                // Otherwise phone copies the typed text as is, with no trimming.
                if (StringUtils.isEmpty(inputText)) {
                    phone = "";
                } else {
                    phone = inputText;
                    Logger2.info("脱敏", inputText);
                }
            }
        });

        setupEditText(passwordEdit);
        setupEditText(confirmEdit);
    }

    @Override
    public void onBackPressed() {
        // Stops the countdown so its callbacks no longer update the button after the screen
        // closes.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        finish();
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        //双击处理
        if (0 == lastClickTime) {
            lastClickTime = System.currentTimeMillis();
        } else {
            long timeD = System.currentTimeMillis();
            if (500 > timeD - lastClickTime) {// 如果500毫秒内双击
                return;
            }
            lastClickTime = timeD;
        }
        switch (v.getId()) {
            case R.id.iv_bar_icon:
                finish();
                break;
            case R.id.tv_getverificationcode:
                // The number must be valid before any code is requested, and in the prefilled
                // flows it must also equal the account's userName.
                if (!StringUtils.isValidPhone(phone)) {
                    showToast("请输入正确的手机号");
                    return;
                }
                if (type != null && (type.equals("unlockdelete") || type.equals("modifypassword")) && !phone.equals(userName)) {
                    showToast("与此账号手机号不一致，请正确输入");
                    return;
                }
                // Disabled before the request; it is enabled again when the countdown ends, or at
                // once by showResult if the code request fails.
                codeButton.setEnabled(false);
                // The first tick fires right away with about 60300 ms left, so integer division
                // makes the label start at 60秒 and count down once per second.
                countDownTimer = new CountDownTimer(60300, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        codeButton.setText(millisUntilFinished / 1000 + "秒");
                    }

                    @Override
                    public void onFinish() {
                        codeButton.setEnabled(true);
                        codeButton.setText("获取验证码");
                        cancel();
                    }
                }.start();
                // The smsType chosen here, with loginName added for unlockdelete, matches the one
                // the submit path sends later for the same flow.
                requestBean = new GmcUserBean();
                requestBean.setPhone(phone);
                if (type != null && type.equals("unlockdelete"))
                {
                    requestBean.setSmsType("5");
                    requestBean.setLoginName(userName);
                } else {
                    requestBean.setSmsType("7");
                }
                // Must be set before setPresenter, which reads requestCode and requestBean when it
                // sends.
                requestCode = 6;
                if (presenter == null) {
                    presenter = new UserPresenterImpl();
                }
                setPresenter(presenter);
                break;
            // The unlockdelete submit checks only phone, account match and code; any other type
            // goes through the password checks below.
            case R.id.bt_userpassword:
                String phoneRequest = phone;
                if (type != null && type.equals("unlockdelete")) {
                    if (!StringUtils.isValidPhone(phoneRequest)) {
                        showToast("请输入正确的手机号");
                        return;
                    }
                    if (!phoneRequest.equals(userName)) {
                        showToast("与此账号手机号不一致，请正确输入");
                        return;
                    }
                    String code = codeEdit.getText().toString().trim();
                    if (code == null || code.equals("")) {
                        showToast("请输入验证码");
                        return;
                    }
                    // Step one of the unlock chain; a success reply in showResult issues request
                    // 38 next.
                    requestCode = 27;
                    requestBean = new GmcUserBean();
                    requestBean.setPhone(phoneRequest);
                    requestBean.setSmsType("5");
                    requestBean.setLoginName(userName);
                    requestBean.setCode(code);
                    if (presenter == null) {
                        presenter = new UserPresenterImpl();
                    }
                    setPresenter(presenter);
                } else {
                    if (type != null && type.equals("modifypassword") && !phoneRequest.equals(userName)) {
                        showToast("与此账号手机号不一致，请正确输入");
                        return;
                    }
                    // Without an account from the intent, the number is read again from the field
                    // and trimmed, not taken from the untrimmed copy in phone.
                    if (userName == null) {
                        phoneRequest = phoneEdit.getText().toString().trim();
                    }
                    String confirm = confirmEdit.getText().toString().trim();
                    String password = passwordEdit.getText().toString().trim();
                    // Checks run in order phone, password length, match and code, and the first
                    // failure shows its toast and stops.
                    if (!StringUtils.isValidPhone(phoneRequest)) {
                        showToast("请输入正确的手机号");
                        return;
                    }
                    if (password.isEmpty()) {
                        showToast("请输入8-18位长度密码");
                        return;
                    } else {
                        // Length is counted after trim and both ends are allowed: 7 characters
                        // fail, 8 and 18 pass, 19 fail.
                        if (password.length() < 8 || password.length() > 18) {
                            showToast("请输入8-18位长度密码");
                            return;
                        }
                    }
                    if (!confirm.equals(password)) {
                        showToast("密码和确认密码不一致");
                        return;
                    }
                    if (confirm.isEmpty()) {
                        showToast("请输入8-18位长度密码");
                        return;
                    }
                    if (!confirm.equals(password)) {
                        showToast("密码和确认密码不一致");
                        return;
                    }
                    String code = codeEdit.getText().toString().trim();
                    if (code == null || code.equals("")) {
                        showToast("请输入验证码");
                        return;
                    }
                    // This request sets the number with setMobilePhone and also carries the new
                    // password.
                    requestCode = 7;
                    requestBean = new GmcUserBean();
                    requestBean.setMobilePhone(phoneRequest);
                    requestBean.setCode(code);
                    requestBean.setSmsType("7");
                    requestBean.setLoginPassword(password);
                    if (presenter == null) {
                        presenter = new UserPresenterImpl();
                    }
                    setPresenter(presenter);
                }
                break;
        }
    }

    @Override
    public void showResult(GmcUserBackBean model, String message) {
        // Pairs with the showLoading in setPresenter; the session check below is done on message
        // before any requestCode branch.
        hideLoading();
        //登录状态失效，需要重新登录
        if (message.equals("1104") || message.equals("1105") || message.equals("1121") || message.equals("1123") || message.equals("1008"))
        {
            showMessage(this, model.getResultMessage(), true, new DiallogView.DialogDiaListener() {
                @Override
                public void setOnClickListener(int which, String message) {
                    // Clears the saved token before the login screen opens and the account screen
                    // and this one close.
                    PrefsUtil.putString2(FindPasswordActivity.this, "gmctoken", "");
                    startActivity(new Intent(FindPasswordActivity.this, UserLoginActivity.class));
                    closeActivity(AccountManagementActivity.class);
                    finish();
                }
            });
            return;
        }
        // A code request shows no message; only a failure or a null reply enables the button
        // again, while a success leaves it counting down.
        if (requestCode == 6) {
            requestCode = 0;
            if (model == null) {
                codeButton.setEnabled(true);
            } else if (model.getResultCode() != 0) {
                codeButton.setEnabled(true);
            }
        } else if (requestCode == 7) {
            requestCode = 0;
            if (model == null) {
                showMessage(this, message, false);
                return;
            }
            if (model.getResultCode() == 0)
            {
                // On a successful reset a PerInfoSyncBean with the login name and the fixed entry
                // list is sent through CollectInfoClient before the success dialog.
                PerInfoSyncBean bean = new PerInfoSyncBean();
                bean.setLoginName(userName);
                ArrayList<String> arrayList = new ArrayList<>();
                arrayList.add("0002");
                bean.setInformation(arrayList);
                CollectInfoClient.getInstance().syncPerInfo(this, bean);
                showMessage(this, model.getResultMessage(), true);
            } else {
                showMessage(this, model.getResultMessage(), false);
            }
        } else if (requestCode == 27) {
            requestCode = 0;
            if (model == null) {
                showMessage(this, message, false);
                return;
            }
            if (model.getResultCode() != 0)
            {
                showMessage(this, model.getResultMessage(), false);
                return;
            }
            // requestCode is set to 38 before setPresenter, so the next reply lands in the branch
            // below; this request sends only the login name.
            requestCode = 38;
            requestBean = new GmcUserBean();
            requestBean.setLoginName(userName);
            if (presenter == null) {
                presenter = new UserPresenterImpl();
            }
            setPresenter(presenter);
        } else if (requestCode == 38) {
            requestCode = 0;
            if (model == null) {
                showMessage(this, message, false);
                return;
            }
            if (model.getResultCode() == 0)
            {
                //重置本地状态后删除证书密钥
                NetConfig.serial = "refresh";
                // These are static fields of NetConfig, so the reset applies to every reader in
                // the process, not just this screen.
                NetConfig.uuid = "refresh";
                NetConfig.pinCode = "";
                NetConfig.phone = "";
                NetConfig.sessionId = "";
                // userName is copied into a final local because the callbacks below use it.
                final String username = userName;
                SafeBoxManager manager = SafeBoxManager.getInstance();
                // Loading is shown again because showResult hid it on entry; the deleteKey
                // callback hides it.
                showLoading(this);
                manager.deleteKey(this, username, containerName, new ResultCallBack() {
                    @Override
                    public void onResult(final CCITResultVo result) {
                        // UI work is posted with runOnUiThread so it runs on the main thread
                        // whatever thread deleteKey calls back on.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideLoading();
                                // Both a 0 code and SAR_UNKNOWN_ERR count as a completed delete;
                                // the client number is then only registered in the unlockdelete
                                // flow.
                                if (result.getResultCode() == 0 || result.getResultCode() == ResultCodeConstant.SAR_UNKNOWN_ERR.getResultCode()) {
                                    if (type != null && type.equals("unlockdelete")) {
                                        String savedClientNum = PrefsUtil.getStringWithDefault(FindPasswordActivity.this,username + "gmcusernameclientNum", "1");
                                        if (NetConfig.token.equals(savedClientNum)) {
                                            requestUnlockCertificate();
                                        } else {
                                            requestUnlockCertificate();
                                        }
                                    }
                                } else if (result.getResultCode() == NetConfig.networkErrorCode || result.getResultCode() == NetConfig.networkExceptionCode || result.getResultCode() == NetConfig.paramAddFailureCode) {
                                    showMessage(FindPasswordActivity.this, NetConfig.networkErrorMessage, false);
                                } else if (result.getResultCode() == NetConfig.netTimeoutCode || result.getResultCode() == NetConfig.connectTimeoutCode || result.getResultCode() == NetConfig.requestTimeoutCode) {
                                    showMessage(FindPasswordActivity.this, NetConfig.timeoutMessage, false);
                                } else if (result.getResultCode() == NetConfig.requestParamsErrorCode || result.getResultCode() == NetConfig.responseParamsErrorCode) {
                                    showMessage(FindPasswordActivity.this, NetConfig.requestFailedMessage, false);
                                } else {
                                    showMessage(FindPasswordActivity.this, "解锁证书失败" + result.getResultCode(), false);
                                }
                            }
                        });
                    }
                });
            } else {
                showMessage(this, model.getResultMessage(), false);
            }
        } else {
            showMessage(this, model.getResultMessage(), false);
        }
    }

    @Override
    public void setPresenter(UserContract.UserPresenter presenter) {
        showLoading(this);
        presenter.request(requestCode, this, requestBean);
        addPresenter(presenter);
        presenter.attachView(this);
    }

    @Override
    public Context getContext2() {
        return this;
    }

    //生成新的客户端编号并提交到服务端
    private void requestUnlockCertificate() {
        // The timestamp becomes the new client number; it is kept in a field so the response
        // handler can save it after success.
        clientNum = CommonUtil.currentTimestamp();
        final String username = userName;
        final GmcUserBean body = new GmcUserBean();
        body.setLoginName(username);
        body.setClientNum(clientNum);
        // The login name and client number are serialized with Gson into the JSON body of the
        // update call.
        Gson object = new Gson();
        final String json = object.toJson(body);
        showLoading(this);
        // The request is built and enqueued on a new thread, and every result is posted back with
        // runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                RequestBody jsonRequest = RequestBody.create(MediaType.parse("application/json"), json);
                // Posts to NetConfig.serverUrlBackup with the saved gmctoken from preferences as
                // the second argument.
                ApiClient.createApi(NetConfig.serverUrlBackup, FindPasswordActivity.this).updateClientNumCall(jsonRequest, PrefsUtil.getString(FindPasswordActivity.this, "gmctoken")).enqueue(new Callback<GmcUserBackBean>() {
                    @Override
                    public void onFailure(Call<GmcUserBackBean> call, Throwable t) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideLoading();
                                closeActivity(MoreFunctionsActivity.class);
                                closeActivity(AccountManagementActivity.class);
                                showMessage(FindPasswordActivity.this, "解锁证书成功", true);
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call<GmcUserBackBean> call, Response<GmcUserBackBean> response) {
                        // The body is read only for HTTP 200; any other status goes to the else
                        // branch further down.
                        if (response.code() == 200) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    hideLoading();
                                    GmcUserBackBean responseBean = response.body();
                                    // The numeric result code is turned into text so it can be
                                    // checked against the same session codes as in showResult.
                                    String backCode = "" + responseBean.getResultCode();
                                    if (backCode.equals("1104") || backCode.equals("1105") || backCode.equals("1121") || backCode.equals("1123") || backCode.equals("1008")) {
                                        showMessage(FindPasswordActivity.this,responseBean.getResultMessage(), true, new DiallogView.DialogDiaListener() {
                                            @Override
                                            public void setOnClickListener(int which, String message) {
                                                // Before logging out, a sync with the login name and
                                                // a fixed list of entries is sent through
                                                // CollectInfoClient.
                                                PerInfoSyncBean bean = new PerInfoSyncBean();
                                                bean.setLoginName(username);
                                                ArrayList<String> arrayList = new ArrayList<>();
                                                arrayList.add("0001");
                                                arrayList.add("1003");
                                                arrayList.add("1004");
                                                arrayList.add("1006");
                                                arrayList.add("1005");
                                                bean.setInformation(arrayList);
                                                CollectInfoClient.getInstance().syncPerInfo(FindPasswordActivity.this, bean);
                                                PrefsUtil.putString2(FindPasswordActivity.this, "gmctoken", "");
                                                startActivity(new Intent(FindPasswordActivity.this, UserLoginActivity.class));
                                                closeActivity(AccountManagementActivity.class);
                                                finish();
                                            }
                                        });
                                        return;
                                    } else if (responseBean.getResultCode() == 0) {
                                        String gmcUserNameAndToken = username + "gmcusernameclientNum";
                                        PrefsUtil.putString2(FindPasswordActivity.this,gmcUserNameAndToken, clientNum);
                                        NetConfig.token = clientNum;
                                        closeActivity(MoreFunctionsActivity.class);
                                        closeActivity(AccountManagementActivity.class);
                                        showMessage(FindPasswordActivity.this, "解锁证书成功", true);
                                    } else {
                                        closeActivity(MoreFunctionsActivity.class);
                                        closeActivity(AccountManagementActivity.class);
                                        showMessage(FindPasswordActivity.this, "解锁证书成功", true);
                                    }
                                }
                            });
                        } else {
                            // A non-200 status does not parse the body; it hides loading, closes
                            // the same two screens and shows the dialog.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    hideLoading();
                                    closeActivity(MoreFunctionsActivity.class);
                                    closeActivity(AccountManagementActivity.class);
                                    showMessage(FindPasswordActivity.this, "解锁证书成功", true);
                                }
                            });
                        }
                    }
                });
            }
        }).start();
    }
}
