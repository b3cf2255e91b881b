/*
 * Drives certificate-based login after a code scan, with a two-step exchange with the server. It
 * reads the account, candidate certificates and scan data from the launching intent, then lets the
 * user pick a certificate. Picking builds a filtered, masked option list through SafeBoxManager.
 * Login sends request type 31; on success showResult has SafeBoxManager sign the returned data,
 * then reports the signature as request type 32. A successful type 32 result syncs personal info
 * and opens MoreFunctionsActivity. The fields operationType, gmcScanRequest, selectedCertIndex,
 * labelList and certSnList carry state between these asynchronous steps, so each must be set
 * before the step that reads it.
 */
package com.renlelio.CMC.activity.Login;

import app.user.contract.UserContract;
import app.util.CommonUtil;
import app.util.common.StringUtils;
import app.util.common.PrefsUtil;
import app.net.tls.NetConfig;
import app.user.presenter.UserPresenterImpl;
import app.cert.safebox.SafeBoxManager;
import app.collect.net.CollectInfoClient;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.renlelio.CMC.R;
import com.renlelio.CMC.activity.baseActivityMvp.bean.GmcScanBean;
import com.renlelio.CMC.activity.baseActivityMvp.bean.GmcScanCallBackBean;
import com.renlelio.CMC.activity.baseActivityMvp.bean.GmcUserBackBean;
import com.renlelio.CMC.activity.baseActivityMvp.bean.GmcUserBean;
import com.renlelio.CMC.activity.baseActivityMvp.bean.UserGmcCertBean;
import com.renlelio.CMC.activity.morefunctions.MoreFunctionsActivity;
import com.renlelio.CMC.activity.userInformationsharing.bean.PerInfoSyncBean;
import com.renlelio.CMC.activity.userlogin.UserLoginActivity;
import com.renlelio.CMC.base.BaseActivity;
import com.renlelio.CMC.utils.View.DiallogView;
import com.renlelio.mshield.hsof.entity.CCITResultVo;
import com.renlelio.mshield.hsof.interfaces.ResultCallBack;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Map;

