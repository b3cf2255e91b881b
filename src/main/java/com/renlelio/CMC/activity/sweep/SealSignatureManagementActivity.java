/*
 * Lets the user pick seal certificates in one of two modes and then hands them to
 * DjManager.sealManager. In the double mode one RSA and one SM2 certificate are chosen. In the
 * single mode one certificate is chosen. The three certificate lists arrive as Intent extras and
 * are shown in RecyclerViews, and adapter callbacks record each tap into the selection fields.
 * setHaveCerts turns the list sizes into the status strings rsazhuangtai and danZhuangTai, and
 * onClick reads those to decide between a dialog and a mode switch. Every server call first sets
 * reqeuestcode and userRequest and then calls setPresenter. showResult branches on the same
 * reqeuestcode and resets it to 0.
 */
package com.renlelio.CMC.activity.sweep;

import app.user.contract.UserContract;
import app.user.presenter.UserPresenterImpl;
import app.util.Logger2;
import app.util.common.PrefsUtil;
import app.util.common.StringUtils;
import app.net.tls.NetConfig;
import app.cert.safebox.SafeBoxManager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renlelio.CMC.R;
import com.renlelio.CMC.activity.applycertificate.ApplycCertiFicateActivity;
import com.renlelio.CMC.activity.baseActivityMvp.bean.ApplyCertModel;
import com.renlelio.CMC.activity.baseActivityMvp.bean.DoubleSignCertBean;
import com.renlelio.CMC.activity.baseActivityMvp.bean.GmcUserBackBean;
import com.renlelio.CMC.activity.baseActivityMvp.bean.GmcUserBean;
import com.renlelio.CMC.activity.baseActivityMvp.bean.UserGmcCertBean;
import com.renlelio.CMC.activity.morefunctions.MoreFunctionsActivity;
import com.renlelio.CMC.activity.sweep.adapter.SealSignatureAdaption;
import com.renlelio.CMC.activity.userlogin.UserLoginActivity;
import com.renlelio.CMC.base.BaseActivity;
import com.renlelio.CMC.utils.View.DiallogView;
import com.renlelio.mshield.hsof.entity.CCITResultVo;
import com.renlelio.mshield.hsof.interfaces.ResultCallBack;
import com.caltemex.DjManager;
import com.caltemex.sealManage.CreateSignActivity;
import com.caltemex.sealManage.SealManagerActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the click listener for the back icon, both mode rows and the submit button, and also
 * as the presenter's view, so every presenter result comes back to this instance through
 * showResult.
 */
