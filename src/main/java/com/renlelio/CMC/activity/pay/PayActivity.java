/*
 * Android screen that takes a payment channel and invoice details, submits an order, opens the
 * returned payment link in a browser and, once the user comes back, checks the result.
 * pendingRequestCode records which request is in flight and tells onResult how to read the
 * presenter's reply. A pay click builds sendBean and sends the order request. If the order
 * succeeds on the alipay channel, the screen sets paymentLaunched and calls sendRequest again,
 * which builds browser-payment parameters from the first pay mode model. That reply's payinfo URL
 * opens in a browser chooser. onStop and onResume then use returnState and browserState to decide
 * whether to start PayCheckRunnable on a new thread.
 */
package com.renlelio.CMC.activity.pay;

import com.gyf.immersionbar.ImmersionBar;

import app.module.main.ui.pay.OrderErrorDialogListener;
import app.module.main.ui.pay.PayCheckRunnable;
import app.module.main.ui.pay.PayHandler;
import app.module.main.ui.pay.PayRequestParams;
import app.module.main.ui.pay.QueryErrorDialogListener;
import app.module.main.ui.pay.QueryResultDialogListener;
import app.module.main.ui.pay.contract.PayContract;
import app.module.main.ui.pay.presenter.PayPresenter;
import app.util.common.ResidentIdUtil;
import app.util.common.StringUtils;
import app.net.tls.NetConfig;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;

import com.renlelio.CMC.R;
import com.renlelio.CMC.activity.Login.PayBean;
import com.renlelio.CMC.activity.baseActivityMvp.bean.GmcUserBackBean;
import com.renlelio.CMC.activity.baseActivityMvp.bean.GmcUserBean;
import com.renlelio.CMC.activity.baseActivityMvp.bean.PayGmcSendbean;
import com.renlelio.CMC.activity.baseActivityMvp.bean.UserGmcCertBean;
import com.renlelio.CMC.activity.baseActivityMvp.bean.UserPayMessage;
import com.renlelio.CMC.base.BaseActivity;

import java.util.ArrayList;

/**
 * 支付页面
 */
public class PayActivity extends BaseActivity implements View.OnClickListener, PayContract.Callback<Object> {

    public  final String logTag=PayActivity.class.getSimpleName();

    public Handler handler=new PayHandler(this);

    public ImageView barIcon;
    public TextView  barTitle;
    public ImageView    barPicture;
    public RelativeLayout barLayout;
    public TextView headerTextView;
    public ImageView  alipayIcon;
    public ImageView  alipayChosenIcon;
    public RelativeLayout alipayLayout;
    public ImageView  wechatPayIcon;
    public ImageView  wechatPayChosenIcon;
    public RelativeLayout wechatPayLayout;
    public LinearLayout payChooseLayout;
    public Button  payButton;

    public TextView invoiceInfoView;
    public EditText usernameInput;
    public TextView usernameLabel;
    public EditText enterpriseNameInput;
    public TextView enterpriseNameLabel;
    public EditText invoiceTitleInput;
    public TextView invoiceTitleLabel;
    public EditText invoiceBankInput;
    public TextView invoiceBankLabel;
    public EditText invoiceBankAccountInput;
    public TextView invoiceBankAccountLabel;
    public EditText invoiceRegAddressInput;
    public TextView invoiceRegAddressLabel;
    public EditText invoiceRegPhoneInput;
    public TextView invoiceRegPhoneLabel;
    public EditText invoiceRemarksInput;
    public TextView invoiceRemarksLabel;
    public RelativeLayout invoiceSectionLayout;
    public RelativeLayout invoiceLayout;
    public TextView moreContentToggle;
    public RelativeLayout invoiceInputLayout;
    public TextView amountLabel;
    public TextView amountMoneyView;
    public TextView receivingModeView;
    public TextView emailLabel;
    public EditText emailInput;
    public TextView paymentMethodView;
    public TextView enterpriseUnitView;
    public ImageView enterpriseUnitIcon;
    public TextView individualUnitView;
    public ImageView individualUnitIcon;
    public TextView moreContentLabel;

    /**
     * Tracks whether invoiceInputLayout is shown, so the toggle in onClick knows whether to hide
     * it or show it.
     */
    public boolean moreContentExpanded = false;

