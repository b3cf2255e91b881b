/*
 * Shows and edits the signed-in user's name, ID type, ID number and email, either as a plain
 * profile edit or, when the launching intent's type is realname or applyccert, as the first step
 * of real-name verification. On create the page reads its extras, builds the form and agreement
 * links, then sends request 35 through the presenter; showResult fills the form with masked text
 * while the real values stay in fields. Submitting validates those fields and sends request 36,
 * and in the verification modes a success chains request 43, whose reply launches
 * SetRealNameActivity. The shared requestType field tells showResult which reply it is handling,
 * so it must be set before each setPresenter call.
 */
package com.renlelio.CMC.activity.appsetup;

import app.collect.net.CollectInfoClient;
import app.user.contract.UserContract;
import app.user.presenter.UserPresenterImpl;
import app.util.CommonUtil;
import app.util.Logger2;
import app.util.common.PrefsUtil;
import app.util.common.StringUtils;
import app.net.tls.NetConfig;
import app.cert.safebox.SafeBoxManager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.renlelio.CMC.R;
import com.renlelio.CMC.activity.Authentication.SetRealNameActivity;
import com.renlelio.CMC.activity.applycertificate.UserAgreementActivity;
import com.renlelio.CMC.activity.baseActivityMvp.bean.ApplyCertModel;
import com.renlelio.CMC.activity.baseActivityMvp.bean.GmcUserBackBean;
import com.renlelio.CMC.activity.baseActivityMvp.bean.GmcUserBean;
import com.renlelio.CMC.activity.baseActivityMvp.bean.RealNameBean;
import com.renlelio.CMC.activity.userInformationsharing.bean.PerInfoSyncBean;
import com.renlelio.CMC.activity.userlogin.UserLoginActivity;
import com.renlelio.CMC.base.BaseActivity;
import com.renlelio.CMC.utils.View.DiallogView;
import com.renlelio.CMC.utils.View.Mytext;
import com.renlelio.mshield.hsof.entity.CCITResultVo;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * 修改用户信息页面
 */
public class UserModifyInformationActivity extends BaseActivity implements View.OnClickListener, UserContract.UserView<GmcUserBackBean> {

    //登录用户名
    private String loginName;

    private ImageView iv_bar_icon;
    private TextView tv_bar_title;
    private ImageView iv_bar_picture;
    private RelativeLayout rl_bar;

    private TextView tv_usermodify_titleid;
    /**
     * 经办人姓名
     */
    private TextView tv_usermodify_usernameid;
    /**
     * 姓名输入
     */
    private EditText et_usermodify_username;
    /**
     * 姓名布局
     */
    private RelativeLayout rl_usermodify_usernameid;
    /**
     * 证件类型标题
     */

    private TextView tv_usermodify_certsypeid;
    /**
     * Type label, arrow and row; onClick opens the same picker for both the label and the arrow.
     */
    private TextView tv_usermodify_certsype;
    private ImageView iv_usermodify_certsypechoose;
    private RelativeLayout rl_usermodify_certsypeid;

    /**
     * 证件号码标题
     */
    private TextView tv_usermodify_cerid;
    /**
     * 证件号码输入
     */
    private EditText ed_usermodify_ceridcode;
    /**
     * 证件号码布局
     */
    private RelativeLayout rl_usermodify_cerid;
    /**
     * 邮箱标题
     */
    private TextView tv_usermodify_email;
    /**
     * 邮箱输入
     */
    private EditText et_usermodify_email;
    /**
     * 邮箱布局
     */
    private RelativeLayout rl_usermodify_email;

    /**
     * Submit and close buttons; close is shown only in applyccert mode, hidden in realname and
     * plain edit mode.
     */
    private Button bt_usermodify;
    private Button bt_usermodifyclose;

    //主视图
    private View sv_usermodify;
    private ScrollView scrollView;
    private DiallogView diallogView;

    /**
     * 姓名输入状态<br>
     * 1：已回填服务端数据  2：回填后再次编辑时清空
     */
    private String nameState = "";
    /**
     * 证件类型编码
     */
    private String identityType;
    /**
     * 证件号码输入状态<br>
     * 1：已回填服务端数据  2：回填后再次编辑时清空
     */
    private String identityState = "";
    /**
     * 邮箱输入状态<br>
     * 1：已回填服务端数据  2：回填后再次编辑时清空
     */
    private String emailState = "";

    /**
     * 输入框当前内容
     */
    private String userName = "";
    /**
     * Unmasked ID number used for submission. After a load it holds the decrypted number for type
     * 1 or the server value for other types, while the box shows a masked copy.
     */
    private String identityNum = "";
    private String email = "";

    /**
     * Request code read by setPresenter and showResult: 35 is sent from initView and its reply
     * fills the form, 36 is sent on submit, 43 follows a successful submit in the verification
     * modes; anything else only shows the reply message.
     */
    private int requestType;

    // Presenter
    private UserPresenterImpl presenter;
    /**
     * Payload passed to presenter.request: only the login name for request 35, the edited fields
     * for 36, and null for 43.
     */
    private GmcUserBean userBean;

