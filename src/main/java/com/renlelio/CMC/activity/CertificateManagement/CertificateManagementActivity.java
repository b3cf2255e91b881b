/*
 * Shows one certificate passed in by intent, with its name, issuer code, project, nature, type,
 * algorithm, serial number and validity, under a grid of actions for it. The grid shows four
 * lifecycle actions, plus a seal action when the certificate's project seal type is "1" or "2".
 * Update, delay and revoke are blocked while the certificate's container is the PIN-free one or
 * its status is "4"; otherwise they hand the certificate to another screen and finish this one.
 * Unlock checks PIN-free containers through SafeBoxManager before it offers the unlock dialog.
 * Seal binding sets requestCode and gmcUserBean, sends them through setPresenter, and reads the
 * reply in showResult according to that code.
 */
package com.renlelio.CMC.activity.CertificateManagement;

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
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renlelio.CMC.R;
import com.renlelio.CMC.activity.baseActivityMvp.bean.DoubleSignCertBean;
import com.renlelio.CMC.activity.baseActivityMvp.bean.GmcUserBackBean;
import com.renlelio.CMC.activity.baseActivityMvp.bean.GmcUserBean;
import com.renlelio.CMC.activity.baseActivityMvp.bean.UserGmcCertBean;
import com.renlelio.CMC.activity.findpassword.FindPasswordActivity;
import com.renlelio.CMC.activity.home.HomeActivity;
import com.renlelio.CMC.activity.invoicedetails.InvoiceDetailsActivity;
import com.renlelio.CMC.activity.morefunctions.ManagementFeatureAdaption;
import com.renlelio.CMC.activity.sweep.SweepActivity;
import com.renlelio.CMC.activity.updatecertificate.UpdateCertificateActivity;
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
import java.util.Map;

/**
 * 证书管理
 */
public class CertificateManagementActivity extends BaseActivity implements View.OnClickListener, UserContract.UserView<GmcUserBackBean> {

    // 定义双击时间
    private static long lastClickTime = 0L;

    // 获取基本控件
    private ImageView iv_barImage, iv_background, fv_glpic, iv_barPicture;
    /**
     * Labels filled once by initData from certBean; several field names do not match the view ids
     * they are bound to in initView.
     */
    private TextView tv_barText, tv_CertInformation, tv_CertificateWarning, tv_cm_certtype,
            tv_cm_certalg, tv_cm_sn, tv_CertSignatureAlgorithm,
            tv_CertificateIssuer, tv_cmTemplate, tv_cm_certbusinessid;
    private Button bt_cm_details;
    private RecyclerView rv_cmFunction;
    private View view_cm, view_cm1, view_cm2;
    private RelativeLayout rl_bar, rl_cm_certbusinessid;

    // 传递参数
    private UserGmcCertBean.CertBean certBean;
    private String GMCusername;
    /**
     * Every certificate of the user, passed in as "cerlist"; the seal and unlock actions scan it,
     * and it is forwarded when seal binding moves to the scan screen.
     */
    private ArrayList<UserGmcCertBean.CertBean> certlist;

    // 功能列表
    private ArrayList<String> functionList;
    /**
     * Icon resource ids, kept parallel to functionList, so entry i of each list describes grid
     * cell i.
     */
    private ArrayList<Integer> imgId;

    // 网络请求
    private UserPresenterImpl gmcUserPresenter;
    /**
     * Selects how showResult reads the next reply: 46 for double-sign seal binding, 52 for
     * single-sign; setPresenter sends it as the request code.
     */
    private int requestCode;
    /**
     * Request body built just before each seal request; it carries only the current certificate's
     * serial number.
     */
    private GmcUserBean gmcUserBean;