public class SealSignatureManagementActivity extends BaseActivity implements View.OnClickListener, UserContract.UserView<GmcUserBackBean> {
    private ImageView iv_bar;
    private TextView tv_bar_title;
    private ImageView iv_bar_picture;
    private RelativeLayout rl_bar;
    private RecyclerView rv_ssm_sm2;
    private RecyclerView rv_ssm_rsa;
    private ScrollView sv_ssm;
    private Button button;
    private TextView tv_ssmDoublevalue, tv_ssmSinglevalue;
    private ImageView iv_ssmdoubletype, iv_ssmSingletype;
    private RelativeLayout rl_ssmDoublevalue, rl_ssmSinglevalue;
    private LinearLayout ll_ssmtype, llssmdouble, llssmsingle;
    private TextView tv_rsa_title, tv_sm2_title;
    private RecyclerView rv_ssm_singlecert;
    /**
     * Login name read from the Intent. It is sent as the login name of request 35, passed on to
     * ApplycCertiFicateActivity, and used as the user argument of SafeBoxManager.exportCert.
     */
    private String GMCusername;
    /**
     * Code of the request in flight. It is set just before each setPresenter call, and showResult
     * reads it to pick a branch. A finished branch sets it to 0, except that a successful 45 sets
     * it to 46 to chain the next request.
     */
    private int reqeuestcode;
    /**
     * Selected double-mode certificates. An adapter tap sets them, or the RecyclerView setup
     * preselects them when a list holds exactly one already-paired entry. While either one is
     * null, the submit button stops with a message.
     */
    private UserGmcCertBean.CertBean cert_rsa;
    private UserGmcCertBean.CertBean cert_sm2;
    /**
     * Selected single-mode certificate. Only the single-list adapter callback assigns it, because
     * every single row starts unchecked.
     */
    private UserGmcCertBean.CertBean certDan;
    /**
     * Lists read from the Intent in initView. setHaveCerts calls size() on all three, so the
     * caller must supply each extra.
     */
    private ArrayList<UserGmcCertBean.CertBean> cerListShuangsm2, cerListShuangRsa, cerListDan;
    /**
     * Per-row checked flags handed to the adapters, aligned by index with the matching certificate
     * list.
     */
    private List<Boolean> ischeckeds;
    private List<Boolean> rsaCheckeds;
    private List<Boolean> sm2Checkeds;
    private UserPresenterImpl userPresenter;
    /**
     * Request body, built anew before each request so that fields set for an earlier request do
     * not carry over.
     */
    private GmcUserBean userRequest;
    /**
     * Double-mode status set by setHaveCerts. "0" means both lists have entries, "1" means both
     * are empty, "2" means only the RSA list is empty and "3" means only the SM2 list is empty.
     */
    private String rsazhuangtai = "0";
    /**
     * Single-mode status: "1" when cerListDan is empty, otherwise it stays "0".
     */
    private String danZhuangTai = "0";
    /**
     * Current mode, either "ssmDouble" or "ssmSingle". It stays an empty string until setHaveCerts
     * runs, and the submit button treats any other value as a system error.
     */
    private String signatureModel = "";