/**
 * 登录页面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, UserContract.UserView<GmcUserBackBean> {

    private TextView tv_title;
    private TextView tv_cer; //证书所显示的位置
    private TextView tv_name;
    private Button bt_login;

    private String GMCusername; //扫码账号
    /**
     * Unfiltered certificate list from the intent extra "cerlist"; may be null, which
     * loadCertificateOptions treats as having no certificates.
     */
    private ArrayList<UserGmcCertBean.CertBean> cerlist;
    /**
     * Certificates from cerlist that pass the type and status filter; it is only ever appended to,
     * never cleared.
     */
    private ArrayList<UserGmcCertBean.CertBean> mycerlist;

    /**
     * gmc登录扫码
     */
    private UserPresenterImpl gmcUserPresenter;
    /**
     * Scan data from the intent; its appId, scanCodeType and body key are copied into every
     * request this screen sends.
     */
    private GmcScanBean gmcScanBean;
    /**
     * Labels returned by SafeBoxManager; the entry at selectedCertIndex names the certificate used
     * for signing.
     */
    private ArrayList<String> labelList;
    /**
     * Certificate serial numbers returned by SafeBoxManager, read at selectedCertIndex for both
     * requests.
     */
    private ArrayList<String> certSnList;


    /**
     * Must run after setContentView, because findViewById only finds views once the layout is
     * inflated.
     */
    private void initView() {
        tv_title = findViewById(R.id.tv_login_title);
        tv_cer = findViewById(R.id.tv_login_cer);
        tv_name = findViewById(R.id.tv_login_name);
        bt_login = findViewById(R.id.bt_login);
        bt_login.setOnClickListener(this);
        tv_cer.setOnClickListener(this);

        Intent intent = getIntent();
        GMCusername = intent.getStringExtra("GMCusername");
        cerlist = intent.getParcelableArrayListExtra("cerlist");
        mycerlist = new ArrayList<>();
        gmcScanBean = intent.getParcelableExtra("gmcscanbean");
        // -1 means no certificate is chosen, so the login button refuses to proceed until the
        // picker sets an index.
        selectedCertIndex = -1;
    }

    /**
     * Builds the certificate choices in three parallel lists: display label, container name and
     * serial number. It hands them to SafeBoxManager and, in the asynchronous callback, stores its
     * results and opens the picker. It returns early with a message if nothing is usable.
     */
    private void loadCertificateOptions() {
        if (cerlist == null || cerlist.size() <= 0) {
            showMessage(this, "无证书可以使用,请申请证书", false);
            return;
        }

        // 过滤可用证书
        for (UserGmcCertBean.CertBean cert : cerlist) {
            // A certificate is kept only when type is "1", certStatus is "1", "01" or "42", and
            // certType is "1" or "3"; every other combination is skipped.
            if (cert.getType().equals("1") &&
                    (cert.getCertStatus().equals("1") || cert.getCertStatus().equals("01") || cert.getCertStatus().equals("42")) &&
                    (cert.getCertType().equals("1") || cert.getCertType().equals("3"))) {
                mycerlist.add(cert);
            }
        }

        // Checked again because the filter above can remove every entry even when cerlist was not
        // empty.
        if (mycerlist == null || mycerlist.size() <= 0) {
            showMessage(this, "无证书可以使用,请申请证书", false);
            return;
        }

        ArrayList<String> labels = new ArrayList<>();
        ArrayList<String> containerNames = new ArrayList<>();
        ArrayList<String> certSns = new ArrayList<>();

        for (UserGmcCertBean.CertBean cert : mycerlist) {
            // The DN is parsed into key/value pairs, and only its CN entry becomes the label.
            Map<String, String> first = CommonUtil.parseParams(cert.getCertDN());
            String label = first.get("CN");
            // A certificate without a CN is left out of all three lists, so they stay aligned.
            if (StringUtils.isEmpty(label)) continue;
            String containerName = cert.getContainerName();
            certSns.add(cert.getCertSN());
            containerNames.add(containerName);

            try {
                // A CN such as "1@A@B" starts with "1", so it becomes "1@" followed by the masked
                // text of "A"+"B"; any other leading character keeps the CN unchanged.
                String[] arr = label.split("@");
                // An empty first segment or fewer than three segments throws here or on the next
                // indexing, which sends the label to the catch branch.
                String type = arr[0].substring(0, 1);
                if (type.equals("1")) {
                    String cardid_name = CommonUtil.maskSensitiveText(arr[1] + arr[2]);
                    labels.add(arr[0] + "@" + cardid_name);
                } else {
                    labels.add(label);
                }
            } catch (Exception e) {
                // On any failure above, the whole CN is masked with maskName instead.
                String cardid_name = CommonUtil.maskName(label);
                labels.add(cardid_name);
            }
        }

        // 使用 SafeBoxManager 加载证书选项
        SafeBoxManager safeBoxManager = SafeBoxManager.getInstance();
        // Loading stays visible until the callback below hides it on the UI thread.
        showLoading(this);
        safeBoxManager.loadCertificates(this, GMCusername, containerNames, labels, certSns, new SafeBoxManager.CertListCallback() {
            @Override
            public void onCertLists(ArrayList<String> l, ArrayList<String> c, ArrayList<String> s) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        // If any of the three returned lists is null or empty, the picker is not
                        // shown and the stored lists keep their old values.
                        if(l == null || l.size() <= 0 || c == null  || c.size() <= 0 || s == null  || s.size() <= 0){
                            showMessage(LoginActivity.this, "证书现无法使用,请申请证书", false);
                            return;
                        }

                        // Stored so that showResult and the login button can find the chosen
                        // certificate by the picker index.
                        labelList = l;
                        certSnList = s;
                        options1Items = c;
                        // The extra "暂不选择" entry sits after the last real certificate, so its
                        // index is past the end of labelList and certSnList; picking it resets the
                        // selection to -1.
                        options1Items.add("暂不选择");
                        showOptionsPicker(LoginActivity.this, "选择证书", "1", new OnOptionsSelectListener() {
                            @Override
                            public void onOptionsSelect(int option1, int option2, int options3, View v) {
                                if (options1Items.get(option1).equals("暂不选择")) {
                                    selectedCertIndex = -1;
                                    tv_cer.setText("");
                                } else {
                                    selectedCertIndex = option1;
                                    tv_cer.setText((CharSequence) options1Items.get(option1));
                                }
                            }
                        });

                    }
                });
            }
        });
    }



    /**
     * Ignores any click within 500 ms of the last accepted one. The timestamp is static, so it is
     * shared by every instance of this activity. Example: clicks at 1000, 1300 and 1600 ms; the
     * second is dropped because 300 < 500 and lastClickTime is not updated, and the third passes
     * because 600 >= 500.
     */
    @Override
    public void onClick(View view) {
        // 防止重复点击
        if (0 == lastClickTime) {
            lastClickTime = System.currentTimeMillis();
        } else {
            long curTime = System.currentTimeMillis();
            if (500L > (curTime - lastClickTime)) {
                return;
            }
            lastClickTime = curTime;
        }

        switch (view.getId()) {
            case R.id.tv_login_cer: //选择登录证书
                // Once options are loaded, the picker is reopened from the stored list without
                // calling SafeBoxManager again.
                if (options1Items != null && options1Items.size() > 0) { // 如果已经加载过证书选项，直接显示选择器
                    showOptionsPicker(this, "选择证书", "1", new OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int option1, int option2, int options3, View v) {
                            if (options1Items.get(option1).equals("暂不选择")) {
                                selectedCertIndex = -1;
                                tv_cer.setText("");
                            } else {
                                selectedCertIndex = option1;
                                tv_cer.setText((CharSequence) options1Items.get(option1));
                            }
                        }
                    });
                } else {
                    loadCertificateOptions();
                }
                break;
            case R.id.bt_login: // 登录
                // Without a chosen index, certSnList.get would have nothing valid to read, so the
                // request is not built.
                if (selectedCertIndex == -1) {
                    showMessage(LoginActivity.this, "请选择证书", false);
                } else {
                    operationType = 31;
                    if (gmcUserPresenter == null)
                        gmcUserPresenter = new UserPresenterImpl();
                    // A fresh request is built each time from the scan data, the chosen serial
                    // number and the account, so no field from an earlier attempt is carried over.
                    gmcScanRequest = new GmcScanBean();
                    GmcScanBean.BodyBean bodyBean = new GmcScanBean.BodyBean();
                    gmcScanRequest.setAppId(gmcScanBean.getAppId());
                    gmcScanRequest.setScanCodeType(gmcScanBean.getScanCodeType());

                    bodyBean.setKey(gmcScanBean.getBody().getKey());
                    bodyBean.setCertSN(certSnList.get(selectedCertIndex));
                    gmcScanRequest.setBody(bodyBean);
                    gmcScanRequest.setLoginName(GMCusername);
                    // operationType and gmcScanRequest must both be set before this call, because
                    // setPresenter sends them at once.
                    setPresenter(gmcUserPresenter);
                }
                break;
        }
    }

    /**
     * 31 marks the scan-login request and 32 the signature report; showResult branches on it to
     * decide how to read a reply.
     */
    private int operationType; //操作类型
    private GmcUserBean gmcUserBean;
    private GmcScanBean gmcScanRequest; //GMC扫码请求
    private int selectedCertIndex; // 选中的证书索引

    /**
     * initWindow runs before setContentView and initView after it, so the views exist when
     * initView looks them up.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWindow();
        setContentView(R.layout.activity_login);
        initStatusBar();
        initView();
    }

    /**
     * Sends the current operationType and gmcScanRequest with a loading indicator, then registers
     * the presenter and attaches this view so that the result arrives in showResult.
     */
    @Override
    public void setPresenter(UserContract.UserPresenter presenter) {
        showLoading(LoginActivity.this);
        presenter.request(operationType, LoginActivity.this, gmcScanRequest);
        addPresenter(presenter);
        presenter.attachView(this);
    }


    /**
     * Handles replies to both requests; the string s is the result code and is compared as text.
     */
    @Override
    public void showResult(GmcUserBackBean gmcUserBackBean, String s) {
        hideLoading();
        // These five codes end the session: after the user dismisses the dialog, the stored
        // "gmctoken" is blanked and the login screen replaces this one.
        if (s.equals("1104") || s.equals("1105") || s.equals("1121") || s.equals("1123") || s.equals("1008")) {
            showMessage(LoginActivity.this, gmcUserBackBean.getResultMessage(), true, new DiallogView.DialogDiaListener() {
                @Override
                public void setOnClickListener(int type, String value) {
                    PrefsUtil.putString2(LoginActivity.this, "gmctoken", "");
                    startActivity(new Intent(LoginActivity.this, UserLoginActivity.class));
                    LoginActivity.this.finish();
                }
            });
        } else {
            if (gmcUserBackBean != null) {
                // A reply to the type 31 request carries the data to sign; a zero result code
                // starts signing with the chosen certificate.
                if (operationType == 31) { // gmc扫码
                    if (gmcUserBackBean.getResultCode() == 0) {
                        SafeBoxManager su = SafeBoxManager.getInstance();
                        Gson gson = new Gson();
                        // The generic data object is serialized and parsed again so that it can be
                        // read as a typed GmcScanCallBackBean.
                        String json = gson.toJson(gmcUserBackBean.getData());
                        GmcScanCallBackBean callBack = gson.fromJson(json, GmcScanCallBackBean.class);
                        // Concatenation with "" turns the inData value into the String that
                        // signData takes.
                        su.signData(this, null, GMCusername, labelList.get(selectedCertIndex), callBack.getData().getInData() + "", new ResultCallBack() {
                            @Override
                            public void onResult(final CCITResultVo result) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        StringUtils.dismissLoading();
                                        String signFlag;
                                        // Only 0 counts as a successful signature. The listed
                                        // NetConfig codes show a message and stop without
                                        // reporting anything, while any other code is still
                                        // reported with signFlag "1".
                                        if (result.getResultCode() == 0) {
                                            signFlag = "0";
                                        } else if (result.getResultCode() == NetConfig.pinErrorCode) {
                                            showMessage(LoginActivity.this, "用户pin验证失败", false);
                                            return;
                                        } else if (result.getResultCode() == NetConfig.pinLockedCode) {
                                            showMessage(LoginActivity.this, NetConfig.pinLockedMessage, false);
                                            return;
                                        } else if (result.getResultCode() == NetConfig.cancelCode) {
                                            showMessage(LoginActivity.this, "操作取消", false);
                                            return;
                                        } else if (result.getResultCode() == NetConfig.networkErrorCode || result.getResultCode() == NetConfig.networkExceptionCode || result.getResultCode() == NetConfig.paramAddFailureCode) {
                                            showMessage(LoginActivity.this, NetConfig.networkErrorMessage, false);
                                            return;
                                        } else if (result.getResultCode() == NetConfig.netTimeoutCode || result.getResultCode() == NetConfig.connectTimeoutCode || result.getResultCode() == NetConfig.requestTimeoutCode) {
                                            showMessage(LoginActivity.this, NetConfig.timeoutMessage, false);
                                            return;
                                        } else if (result.getResultCode() == NetConfig.requestParamsErrorCode || result.getResultCode() == NetConfig.responseParamsErrorCode) {
                                            showMessage(LoginActivity.this, NetConfig.requestFailedMessage, false);
                                            return;
                                        } else {
                                            signFlag = "1";
                                        }
                                        // 上报签名结果
                                        operationType = 32;
                                        if (gmcUserPresenter == null)
                                            gmcUserPresenter = new UserPresenterImpl();
                                        // The report reuses the scan key and chosen serial number
                                        // and adds the signature output and signFlag, again as a
                                        // new request object.
                                        gmcScanRequest = new GmcScanBean();
                                        GmcScanBean.BodyBean body1 = new GmcScanBean.BodyBean();
                                        gmcScanRequest.setAppId(gmcScanBean.getAppId());
                                        gmcScanRequest.setScanCodeType(gmcScanBean.getScanCodeType());
                                        body1.setKey(gmcScanBean.getBody().getKey());
                                        body1.setCertSN(certSnList.get(selectedCertIndex));
                                        body1.setSignData(result.getOutData());
                                        gmcScanRequest.setBody(body1);
                                        gmcScanRequest.setAppHandleStatus(signFlag);
                                        gmcScanRequest.setLoginName(GMCusername);
                                        setPresenter(gmcUserPresenter);
                                    }
                                });

                            }
                        });
                    } else {
                        showMessage(LoginActivity.this, gmcUserBackBean.getResultMessage() + "", true);
                    }
                } else if (operationType == 32) {
                    // gmc登录
                    if (gmcUserBackBean.getResultCode() == 0) {
                        // 同步个人信息
                        PerInfoSyncBean p = new PerInfoSyncBean();
                        // After a successful type 32 reply, personal information is synced for the
                        // logged-in account before the next screen opens.
                        p.setLoginName(GMCusername);
                        ArrayList<String> list = new ArrayList<String>();
                        // The four codes passed to syncPerInfo are sent in this order.
                        list.add("1003");
                        list.add("1004");
                        list.add("1006");
                        list.add("1005");
                        p.setInformation(list);
                        CollectInfoClient.getInstance().syncPerInfo(this, p);
                        openActivity(MoreFunctionsActivity.class);
                        showMessage(LoginActivity.this, gmcUserBackBean.getResultMessage() + "", true);
                    } else {
                        showMessage(LoginActivity.this, gmcUserBackBean.getResultMessage() + "", false);
                    }
                }
            } else {
                // A null reply body leaves only the code string to show.
                showMessage(LoginActivity.this, s, false);
            }
        }

    }

    /**
     * Returns this activity as the context the presenter works with.
     */
    @Override
    public Context getContext2() {
        return LoginActivity.this;
    }

    /**
     * Static, so the 500 ms click window persists across recreated instances of this screen.
     */
    static private long lastClickTime;
}