    /**
     * Order matters: the layout must be set before initView looks up views, initView reads the
     * intent extras that initData needs, and initData builds the lists that initRecyclerViewClick
     * passes to the adapter.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWindow();
        setContentView(R.layout.activity_certificate_management);

        initStatusBar();
        // 初始化页面
        initView();
        // 初始化数据
        initData();
        initRecyclerViewClick();
    }

    /**
     * 初始化页面
     */
    private void initView() {
        iv_barImage = findViewById(R.id.iv_bar_icon);
        iv_barImage.setOnClickListener(this);
        tv_barText = findViewById(R.id.tv_bar_title);
        iv_barPicture = findViewById(R.id.iv_bar_picture);
        rl_bar = findViewById(R.id.rl_bar);
        tv_CertInformation = findViewById(R.id.tv_cm_ou);
        tv_CertificateWarning = findViewById(R.id.tv_cm_cn);
        tv_CertificateIssuer = findViewById(R.id.tv_cm_issuedby);
        tv_CertSignatureAlgorithm = findViewById(R.id.tv_cm_periodvalidity);
        tv_cm_certtype = findViewById(R.id.tv_cm_certtype);
        tv_cm_certalg = findViewById(R.id.tv_cm_certalg);
        rv_cmFunction = findViewById(R.id.rv_cmfunction);
        iv_barImage.setImageResource(R.mipmap.ico_arrow_hdw);
        tv_cm_sn = findViewById(R.id.tv_cm_sn);
        bt_cm_details = findViewById(R.id.bt_cm_details);
        bt_cm_details.setOnClickListener(this);
        tv_barText.setText("证书管理");
        tv_barText.setTextColor(getResources().getColor(R.color.white));
        iv_barPicture.setVisibility(View.GONE);

        // 获取页面传值
        Intent intent = this.getIntent();
        GMCusername = intent.getStringExtra("GMCusername");
        // initData uses certBean without a null check, so the launching intent must carry a "cer"
        // extra.
        certBean = intent.getParcelableExtra("cer");
        // The unlock and seal actions loop over this list without a null check, so those actions
        // need "cerlist" to be present.
        certlist = intent.getParcelableArrayListExtra("cerlist");
        iv_background = findViewById(R.id.iv_cm_background);
        fv_glpic = findViewById(R.id.iv_cm_glpic);
        tv_cmTemplate = findViewById(R.id.tv_cm_Template);
        view_cm = findViewById(R.id.view_cm);
        view_cm1 = findViewById(R.id.view_cm1);
        tv_cm_certbusinessid = findViewById(R.id.tv_cm_certbusinessid);
        view_cm2 = findViewById(R.id.view_cm2);
        rl_cm_certbusinessid = findViewById(R.id.rl_cm_certbusinessid);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // 列表功能显示
        functionList = new ArrayList<String>();
        imgId = new ArrayList<>();
        // The first four entries are fixed at grid positions 0 to 3; onItemClick relies on this
        // order.
        functionList.add("证书更新");
        functionList.add("证书延期");
        functionList.add("解锁证书");
        functionList.add("证书废除");
        imgId.add(R.mipmap.ico_gl_04);
        imgId.add(R.mipmap.ico_gl_05);
        imgId.add(R.mipmap.ico_gl_14);
        imgId.add(R.mipmap.ico_gl_13);

        // A fifth cell, position 4, exists only for seal type "1" or "2"; both variants share one
        // icon, and any other value leaves the grid at four cells.
        if (!StringUtils.isEmpty(certBean.getProjectSealType())) {
            if (certBean.getProjectSealType().equals("1")) {
                functionList.add("单签印章");
                imgId.add(R.mipmap.ico_shuang);
            } else if (certBean.getProjectSealType().equals("2")) {
                functionList.add("双签印章");
                imgId.add(R.mipmap.ico_shuang);
            }
        }

        // 证书名称
        Map cerSubMap = CommonUtil.parseParams(certBean.getCertDN());
        // CommonUtil.parseParams turns the distinguished name into a map, and the CN entry is read
        // from it; a missing CN shows the bare label.
        String CN = (String) cerSubMap.get("CN");
        if (StringUtils.isEmpty(CN)) {
            tv_CertificateWarning.setText("证书名称（CN）：");
        } else {
            try {
                // CN is split on "@". When its first part starts with "1", the second and third
                // parts are joined and masked, and the first part is shown as is. For "1x@A@B",
                // the text is "1x@" followed by the masked "AB".
                String[] cnArr = CN.split("@");
                String CNNumber = cnArr[0];
                String isAuth = CNNumber.substring(0, 1);
                if (isAuth.equals("1")) {
                    String realName = CommonUtil.maskSensitiveText(cnArr[1] + cnArr[2]);
                    tv_CertificateWarning.setText("证书名称（CN）：" + cnArr[0] + "@" + realName);
                } else {
                    tv_CertificateWarning.setText("证书名称（CN）：" + CN);
                }
            } catch (Exception e) {
                // Any parse failure lands here, for example a CN with fewer than three "@" parts
                // whose first part starts with "1", or a CN that starts with "@" so substring(0,
                // 1) fails on an empty string. Both fall back to masking the whole CN.
                tv_CertificateWarning.setText("证书名称（CN）：" + CommonUtil.maskName(CN));
            }

        }

        tv_CertInformation.setText("证书签发机构编码：" + certBean.getCertOU());
        tv_cmTemplate.setText("项目名称：" + certBean.getTemplateName());
        // User type "1" is shown as a personal certificate; any other value is shown as an
        // enterprise certificate.
        if (certBean.getUserType().equals("1")) {
            tv_CertificateIssuer.setText("证书性质：个人证书");
        } else {
            tv_CertificateIssuer.setText("证书性质：企业证书");
        }

        String certType = certBean.getCertType();
        // Type "3" is named by algorithm: "1" gives the sign-and-encrypt single certificate, "2"
        // gives the sign-only single certificate. With any other algorithm, the type label keeps
        // its layout text.
        if (certBean.getCertAlg() != null && certBean.getCertAlg().equals("1")) {
            if (certType.equals("3")) {
                tv_cm_certtype.setText("证书类型：签名加密单证书");
            }
        } else if (certBean.getCertAlg() != null && certBean.getCertAlg().equals("2")) {
            if (certType.equals("3")) {
                tv_cm_certtype.setText("证书类型：签名单证书");
            }
        }
        // Types "1" and "2" are labelled regardless of algorithm; this runs after the type "3"
        // branch and does not overlap with it.
        if (certType.equals("1")) {
            tv_cm_certtype.setText("证书类型：签名证书");
        } else if (certType.equals("2")) {
            tv_cm_certtype.setText("证书类型：加密证书");
        }
        // Algorithm "1" is shown as RSA and "2" as SM2; a null or other value hides the label.
        if (certBean.getCertAlg() != null && certBean.getCertAlg().equals("1")) {
            tv_cm_certalg.setText("证书算法：RSA");
        } else if (certBean.getCertAlg() != null && certBean.getCertAlg().equals("2")) {
            tv_cm_certalg.setText("证书算法：SM2");
        } else {
            tv_cm_certalg.setVisibility(View.GONE);
        }

        tv_cm_sn.setText("证书序列号：" + certBean.getCertSN());

        tv_CertSignatureAlgorithm.setText("证书有效期开始：" + certBean.getNotBefore() + "\n证书有效期截止：" + certBean.getNotAfter());
    }