    /**
     * Binds the views, styles the title bar and reads the three certificate lists plus the user
     * name from the Intent. It must run before setHaveCerts, which reads those lists.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initView() {
        iv_bar = findViewById(R.id.iv_bar_icon);
        iv_bar.setOnClickListener(this);
        tv_bar_title = findViewById(R.id.tv_bar_title);
        iv_bar_picture = findViewById(R.id.iv_bar_picture);
        rl_bar = findViewById(R.id.rl_bar);
        rv_ssm_sm2 = findViewById(R.id.rv_ssm_sm2);
        rv_ssm_rsa = findViewById(R.id.rv_ssm_rsa);
        sv_ssm = findViewById(R.id.sv_ssm);
        button = findViewById(R.id.bt_ssm);
        button.setOnClickListener(this);
        tv_ssmDoublevalue = findViewById(R.id.tv_ssmDoublevalue);
        iv_ssmdoubletype = findViewById(R.id.iv_ssmdoubletype);
        rl_ssmDoublevalue = findViewById(R.id.rl_ssmDoublevalue);
        rl_ssmDoublevalue.setOnClickListener(this);
        tv_ssmSinglevalue = findViewById(R.id.tv_ssmSinglevalue);
        iv_ssmSingletype = findViewById(R.id.iv_ssmSingletype);
        rl_ssmSinglevalue = findViewById(R.id.rl_ssmSinglevalue);
        rl_ssmSinglevalue.setOnClickListener(this);
        ll_ssmtype = findViewById(R.id.ll_ssmtype);
        llssmdouble = findViewById(R.id.llssmdouble);
        rv_ssm_singlecert = findViewById(R.id.rv_ssm_singlecert);
        llssmsingle = findViewById(R.id.llssmsingle);
        tv_rsa_title = findViewById(R.id.tv_rsa_title);
        tv_sm2_title = findViewById(R.id.tv_sm2_title);
        iv_bar_picture.setVisibility(View.GONE);
        tv_bar_title.setTextColor(getResources().getColor(R.color.black));
        tv_bar_title.setText("印章管理");
        iv_bar.setImageResource(R.mipmap.ico_arrow_hd);
        // Starting visibility shows the double-mode scroll area and hides the single container;
        // setHaveCerts then sets the final state from the list sizes.
        sv_ssm.setVisibility(View.VISIBLE);
        llssmsingle.setVisibility(View.GONE);
        // The extra keys must match, spelling included, the keys the launching screen used.
        Intent intent = getIntent();
        GMCusername = intent.getStringExtra("GMCusername");
        cerListDan = intent.getParcelableArrayListExtra("cerlistdan");
        cerListShuangRsa = intent.getParcelableArrayListExtra("cerlistshaungrsa");
        cerListShuangsm2 = intent.getParcelableArrayListExtra("cerlistshaungsm2");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_bar_icon:
                closeActivity(SealSignatureManagementActivity.class);
                break;
            //点击了双签项目
            case R.id.rl_ssmDoublevalue:
                if (rsazhuangtai.equals("1")) {
                    DiallogView diallogView = new DiallogView(this, "本设备上没有符合条件的证书，请您申请印章双签项目RSA、SM2算法的证书", 1, new DiallogView.DialogDiaListener() {
                        @Override
                        public void setOnClickListener(int position, String code) {
                            // Only dialog position 2 sends request 35 with the login name, and the
                            // result of that request opens the certificate application screen. The
                            // other positions do nothing in this listener.
                            if (position == 2) {
                                reqeuestcode = 35;
                                if (userPresenter == null) {
                                    userPresenter = new UserPresenterImpl();
                                }
                                userRequest = new GmcUserBean();
                                userRequest.setLoginName(GMCusername);
                                setPresenter(userPresenter);
                            }
                        }
                    });
                    diallogView.show();
                } else if (rsazhuangtai.equals("2")) {
                    DiallogView diallogView = new DiallogView(this, "本设备上没有符合条件的证书，请您申请印章双签项目的RSA算法的证书", 1, new DiallogView.DialogDiaListener() {
                        @Override
                        public void setOnClickListener(int position, String code) {
                            if (position == 2) {
                                reqeuestcode = 35;
                                if (userPresenter == null) {
                                    userPresenter = new UserPresenterImpl();
                                }
                                userRequest = new GmcUserBean();
                                userRequest.setLoginName(GMCusername);
                                setPresenter(userPresenter);
                            }
                        }
                    });
                    diallogView.show();
                } else if (rsazhuangtai.equals("3")) {
                    DiallogView diallogView = new DiallogView(this, "本设备上没有符合条件的证书，请您申请印章双签项目的SM2算法的证书", 1, new DiallogView.DialogDiaListener() {
                        @Override
                        public void setOnClickListener(int position, String code) {
                            if (position == 2) {
                                reqeuestcode = 35;
                                if (userPresenter == null) {
                                    userPresenter = new UserPresenterImpl();
                                }
                                userRequest = new GmcUserBean();
                                userRequest.setLoginName(GMCusername);
                                setPresenter(userPresenter);
                            }
                        }
                    });
                    diallogView.show();
                } else {
                    rl_ssmSinglevalue.setBackgroundResource(R.drawable.sharesapplydefault);
                    iv_ssmSingletype.setVisibility(View.GONE);
                    rl_ssmDoublevalue.setBackgroundResource(R.drawable.sharesweepadsel);
                    iv_ssmdoubletype.setVisibility(View.VISIBLE);
                    sv_ssm.setVisibility(View.VISIBLE);
                    llssmsingle.setVisibility(View.GONE);
                    signatureModel = "ssmDouble";
                }

                break;
            //点击了单签项目
            case R.id.rl_ssmSinglevalue:
                // On a single-row tap, status "1" (empty single list) offers the same request-35
                // dialog; otherwise the screen switches to single mode.
                if (danZhuangTai.equals("1")) {
                    DiallogView diallogView = new DiallogView(this, "本设备上没有符合条件的证书，请您申请印章单签项目的证书", 1, new DiallogView.DialogDiaListener() {
                        @Override
                        public void setOnClickListener(int position, String code) {
                            if (position == 2) {
                                reqeuestcode = 35;
                                if (userPresenter == null) {
                                    userPresenter = new UserPresenterImpl();
                                }
                                userRequest = new GmcUserBean();
                                userRequest.setLoginName(GMCusername);
                                setPresenter(userPresenter);
                            }
                        }
                    });
                    diallogView.show();

                } else {
                    rl_ssmSinglevalue.setBackgroundResource(R.drawable.sharesweepadsel);
                    iv_ssmSingletype.setVisibility(View.VISIBLE);
                    rl_ssmDoublevalue.setBackgroundResource(R.drawable.sharesapplydefault);
                    iv_ssmdoubletype.setVisibility(View.GONE);
                    sv_ssm.setVisibility(View.GONE);
                    llssmsingle.setVisibility(View.VISIBLE);
                    signatureModel = "ssmSingle";
                }
                break;
            case R.id.bt_ssm:
                // Submitting in double mode needs both an SM2 and an RSA selection. The SM2 check
                // comes first, so with neither selected the user is only asked for the SM2
                // certificate.
                if (signatureModel.equals("ssmDouble")) {
                    if (cert_sm2 == null) {
                        showMessage(this, "请选择一张SM2证书", false);
                        return;
                    }
                    if (cert_rsa == null) {
                        showMessage(this, "请选择一张RSA证书", false);
                        return;
                    }
                    // An SM2 certificate with no paired serial first needs request 45, which
                    // carries both serials and bindSeal "1". On success showResult issues request
                    // 46 by itself. An already paired SM2 certificate goes straight to request 46
                    // with only its own serial.
                    if (StringUtils.isEmpty(cert_sm2.getDoubleSignCertSn())) {
                        reqeuestcode = 45;
                        if (userPresenter == null) {
                            userPresenter = new UserPresenterImpl();
                        }
                        userRequest = new GmcUserBean();
                        userRequest.setRsaCertSn(cert_rsa.getCertSN());
                        userRequest.setSm2CertSn(cert_sm2.getCertSN());
                        userRequest.setBindSeal("1");
                        setPresenter(userPresenter);
                    } else {

                        reqeuestcode = 46;
                        if (userPresenter == null) {
                            userPresenter = new UserPresenterImpl();
                        }
                        userRequest = new GmcUserBean();
                        userRequest.setCertSN(cert_sm2.getCertSN());
                        setPresenter(userPresenter);
                    }

                } else if (signatureModel.equals("ssmSingle")) {
                    // Single mode needs a tapped certificate and sends request 52 with that
                    // certificate's serial.
                    if (certDan == null) {
                        showMessage(this, "请选择一张证书", false);
                        return;
                    }
                    reqeuestcode = 52;
                    if (userPresenter == null) {
                        userPresenter = new UserPresenterImpl();
                    }
                    userRequest = new GmcUserBean();
                    userRequest.setCertSn(certDan.getCertSN());
                    setPresenter(userPresenter);
                } else {
                    showMessage(this, "系统异常", true, new DiallogView.DialogDiaListener() {
                        @Override
                        public void setOnClickListener(int position, String code) {
                            closeActivity(SealSignatureManagementActivity.class);
                        }
                    });
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWindow();
        setContentView(R.layout.activity_seal_signature_management);
        initStatusBar();

        addActivity(this);

        initView();
        setHaveCerts();
    }

    /**
     * Turns the list sizes into the status strings, fills the RecyclerViews that have data, and
     * preselects a mode. Example: with 0 RSA and 2 SM2 entries, rsazhuangtai becomes "2" and no
     * double list is built.
     */
    private void setHaveCerts() {
        ischeckeds = new ArrayList<>();
        //设置双签项目的集合
        rsaCheckeds = new ArrayList<>();
        sm2Checkeds = new ArrayList<>();
        if (cerListShuangRsa.size() == 0 && cerListShuangsm2.size() == 0) {
            rsazhuangtai = "1";
        } else if (cerListShuangRsa.size() == 0 && cerListShuangsm2.size() > 0) {
            rsazhuangtai = "2";
        } else if (cerListShuangRsa.size() > 0 && cerListShuangsm2.size() == 0) {
            rsazhuangtai = "3";
        } else {
            rv_ssm_sm2.setVisibility(View.VISIBLE);
            tv_sm2_title.setVisibility(View.VISIBLE);
            rv_ssm_rsa.setVisibility(View.VISIBLE);
            tv_rsa_title.setVisibility(View.VISIBLE);
            setSsmSm2RecycleView();
            setSsmRsaRecycleView();
        }
        //设置单签项目的证书集合
        //判断单签项目有没有证书
        if (cerListDan.size() == 0) {
            danZhuangTai = "1";
        } else {
            // Every single row starts unchecked, so certDan stays null until the user taps one.
            for (int i = 0; i < cerListDan.size(); i++) {
                if (i == 0) ischeckeds.add(false);
                else    ischeckeds.add(false);
            }

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            rv_ssm_singlecert.setLayoutManager(linearLayoutManager);
            SealSignatureAdaption adaption = new SealSignatureAdaption(this, ischeckeds, cerListDan);
            adaption.setOnSealClickListener(new SealSignatureAdaption.SealCertClickListener() {
                @Override
                public void onCertSelected(UserGmcCertBean.CertBean listBean, View view) {
                    certDan = listBean;
                }
            });
            rv_ssm_singlecert.setAdapter(adaption);
        }
        // When any double list is empty, single mode is preselected, even if the single list is
        // empty too. When both double lists have entries, double mode is preselected.
        if (rsazhuangtai.equals("1") || rsazhuangtai.equals("2") || rsazhuangtai.equals("3")) {
            //没有双签的证书
            rl_ssmSinglevalue.setBackgroundResource(R.drawable.sharesweepadsel);
            iv_ssmSingletype.setVisibility(View.VISIBLE);
            rl_ssmDoublevalue.setBackgroundResource(R.drawable.sharesapplydefault);
            iv_ssmdoubletype.setVisibility(View.GONE);
            sv_ssm.setVisibility(View.GONE);
            llssmsingle.setVisibility(View.VISIBLE);
            signatureModel = "ssmSingle";
        } else {
            rl_ssmSinglevalue.setBackgroundResource(R.drawable.sharesapplydefault);
            iv_ssmSingletype.setVisibility(View.GONE);
            rl_ssmDoublevalue.setBackgroundResource(R.drawable.sharesweepadsel);
            iv_ssmdoubletype.setVisibility(View.VISIBLE);
            sv_ssm.setVisibility(View.VISIBLE);
            llssmsingle.setVisibility(View.GONE);
            signatureModel = "ssmDouble";
        }
        // When neither mode has usable certificates, a dialog is shown and any of its buttons
        // closes the screen.
        if (rsazhuangtai.equals("1") || rsazhuangtai.equals("2") || rsazhuangtai.equals("3")) {
            if (danZhuangTai.equals("1")) {
                showMessage(this, "本设备上没有符合条件的证书，请您申请印章单双签项目RSA、SM2算法的证书", true, new DiallogView.DialogDiaListener() {
                    @Override
                    public void setOnClickListener(int position, String code) {
                        closeActivity(SealSignatureManagementActivity.class);
                    }
                });
            }
        }
    }