    //实名认证、申请证书
    private ImageView iv_usermodify_ico;
    /**
     * Agreement row; hidden together with the submit button when a verification-mode user is
     * already verified.
     */
    private RelativeLayout rl_usermodify_agreement;
    private TextView tv_cscaagreement;
    /**
     * Hint shown only in realname mode, and only once the load reports the user as unverified.
     */
    private Mytext tv_usermodifyhint;
    private TextView tv_cscaelectronicagreement;

    //同意协议
    private CheckBox cb_user_modify;

    /**
     * 业务类型：实名认证、申请证书
     */
    private String accountType;

    /**
     * 用户UID
     */
    private String userUid;

    /**
     * 业务类型
     */
    private String businessType;

    /**
     * 用户类型
     */
    private String cmcUserType;
    /**
     * Forwarded to SetRealNameActivity together with cmcUserType, and only when cmcUserType is
     * non-empty.
     */
    private String containerName;

    /**
     * Static, so the 500 ms guard in onClick is shared by every instance of this page and keeps
     * its value after the activity closes.
     */
    private static long lastClickTime;


    /**
     * 初始化界面
     *
     */
    private void initView() {


        //顶部布局
        iv_bar_icon = this.findViewById(R.id.iv_bar_icon);
        iv_bar_icon.setOnClickListener(this);
        tv_bar_title = this.findViewById(R.id.tv_bar_title);
        iv_bar_picture = this.findViewById(R.id.iv_bar_picture);
        rl_bar = this.findViewById(R.id.rl_bar);
        /**
         * 经办人姓名布局
         */
        //实名认证标题
        tv_usermodify_titleid = this.findViewById(R.id.tv_usermodify_titleid);
        //经办人姓名
        tv_usermodify_usernameid = this.findViewById(R.id.tv_usermodify_usernameid);
        //姓名输入
        et_usermodify_username = this.findViewById(R.id.et_usermodify_username);
        rl_usermodify_usernameid = this.findViewById(R.id.rl_usermodify_usernameid);

        /**
         * 证件类型
         */
        tv_usermodify_certsypeid = this.findViewById(R.id.tv_usermodify_certsypeid);
        //证件类型选择
        tv_usermodify_certsype = this.findViewById(R.id.tv_usermodify_certsype);
        iv_usermodify_certsypechoose = this.findViewById(R.id.iv_usermodify_certsypechoose);
        rl_usermodify_certsypeid = this.findViewById(R.id.rl_usermodify_certsypeid);

        /**
         * 证件号码布局
         */
        tv_usermodify_cerid = this.findViewById(R.id.tv_usermodify_cerid);
        //证件号码输入
        ed_usermodify_ceridcode = this.findViewById(R.id.ed_usermodify_ceridcode);
        rl_usermodify_cerid = this.findViewById(R.id.rl_usermodify_cerid);

        /**
         * 邮箱布局
         */
        tv_usermodify_email = this.findViewById(R.id.tv_usermodify_email);
        et_usermodify_email = this.findViewById(R.id.et_usermodify_email);
        rl_usermodify_email = this.findViewById(R.id.rl_usermodify_email);

        /**
         * 按钮
         */
        bt_usermodify = this.findViewById(R.id.bt_usermodify);
        bt_usermodify.setOnClickListener(this);
        bt_usermodifyclose = this.findViewById(R.id.bt_usermodifyclose);
        bt_usermodifyclose.setOnClickListener(this);
        tv_usermodify_certsype.setOnClickListener(this);
        iv_usermodify_certsypechoose.setOnClickListener(this);

        //实名认证状态图标
        iv_usermodify_ico = this.findViewById(R.id.iv_usermodify_ico);
        tv_usermodifyhint = this.findViewById(R.id.tv_usermodifyhint);

        /**
         * 同意协议
         */
        cb_user_modify = this.findViewById(R.id.cb_user_modify);
        rl_usermodify_agreement = this.findViewById(R.id.rl_usermodify_agreement);
        tv_cscaagreement = this.findViewById(R.id.tv_cscaagreement);
        tv_cscaagreement.setOnClickListener(this);
        /**
         * 电子协议
         */
        tv_cscaelectronicagreement = this.findViewById(R.id.tv_cscaelectronicagreement);
        tv_cscaelectronicagreement.setOnClickListener(this);


        //滑动界面
        scrollView = this.findViewById(R.id.sv_usermodify);


        /**
         *修改个人信息界面
         */
        iv_bar_picture.setVisibility(View.GONE);
        tv_bar_title.setTextColor(getResources().getColor(R.color.black));
        iv_bar_icon.setImageResource(R.mipmap.ico_arrow_hd);

        Intent intent = getIntent();
        // Extras from the launching intent; the type extra chooses between the verification modes
        // (realname or applyccert) and plain editing.
        loginName = intent.getStringExtra("GMCusername");
        accountType = intent.getStringExtra("type");
        businessType = intent.getStringExtra("ywtype");
        cmcUserType = intent.getStringExtra("cmcusertype");
        containerName = intent.getStringExtra("containerName");

        //提示
        tv_usermodifyhint.setVisibility(View.GONE);
        // Both verification modes hide email and show the real-name agreements. Only realname
        // hides the close button and sets the hint text, which stays hidden until the load shows
        // the user is unverified.
        if (accountType != null && (accountType.equals("realname") || accountType.equals("applyccert"))) {

            tv_bar_title.setText("实名认证");
            //邮箱隐藏
            rl_usermodify_email.setVisibility(View.GONE);
            //实名认证提示
            if (accountType.equals("realname")) {
                bt_usermodifyclose.setVisibility(View.GONE);
                tv_usermodifyhint.setMText("您可以在此进行实名认证，认证通过后将显著提高证书生命周期管理过程中的审核效率，若您暂不便进行实名认证，您也可以在证书生命周期管理过程中选择其他身份核验方式");
                tv_usermodifyhint.setTextColor(getResources().getColor(R.color.ui_abaeba));
            } else {
                bt_usermodifyclose.setVisibility(View.VISIBLE);
            }

            showRealNameAgreement();
        } else {
            tv_bar_title.setText("修改信息");
            // Plain edit mode has no close button and shows only the change-notice agreement.
            bt_usermodifyclose.setVisibility(View.GONE);
            showModifyAgreement();
        }

        if (loginName == null || loginName.equals("")) {
            // No return follows, so the remaining setup and the load request still run after this
            // call.
            closeActivity(UserModifyInformationActivity.this);
        }

        userName = "";
        nameState = "";
        //姓名输入监听
        et_usermodify_username.addTextChangedListener(new TextWatcher() {
            //字符串输入后调用
            @Override
            public void afterTextChanged(Editable s) {
                String current = s.toString();
                // Worked trace: showResult sets nameState to 1 and then writes the masked name,
                // which lands here and moves the state to 2 while userName keeps the real name.
                // The user's next keystroke finds 2, resets the state and clears the box; that
                // clear re-enters with an empty state and empty text, so userName becomes empty. A
                // masked value is therefore never taken as input.
                if (nameState.equals("1")) {
                    nameState = "2";
                    if (StringUtils.isEmpty(current)) {
                        nameState = "";
                    }
                } else if (nameState.equals("2")) {
                    // Clearing inside afterTextChanged calls this watcher again; the state is
                    // reset first so the nested call takes the plain branch instead of clearing
                    // again.
                    nameState = "";
                    et_usermodify_username.setText("");
                } else {
                    // Plain typing: the field mirrors the box, with empty text stored as an empty
                    // string.
                    if (StringUtils.isEmpty(current)) {
                        userName = "";
                    } else {
                        userName = current;
                    }
                }

            }

            //字符串改变前调用
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            //字符串改变时调用
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });


        identityNum = "";
        identityState = "";
        //证件号码输入监听
        ed_usermodify_ceridcode.addTextChangedListener(new TextWatcher() {
            //字符串输入后调用
            @Override
            public void afterTextChanged(Editable s) {
                String current = s.toString();
                // Same three-state scheme as the name watcher: the masked backfill moves 1 to 2,
                // the first user edit wipes the box and identityNum, and later typing is copied
                // into identityNum.
                if (identityState.equals("1")) {
                    identityState = "2";
                    if (StringUtils.isEmpty(current)) {
                        identityState = "";
                    }
                } else if (identityState.equals("2")) {
                    identityState = "";

                    // Re-enters this watcher with an empty state and empty text, which sets
                    // identityNum to an empty string.
                    ed_usermodify_ceridcode.setText("");
                } else {
                    if (StringUtils.isEmpty(current)) {
                        identityNum = "";
                    } else {
                        identityNum = current;
                    }
                }
            }

            //字符串改变前调用
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            //字符串改变时调用
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        email = "";
        emailState = "";
        //邮箱输入监听
        et_usermodify_email.addTextChangedListener(new TextWatcher() {
            //字符串输入后调用
            @Override
            public void afterTextChanged(Editable s) {
                String current = s.toString();
                // Same three-state scheme for email: the masked backfill moves 1 to 2, the first
                // edit wipes the box and email, and later typing is copied into email.
                if (emailState.equals("1")) {
                    emailState = "2";
                    if (StringUtils.isEmpty(current)) {
                        emailState = "";
                    }
                } else if (emailState.equals("2")) {
                    emailState = "";

                    et_usermodify_email.setText("");
                } else {
                    if (StringUtils.isEmpty(current)) {
                        email = "";
                    } else {
                        email = current;
                    }
                }
            }

            //字符串改变前调用
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            //字符串改变时调用
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        // Request 35 is the initial load; its payload carries only the login name, and
        // setPresenter shows the loading dialog and sends it at once.
        requestType = 35;
        if (presenter == null) {
            presenter = new UserPresenterImpl();
        }
        userBean = new GmcUserBean();
        userBean.setLoginName(loginName);
        //P层绑定V层
        setPresenter(presenter);

    }

    /**
     * 修改页面用户协议
     */
    private void showModifyAgreement() {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append("我已阅读并同意" + "《个人信息变更须知》 ");
        ClickableSpan clickableSpan3 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {

            }

            // Left empty without calling super, so this span adds no link colour or underline.
            @Override
            public void updateDrawState(TextPaint ds) {
            }
        };
        //协议后的空白部分不设置样式
        builder.setSpan(clickableSpan3, 17, 18, 0);

        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(UserModifyInformationActivity.this, UserAgreementActivity.class);
                intent.putExtra("agreementkey", "CSCUSER");
                //再跳转另外一个页面
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                //我的状态设置
                ds.setColor(getResources().getColor(R.color.ui_006cc7));
                ds.setUnderlineText(false);
            }
        };
        //设置个人信息变更须知
        builder.setSpan(clickableSpan1, 7, 17, 0);
        //设置字体打开颜色
        tv_cscaagreement.setMovementMethod(LinkMovementMethod.getInstance());
        tv_cscaagreement.setText(builder, TextView.BufferType.SPANNABLE);
        tv_cscaagreement.setHighlightColor(ContextCompat.getColor(this, R.color.touming));

    }

    /**
     * 实名认证界面用户协议
     */
    private void showRealNameAgreement() {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // Offsets for this text: prefix 0 to 6, first title 7 to 16, the 和 at 17, second title 18
        // to 27, trailing space 28.
        builder.append("我已阅读并同意" + "《实名认证服务协议》和《人脸信息处理规则》 ");
        ClickableSpan clickableSpan3 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {

            }

            @Override
            public void updateDrawState(TextPaint ds) {
            }
        };
        //协议之间的“和”不设置样式
        builder.setSpan(clickableSpan3, 17, 18, 0);

        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {

            }

            @Override
            public void updateDrawState(TextPaint ds) {
            }
        };
        //协议后的空白部分不设置样式
        builder.setSpan(clickableSpan2, 28, 29, 0);

        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(UserModifyInformationActivity.this, UserAgreementActivity.class);
                intent.putExtra("agreementkey", "CSCRNA");
                //再跳转另外一个页面
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                //我的状态设置
                ds.setColor(getResources().getColor(R.color.ui_006cc7));
                ds.setUnderlineText(false);
            }
        };
        //设置实名认证服务协议
        builder.setSpan(clickableSpan1, 7, 17, 0);

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(UserModifyInformationActivity.this, UserAgreementActivity.class);
                intent.putExtra("agreementkey", "CSCFIPR");
                //再跳转另外一个页面
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                //我的状态设置
                ds.setColor(getResources().getColor(R.color.ui_006cc7));
                ds.setUnderlineText(false);
            }
        };
        //设置人脸信息处理规则
        builder.setSpan(clickableSpan, 18, 28, 0);

        //设置字体打开颜色
        tv_cscaagreement.setMovementMethod(LinkMovementMethod.getInstance());
        tv_cscaagreement.setText(builder, TextView.BufferType.SPANNABLE);
        tv_cscaagreement.setHighlightColor(ContextCompat.getColor(this, R.color.touming));
    }

    /**
     * V层：显示用户信息请求返回结果
     */
    @Override
    public void showResult(GmcUserBackBean modelBack, String throwable) {
        // Loading is hidden first on every path. throwable is compared with equals, so it must be
        // non-null. For the listed codes, confirming the dialog clears the stored gmctoken, opens
        // the login page and closes both this page and AccountManagementActivity.
        hideLoading();
        //表示登录失效
        if (throwable.equals("1104") || throwable.equals("1105") || throwable.equals("1121") || throwable.equals("1123") || throwable.equals("1008")) {
            showMessage(UserModifyInformationActivity.this, modelBack.getResultMessage(), true, new DiallogView.DialogDiaListener() {
                @Override
                public void setOnClickListener(int position, String name) {
                    PrefsUtil.putString2(UserModifyInformationActivity.this, "gmctoken", "");
                    startActivity(new Intent(UserModifyInformationActivity.this, UserLoginActivity.class));
                    closeActivity(UserModifyInformationActivity.this);
                    closeActivity(AccountManagementActivity.class);
                }
            });
        } else {
            // With no model, a failed request 35 closes the page after the dialog since there is
            // nothing to edit; failures of other requests leave the form open.
            if (modelBack == null) {
                if (requestType == 35) {
                    showMessage(UserModifyInformationActivity.this, throwable, true, new DiallogView.DialogDiaListener() {
                        @Override
                        public void setOnClickListener(int i, String s) {

                            closeActivity(UserModifyInformationActivity.this);
                        }
                    });
                } else {
                    showMessage(UserModifyInformationActivity.this, throwable, false);
                }
            } else {
                if (requestType == 35) {
                    //请求成功
                    if (modelBack.getResultCode() == 0) {

                        // A success with no data is treated as a service error, and the page
                        // closes once the dialog is confirmed.
                        if (modelBack.getData() == null || modelBack.getData().equals("")) {
                            showMessage(UserModifyInformationActivity.this, "服务异常", true, new DiallogView.DialogDiaListener() {
                                @Override
                                public void setOnClickListener(int position, String name) {

                                    closeActivity(UserModifyInformationActivity.this);
                                }
                            });
                        } else {
                            // Gson round trip turns the untyped data payload into
                            // ApplyCertModel.UserBean.
                            String json = new Gson().toJson(modelBack.getData());
                            ApplyCertModel.UserBean bean = new Gson().fromJson(json, ApplyCertModel.UserBean.class);

                            // Each state is set to 1 before its setText, so the watcher treats the
                            // masked text as a backfill and the field keeps the real value.
                            nameState = "1";
                            userName = bean.getUserName();
                            et_usermodify_username.setText(CommonUtil.maskName(bean.getUserName()));
                            // Concatenating with an empty string turns a null email into the text
                            // null, both here and in the masked box.
                            email = bean.getEmail() + "";
                            emailState = "1";
                            et_usermodify_email.setText(CommonUtil.maskEmail(bean.getEmail() + ""));

                            identityType = bean.getIdentityType();
                            // No ID type: the page marks the user unverified and stops, leaving
                            // type and number empty.
                            if (identityType == null) {
                                userUid = bean.getUserUid();
                                Logger2.info(" Apiurl.USERUID1", userUid);
                                iv_usermodify_ico.setImageResource(R.mipmap.ico_norz);
                                tv_usermodify_titleid.setText("未实名");
                                //实名认证提示
                                if ("realname".equals(accountType)) {
                                    tv_usermodifyhint.setVisibility(View.VISIBLE);
                                }
                                return;
                            }

                            // Type 1 numbers arrive encrypted and are decrypted through
                            // SafeBoxManager; only the decrypted text is stored and shown masked.
                            // Types 3 and 7 are shown masked as received, and any other code
                            // leaves the number box and identityState untouched.
                            if (identityType.equals("1")) {
                                //身份证
                                identityState = "1";
                                identityNum = bean.getIdentityNum();
                                tv_usermodify_certsype.setText("身份证");
                                CCITResultVo verifyResultVo = SafeBoxManager.getInstance().httpDecrypt(UserModifyInformationActivity.this, bean.getIdentityNum(), "YOUR_ENCRYPTION_KEY");
                                // On decrypt failure the method stops with identityNum still
                                // holding the value as received and the box empty, so the message
                                // tells the user to reopen the page.
                                if (verifyResultVo.getResultCode() != 0) {
                                    showMessage(UserModifyInformationActivity.this, "证件号码解密失败：+" + verifyResultVo.getResultCode() + verifyResultVo.getResultMsg() + "+需要您重新进入本页面", true);
                                    return;
                                }
                                identityNum = new String(verifyResultVo.getOutByteData());
                                ed_usermodify_ceridcode.setText(CommonUtil.maskIdNumber(new String(verifyResultVo.getOutByteData())));
                            } else if (identityType.equals("3")) {
                                //护照
                                identityState = "1";
                                identityNum = bean.getIdentityNum();
                                tv_usermodify_certsype.setText("护照");
                                ed_usermodify_ceridcode.setText(CommonUtil.maskCertificateNo(bean.getIdentityNum() + ""));
                            } else if (identityType.equals("7")) {
                                //其他
                                identityState = "1";
                                identityNum = bean.getIdentityNum();
                                tv_usermodify_certsype.setText("其他");
                                ed_usermodify_ceridcode.setText(CommonUtil.maskCertificateNo(bean.getIdentityNum() + ""));
                            }

                            // userUid is later sent to SetRealNameActivity after request 43.
                            userUid = bean.getUserUid();
                            Logger2.info(" Apiurl.USERUID1", userUid);
                            // Verification modes accept only ID cards: a type 3 or 7 is switched
                            // to 1 and the box cleared. identityState is 2 after the masked
                            // backfill, so this setText runs the watcher's wipe path and
                            // identityNum also becomes empty, leaving the user to type an ID card
                            // number.
                            if (accountType != null && (accountType.equals("realname") || accountType.equals("applyccert"))) {
                                if (!identityType.equals("1")) {
                                    //强制变身份证
                                    identityType = "1";
                                    tv_usermodify_certsype.setText("身份证");
                                    ed_usermodify_ceridcode.setText("");
                                }

                                // Verified in a verification mode: for business types FC, YQ, HF,
                                // SQ, GX and ZX the method stops right after the badge, leaving
                                // form and submit button as they are. Otherwise the fields are
                                // locked for ID cards or cleared and unlocked for other types, and
                                // the agreement and submit button are hidden.
                                if (bean.getVerifiedStatus().equals("1")) {
                                    iv_usermodify_ico.setImageResource(R.mipmap.ico_yesrz);
                                    tv_usermodify_titleid.setText("已实名");
                                    if (businessType != null && !businessType.equals("")) {
                                        if (businessType.equals("FC") || businessType.equals("YQ") || businessType.equals("HF") || businessType.equals("SQ") || businessType.equals("GX") || businessType.equals("ZX")) {
                                            return;
                                        }
                                    }
                                    if (!identityType.equals("1")) {
                                        //非身份证类型时清空证件信息
                                        identityType = "";
                                        tv_usermodify_certsype.setText("");
                                        ed_usermodify_ceridcode.setText("");

                                        tv_usermodify_certsype.setEnabled(true);
                                        ed_usermodify_ceridcode.setEnabled(true);
                                        iv_usermodify_certsypechoose.setEnabled(true);
                                        et_usermodify_username.setEnabled(true);
                                    } else {
                                        tv_usermodify_certsype.setEnabled(false);
                                        ed_usermodify_ceridcode.setEnabled(false);
                                        et_usermodify_username.setEnabled(false);
                                        iv_usermodify_certsypechoose.setEnabled(false);
                                    }
                                    rl_usermodify_agreement.setVisibility(View.GONE);
                                    bt_usermodify.setVisibility(View.GONE);
                                    return;

                                } else if (bean.getVerifiedStatus().equals("2")) {
                                    iv_usermodify_ico.setImageResource(R.mipmap.ico_norz);
                                    tv_usermodify_titleid.setText("未实名");
                                    //实名认证提示
                                    if (accountType.equals("realname")) {
                                        tv_usermodifyhint.setVisibility(View.VISIBLE);
                                    }
                                    return;
                                }
                            } else {
                                // Plain edit mode: a verified ID-card user cannot change name,
                                // type or number, while other types stay editable; the submit
                                // button stays visible in both cases.
                                if (bean.getVerifiedStatus().equals("1")) {
                                    iv_usermodify_ico.setImageResource(R.mipmap.ico_yesrz);
                                    tv_usermodify_titleid.setText("已实名");
                                    if (!identityType.equals("1")) {
                                        tv_usermodify_certsype.setEnabled(true);
                                        ed_usermodify_ceridcode.setEnabled(true);
                                        et_usermodify_username.setEnabled(true);
                                        iv_usermodify_certsypechoose.setEnabled(true);
                                    } else {
                                        tv_usermodify_certsype.setEnabled(false);
                                        ed_usermodify_ceridcode.setEnabled(false);
                                        et_usermodify_username.setEnabled(false);
                                        iv_usermodify_certsypechoose.setEnabled(false);
                                    }

                                } else if (bean.getVerifiedStatus().equals("2")) {
                                    iv_usermodify_ico.setImageResource(R.mipmap.ico_norz);
                                    tv_usermodify_titleid.setText("未实名");
                                    //实名认证提示
                                    if ("realname".equals(accountType)) {
                                        tv_usermodifyhint.setVisibility(View.VISIBLE);
                                    }
                                    return;
                                }
                            }
                        }
                    } else {
                        // A nonzero result code for the load shows the server message without
                        // closing the page.
                        showMessage(UserModifyInformationActivity.this, modelBack.getResultMessage(), false);
                    }
                } else if (requestType == 36) {
                    //请求成功
                    if (modelBack.getResultCode() == 0) {
                        // After a successful save in a verification mode, request 43 is chained
                        // with a null payload, and its reply comes back to the 43 branch below.
                        if (accountType != null && (accountType.equals("realname") || accountType.equals("applyccert"))) {
                            requestType = 43;
                            if (presenter == null) {
                                presenter = new UserPresenterImpl();
                            }
                            userBean = null;
                            //P层绑定V层
                            setPresenter(presenter);
                        } else {
                            //修改成功更新缓存
                            NetConfig.serial = "refresh";
                            NetConfig.uuid = "refresh";
                            PerInfoSyncBean bean = new PerInfoSyncBean();
                            bean.setLoginName(loginName);
                            ArrayList<String> requestList = new ArrayList<String>();
                            requestList.add("0004");
                            requestList.add("0005");
                            requestList.add("0007");
                            bean.setInformation(requestList);
                            CollectInfoClient.getInstance().syncPerInfo(UserModifyInformationActivity.this, bean);
                            showMessage(UserModifyInformationActivity.this, "操作成功", true, new DiallogView.DialogDiaListener() {
                                @Override
                                public void setOnClickListener(int position, String name) {

                                    closeActivity(UserModifyInformationActivity.this);
                                }
                            });

                        }
                    } else {
                        showMessage(UserModifyInformationActivity.this, modelBack.getResultMessage(), false);
                    }
                } else if (requestType == 43) {

                    if (modelBack.getResultCode() == 0) {
                        // Empty data: for FC, YQ, HF, SQ and GX only this page closes; for any
                        // other business type AccountManagementActivity closes as well.
                        if (modelBack.getData() == null || modelBack.getData().equals("")) {
                            showMessage(UserModifyInformationActivity.this, "服务异常", true, new DiallogView.DialogDiaListener() {
                                @Override
                                public void setOnClickListener(int position, String name) {
                                    if (businessType != null) {
                                        if (!businessType.equals("")) {
                                            if (businessType.equals("FC") || businessType.equals("YQ") || businessType.equals("HF") || businessType.equals("SQ") || businessType.equals("GX")) {
                                                closeActivity(UserModifyInformationActivity.this);
                                                return;
                                            }
                                        }
                                    }
                                    closeActivity(UserModifyInformationActivity.this);
                                    closeActivity(AccountManagementActivity.class);
                                }
                            });
                        } else {
                            // The name and ID number come from the fields, not the boxes, so they
                            // carry the unmasked values kept by the load or the watchers.
                            String json = new Gson().toJson(modelBack.getData());
                            RealNameBean bean = new Gson().fromJson(json, RealNameBean.class);
                            String personName = userName;
                            String idCardNo = identityNum;
                            // NetConfig.realNameUrl is set from the reply before the verification
                            // page starts.
                            NetConfig.realNameUrl = bean.getAddress();
                            //启动实名认证
                            Intent intent = new Intent(this, SetRealNameActivity.class);
                            intent.putExtra("useruid", userUid);
                            intent.putExtra("notifyUrl", bean.getNotifyUrl());
                            intent.putExtra("appSecret", bean.getAppSecret());
                            intent.putExtra("appCode", bean.getAppCode());
                            intent.putExtra("personidcard", idCardNo);
                            intent.putExtra("personname", personName);
                            intent.putExtra("personmobile", loginName);
                            // cmcusertype and containerName are added only when cmcUserType is
                            // non-empty.
                            if (cmcUserType != null && !cmcUserType.equals("")) {
                                intent.putExtra("cmcusertype", cmcUserType);
                                intent.putExtra("containerName", containerName);
                            }
                            startActivity(intent);
                            // For these five business types this page closes behind the
                            // verification page; otherwise it is left open.
                            if (businessType != null) {
                                if (!businessType.equals("")) {
                                    if (businessType.equals("FC") || businessType.equals("YQ") || businessType.equals("HF") || businessType.equals("SQ") || businessType.equals("GX")) {
                                        closeActivity(UserModifyInformationActivity.this);
                                    }
                                }
                            }
                        }
                    } else {
                        showMessage(UserModifyInformationActivity.this, modelBack.getResultMessage(), false);
                    }
                } else {
                    // Any other request code only shows the reply message.
                    showMessage(UserModifyInformationActivity.this, modelBack.getResultMessage(), false);
                }
            }
        }
    }

    /**
     * 数据请求
     */
    @Override
    public void setPresenter(UserContract.UserPresenter presenter) {
        //等待框
        showLoading(this);
        // The request uses requestType and userBean as they are at this moment, so callers set
        // both first. The presenter is then registered and bound to this view, and its reply comes
        // back through showResult, which hides the loading dialog.
        presenter.request(requestType, this, userBean);
        addPresenter(presenter);
        //绑定V层
        presenter.attachView(this);
    }

    @Override
    public Context getContext2() {
        // Gives the presenter this activity as its Context.
        return this;
    }

    /**
     * 生命周期onCreate
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initView, which finds the views and sends the load request
        // straight away.
        super.onCreate(savedInstanceState);
        //设置activity为竖屏
        initWindow();
        //隐藏标题栏，设置沉浸式
        initStatusBar();
        //加载布局
        setContentView(R.layout.activity_user_modify_information);
        //初始化组件
        initView();
        //添加当前activity到管理对列
        addActivity(this);
    }


    /**
     * 返回键监听回调
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Also passes the page to closeActivity, the same call the back icon uses.
        closeActivity(UserModifyInformationActivity.this);
    }

    /**
     * view点击事件监听
     */

    @Override
    public void onClick(View v) {
        //防止500毫秒内重复点击
        if (0 == lastClickTime) {
            // Worked trace: a first click at t=1000 is accepted; one at 1300 is 300 ms later and
            // ignored without moving lastClickTime; one at 1600 is 600 ms after 1000 and accepted.
            lastClickTime = System.currentTimeMillis();
        } else {
            long tempTime = System.currentTimeMillis();
            if (500L > (tempTime - lastClickTime)) {
                return;
            }
            lastClickTime = tempTime;
        }
        switch (v.getId()) {
            //返回按钮
            case R.id.iv_bar_icon:
                closeActivity(UserModifyInformationActivity.this);
                break;
            //修改信息
            case R.id.bt_usermodify:

                if (accountType != null && (accountType.equals("realname") || accountType.equals("applyccert"))) {
                }

                //未勾选同意协议时提示
                if (!cb_user_modify.isChecked()) {
                    // Submission goes ahead only with the agreement box ticked; every field check
                    // happens in submitModification.
                    showToast("请阅读并同意用户协议");
                } else {
                    submitModification();
                }
                break;
            //关闭实名认证
            case R.id.bt_usermodifyclose:
                //关闭之前
                showMessage(UserModifyInformationActivity.this, "为加速审核流程，建议您提供有效的身份证明材料。", false, new DiallogView.DialogDiaListener() {
                    @Override
                    public void setOnClickListener(int position, String name) {
                        // Only position 1 of the dialog closes the page, and it sets
                        // NetConfig.retryCount to 2 first.
                        if (position == 1) {
                            NetConfig.retryCount = 2;
                            closeActivity(UserModifyInformationActivity.this);
                        }
                    }
                });
                break;
            //证件类型
            case R.id.iv_usermodify_certsypechoose:
            case R.id.tv_usermodify_certsype:
                //隐藏键盘
                StringUtils.hideKeyboard(UserModifyInformationActivity.this);
                // Verification modes offer 身份证 and 暂不选择; plain edit offers 身份证, 护照, 其他 and 暂不选择.
                // The listener maps the choice back by index: index 2 gives 7, index 1 gives 3,
                // index 0 gives 1 through options1 + 1.
                options1Items = new ArrayList<String>();
                options1Items.add("身份证");
                //非实名认证、申请证书时增加护照和其他选项
                if (accountType != null && (accountType.equals("realname") || accountType.equals("applyccert"))) {

                } else {
                    options1Items.add("护照");
                    options1Items.add("其他");
                }
                options1Items.add("暂不选择");
                showOptionsPicker(UserModifyInformationActivity.this, "证件类型", "1", new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        // The label is checked before any index because in verification mode 暂不选择
                        // sits at index 1 and would otherwise map to code 3.
                        if (options1Items.get(options1).equals("暂不选择")) {
                            identityType = "";
                            tv_usermodify_certsype.setText("");
                            return;
                        } else if (options1 == 2) {
                            //其他
                            identityType = "7";
                        } else if (options1 == 1) {
                            //护照
                            identityType = "3";
                        } else {
                            //身份证
                            identityType = "" + (options1 + 1);
                        }
                        // The label shown comes from the same list entry the index was taken from.
                        tv_usermodify_certsype.setText((CharSequence) options1Items.get(options1));
                    }
                });
                break;
        }
    }

    /**
     * 提交修改信息
     */
    private void submitModification() {

        // requestType and userBean are replaced before validation, so they keep these values even
        // when a check below fails.
        requestType = 36;
        if (presenter == null) {
            presenter = new UserPresenterImpl();
        }
        userBean = new GmcUserBean();

        // Values come from the fields kept by the watchers, not the boxes, so unchanged backfilled
        // data is submitted in its real form.
        String uname = userName;
        String carnum = identityNum;
        String useremail = email;

        // Checks run in order: name, type chosen, ID card in verification modes, number format,
        // minimum length, email; the first failure shows a toast and stops.
        if (!StringUtils.isValidName(uname)) {
            showToast("请输入正确的经办人");
            return;
        }

        if (StringUtils.isEmpty(identityType)) {
            showToast("请选择证件类型");
            return;
        }

        //如果类型为申请证书、实名认证，则不是身份证类型时不允许提交
        if (accountType != null && (accountType.equals("realname") || accountType.equals("applyccert"))) {
            if (!identityType.equals("1")) {
                showToast("请选择身份证证件类型");
                return;
            }
        }

        if (!StringUtils.isValidIdentityNum(identityType, carnum)) {
            showToast("请输入正确格式的证件号码");
            return;
        }
        // Example: a 4-character number that passes the format check is still rejected here.
        if (carnum.length() < 5) {
            showToast("请输入5位以上的证件号码");
            return;
        }

        // An invalid or empty email blocks a plain edit, but in the verification modes it is sent
        // as an empty string.
        if (!StringUtils.isEmail(useremail)) {
            //如果类型为申请证书、实名认证，则邮箱选填
            if (accountType == null || !(accountType.equals("realname") || accountType.equals("applyccert"))) {
                showToast("请输入邮箱地址");
                return;
            }
            useremail = "";
        }

        // ID cards must belong to an adult and are encrypted through SafeBoxManager, with the
        // encrypted output placed in the payload. Passport and other numbers are sent as typed.
        if (identityType.equals("1")) {
            //校验是否成年
            if (!StringUtils.isAdult(carnum)) {
                showMessage(UserModifyInformationActivity.this, "暂无法向未成年人提供服务，敬请谅解", false);
                return;
            }

            CCITResultVo httpResultVo = SafeBoxManager.getInstance().httpEncrypt(this, carnum, "YOUR_ENCRYPTION_KEY");
            if (httpResultVo.getResultCode() != 0) {
                showMessage(UserModifyInformationActivity.this, "证件号码加密失败：" + httpResultVo.getResultCode() + httpResultVo.getResultMsg(), false);
                return;
            }
            userBean.setIdentityNum(httpResultVo.getOutData());
        } else {
            userBean.setIdentityNum(carnum);
        }

        // The payload is filled only after every check passes, so a failed check never reaches
        // setPresenter and no request is sent.
        userBean.setLoginName(loginName);
        userBean.setUserName(uname);
        userBean.setIdentityType(identityType);
        userBean.setEmail(useremail);
        //P层绑定V层
        setPresenter(presenter);
    }


}
