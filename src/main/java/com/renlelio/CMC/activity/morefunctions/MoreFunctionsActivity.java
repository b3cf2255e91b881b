/*
 * Presents a two-group menu of certificate and scan operations and routes each tap to the check or
 * screen it needs; the user name and certificate list come from the launching intent. onCreate
 * binds the views, reads the extras and builds the list. Taps reach onItemClick, which filters
 * certList by type, status and container rules, queries SafeBoxWithPinImpl or SafeBoxManager, and
 * then shows a message, opens another activity or starts a presenter request. setPresenter sends
 * the request using the pendingAction and gmcUser fields set just before it, and the presenter
 * answers in showResult, which branches on that same pendingAction. Scan entries start
 * SweepScanActivity for a result, and onActivityResult parses the returned JSON into scanBean
 * before dispatching on the requested operation and the scan type.
 */
package com.renlelio.CMC.activity.morefunctions;

import app.user.contract.UserContract;
import app.user.presenter.UserPresenterImpl;
import app.cert.safebox.SafeBoxManager;
import app.util.common.StringUtils;
import app.util.common.PrefsUtil;
import app.net.tls.NetConfig;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renlelio.CMC.R;
import com.renlelio.CMC.activity.Login.AuthorizationInformationActivity;
import com.renlelio.CMC.activity.Login.LoginActivity;
import com.renlelio.CMC.activity.Login.bean.AuthorizationInformationBean;
import com.renlelio.CMC.activity.applycertificate.ApplycCertiFicateActivity;
import com.renlelio.CMC.activity.baseActivityMvp.bean.ApplyCertModel;
import com.renlelio.CMC.activity.baseActivityMvp.bean.GmcScanBean;
import com.renlelio.CMC.activity.baseActivityMvp.bean.GmcUserBackBean;
import com.renlelio.CMC.activity.baseActivityMvp.bean.GmcUserBean;
import com.renlelio.CMC.activity.baseActivityMvp.bean.UserGmcCertBean;
import com.renlelio.CMC.activity.exemptpin.ExemptPinActivity;
import com.renlelio.CMC.activity.findpassword.FindPasswordActivity;
import com.renlelio.CMC.activity.signaturelog.SignatureLogActivity;
import com.renlelio.CMC.activity.sweep.SealSignatureManagementActivity;
import com.renlelio.CMC.activity.sweep.SweepActivity;
import com.renlelio.CMC.activity.sweep.SweepScanActivity;
import com.renlelio.CMC.activity.userlogin.UserLoginActivity;
import com.renlelio.CMC.base.BaseActivity;
import com.renlelio.CMC.utils.View.DiallogView;
import com.renlelio.CMC.utils.View.StateViewDialog;
import com.renlelio.mshield.hsof.entity.CCITResultVo;
import com.renlelio.mshield.hsof.interfaces.ResultCallBack;
import com.renlelio.mshield.hsof.sdk.impl.SafeBoxWithPinImpl;
import com.renlelio.mshield.sof.constant.ResultCodeConstant;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the click listener for both the back icon and the menu adapter, and as the view side
 * of the user contract, so presenter results come back through showResult.
 */
public class MoreFunctionsActivity extends BaseActivity implements View.OnClickListener,MoreFunctionAdaption.MoreFunctionClickListener, UserContract.UserView<GmcUserBackBean>{

    private ImageView barIcon , barPicture;
    private TextView barTitle ;
    private RelativeLayout titleBar,moreFunBar;
    private RecyclerView featureList;
    private Object tag;
    private Intent intent;
    /**
     * Login name from the GMCusername extra; it is forwarded to most screens opened from here and
     * put into gmcUser for presenter requests.
     */
    private String username;
    /**
     * Certificate list from the cerlist extra. It may be null, so the menu branches check it for
     * null or empty before reading it, and it is passed on as received to later screens.
     */
    private ArrayList<UserGmcCertBean.CertBean> certList;
    /**
     * Last QR payload parsed in onActivityResult; it is kept so showResult can hand it to the
     * login or authorization screen when a scan login request returns.
     */
    private GmcScanBean scanBean = null;

    /**
     * Created on the first request and reused for later ones.
     */
    private UserPresenterImpl presenter;
    /**
     * Request body for the presenter; it is rebuilt before each request with the login name, plus
     * the scanned key for scan login.
     */
    private GmcUserBean gmcUser;
    /**
     * Selects which request setPresenter sends and which branch showResult takes. It is set to 35
     * for the apply-certificate lookup and 50 for scan login, and reset to 0 once its result is
     * handled.
     */
    private int pendingAction;
    /**
     * Static, so the 500 ms debounce stamps are shared by all instances of this activity in the
     * process; lastClickTime guards the title bar and lastManageClickTime guards the menu.
     */
    private static long lastClickTime;
    private static long lastManageClickTime;


    /**
     * Binds the title bar and list views and reads the launch extras. It must run before
     * initFeatureList, which uses featureList, and before any tap, because the click handlers rely
     * on username and certList.
     */
    private void initView() {

        barIcon = findViewById(R.id.iv_bar_icon);
        barIcon.setOnClickListener(this);
        barTitle =(TextView) findViewById(R.id.tv_bar_title) ;
        barPicture =(ImageView) findViewById(R.id.iv_bar_picture) ;
        titleBar = findViewById(R.id.rl_bar);
        moreFunBar = findViewById(R.id.rl_morefunbar);

        featureList = findViewById(R.id.rv_morefun_featurelist);

        // Restyles the shared title bar: back arrow icon, white title text, and the right-hand
        // picture hidden.
        barIcon.setImageResource(R.mipmap.ico_arrow_hdw);
        barTitle.setTextColor(getResources().getColor(R.color.white));
        barTitle.setText("管理列表");
        barPicture.setVisibility(View.GONE);

        intent = getIntent();
        username = intent.getStringExtra("GMCusername");
        certList = intent.getParcelableArrayListExtra("cerlist");
    }


