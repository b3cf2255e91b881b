/*
 * Shows and changes the exempt-PIN setting for one user. On create it reads the login name, login
 * type and certificate list from the launching intent, and setPresenter sends a query request
 * (operation 0x30). showResult then draws one of three states from the reply: closed, verify-PIN
 * or open. From the closed state the chosen hours go to SweepActivity; from the verify state the
 * stored token is encrypted and a PIN dialog is shown, and a PIN entered there reaches
 * startExemptPinService. The field operation is shared state: setPresenter sends it and showResult
 * reads it to tell a query reply from a close reply, so it must be set before each request.
 */
package com.renlelio.CMC.activity.exemptpin;

import app.cert.safebox.SafeBoxManager;
import app.net.tls.NetConfig;
import app.user.contract.UserContract;
import app.user.presenter.UserPresenterImpl;
import app.util.common.PrefsUtil;
import app.util.common.StringUtils;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renlelio.CMC.R;
import com.renlelio.CMC.activity.baseActivityMvp.bean.ExemptPinBean;
import com.renlelio.CMC.activity.baseActivityMvp.bean.GmcUserBackBean;
import com.renlelio.CMC.activity.baseActivityMvp.bean.GmcUserBean;
import com.renlelio.CMC.activity.baseActivityMvp.bean.UserGmcCertBean;
import com.renlelio.CMC.activity.morefunctions.MoreFunctionsActivity;
import com.renlelio.CMC.activity.sweep.SweepActivity;
import com.renlelio.CMC.activity.userlogin.UserLoginActivity;
import com.renlelio.CMC.base.BaseActivity;
import com.renlelio.CMC.utils.ExemptPInService;
import com.renlelio.CMC.utils.View.DiallogView;
import com.renlelio.CMC.utils.bean.ExemptPinCallBack;
import com.renlelio.mshield.hsof.entity.CCITResultVo;
import com.renlelio.mshield.hsof.interfaces.ResultCallBack;
import com.renlelio.mshield.sof.ui.InputPinDialog;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * Activity that acts as the view of a UserPresenterImpl; every request re-attaches it, and replies
 * arrive in showResult as GmcUserBackBean.
 */
public class ExemptPinActivity extends BaseActivity implements View.OnClickListener, UserContract.UserView<GmcUserBackBean> {
    private UserPresenterImpl presenter;
    private ImageView backIcon, barPicture, switchIcon;
    private TextView titleView, switchTextView, timeTitleView, startTimeTitleView, startTimeView, stopTimeTitleView, stopTimeView, noticeView, settingsView, systemSettingsView;
    private Button pinButton, stopButton;
    private EditText timeInput;
    private RelativeLayout barRow, switchRow, timeRow, startTimeRow, stopTimeRow;
    /**
     * timeLength holds the hour count as text, either typed by the user or returned by the server;
     * it starts empty.
     */
    private String loginName, loginType, timeLength = "";
    private GmcUserBean gmcUserBean;
    /**
     * True only when the server reports an active setting and NetConfig.exemptPin already holds a
     * PIN; it turns the main button into a close action.
     */
    private boolean pinOpen = false;
    /**
     * Last query reply; while it is null and pinOpen is false, the main button does nothing.
     */
    private GmcUserBackBean userBackBean;
    /**
     * Parsed from the query data; signPinData and startExemptPinService read it, so a successful
     * query carrying data must come first.
     */
    private ExemptPinBean exemptPinBean;
    // 0x30 queries the exempt-PIN state, 0x2f closes it
    private int operation;
    private InputPinDialog pinDialog;
    /**
     * Comes from the "cerlist" extra and is passed on unchanged to SweepActivity.
     */
    private ArrayList<UserGmcCertBean.CertBean> certList;

    /**
     * These static helpers reach the given instance's private fields and methods, so code outside
     * the class that holds an activity can act on it.
     */
    public static ExemptPinBean getExemptPinBean(ExemptPinActivity activity) {
        return activity.exemptPinBean;
    }

    public static String getLoginName(ExemptPinActivity activity) {
        return activity.loginName;
    }

    public static void showLoadingDialog(ExemptPinActivity activity, Context context) {
        activity.showLoading(context);
    }

    public static void hideLoadingDialog(ExemptPinActivity activity) {
        activity.hideLoading();
    }