    /**
     * Static, so every instance of this screen shares one debounce clock; 0 means no click has
     * been recorded yet.
     */
    public static long lastClickTime;

    public PayBean payBean;

    /**
     * Amount in yuan as a double; sendRequest turns it into whole cents by rounding.
     */
    public double payMoney;
    public String applyType;
    public String gmcUsername;
    public UserGmcCertBean.CertBean certBean;

    public GmcUserBean gmcUser;
    public PayPresenter payTask;
    public PayGmcSendbean sendBean;

    /**
     * Either "alipay" or "wechatpay"; only "alipay" goes on to the browser payment step in
     * onResult.
     */
    public String payChannel="alipay";
    public String applyId;
    public String reqSn;
    public ArrayList<UserPayMessage.PayModeModelsBean> payModeModels;
    public String email;
    /**
     * Either "enterprise" or "personal"; it picks the invoice type code "2" or "1" and decides
     * whether a tax number is required.
     */
    public String invoiceType="enterprise";
    /**
     * Set just before the second sendRequest call so that call builds browser-payment parameters;
     * onResume clears it.
     */
    public boolean paymentLaunched=false;
    /**
     * onStop sets this to 100, onResume reads it, and it is reset to 0 when the browser is
     * launched or when no check is due.
     */
    public int returnState=0;
    /**
     * Set to 300 only when the browser chooser is started; 300 together with returnState 100 makes
     * onResume start the payment check.
     */
    public int browserState;
    /**
     * Holds GMC_PAY_REQ, GMC_USER_REQ or 0; each onResult branch resets it to 0 before handling
     * the reply.
     */
    public int pendingRequestCode;

    private static final int GMC_USER_REQ=23;
    private static final int GMC_PAY_REQ=24;

