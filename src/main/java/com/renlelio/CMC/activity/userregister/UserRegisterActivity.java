/*
 * First step of sign-up: collects a phone number as the login name plus an SMS code, sends a
 * registration request, and opens UserPasswordActivity with the filled GmcUserBean when the result
 * code is 1100. The code button sends a separate type-6 request and starts a countdown of about 60
 * seconds that re-enables the button. Both requests reply through the same showResult, so
 * requestType records which one is in flight; setPresenter also reads it to choose the request.
 * initView builds the tappable agreement text, and a picker stores the chosen certificate type in
 * certType.
 */
package com.renlelio.CMC.activity.userregister;

import app.user.contract.UserContract;
import app.user.presenter.UserPresenterImpl;
import app.util.Logger2;
import app.util.common.PrefsUtil;
import app.util.common.StringUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.renlelio.CMC.R;
import com.renlelio.CMC.activity.applycertificate.UserAgreementActivity;
import com.renlelio.CMC.activity.baseActivityMvp.bean.GmcUserBackBean;
import com.renlelio.CMC.activity.baseActivityMvp.bean.GmcUserBean;
import com.renlelio.CMC.activity.userlogin.UserLoginActivity;
import com.renlelio.CMC.activity.userpassword.UserPasswordActivity;
import com.renlelio.CMC.base.BaseActivity;
import com.renlelio.CMC.utils.View.DiallogView;

import java.util.ArrayList;

/**
 * 注册页面
 */
public class UserRegisterActivity extends BaseActivity implements View.OnClickListener, UserContract.UserView<GmcUserBackBean> {
    /**
     * Static, so the 500 ms click throttle in onClick is shared by every instance of this
     * activity. Zero means no click has been accepted yet.
     */
    private static long lastClickTime;
    /**
     * Set in onClick before setPresenter: 1 for registration, 6 for the code request. showResult
     * resets it to 0 after a type-6 reply.
     */
    private int requestType;
    private TextView titleView;
    private TextView englishTitleView;
    private EditText nameInput;
    private TextView certTypeView;
    private EditText idNumberInput;
    private EditText emailInput;
    private EditText verificationCodeInput;
    private Button codeButton;
    private Button registerButton;
    private TextView loginLinkView;
    private EditText loginNameInput;
    private CheckBox agreeCheckBox;
    private GmcUserBean userBean;
    private UserPresenterImpl presenter;
    /**
     * Holds the code of the picked certificate type. It is empty when nothing or "暂不选择" is picked,
     * and is only changed through setCertType.
     */
    private String certType = "";
    /**
     * Kept in a field so that a code request that returns no bean can cancel the countdown early
     * in showResult.
     */
    private CountDownTimer countDownTimer;

    /**
     * These static accessors let the picker and timer callbacks reach the activity's state.
     * getCertTypeList and getCertTypeOptions both return the same inherited options1Items list.
     */
    public static ArrayList getCertTypeList(UserRegisterActivity userRegisterActivity) {
        return userRegisterActivity.options1Items;
    }

    public static String setCertType(UserRegisterActivity userRegisterActivity, String y) {
        userRegisterActivity.certType = y;
        return y;
    }

    public static TextView getCertTypeView(UserRegisterActivity userRegisterActivity) {
        return userRegisterActivity.certTypeView;
    }

    public static EditText getIdNumberInput(UserRegisterActivity userRegisterActivity) {
        return userRegisterActivity.idNumberInput;
    }

    public static ArrayList getCertTypeOptions(UserRegisterActivity userRegisterActivity) {
        return userRegisterActivity.options1Items;
    }

    public static Button getCodeButton(UserRegisterActivity userRegisterActivity) {
        return userRegisterActivity.codeButton;
    }

    public static void backToLogin(UserRegisterActivity userRegisterActivity, Activity activity) {
        userRegisterActivity.closeActivity(activity);
    }

    @Override
    public Context getContext2() {
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //初始化窗口参数
        initWindow();
        //设置布局
        setContentView(R.layout.activity_user_register);
        //绑定视图基础框架
        initStatusBar();
        initView();
    }

