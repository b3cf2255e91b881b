/*
 * Handles one certificate job per screen, chosen by the "sweepvalue" extra. initView reads the
 * extras and sets the titles, loadCertificates fills the list and preselects its first entry, and
 * confirm goes through startOperation to another screen or a request. Each request stores its code
 * in requestAction and its payload in scanRequest or userBean, which setPresenter and showResult
 * read from the fields. A scan job takes two round trips around a local safe-box call: 31 fetches
 * the data, 32 returns the result. A delay takes 40 for the length, then 13 to apply.
 */
package com.renlelio.CMC.activity.sweep;

import app.cert.safebox.SafeBoxManager;
import app.net.tls.NetConfig;
import app.user.contract.UserContract;
import app.user.presenter.UserPresenterImpl;
import app.util.common.PrefsUtil;
import app.util.common.StringUtils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renlelio.CMC.R;
import com.renlelio.CMC.activity.baseActivityMvp.bean.GmcScanBean;
import com.renlelio.CMC.activity.baseActivityMvp.bean.GmcScanCallBackBean;
import com.renlelio.CMC.activity.baseActivityMvp.bean.GmcUserBackBean;
import com.renlelio.CMC.activity.baseActivityMvp.bean.GmcUserBean;
import com.renlelio.CMC.activity.baseActivityMvp.bean.UserGmcCertBean;
import com.renlelio.CMC.activity.sweep.adapter.SweepAdaption;
import com.renlelio.CMC.activity.sweep.bean.CertDelayTimeBean;
import com.renlelio.CMC.activity.updatecertificate.UpdateCertificateActivity;
import com.renlelio.CMC.activity.userlogin.UserLoginActivity;
import com.renlelio.CMC.base.BaseActivity;
import com.renlelio.CMC.utils.View.DiallogView;
import com.renlelio.mshield.hsof.entity.CCITResultVo;
import com.renlelio.mshield.hsof.interfaces.ResultCallBack;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * One certificate operation, chosen by the "sweepvalue" extra: the job of a scanned code (sign,
 * verify, encrypt, decrypt, seal or open an envelope), a lifecycle application (update, delay,
 * revoke, recover), the PIN-free setting or a double-sign binding. The user picks the certificate
 * and confirms; requestAction holds the request code, and showResult branches on it.
 */
public class SweepActivity extends BaseActivity implements View.OnClickListener, UserContract.UserView<GmcUserBackBean> {
    private ImageView barIcon;
    private TextView barTitle, hintText;
    private RecyclerView certListView;
    private Button confirmButton;

    private String sweepValue, loginName, timeLength;
    /**
     * scanBean is the code passed in; scanRequest is the payload built from it for requests 31 and
     * 32.
     */
    private GmcScanBean scanBean, scanRequest;
    /**
     * givenCert comes from the "cer" extra; selectedCert is the current list choice and starts as
     * the first usable certificate.
     */
    private UserGmcCertBean.CertBean givenCert, selectedCert;
    private ArrayList<UserGmcCertBean.CertBean> certList;
    /**
     * validCerts and checkStates are index-parallel: checkStates.get(i) tells whether
     * validCerts.get(i) is checked, and only index 0 starts true.
     */
    private final List<UserGmcCertBean.CertBean> validCerts = new ArrayList<>();
    private final List<Boolean> checkStates = new ArrayList<>();

    /**
     * requestAction picks both the call shape in setPresenter and the reply handling in
     * showResult; operationType is sent only with requests 13 and 15.
     */
    private int requestAction, operationType;
    private GmcUserBean userBean;
    private UserPresenterImpl presenter;