    /**
     * 初始化UI 控件
     */
    private void initView(){
        //顶部导航栏
        barIcon=findViewById(R.id.iv_bar_icon);
        barIcon.setOnClickListener(this);
        barTitle=findViewById(R.id.tv_bar_title);
        barPicture=findViewById(R.id.iv_bar_picture);
        barLayout=findViewById(R.id.rl_bar);
        //支付方式
       alipayIcon=findViewById(R.id.tv_pay_alipay);
       alipayChosenIcon=findViewById(R.id.tv_pay_alipaychoose);
       alipayLayout=findViewById(R.id.rl_pay_alipay);
       alipayLayout.setOnClickListener(this);
       wechatPayIcon=findViewById(R.id.tv_pay_wechatpay);
       wechatPayChosenIcon=findViewById(R.id.tv_pay_wechatpaychoose);
       wechatPayLayout=findViewById(R.id.rl_pay_wechatpay);
       wechatPayLayout.setOnClickListener(this);
       payChooseLayout=findViewById(R.id.ll_paychoose);
       payButton=findViewById(R.id.bt_pay);
       payButton.setOnClickListener(this);

       barLayout.setBackgroundColor(getResources().getColor(R.color.white));
       barIcon.setImageResource(R.mipmap.ico_arrow_hd);
       barTitle.setTextColor(getResources().getColor(R.color.black));
       barTitle.setText("选择支付方式");
       barPicture.setVisibility(View.GONE);

        headerTextView=findViewById(R.id.tv_invinformation);
        usernameInput=findViewById(R.id.et_register_username);
        enterpriseNameInput=findViewById(R.id.et_inventerprisename);
        invoiceTitleInput=findViewById(R.id.et_invtitle);
        invoiceBankInput=findViewById(R.id.et_invbank);
        invoiceBankAccountInput=findViewById(R.id.et_invbankaccount);
        invoiceRegAddressInput=findViewById(R.id.et_invregaddress);
        invoiceRegPhoneInput=findViewById(R.id.et_invregtelephone);
        invoiceRemarksInput=findViewById(R.id.et_invremarks);
        invoiceLayout=findViewById(R.id.rl_tvinvoice);

        usernameLabel=findViewById(R.id.tv_register_username);
        enterpriseNameLabel=findViewById(R.id.tv_inventerprisename);
        invoiceTitleLabel=findViewById(R.id.tv_invtitle);
        moreContentLabel=findViewById(R.id.tv_morecontent);
        moreContentToggle=findViewById(R.id.tv_morecontentnon);
        moreContentToggle.setOnClickListener(this);
        invoiceBankLabel=findViewById(R.id.tv_invbank);
        invoiceBankAccountLabel=findViewById(R.id.tv_invbankaccount);
        invoiceRegAddressLabel=findViewById(R.id.tv_invregaddress);
        invoiceRegPhoneLabel=findViewById(R.id.tv_invregtelephone);
        invoiceRemarksLabel=findViewById(R.id.tv_invremarks);
        invoiceInputLayout=findViewById(R.id.ll_invinput_information);
        invoiceSectionLayout=findViewById(R.id.rl_invoice);

        amountLabel=findViewById(R.id.tv_amount);
        amountMoneyView=findViewById(R.id.tv_amountmoney);
        receivingModeView=findViewById(R.id.tv_receivingmode);
        emailLabel=findViewById(R.id.tv_email);
        emailInput=findViewById(R.id.et_emailvalue);
        paymentMethodView=findViewById(R.id.tv_ethodpaymen);
        enterpriseUnitView=findViewById(R.id.tv_register_enterpriseunit);
        enterpriseUnitView.setOnClickListener(this);
        individualUnitView=findViewById(R.id.tv_register_individualunit);
        individualUnitView.setOnClickListener(this);
        enterpriseUnitIcon=findViewById(R.id.iv_register_enterpriseunitpic);
        individualUnitIcon=findViewById(R.id.iv_register_individualunitpic);

        // The optional invoice fields start collapsed, and the flag is kept in step so the first
        // toggle click expands them.
        invoiceInputLayout.setVisibility(View.GONE);
        moreContentExpanded=false;
        Intent intent=this.getIntent();
        // If the extra is missing the amount defaults to 0, and that 0 is what gets shown and
        // sent.
        payMoney=intent.getDoubleExtra("payMoney",0);
        applyType=intent.getStringExtra("applyType");
        gmcUsername=intent.getStringExtra("GMCusername");
        reqSn=intent.getStringExtra("reqsn");
        email=intent.getStringExtra("email");
        applyId=intent.getStringExtra("applyid");
        // sendRequest reads element 0 of this list for the browser payment, so it must be
        // non-empty by then.
        payModeModels=intent.getParcelableArrayListExtra("payModeModels");

        emailInput.setText(email);
        // The error dialog is shown but setup still continues.
        if (StringUtils.isEmpty(applyType)|| StringUtils.isEmpty(gmcUsername)){
            showMessage(PayActivity.this,"系统异常",true);
        }
        certBean=intent.getParcelableExtra("cer");
        // Concatenation prints the double as is, for example 12.5 shows "12.5" and 100 shows
        // "100.0".
        amountMoneyView.setText(payMoney+"");

        // A presenter is created up front, and the pay click and onResult also recreate it if it
        // is null.
        payTask=new PayPresenter();
        returnState=0;
        browserState=0;
    }