    /**
     * 设置印章管理SM2算法
     */
    private void setSsmSm2RecycleView() {
        sm2Checkeds = new ArrayList<>();
        if (cerListShuangsm2.size() != 1 || StringUtils.isEmpty(cerListShuangsm2.get(0).getDoubleSignCertSn())) {
            for (int i = 0; i < cerListShuangsm2.size(); i++) {
                if (i == 0) sm2Checkeds.add(false);
                else    sm2Checkeds.add(false);
            }
        } else {
            for (int i = 0; i < cerListShuangsm2.size(); i++) {
                if (i == 0) {
                    cert_sm2 = cerListShuangsm2.get(i);
                    sm2Checkeds.add(true);
                } else    sm2Checkeds.add(false);
            }
        }

        // Horizontal layout, so the certificates scroll sideways in a single row.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_ssm_sm2.setLayoutManager(linearLayoutManager);
        SealSignatureAdaption adaption = new SealSignatureAdaption(this, sm2Checkeds, cerListShuangsm2);
        // A tap replaces cert_sm2 with the tapped entry. Which rows appear checked is the
        // adapter's business.
        adaption.setOnSealClickListener(new SealSignatureAdaption.SealCertClickListener() {
            @Override
            public void onCertSelected(UserGmcCertBean.CertBean listBean, View view) {
                cert_sm2 = listBean;
            }
        });
        rv_ssm_sm2.setAdapter(adaption);
    }