    /**
     * 初始化功能列表
     */
    private void initRecyclerViewClick() {
        // 创建布局管理器
        rv_cmFunction.setLayoutManager(new GridLayoutManager(this, 4));
        // 创建适配器，并绑定数据
        ManagementFeatureAdaption giAdapter;

        // The grid has four columns, so the optional seal cell opens a second row.
        giAdapter = new ManagementFeatureAdaption(this, functionList, imgId);
        rv_cmFunction.setAdapter(giAdapter);
        // 绑定点击事件
        giAdapter.setClickListener(new ManagementFeatureAdaption.ManagementFeatureClickListener() {
            // Positions follow the order of functionList: 0 update, 1 delay, 2 unlock, 3 revoke, 4
            // seal.
            @Override
            public void onItemClick(int position, View view) {
                // 防抖动代码
                if (0 == lastClickTime) {
                    // Debounce shared with onClick through the static lastClickTime. The first
                    // click only records the time. A click 300 ms after the last accepted one is
                    // dropped and leaves the time unchanged; one 600 ms after is handled and
                    // becomes the new reference.
                    lastClickTime = System.currentTimeMillis();
                } else {
                    long currentTimeMillis = System.currentTimeMillis();
                    long deltaTime = currentTimeMillis - lastClickTime;
                    if (500 > deltaTime)
                        return;
                    else
                        lastClickTime = currentTimeMillis;
                }
                if (position == 0) {
                    // NetConfig.pinCode and NetConfig.phone are compared with container names; a
                    // match means this certificate is the PIN-free one, and lifecycle actions are
                    // refused.
                    if (NetConfig.pinCode.equals(certBean.getContainerName()) || NetConfig.phone.equals(certBean.getContainerName())) {
                        showMessage(CertificateManagementActivity.this, "在免PIN设置有效时间内，不能进行证书生命周期的操作", false);
                        return;
                    }

                    // Status "4" is treated as expired by the message shown here, and it blocks
                    // the action.
                    if (certBean.getCertStatus().equals("4")) {
                        showMessage(CertificateManagementActivity.this, "证书已过期，不能进行证书生命周期的操作", false);
                        return;
                    }

                    Intent intent = new Intent(CertificateManagementActivity.this, UpdateCertificateActivity.class);
                    intent.putExtra("GMCusername", GMCusername);
                    intent.putExtra("cer", certBean);
                    startActivity(intent);
                    // This screen finishes after handing off, so the next screen gets the only
                    // live copy of the certificate extra.
                    finish();
                } else if (position == 1) {
                    if (NetConfig.pinCode.equals(certBean.getContainerName()) || NetConfig.phone.equals(certBean.getContainerName())) {
                        showMessage(CertificateManagementActivity.this, "在免PIN设置有效时间内，不能进行证书生命周期的操作", false);
                        return;
                    }

                    if (certBean.getCertStatus().equals("4")) {
                        showMessage(CertificateManagementActivity.this, "证书已过期，不能进行证书生命周期的操作", false);
                        return;
                    }

                    // Delay and revoke share SweepActivity; the "sweepvalue" extra tells it which
                    // operation to run.
                    Intent intent = new Intent(CertificateManagementActivity.this, SweepActivity.class);
                    intent.putExtra("sweepvalue", "certificatedelay");
                    intent.putExtra("GMCusername", GMCusername);
                    intent.putExtra("cer", certBean);
                    startActivity(intent);
                    finish();
                } else if (position == 2) {
                    // Unlock has no PIN-free or status guard here; unlockCertificate does its own
                    // checks.
                    unlockCertificate();
                } else if (position == 3) {

                    if (NetConfig.pinCode.equals(certBean.getContainerName()) || NetConfig.phone.equals(certBean.getContainerName())) {
                        showMessage(CertificateManagementActivity.this, "在免PIN设置有效时间内，不能进行证书生命周期的操作", false);
                        return;
                    }

                    if (certBean.getCertStatus().equals("4")) {
                        showMessage(CertificateManagementActivity.this, "证书已过期，不能进行证书生命周期的操作", false);
                        return;
                    }

                    Intent intent = new Intent(CertificateManagementActivity.this, SweepActivity.class);
                    intent.putExtra("sweepvalue", "certificateabolition");
                    intent.putExtra("GMCusername", GMCusername);
                    intent.putExtra("cer", certBean);
                    startActivity(intent);
                    finish();
                } else if (position == 4) {

                    // Seal binding checks only the status "4" guard; a PIN-free container does not
                    // block it.
                    if (certBean.getCertStatus().equals("4")) {
                        showMessage(CertificateManagementActivity.this, "证书已过期，不能进行签章的操作", false, null);
                        return;
                    }

                    List<UserGmcCertBean.CertBean> SM2baohanlistcertlist = new ArrayList<>();
                    List<UserGmcCertBean.CertBean> SMlistcertlist = new ArrayList<>();
                    // Collects the double-sign serials already held by usable signing certificates
                    // of double-sign projects; the check at the end of this branch uses it.
                    List<String> doubleSignCertSnList = new ArrayList<>();

                    List<UserGmcCertBean.CertBean> containerSM2certList = certlist;
                    for (int i = 0; i < certlist.size(); i++) {
                        // This local certBean hides the field only inside the loop; after the
                        // loop, certBean again means the certificate shown on this screen.
                        UserGmcCertBean.CertBean certBean = containerSM2certList.get(i);
                        if (!certBean.getType().equals("1")) {
                            continue;
                        }

                        // Statuses "5", "3" and "4" are skipped, as are entries whose type is not
                        // "1" and those with no double-sign serial.
                        if (certBean.getCertStatus().equals("5") || certBean.getCertStatus().equals("3") || certBean.getCertStatus().equals("4")) {
                            continue;
                        }

                        if (StringUtils.isEmpty(certBean.getDoubleSignCertSn())) {
                            continue;
                        }

                        String certType = certBean.getCertType();
                        // Only double-sign projects count, and only for algorithm "1" or "2" with
                        // certificate type "1" or "3".
                        if (certBean.getProjectSealType().equals("2")) {
                            if (certBean.getCertAlg() != null && certBean.getCertAlg().equals("1")) {
                                if (certType.equals("1") || certType.equals("3")) {
                                    SM2baohanlistcertlist.add(certBean);
                                    doubleSignCertSnList.add(certBean.getDoubleSignCertSn());
                                }
                            } else if (certBean.getCertAlg() != null && certBean.getCertAlg().equals("2")) {
                                if (certType.equals("1") || certType.equals("3")) {
                                    SMlistcertlist.add(certBean);
                                    doubleSignCertSnList.add(certBean.getDoubleSignCertSn());
                                }
                            }
                        }
                    }

                    // An existing seal bind type takes priority over the project seal type. "1"
                    // sends the single-sign request (52) and "2" the double-sign request (46);
                    // each returns at once.
                    String sealBindType = certBean.getSealBindType();
                    if (!StringUtils.isEmpty(sealBindType) && certBean.getSealBindType().equals("1")) {
                        // 单签证书调用印章接口
                        requestCode = 52;
                        // The presenter is created once and reused across later seal requests.
                        if (gmcUserPresenter == null) {
                            gmcUserPresenter = new UserPresenterImpl();
                        }
                        gmcUserBean = new GmcUserBean();
                        gmcUserBean.setCertSn(certBean.getCertSN());
                        // requestCode and gmcUserBean must be set before this call, because
                        // setPresenter sends them.
                        setPresenter(gmcUserPresenter);
                        return;
                    } else if (!StringUtils.isEmpty(sealBindType) && certBean.getSealBindType().equals("2")) {
                        // 双签证书调用印章接口
                        requestCode = 46;
                        if (gmcUserPresenter == null) {
                            gmcUserPresenter = new UserPresenterImpl();
                        }
                        gmcUserBean = new GmcUserBean();
                        gmcUserBean.setCertSN(certBean.getCertSN());
                        setPresenter(gmcUserPresenter);
                        return;
                    }

                    // Without a bind type, the project seal type decides: "1" sends the
                    // single-sign request.
                    if (certBean.getProjectSealType().equals("1")) {
                        // 单签证书调用印章接口
                        requestCode = 52;
                        if (gmcUserPresenter == null) {
                            gmcUserPresenter = new UserPresenterImpl();
                        }
                        gmcUserBean = new GmcUserBean();
                        gmcUserBean.setCertSn(certBean.getCertSN());
                        setPresenter(gmcUserPresenter);
                        return;

                    } else if (certBean.getProjectSealType().equals("2")) {
                        // A double-sign request is sent only when no usable double-sign serial was
                        // found, or when this certificate's own serial is among them. Otherwise
                        // another certificate already holds the binding.
                        if (doubleSignCertSnList.size() == 0 || doubleSignCertSnList.contains(certBean.getDoubleSignCertSn())) {

                            requestCode = 46;
                            if (gmcUserPresenter == null) {
                                gmcUserPresenter = new UserPresenterImpl();
                            }
                            gmcUserBean = new GmcUserBean();
                            gmcUserBean.setCertSN(certBean.getCertSN());
                            setPresenter(gmcUserPresenter);
                        } else {
                            showMessage(CertificateManagementActivity.this, "已存在绑定签章的证书", false);
                        }

                    } else {
                        // Any project seal type other than "1" or "2", including empty, cannot be
                        // bound.
                        showMessage(CertificateManagementActivity.this, "该证书无法绑定签章", false);
                    }
                }
            }
        });
    }