    /**
     * Handles every registered view click after a 500 ms debounce, then dispatches on the view id
     * to navigation, channel choice, invoice type, the fields toggle or order submission.
     */
    @Override
    public void onClick(View v) {
        // Example: clicks at 1000 and 1300 ms are 300 ms apart, so the second is ignored and the
        // stored time stays 1000; a click at 1600 is 600 ms after it and goes through.
        if (0==lastClickTime){
            lastClickTime=System.currentTimeMillis();
        }else{
            long currentTime=System.currentTimeMillis();
            if (500>currentTime-lastClickTime){
                return;
            }
            lastClickTime=currentTime;
        }
        switch (v.getId()){
            case R.id.iv_bar_icon:
                PayActivity.this.finish();
                break;
            case R.id.rl_pay_alipay:
                alipayChosenIcon.setImageResource(R.mipmap.ico_choose_on);
                wechatPayChosenIcon.setImageResource(R.mipmap.ico_choose);
                payChannel="alipay";
                break;
            case R.id.rl_pay_wechatpay:
                alipayChosenIcon.setImageResource(R.mipmap.ico_choose);
                wechatPayChosenIcon.setImageResource(R.mipmap.ico_choose_on);
                payChannel="wechatpay";
                break;
            case R.id.bt_pay:
                //开启支付请求
               pendingRequestCode=GMC_PAY_REQ;
               sendBean=new PayGmcSendbean();
               PayGmcSendbean.DataBean dataBean=new PayGmcSendbean.DataBean();

               if (null==payTask){
                   payTask=new PayPresenter();
               }

                String enterpriseNameTemp=enterpriseNameInput.getText().toString().trim();
                String invoiceNumber=invoiceTitleInput.getText().toString().trim();
                String emailTemp=emailInput.getText().toString().trim();
                // Validation stops at the first failure with a toast and sends nothing: the
                // company name first, then the tax number for enterprise invoices, then the email.
                if (!StringUtils.isValidName(enterpriseNameTemp)){
                    showToast("请输入企业名称");

                    return;
                }else {
                    // Enterprise invoices use type "2" and need a tax number that ResidentIdUtil
                    // accepts; personal invoices use type "1" with an empty tax number.
                    if (invoiceType.equals("enterprise")){
                        sendBean.setInvoiceType("2");
                        if (!ResidentIdUtil.isValid(invoiceNumber)){
                            showToast("请输入企业税号");
                            return;
                        }else {
                            dataBean.setTaxpayerno(invoiceNumber);
                        }
                    }else {
                        sendBean.setInvoiceType("1");
                        dataBean.setTaxpayerno("");
                    }
                    if (!StringUtils.isEmail(emailTemp)){
                        showToast("请输入电子邮箱");
                        return;
                    }else {
                        dataBean.setRecvmail(emailTemp);
                    }
                    dataBean.setCustomname(enterpriseNameTemp);
                }

                //组织网络请求参数
                sendBean.setReqSN(reqSn);
                // The amount is sent in yuan as text, for example 12.5 becomes "12.5", unlike the
                // cent value used for the browser payment.
                sendBean.setPayModel("1");
                sendBean.setDetailamount(payMoney+"");
                String buyerBank=invoiceBankInput.getText().toString().trim();
                // Optional bank, account, address, phone and remark fields are set only when their
                // trimmed text is non-empty, so blank fields stay unset on dataBean.
                if (!StringUtils.isEmpty(buyerBank)){
                    dataBean.setBuyerbank(buyerBank);
                }
                String buyerAccount=invoiceBankAccountInput.getText().toString().trim();
                if (!StringUtils.isEmpty(buyerAccount)){
                    dataBean.setBuyeraccount(buyerAccount);
                }
                String buyerAddress=invoiceRegAddressInput.getText().toString().trim();
                if (!StringUtils.isEmpty(buyerAddress)){
                    dataBean.setBuyeraddr(buyerAddress);
                }
                String buyerTel=invoiceRegPhoneInput.getText().toString().trim();
                // One phone number fills both the buyer phone and the receiver phone.
                if (!StringUtils.isEmpty(buyerTel)){
                    dataBean.setBuyertel(buyerTel);
                    dataBean.setRecvteleno(buyerTel);

                }
                String comment=invoiceRemarksInput.getText().toString().trim();
                if (!StringUtils.isEmpty(comment)){
                    dataBean.setComment(comment);
                }
                sendBean.setData(dataBean);
                sendRequest(payTask);


                break;
            case R.id.tv_register_enterpriseunit:
            case R.id.iv_register_enterpriseunitpic:
                // Enterprise mode shows the tax number row, which matches the tax number check in
                // the pay branch.
                invoiceTitleInput.setVisibility(View.VISIBLE);
                invoiceTitleLabel.setVisibility(View.VISIBLE);
                enterpriseUnitIcon.setImageResource(R.mipmap.ico_choose_on);
                individualUnitIcon.setImageResource(R.mipmap.ico_choose);
                invoiceType="enterprise";
                break;
            case R.id.tv_register_individualunit:
            case R.id.iv_register_individualunitpic:
                // Personal mode hides the tax number row, but its text is kept and is not sent
                // while in this mode.
                invoiceTitleInput.setVisibility(View.GONE);
                invoiceTitleLabel.setVisibility(View.GONE);
                enterpriseUnitIcon.setImageResource(R.mipmap.ico_choose);
                individualUnitIcon.setImageResource(R.mipmap.ico_choose_on);
                invoiceType="personal";
                break;
            case R.id.tv_morecontentnon:
                if (moreContentExpanded){
                    invoiceInputLayout.setVisibility(View.GONE);
                    moreContentExpanded=false;
                }else{
                    invoiceInputLayout.setVisibility(View.VISIBLE);
                    moreContentExpanded=true;
                }

                break;
            default:

                break;
        }
    }