    /**
     * 设置印章管理的Rsa证书集合的方法
     *
     */
    private void setSsmRsaRecycleView() {
        rsaCheckeds = new ArrayList<>();
        if (cerListShuangRsa.size() != 1 || StringUtils.isEmpty(cerListShuangRsa.get(0).getDoubleSignCertSn())) {
            for (int i = 0; i < cerListShuangRsa.size(); i++) {
                if (i == 0) rsaCheckeds.add(false);
                else    rsaCheckeds.add(false);
            }
        } else {
            for (int i = 0; i < cerListShuangRsa.size(); i++) {
                if (i == 0) {
                    cert_rsa = cerListShuangRsa.get(i);
                    rsaCheckeds.add(true);
                } else    rsaCheckeds.add(false);
            }
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_ssm_rsa.setLayoutManager(linearLayoutManager);
        SealSignatureAdaption adaption = new SealSignatureAdaption(this, rsaCheckeds, cerListShuangRsa);
        adaption.setOnSealClickListener(new SealSignatureAdaption.SealCertClickListener() {
            @Override
            public void onCertSelected(UserGmcCertBean.CertBean listBean, View view) {
                cert_rsa = listBean;
            }
        });
        rv_ssm_rsa.setAdapter(adaption);
    }

    /**
     * Gives the presenter this activity to use as its Context.
     */
    @Override
    public Context getContext2() {
        return this;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        closeActivity(SealSignatureManagementActivity.class);
    }

    @Override
    public void setPresenter(UserContract.UserPresenter userPresenter) {
        showLoading(this);
        userPresenter.request(reqeuestcode, this, userRequest);
        addPresenter(userPresenter);
        userPresenter.attachView(this);
    }

    @Override
    public void showResult(GmcUserBackBean result, String errorMsg) {
        hideLoading();
        // For these error codes the dialog button clears the stored "gmctoken" preference, opens
        // the login screen, and closes both MoreFunctionsActivity and this screen.
        if (errorMsg.equals("1104") || errorMsg.equals("1105") || errorMsg.equals("1121") || errorMsg.equals("1123")||errorMsg.equals("1008")) {
            //这些错误码时清除token并回到登录页面
            showMessage(this, result.getResultMessage(), true, new DiallogView.DialogDiaListener() {
                @Override
                public void setOnClickListener(int position, String code) {
                    PrefsUtil.putString2(SealSignatureManagementActivity.this, "gmctoken", "");
                    startActivity(new Intent(SealSignatureManagementActivity.this, UserLoginActivity.class));
                    closeActivity(MoreFunctionsActivity.class);
                    closeActivity(SealSignatureManagementActivity.class);
                }
            });

            return;
        }
        // With no result object, the error string itself is shown as the message.
        if (result == null) {
            showMessage(this, errorMsg, false, null);
            return;
        }
        // Binding response. Result codes 0 and 1003 both count as success. On success
        // NetConfig.serial is set to "refresh" and MoreFunctionsActivity is closed. In double mode
        // each certificate gets the other's serial as its paired serial, and each list is cut down
        // to the chosen certificate alone. The rebuilt RecyclerViews therefore preselect them, and
        // request 46 is then sent with the SM2 serial.
        if (reqeuestcode == 45) {
            reqeuestcode = 0;
            if (result.getResultCode() == 0 || result.getResultCode() == 1003) {
                NetConfig.serial = "refresh";
                closeActivity(MoreFunctionsActivity.class);
                if (!signatureModel.equals("ssmSingle")) {
                    cert_sm2.setDoubleSignCertSn(cert_rsa.getCertSN());
                    cert_rsa.setDoubleSignCertSn(cert_sm2.getCertSN());
                    cerListShuangRsa.clear();
                    cerListShuangsm2.clear();
                    cerListShuangRsa.add(cert_rsa);
                    cerListShuangsm2.add(cert_sm2);
                    setSsmSm2RecycleView();
                    setSsmRsaRecycleView();
                }
                reqeuestcode = 46;
                if (userPresenter == null) {
                    userPresenter = new UserPresenterImpl();
                }
                userRequest = new GmcUserBean();
                userRequest.setCertSN(cert_sm2.getCertSN());
                setPresenter(userPresenter);
            } else {
                showMessage(SealSignatureManagementActivity.this, "绑定证书失败:" + result.getResultMessage(), false);

            }

            return;
        }


        // Paired-certificate response. Result code 2040 and missing data both show a service
        // error. With code 0, the data object is turned back into JSON with Gson and parsed as a
        // list of DoubleSignCertBean.
        if (reqeuestcode == 46) {
            reqeuestcode = 0;
            if (result.getResultCode() == 2040) {
                showMessage(SealSignatureManagementActivity.this, "服务异常", false);
                return;
            }
            if (result.getResultCode() == 0) {
                if (result.getData() != null && !result.getData().equals("")) {
                    Gson gson = new Gson();
                    //实现json 类转实体
                    String json = gson.toJson(result.getData());
                    String cert_rsa_n = "";
                    String cert_sm2_n = "";
                    String containerName2 = "";
                    Gson gson1 = new Gson();
                    List<DoubleSignCertBean> doubleSignCertbean = gson1.fromJson(json, new TypeToken<List<DoubleSignCertBean>>() {
                    }.getType());
                    // Exactly two entries are required. Algorithm "1" supplies the RSA certificate
                    // string; algorithm "2" supplies the SM2 string and the container name. If
                    // both entries share one algorithm, the other string stays empty.
                    if (doubleSignCertbean != null && doubleSignCertbean.size() == 2) {
                        for (DoubleSignCertBean doubleSignCertBean : doubleSignCertbean) {
                            if (doubleSignCertBean.getCertAlg().equals("1")) {
                                cert_rsa_n = doubleSignCertBean.getCert();
                            } else if (doubleSignCertBean.getCertAlg().equals("2")) {
                                cert_sm2_n = doubleSignCertBean.getCert();
                                containerName2 = doubleSignCertBean.getContainerName();
                            }
                        }
                        Logger2.error("签章", "userId:" + NetConfig.tokenKey + "   userName:" + containerName2 + "   rsaCert:" + cert_rsa_n + "    sm2Cert:" + cert_sm2_n);
                        // Unless the SM2 certificate's SealBindType is "2", NetConfig.serial is
                        // set to "refresh" and MoreFunctionsActivity is closed.
                        if (StringUtils.isEmpty(cert_sm2.getSealBindType()) || !cert_sm2.getSealBindType().equals("2")) {
                            NetConfig.serial = "refresh";
                            closeActivity(MoreFunctionsActivity.class);
                        }
                        // DjManager's static credentials are copied from NetConfig before
                        // sealManager is called. The token key is passed twice, and the two
                        // certificate strings follow.
                        DjManager.appId = NetConfig.appName;
                        DjManager.appSecret = NetConfig.appSecret;
                        DjManager.sealManager(this, NetConfig.serverUrlMain, NetConfig.tokenKey, NetConfig.tokenKey, cert_rsa_n, cert_sm2_n);
                    } else {
                        showMessage(SealSignatureManagementActivity.this, "服务异常", false);
                    }


                } else {
                    showMessage(SealSignatureManagementActivity.this, "服务异常", false);
                }
            } else {
                showMessage(SealSignatureManagementActivity.this, result.getResultMessage(), false);
            }

            return;
        }
        // 单签项目：导出本地证书后进入印章管理
        if (reqeuestcode == 52) {
            reqeuestcode = 0;
            if (result.getResultCode() == 0) {
                if (StringUtils.isEmpty(certDan.getSealBindType()) || !certDan.getSealBindType().equals("1")) {
                    NetConfig.serial = "refresh";
                    closeActivity(MoreFunctionsActivity.class);
                }
                DjManager.appId = NetConfig.appName;
                DjManager.appSecret = NetConfig.appSecret;
                // The loading indicator is shown again because showResult already hid it and
                // exportCert reports back later through a callback.
                showLoading(SealSignatureManagementActivity.this);
                SafeBoxManager.getInstance().exportCert(this, GMCusername, certDan.getContainerName(), true, new ResultCallBack() {
                    @Override
                    public void onResult(CCITResultVo result) {
                        // The export result is handled through runOnUiThread because it updates
                        // dialogs and starts sealManager. Algorithm "1" passes the exported
                        // certificate as the RSA argument with an empty SM2 argument; "2" does the
                        // reverse. Any other algorithm value shows an error.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideLoading();
                                if (result.getResultCode() == 0) {
                                    if (certDan.getCertAlg() != null && certDan.getCertAlg().equals("1")) {
                                        DjManager.sealManager(SealSignatureManagementActivity.this, NetConfig.serverUrlMain, NetConfig.tokenKey, NetConfig.tokenKey, result.getSignCert(), "");
                                    } else if (certDan.getCertAlg() != null && certDan.getCertAlg().equals("2")) {
                                        DjManager.sealManager(SealSignatureManagementActivity.this, NetConfig.serverUrlMain, NetConfig.tokenKey, NetConfig.tokenKey, "", result.getSignCert());
                                    } else {
                                        showMessage(SealSignatureManagementActivity.this, "证书算法异常", false);
                                    }
                                } else {
                                    showMessage(SealSignatureManagementActivity.this, result.getResultMsg(), false);
                                }
                            }
                        });
                    }
                });

            } else {
                showMessage(SealSignatureManagementActivity.this, result.getResultMessage(), false);
            }
            return;
        }
        // 申请证书信息
        if (reqeuestcode == 35) {
            reqeuestcode = 0;
            if (result.getData() != null && !result.getData().equals("")) {
                Gson gson = new Gson();
                //实现json 类转实体
                String json = gson.toJson(result.getData());
                ApplyCertModel.UserBean userbean = gson.fromJson(json, ApplyCertModel.UserBean.class);
                String verifiedStatus = userbean.getVerifiedStatus();
                NetConfig.realNameDone = "";
                Intent intent = new Intent(this, ApplycCertiFicateActivity.class);
                intent.putExtra("GMCusername", GMCusername);
                startActivity(intent);
            } else {
                showMessage(SealSignatureManagementActivity.this, "服务异常", false);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        closeActivity(SealManagerActivity.class);
        closeActivity(CreateSignActivity.class);
    }
}