    /**
     * Builds two groups, each with a label list and a parallel icon list, and hands them to the
     * adapter. A label and its icon share an index, so adding or reordering an entry needs the
     * matching change in both lists and in the index checks of onItemClick.
     */
    public void initFeatureList(){
        featureList.setLayoutManager(new LinearLayoutManager(this));
        ArrayList<FeaturelistBean> featureLists = new ArrayList<>();
        FeaturelistBean featurelistBean = new FeaturelistBean();
        FeaturelistBean featurelistBean2 = new FeaturelistBean();
        featurelistBean.setTitle("证书业务");
        featurelistBean2.setTitle("应用功能");
        List<String> strings = new ArrayList<>();
        List<Integer> pic = new ArrayList<>();
        strings.add("证书申请");
        strings.add("证书更新");
        strings.add("证书延期");
        strings.add("证书废除");
        strings.add("解锁证书");
        strings.add("修改PIN");
        strings.add("印章管理");

        pic.add(R.mipmap.ico_gl_01);
        pic.add(R.mipmap.ico_gl_04);
        pic.add(R.mipmap.ico_gl_05);
        pic.add(R.mipmap.ico_gl_13);
        pic.add(R.mipmap.ico_gl_14);
        pic.add(R.mipmap.ico_xgmm);
        pic.add(R.mipmap.ico_gl_yz);
        featurelistBean.setFeaturename(strings);
        featurelistBean.setFeaturepic(pic);
        // New lists are created for the second group instead of clearing the current ones, so
        // nothing held by the first bean is altered.
        strings = new ArrayList<>();
        pic = new ArrayList<>();
        strings.add("扫码登录");
        strings.add("扫码签名");
        strings.add("扫码验签");
        strings.add("扫码加密");
        strings.add("扫码解密");
        strings.add("环境检测");
        strings.add("免PIN设置");
        strings.add("操作记录");

        pic.add(R.mipmap.ico_gl_dl);
        pic.add(R.mipmap.ico_gl_08);
        pic.add(R.mipmap.ico_gl_09);
        pic.add(R.mipmap.ico_gl_10);
        pic.add(R.mipmap.ico_gl_11);
        pic.add(R.mipmap.ico_gl_xj);
        pic.add(R.mipmap.ico_pin);
        pic.add(R.mipmap.ico_rizhi);
        featurelistBean2.setFeaturename(strings);
        featurelistBean2.setFeaturepic(pic);
        featureLists.add(featurelistBean);
        featureLists.add(featurelistBean2);
        // Registers this activity as the adapter's click listener, so taps arrive in onItemClick
        // with the group and entry indexes.
        MoreFunctionAdaption moreFunctionAdaption = new MoreFunctionAdaption(this,featureLists);
        featureList.setAdapter(moreFunctionAdaption);
        moreFunctionAdaption.setClickListener(this);
    }