    /**
     * initView needs the layout because it calls findViewById, so setContentView must run first;
     * the status bar is set up once the views exist.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWindow();

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_pay);
        initView();
        configureStatusBar();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Handles the return from the browser: a check is started only when the screen was stopped
     * (returnState 100) after the chooser launch (browserState 300); otherwise both flags are
     * cleared.
     */
    @Override
    public void onResume() {
        super.onResume();
       // Clearing this means a later sendRequest call with code 0 builds the GmcUserBean query
       // instead of new browser-payment parameters.
       paymentLaunched=false;
        // 从浏览器支付返回后查询支付结果
        if (returnState==100){
           if (browserState==300){
               // The check runs on a plain background thread with this activity passed in, so any
               // UI work it does has to return to the main thread.
               Thread t=new Thread(new PayCheckRunnable(this));
               t.start();
           }else {
               returnState=0;
               browserState=0;
           }
        }else {
            returnState=0;
            browserState=0;
        }
    }

    /**
     * 配置状态栏颜色
     */
    public void configureStatusBar(){
        // setDefaultNightMode applies to the whole app, not only to this screen.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        // From API 23 the status bar is white with dark icons; below that it is black, because
        // dark status bar icons need API 23.
        if (Build.VERSION.SDK_INT >= 23) {
            ImmersionBar.with(this).fitsSystemWindows(false).statusBarColor(R.color.white).statusBarDarkFont(true).init();
        } else {
            ImmersionBar.with(this).fitsSystemWindows(false).statusBarColor(R.color.black).init();
            ImmersionBar.with(this).fitsSystemWindows(false).init();
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        // Leaving the screen for any reason, the browser included, marks the return that onResume
        // checks for.
        returnState=100;
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);

    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

    }

    /**
     * Dispatches the presenter reply on pendingRequestCode: GMC_USER_REQ is the payment result
     * query, GMC_PAY_REQ is the order submission, and 0 is the browser-payment parameters request.
     */
    @Override
    public void onResult(boolean isSuccess, String message, Object o) {
       hideLoading();
       if (pendingRequestCode==GMC_USER_REQ){
           pendingRequestCode=0;
           if (isSuccess){
               GmcUserBackBean theGmcUserBean=(GmcUserBackBean)o;
               int resultCode=theGmcUserBean.getResultCode();
               if (0==resultCode){
                   // Result 0 means the payment went through; the shared serial is set to
                   // "refresh" before the screen closes.
                   NetConfig.serial="refresh";
                   PayActivity.this.finish();
               }else if (2003==resultCode){
                   showMessage(PayActivity.this,"支付成功，开发票失败",true,new QueryResultDialogListener(this));
               }else {
                   showMessage(PayActivity.this,theGmcUserBean.getResultMessage(),true,new QueryResultDialogListener(this));

               }
           }else {
               showMessage(PayActivity.this,message,true,new QueryErrorDialogListener(this));


           }
       }else if (pendingRequestCode==GMC_PAY_REQ){
           // The code is cleared first so the sendRequest call below takes the browser-parameters
           // path instead of resending the order.
           pendingRequestCode=0;

           if (isSuccess){
               // A success with no payload is shown as a failed request instead of failing on the
               // cast below.
               if (null==o){
                   showMessage(PayActivity.this,"请求失败",false);
                   return;
               }
               GmcUserBackBean backBean=(GmcUserBackBean)o;
               int resultCode=backBean.getResultCode();
               // These five codes are order errors and go through OrderErrorDialogListener; any
               // code other than these and 0 gets no message, and only the loading indicator is
               // hidden.
               if (resultCode==1104||resultCode==1105||resultCode==1121||resultCode==1123||resultCode==1008){
                   showMessage(PayActivity.this,backBean.getResultMessage(),true,new OrderErrorDialogListener(this));
               }else if (resultCode==0){
                   // Only alipay goes on to the browser payment; the wechatpay channel stops at a
                   // toast.
                   if (payChannel.equals("alipay")){
                       paymentLaunched=true;
                       if (null==payTask){
                           payTask=new PayPresenter();
                       }
                       sendRequest(payTask);
                   }else {
                       showToast("微信支付");
                   }
               }
           }else{
               showToast("交易失败"+message);
           }

       }else{
           // This branch handles the browser-payment parameters reply; its payload is cast to
           // PayBean.
           pendingRequestCode=0;

           if (isSuccess){
               payBean=(PayBean)o;

               // The URL is opened only while paymentLaunched is still set; otherwise only the
               // server message is shown.
               if (paymentLaunched){
                   Intent intent = new Intent();
                   intent.setAction(Intent.ACTION_VIEW);
                   Uri url=Uri.parse(payBean.getPayinfo());
                   intent.setData(url);
                   // returnState is cleared before leaving the screen, so only the onStop that
                   // follows this launch sets it to 100 again.
                   returnState=0;

                   // The chooser is started only when some app can handle the URL; browserState is
                   // set to 300 just before that, so onResume can recognise the return.
                   if(intent.resolveActivity(getPackageManager()) != null)
                   {
                       intent.resolveActivity(getPackageManager());
                       browserState=300;
                       startActivity(Intent.createChooser(intent,"请选择浏览器"));
                   }
                   else
                   {
                       showToast("链接错误或无浏览器");
                   }

               }else{
                   showToast(message);
               }
           }else {
               showToast("交易失败"+message);
           }

       }

    }