    /**
     * Static, so the 500 ms guard spans every instance of this screen, including a new one opened
     * right after another closed.
     */
    private static long lastClickTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWindow();
        setContentView(R.layout.activity_sweep);
        initStatusBar();
        addActivity(this);
        initView();
        loadCertificates();
    }

    private void initView() {
        barIcon = findViewById(R.id.iv_bar_icon);
        barIcon.setOnClickListener(this);
        barTitle = findViewById(R.id.tv_bar_title);
        findViewById(R.id.iv_bar_picture).setVisibility(View.GONE);
        hintText = findViewById(R.id.tv_sweep_hint);
        certListView = findViewById(R.id.rv_sweep_certlist);
        confirmButton = findViewById(R.id.bt_sweep_confirm);
        confirmButton.setOnClickListener(this);

        Intent intent = getIntent();
        sweepValue = intent.getStringExtra("sweepvalue");
        loginName = intent.getStringExtra("GMCusername");
        timeLength = intent.getStringExtra("timeLength");
        scanBean = intent.getParcelableExtra("gmcscanbean");
        givenCert = intent.getParcelableExtra("cer");
        certList = intent.getParcelableArrayListExtra("cerlist");
        // Set to "" so the string switches and equals calls never see null; an unknown value is
        // titled "扫一扫" and, on confirm, gets the unsupported message.
        if (sweepValue == null) {
            sweepValue = "";
        }
        barTitle.setText(titleOf(sweepValue));
        hintText.setText("请选择用于" + titleOf(sweepValue) + "的证书");
    }

    private static String titleOf(String value) {
        switch (value) {
            case "scansign": return "扫码签名";
            case "attestation": return "扫码验签";
            case "encryption": return "扫码加密";
            case "decryption": return "扫码解密";
            case "digitalenvelope": return "封装信封";
            case "decodingdigitalenvelope": return "解析信封";
            case "certificateupdate": return "证书更新";
            case "certificatedelay": return "证书延期";
            case "certificateabolition": return "证书废除";
            case "certificaterecovery": return "证书恢复";
            case "exemptpin": return "免PIN设置";
            case "signaturebinding": return "双签绑定";
            default: return "扫一扫";
        }
    }

    /**
     * Usable means type "1" with status "1" or "01"; for example, type "1" with status "2" is left
     * out.
     */
    private static boolean isValid(UserGmcCertBean.CertBean cert) {
        return "1".equals(cert.getType()) && ("1".equals(cert.getCertStatus()) || "01".equals(cert.getCertStatus()));
    }

    /**
     * A certificate handed in with "cer" is the one to work on, except for a double-sign binding,
     * where it is the first of the pair and the list offers the valid partners of the other
     * algorithm. Otherwise the list offers the valid certificates of "cerlist".
     */
    private void loadCertificates() {
        // For every job except binding, a given certificate is the only choice, and it is not run
        // through isValid.
        if (givenCert != null && !sweepValue.equals("signaturebinding")) {
            validCerts.add(givenCert);
        } else if (certList != null) {
            for (UserGmcCertBean.CertBean cert : certList) {
                if (!isValid(cert)) {
                    continue;
                }
                // A binding partner needs a given certificate, a known algorithm different from
                // the given one's, and no double-sign serial yet. So with a given certificate of
                // algorithm "2", another of "2", or one already bound, is skipped.
                if (sweepValue.equals("signaturebinding") && (givenCert == null || cert.getCertAlg() == null
                        || cert.getCertAlg().equals(givenCert.getCertAlg()) || !StringUtils.isEmpty(cert.getDoubleSignCertSn()))) {
                    continue;
                }
                validCerts.add(cert);
            }
        }
        // With nothing to choose, selectedCert stays null, so onClick ignores the confirm button.
        if (validCerts.size() == 0) {
            showMessage(this, "本设备上没有正常状态的证书，请先进行证书的相关操作！", true);
            return;
        }
        for (int i = 0; i < validCerts.size(); i++) {
            checkStates.add(i == 0);
        }
        selectedCert = validCerts.get(0);
        certListView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter receives the same list objects this activity holds; the listener below keeps
        // selectedCert in step with the user's taps.
        SweepAdaption adapter = new SweepAdaption(this, validCerts, checkStates, "0", null);
        adapter.setOnSweepClickListener(new SweepAdaption.SweepCertClickListener() {
            @Override
            public void onCertSelected(UserGmcCertBean.CertBean certItem, View v) {
                selectedCert = certItem;
            }
        });
        certListView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        // Clicks within 500 ms of the last accepted one are dropped: a tap at 1000 ms and another
        // at 1300 ms send one request.
        if (now - lastClickTime < 500) {
            return;
        }
        lastClickTime = now;
        if (v.getId() == R.id.iv_bar_icon) {
            finish();
        } else if (v.getId() == R.id.bt_sweep_confirm && selectedCert != null) {
            startOperation();
        }
    }

    /**
     * Base payload for delay, revocation and recovery: the login name and the chosen certificate's
     * serial.
     */
    private GmcUserBean certRequest() {
        GmcUserBean bean = new GmcUserBean();
        bean.setLoginName(loginName);
        bean.setCertSN(selectedCert.getCertSN());
        return bean;
    }

    private void startOperation() {
        switch (sweepValue) {
            case "scansign":
            case "attestation":
            case "encryption":
            case "decryption":
            case "digitalenvelope":
            case "decodingdigitalenvelope":
                // Scan jobs need the code's body for its key; without it no request is sent.
                if (scanBean == null || scanBean.getBody() == null) {
                    showMessage(this, "无法识别此二维码", true);
                    return;
                }
                requestAction = 31;
                // With a null result the first round trip carries only the key and the
                // certificate; the job's output is added for request 32.
                scanRequest = scanRequest(null);
                sendRequest();
                break;
            // Update carries on in its own screen with the chosen certificate, and this one
            // closes.
            case "certificateupdate": {
                Intent intent = new Intent(this, UpdateCertificateActivity.class);
                intent.putExtra("GMCusername", loginName);
                intent.putExtra("cer", selectedCert);
                startActivity(intent);
                finish();
                break;
            }
            case "certificatedelay":
                // Request 40 only fetches the delay length; showResult asks the user before
                // applying it with request 13.
                requestAction = 40;
                userBean = certRequest();
                sendRequest();
                break;
            case "certificateabolition":
                // Revocation asks first; only position 1 sends request 15, with operation type 3
                // set both in operationType for setPresenter and on the bean.
                showMessage(this, "证书废除后将不能再使用，确定废除此证书吗？", false, new DiallogView.DialogDiaListener() {
                    @Override
                    public void setOnClickListener(int position, String tag) {
                        if (position == 1) {
                            requestAction = 15;
                            operationType = 3;
                            userBean = certRequest();
                            userBean.setOperationType("3");
                            sendRequest();
                        }
                    }
                });
                break;
            case "certificaterecovery":
                requestAction = 17;
                userBean = certRequest();
                // Recovery also sends the certificate's apply id.
                userBean.setApplyId(selectedCert.getApplyId());
                sendRequest();
                break;
            case "exemptpin":
                requestAction = 47;
                userBean = new GmcUserBean();
                userBean.setLoginName(loginName);
                userBean.setIsOpen("1");
                userBean.setTimeLength(timeLength);
                // Algorithm "2" goes into the SM2 serial field, and any other value into the RSA
                // field.
                if ("2".equals(selectedCert.getCertAlg())) {
                    userBean.setSm2CertSn(selectedCert.getCertSN());
                } else {
                    userBean.setRsaCertSn(selectedCert.getCertSN());
                }
                sendRequest();
                break;
            case "signaturebinding":
                requestAction = 45;
                userBean = new GmcUserBean();
                userBean.setLoginName(loginName);
                // Whichever of the pair has algorithm "2" is sent as SM2 and the other as RSA;
                // loadCertificates ensured their algorithms differ. givenCert is non-null here
                // because without it the list is empty and confirm never reaches this point.
                UserGmcCertBean.CertBean sm2 = "2".equals(givenCert.getCertAlg()) ? givenCert : selectedCert;
                UserGmcCertBean.CertBean rsa = sm2 == givenCert ? selectedCert : givenCert;
                userBean.setRsaCertSn(rsa.getCertSN());
                userBean.setSm2CertSn(sm2.getCertSN());
                userBean.setBindSeal("1");
                sendRequest();
                break;
            // Also reached by an empty or unknown "sweepvalue".
            default:
                showMessage(this, "暂不支持此业务", true);
        }
    }

    /** The scanned code's key and the chosen certificate, with the result of the operation if any. */
    private GmcScanBean scanRequest(String result) {
        GmcScanBean request = new GmcScanBean();
        request.setAppId(scanBean.getAppId());
        request.setScanCodeType(scanBean.getScanCodeType());
        request.setLoginName(loginName);
        GmcScanBean.BodyBean body = new GmcScanBean.BodyBean();
        body.setKey(scanBean.getBody().getKey());
        body.setCertSN(selectedCert.getCertSN());
        // With a result, its field depends on the job: signature for scansign, verify result for
        // attestation, cipher text for encryption and envelope, in-data otherwise. App handle
        // status "0" is set only in this case.
        if (result != null) {
            if (sweepValue.equals("scansign")) {
                body.setSignData(result);
            } else if (sweepValue.equals("attestation")) {
                body.setVerifyResult(result);
            } else if (sweepValue.equals("encryption") || sweepValue.equals("digitalenvelope")) {
                body.setCipherText(result);
            } else {
                body.setInData(result);
            }
            request.setAppHandleStatus("0");
        }
        request.setBody(body);
        return request;
    }

    private void sendRequest() {
        // Created once and reused for the follow-up request of a flow, such as 31 then 32 or 40
        // then 13.
        if (presenter == null) {
            presenter = new UserPresenterImpl();
        }
        setPresenter(presenter);
    }

    @Override
    public void setPresenter(UserContract.UserPresenter userPresenter) {
        showLoading(this);
        // There are four call shapes. 31 and 32 send the scan payload, and 13 and 15 send the bean
        // with operationType and an empty list. 17 sends the bean with an empty list, and 40, 45
        // and 47 send the bean alone.
        if (requestAction == 31 || requestAction == 32) {
            userPresenter.request(requestAction, this, scanRequest);
        } else if (requestAction == 13 || requestAction == 15) {
            userPresenter.request(requestAction, this, userBean, operationType, new ArrayList<String>());
        } else if (requestAction == 17) {
            userPresenter.request(requestAction, this, userBean, new ArrayList<String>());
        } else {
            userPresenter.request(requestAction, this, userBean);
        }
        // The presenter is registered and this view attached after the request is issued; the
        // reply comes back through showResult.
        addPresenter(userPresenter);
        userPresenter.attachView(this);
    }

    @Override
    public Context getContext2() {
        return this;
    }

    @Override
    public void showResult(GmcUserBackBean result, String message) {
        hideLoading();
        // Any of these five message codes ends the session whatever requestAction is: the dialog
        // clears "gmctoken" and opens UserLoginActivity.
        if (message.equals("1104") || message.equals("1105") || message.equals("1121") || message.equals("1123") || message.equals("1008")) {
            showMessage(this, result.getResultMessage(), true, new DiallogView.DialogDiaListener() {
                @Override
                public void setOnClickListener(int position, String tag) {
                    PrefsUtil.putString2(SweepActivity.this, "gmctoken", "");
                    startActivity(new Intent(SweepActivity.this, UserLoginActivity.class));
                }
            });
            return;
        }
        // A null result carries no server reply, so the message text itself is shown.
        if (result == null) {
            showMessage(this, message, false);
            return;
        }
        if (result.getResultCode() != 0) {
            showMessage(this, result.getResultMessage(), false);
            return;
        }
        Gson gson = new Gson();
        // getData arrives as a generic object, so it is written back to JSON and parsed into the
        // bean this request expects.
        if (requestAction == 31) {
            GmcScanCallBackBean.DataBean data = gson.fromJson(gson.toJson(result.getData()), GmcScanCallBackBean.DataBean.class);
            if (data == null) {
                showMessage(this, "服务异常", false);
                return;
            }
            runScanOperation(data);
        } else if (requestAction == 40) {
            CertDelayTimeBean delay = gson.fromJson(gson.toJson(result.getData()), CertDelayTimeBean.class);
            // Unit "1" reads as years, "2" as months and any other value as days: delay number 3
            // with unit "2" shows "证书将延期3月，确定申请延期吗？".
            String unit = delay == null ? "" : "1".equals(delay.getDelayUnit()) ? "年" : "2".equals(delay.getDelayUnit()) ? "月" : "天";
            String length = delay == null ? "" : delay.getDelayNum() + unit;
            showMessage(this, "证书将延期" + length + "，确定申请延期吗？", false, new DiallogView.DialogDiaListener() {
                @Override
                public void setOnClickListener(int position, String tag) {
                    if (position == 1) {
                        // Confirming turns the delay into request 13 with operation type 6, sent
                        // with the same chosen certificate.
                        requestAction = 13;
                        operationType = 6;
                        userBean = certRequest();
                        userBean.setOperationType("6");
                        sendRequest();
                    }
                }
            });
        } else {
            // 13, 15 and 17 leave an application for the home card to carry on; 32, 45 and 47 are done.
            if (requestAction == 13 || requestAction == 15 || requestAction == 17) {
                NetConfig.serial = "refresh";
            }
            // Reset once a flow ends; startOperation sets it again on the next confirm.
            requestAction = 0;
            showMessage(this, result.getResultMessage(), true);
        }
    }

    /** Runs the scanned job on the chosen certificate in the safe box, then pushes its result (32). */
    private void runScanOperation(GmcScanCallBackBean.DataBean data) {
        // Loading shows again during the safe-box call and is hidden when its callback reaches the
        // UI thread.
        showLoading(this);
        SafeBoxManager sm = SafeBoxManager.getInstance();
        String container = selectedCert.getContainerName();
        ResultCallBack callBack = new ResultCallBack() {
            @Override
            public void onResult(final CCITResultVo vo) {
                // The callback is moved to the UI thread before any view or dialog is touched.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        if (vo.getResultCode() != 0) {
                            showMessage(SweepActivity.this, messageOf(vo.getResultCode()), false);
                            return;
                        }
                        requestAction = 32;
                        // Attestation reports "1" instead of the safe box's output; every other
                        // job sends the output, which scanRequest puts in the field for its job.
                        scanRequest = scanRequest(sweepValue.equals("attestation") ? "1" : vo.getOutData());
                        sendRequest();
                    }
                });
            }
        };
        switch (sweepValue) {
            case "scansign":
                sm.signData(this, null, loginName, container, data.getInData(), callBack);
                break;
            case "attestation":
                sm.verifySignature(this, loginName, container, data.getInData(), data.getSignData(), data.getCert(), null, callBack);
                break;
            case "encryption":
                // Encryption also passes the chosen certificate's algorithm along with the
                // certificate from the server's data.
                sm.encryptWithSessionKey(this, loginName, container, data.getInData(), data.getCert(), selectedCert.getCertAlg(), callBack);
                break;
            case "digitalenvelope":
                sm.envelopeWithSignCert(this, loginName, container, data.getInData(), callBack);
                break;
            default:
                // Both decryption jobs end here: encType "1" maps to 1 and any other value to 2.
                sm.decryptWithCert(this, loginName, container, data.getCipherText(), "1".equals(data.getEncType()) ? 1 : 2, callBack);
        }
    }

    /** The safe box's result codes in the order the other screens read them. */
    private static String messageOf(int code) {
        // Codes are compared in this order, so if two NetConfig codes share a value the earlier
        // message wins; an unknown code shows "操作失败：" plus the number, such as "操作失败：-5".
        if (code == NetConfig.pinErrorCode) {
            return "用户pin验证失败";
        } else if (code == NetConfig.pinLockedCode) {
            return NetConfig.pinLockedMessage;
        } else if (code == NetConfig.cancelCode) {
            return "操作取消";
        } else if (code == NetConfig.networkErrorCode || code == NetConfig.networkExceptionCode || code == NetConfig.paramAddFailureCode) {
            return NetConfig.networkErrorMessage;
        } else if (code == NetConfig.netTimeoutCode || code == NetConfig.connectTimeoutCode || code == NetConfig.requestTimeoutCode) {
            return NetConfig.timeoutMessage;
        } else if (code == NetConfig.requestParamsErrorCode || code == NetConfig.responseParamsErrorCode) {
            return NetConfig.requestFailedMessage;
        }
        return "操作失败：" + code;
    }
}