    /**
     * Dispatches a menu tap: bigposition picks the group in initFeatureList order and position
     * picks the entry within it. A tap within 500 ms of the last accepted one is dropped. Example:
     * after an accepted tap at 1000 ms, a tap at 1300 ms (300 ms later) returns and leaves the
     * stamp at 1000, so a tap at 1600 ms is accepted.
     */
    @Override
    public void onItemClick(int bigposition, int position, View v) {
        //防止重复点击
        if (0 == lastManageClickTime) {
            // A stamp of 0 means no tap has been seen yet, so the first tap only records the time
            // and goes through.
            lastManageClickTime = System.currentTimeMillis();
        } else {
            long now = System.currentTimeMillis();
            if (500 > (now - lastManageClickTime)) {
                return;
            } else {
                lastManageClickTime = now;
            }
        }
        // Certificate business group. Unlock (entry 4) is tested first so it stays reachable while
        // NetConfig.initialized is true; every later branch in this group is blocked by that flag.
        if (bigposition == 0){
            if (position == 4){
                // The unlock path needs a non-empty certList because showUnlockDialog reads the
                // first entry's container name.
                if (certList==null ||certList.size()==0){
                    showMessage(MoreFunctionsActivity.this,"本设备上没有证书",false);
                }else {
                    // Synchronous query of the user's safe box. Only result codes 0 and -1
                    // continue; any other code is shown to the user together with its value.
                    CCITResultVo vo = new SafeBoxWithPinImpl(MoreFunctionsActivity.this).HSOF_EnumApplication(username,"000000000",true);

                    // Code 0 goes straight to the confirmation dialog without any certificate
                    // filtering.
                    if (vo.getResultCode() == 0) {

                        showUnlockDialog();

                    } else if (vo.getResultCode() == -1) {
                        // With both NetConfig.pinCode and NetConfig.phone empty, the server check
                        // is skipped and the dialog opens directly.
                        if (NetConfig.pinCode.equals("")&& NetConfig.phone.equals("")){
                            showUnlockDialog();
                        }else {
                            // Collects the containers named like NetConfig.pinCode or
                            // NetConfig.phone whose certificate is type 1, has status 1, 01 or 42,
                            // and has cert type 1 or 3. Example: a certificate in the
                            // NetConfig.phone container with type 1, status 42 and cert type 3 is
                            // kept; the same certificate with status 02 or cert type 2 is dropped.
                            List<String> contarinerNames = new ArrayList<>();
                            for (int j = 0; j < certList.size(); j++) {
                                UserGmcCertBean.CertBean certBeen = certList.get(j);
                                if ((certBeen.getContainerName().equals(NetConfig.pinCode)|| certBeen.getContainerName().equals(NetConfig.phone)) && certBeen.getType().equals("1") && (certBeen.getCertStatus().equals("1")
                                        || certBeen.getCertStatus().equals("01") || certBeen.getCertStatus().equals("42")) && (certBeen.getCertType().equals("1") || certBeen.getCertType().equals("3"))) {
                                    contarinerNames.add(certBeen.getContainerName());
                                }
                            }
                            // Only one or two matching containers go to verifyCertList. Zero
                            // matches, or more than two when container names repeat in the list,
                            // skip the check and open the dialog.
                            if (contarinerNames.size() == 2 || contarinerNames.size() == 1) {
                                // The result arrives in a callback, so all UI work is posted with
                                // runOnUiThread. Unlike the modify PIN branch, no loading
                                // indicator is shown for this check.
                                SafeBoxManager.getInstance().verifyCertList(MoreFunctionsActivity.this, username, contarinerNames, new ResultCallBack() {
                                    @Override
                                    public void onResult(CCITResultVo result) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // A null result and any unlisted code fall back to
                                                // the unlock dialog. Code 0 is reported as a
                                                // certificate with PIN exemption and blocks the
                                                // unlock. The network, timeout and parameter codes
                                                // from NetConfig each map to their shared message.
                                                if (result == null) {
                                                    showUnlockDialog();
                                                } else if (result.getResultCode() == 0) {
                                                    showMessage(MoreFunctionsActivity.this,"存在证书设置为免PIN，无法解锁证书",false);
                                                } else if (result.getResultCode() == NetConfig.networkErrorCode
                                                        || result.getResultCode() == NetConfig.networkExceptionCode
                                                        || result.getResultCode() == NetConfig.paramAddFailureCode) {
                                                    showMessage(MoreFunctionsActivity.this,NetConfig.networkErrorMessage,false);

                                                } else if (result.getResultCode() == NetConfig.netTimeoutCode
                                                        || result.getResultCode() == NetConfig.connectTimeoutCode
                                                        || result.getResultCode() == NetConfig.requestTimeoutCode) {
                                                    showMessage(MoreFunctionsActivity.this,NetConfig.timeoutMessage,false);

                                                } else if (result.getResultCode() == NetConfig.requestParamsErrorCode
                                                        || result.getResultCode() == NetConfig.responseParamsErrorCode) {
                                                    showMessage(MoreFunctionsActivity.this,NetConfig.requestFailedMessage,false);
                                                } else {
                                                    showUnlockDialog();

                                                }
                                            }
                                        });
                                    }
                                });

                            } else {
                                showUnlockDialog();
                            }
                        }
                    } else {
                        showMessage(MoreFunctionsActivity.this,"检查证书应用失败："+vo.getResultCode(),false);

                    }
                }

            }else if (NetConfig.initialized){
                showMessage(MoreFunctionsActivity.this,"请先解锁证书，完成认证，可进行证书操作",false);
            }else if (position == 5){
                if (certList==null ||certList.size()==0){
                    showMessage(MoreFunctionsActivity.this,"本设备上没有证书",false);
                }else {
                    CCITResultVo vo = new SafeBoxWithPinImpl(this).HSOF_EnumApplication(username,"000000000",true);

                    if (vo.getResultCode() == 0) {

                        showMessage(MoreFunctionsActivity.this,"请先申请证书，进行修改PIN操作",false);

                    } else if (vo.getResultCode() == -1) {

                        if (NetConfig.pinCode.equals("") && NetConfig.phone.equals("")){
                            Intent intent = new Intent(MoreFunctionsActivity.this, ModifyPinActivity.class);
                            intent.putExtra("GMCusername",username);
                            startActivity(intent);
                        }else {
                            List<String> contarinerNames = new ArrayList<>();
                                for (int j=0;j<certList.size();j++){
                                    UserGmcCertBean.CertBean certBeen = certList.get(j);
                                    if ((certBeen.getContainerName().equals(NetConfig.pinCode)|| certBeen.getContainerName().equals(NetConfig.phone)) && certBeen.getType().equals("1") && (certBeen.getCertStatus().equals("1")
                                            || certBeen.getCertStatus().equals("01")
                                            || certBeen.getCertStatus().equals("42"))
                                            && (certBeen.getCertType().equals("1")|| certBeen.getCertType().equals("3"))){
                                        contarinerNames.add(certBeen.getContainerName());
                                    }
                                }

                            // The loading indicator shown here is hidden first thing in the
                            // callback, before any branch, so every outcome clears it.
                            if (contarinerNames.size() == 2 || contarinerNames.size() == 1){
                                showLoading(MoreFunctionsActivity.this);
                                SafeBoxManager.getInstance().verifyCertList(MoreFunctionsActivity.this, username, contarinerNames, new ResultCallBack() {
                                    @Override
                                    public void onResult(CCITResultVo result) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                hideLoading();
                                                // A null result and any unlisted code both continue
                                                // to ModifyPinActivity; code 0 blocks with the PIN
                                                // exemption message.
                                                if (result == null) {
                                                    Intent intent = new Intent(MoreFunctionsActivity.this, ModifyPinActivity.class);
                                                    intent.putExtra("GMCusername",username);
                                                    startActivity(intent);
                                                }else if (result.getResultCode() == 0){
                                                    showMessage(MoreFunctionsActivity.this,"存在证书设置为免PIN，无法修改PIN",false);

                                                }else if (result.getResultCode() == NetConfig.networkErrorCode
                                                        || result.getResultCode() == NetConfig.networkExceptionCode
                                                        || result.getResultCode() == NetConfig.paramAddFailureCode) {
                                                    showMessage(MoreFunctionsActivity.this,NetConfig.networkErrorMessage,false);

                                                } else if (result.getResultCode() == NetConfig.netTimeoutCode
                                                        || result.getResultCode() == NetConfig.connectTimeoutCode
                                                        || result.getResultCode() == NetConfig.requestTimeoutCode) {
                                                    showMessage(MoreFunctionsActivity.this,NetConfig.timeoutMessage,false);

                                                } else if (result.getResultCode() == NetConfig.requestParamsErrorCode
                                                        || result.getResultCode() == NetConfig.responseParamsErrorCode) {
                                                    showMessage(MoreFunctionsActivity.this,NetConfig.requestFailedMessage,false);

                                                } else {
                                                    Intent intent = new Intent(MoreFunctionsActivity.this, ModifyPinActivity.class);
                                                    intent.putExtra("GMCusername",username);
                                                    startActivity(intent);

                                                }
                                            }
                                        });
                                    }
                                });

                            }else {
                                // No matching container, or more than two, skips the server check
                                // and opens ModifyPinActivity directly.
                                Intent intent = new Intent(MoreFunctionsActivity.this, ModifyPinActivity.class);
                                intent.putExtra("GMCusername",username);
                                startActivity(intent);
                            }
                        }
                    }else {
                        showMessage(MoreFunctionsActivity.this,"检查证书应用失败："+vo.getResultCode(),false);

                    }
                }
            }else if (position == 6){
                if (certList == null || certList.size()==0){
                    showMessage(MoreFunctionsActivity.this,"本设备上没有证书",false);
                    return;
                }
                ArrayList<UserGmcCertBean.CertBean> cerlistdan = new ArrayList<>();
                ArrayList<UserGmcCertBean.CertBean> cerlistshaungrsa = new ArrayList<>();
                ArrayList<UserGmcCertBean.CertBean> cerlistshaungsm2 = new ArrayList<>();
                // First pass keeps type 1 certificates that carry a double sign serial, have seal
                // type 2 and have cert type 1 or 3, split by cert alg 1 or 2; status is not
                // checked in this pass.
                for (int k = 0;k<certList.size();k++){
                    UserGmcCertBean.CertBean certBeen = certList.get(k);
                        if (certBeen.getType().equals("1") &&!StringUtils.isEmpty(certBeen.getDoubleSignCertSn())){
                            String certType = certBeen.getCertType();
                            if (certBeen.getProjectSealType().equals("2")){
                                if (certBeen.getCertAlg() != null && certBeen.getCertAlg().equals("1")){
                                    if (certType.equals("1") || certType.equals("3")){
                                        cerlistshaungrsa.add(certBeen);
                                    }
                                }else if (certBeen.getCertAlg() != null && certBeen.getCertAlg().equals("2")){
                                    if (certType.equals("1") || certType.equals("3")){
                                        cerlistshaungsm2.add(certBeen);
                                    }
                                }
                            }
                        }
                }


                // Nothing is added to cerlistdan before this point, so this pass runs on every
                // seal tap. It keeps type 1, seal type 1 certificates with status 1, 01 or 42,
                // cert type 1 or 3, and cert alg 1 or 2.
                if (cerlistdan.size() == 0) {
                    for (int k = 0;k<certList.size();k++){
                        UserGmcCertBean.CertBean certBeen = certList.get(k);
                        if (certBeen.getType().equals("1") &&certBeen.getProjectSealType().equals("1")
                                &&(certBeen.getCertStatus().equals("1")||certBeen.getCertStatus().equals("01") || certBeen.getCertStatus().equals("42"))){
                            String certType = certBeen.getCertType();
                            if (certBeen.getProjectSealType().equals("1")){
                                if (certBeen.getCertAlg() != null && certBeen.getCertAlg().equals("1")){
                                    if (certType.equals("1") || certType.equals("3")){
                                        cerlistdan.add(certBeen);
                                    }
                                }else if (certBeen.getCertAlg() != null && certBeen.getCertAlg().equals("2")){
                                    if (certType.equals("1") || certType.equals("3")){
                                        cerlistdan.add(certBeen);
                                    }
                                }
                            }
                        }
                    }
                }

                // If either seal type 2 list came out empty, both are rebuilt from scratch, with a
                // status filter (1, 01, 42) replacing the double sign serial rule. Example: the
                // first pass finds one alg 1 certificate and no alg 2 certificate, so both lists
                // are discarded and refilled from all seal type 2 certificates in a usable status.
                if (cerlistshaungrsa.size() == 0 || cerlistshaungsm2.size() == 0) {
                    cerlistshaungrsa = new ArrayList<>();
                    cerlistshaungsm2 = new ArrayList<>();
                    for (int k = 0;k<certList.size();k++){
                        UserGmcCertBean.CertBean certBeen = certList.get(k);
                        if (certBeen.getType().equals("1")&&
                                (certBeen.getCertStatus().equals("1")
                                        || certBeen.getCertStatus().equals("01") || certBeen.getCertStatus().equals("42"))) {
                            String certType = certBeen.getCertType();
                            if (certBeen.getProjectSealType().equals("2")){
                                if (certBeen.getCertAlg() != null && certBeen.getCertAlg().equals("1")){
                                    if (certType.equals("1") || certType.equals("3")){
                                        cerlistshaungrsa.add(certBeen);
                                    }
                                }else if (certBeen.getCertAlg() != null && certBeen.getCertAlg().equals("2")){
                                    if (certType.equals("1") || certType.equals("3")){
                                        cerlistshaungsm2.add(certBeen);
                                    }
                                }
                            }
                        }
                    }
                }

                // Dialogs appear only when cerlistdan is empty. One missing list asks for the
                // other algorithm, and both missing asks for all of them. When cerlistdan is empty
                // but both other lists are filled, control falls through to the launch.
                if (cerlistdan.size() == 0){
                    if (cerlistshaungrsa.size()>0 && cerlistshaungsm2.size() == 0 ){
                        new DiallogView(MoreFunctionsActivity.this, "本设备上没有符合条件的证书，请您申请印章双签项目的SM2算法的证书", 1, new DiallogView.DialogDiaListener() {
                            @Override
                            public void setOnClickListener(int position, String string) {
                                // Choice 2 in the dialog starts the apply-certificate lookup.
                                // pendingAction and gmcUser must be set before setPresenter,
                                // because it sends the request using them.
                                if (position == 2) {
                                    pendingAction = 35;
                                    if (presenter == null) {
                                        presenter = new UserPresenterImpl();
                                    }
                                    gmcUser = new GmcUserBean();
                                    gmcUser.setLoginName(username);
                                    setPresenter(presenter);
                                }
                            }
                        }).show();

                        return;
                    }else if (cerlistshaungsm2.size()>0 && cerlistshaungrsa.size() == 0 ){
                        new DiallogView(MoreFunctionsActivity.this, "本设备上没有符合条件的证书，请您申请印章双签项目的RSA算法的证书", 1, new DiallogView.DialogDiaListener() {
                            @Override
                            public void setOnClickListener(int position, String string) {
                                if (position == 2) {
                                    pendingAction = 35;
                                    if (presenter == null) {
                                        presenter = new UserPresenterImpl();
                                    }
                                    gmcUser = new GmcUserBean();
                                    gmcUser.setLoginName(username);
                                    setPresenter(presenter);
                                }
                            }
                        }).show();
                        return;
                    }else if (cerlistshaungrsa.size() == 0 &&  cerlistshaungsm2.size() == 0){
                        new DiallogView(MoreFunctionsActivity.this, "本设备上没有符合条件的证书，请您申请印章单双签项目RSA、SM2算法的证书", 1, new DiallogView.DialogDiaListener() {
                            @Override
                            public void setOnClickListener(int position, String string) {
                                if (position == 2) {
                                    pendingAction = 35;
                                    if (presenter == null) {
                                        presenter = new UserPresenterImpl();
                                    }
                                    gmcUser = new GmcUserBean();
                                    gmcUser.setLoginName(username);
                                    setPresenter(presenter);
                                }
                            }
                        }).show();
                        return;
                    }
                }

                // All three lists are sent even when some are empty, along with the user name.
                Intent intent = new Intent(MoreFunctionsActivity.this, SealSignatureManagementActivity.class);
                intent.putExtra("GMCusername", username);
                intent.putExtra("cerlistdan", cerlistdan);
                intent.putExtra("cerlistshaungrsa", cerlistshaungrsa);
                intent.putExtra("cerlistshaungsm2", cerlistshaungsm2);
                startActivity(intent);


            }else {

                // Apply (entry 0) skips the availability check; update, extend and revoke (entries
                // 1-3) need a certificate accepted by checkCertAvailable for group 0.
                if (position != 0){
                    if (!checkCertAvailable(bigposition)){
                        return;
                    }
                }
                if (position == 0) {
                    String serial = NetConfig.serial;
                    if (serial != null) {
                        serial.equals("refresh");
                    }
                    // Apply opens no screen here. It sets result code 11 with the extra value set
                    // to applycertificate on the launching intent, then calls closeActivity.
                    setResult(11, getIntent().putExtra("value", "applycertificate"));
                    closeActivity(this);

                }else if (position == 1){
                    // Update, extend and revoke share SweepActivity and differ only in the
                    // sweepvalue extra.
                    Intent intent = new Intent(MoreFunctionsActivity.this, SweepActivity.class);
                    intent.putExtra("sweepvalue", "certificateupdate");
                    intent.putExtra("GMCusername",username);
                    intent.putExtra("cerlist",certList);
                    startActivity(intent);
                }else if (position == 2){
                    Intent intent = new Intent(MoreFunctionsActivity.this, SweepActivity.class);
                    intent.putExtra("sweepvalue", "certificatedelay");
                    intent.putExtra("GMCusername",username);
                    intent.putExtra("cerlist",certList);
                    startActivity(intent);
                }else if (position == 3){
                    Intent intent = new Intent(MoreFunctionsActivity.this, SweepActivity.class);
                    intent.putExtra("sweepvalue", "certificateabolition");
                    intent.putExtra("GMCusername",username);
                    intent.putExtra("cerlist",certList);
                    startActivity(intent);
                }
            }

        }else if (bigposition == 1){
            // Application functions group. Environment check (entry 5) is tested before the
            // NetConfig.initialized gate so it stays available. It needs the first certificate's
            // container name to be non-empty.
            if (position == 5){
                if (certList==null ||certList.size()==0 || certList.get(0).getContainerName() == null || certList.get(0).getContainerName().equals("")){
                    showMessage(MoreFunctionsActivity.this,"本设备上没有证书",false);
                    return;
                }
                showLoading(MoreFunctionsActivity.this);
                // checkCert runs against the first certificate's container only, and the callback
                // hides the loading indicator on the UI thread.
                SafeBoxManager.getInstance().checkCert(MoreFunctionsActivity.this, username, certList.get(0).getContainerName(),  new ResultCallBack() {
                    @Override
                    public void onResult(CCITResultVo result) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                hideLoading();

                                // The success, not found, not exist and expired codes all open
                                // StateViewDialog with true; any other code opens it with false.
                                if (result.getResultCode() == ResultCodeConstant.SAR_OK.getResultCode() ||
                                        result.getResultCode() == ResultCodeConstant.SAR_CERT_NOT_FOUNT.getResultCode() ||
                                        result.getResultCode() == ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultCode() ||
                                        result.getResultCode() == ResultCodeConstant.SAR_CERT_EXPIRED.getResultCode()) {
                                    new StateViewDialog(MoreFunctionsActivity.this,true).show();

                                }else{
                                    new StateViewDialog(MoreFunctionsActivity.this,false).show();

                                }
                            }
                        });

                    }

                });

            }else if(NetConfig.initialized){
                showMessage(MoreFunctionsActivity.this,"请先解锁证书，完成认证，可进行证书操作",false);
            }else if (position != 9) {
                // Entries reaching here (0-4, 6 and 7) all pass the group 1 availability check
                // first, because entry 5 was handled above.
                if (position != 5){
                    if (!checkCertAvailable(bigposition)){
                        return;
                    }
                }
                if (position == 0) {
                    // Scan entries start SweepScanActivity with request code 120. The
                    // sweepscanvalue extra names the operation, and onActivityResult expects the
                    // same key in the returned data to decide where the scan goes.
                    Intent intent = new Intent(MoreFunctionsActivity.this, SweepScanActivity.class);
                    intent.putExtra("sweepscanvalue", "scanlogin");
                    startActivityForResult(intent, 120);
                }else if (position == 1){
                    Intent intent = new Intent(MoreFunctionsActivity.this, SweepScanActivity.class);
                    intent.putExtra("sweepscanvalue", "scansign");
                    startActivityForResult(intent, 120);
                }else if (position == 2){
                    Intent intent = new Intent(MoreFunctionsActivity.this, SweepScanActivity.class);
                    intent.putExtra("sweepscanvalue", "attestation");
                    startActivityForResult(intent, 120);
                }else if (position == 3){
                    Intent intent = new Intent(MoreFunctionsActivity.this, SweepScanActivity.class);
                    intent.putExtra("sweepscanvalue", "encryption");
                    startActivityForResult(intent, 120);
                }else if (position == 4){
                    Intent intent = new Intent(MoreFunctionsActivity.this, SweepScanActivity.class);
                    intent.putExtra("sweepscanvalue", "decryption");
                    startActivityForResult(intent, 120);
                }else if(position == 6) {
                    // PIN exemption settings and the operation log open directly; only the former
                    // also receives the certificate list.
                    Intent intent = new Intent(MoreFunctionsActivity.this, ExemptPinActivity.class);
                    intent.putExtra("GMCusername",username);
                    intent.putExtra("cerlist",certList);
                    startActivity(intent);
                }else if(position == 7){
                    Intent intent = new Intent(MoreFunctionsActivity.this, SignatureLogActivity.class);
                    intent.putExtra("GMCusername",username);
                    startActivity(intent);
                }
            }
        }else {
            // Any group index other than 0 or 1 only shows an error toast.
            showToast("错误");
        }

    }
    /**
     * Decides whether the list holds a certificate good enough for the given group and tells the
     * user why not. A null or empty list, or a first entry of type 2, fails at once. Group 1
     * accepts any type 1 certificate with status 1, 01 or 42 and cert type 1, 2 or 3. Group 0 is
     * stricter: it accepts only status 1 or 01, cert type 1 or 3, and a container not equal to
     * NetConfig.pinCode or NetConfig.phone.
     */
    private boolean checkCertAvailable(int position){
        if (certList==null ||certList.size()==0){
            showMessage(MoreFunctionsActivity.this,"本设备上没有正常状态的证书",false);
            return false;

        }else if (certList.get(0).getType().equals("2")){
            showMessage(MoreFunctionsActivity.this,"本设备上没有可用证书,请申请证书",false);
            return false;
        }

        boolean isCert = false;
        if (position == 1){//应用功能
            for (int j=0;j<certList.size();j++){
                UserGmcCertBean.CertBean certBeen = certList.get(j);
                if (certBeen.getType().equals("1") && (certBeen.getCertStatus().equals("1") || certBeen.getCertStatus().equals("01") ||certBeen.getCertStatus().equals("42") ) && (certBeen.getCertType().equals("1")|| certBeen.getCertType().equals("2")|| certBeen.getCertType().equals("3"))){
                    isCert = true;
                    break;
                }
            }
        }else {//证书业务
            for (int j=0;j<certList.size();j++){
                UserGmcCertBean.CertBean certBeen = certList.get(j);
                if (certBeen.getType().equals("1") && (certBeen.getCertStatus().equals("1") || certBeen.getCertStatus().equals("01")) && (certBeen.getCertType().equals("1") || certBeen.getCertType().equals("3"))
                        && !certBeen.getContainerName().equals(NetConfig.pinCode) && !certBeen.getContainerName().equals(NetConfig.phone)){
                    isCert = true;
                    break;
                }
            }
        }

        // On failure, group 1 with both NetConfig.pinCode and NetConfig.phone empty offers the
        // apply-certificate dialog; every other case shows a message saying PIN-exempt
        // certificates were excluded. Example: for group 0, when the only usable certificate sits
        // in the NetConfig.phone container, the check fails here with that message.
        if (!isCert){
            if (NetConfig.pinCode.equals("") && NetConfig.phone.equals("") && position == 1){
                new DiallogView(MoreFunctionsActivity.this, "本设备上没有可用证书,请申请证书", 1, new DiallogView.DialogDiaListener() {
                    @Override
                    public void setOnClickListener(int position, String string) {
                        if (position == 2) {
                            pendingAction = 35;
                            if (presenter == null) {
                                presenter = new UserPresenterImpl();
                            }
                            gmcUser = new GmcUserBean();
                            gmcUser.setLoginName(username);
                            setPresenter(presenter);
                        }
                    }
                }).show();
            }else {
                showMessage(MoreFunctionsActivity.this,"本设备上没有正常状态的证书(已排除免PIN设置的证书)",false);
            }
            return false;
        }else{

            return true;
        }

    }

    /**
     * Receives presenter results and hides the indicator that setPresenter showed. The listed
     * appUrlName codes are handled first: they show the result message, and the dialog callback
     * clears the saved gmctoken, opens UserLoginActivity and finishes this screen.
     */
    @Override
    public void showResult(GmcUserBackBean gmcUserBackBean, String appUrlName) {
        hideLoading();
        if (appUrlName.equals("1104") ||appUrlName.equals("1105") ||appUrlName.equals("1121") ||appUrlName.equals("1123") ||appUrlName.equals("1008")){
            showMessage(MoreFunctionsActivity.this,gmcUserBackBean.getResultMessage(),true, new DiallogView.DialogDiaListener() {
                @Override
                public void setOnClickListener(int position, String string) {
                    PrefsUtil.putString2(MoreFunctionsActivity.this, "gmctoken", "");
                    startActivity(new Intent(MoreFunctionsActivity.this, UserLoginActivity.class));
                    finish();

                }
            });
            return;

        }
        // A null body shows appUrlName itself as the message. Otherwise pendingAction picks the
        // branch and is reset to 0 before any early return, so a later result does not repeat it;
        // any other pendingAction value does nothing.
        if (gmcUserBackBean == null) {
            showMessage(MoreFunctionsActivity.this,appUrlName,false);
        }else if (pendingAction == 35){
            pendingAction = 0;
            if (gmcUserBackBean.getData()==null || gmcUserBackBean.getData().equals("")){
                showMessage(MoreFunctionsActivity.this,"服务异常",false);
                return;
            }
            // getData is turned back into JSON and parsed again so it can be read as the typed
            // bean; the scan login branch uses the same round trip.
            String jsonList = new Gson().toJson(gmcUserBackBean.getData());
            ApplyCertModel.UserBean userBeanModel = new Gson().fromJson(jsonList, ApplyCertModel.UserBean.class);
            userBeanModel.getVerifiedStatus();

            // NetConfig.realNameDone is cleared before ApplycCertiFicateActivity opens.
            NetConfig.realNameDone = "";

            Intent intent = new Intent(MoreFunctionsActivity.this, ApplycCertiFicateActivity.class);
            intent.putExtra("GMCusername",username);
            startActivity(intent);
        }else if (pendingAction == 50){
            pendingAction = 0;
            // Scan login checks the result code first, and any non-zero code shows the server
            // message.
            if (gmcUserBackBean.getResultCode() != 0){
                showMessage(MoreFunctionsActivity.this,gmcUserBackBean.getResultMessage(),false);
                return;
            }

            if (gmcUserBackBean.getData()==null || gmcUserBackBean.getData().equals("")){
                showMessage(MoreFunctionsActivity.this,"服务异常",false);
                return;
            }
            String jsonList = new Gson().toJson(gmcUserBackBean.getData());
            AuthorizationInformationBean authorizationInformationBean = new Gson().fromJson(jsonList, AuthorizationInformationBean.class);

            // An authorized app goes straight to LoginActivity with the scanned payload. Otherwise
            // an app name is needed to open the authorization screen, and without one the QR code
            // is reported as abnormal.
            if (authorizationInformationBean.getauthorizeStatus()){
                Intent intent = new Intent(MoreFunctionsActivity.this, LoginActivity.class);
                intent.putExtra("gmcscanbean",scanBean);
                intent.putExtra("GMCusername",username);
                intent.putExtra("cerlist",certList);
                startActivity(intent);
            }else {

                if (!StringUtils.isEmpty(authorizationInformationBean.getAppName())){
                    Intent intent = new Intent(MoreFunctionsActivity.this, AuthorizationInformationActivity.class);
                    intent.putExtra("gmcscanbean",scanBean);
                    intent.putExtra("GMCusername",username);
                    intent.putExtra("cerlist",certList);
                    intent.putExtra("appname",authorizationInformationBean.getAppName());
                    startActivity(intent);
                }else {
                    showMessage(MoreFunctionsActivity.this,"该二维码异常", false);
                }
            }
        }
    }

    /**
     * Shows the loading indicator and sends the request chosen by pendingAction with gmcUser, then
     * registers and attaches the presenter. Callers set both fields first, and showResult hides
     * the indicator.
     */
    @Override
    public void setPresenter(UserContract.UserPresenter presenter) {
        showLoading(MoreFunctionsActivity.this);
        presenter.request(pendingAction,this,gmcUser);
        addPresenter(presenter);
        presenter.attachView(MoreFunctionsActivity.this);

    }

    @Override
    public Context getContext2() {
        return this;
    }

    @Override
    public void onBackPressed() {
        // closeActivity runs before the default back handling.
        closeActivity(this);
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWindow();

        setContentView(R.layout.activity_more_functions);

        initStatusBar();

        addActivity(this);

        // initView must run before initFeatureList, which uses the list view that initView binds.
        initView();
        initFeatureList();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String value = "";
        String data1 = "";
        if (data != null) {

            value = data.getStringExtra("sweepscanvalue");
            data1 = data.getStringExtra("ScanData");

            if (StringUtils.isEmpty(value) || StringUtils.isEmpty(data1)) {
                showToast("二维码错误");
                return;
            }
        }else {
            return;
        }
        if (requestCode == 120 && resultCode == 12) {
            // Parse errors, and any exception raised while checking the parsed bean, fall into the
            // catch. A payload without a scan type, body or key is rejected with a separate toast.
            try {
                scanBean = new Gson().fromJson(data1, GmcScanBean.class);


                if (StringUtils.isEmpty(scanBean.getScanCodeType()) || scanBean.getBody() == null || StringUtils.isEmpty(scanBean.getBody().getKey())) {
                    showToast("无法识别此二维码");
                    return;
                }
            } catch (Exception e) {
                showToast("错误类型的二维码");
                return;
            }

            // The operation chosen in the menu must match the scan type in the payload: scansign
            // 2, attestation 3, encryption 4, decryption 5, both envelope operations 6, scanlogin
            // 1. For example, choosing scan sign and scanning a type 3 code ends at the final
            // toast.
            if (value.equals("scansign") && scanBean.getScanCodeType().equals("2")) {
                Intent intent1 = new Intent(MoreFunctionsActivity.this, SweepActivity.class);
                intent1.putExtra("sweepvalue", "scansign");
                intent1.putExtra("gmcscanbean",scanBean);
                intent1.putExtra("GMCusername",username);
                intent1.putExtra("cerlist",certList);
                startActivity(intent1);
            }else if(value.equals("attestation") && scanBean.getScanCodeType().equals("3")){
                Intent intent1 = new Intent(MoreFunctionsActivity.this, SweepActivity.class);
                intent1.putExtra("sweepvalue", "attestation");
                intent1.putExtra("gmcscanbean",scanBean);
                intent1.putExtra("GMCusername",username);
                intent1.putExtra("cerlist",certList);
                startActivity(intent1);
            }else if(value.equals("encryption") && scanBean.getScanCodeType().equals("4")){
                Intent intent1 = new Intent(MoreFunctionsActivity.this, SweepActivity.class);
                intent1.putExtra("sweepvalue", "encryption");
                intent1.putExtra("gmcscanbean",scanBean);
                intent1.putExtra("GMCusername",username);
                intent1.putExtra("cerlist",certList);
                startActivity(intent1);
            }else if(value.equals("decryption") && scanBean.getScanCodeType().equals("5")){
                Intent intent1 = new Intent(MoreFunctionsActivity.this, SweepActivity.class);
                intent1.putExtra("sweepvalue", "decryption");
                intent1.putExtra("gmcscanbean",scanBean);
                intent1.putExtra("GMCusername",username);
                intent1.putExtra("cerlist",certList);
                startActivity(intent1);
            }else if(value.equals("digitalenvelope") && scanBean.getScanCodeType().equals("6")){
                Intent intent1 = new Intent(MoreFunctionsActivity.this, SweepActivity.class);
                intent1.putExtra("sweepvalue", "digitalenvelope");
                intent1.putExtra("gmcscanbean",scanBean);
                intent1.putExtra("GMCusername",username);
                intent1.putExtra("cerlist",certList);
                startActivity(intent1);
            }else if(value.equals("decodingdigitalenvelope") && scanBean.getScanCodeType().equals("6")){
                Intent intent1 = new Intent(MoreFunctionsActivity.this, SweepActivity.class);
                intent1.putExtra("sweepvalue", "decodingdigitalenvelope");
                intent1.putExtra("gmcscanbean",scanBean);
                intent1.putExtra("GMCusername",username);
                intent1.putExtra("cerlist",certList);
                startActivity(intent1);
            }else if (value.equals("scanlogin") && scanBean.getScanCodeType().equals("1")) {
                pendingAction = 50;
                gmcUser = new GmcUserBean();
                gmcUser.setKey(scanBean.getBody().getKey());
                gmcUser.setLoginName(username);
                if (presenter == null) {
                    presenter = new UserPresenterImpl();
                }
                setPresenter(presenter);

            } else {
                showToast("请选择正确业务的二维码");
            }
        }else {
            showToast("二维码错误");
        }
    }

    @Override
    public void onClick(View v) {
        if (0 == lastClickTime) {
            lastClickTime = System.currentTimeMillis();
        } else {
            long now = System.currentTimeMillis();
            if (500 > (now - lastClickTime)) {
                return;
            } else {
                lastClickTime = now;
            }
        }
        if (v.getId() == R.id.iv_bar_icon) {
            closeActivity(this);
        }
    }

    /**
     * Asks for confirmation, and when the dialog reports confirm, opens FindPasswordActivity in
     * unlockdelete mode for the first certificate's container. Callers must make sure certList is
     * non-empty.
     */
    private void showUnlockDialog(){
        new DiallogView(MoreFunctionsActivity.this, "解锁证书会导致您的证书无法正常使用，所有未完成的操作请求，都需要重新发起，请确认是否继续执行此操作！", new DiallogView.DialogDiaListener() {
            @Override
            public void setOnClickListener(int position, String string) {
                if (string.equals("confirm")) {

                    Intent intent = new Intent(MoreFunctionsActivity.this, FindPasswordActivity.class);
                    intent.putExtra("GMCusername", username);
                    intent.putExtra("type", "unlockdelete");
                    intent.putExtra("containerName", certList.get(0).getContainerName());
                    startActivity(intent);


                }
            }
        }).show();
    }
}