    /**
     * 解锁证书
     */
    private void unlockCertificate() {
        // 校验免密设置是否失效
        if (NetConfig.pinCode.equals("") && NetConfig.phone.equals("")) {
            // When neither a PIN-free container name nor a phone one is set, the unlock warning
            // appears straight away.
            showUnlockWarningDialog();
            return;
        }

        // 筛选免PIN设置的证书容器
        List<String> certContainList = new ArrayList<>();
        // Gathers the container names of usable signing certificates, those of type "1", status
        // "1", "01" or "42" and certificate type "1" or "3", whose container matches either
        // PIN-free name.
        List<UserGmcCertBean.CertBean> containerSM2certList = certlist;
        UserGmcCertBean.CertBean certBeanCompare;
        for (int i = 0; i < certlist.size(); i++) {
            certBeanCompare = containerSM2certList.get(i);
            if (certBeanCompare.getContainerName().equals(NetConfig.pinCode) || certBeanCompare.getContainerName().equals(NetConfig.phone)) {
                if (!certBeanCompare.getType().equals("1")) {
                    continue;
                }

                if (certBeanCompare.getCertStatus().equals("1") || certBeanCompare.getCertStatus().equals("01") || certBeanCompare.getCertStatus().equals("42")) {
                    if ((certBeanCompare.getCertType().equals("1") || certBeanCompare.getCertType().equals("3"))) {
                        certContainList.add(certBeanCompare.getContainerName());
                    }
                }
            }
        }

        // Verification goes ahead only for one or two matches; zero or more than two go straight
        // to the unlock warning.
        if (certContainList.size() != 2 && certContainList.size() != 1) {
            showUnlockWarningDialog();
            return;
        }

        SafeBoxManager safeBoxManager = SafeBoxManager.getInstance();
        showLoading(this);
        // Asks the safe box to verify the matched containers for this user; the outcome arrives in
        // the callback.
        safeBoxManager.verifyCertList(this, GMCusername, certContainList, new ResultCallBack() {
            @Override
            public void onResult(CCITResultVo result) {
                // runOnUiThread keeps the loading and dialog work on the main thread, whatever
                // thread the callback runs on.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        // A null result, or any code not listed below, falls through to the unlock
                        // warning. Code 0 means a PIN-free setting is still active, so unlock is
                        // refused.
                        if (result == null) {
                            showUnlockWarningDialog();
                            return;
                        }
                        if (result.getResultCode() == 0) {
                            showMessage(CertificateManagementActivity.this, "存在证书设置为免PIN，无法解锁证书", false);
                        } else if (((result.getResultCode() == NetConfig.networkErrorCode) || (result.getResultCode() == NetConfig.networkExceptionCode) || (result.getResultCode() == NetConfig.paramAddFailureCode))) {
                            // Network error, network exception and parameter-add failure codes
                            // share one network message; timeout codes and request or response
                            // parameter errors each get their own.
                            showMessage(CertificateManagementActivity.this, NetConfig.networkErrorMessage, false);
                        } else if ((result.getResultCode() == NetConfig.netTimeoutCode) || (result.getResultCode() == NetConfig.connectTimeoutCode) || (result.getResultCode() == NetConfig.requestTimeoutCode)) {
                            showMessage(CertificateManagementActivity.this, NetConfig.timeoutMessage, false);
                        } else if (result.getResultCode() == NetConfig.requestParamsErrorCode || (result.getResultCode() == NetConfig.responseParamsErrorCode)) {
                            showMessage(CertificateManagementActivity.this, NetConfig.requestFailedMessage, false);
                        } else {
                            showUnlockWarningDialog();
                        }
                    }
                });

            }
        });
    }

    /**
     * 解锁警示框
     */
    private void showUnlockWarningDialog() {
        // The dialog's listener receives "confirm" only when the user accepts; any other content
        // leaves the user on this screen.
        DiallogView diallogView = new DiallogView(this, "解锁证书会导致您的证书无法正常使用，所有未完成的操作请求，都需要重新发起，" +
                "请确认是否继续执行此操作！", new DiallogView.DialogDiaListener() {
            @Override
            public void setOnClickListener(int position, String content) {
                if (content.equals("confirm")) {
                    Intent intent = new Intent(CertificateManagementActivity.this, FindPasswordActivity.class);
                    intent.putExtra("GMCusername", GMCusername);
                    intent.putExtra("type", "unlockdelete");
                    // The unlock screen gets this screen's certificate container, not the
                    // containers checked in unlockCertificate.
                    intent.putExtra("containerName", certBean.getContainerName());
                    startActivity(intent);
                    finish();
                }
            }
        });
        diallogView.show();
    }

    /**
     * Uses the same static debounce as the grid, so a grid tap and a button tap within 500 ms of
     * each other also suppress the second one.
     */
    @Override
    public void onClick(View v) {
        // 防抖动代码
        if (0 == lastClickTime) {
            lastClickTime = System.currentTimeMillis();
        } else {
            long currentTimeMillis = System.currentTimeMillis();
            long deltaTime = currentTimeMillis - lastClickTime;
            if (500 > deltaTime)
                return;
            else
                lastClickTime = currentTimeMillis;
        }
        switch (v.getId()) {
            case R.id.iv_bar_icon:
                // The back icon closes this screen.
                finish();
                break;
            case R.id.bt_cm_details:
                // The details screen opens on top without finishing this one, so going back
                // returns here.
                Intent intent = new Intent(CertificateManagementActivity.this, InvoiceDetailsActivity.class);
                intent.putExtra("GMCusername", GMCusername);
                intent.putExtra("type", "certificate");
                intent.putExtra("containerName", certBean.getContainerName());
                intent.putExtra("certType", certBean.getCertType());
                startActivity(intent);
                break;
            default:
                break;

        }
    }

    /**
     * Each time this screen comes back to the front, the seal management and create-sign screens
     * are closed if they are open.
     */
    @Override
    public void onResume() {
        super.onResume();
        closeActivity(SealManagerActivity.class);
        closeActivity(CreateSignActivity.class);
    }

    @Override
    public void showResult(GmcUserBackBean gmcUserBackBean, String movetype) {
        hideLoading();
        // These move types end the session: the stored "gmctoken" is set to empty, login opens,
        // home closes and this screen finishes once the dialog is answered. This check runs before
        // the null check.
        if (movetype.equals("1104") || movetype.equals("1105") || movetype.equals("1121") || movetype.equals("1123") || movetype.equals("1008")) {
            showMessage(this, gmcUserBackBean.getResultMessage(), true, new DiallogView.DialogDiaListener() {
                @Override
                public void setOnClickListener(int dialogPosition, String dialogContent) {
                    PrefsUtil.putString2(CertificateManagementActivity.this, "gmctoken", "");
                    startActivity(new Intent(CertificateManagementActivity.this, UserLoginActivity.class));
                    closeActivity(HomeActivity.class);
                    finish();
                }
            });
            return;
        }

        // With no reply body, the move type string itself is shown as the message.
        if (gmcUserBackBean == null) {
            showMessage(this, movetype, false);
            return;
        }

        // Reply to the double-sign request. Code 2040 leads to counting existing bindings; any
        // other non-zero code is shown as a message; 0 continues to parse the certificate pair.
        if (requestCode == 46) {
            // 双签绑定证书
            if (gmcUserBackBean.getResultCode() == 2040) {
                // Counts usable signing certificates (type "1", status "1", "01" or "42",
                // certificate type "1" or "3") that carry a double-sign serial, and stops at two.
                List<UserGmcCertBean.CertBean> signingCertList = new ArrayList<>();
                // 统计带有双签证书序列号的有效签名证书，最多统计两个
                List<UserGmcCertBean.CertBean> containerSM2certList = certlist;
                for (int i = 0; i < certlist.size(); i++) {
                    UserGmcCertBean.CertBean certBean = containerSM2certList.get(i);
                    if (certBean.getType().equals("1")) {
                        if (certBean.getCertStatus().equals("1") || certBean.getCertStatus().equals("01") || certBean.getCertStatus().equals("42")) {
                            if ((certBean.getCertType().equals("1") || certBean.getCertType().equals("3"))) {

                                if (!StringUtils.isEmpty(certBean.getDoubleSignCertSn())) {
                                    signingCertList.add(certBean);
                                    if (signingCertList.size() == 2) {
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }

                // With zero or one such certificate, binding moves to the scan screen with the
                // full list; with two, the account is treated as already bound.
                if (signingCertList.size() == 0 || signingCertList.size() == 1) {
                    hideLoading();
                    Intent intent = new Intent(CertificateManagementActivity.this, SweepActivity.class);
                    intent.putExtra("sweepvalue", "signaturebinding");
                    intent.putExtra("GMCusername", GMCusername);
                    intent.putExtra("cer", certBean);
                    intent.putExtra("cerlist", certlist);
                    startActivity(intent);
                    finish();
                } else {
                    showMessage(CertificateManagementActivity.this, "此账户已存在双签证书且不能重复绑定", false);
                }
                return;
            } else if (gmcUserBackBean.getResultCode() != 0) {
                showMessage(this, gmcUserBackBean.getResultMessage(), false);
                return;
            }

            // 解析双签证书
            if (gmcUserBackBean.getData() != null) {
                Object object = gmcUserBackBean.getData();
                // An empty string in the data field is handled like missing data.
                if (!object.equals("")) {
                    // Serialising the untyped data with Gson and parsing it again turns it into a
                    // typed list of DoubleSignCertBean.
                    String dataStr = new Gson().toJson(gmcUserBackBean.getData());
                    List<DoubleSignCertBean> signCertBeanList = new Gson().fromJson(dataStr, new TypeToken<List<DoubleSignCertBean>>() {
                    }.getType());
                    // Exactly two entries are needed. Algorithm "1" supplies the RSA certificate,
                    // and "2" supplies the SM2 certificate and the container name. One entry is
                    // reported as an abnormal double-sign state, and other counts as a service
                    // error.
                    if (signCertBeanList != null && signCertBeanList.size() == 2) {
                        String sm2SSLCert = "";
                        String rsaSSLtCert = "";
                        String containerName = "";
                        for (DoubleSignCertBean doubleSignCertBean : signCertBeanList) {
                            String certAlg = doubleSignCertBean.getCertAlg();
                            if (certAlg.equals("1")) {
                                // rsa 证书
                                rsaSSLtCert = doubleSignCertBean.getCert();
                            } else if (certAlg.equals("2")) {
                                // sm2 证书
                                sm2SSLCert = doubleSignCertBean.getCert();
                                containerName = doubleSignCertBean.getContainerName();
                            }
                        }
                        Logger2.error("签章", "userId:" + NetConfig.tokenKey + "   userName:" + containerName + "   rsaCert:" + rsaSSLtCert + "    sm2Cert:" + sm2SSLCert);
                        // The app id and secret are set on the seal library before sealManager
                        // opens it with the RSA and SM2 certificates. The token key is passed in
                        // both user slots.
                        DjManager.appId = NetConfig.appName;
                        DjManager.appSecret = NetConfig.appSecret;
                        DjManager.sealManager(this, NetConfig.serverUrlMain, NetConfig.tokenKey, NetConfig.tokenKey, rsaSSLtCert, sm2SSLCert);
                    } else if (signCertBeanList != null && signCertBeanList.size() == 1) {
                        // A single entry means only half of the double-sign pair came back.
                        showMessage(this, "双签证书状态异常", false);
                    } else {
                        showMessage(this, "服务异常", false);
                    }
                } else {
                    showMessage(this, "服务异常", false);
                }
            } else {
                showMessage(this, "服务异常", false);
            }
        } else if (requestCode == 52) {
            // 单签绑定证书
            requestCode = 0;
            // Clearing requestCode first means a later reply with no new request matches neither
            // branch. On success, the signing certificate is exported from the safe box before the
            // seal library opens.
            if (gmcUserBackBean.getResultCode() == 0) {
                DjManager.appId = NetConfig.appName;
                DjManager.appSecret = NetConfig.appSecret;
                showLoading(this);
                // The export callback posts its work to the main thread, as in the unlock flow.
                SafeBoxManager.getInstance().exportCert(this, GMCusername, certBean.getContainerName(), true, new ResultCallBack() {
                    @Override
                    public void onResult(CCITResultVo result) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideLoading();
                                if (result.getResultCode() == 0) {
                                    // The exported certificate fills the slot for its algorithm,
                                    // RSA first and SM2 second, with the other slot left empty; a
                                    // null or other algorithm is reported as abnormal.
                                    if (certBean.getCertAlg() != null && certBean.getCertAlg().equals("1")) {
                                        // rsa
                                        DjManager.sealManager(CertificateManagementActivity.this, NetConfig.serverUrlMain, NetConfig.tokenKey, NetConfig.tokenKey, result.getSignCert(), "");
                                    } else if (certBean.getCertAlg() != null && certBean.getCertAlg().equals("2")) {
                                        DjManager.sealManager(CertificateManagementActivity.this, NetConfig.serverUrlMain, NetConfig.tokenKey, NetConfig.tokenKey, "", result.getSignCert());
                                    } else {
                                        showMessage(CertificateManagementActivity.this, "证书算法异常", false);
                                    }
                                } else {
                                    showMessage(CertificateManagementActivity.this, result.getResultMsg(), false);
                                }
                            }
                        });
                    }
                });
            } else {
                // A non-zero reply to the single-sign request only shows the server message.
                showMessage(this, gmcUserBackBean.getResultMessage(), false);
            }
        }
    }

    /**
     * Shows the loading view and sends requestCode with gmcUserBean, so callers must set both
     * first; the reply comes back through showResult.
     */
    @Override
    public void setPresenter(UserContract.UserPresenter userPresenter) {
        showLoading(this);
        userPresenter.request(requestCode, this, gmcUserBean);
        // The presenter is registered with the base activity and then attached to this view.
        addPresenter(userPresenter);
        userPresenter.attachView(this);
    }

    /**
     * Lets the presenter reach this activity as its Context.
     */
    @Override
    public Context getContext2() {
        return this;
    }
}