    private void initView() {
        titleView = findViewById(R.id.tv_userregister_title);
        englishTitleView = findViewById(R.id.tv_userregister_english);
        nameInput = findViewById(R.id.ed_userregist_username);
        certTypeView = findViewById(R.id.ed_userregist_type);
        certTypeView.setOnClickListener(this);
        idNumberInput = findViewById(R.id.ed_userregist_number);
        emailInput = findViewById(R.id.ed_userregist_email);
        verificationCodeInput = findViewById(R.id.ed_findpassword_verificationcode);
        registerButton = findViewById(R.id.bt_userregist);
        registerButton.setOnClickListener(this);
        loginLinkView = findViewById(R.id.tv_userregist_textlogin);
        loginLinkView.setOnClickListener(this);
        loginNameInput = findViewById(R.id.ed_userregist_loginname);
        presenter = new UserPresenterImpl();
        codeButton = findViewById(R.id.bt_getverificationcode);
        codeButton.setOnClickListener(this);
        agreeCheckBox = findViewById(R.id.cb_user_regist);
        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            }
        });

        TextView registAgreementTv = findViewById(R.id.tv_user_registdagreement);
        TextView registCSCATv = findViewById(R.id.tv_cscaelectronicagreement);
        TextView registPPTv = findViewById(R.id.tv_privacyagreement);
        // Offsets in the spans below are character indices into this exact string, so any change
        // to the wording requires recomputing every span.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append("我已阅读并同意《CSCA数字证书订户服务协议》、《速码签隐私政策》 ");
        // The spans at 23–24 and 33–34 cover the "、" separator and the trailing space. Each has a
        // no-op click and an empty updateDrawState, so those characters get no link colour or
        // underline.
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {

            }

            @Override
            public void updateDrawState(TextPaint ds) {
            }
        }, 23, 24, 0);//设置 文字的单击事件

        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {

            }

            @Override
            public void updateDrawState(TextPaint ds) {
            }
        }, 33, 34, 0);//设置 文字的单击事件

        // Offsets 7–23 cover 《CSCA数字证书订户服务协议》 exactly. The 7-character prefix 我已阅读并同意 ends at
        // index 6, the opening 《 is index 7, and the closing 》 is index 22.
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(UserRegisterActivity.this, UserAgreementActivity.class);
                intent.putExtra("agreementkey", "CSCADC");

                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.ui_006cc7));
                ds.setUnderlineText(false);
            }
        }, 7, 23, 0);//设置 文字的单击事件

        // Offsets 24–33 cover the privacy-policy title with both brackets, from 《 at index 24 to 》
        // at index 32.
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(UserRegisterActivity.this, UserAgreementActivity.class);
                intent.putExtra("agreementkey", "CSCPP");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.ui_006cc7));
                ds.setUnderlineText(false);
            }
        }, 24, 33, 0);//设置 文字的单击事件
        // LinkMovementMethod is what routes taps to the ClickableSpans; without it the text
        // renders but does not respond.
        registAgreementTv.setMovementMethod(LinkMovementMethod.getInstance());
        registAgreementTv.setText(builder, TextView.BufferType.SPANNABLE);
        registAgreementTv.setHighlightColor(ContextCompat.getColor(this, R.color.touming));//设置点击后的颜色为透明
        setupLayout(findViewById(R.id.rl_userregistmain), findViewById(R.id.rl_userregist));
    }

    @Override
    public void showResult(GmcUserBackBean gmcUserBackBean, String s) {
        hideLoading();
        // These are the same five status strings as in UserPasswordActivity. After the dialog, the
        // stored token is blanked and the user returns to the login screen.
        if (s.equals("1104") || s.equals("1105") || s.equals("1121") || s.equals("1123") || s.equals("1008")) {
            showMessage(this, gmcUserBackBean.getResultMessage(), true, new DiallogView.DialogDiaListener() {
                @Override
                public void setOnClickListener(int which, String tag) {
                    PrefsUtil.putString2(UserRegisterActivity.this, "gmctoken", "");
                    startActivity(new Intent(UserRegisterActivity.this, UserLoginActivity.class));
                    backToLogin(UserRegisterActivity.this, UserRegisterActivity.this);
                }
            });
            return;
        }
        // With no bean, a pending code request also stops the countdown and re-enables the button,
        // so the user can ask again at once, before the status string s is shown.
        if (gmcUserBackBean == null) {
            if (requestType == 6) {
                requestType = 0;
                countDownTimer.cancel();
                codeButton.setText("发送验证码");
                codeButton.setEnabled(true);
            }
            showMessage(this, s, false);
            return;
        }
        // A type-6 reply with a bean only resets requestType; the countdown keeps running until
        // onFinish.
        if (requestType == 6) {
            requestType = 0;
        } else {
            // Only result code 1100 advances. The bean passed on carries the login name, mobile
            // phone, code and smsType set in onClick, and UserPasswordActivity reads it under the
            // same "gmcUserBean" key.
            if (gmcUserBackBean.getResultCode() == 1100) {
                Intent intent = new Intent(UserRegisterActivity.this, UserPasswordActivity.class);
                intent.putExtra("gmcUserBean", userBean);
                startActivity(intent);
            } else {
                showMessage(this, gmcUserBackBean.getResultMessage(), false);
            }
        }


    }

    @Override
    public void setPresenter(UserContract.UserPresenter gmcUserPresenter) {
        showLoading(this);
        // requestType must already be set, since it decides which request the presenter sends.
        gmcUserPresenter.request(requestType, this, userBean);
        addPresenter(gmcUserPresenter);
        gmcUserPresenter.attachView(this);
    }

    @Override
    public void onBackPressed() {
        closeActivity(this);
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        // Clicks within 500 ms of the last accepted click are dropped without updating the
        // timestamp. Example: accepted at t=2000, ignored at 2300, accepted at 2500.
        if (0 == lastClickTime) {
            lastClickTime = System.currentTimeMillis();
        } else {
            long currentTime = System.currentTimeMillis();
            if (500 > (currentTime - lastClickTime)) {
                return;
            } else {
                lastClickTime = currentTime;
            }
        }
        switch (view.getId()) {
            case R.id.bt_userregist:
                String loginName = loginNameInput.getText().toString().trim();
                String verificationCode = verificationCodeInput.getText().toString().trim();
                // Checks run in order: empty login name, phone format, empty code, then agreement.
                // Only the first failure is reported.
                if (StringUtils.isEmpty(loginName)) {
                    showMessage(this, "请输入账号", false);
                    return;
                }
                if (!StringUtils.isValidPhone(loginName)) {
                    showMessage(this, "请输入正确格式的账号", false);
                    return;
                }
                if (verificationCode.isEmpty()) {
                    showMessage(this, "请输入验证码", false);
                    return;
                }
                // Agreement is required for registration only; the code button does not check it.
                if (!agreeCheckBox.isChecked()) {
                    showToast("请阅读并同意用户协议");
                    return;
                }
                // A new bean is built for each submit, so fields left by an earlier code request,
                // which used setPhone, are not carried over.
                userBean = new GmcUserBean();
                userBean.setLoginName(loginName);
                userBean.setMobilePhone(loginName);
                userBean.setCode(verificationCode);
                userBean.setSmsType("6");
                if (presenter == null) {
                    presenter = new UserPresenterImpl();
                }
                requestType = 1;
                setPresenter(presenter);
                break;
            case R.id.ed_userregist_type:
                //收起键盘
                StringUtils.hideKeyboard(UserRegisterActivity.this);
                // The list is rebuilt on each tap and stored in the inherited options1Items, so
                // the selection callback indexes the same list that is shown.
                options1Items = new ArrayList<>();
                options1Items.add("身份证");
                options1Items.add("护照");
                options1Items.add("其他");
                options1Items.add("暂不选择");
                showOptionsPicker(UserRegisterActivity.this, "证件类型", "1", new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        String s = (String) getCertTypeList(UserRegisterActivity.this).get(options1);
                        // Index 3 clears certType, the label and the ID number field. Otherwise
                        // index 0 maps to "1" via options1 + 1, index 1 to "3", and index 2 to
                        // "7", and the label shows the chosen text.
                        if (s.equals("暂不选择")) {
                            setCertType(UserRegisterActivity.this, "");
                            getCertTypeView(UserRegisterActivity.this).setText("");
                            getIdNumberInput(UserRegisterActivity.this).setText("");
                        } else {
                            if (options1 == 2) {
                                setCertType(UserRegisterActivity.this, "7");
                            } else if (options1 == 1) {
                                setCertType(UserRegisterActivity.this, "3");
                            } else {
                                setCertType(UserRegisterActivity.this, "" + (options1 + 1));
                            }
                            getCertTypeView(UserRegisterActivity.this).setText((CharSequence) getCertTypeOptions(UserRegisterActivity.this).get(options1));
                        }
                    }


                });
                break;
            case R.id.tv_userregist_textlogin:
                closeActivity(this);
                break;
            case R.id.bt_getverificationcode:
                String autologinName = loginNameInput.getText().toString().trim();
                // Only the phone format is checked here; an empty field fails this test as well,
                // if isValidPhone rejects empty text.
                if (!StringUtils.isValidPhone(autologinName)) {
                    showMessage(this, "请输入正确的手机号码", false);
                    return;
                }
                // Disabled before the timer starts, so the button cannot launch a second countdown
                // while one is running.
                codeButton.setEnabled(false);
                // The timer runs 60300 ms with 1000 ms ticks. The first tick sees about 60300 ms
                // left, and long division by 1000 shows "60秒". onFinish then restores the button
                // and its label.
                countDownTimer = new CountDownTimer(60300, 1000L) {
                    @Override
                    public void onFinish() {
                        Logger2.info("时间是否流失", "时间结束");
                        getCodeButton(UserRegisterActivity.this).setEnabled(true);
                        getCodeButton(UserRegisterActivity.this).setText("获取验证码");
                        cancel();
                    }

                    @Override
                    public void onTick(long millisUntilFinished) {
                        getCodeButton(UserRegisterActivity.this).setText(millisUntilFinished / 1000 + "秒");
                        Logger2.info("时间是否流失", "时间" + millisUntilFinished);
                    }
                }.start();
                // The code request puts the number in phone rather than mobilePhone. Setting
                // requestType to 6 makes showResult treat the reply as a code response.
                userBean = new GmcUserBean();
                userBean.setPhone(autologinName);
                userBean.setSmsType("6");
                requestType = 6;
                if (presenter == null) {
                    presenter = new UserPresenterImpl();
                }
                setPresenter(presenter);
                break;
        }
    }
}