    /**
     * Starts a presenter request whose kind follows pendingRequestCode and paymentLaunched, and
     * shows loading until onResult hides it; all three paths register the task with addPresenter
     * before they execute it.
     */
    @Override
    public void sendRequest(PayContract.Presenter task) {
       PayRequestParams params=new PayRequestParams();
       showLoading(PayActivity.this);
        // Order path: sendBean must already have been built by the pay click.
        if (pendingRequestCode==GMC_PAY_REQ){
            task.setRequest(pendingRequestCode,PayActivity.this,sendBean);
            addPresenter(task);
            task.execute(PayActivity.this);
        }else{
            // With code 0 and paymentLaunched set, this builds the browser-payment parameters;
            // otherwise it switches to the GmcUserBean payment query.
            if (paymentLaunched){
                params.setPayType("A01");
                // The amount goes in cents, for example 12.5 yuan becomes 1250 after
                // Math.round(12.5*100), which removes floating-point error such as 1249.9999.
                params.setAmount(Math.round(payMoney*100)+"");
                params.setSubject("trading");
                params.setReqsn(reqSn);
                // Only the first pay mode model is used; an empty list would throw here.
                UserPayMessage.PayModeModelsBean bean=payModeModels.get(0);
                params.setAppId(bean.getAppId());
                params.setCusId(bean.getCusId());
                params.setNotifyUrl(bean.getNotifyUrl());
                params.setPrivateKey(bean.getPrivateKey());
                params.setUrl(bean.getUrl());
            }else {
                // Setting the code here makes onResult treat the reply as the payment result
                // query.
                pendingRequestCode=GMC_USER_REQ;
                if (null==task){
                    task=new PayPresenter();
                }
                gmcUser=new GmcUserBean();
                gmcUser.setApplyId(applyId);
                gmcUser.setReqsn(reqSn);
            }

            // The code is still 0 after the parameters branch, so the else path sends params, and
            // GMC_USER_REQ sends gmcUser.
            if (pendingRequestCode==GMC_USER_REQ){
                task.setRequest(pendingRequestCode,PayActivity.this,gmcUser);
                addPresenter(task);
                task.execute(PayActivity.this);
            }else {
                task.setRequest(pendingRequestCode,PayActivity.this,params);
                addPresenter(task);
                task.execute(PayActivity.this);
            }
        }

    }

    /**
     * Gives the contract this activity as its Context.
     */
    @Override
    public Context getContext2() {
        return this;
    }


}