    /**
     * Forwards the PIN to startExemptPinService, which needs exemptPinBean to be set already.
     */
    public static void startPinService(ExemptPinActivity activity, String pin) {
        activity.startExemptPinService(pin);
    }

    public static void showErrorMessage(ExemptPinActivity activity, Context context, String message, boolean flag) {
        activity.showMessage(context, message, flag);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.initWindow();
        // The layout must be set before initView can find its views, and initView must run before
        // initData, because the request sent from initData ends in showResult writing to those
        // views.
        setContentView(R.layout.activity_exempt_pin);
        initStatusBar();
        initView();
        initData();
    }

    private void initView() {

        backIcon = findViewById(R.id.iv_bar_icon);
        backIcon.setOnClickListener(this);
        titleView = findViewById(R.id.tv_bar_title);
        barPicture = findViewById(R.id.iv_bar_picture);
        barRow = findViewById(R.id.rl_bar);

        switchTextView = findViewById(R.id.tv_expin_switch);
        switchIcon = findViewById(R.id.iv_expin_switch);
        switchRow = findViewById(R.id.rl_expin_switch);
        timeTitleView = findViewById(R.id.tv_expin_timetitle);
        timeInput = findViewById(R.id.ed_expin_choosetime);
        timeRow = findViewById(R.id.rl_expin_choosetime);


        pinButton = findViewById(R.id.bt_expin);
        stopButton = findViewById(R.id.bt_expin_stop);
        // The stop button stays hidden until a query reports an active setting with no PIN held
        // locally.
        stopButton.setVisibility(View.GONE);
        pinButton.setOnClickListener(this);
        stopButton.setOnClickListener(this);
        startTimeTitleView = findViewById(R.id.tv_expin_starttimetitle);
        startTimeView = findViewById(R.id.tv_expin_starttime);
        startTimeRow = findViewById(R.id.rl_expin_starttime);
        stopTimeTitleView = findViewById(R.id.tv_expin_stoptimetitle);
        stopTimeView = findViewById(R.id.tv_expin_stoptime);
        stopTimeRow = findViewById(R.id.rl_expin_stoptime);
        noticeView = findViewById(R.id.tv_expin_sm);
        settingsView = findViewById(R.id.tv_settings);
        settingsView.setOnClickListener(this);
        systemSettingsView = findViewById(R.id.tv_settingssystem);
        systemSettingsView.setOnClickListener(this);

        timeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Clears a lone "0", so the hours can never start with zero. Typing "0" leaves the
            // field empty, so "05" cannot be entered, while "1" then "0" gives "10".
            @Override
            public void afterTextChanged(Editable s) {
                if ((s.toString().length() == 1) && (("0").equals(s.toString()))) {
                    s.clear();
                }
            }
        });

    }

    private void initData() {
        backIcon.setImageResource(R.mipmap.ico_arrow_hd);
        titleView.setText("免pin设置");
        titleView.setTextColor(getResources().getColor(R.color.black));
        barPicture.setVisibility(View.GONE);
        Intent intent = getIntent();
        loginName = intent.getStringExtra("GMCusername");
        loginType = intent.getStringExtra("type");
        certList = intent.getParcelableArrayListExtra("cerlist");
        // Set before setPresenter so that the first request is a query.
        operation = 0x30;
        if (presenter == null) {
            presenter = new UserPresenterImpl();
        }
        // For the query, the request bean carries only the login name.
        gmcUserBean = new GmcUserBean();
        gmcUserBean.setLoginName(loginName);
        setPresenter(presenter);
    }

    /**
     * Stores the PIN in the static NetConfig.exemptPin and gives the service the login name, time
     * length and end time from exemptPinBean. From Android 8 (O) on, it uses
     * startForegroundService because of that release's limits on starting background services. It
     * then opens MoreFunctionsActivity and closes this screen.
     */
    private void startExemptPinService(String pin) {
        Intent intent;
        NetConfig.exemptPin = pin;
        NetConfig.debugMode = true;
        intent = new Intent(this, ExemptPInService.class);
        intent.putExtra("loginname", loginName);
        intent.putExtra("timeleng", exemptPinBean.getTimeLength());
        intent.putExtra("closetime", exemptPinBean.getEndTime());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(intent);
        } else {
            startService(intent);
        }
        openActivity(MoreFunctionsActivity.class);
        closeActivity(ExemptPinActivity.this);
    }

    @Override
    public void onBackPressed() {
        closeActivity(this);
        super.onBackPressed();
    }


    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.iv_bar_icon:
                closeActivity(ExemptPinActivity.this);
                break;
            case R.id.bt_expin:
                // The main button has three cases. If pinOpen, it asks to confirm closing.
                // Otherwise, if the query reply code was 1003, it checks the hours and opens
                // SweepActivity. Any other reply code leads to encrypting the token and showing
                // the PIN dialog.
                if (pinOpen) {
                    new DiallogView(ExemptPinActivity.this, "确认关闭免PIN设置吗？", new DiallogView.DialogDiaListener() {

                        @Override
                        public void setOnClickListener(int code, String res) {
                            // Only the "confirm" answer acts; any other answer leaves the state
                            // unchanged.
                            if (res.equals("confirm")) {
                                // Setting 0x2f before setPresenter makes showResult handle the
                                // reply as a close; the bean also carries isOpen "2".
                                operation = 0x2f;
                                if (presenter == null) {
                                    presenter = new UserPresenterImpl();
                                }
                                gmcUserBean = new GmcUserBean();
                                gmcUserBean.setLoginName(loginName);
                                gmcUserBean.setIsOpen("2");
                                setPresenter(presenter);
                            }
                        }
                    }).show();
                } else if (userBackBean != null) {
                    if (userBackBean.getResultCode() == 1003) {
                        timeLength = timeInput.getText().toString().trim();
                        // Empty input gets a prompt, and values above 24 are rejected: "25" fails,
                        // while "24" and "8" pass. A leading zero never arrives because the text
                        // watcher removes it.
                        if (StringUtils.isEmpty(timeLength)) {
                            showMessage(ExemptPinActivity.this, "请输入免pin时长", false);
                        } else if (Integer.parseInt(timeLength) > 24) {
                            showMessage(ExemptPinActivity.this, "免pin时长在24小时以内", false);
                        } else {
                            // The "sweepvalue" extra "exemptpin" and the hours go to SweepActivity
                            // along with the user's data.
                            intent = new Intent(ExemptPinActivity.this, SweepActivity.class);
                            intent.putExtra("sweepvalue", "exemptpin");
                            intent.putExtra("GMCusername", loginName);
                            intent.putExtra("cerlist", certList);
                            intent.putExtra("timeLength", timeLength);
                            intent.putExtra("type", loginType);
                            startActivity(intent);
                        }
                    } else {
                        //load vertify pin dialog
                        pinDialog = new InputPinDialog(this, new PinInputListener(this));
                        showLoading(this);
                        // The token saved under "gmctoken" is encrypted. The result is posted with
                        // runOnUiThread, so the loading view is hidden and the dialog is shown on
                        // the UI thread whatever thread the callback uses.
                        signPinData(PrefsUtil.getString(ExemptPinActivity.this, "gmctoken"), new ExemptPinCallBack() {
                            @Override
                            public void onResult(String code, String errorMessage, String data) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        hideLoading();
                                        // On code "0", the encrypted output is stored in
                                        // NetConfig.deviceId before the dialog appears; any other
                                        // code shows the error text and no dialog.
                                        if (code.equals("0")) {
                                            NetConfig.deviceId = data;
                                            pinDialog.show();
                                        } else {
                                            showMessage(ExemptPinActivity.this, "免pin设置失败:" + errorMessage, false);
                                        }
                                    }
                                });
                            }
                        });
                    }
                }
                break;
            case R.id.bt_expin_stop:
                // The stop button runs the same confirm-then-close request as the main button in
                // its open state.
                new DiallogView(ExemptPinActivity.this, "确认关闭免PIN设置吗？", new DiallogView.DialogDiaListener() {

                    @Override
                    public void setOnClickListener(int code, String res) {
                        if (res.equals("confirm")) {
                            operation = 0x2f;
                            if (presenter == null) {
                                presenter = new UserPresenterImpl();
                            }
                            gmcUserBean = new GmcUserBean();
                            gmcUserBean.setLoginName(loginName);
                            gmcUserBean.setIsOpen("2");
                            setPresenter(presenter);
                        }
                    }
                }).show();
                break;
            // tv_settings has a listener but no case of its own, so a tap on it falls through to
            // default and does nothing.
            case R.id.tv_settingssystem:
                intent = new Intent(ExemptPinActivity.this, TipSettingsActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }

    }

    /**
     * Encrypts indata through the safe box using the SM2 container name, or the RSA container name
     * when the SM2 name is null. The key is NetConfig.exemptPinKey, converted by
     * StringUtils.toByteArray and turned into a String; showResult sets it from the server's
     * secret key. The callback gets the result code as text, and the output data only on code 0;
     * otherwise it gets an empty string.
     */
    public void signPinData(String indata, final ExemptPinCallBack callback) {
        SafeBoxManager safeBoxManager = null;
        safeBoxManager = safeBoxManager.getInstance();
        String mConNameSM2 = null;
        if (exemptPinBean.getSm2ContainerName() == null) {
            mConNameSM2 = exemptPinBean.getRsaContainerName();
        } else {
            mConNameSM2 = exemptPinBean.getSm2ContainerName();
        }
        safeBoxManager.encrypt(ExemptPinActivity.this, loginName, mConNameSM2, indata, new String(StringUtils.toByteArray(NetConfig.exemptPinKey)), new ResultCallBack() {
            @Override
            public void onResult(CCITResultVo resultVo) {
                if (resultVo.getResultCode() == 0) {
                    callback.onResult(resultVo.getResultCode() + "", resultVo.getResultMsg(), resultVo.getOutData());
                } else {
                    callback.onResult(resultVo.getResultCode() + "", resultVo.getResultMsg(), "");
                }
            }
        });
    }

    @Override
    public void setPresenter(UserContract.UserPresenter presenter) {
        // Shows the loading view, sends the current operation with gmcUserBean, then registers and
        // attaches this view; every caller sets operation and gmcUserBean first.
        showLoading(ExemptPinActivity.this);
        presenter.request(operation, ExemptPinActivity.this, gmcUserBean);
        addPresenter(presenter);
        presenter.attachView(this);
    }

    @Override
    public void showResult(GmcUserBackBean arg0, String errorcode) {
        hideLoading();
        // These codes are checked before the null test. The dialog clears the saved token to an
        // empty string and opens the login screen.
        if (errorcode.equals("1104") || errorcode.equals("1105") || errorcode.equals("1121") || errorcode.equals("1123") || errorcode.equals("1008")) {
            showMessage(ExemptPinActivity.this, arg0.getResultMessage(), true, new DiallogView.DialogDiaListener() {
                @Override
                public void setOnClickListener(int code, String res) {
                    PrefsUtil.putString2(ExemptPinActivity.this, "gmctoken", "");
                    Intent intent = new Intent(ExemptPinActivity.this, UserLoginActivity.class);
                    openActivity(MoreFunctionsActivity.class);
                    openActivity(ExemptPinActivity.class);
                    startActivity(intent);
                }
            });
        } else if (arg0 != null) {
            // Query reply: the result code decides between the closed state, a parsed setting, or
            // an error that closes the screen.
            if (operation == 0x30) {
                userBackBean = arg0;
                // Code 1003 shows the closed state: the time rows are hidden and the button offers
                // to open.
                if (userBackBean.getResultCode() == 1003) {
                    startTimeRow.setVisibility(View.GONE);
                    stopTimeRow.setVisibility(View.GONE);
                    switchIcon.setImageResource(R.mipmap.closehc);
                    pinOpen = false;
                    pinButton.setText("开启");
                    stopButton.setVisibility(View.GONE);
                } else if (userBackBean.getResultCode() == 0) {
                    if ((userBackBean.getData() != null) && !(userBackBean.getData().equals(""))) {
                        // The Gson round trip turns whatever object getData returns into an
                        // ExemptPinBean.
                        String jsonData = new Gson().toJson(userBackBean.getData());
                        exemptPinBean = new Gson().fromJson(jsonData, ExemptPinBean.class);
                        startTimeView.setText(exemptPinBean.getStartTime());
                        stopTimeView.setText(exemptPinBean.getEndTime());
                        timeInput.setText(exemptPinBean.getTimeLength());
                        timeLength = exemptPinBean.getTimeLength();
                        // An empty NetConfig.exemptPin means no PIN is held locally. A secret key
                        // is then required; without one, an error closes the screen. With one, the
                        // key is stored and the verify-PIN state with the stop button is shown.
                        // When a PIN is held, the open state with a close button is shown instead.
                        if (NetConfig.exemptPin.equals("")) {
                            if (exemptPinBean.getSecretKey() == null || exemptPinBean.getSecretKey().equals("")) {
                                showMessage(ExemptPinActivity.this, "服务异常", true, new DiallogView.DialogDiaListener() {
                                    @Override
                                    public void setOnClickListener(int code, String res) {
                                        closeActivity(ExemptPinActivity.this);
                                    }
                                });
                                // Returning here keeps the verify-PIN state from being drawn
                                // without a key.
                                return;
                            } else {
                                NetConfig.exemptPinKey = exemptPinBean.getSecretKey();
                            }
                            timeInput.setEnabled(false);
                            switchIcon.setImageResource(R.mipmap.openhc);
                            pinOpen = false;
                            pinButton.setText("验证PIN");
                            stopButton.setVisibility(View.VISIBLE);
                            startTimeRow.setVisibility(View.VISIBLE);
                            stopTimeRow.setVisibility(View.VISIBLE);
                        } else {
                            switchIcon.setImageResource(R.mipmap.openhc);
                            timeInput.setEnabled(false);
                            pinOpen = true;
                            pinButton.setText("关闭");
                            stopButton.setVisibility(View.GONE);
                            startTimeRow.setVisibility(View.VISIBLE);
                            stopTimeRow.setVisibility(View.VISIBLE);
                        }
                    } else {
                        showMessage(ExemptPinActivity.this, "服务异常", true, new DiallogView.DialogDiaListener() {
                            @Override
                            public void setOnClickListener(int code, String res) {
                                closeActivity(ExemptPinActivity.this);
                            }
                        });
                    }
                } else {
                    showMessage(ExemptPinActivity.this, arg0.getResultMessage(), true, new DiallogView.DialogDiaListener() {
                        @Override
                        public void setOnClickListener(int code, String res) {
                            closeActivity(ExemptPinActivity.this);
                        }
                    });
                }
            } else if (operation == 0x2f) {
                if (arg0.getResultCode() == 0) {
                    showMessage(ExemptPinActivity.this, arg0.getResultMessage(), true, new DiallogView.DialogDiaListener() {
                        @Override
                        public void setOnClickListener(int code, String res) {
                            switchIcon.setImageResource(R.mipmap.closehc);
                            pinOpen = false;
                            pinButton.setText("开启");
                            stopButton.setVisibility(View.GONE);
                            startTimeRow.setVisibility(View.GONE);
                            stopTimeRow.setVisibility(View.GONE);
                            NetConfig.pinCode = "";
                            NetConfig.phone = "";
                            NetConfig.sessionId = "";
                            NetConfig.exemptPin = "";
                            NetConfig.deviceId = "";
                            NetConfig.exemptPinKey = "";
                            NetConfig.debugMode = false;
                            Intent intent = null;
                            intent = new Intent(ExemptPinActivity.this, ExemptPInService.class);
                            intent.putExtra("loginname", "1");
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                startForegroundService(intent);
                            } else {
                                startService(intent);
                            }
                            openActivity(MoreFunctionsActivity.class);
                            closeActivity(ExemptPinActivity.this);
                        }
                    });
                } else {
                    // On failure, only exemptPin, deviceId and debugMode are reset, yet the
                    // service is still restarted with "1"; pinCode, phone, sessionId and the key
                    // stay set, and the screen stays open.
                    NetConfig.exemptPin = "";
                    NetConfig.deviceId = "";
                    NetConfig.debugMode = false;
                    Intent intent = null;
                    intent = new Intent(ExemptPinActivity.this, ExemptPInService.class);
                    intent.putExtra("loginname", "1");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        startForegroundService(intent);
                    } else {
                        startService(intent);
                    }
                    showMessage(ExemptPinActivity.this, arg0.getResultMessage(), false);
                }
            }
        } else {
            // With no reply object, the error code itself is shown, and dismissing the message
            // opens this activity again.
            showMessage(ExemptPinActivity.this, errorcode, true, new DiallogView.DialogDiaListener() {
                @Override
                public void setOnClickListener(int code, String res) {
                    openActivity(ExemptPinActivity.class);
                }
            });
        }
    }

    @Override
    public Context getContext2() {
        return this;
    }
}
