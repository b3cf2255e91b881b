/*
 * Renders one certificate card on the home page and runs the server and on-device key-store steps
 * that its buttons trigger. onCreateView inflates the layout once. bindViews finds the views and
 * wires the clicks, and initView fills them from the "cer" bean in the arguments. Kind "1" takes
 * its status from certStatus; kind "2" is an application and takes its status from applyType and
 * applyStatus. Every presenter request goes through setPresenter with the shared requestAction and
 * gmcUser. showResult branches on that same requestAction, and many branches set it again and
 * chain the next request. SafeBoxManager callbacks return to the UI thread through
 * fragmentActivity, and finished work is reported to the host through HomeCerListener.
 */
package com.renlelio.CMC.fragment.home;

import app.user.contract.UserContract;
import app.user.presenter.UserPresenterImpl;
import app.collect.net.CollectInfoClient;
import app.jsoncheck.SealResultBean;
import app.util.CommonUtil;
import app.util.Logger2;
import app.util.common.PrefsUtil;
import app.util.common.StringUtils;
import app.net.tls.NetConfig;
import app.cert.safebox.SafeBoxManager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;

import com.renlelio.CMC.R;
import com.renlelio.CMC.activity.CertificateDownload.CertificateDownloadActivity;
import com.renlelio.CMC.activity.CertificateManagement.CertificateManagementActivity;
import com.renlelio.CMC.activity.baseActivityMvp.bean.ApplyCertModel;
import com.renlelio.CMC.activity.baseActivityMvp.bean.DoubleSignCertBean;
import com.renlelio.CMC.activity.baseActivityMvp.bean.GmcUserBackBean;
import com.renlelio.CMC.activity.baseActivityMvp.bean.GmcUserBean;
import com.renlelio.CMC.activity.baseActivityMvp.bean.UserGmcCertBean;
import com.renlelio.CMC.activity.baseActivityMvp.bean.UserGmcdownloadBean;
import com.renlelio.CMC.activity.baseActivityMvp.bean.UserPayMessage;
import com.renlelio.CMC.activity.home.HomeActivity;
import com.renlelio.CMC.activity.sweep.SweepActivity;
import com.renlelio.CMC.activity.userInformationsharing.bean.PerInfoSyncBean;
import com.renlelio.CMC.activity.userlogin.UserLoginActivity;
import com.renlelio.CMC.base.BaseFrag;
import com.renlelio.CMC.utils.View.DiallogView;
import com.renlelio.CMC.utils.View.Mytext;
import com.renlelio.mshield.hsof.entity.CCITResultVo;
import com.renlelio.mshield.hsof.entity.EnterpriseInfo;
import com.renlelio.mshield.hsof.entity.UserInfo;
import com.renlelio.mshield.hsof.interfaces.ApplyInfo;
import com.renlelio.mshield.hsof.interfaces.ResultCallBack;
import com.renlelio.mshield.hsof.sdk.impl.SafeBoxWithPinImpl;
import com.renlelio.mshield.sof.constant.ResultCodeConstant;
import com.caltemex.DjManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for every button and the close icon, and as the presenter's view, so
 * each server reply arrives in showResult typed as GmcUserBackBean.
 */
public class HomeCerFragment extends BaseFrag implements View.OnClickListener, UserContract.UserView<GmcUserBackBean> {

    private ImageView statePicture;                                                                             //证书状态图片
    /**
     * Shown only for rejected, revoked, expired, "02" or unusable states; a click on it opens one
     * of the hide-confirmation dialogs, which all send requestAction 30.
     */
    private View closeIcon;

    private TextView stateText;                                                                                  //证书状态文字
    private TextView ouText;                                                                                     //项目名称
    private TextView cnText;                                                                                     //证书名称
    private Mytext snText;                                                                                       //证书序列号
    private TextView timeText;                                                                                   //证书有效期
    private TextView titleText;                                                                                  //证书类型名称
    private TextView businessText;                                                                               //证书业务名称

    private Button signatureInternalButton;                                                                      //签章按钮
    private Button signatureButton;
    private Button performButton;                                                                                //执行按钮
    private Button informationButton;                                                                            //信息查看按钮
    private Button delayButton;                                                                                  //延期按钮
    private Button recoverButton;                                                                                //恢复按钮

    /**
     * Fixed bottom bar; it and internalBottomLayout are alternatives, and updateLayoutVisibility
     * shows at most one of the two at a time.
     */
    private RelativeLayout bottomLayout;                                                                       //底部菜单
    private RelativeLayout rootLayout;
    /**
     * Content block whose measured height is compared with the scroll view's height to decide
     * which bottom bar to show.
     */
    private RelativeLayout valueLayout;
    private RelativeLayout navFragmentLayout;
    private NestedScrollView scrollView;

    /**
     * The same four actions as the fixed bar, placed inside the scroll content; every visibility
     * change is applied to both copies of a button so either bar stays correct.
     */
    private RelativeLayout internalBottomLayout;                                                                 //内嵌式底部菜单
    private Button performInternalButton;                                                                        //内嵌式执行按钮
    private Button informationInternalButton;                                                                    //内嵌式信息查看按钮
    private Button delayInternalButton;                                                                          //内嵌式延期按钮
    private Button recoverInternalButton;                                                                        //内嵌式恢复按钮

    /**
     * Cached inflated view: onCreateView reuses it, so bindViews and initView run only for the
     * first view of this instance.
     */
    private View rootView;

    /**
     * Created lazily in almost every branch before setPresenter, because a request can start
     * before initView's instance is reached or after it has been replaced.
     */
    UserPresenterImpl userPresenter;    //p层
    /**
     * Host callback; it is dereferenced without a null check in clicks and results, so setListener
     * must be called before the card can be used.
     */
    HomeCerListener listener;


    private TextView certAlgText;
    private TextView templateNameText;

    /**
     * Card type string copied from the template returned by request 21.
     */
    private String cardType;
    /**
     * Certificate or application bean from the "cer" argument; nearly every display rule and
     * request reads it.
     */
    UserGmcCertBean.CertBean cert;
    /**
     * Selects the request the presenter sends and, when the reply comes back, the branch of
     * showResult that handles it; most branches reset it to 0 first so a late reply is not handled
     * twice.
     */
    int requestAction;
    /**
     * Login name from the "GMCusername" argument; used as the key-store user and as an extra on
     * every launched screen.
     */
    String gmcUsername;
    /**
     * Certificate type code from the bean; "3" gets its own titles and the "unusable" state in
     * refreshCertStatus.
     */
    private String certType;
    /**
     * "1" is handled as a personal user (UserInfo, saveCert type 1) and anything else in requests
     * as an enterprise (EnterpriseInfo, type 2).
     */
    private String userType;

    /**
     * Bean type: "1" shows serial, validity and certStatus; "2" shows an application with
     * applyType and applyStatus.
     */
    private String certKind;
    /**
     * Assigned only in the kind "2" branch of initView, so for kind "1" it stays null.
     */
    private String applyStatus;
    private String applyType;
    private int delayType;           //6延期  7更新
    /**
     * Remembers which delay-button action started request 21: "certificateofdelay" takes the
     * envelope path in showResult, and "applyCertRecover" or any other value takes the CSR path.
     */
    String pendingAction = "";


    /**
     * Set true once checkCert has answered; while true, checkResumeVisibility returns true without
     * checking status, and onCreateView clears it only when it inflates a new view.
     */
    public boolean loaded = false;
    /**
     * Cleared at the start of refreshCertStatus.
     */
    public boolean resumeRefreshing = false;
    /**
     * Request body sent with requestAction; each step builds a new bean before setPresenter, and
     * the delay envelope path fills the bean created earlier in the same branch.
     */
    GmcUserBean gmcUser;

    /**
     * Container that saveCert writes into: the container name from the last CSR step when set,
     * else the bean's own container.
     */
    private String selectedContainer;

    /**
     * Set by the checkCert callback when the key store has no certificate; initView reads it to
     * show the recover buttons instead of the normal status.
     */
    private boolean certNotFound = false;

    /**
     * Position from the "fragmentpos" argument (default -1), echoed back to the host in every
     * onCertActionDone call.
     */
    int fragmentPosition;

    /**
     * Serial read from SafeBoxManager after a successful saveCert; later sent as the certificate
     * serial in requests 20, 46 and 53.
     */
    String certSerial;

    /**
     * Container chosen in the request 21 branch before generateCsr; the next download save reuses
     * it when it is non-empty.
     */
    String containerName;

    /**
     * Sign certificate from the last download; handleDoubleSignCerts uses it to fill one of the
     * two algorithm slots.
     */
    private String signCertValue;

    /**
     * Result of checkResumeVisibility from the last onResume; when true, refreshCertStatus only
     * shows the state text and returns.
     */
    private boolean visibleOnResume = true;

    private String lastResultCode = "0";
    FragmentActivity fragmentActivity;
    private static final String TAG = "HomeCerFragment";

    /**
     * Static, so one 500 ms debounce window is shared by every card instance, not kept per card.
     */
    private static long lastClickTime;


    /**
     * Fills the card from the arguments; it must run after bindViews has assigned every view, and
     * it needs a Bundle holding a non-null "cer" bean because cert is used without a null check.
     */
    private void initView() {
        internalBottomLayout.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);
        //item点击传值
        Bundle bundle = getArguments();
        cert = bundle.getParcelable("cer");
        gmcUsername = bundle.getString("GMCusername");
        // Defaults to -1 when the host passed no position.
        fragmentPosition = bundle.getInt("fragmentpos", -1);


        // Only "1" and "2" are handled below; any other kind leaves just the header and project
        // name filled in.
        certKind = cert.getType();
        Logger2.info(TAG, "initView: onCreateView" + certKind);

        //设置项目名称
        if (cert.getTemplateName() == null) {
            // The row is hidden for a null template name, but its text is still set on the next
            // line.
            ouText.setVisibility(View.GONE);
        }
        ouText.setText("项目名称：" + cert.getTemplateName());

        userPresenter = new UserPresenterImpl();
        certType = cert.getCertType();
        userType = cert.getUserType();

        // Recover, business and close start hidden, so each later branch only turns on what its
        // state needs.
        recoverButton.setVisibility(View.GONE);
        recoverInternalButton.setVisibility(View.GONE);
        businessText.setVisibility(View.GONE);
        closeIcon.setVisibility(View.GONE);
        // Kind "1": algorithm, parsed CN, serial and validity, then either the recover layout or
        // applyCertStatus.
        if (certKind.equals("1")) {
            certAlgText.setVisibility(View.VISIBLE);
            // Algorithm code "1" shows RSA and "2" shows SM2; null or any other code hides the
            // row.
            if (cert.getCertAlg() != null && cert.getCertAlg().equals("1")) {
                certAlgText.setText("证书算法：RSA");
            } else if (cert.getCertAlg() != null && cert.getCertAlg().equals("2")) {
                certAlgText.setText("证书算法：SM2");
            } else {
                certAlgText.setVisibility(View.GONE);
            }
            templateNameText.setVisibility(View.GONE);
            // The DN is parsed into a map by CommonUtil.parseParams and only its "CN" entry is
            // shown; a missing CN shows just the label.
            String cn = (String) CommonUtil.parseParams(cert.getCertDN()).get("CN");
            if (StringUtils.isEmpty(cn)) {
                cnText.setText("证书名称（CN）：");
            } else {
                try {
                    // CN is split on "@". When the first part starts with "1", parts two and three
                    // are joined and masked, and shown after the untouched first part. For example
                    // "1a@bb@cc" shows "1a@" plus the masked "bbcc". Any other first character
                    // shows the CN unchanged.
                    String[] split = cn.split("@");
                    String substring = split[0].substring(0, 1);
                    if (substring.equals("1")) {
                        String substring1 = split[1] + split[2];
                        substring1 = CommonUtil.maskSensitiveText(substring1);
                        cnText.setText("证书名称（CN）：" + split[0] + "@" + substring1);
                    } else {
                        cnText.setText("证书名称（CN）：" + cn);
                    }
                } catch (Exception e) {
                    // Reached when the CN has fewer than three "@" parts with a leading "1", or
                    // starts with "@" so its first part is empty; the whole CN is then masked with
                    // maskName.
                    cn = CommonUtil.maskName(cn);
                    cnText.setText("证书名称（CN）：" + cn);
                }

            }
            snText.setMText("序列号（SN）：" + cert.getCertSN());
            // The validity row appears only when notBefore is present; notAfter is appended as it
            // is, after the range word.
            if (cert.getNotBefore() == null) {
                timeText.setVisibility(View.GONE);
            } else {
                timeText.setVisibility(View.VISIBLE);
                String date = cert.getNotBefore() + " 至 " + cert.getNotAfter();
                timeText.setText("证书有效期：" + date);
            }

            // When the key store lacked the certificate, the recover buttons replace information
            // and signature, and applyCertStatus is skipped.
            if (certNotFound) {
                recoverButton.setVisibility(View.VISIBLE);
                recoverInternalButton.setVisibility(View.VISIBLE);
                informationButton.setVisibility(View.GONE);
                informationInternalButton.setVisibility(View.GONE);
                signatureInternalButton.setVisibility(View.GONE);
                signatureButton.setVisibility(View.GONE);

                updateLayoutVisibility();
            } else {
                applyCertStatus();
            }
        } else if (certKind.equals("2")) {
            //申请证书（2）
            if (cert.getDateNum() == 0) {
                timeText.setVisibility(View.GONE);
            } else {
                timeText.setVisibility(View.VISIBLE);
                int dateNum;
                // The length is truncated to an int, so 2.9 would show as 2.
                dateNum = new Double(cert.getDateNum()).intValue();
                String dateUnit;
                dateUnit = cert.getDateUnit();
                String useCertTime;
                // Unit "1", null or any unknown code means years, "2" months and "3" days; for
                // example dateNum 3 with unit "2" shows the label followed by "3月".
                if (dateUnit == null || dateUnit.equals("1")) {
                    useCertTime = "年";
                } else if (dateUnit.equals("2")) {
                    useCertTime = "月";
                } else if (dateUnit.equals("3")) {
                    useCertTime = "日";
                } else {
                    useCertTime = "年";
                }
                timeText.setText("证书有效时长：" + dateNum + useCertTime);
            }
            applyType = cert.getApplyType();
            // Delay applications ("6") overwrite the validity text with the delay length, using
            // the same unit mapping; a zero delay hides the row even if a validity length was
            // shown above.
            if (applyType.equals("6")) {
                //延期时长
                if (cert.getDelayNum() == 0) {
                    timeText.setVisibility(View.GONE);
                } else {
                    timeText.setVisibility(View.VISIBLE);
                    int delayNum;
                    delayNum = new Double(cert.getDelayNum()).intValue();
                    String dateUnit;
                    dateUnit = cert.getDelayUnit();
                    String useCertTime;
                    if (dateUnit == null || dateUnit.equals("1")) {
                        useCertTime = "年";
                    } else if (dateUnit.equals("2")) {
                        useCertTime = "月";
                    } else if (dateUnit.equals("3")) {
                        useCertTime = "日";
                    } else {
                        useCertTime = "年";
                    }
                    timeText.setText("延期时间：" + delayNum + useCertTime);
                }
            }


            certAlgText.setVisibility(View.VISIBLE);
            if (cert.getCertAlg() != null && cert.getCertAlg().equals("1")) {
                certAlgText.setText("证书算法：RSA");
            } else if (cert.getCertAlg() != null && cert.getCertAlg().equals("2")) {
                certAlgText.setText("证书算法：SM2");
            } else {
                certAlgText.setVisibility(View.GONE);
            }

            // Apply-type label: "1" to "6" each have their own text, "7" and "8" share the update
            // label, and any other code hides the row.
            if (cert.getApplyType() == null || cert.getApplyType().equals("")) {
                templateNameText.setVisibility(View.GONE);
            } else {
                templateNameText.setVisibility(View.VISIBLE);
                String type = cert.getApplyType();
                String tempType;

                if (type.equals("1")) {
                    tempType = "证书申请";

                } else if (type.equals("2")) {
                    tempType = "证书恢复";
                } else if (type.equals("3")) {
                    tempType = "证书废除";
                } else if (type.equals("4")) {
                    tempType = "证书冻结";
                } else if (type.equals("5")) {
                    tempType = "证书解冻";
                } else if (type.equals("6")) {
                    tempType = "证书延期";
                } else if (type.equals("7") || type.equals("8")) {
                    tempType = "证书更新";
                } else {
                    templateNameText.setVisibility(View.GONE);
                    tempType = "";
                }
                templateNameText.setText("申请类型：" + tempType);
            }

            //证书名称cn
            if (cert.getCertDN() == null) {
                // For applications the CN row shows the whole DN run through maskName, not the
                // parsed CN used for kind "1".
                cnText.setVisibility(View.GONE);
            } else {
                cnText.setVisibility(View.VISIBLE);
                Logger2.info(TAG, cert.getCertDN());
                String cnCert = cert.getCertDN();
                cnCert = CommonUtil.maskName(cnCert);
                cnText.setText("证书名称（CN）：" + cnCert);
            }


            // Title from userType and certType; combinations other than these four keep the
            // layout's default title.
            if (userType.equals("1")) {
                if (certType.equals("1")) {
                    titleText.setText("个人单证书");
                } else if (certType.equals("2")) {
                    titleText.setText("个人双证书");
                }
            } else if (userType.equals("2")) {
                if (certType.equals("1")) {
                    titleText.setText("企业单证书");
                } else if (certType.equals("2")) {
                    titleText.setText("企业双证书");
                }
            }
            // Every action button starts hidden; updateApplyStatus then turns on the perform or
            // delay pair for the statuses that have an action.
            snText.setVisibility(View.GONE);
            delayButton.setVisibility(View.GONE);
            delayInternalButton.setVisibility(View.GONE);
            informationButton.setVisibility(View.GONE);
            informationInternalButton.setVisibility(View.GONE);
            performButton.setVisibility(View.GONE);
            performInternalButton.setVisibility(View.GONE);
            signatureInternalButton.setVisibility(View.GONE);
            signatureButton.setVisibility(View.GONE);
            applyStatus = cert.getApplyStatus();
            applyType = cert.getApplyType();

            // The applyType label is written first; updateApplyStatus replaces it for statuses 1,
            // 2, 3, 4, 5, 9 and 10, while the other statuses keep this label.
            if (applyType.equals("1")) {
                //证书申请
                stateText.setText("证书申请");
                String str1 = "证书业务：证书申请";
                businessText.setText(str1);
                // Application and delay types force the time row visible even when the zero checks
                // above hid it.
                timeText.setVisibility(View.VISIBLE);
                updateApplyStatus(applyStatus);

            } else if (applyType.equals("2")) {
                //证书恢复
                stateText.setText("证书待恢复");
                String str2 = "证书业务：证书恢复";
                businessText.setText(str2);
                updateApplyStatus(applyStatus);

            } else if (applyType.equals("3")) {
                //证书废除
                stateText.setText("证书待废除");
                String str2 = "证书业务：证书废除";
                businessText.setText(str2);
                updateApplyStatus(applyStatus);
            } else if (applyType.equals("4")) {
                //证书冻结
                stateText.setText("证书待冻结");
                String str2 = "证书业务：证书冻结";
                businessText.setText(str2);
                updateApplyStatus(applyStatus);
            } else if (applyType.equals("5")) {
                //证书解冻
                stateText.setText("证书待解冻");
                String str2 = "证书业务：证书解冻";
                businessText.setText(str2);
                updateApplyStatus(applyStatus);
            } else if (applyType.equals("6")) {
                //证书延期
                stateText.setText("证书待延期");
                String str2 = "证书业务：证书延期";
                businessText.setText(str2);
                timeText.setVisibility(View.VISIBLE);
                updateApplyStatus(applyStatus);
            } else if (applyType.equals("7") || applyType.equals("8")) {
                //证书更新
                stateText.setText("证书待更新");
                String str2 = "证书业务：证书更新";
                businessText.setText(str2);
                updateApplyStatus(applyStatus);
            }

        }
    }

    /**
     * Chooses the bottom bar after layout; it is called after every state change so the bar
     * matches the buttons just shown or hidden.
     */
    private void updateLayoutVisibility() {
        // Posting to the scroll view defers the check until heights are measured; before layout
        // both heights are 0, 0 > 0 is false, and the fixed bar would always win.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                // When NetConfig.initialized is set, both bars stay hidden whatever the heights.
                if (NetConfig.initialized) {
                    internalBottomLayout.setVisibility(View.GONE);
                    bottomLayout.setVisibility(View.GONE);
                } else {
                    // If the scroll view is taller than the content, the internal bar is used;
                    // otherwise the fixed bar is used. For example, a 1200 px scroll view with 900
                    // px content shows the internal bar.
                    if (scrollView.getHeight() > valueLayout.getHeight()) {
                        internalBottomLayout.setVisibility(View.VISIBLE);
                        bottomLayout.setVisibility(View.GONE);
                    } else {
                        internalBottomLayout.setVisibility(View.GONE);
                        bottomLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * Maps an application status to the state text, icon, colour and action button. Perform is
     * turned on first and hidden again for the states with no action (1, 3, 5, 9, 10) and for the
     * delay states (41, 42, 43). An unknown status leaves perform visible with the layout's
     * default text.
     */
    private void updateApplyStatus(String applyStatus) {


        // Statuses 2, 4, 51, 6, 7 and 8 keep perform visible with their own text; onClick maps the
        // same codes to pay, download, install, freeze, unfreeze and revoke steps.
        performButton.setVisibility(View.VISIBLE);
        performInternalButton.setVisibility(View.VISIBLE);
        if (applyStatus.equals("1")) {
            //待数据审核
            stateText.setText("待数据审核");
            statePicture.setImageResource(R.mipmap.pic_state_02);
            stateText.setTextColor(getResources().getColor(R.color.ui_006ac1));
            businessText.setVisibility(View.VISIBLE);

            performButton.setVisibility(View.GONE);
            performInternalButton.setVisibility(View.GONE);
        } else if (applyStatus.equals("2")) {
            //待支付
            stateText.setText("待支付");
            performButton.setText("支付");
            performInternalButton.setText("支付");
            statePicture.setImageResource(R.mipmap.pic_state_02);
            stateText.setTextColor(getResources().getColor(R.color.ui_006ac1));
        } else if (applyStatus.equals("3")) {
            //待审核
            stateText.setText("待财务审核");
            statePicture.setImageResource(R.mipmap.pic_state_02);
            stateText.setTextColor(getResources().getColor(R.color.ui_006ac1));
            businessText.setVisibility(View.VISIBLE);

            performButton.setVisibility(View.GONE);
            performInternalButton.setVisibility(View.GONE);

        } else if (applyStatus.equals("4")) {
            //待下载
            stateText.setText("待下载");
            performButton.setText("下载证书");
            performInternalButton.setText("下载证书");
            statePicture.setImageResource(R.mipmap.pic_state_02);
            stateText.setTextColor(getResources().getColor(R.color.ui_006ac1));

        } else if (applyStatus.equals("5")) {
            //已下载
            stateText.setText("已下载");
            statePicture.setImageResource(R.mipmap.pic_state_02);
            stateText.setTextColor(getResources().getColor(R.color.ui_006ac1));
            businessText.setVisibility(View.VISIBLE);

            performButton.setVisibility(View.GONE);
            performInternalButton.setVisibility(View.GONE);

        } else if (applyStatus.equals("51")) {
            //待安装
            performButton.setText("安装证书");
            performInternalButton.setText("安装证书");
            statePicture.setImageResource(R.mipmap.pic_state_02);
            stateText.setTextColor(getResources().getColor(R.color.ui_006ac1));
        } else if (applyStatus.equals("6")) {
            //待冻结
            performButton.setText("冻结证书");
            performInternalButton.setText("冻结证书");
            statePicture.setImageResource(R.mipmap.pic_state_02);
            stateText.setTextColor(getResources().getColor(R.color.ui_006ac1));
        } else if (applyStatus.equals("7")) {
            //待解冻
            performButton.setText("解冻证书");
            performInternalButton.setText("解冻证书");
            statePicture.setImageResource(R.mipmap.pic_state_02);
            stateText.setTextColor(getResources().getColor(R.color.ui_006ac1));

        } else if (applyStatus.equals("8")) {
            //待废除
            performButton.setText("废除证书");
            performInternalButton.setText("废除证书");
            statePicture.setImageResource(R.mipmap.pic_state_02);
            stateText.setTextColor(getResources().getColor(R.color.ui_006ac1));

        } else if (applyStatus.equals("9")) {
            //数据审核被拒绝
            stateText.setText("数据审核拒绝");
            statePicture.setImageResource(R.mipmap.pic_state_03);
            stateText.setTextColor(getResources().getColor(R.color.ui_999999));
            closeIcon.setVisibility(View.VISIBLE);
            businessText.setVisibility(View.VISIBLE);
            // The rejection reason reuses the serial view, which initView hid for applications; it
            // is shown only when the reason is non-empty.
            if (cert.getApprovalNoReason() != null && !cert.getApprovalNoReason().equals("")) {
                snText.setVisibility(View.VISIBLE);
                // Height is switched to wrap_content so a long reason is not clipped to the
                // layout's fixed height.
                snText.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                snText.setMText("未通过审核原因：" + cert.getApprovalNoReason());
            }

            performButton.setVisibility(View.GONE);
            performInternalButton.setVisibility(View.GONE);

        } else if (applyStatus.equals("10")) {
            //审核拒绝
            closeIcon.setVisibility(View.VISIBLE);
            stateText.setText("财务审核拒绝");
            statePicture.setImageResource(R.mipmap.pic_state_03);
            stateText.setTextColor(getResources().getColor(R.color.ui_999999));
            businessText.setVisibility(View.VISIBLE);

            performButton.setVisibility(View.GONE);
            performInternalButton.setVisibility(View.GONE);

        } else if (applyStatus.equals("41")) {
            //待更新
            delayButton.setText("更新证书");
            delayInternalButton.setText("更新证书");
            statePicture.setImageResource(R.mipmap.pic_state_02);
            stateText.setTextColor(getResources().getColor(R.color.ui_006ac1));
            // These presets are recomputed from applyStatus in onClick, so the click does not
            // depend on this call having run.
            requestAction = 14;
            delayType = 7;

            delayButton.setVisibility(View.VISIBLE);
            delayInternalButton.setVisibility(View.VISIBLE);
            performButton.setVisibility(View.GONE);
            performInternalButton.setVisibility(View.GONE);

        } else if (applyStatus.equals("42")) {
            //待延期
            delayButton.setText("延期证书");
            delayInternalButton.setText("延期证书");
            statePicture.setImageResource(R.mipmap.pic_state_02);
            stateText.setTextColor(getResources().getColor(R.color.ui_006ac1));
            requestAction = 14;
            delayType = 6;

            delayButton.setVisibility(View.VISIBLE);
            delayInternalButton.setVisibility(View.VISIBLE);
            performButton.setVisibility(View.GONE);
            performInternalButton.setVisibility(View.GONE);

        } else if (applyStatus.equals("43")) {
            //待恢复
            delayButton.setText("恢复证书");
            delayInternalButton.setText("恢复证书");
            statePicture.setImageResource(R.mipmap.pic_state_02);
            stateText.setTextColor(getResources().getColor(R.color.ui_006ac1));

            // Recovery uses request 21 directly and leaves delayType unchanged.
            requestAction = 21;
            delayButton.setVisibility(View.VISIBLE);
            delayInternalButton.setVisibility(View.VISIBLE);
            performButton.setVisibility(View.GONE);
            performInternalButton.setVisibility(View.GONE);

        }
        updateLayoutVisibility();

    }

    /**
     * Sets title and status for kind "1" from certType, algorithm and certStatus, then refreshes
     * the bar layout.
     */
    private void applyCertStatus() {
        if (userType.equals("1")) {
            if (cert.getCertAlg() != null && cert.getCertAlg().equals("1")) {
                if (certType.equals("3")) {
                    titleText.setText("个人签名加密单证书");
                }
            } else if (cert.getCertAlg() != null && cert.getCertAlg().equals("2")) {
                if (certType.equals("3")) {
                    titleText.setText("个人签名单证书");
                }
            }
            // Certificate types "1" and "2" get a fixed title regardless of algorithm; only type
            // "3" uses the algorithm-specific title above.
            if (certType.equals("1")) {
                titleText.setText("个人签名证书");
            } else if (certType.equals("2")) {
                titleText.setText("个人加密证书");
            }
        } else if (userType.equals("2")) {
            if (cert.getCertAlg() != null && cert.getCertAlg().equals("1")) {
                if (certType.equals("3")) {
                    titleText.setText("企业签名加密单证书");
                }
            } else if (cert.getCertAlg() != null && cert.getCertAlg().equals("2")) {
                if (certType.equals("3")) {
                    titleText.setText("企业签名单证书");
                }
            }

            if (certType.equals("1")) {
                titleText.setText("企业签名证书");
            } else if (certType.equals("2")) {
                titleText.setText("企业加密证书");
            }
        }
        // Kind "1" certificates never show perform or delay; their actions go through information,
        // recover and close.
        performButton.setVisibility(View.GONE);
        performInternalButton.setVisibility(View.GONE);
        delayButton.setVisibility(View.GONE);
        delayInternalButton.setVisibility(View.GONE);
        // Status codes include two-digit codes for pending operations ("21", "31", "41" and so on)
        // and the zero-prefixed "01" and "02"; an unknown code leaves the layout's default icon
        // and text.
        String certStatus = cert.getCertStatus();
        if (certStatus.equals("1")) {
            //证书正常
            statePicture.setImageResource(R.mipmap.pic_state_01);
            stateText.setText("证书正常");
            stateText.setTextColor(getResources().getColor(R.color.ui_006ac1));
        } else if (certStatus.equals("2")) {
            //证书已冻结
            statePicture.setImageResource(R.mipmap.pic_state_02);
            stateText.setText("证书已冻结");
            stateText.setTextColor(getResources().getColor(R.color.ui_999999));

        } else if (certStatus.equals("3")) {
            //证书已废除
            statePicture.setImageResource(R.mipmap.pic_state_03);
            stateText.setText("证书已废除");
            stateText.setTextColor(getResources().getColor(R.color.ui_999999));
            closeIcon.setVisibility(View.VISIBLE);
        } else if (certStatus.equals("4")) {
            //证书已过期
            statePicture.setImageResource(R.mipmap.pic_state_03);
            stateText.setText("证书已过期");
            stateText.setTextColor(getResources().getColor(R.color.ui_999999));
            closeIcon.setVisibility(View.VISIBLE);
        } else if (certStatus.equals("5")) {
            //证书待安装
            statePicture.setImageResource(R.mipmap.pic_state_02);
            stateText.setText("证书待安装");
            stateText.setTextColor(getResources().getColor(R.color.ui_006ac1));

        } else if (certStatus.equals("6")) {
            //证书已锁定
            statePicture.setImageResource(R.mipmap.pic_state_02);
            stateText.setText("证书已锁定");
            stateText.setTextColor(getResources().getColor(R.color.ui_006ac1));
        } else if (certStatus.equals("21")) {
            //待冻结
            statePicture.setImageResource(R.mipmap.pic_state_02);
            stateText.setText("证书待冻结");
            stateText.setTextColor(getResources().getColor(R.color.ui_006ac1));
        } else if (certStatus.equals("22")) {
            //待解冻
            statePicture.setImageResource(R.mipmap.pic_state_02);
            stateText.setText("证书待解冻");
            stateText.setTextColor(getResources().getColor(R.color.ui_006ac1));
        } else if (certStatus.equals("31")) {
            //待废除
            statePicture.setImageResource(R.mipmap.pic_state_02);
            stateText.setText("证书待废除");
            stateText.setTextColor(getResources().getColor(R.color.ui_006ac1));
        } else if (certStatus.equals("41")) {
            //待更新
            statePicture.setImageResource(R.mipmap.pic_state_02);
            stateText.setText("证书待更新");
            stateText.setTextColor(getResources().getColor(R.color.ui_006ac1));
        } else if (certStatus.equals("42")) {
            //待延期
            statePicture.setImageResource(R.mipmap.pic_state_02);
            stateText.setText("证书待延期");
            stateText.setTextColor(getResources().getColor(R.color.ui_006ac1));
        } else if (certStatus.equals("43")) {
            //待恢复
            statePicture.setImageResource(R.mipmap.pic_state_02);
            stateText.setText("证书待恢复");
            stateText.setTextColor(getResources().getColor(R.color.ui_999999));
        } else if (certStatus.equals("01")) {
            //即将过期
            statePicture.setImageResource(R.mipmap.pic_state_02);
            stateText.setText("证书即将过期");
            stateText.setTextColor(getResources().getColor(R.color.ui_006ac1));
        } else if (certStatus.equals("61")) {
            //待解锁
            statePicture.setImageResource(R.mipmap.pic_state_02);
            stateText.setText("证书待解锁");
            stateText.setTextColor(getResources().getColor(R.color.ui_006ac1));
        } else if (certStatus.equals("02")) {
            //待恢复
            statePicture.setImageResource(R.mipmap.pic_state_02);
            stateText.setText("申请恢复证书");
            stateText.setTextColor(getResources().getColor(R.color.ui_006ac1));

            // The grey colour is reapplied only while the fragment is attached, since getResources
            // needs an attached fragment.
            if (isAdded()) {
                stateText.setTextColor(getResources().getColor(R.color.ui_999999));
            }
            // Status "02" shows the same recover layout as a certificate missing from the key
            // store.
            recoverButton.setVisibility(View.VISIBLE);
            recoverInternalButton.setVisibility(View.VISIBLE);
            informationButton.setVisibility(View.GONE);
            informationInternalButton.setVisibility(View.GONE);
            signatureInternalButton.setVisibility(View.GONE);
            signatureButton.setVisibility(View.GONE);

            closeIcon.setVisibility(View.VISIBLE);

        }
        updateLayoutVisibility();

    }

    /**
     * Shows the progress dialog and runs SealInitTask on a new background thread with this
     * fragment; request 53 reaches it when the seal bind type is "1".
     */
    private void startSealInit() {
        showProgress(getContext());
        new Thread(new SealInitTask(this)).start();
    }

    /**
     * Handles the request 46 reply: it updates the seal binding with one RSA and one SM2
     * certificate, then sends request 20. The reply's codes decide whether the seal step runs.
     */
    private void handleDoubleSignCerts(GmcUserBackBean gmcUserBackBean) {
        requestAction = 0;
        int code = gmcUserBackBean.getResultCode();
        // Code 2040 skips the seal update and goes straight to request 20 with the stored serial.
        if (code == 2040) {
            requestAction = 20;
            if (userPresenter == null) userPresenter = new UserPresenterImpl();
            gmcUser = new GmcUserBean();
            gmcUser.setCertSN(certSerial);
            setPresenter(userPresenter);
            return;
        }
        if (code != 0) {
            showDialogWithCallback(getContext(), gmcUserBackBean.getResultMessage(), false, listener);
            return;
        }
        // A null or empty data field is reported as a service error, and the dialog's callback
        // goes to the host.
        if (gmcUserBackBean.getData() == null || gmcUserBackBean.getData().equals("")) {
            showDialogWithCallback(getContext(), "服务异常", false, listener);
            return;
        }
        // Data arrives as a generic object, so it is written back to JSON and re-read as a typed
        // list through a TypeToken.
        String certJson = new Gson().toJson(gmcUserBackBean.getData());

        Gson gson = new Gson();
        Type listType = new TypeToken<List<DoubleSignCertBean>>() {
        }.getType();
        List<DoubleSignCertBean> doubleSignCertBeans = gson.fromJson(certJson, listType);

        // Exactly two entries are required; one, three or null ends with the service-error dialog.
        if (doubleSignCertBeans == null || doubleSignCertBeans.size() != 2) {
            showDialogWithCallback(getContext(), "服务异常", false, listener);
            return;
        }

        // Each entry's certificate goes into the slot for its algorithm ("1" RSA, "2" SM2), and a
        // later entry of the same algorithm overwrites an earlier one.
        String rsaCert = "", sm2Cert = "";
        for (DoubleSignCertBean bean : doubleSignCertBeans) {
            if (bean.getCertAlg().equals("1")) {
                rsaCert = bean.getCert();
            } else if (bean.getCertAlg().equals("2")) {
                sm2Cert = bean.getCert();
                bean.getContainerName();
            }
        }

        // One slot is always replaced by signCertValue. With no SM2 entry, SM2 gets the local
        // cert. Otherwise RSA gets it, even if the server sent an RSA entry. For example, RSA "R"
        // plus SM2 "S" sends signCertValue and "S".
        if (sm2Cert.equals("")) {
            sm2Cert = signCertValue;
        } else {
            rsaCert = signCertValue;
        }

        //更新签章
        showProgress(getContext());
        String finalSm2Cert1 = sm2Cert;
        String finalRsaCert1 = rsaCert;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // DjManager keeps its credentials in static fields, so they are set again right
                // before each call.
                DjManager.appId = NetConfig.appName;
                DjManager.appSecret = NetConfig.appSecret;
                // Runs on the worker thread; every UI change after it goes through
                // fragmentActivity.runOnUiThread.
                String sealJson = DjManager.updateSealForUser(getContext(), NetConfig.serverUrl, NetConfig.sealUser, NetConfig.sealUser, finalRsaCert1, finalSm2Cert1);
                SealResultBean sealResultBean = null;
                try {
                    sealResultBean = new Gson().fromJson(sealJson, SealResultBean.class);
                } catch (Exception e) {
                    Logger2.error(TAG, "签章json出错" + certJson);
                    // On a parse failure the progress dialog is dismissed here. A non-empty
                    // reply is shown to the user as raw text.
                    fragmentActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissProgress();
                            if (StringUtils.isEmpty(sealJson)) {
                                showDialogWithCallback(getContext(), "签章更新证书失败", false, listener);
                            } else {
                                showDialogWithCallback(getContext(), sealJson, false, listener);
                            }
                        }
                    });
                    return;
                }
                SealResultBean finalSealResultBean = sealResultBean;
                fragmentActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgress();
                        if (finalSealResultBean == null) {
                            showDialogWithCallback(getContext(), "签章更新证书失败", false, listener);
                            return;
                        }
                        // Codes 0, 1001 and 1002 all count as success and continue to request 20;
                        // any other code shows the seal service's message.
                        if (finalSealResultBean.getCode() != 0 && finalSealResultBean.getCode() != 1001 && finalSealResultBean.getCode() != 1002) {
                            showDialogWithCallback(getContext(), finalSealResultBean.getMessage(), false, listener);
                            return;
                        }
                        requestAction = 20;
                        if (userPresenter == null) userPresenter = new UserPresenterImpl();
                        gmcUser = new GmcUserBean();
                        gmcUser.setCertSN(certSerial);
                        setPresenter(userPresenter);
                    }
                });

            }
        }).start();

    }

    /**
     * Sends the login name and a timestamp client number, serialised with Gson, to
     * UserInfoUploadTask on a background thread; request 20 calls it when the stored client number
     * does not match NetConfig.token.
     */
    private void startUserInfoUpload() {
        // The same timestamp goes into the JSON body and is passed to the task separately.
        String clientNum = CommonUtil.currentTimestamp();
        final GmcUserBean gmcUserBean = new GmcUserBean();
        gmcUserBean.setLoginName(gmcUsername);
        gmcUserBean.setClientNum(clientNum);
        final String infoJson = new Gson().toJson(gmcUserBean);
        showProgress(getContext());
        new Thread(new UserInfoUploadTask(this, infoJson, clientNum)).start();
    }

    //返回true时在onResume中显示证书状态
    private boolean checkResumeVisibility() {
        // A card that is already loaded or hidden dismisses progress and reports visible (true),
        // so onResume only shows the state text.
        if (loaded || isHidden()) {
            dismissProgress();
            Logger2.info(TAG, "onResume no no " + fragmentPosition);
            Logger2.info(TAG, "initView:onResume " + certKind);
        } else {
            // For kind "1", statuses 5, 3, 21, 22, 41 and 42 return true. Statuses 2 and 31 return
            // false, and so does any other status, the last without dismissing progress. For
            // example, status "2" makes onResume call onCertActionDone(false, position).
            if (certKind.equals("1")) {
                String certStatus = cert.getCertStatus();
                if (certStatus.equals("5")) {
                    dismissProgress();
                    Logger2.info(TAG, "onResume no " + fragmentPosition);
                    return true;
                } else if (certStatus.equals("2")) {
                    dismissProgress();
                    Logger2.info(TAG, "onResume no " + fragmentPosition);
                    return false;
                } else if (certStatus.equals("3")) {
                    dismissProgress();
                    Logger2.info(TAG, "onResume no " + fragmentPosition);
                    return true;
                } else if (certStatus.equals("21")) {
                    dismissProgress();
                    Logger2.info(TAG, "onResume no " + fragmentPosition);
                    return true;
                } else if (certStatus.equals("22")) {
                    dismissProgress();
                    Logger2.info(TAG, "onResume no " + fragmentPosition);
                    return true;
                } else if (certStatus.equals("31")) {
                    dismissProgress();
                    Logger2.info(TAG, "onResume no " + fragmentPosition);
                    return false;
                } else if (certStatus.equals("41")) {
                    dismissProgress();
                    Logger2.info(TAG, "onResume no " + fragmentPosition);
                    return true;
                } else if (certStatus.equals("42")) {
                    dismissProgress();
                    Logger2.info(TAG, "onResume no " + fragmentPosition);
                    return true;
                } else {
                    return false;
                }
            } else {
                // Applications that are not loaded always return false, so onResume hands them to
                // the host.
                dismissProgress();
                Logger2.info(TAG, "onResume no " + fragmentPosition);
                return false;
            }
        }

        return true;
    }

    /**
     * Finds every view and wires its click, then hides the state text and both bars before
     * initView fills the card. The state text stays hidden until onResume or refreshCertStatus
     * shows it.
     */
    private void bindViews(View view) {
        statePicture = view.findViewById(R.id.iv_certpicstate);

        closeIcon = view.findViewById(R.id.iv_certclose);
        // The close icon and every button use this fragment as listener, so onClick sees them by
        // view id.
        closeIcon.setOnClickListener(this);

        stateText = view.findViewById(R.id.tv_certstate);
        ouText = view.findViewById(R.id.tv_cert_ou);
        cnText = view.findViewById(R.id.tv_cert_cn);
        snText = view.findViewById(R.id.tv_cert_sn);
        timeText = view.findViewById(R.id.tv_cert_time);
        titleText = view.findViewById(R.id.tv_cert_title);
        businessText = view.findViewById(R.id.tv_cert_business);
        bottomLayout = view.findViewById(R.id.rl_bthome_fragment);

        signatureInternalButton = view.findViewById(R.id.bt_cert_signatureinternal);
        signatureInternalButton.setOnClickListener(this);
        signatureButton = view.findViewById(R.id.bt_cert_signature);
        signatureButton.setOnClickListener(this);
        performButton = view.findViewById(R.id.bt_cert_perform);
        informationButton = view.findViewById(R.id.bt_cert_information);
        delayButton = view.findViewById(R.id.bt_certificate_delay);
        recoverButton = view.findViewById(R.id.bt_applyCertRecover);
        recoverButton.setOnClickListener(this);
        performButton.setOnClickListener(this);
        informationButton.setOnClickListener(this);
        delayButton.setOnClickListener(this);
        rootLayout = view.findViewById(R.id.rl_homecerfragment);
        valueLayout = view.findViewById(R.id.rl_homecervalue);
        navFragmentLayout = view.findViewById(R.id.rl_home_nvfragment);
        scrollView = view.findViewById(R.id.nv_home_fragment);
        internalBottomLayout = view.findViewById(R.id.rl_bthome_fragmentinternal);
        performInternalButton = view.findViewById(R.id.bt_cert_performinternal);
        informationInternalButton = view.findViewById(R.id.bt_cert_informationinternal);
        delayInternalButton = view.findViewById(R.id.bt_certificate_delayinternal);
        recoverInternalButton = view.findViewById(R.id.bt_applyCertRecoverinternal);


        // Internal copies share the ids switched on in onClick with their outer buttons, so both
        // copies run the same case.
        performInternalButton.setOnClickListener(this);
        informationInternalButton.setOnClickListener(this);
        delayInternalButton.setOnClickListener(this);
        recoverInternalButton.setOnClickListener(this);

        certAlgText = view.findViewById(R.id.tv_cert_alg);
        templateNameText = view.findViewById(R.id.tv_cert_templateName);
        // Captured once here; every key-store and seal callback posts back through it, so it must
        // be set before any request starts.
        fragmentActivity = getActivity();

        stateText.setVisibility(View.GONE);


        internalBottomLayout.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);
        // initView writes into the views found above, so it must stay last.
        initView();
    }

    /**
     * 证书回调参数
     *
     * @param homeCerFragmentClickListener 证书操作回调
     */
    public void setListener(HomeCerListener homeCerFragmentClickListener) {
        listener = homeCerFragmentClickListener;
    }

    /**
     * Host contract: onCertActionDone tells the host a card has finished, with changed marking
     * whether its data changed; getCertList supplies the list passed to the management screen.
     */
    public interface HomeCerListener {
        void onCertActionDone(boolean changed, int position);

        ArrayList<UserGmcCertBean.CertBean> getCertList();
    }

    /**
     * Despite its name, this sends the request: progress, then presenter.request with the current
     * requestAction and gmcUser, and only then register and attach. The reply reaches showResult,
     * which reads requestAction again, so that field must not change while a request is pending.
     */
    @Override
    public void setPresenter(UserContract.UserPresenter presenter) {
        {
            showProgress(getContext());
            presenter.request(requestAction, this, gmcUser);
        }
        // Registration and attach happen on every send, so a presenter reused across steps is
        // registered again each time.
        registerPresenter(presenter);
        presenter.attachView(this);
    }

    /**
     * Returns the host activity, which is null once the fragment is detached.
     */
    @Override
    public Context getContext2() {
        return getActivity();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Routes each click by view id; each paired outer and internal button shares one case. A
     * global 500 ms debounce drops rapid repeats before routing.
     */
    @Override
    public void onClick(View v) {
        // Zero means no click yet: the first click only records its time and proceeds.
        if (0 == lastClickTime) {
            lastClickTime = System.currentTimeMillis();
        } else {
            long nowClickTime = System.currentTimeMillis();
            // A click within 500 ms of the last accepted one is dropped without updating the time.
            // For example, clicks at 1000 and 1300 ms run only the first; a third at 1600 ms runs.
            if (500 > nowClickTime - lastClickTime) {
                return;
            }
            lastClickTime = nowClickTime;
        }
        switch (v.getId()) {

            //点击恢复
            case R.id.bt_applyCertRecoverinternal:
            // Recovery opens the scan screen with the "certificaterecovery" mode, the user name
            // and the bean.
            case R.id.bt_applyCertRecover: {
                //申请恢复
                Intent intent = new Intent(getContext(), SweepActivity.class);
                intent.putExtra("sweepvalue", "certificaterecovery");
                intent.putExtra("GMCusername", gmcUsername);
                intent.putExtra("cer", cert);
                getContext().startActivity(intent);
                break;
            }
            case R.id.bt_certificate_delayinternal:
            case R.id.bt_certificate_delay: {

                // Recomputed from applyStatus: 41 update and 42 delay use request 14 with
                // delayType 7 or 6, and 43 recovery uses request 21.
                if (applyStatus.equals("41")) {
                    requestAction = 14;
                    delayType = 7;
                } else if (applyStatus.equals("42")) {
                    requestAction = 14;
                    delayType = 6;
                } else if (applyStatus.equals("43")) {
                    requestAction = 21;
                }


                // Delay and update both first send request 21 with the serial; pendingAction tells
                // showResult whether to seal an envelope (delay) or generate a new CSR (update).
                if (requestAction == 14) {
                    if (userPresenter == null) userPresenter = new UserPresenterImpl();
                    if (delayType == 6) {
                        //延期
                        pendingAction = "certificateofdelay";
                        gmcUser = new GmcUserBean();
                        requestAction = 21;
                        gmcUser = new GmcUserBean();
                        gmcUser.setCertSN(cert.getCertSN());
                        setPresenter(userPresenter);
                    } else if (delayType == 7) {
                        //更新
                        pendingAction = "applyupdateCert";
                        requestAction = 21;
                        gmcUser = new GmcUserBean();
                        gmcUser.setCertSN(cert.getCertSN());
                        setPresenter(userPresenter);
                    }

                } else if (requestAction == 21) {
                    // Recovery also sends request 21; the "applyCertRecover" tag makes the CSR
                    // step create a new container name.
                    pendingAction = "applyCertRecover";
                    requestAction = 21;
                    if (userPresenter == null) userPresenter = new UserPresenterImpl();
                    gmcUser = new GmcUserBean();
                    gmcUser.setCertSN(cert.getCertSN());
                    setPresenter(userPresenter);
                }
                break;
            }
            case R.id.bt_cert_informationinternal:
            case R.id.bt_cert_information: {
                // With no PIN code and no phone stored in NetConfig, the management screen opens
                // at once. Otherwise request 48 runs first, and its reply opens the same screen.
                if (NetConfig.pinCode.equals("") && NetConfig.phone.equals("")) {
                    //证书管理界面
                    Intent intent = new Intent(getContext(), CertificateManagementActivity.class);
                    intent.putExtra("GMCusername", gmcUsername);
                    intent.putExtra("cer", cert);
                    intent.putExtra("cerlist", listener.getCertList());
                    getContext().startActivity(intent);
                } else {
                    // The request 48 reply clears the stored session fields on code 1003 before
                    // opening the screen.
                    requestAction = 48;
                    if (userPresenter == null) userPresenter = new UserPresenterImpl();
                    gmcUser = new GmcUserBean();
                    gmcUser.setLoginName(gmcUsername);
                    setPresenter(userPresenter);
                }


                break;
            }
            case R.id.bt_cert_performinternal:
            case R.id.bt_cert_perform: {
                // Perform only handles applications; a kind "1" card reaching it shows a toast.
                if (certKind.equals("2")) {
                    //证书类型为申请证书（2）
                    if (applyStatus.equals("2")) {
                        //待支付
                        if (userPresenter == null) userPresenter = new UserPresenterImpl();
                        // Unpaid: request 9 with the application id fetches the payment data, and
                        // showResult opens the pay screen.
                        requestAction = 9;
                        gmcUser = new GmcUserBean();
                        gmcUser.setApplyId(cert.getApplyId());
                        setPresenter(userPresenter);

                    } else if (applyStatus.equals("4")) {
                        //待下载
                        if (cert.getAttachedId() == null || cert.getAttachedId().equals("")) {
                            // Awaiting download without an attached id: request 12 downloads and
                            // saves the certificate in the bean's container.
                            if (userPresenter == null) userPresenter = new UserPresenterImpl();
                            requestAction = 12;
                            gmcUser = new GmcUserBean();
                            gmcUser.setApplyId(cert.getApplyId());
                            setPresenter(userPresenter);
                        } else {
                            // With an attached id the flow goes through request 21, so a CSR is
                            // generated first, in a new container named from the user and a
                            // timestamp.
                            if (userPresenter == null) userPresenter = new UserPresenterImpl();
                            gmcUser = new GmcUserBean();
                            requestAction = 21;
                            gmcUser = new GmcUserBean();
                            gmcUser.setApplyId(cert.getApplyId());
                            setPresenter(userPresenter);
                        }
                    } else if (applyStatus.equals("51")) {
                        //待安装

                        if (userPresenter == null) userPresenter = new UserPresenterImpl();
                        // Awaiting install uses the same download request 12 as status "4" without
                        // an attached id.
                        requestAction = 12;
                        gmcUser = new GmcUserBean();
                        gmcUser.setApplyId(cert.getApplyId());
                        setPresenter(userPresenter);


                    } else if (applyStatus.equals("6")) {
                        //待冻结
                        SafeBoxManager.getInstance().updateCertStatus(getContext(), gmcUsername, this.cert.getContainerName(), 2, new ResultCallBack() {
                            @Override
                            public void onResult(CCITResultVo ccitResultVo) {
                                fragmentActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                        // Freeze: the key-store status is set to 2 first; only
                                        // after SAR_OK does request 16 with operation type "4"
                                        // tell the server.
                                        if (ccitResultVo.getResultCode() == ResultCodeConstant.SAR_OK.getResultCode()) {
                                            if (userPresenter == null) userPresenter = new UserPresenterImpl();
                                            requestAction = 16;
                                            gmcUser = new GmcUserBean();
                                            gmcUser.setApplyId(cert.getApplyId());
                                            gmcUser.setOperationType("4");
                                            setPresenter(userPresenter);
                                        } else if (ccitResultVo.getResultCode() == NetConfig.networkErrorCode || ccitResultVo.getResultCode() == NetConfig.networkExceptionCode || ccitResultVo.getResultCode() == NetConfig.paramAddFailureCode) {
                                            // Network and parameter-add codes show the network
                                            // message, timeout codes show it too, and request or
                                            // response parameter codes show the request-failed
                                            // message. Any other code is appended to the failure
                                            // label.
                                            showDialogWithCallback(getContext(), NetConfig.networkErrorMessage, false, null);
                                        } else if (ccitResultVo.getResultCode() == NetConfig.netTimeoutCode || ccitResultVo.getResultCode() == NetConfig.connectTimeoutCode || ccitResultVo.getResultCode() == NetConfig.requestTimeoutCode) {
                                            showDialogWithCallback(getContext(), NetConfig.networkErrorMessage, false, null);
                                        } else if (ccitResultVo.getResultCode() == NetConfig.requestParamsErrorCode || ccitResultVo.getResultCode() == NetConfig.responseParamsErrorCode) {
                                            showDialogWithCallback(getContext(), NetConfig.requestFailedMessage, false, null);
                                        } else {
                                            showDialogWithCallback(getContext(), "证书冻结失败：" + ccitResultVo.getResultCode(), false, null);
                                        }

                                    }
                                });
                            }
                        });

                    } else if (applyStatus.equals("7")) {
                        //待解冻
                        if (userPresenter == null) userPresenter = new UserPresenterImpl();
                        // Unfreeze mirrors freeze, with key-store status 1 and operation type "5".
                        SafeBoxManager.getInstance().updateCertStatus(getContext(), gmcUsername, this.cert.getContainerName(), 1, new ResultCallBack() {
                            @Override
                            public void onResult(CCITResultVo ccitResultVo) {
                                fragmentActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (ccitResultVo.getResultCode() == ResultCodeConstant.SAR_OK.getResultCode()) {
                                            requestAction = 16;
                                            gmcUser = new GmcUserBean();
                                            gmcUser.setApplyId(cert.getApplyId());
                                            gmcUser.setOperationType("5");
                                            setPresenter(userPresenter);
                                        } else if (ccitResultVo.getResultCode() == NetConfig.networkErrorCode || ccitResultVo.getResultCode() == NetConfig.networkExceptionCode || ccitResultVo.getResultCode() == NetConfig.paramAddFailureCode) {
                                            showDialogWithCallback(getContext(), NetConfig.networkErrorMessage, false, null);
                                        } else if (ccitResultVo.getResultCode() == NetConfig.netTimeoutCode || ccitResultVo.getResultCode() == NetConfig.connectTimeoutCode || ccitResultVo.getResultCode() == NetConfig.requestTimeoutCode) {
                                            showDialogWithCallback(getContext(), NetConfig.networkErrorMessage, false, null);
                                        } else if (ccitResultVo.getResultCode() == NetConfig.requestParamsErrorCode || ccitResultVo.getResultCode() == NetConfig.responseParamsErrorCode) {
                                            showDialogWithCallback(getContext(), NetConfig.requestFailedMessage, false, null);
                                        } else {
                                            showDialogWithCallback(getContext(), "证书解冻失败：" + ccitResultVo.getResultCode(), false, null);
                                        }

                                    }
                                });
                            }
                        });
                    } else if (applyStatus.equals("8")) {

                        //待废除
                        if (userPresenter == null) userPresenter = new UserPresenterImpl();
                        // Revoke seals a digital envelope over the serial in the bean's container;
                        // its output becomes the operation signature of request 16 with type "3".
                        showProgress(getContext());
                        SafeBoxManager.getInstance().encryptEnvelope(getContext(), gmcUsername, this.cert.getContainerName(), this.cert.getCertSN(), new ResultCallBack() {
                            @Override
                            public void onResult(CCITResultVo ccitResultVo) {
                                fragmentActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        dismissProgress();
                                        if (ccitResultVo.getResultCode() == ResultCodeConstant.SAR_OK.getResultCode()) {


                                            requestAction = 16;
                                            gmcUser = new GmcUserBean();
                                            gmcUser.setApplyId(cert.getApplyId());
                                            gmcUser.setOperationType("3");
                                            // After the server accepts, the fallback branch of
                                            // showResult sees applyStatus "8" and sets the
                                            // key-store status to 3 before reporting to the host.
                                            gmcUser.setOperationSign(ccitResultVo.getOutData());
                                            gmcUser.setCertSN(cert.getCertSN());
                                            setPresenter(userPresenter);

                                        } else if (ccitResultVo.getResultCode() == NetConfig.networkErrorCode || ccitResultVo.getResultCode() == NetConfig.networkExceptionCode || ccitResultVo.getResultCode() == NetConfig.paramAddFailureCode) {
                                            showDialogWithCallback(getContext(), NetConfig.networkErrorMessage, false, null);
                                        } else if (ccitResultVo.getResultCode() == NetConfig.netTimeoutCode || ccitResultVo.getResultCode() == NetConfig.connectTimeoutCode || ccitResultVo.getResultCode() == NetConfig.requestTimeoutCode) {
                                            showDialogWithCallback(getContext(), NetConfig.networkErrorMessage, false, null);
                                        } else if (ccitResultVo.getResultCode() == NetConfig.requestParamsErrorCode || ccitResultVo.getResultCode() == NetConfig.responseParamsErrorCode) {
                                            showDialogWithCallback(getContext(), NetConfig.requestFailedMessage, false, null);
                                        } else {
                                            showDialogWithCallback(getContext(), "封数字信封失败：" + ccitResultVo.getResultCode(), false, null);
                                        }
                                    }
                                });
                            }
                        });
                    }
                } else {
                    Logger2.info(TAG, "onClick: 错误" + certKind);
                    showToast("系统错误");
                }
                break;
            }
            //点击关闭
            case R.id.iv_certclose: {
                // All four dialogs below send the same request 30 (serial, application id and
                // type); only the message differs. The cases are null status, "02", type "3" with
                // status 1 or 01, and everything else.
                final String certTypeValue = cert.getCertType();
                final String certStatus = cert.getCertStatus();

                if (certStatus == null) {
                    // Status is checked for null first because the "02" and "1" comparisons below
                    // call equals on it.
                    final DiallogView diallogView = new DiallogView(getContext(), "确定要隐藏此证书吗", false, new DiallogView.DialogDiaListener() {
                        @Override
                        public void setOnClickListener(int postion, String tag) {
                            if (tag.equals("confirm")) {
                                if (userPresenter == null) {
                                    userPresenter = new UserPresenterImpl();
                                }
                                requestAction = 30;
                                gmcUser = new GmcUserBean();
                                gmcUser.setCertSN(cert.getCertSN());
                                gmcUser.setApplyId(cert.getApplyId());
                                gmcUser.setType(cert.getType());
                                setPresenter(userPresenter);
                            }
                        }
                    });
                    diallogView.show();
                    return;
                }

                // Status "02" warns that the certificate will also be revoked.
                if (certStatus.equals("02")) {
                    final DiallogView diallogView = new DiallogView(getContext(), "确定要终端设备上不在显示该证书，且废除该证书吗？", false, new DiallogView.DialogDiaListener() {
                        @Override
                        public void setOnClickListener(int postion, String tag) {
                            if (tag.equals("confirm")) {
                                if (userPresenter == null) {
                                    userPresenter = new UserPresenterImpl();
                                }
                                requestAction = 30;
                                gmcUser = new GmcUserBean();
                                gmcUser.setCertSN(cert.getCertSN());
                                gmcUser.setApplyId(cert.getApplyId());
                                gmcUser.setType(cert.getType());
                                setPresenter(userPresenter);
                            }
                        }
                    });
                    diallogView.show();
                    return;
                }

                // A type "3" certificate in status 1 or 01 warns that the card disappears on other
                // devices too.
                if (certTypeValue.equals("3") && (certStatus.equals("1") || certStatus.equals("01"))) {
                    final DiallogView diallogView = new DiallogView(getContext(), "不再显示此项,该证书在其他设备也将不再显示此项,是否继续操作", false, new DiallogView.DialogDiaListener() {
                        @Override
                        public void setOnClickListener(int postion, String tag) {
                            if (tag.equals("confirm")) {
                                if (userPresenter == null) {
                                    userPresenter = new UserPresenterImpl();
                                }
                                requestAction = 30;
                                gmcUser = new GmcUserBean();
                                gmcUser.setCertSN(cert.getCertSN());
                                gmcUser.setApplyId(cert.getApplyId());
                                gmcUser.setType(cert.getType());
                                setPresenter(userPresenter);
                            }
                        }
                    });
                    diallogView.show();
                    return;
                }

                // Default hide confirmation for every other status; a successful request 30 makes
                // showResult report onCertActionDone(true, position).
                final DiallogView diallogView = new DiallogView(getContext(), "确定要隐藏此证书吗", false, new DiallogView.DialogDiaListener() {
                    @Override
                    public void setOnClickListener(int postion, String tag) {
                        if (tag.equals("confirm")) {
                            if (userPresenter == null) {
                                userPresenter = new UserPresenterImpl();
                            }
                            requestAction = 30;
                            gmcUser = new GmcUserBean();
                            gmcUser.setCertSN(cert.getCertSN());
                            gmcUser.setApplyId(cert.getApplyId());
                            gmcUser.setType(cert.getType());
                            setPresenter(userPresenter);
                        }
                    }
                });
                diallogView.show();

                break;
            }
        }

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // lastResultCode is reset on every view request, even when the cached view is returned.
        onReady();
        lastResultCode = "0";
        // Only the first call inflates and binds; later calls return the cached view, so the card
        // keeps the state it was given when first bound.
        if (rootView == null) {

            loaded = false;
            View view = inflater.inflate(R.layout.homecerfragment, container, false);

            rootView = view;
            bindViews(view);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        Logger2.info(TAG, "onDestroyView" + fragmentPosition);

        super.onDestroyView();
    }


    @Override
    public void onResume() {
        // Decides on each resume whether the card shows its own status or hands back to the host.
        Logger2.info(TAG, "onResume" + fragmentPosition);
        super.onResume();
        // Computed before the guards below, so visibleOnResume is updated even when the method
        // returns early.
        visibleOnResume = checkResumeVisibility();
        if (getContext() == null) return;
        if (!isAdded()) return;
        // The string "refresh" in NetConfig.uuid suppresses both outcomes below.
        if (NetConfig.uuid.equals("refresh")) return;
        // A false result asks the host, through onCertActionDone with changed false, to handle
        // this position.
        if (!visibleOnResume) {
            listener.onCertActionDone(false, HomeCerFragment.this.fragmentPosition);
        } else {
            Logger2.info(TAG, "onResumesetVisibility" + fragmentPosition);

            stateText.setVisibility(View.VISIBLE);

            updateLayoutVisibility();
        }
    }

    /**
     * Handles every presenter reply, branching on the requestAction that sent it. Most branches
     * reset that field first and then either finish, report to the host, or set a new action and
     * send again. The order of checks matters: a null reply, then 48, then session expiry, then
     * each action.
     */
    @Override
    public void showResult(GmcUserBackBean gmcUserBackBean, String verdictCode) {

        businessText.getText().toString().trim().split("：");
        dismissProgress();
        // A null reply shows the verdict code itself as the dialog text.
        if (gmcUserBackBean == null) {
            lastResultCode = "0";
            showDialogWithCallback(getContext(), verdictCode, false, null);
            return;
        }
        // Request 48 is handled before the session-expiry codes, so it opens the management screen
        // even when one of those codes comes back.
        if (requestAction == 48) {
            requestAction = 0;
            if (gmcUserBackBean.getResultCode() == 1003) {
                NetConfig.pinCode = "";
                NetConfig.phone = "";
                NetConfig.sessionId = "";
                NetConfig.exemptPin = "";
                NetConfig.deviceId = "";
                NetConfig.exemptPinKey = "";
                NetConfig.debugMode = false;
            }

            Intent intent = new Intent(getContext(), CertificateManagementActivity.class);
            intent.putExtra("GMCusername", gmcUsername);
            intent.putExtra("cer", cert);
            intent.putExtra("cerlist", listener.getCertList());
            getContext().startActivity(intent);
            return;
        }
        // These verdict codes end the session: after the dialog, the stored token is cleared,
        // login opens and the host is finished, which requires the host to be HomeActivity.
        if (verdictCode.equals("1104") || verdictCode.equals("1105") || verdictCode.equals("1121") || verdictCode.equals("1123") || verdictCode.equals("1008")) {
            showDialog(getContext(), gmcUserBackBean.getResultMessage(), new DiallogView.DialogDiaListener() {
                @Override
                public void setOnClickListener(int postion, String tag) {
                    PrefsUtil.putString2(getContext(), "gmctoken", "");
                    startActivity(new Intent(getContext(), UserLoginActivity.class));
                    ((HomeActivity) getActivity()).finish();
                }
            });
            return;
        }
        // A payment reply with code 0 opens the payment screen; any other code shows the server
        // message.
        if (requestAction == 9) {
            requestAction = 0;
            int resultCode = gmcUserBackBean.getResultCode();
            if (resultCode == 0) {
                // The order is unpaid: its amount, number and pay modes go to the pay screen.
                UserPayMessage payMessage = new Gson().fromJson(new Gson().toJson(gmcUserBackBean.getData()), UserPayMessage.class);
                Intent intent = new Intent(getContext(), CertificateDownloadActivity.class);
                intent.putExtra("payMoney", payMessage.getPayMoney());
                intent.putExtra("applyType", applyType);
                intent.putExtra("reqsn", payMessage.getReqsn());
                intent.putExtra("email", payMessage.getEmail());
                intent.putExtra("GMCusername", gmcUsername);
                intent.putExtra("applyid", cert.getApplyId());
                intent.putExtra("cer", cert);
                intent.putParcelableArrayListExtra("payModeModels", payMessage.getPayModeModels());
                startActivity(intent);
                return;
            }
            showDialogWithCallback(getContext(), gmcUserBackBean.getResultMessage(), false, null);
            return;
        }
        // Requests 12, 14 and 18 all return a download; it is saved in the key store, then
        // followed by request 53 or 20.
        if (requestAction == 12 || requestAction == 18 || requestAction == 14) {

            //下载并保存证书
            requestAction = 0;

            if (gmcUserBackBean.getResultCode() == 0) {
                String gmcJson = new Gson().toJson(gmcUserBackBean.getData());
                UserGmcdownloadBean gmcUsers = new Gson().fromJson(gmcJson, UserGmcdownloadBean.class);
                SafeBoxManager safeBoxManager = SafeBoxManager.getInstance();
                // A missing sign certificate stops here, before progress is shown or anything is
                // saved.
                if (gmcUsers.getSignCert() == null || gmcUsers.getSignCert().equals("")) {
                    showDialogWithCallback(getContext(), "参数错误", false, listener);
                    return;
                }
                showProgress(getContext());
                int type;
                // userType "1" saves as type 1; any other value saves as type 2.
                if (userType.equals("1")) {
                    type = 1;
                } else {
                    type = 2;
                }

                String encKeyHead;
                String encKeyTail;
                String encKey = gmcUsers.getEncKey();
                String certAlg = gmcUsers.getCertAlg();
                // The algorithm from the reply is required; a null value stops with a parameter
                // dialog.
                if (certAlg == null) {
                    dismissProgress();
                    showDialogWithCallback(getContext(), "系统参数异常", false, null);
                    return;
                }
                // For RSA a non-empty encKey "head-tail" is split on "-": head becomes both encKey
                // and encKeyHead, and tail becomes encKeyTail. For example, "ab-cd" gives "ab",
                // "ab" and "cd". SM2 passes encKey unchanged with empty head and tail.
                if (certAlg.equals("1")) {
                    if (encKey == null || encKey.equals("")) {
                        encKey = "";
                        encKeyHead = "";
                        encKeyTail = "";
                    } else {
                        String[] encKeyStrs = encKey.split("-");

                        encKeyHead = encKeyStrs[0];
                        encKeyTail = encKeyStrs[1];
                        encKey = encKeyStrs[0];
                    }
                } else {
                    encKeyHead = "";
                    encKeyTail = "";
                }
                // Both branches choose alike: the container from the last CSR step if non-empty,
                // otherwise the bean's container.
                if (cert.getAttachedId() == null || cert.getAttachedId().equals("")) {
                    if (containerName != null && !containerName.equals("")) {
                        this.selectedContainer = containerName;
                    } else {
                        this.selectedContainer = cert.getContainerName();
                    }
                } else {
                    if (containerName != null && !containerName.equals("")) {
                        selectedContainer = containerName;
                    } else {
                        selectedContainer = cert.getContainerName();
                    }
                }
                // Kept for handleDoubleSignCerts, which may need it after the 53 and 46 steps.
                this.signCertValue = gmcUsers.getSignCert();
                safeBoxManager.saveCert(getContext(), gmcUsername, selectedContainer, gmcUsers.getSignCert(), gmcUsers.getEncCert(), encKey, type, gmcUsers.getCertAlg(), encKeyHead, encKeyTail, new ResultCallBack() {
                    @Override
                    public void onResult(CCITResultVo ccitResultVo) {
                        // The serial is read in the callback thread before the hop, so the UI code
                        // below sees the value for the certificate just saved.
                        if (ccitResultVo.getResultCode() == 0) {

                            certSerial = safeBoxManager.getCertSerial();
                        }
                        fragmentActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                dismissProgress();
                                if (ccitResultVo.getResultCode() == 0) {
                                    // After a save, a fixed list of four item codes is sent
                                    // through CollectInfoClient for this login name.
                                    final PerInfoSyncBean perInfoSyncBean = new PerInfoSyncBean();
                                    perInfoSyncBean.setLoginName(gmcUsername);
                                    final ArrayList<String> result = new ArrayList<>();
                                    result.add("1003");
                                    result.add("1004");
                                    result.add("1006");
                                    result.add("1005");
                                    perInfoSyncBean.setInformation(result);
                                    CollectInfoClient.getInstance().syncPerInfo(getContext(), perInfoSyncBean);

                                    // Recovery, delay and update applications (2, 6, 7, 8) first
                                    // ask for the seal binding with request 53; others go straight
                                    // to request 20. For example, an update with bind type "2"
                                    // runs 53, then 46, then 20.
                                    if (applyType.equals("2") || applyType.equals("6") || applyType.equals("7") || applyType.equals("8")) {
                                        requestAction = 53;
                                        if (userPresenter == null) userPresenter = new UserPresenterImpl();
                                        gmcUser = new GmcUserBean();
                                        gmcUser.setCertSn(certSerial);
                                        setPresenter(userPresenter);
                                    } else {
                                        requestAction = 20;
                                        if (userPresenter == null) userPresenter = new UserPresenterImpl();
                                        gmcUser = new GmcUserBean();
                                        String certSerial = safeBoxManager.getCertSerial();
                                        gmcUser.setCertSN(certSerial);
                                        setPresenter(userPresenter);
                                    }
                                } else if (ccitResultVo.getResultCode() == NetConfig.pinErrorCode) {
                                    showDialogWithCallback(getContext(), "用户pin验证失败", false, listener);
                                } else if (ccitResultVo.getResultCode() == NetConfig.pinLockedCode) {
                                    showDialogWithCallback(getContext(), NetConfig.pinLockedMessage, false, listener);
                                } else if (ccitResultVo.getResultCode() == NetConfig.cancelCode) {
                                    showDialogWithCallback(getContext(), "操作取消", false, listener);
                                } else if (ccitResultVo.getResultCode() == NetConfig.networkErrorCode || ccitResultVo.getResultCode() == NetConfig.networkExceptionCode || ccitResultVo.getResultCode() == NetConfig.paramAddFailureCode) {
                                    showDialogWithCallback(getContext(), NetConfig.networkErrorMessage, false, null);
                                } else if (ccitResultVo.getResultCode() == NetConfig.netTimeoutCode || ccitResultVo.getResultCode() == NetConfig.connectTimeoutCode || ccitResultVo.getResultCode() == NetConfig.requestTimeoutCode) {
                                    showDialogWithCallback(getContext(), NetConfig.networkErrorMessage, false, null);
                                } else if (ccitResultVo.getResultCode() == NetConfig.requestParamsErrorCode || ccitResultVo.getResultCode() == NetConfig.responseParamsErrorCode) {
                                    showDialogWithCallback(getContext(), NetConfig.requestFailedMessage, false, null);
                                } else {
                                    showDialogWithCallback(getContext(), "保存证书失败：" + ccitResultVo.getResultCode(), false, listener);

                                }
                            }
                        });
                    }
                });
            } else {
                showDialogWithCallback(getContext(), gmcUserBackBean.getResultMessage(), false, listener);
            }


            return;
        }

        // Hide: success tells the host the list changed; failure shows the server message.
        if (requestAction == 30) {
            requestAction = 0;
            if (gmcUserBackBean.getResultCode() == 0) {
                listener.onCertActionDone(true, HomeCerFragment.this.fragmentPosition);
            } else {
                showDialogWithCallback(getContext(), gmcUserBackBean.getResultMessage(), false, null);
            }
            return;
        }
        // Request 21 returns the applicant template; it is turned into UserInfo or EnterpriseInfo,
        // then either an envelope is sealed (delay) or a CSR is generated.
        if (requestAction == 21) {
            //封数字信封或生成证书请求
            requestAction = 0;
            if (gmcUserBackBean.getResultCode() == 0) {

                if (userPresenter == null) userPresenter = new UserPresenterImpl();
                gmcUser = new GmcUserBean();

                String dataGmc = new Gson().toJson(gmcUserBackBean.getData());
                ApplyCertModel.TemplateBean template = new Gson().fromJson(dataGmc, ApplyCertModel.TemplateBean.class);
                // The card type string must parse as an integer, because it is parsed below for
                // both applicant kinds.
                cardType = template.getCardType();

                CCITResultVo ccitResultVo;


                ApplyInfo applyinfo;
                if (userType.equals("1")) {
                    UserInfo userInfo = new UserInfo();
                    userInfo.setUserName(template.getName());
                    userInfo.setCardType(Integer.parseInt(template.getCardType()));
                    // Only card type 1 with a non-empty number is decrypted; other types, or an
                    // empty number, pass the value through unchanged.
                    if (Integer.parseInt(template.getCardType()) == 1) {
                        if (template.getCardNum() == null || template.getCardNum().equals("")) {
                            userInfo.setCardNo(template.getCardNum());
                        } else {
                            // httpDecrypt returns its result directly; a non-zero code shows the
                            // code and message, and the flow ends with requestAction already 0.
                            ccitResultVo = SafeBoxManager.getInstance().httpDecrypt(getContext(), template.getCardNum(), "YOUR_CARD_ENCRYPTION_KEY");
                            if (ccitResultVo.getResultCode() != 0) {
                                showDialog(getContext(), "证件号码解密失败：+" + ccitResultVo.getResultCode() + ccitResultVo.getResultMsg(), null);
                                return;
                            }
                            userInfo.setCardNo(new String(ccitResultVo.getOutByteData()));
                        }
                    } else {
                        userInfo.setCardNo(template.getCardNum());
                    }

                    userInfo.setMobile(template.getPhone());
                    applyinfo = userInfo;
                } else {
                    EnterpriseInfo enterpriseInfo = new EnterpriseInfo();
                    enterpriseInfo.setEntName(template.getUnitName());
                    enterpriseInfo.setContactCardType(Integer.parseInt(template.getCardType()));
                    if (Integer.parseInt(template.getCardType()) == 1) {
                        if (template.getCardNum() == null || template.getCardNum().equals("")) {
                            enterpriseInfo.setContactCardNo(template.getCardNum());
                        } else {
                            ccitResultVo = SafeBoxManager.getInstance().httpDecrypt(getContext(), template.getCardNum(), "YOUR_CARD_ENCRYPTION_KEY");
                            if (ccitResultVo.getResultCode() != 0) {
                                showDialog(getContext(), "证件号码解密失败：+" + ccitResultVo.getResultCode() + ccitResultVo.getResultMsg(), null);
                                return;
                            }
                            enterpriseInfo.setContactCardNo(new String(ccitResultVo.getOutByteData()));
                        }
                    } else {
                        enterpriseInfo.setContactCardNo(template.getCardNum());
                    }

                    enterpriseInfo.setContactMoblie(template.getPhone());
                    applyinfo = enterpriseInfo;
                }
                SafeBoxManager safeBoxManager = SafeBoxManager.getInstance();
                showProgress(getContext());
                // Delay: requestAction becomes 14 before the envelope, so the follow-up request's
                // reply is handled as a download.
                if (pendingAction.equals("certificateofdelay")) {
                    requestAction = 14;
                    safeBoxManager.encryptEnvelope(getContext(), gmcUsername, this.cert.getContainerName(), this.cert.getCertSN(), new ResultCallBack() {
                        @Override
                        public void onResult(CCITResultVo ccitResultVo) {
                            fragmentActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dismissProgress();
                                    if (ccitResultVo.getResultCode() == 0) {
                                        // An empty envelope output is treated as a failure, even
                                        // when the result code is 0.
                                        if (ccitResultVo.getOutData() != null && !ccitResultVo.getOutData().equals("")) {
                                            gmcUser.setOperationSign(ccitResultVo.getOutData());
                                            gmcUser.setApplyId(cert.getApplyId());
                                            setPresenter(userPresenter);
                                        } else {
                                            showDialogWithCallback(getContext(), "封数字信封失败", false, null);
                                        }

                                    } else if (ccitResultVo.getResultCode() == NetConfig.networkErrorCode || ccitResultVo.getResultCode() == NetConfig.networkExceptionCode || ccitResultVo.getResultCode() == NetConfig.paramAddFailureCode) {
                                        showDialogWithCallback(getContext(), NetConfig.networkErrorMessage, false, null);
                                    } else if (ccitResultVo.getResultCode() == NetConfig.netTimeoutCode || ccitResultVo.getResultCode() == NetConfig.connectTimeoutCode || ccitResultVo.getResultCode() == NetConfig.requestTimeoutCode) {
                                        showDialogWithCallback(getContext(), NetConfig.networkErrorMessage, false, null);
                                    } else if (ccitResultVo.getResultCode() == NetConfig.requestParamsErrorCode || ccitResultVo.getResultCode() == NetConfig.responseParamsErrorCode) {
                                        showDialogWithCallback(getContext(), NetConfig.requestFailedMessage, false, null);
                                    } else {
                                        showDialogWithCallback(getContext(), "封数字信封失败：" + ccitResultVo.getResultCode(), false, null);
                                    }
                                }
                            });
                        }
                    });
                } else {

                    // Cleared first so the download save after this CSR uses only the name chosen
                    // here.
                    containerName = "";
                    // Without an attached id, recovery gets a new container named from user name
                    // and timestamp, and other actions reuse the bean's container; with an
                    // attached id a new name is always used.
                    if (cert.getAttachedId() == null || cert.getAttachedId().equals("")) {

                        if (pendingAction.equals("applyCertRecover")) {
                            containerName = gmcUsername + CommonUtil.currentTimestamp();
                            Logger2.info("TAG", "dasdasdasdasdasdasd    123   " + containerName);
                        } else {
                            containerName = this.cert.getContainerName();
                            Logger2.info("TAG", "dasdasdasdasdasdasd       " + this.containerName);
                        }


                    } else {

                        containerName = gmcUsername + CommonUtil.currentTimestamp();

                    }
                    Logger2.info("TAG", "dasdasdasdasdasdasd      456 " + containerName);


                    // The CSR uses the template's algorithm and the applicant info built above;
                    // the result goes to CertResultCallback together with this fragment and the
                    // manager.
                    safeBoxManager.generateCsr(getContext(), gmcUsername, containerName, template.getCertAlg(), applyinfo, new CertResultCallback(this, safeBoxManager));
                }

            }
            else {
                showDialogWithCallback(getContext(), gmcUserBackBean.getResultMessage(), false, null);
            }
            return;
        }
        // Request 46 leaves the reset to handleDoubleSignCerts, which clears requestAction itself.
        if (requestAction == 46) {
            handleDoubleSignCerts(gmcUserBackBean);
            return;
        }
        if (requestAction == 20) {
            requestAction = 0;
            if (gmcUserBackBean.getResultCode() == 0) {
                // The stored client number under the user name plus "gmcusernameclientNum"
                // (default "1") is compared with NetConfig.token. A match reports done; otherwise
                // the user info upload runs first.
                String s1 = PrefsUtil.getStringWithDefault(getContext(), gmcUsername + "gmcusernameclientNum", "1");
                if (NetConfig.token.equals(s1)) {
                    listener.onCertActionDone(true, HomeCerFragment.this.fragmentPosition);
                } else {
                    startUserInfoUpload();
                }
            } else {
                // A failed request 20 still tells the host the card changed.
                listener.onCertActionDone(true, HomeCerFragment.this.fragmentPosition);
            }
            return;
        }

        if (requestAction == 52) {
            //获取签名证书base64
            requestAction = 0;
            if (gmcUserBackBean.getResultCode() == 0) {
                //成功
                DjManager.appId = NetConfig.appName;
                DjManager.appSecret = NetConfig.appSecret;

                showProgress(getContext());
                // Exports the sign certificate from the bean's container; RSA puts it in
                // DjManager's first certificate slot, SM2 in the second.
                SafeBoxManager.getInstance().exportCert(getContext(), gmcUsername, cert.getContainerName(), true, new ResultCallBack() {
                    @Override
                    public void onResult(final CCITResultVo ccitResultVo) {
                        fragmentActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissProgress();
                                if (ccitResultVo.getResultCode() == 0) {
                                    if (cert.getCertAlg() != null && cert.getCertAlg().equals("1")) {
                                        DjManager.sealManager(getContext(), NetConfig.serverUrl, NetConfig.sealUser, NetConfig.sealUser, ccitResultVo.getSignCert(), "");
                                    } else if (cert.getCertAlg() != null && cert.getCertAlg().equals("2")) {
                                        DjManager.sealManager(getContext(), NetConfig.serverUrl, NetConfig.sealUser, NetConfig.sealUser, "", ccitResultVo.getSignCert());
                                    } else {
                                        showDialogWithCallback(getContext(), "证书算法异常", false, null);
                                    }
                                } else {
                                    showDialogWithCallback(getContext(), ccitResultVo.getResultMsg(), false, null);
                                }
                            }
                        });

                    }
                });

            } else {
                showDialogWithCallback(getContext(), gmcUserBackBean.getResultMessage(), false, null);
            }
            return;
        }

        // The seal binding check reads sealBindType from the returned bean: "1" starts seal init,
        // "2" sends 46 for double-sign binding, and empty or other values go to request 20.
        if (requestAction == 53) {
            requestAction = 0;
            if (gmcUserBackBean.getResultCode() == 0) {
                Gson gson = new Gson();
                UserGmcCertBean.CertBean certBean = gson.fromJson(gson.toJson(gmcUserBackBean.getData()), UserGmcCertBean.CertBean.class);
                String sealbindtype = certBean.getSealBindType();
                if (!StringUtils.isEmpty(sealbindtype)) {
                    if (certBean.getSealBindType().equals("1")) {
                        startSealInit();
                        return;
                    } else if (certBean.getSealBindType().equals("2")) {
                        //双证书绑定
                        requestAction = 46;
                        if (userPresenter == null) userPresenter = new UserPresenterImpl();
                        gmcUser = new GmcUserBean();
                        gmcUser.setCertSN(certSerial);
                        setPresenter(userPresenter);
                        return;
                    }
                }

                requestAction = 20;
                if (userPresenter == null) userPresenter = new UserPresenterImpl();
                gmcUser = new GmcUserBean();
                gmcUser.setCertSN(certSerial);
                setPresenter(userPresenter);
            } else {
                showDialogWithCallback(getContext(), gmcUserBackBean.getResultMessage(), false, listener);
            }
            return;
        }

        // Fallback for every other action, including the 16 sent by freeze, unfreeze and revoke.
        // Success syncs the item codes and reports done; failure shows a toast with code and
        // message.
        requestAction = 0;
        if (gmcUserBackBean.getResultCode() == 0) {
            // Revoke ("8") also sets the key-store status to 3, and only reports done after
            // SAR_OK.
            if (this.applyStatus != null && this.applyStatus.equals("8")) {

                showProgress(getContext());
                SafeBoxManager.getInstance().updateCertStatus(getContext(), gmcUsername, cert.getContainerName(), 3, new ResultCallBack() {
                    @Override
                    public void onResult(CCITResultVo ccitResultVo) {
                        fragmentActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissProgress();
                                if (ccitResultVo.getResultCode() == ResultCodeConstant.SAR_OK.getResultCode()) {


                                    PerInfoSyncBean perInfoSyncBean = new PerInfoSyncBean();
                                    perInfoSyncBean.setLoginName(gmcUsername);
                                    ArrayList<String> strings = new ArrayList<>();
                                    strings.add("1003");
                                    strings.add("1004");
                                    strings.add("1006");
                                    strings.add("1005");
                                    perInfoSyncBean.setInformation(strings);
                                    CollectInfoClient.getInstance().syncPerInfo(getContext(), perInfoSyncBean);

                                    listener.onCertActionDone(true, HomeCerFragment.this.fragmentPosition);

                                } else if (ccitResultVo.getResultCode() == NetConfig.networkErrorCode || ccitResultVo.getResultCode() == NetConfig.networkExceptionCode || ccitResultVo.getResultCode() == NetConfig.paramAddFailureCode) {
                                    showDialogWithCallback(getContext(), NetConfig.networkErrorMessage, false, null);
                                } else if (ccitResultVo.getResultCode() == NetConfig.netTimeoutCode || ccitResultVo.getResultCode() == NetConfig.connectTimeoutCode || ccitResultVo.getResultCode() == NetConfig.requestTimeoutCode) {
                                    showDialogWithCallback(getContext(), NetConfig.networkErrorMessage, false, null);
                                } else if (ccitResultVo.getResultCode() == NetConfig.requestParamsErrorCode || ccitResultVo.getResultCode() == NetConfig.responseParamsErrorCode) {
                                    showDialogWithCallback(getContext(), NetConfig.requestFailedMessage, false, null);
                                } else {
                                    showDialogWithCallback(getContext(), "证书废除失败：" + ccitResultVo.getResultCode(), false, listener);
                                }
                            }
                        });
                    }
                });
            } else {

                PerInfoSyncBean perInfoSyncBean = new PerInfoSyncBean();
                perInfoSyncBean.setLoginName(gmcUsername);
                ArrayList<String> strings = new ArrayList<>();
                strings.add("1003");
                strings.add("1004");
                strings.add("1006");
                strings.add("1005");
                perInfoSyncBean.setInformation(strings);
                CollectInfoClient.getInstance().syncPerInfo(getContext(), perInfoSyncBean);

                listener.onCertActionDone(true, HomeCerFragment.this.fragmentPosition);
            }
        } else {
            showToast(gmcUserBackBean.getResultCode() + "    " + gmcUserBackBean.getResultMessage());
        }
    }

    /**
     * Called with a result code, of which only "Register" changes behaviour. It checks the key
     * store and switches the card to the unusable or recover layout where needed. Each early exit
     * just shows the state text and refreshes the bars.
     */
    public void refreshCertStatus(final String resultCode) {


        resumeRefreshing = false;
        Logger2.info(TAG, "onResume" + fragmentPosition);
        //刷新证书状态
        if (!isAdded()) {
            // Not attached, no context, not visible, already shown on resume, a "refresh" uuid or
            // an attached id all stop before any key-store access.
            stateText.setVisibility(View.VISIBLE);
            updateLayoutVisibility();
            return;
        }

        if (getContext() == null) {
            stateText.setVisibility(View.VISIBLE);

            updateLayoutVisibility();
            return;
        }
        if (!isVisible()) {
            stateText.setVisibility(View.VISIBLE);

            updateLayoutVisibility();
            return;
        }
        if (visibleOnResume) {
            stateText.setVisibility(View.VISIBLE);

            updateLayoutVisibility();
            return;
        }

        if (NetConfig.uuid.equals("refresh")) {
            stateText.setVisibility(View.VISIBLE);

            updateLayoutVisibility();
            return;
        }

        if (cert.getAttachedId() != null && !cert.getAttachedId().equals("")) {
            stateText.setVisibility(View.VISIBLE);

            updateLayoutVisibility();
            return;
        }
        showProgress(getContext());
        // The application enumeration runs synchronously on the calling thread; only the later
        // checkCert step is asynchronous.
        SafeBoxWithPinImpl safeBox = new SafeBoxWithPinImpl(getContext());
        String kind = cert.getType();
        String userName = gmcUsername;
        String certStatus = cert.getCertStatus();
        CCITResultVo ccitResultVo = safeBox.HSOF_EnumApplication(userName, "000000000", true);
        // Enumeration succeeded: a kind "1" card in status 02 or 1 is rebuilt as unusable (type 3)
        // or recoverable; otherwise the status is just shown.
        if (ccitResultVo.getResultCode() == 0) {
            //检测证书是否存在

            if (kind.equals("1")) {
                // "Register" on a kind "1" card skips the status checks below.
                if (resultCode.equals("Register")) {
                    dismissProgress();
                    stateText.setVisibility(View.VISIBLE);
                    updateLayoutVisibility();
                    return;
                }

                String certType = cert.getCertType();
                if (certStatus != null && (certStatus.equals("02") || certStatus.equals("1"))) {
                    // Type "3" certificates cannot be recovered, so every action is hidden and
                    // only the grey state, unusable text and close icon remain.
                    if (certType.equals("3")) {
                        resultCode.equals("Register");
                        stateText.setText("证书无法使用");
                        stateText.setVisibility(View.VISIBLE);
                        statePicture.setImageResource(R.mipmap.pic_state_03);
                        closeIcon.setVisibility(View.VISIBLE);

                        if (isAdded()) {
                            stateText.setTextColor(getResources().getColor(R.color.ui_999999));
                        }
                        performButton.setVisibility(View.GONE);
                        informationButton.setVisibility(View.GONE);
                        delayButton.setVisibility(View.GONE);
                        recoverButton.setVisibility(View.GONE);
                        recoverInternalButton.setVisibility(View.GONE);

                        performInternalButton.setVisibility(View.GONE);
                        informationInternalButton.setVisibility(View.GONE);
                        delayInternalButton.setVisibility(View.GONE);
                        informationButton.setVisibility(View.GONE);
                        informationInternalButton.setVisibility(View.GONE);
                        signatureInternalButton.setVisibility(View.GONE);
                        signatureButton.setVisibility(View.GONE);
                        dismissProgress();
                        updateLayoutVisibility();
                        Logger2.info(TAG, "onResume no no " + fragmentPosition);
                        return;
                    }

                    stateText.setText("申请恢复证书");
                    stateText.setVisibility(View.VISIBLE);
                    statePicture.setImageResource(R.mipmap.pic_state_02);

                    if (isAdded()) {
                        stateText.setTextColor(getResources().getColor(R.color.ui_999999));
                    }
                    recoverButton.setVisibility(View.VISIBLE);
                    recoverInternalButton.setVisibility(View.VISIBLE);
                    informationButton.setVisibility(View.GONE);
                    informationInternalButton.setVisibility(View.GONE);
                    signatureInternalButton.setVisibility(View.GONE);
                    signatureButton.setVisibility(View.GONE);


                    dismissProgress();
                    updateLayoutVisibility();
                    Logger2.info(TAG, "onResume no no " + fragmentPosition);
                    return;
                }
                // The bars are hidden here when initialized and not connecting;
                // updateLayoutVisibility then decides again after layout.
                if (NetConfig.initialized && !NetConfig.connecting) {
                    internalBottomLayout.setVisibility(View.GONE);
                    bottomLayout.setVisibility(View.GONE);
                }
                stateText.setVisibility(View.VISIBLE);
                updateLayoutVisibility();
                dismissProgress();

            } else {
                // For other kinds a "Register" code returns early only inside this initialized,
                // not-connecting check.
                if (NetConfig.initialized && !NetConfig.connecting) {
                    internalBottomLayout.setVisibility(View.GONE);
                    bottomLayout.setVisibility(View.GONE);
                    if (resultCode.equals("Register")) {
                        dismissProgress();
                        stateText.setVisibility(View.VISIBLE);
                        updateLayoutVisibility();
                        return;
                    }
                }
                dismissProgress();
                stateText.setVisibility(View.VISIBLE);
                updateLayoutVisibility();
            }

        } else {
            // Enumeration failed: cards other than kind "1" just show their state.
            if (!kind.equals("1")) {
                dismissProgress();
                updateLayoutVisibility();
                stateText.setVisibility(View.VISIBLE);
                return;
            }

            // Statuses 43 and 4 are shown as they are, without a key-store check.
            if (certStatus != null && (certStatus.equals("43") || certStatus.equals("4"))) {
                dismissProgress();
                stateText.setVisibility(View.VISIBLE);
                updateLayoutVisibility();
                return;
            }

            String certType = cert.getCertType();
            // Status "02": type 3 gets the unusable layout, and other types keep the layout
            // applyCertStatus already set.
            if (certStatus != null && certStatus.equals("02")) {
                if (certType.equals("3")) {
                    resultCode.equals("Register");
                    stateText.setText("证书无法使用");
                    stateText.setVisibility(View.VISIBLE);
                    statePicture.setImageResource(R.mipmap.pic_state_03);
                    closeIcon.setVisibility(View.VISIBLE);

                    if (isAdded()) {
                        stateText.setTextColor(getResources().getColor(R.color.ui_999999));
                    }
                    performButton.setVisibility(View.GONE);
                    informationButton.setVisibility(View.GONE);
                    delayButton.setVisibility(View.GONE);
                    recoverButton.setVisibility(View.GONE);
                    recoverInternalButton.setVisibility(View.GONE);

                    performInternalButton.setVisibility(View.GONE);
                    informationInternalButton.setVisibility(View.GONE);
                    delayInternalButton.setVisibility(View.GONE);
                    informationButton.setVisibility(View.GONE);
                    informationInternalButton.setVisibility(View.GONE);
                    signatureInternalButton.setVisibility(View.GONE);
                    signatureButton.setVisibility(View.GONE);
                    dismissProgress();
                    updateLayoutVisibility();
                    Logger2.info(TAG, "onResume no no " + fragmentPosition);
                    return;
                }

                dismissProgress();
                updateLayoutVisibility();
                return;
            }

            // Remaining kind "1" cards ask the key store whether the certificate is present; the
            // answer sets certNotFound and loaded.
            SafeBoxManager.getInstance().checkCert(getContext(), gmcUsername, cert.getContainerName(), new ResultCallBack() {
                @Override
                public void onResult(CCITResultVo ccitResultVo) {
                    fragmentActivity.runOnUiThread(new Runnable() {
                        @SuppressLint("ResourceAsColor")
                        @Override
                        public void run() {
                            dismissProgress();
                            Logger2.info(TAG, "onResume no " + fragmentPosition);

                            // Both not-found codes mark the card loaded and missing, then show
                            // unusable (type 3) or recover, like the enumeration branch.
                            if (ccitResultVo.getResultCode() == ResultCodeConstant.SAR_CERT_NOT_FOUNT.getResultCode() || ccitResultVo.getResultCode() == ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultCode()) {
                                certNotFound = true;
                                loaded = true;


                                String certType = cert.getCertType();
                                if (certType.equals("3")) {
                                    resultCode.equals("Register");
                                    stateText.setText("证书无法使用");
                                    stateText.setVisibility(View.VISIBLE);
                                    statePicture.setImageResource(R.mipmap.pic_state_03);
                                    closeIcon.setVisibility(View.VISIBLE);

                                    if (isAdded()) {
                                        stateText.setTextColor(getResources().getColor(R.color.ui_999999));
                                    }
                                    performButton.setVisibility(View.GONE);
                                    informationButton.setVisibility(View.GONE);
                                    delayButton.setVisibility(View.GONE);
                                    recoverButton.setVisibility(View.GONE);
                                    recoverInternalButton.setVisibility(View.GONE);

                                    performInternalButton.setVisibility(View.GONE);
                                    informationInternalButton.setVisibility(View.GONE);
                                    delayInternalButton.setVisibility(View.GONE);
                                    informationButton.setVisibility(View.GONE);
                                    informationInternalButton.setVisibility(View.GONE);
                                    signatureInternalButton.setVisibility(View.GONE);
                                    signatureButton.setVisibility(View.GONE);
                                    updateLayoutVisibility();
                                    Logger2.info(TAG, "onResume no no " + fragmentPosition);
                                    return;
                                }
                                stateText.setText("申请恢复证书");
                                stateText.setVisibility(View.VISIBLE);
                                statePicture.setImageResource(R.mipmap.pic_state_02);
                                if (isAdded()) {
                                    stateText.setTextColor(getResources().getColor(R.color.ui_999999));
                                }
                                recoverButton.setVisibility(View.VISIBLE);
                                recoverInternalButton.setVisibility(View.VISIBLE);
                                informationButton.setVisibility(View.GONE);
                                informationInternalButton.setVisibility(View.GONE);
                                signatureInternalButton.setVisibility(View.GONE);
                                signatureButton.setVisibility(View.GONE);

                                updateLayoutVisibility();
                                Logger2.info(TAG, "onResume no no " + fragmentPosition);
                            } else if (ccitResultVo.getResultCode() == ResultCodeConstant.SAR_OK.getResultCode()) {
                                // Certificate present: pending revoke (31) hides information and
                                // signature, and other statuses show information. Signature stays
                                // hidden for every seal type; only its text changes.
                                certNotFound = false;
                                loaded = true;

                                stateText.setVisibility(View.VISIBLE);
                                String currentStatus = cert.getCertStatus();

                                if (kind.equals("1") && currentStatus.equals("31")) {
                                    //待废除
                                    recoverButton.setVisibility(View.GONE);
                                    recoverInternalButton.setVisibility(View.GONE);
                                    informationButton.setVisibility(View.GONE);
                                    informationInternalButton.setVisibility(View.GONE);
                                    signatureInternalButton.setVisibility(View.GONE);
                                    signatureButton.setVisibility(View.GONE);
                                } else {
                                    recoverButton.setVisibility(View.GONE);
                                    recoverInternalButton.setVisibility(View.GONE);
                                    informationButton.setVisibility(View.VISIBLE);
                                    informationInternalButton.setVisibility(View.VISIBLE);

                                    if (StringUtils.isEmpty(cert.getProjectSealType())) {
                                        signatureInternalButton.setVisibility(View.GONE);
                                        signatureButton.setVisibility(View.GONE);
                                    } else {
                                        if (cert.getProjectSealType().equals("1")) {
                                            signatureInternalButton.setText("单签印章");
                                            signatureButton.setText("单签印章");
                                            signatureInternalButton.setVisibility(View.GONE);
                                            signatureButton.setVisibility(View.GONE);
                                        } else if (cert.getProjectSealType().equals("2")) {
                                            signatureInternalButton.setText("双签印章");
                                            signatureButton.setText("双签印章");
                                            signatureInternalButton.setVisibility(View.GONE);
                                            signatureButton.setVisibility(View.GONE);
                                        } else {
                                            signatureInternalButton.setVisibility(View.GONE);
                                            signatureButton.setVisibility(View.GONE);
                                        }


                                    }


                                }

                                updateLayoutVisibility();
                                Logger2.info(TAG, "onResume no no " + fragmentPosition);

                            } else {
                                // Other codes show a dialog by type; timeouts use the timeout
                                // message here, and the generic failure is suppressed for
                                // "Register".
                                stateText.setVisibility(View.VISIBLE);
                                updateLayoutVisibility();
                                if (ccitResultVo.getResultCode() == NetConfig.networkErrorCode || ccitResultVo.getResultCode() == NetConfig.networkExceptionCode || ccitResultVo.getResultCode() == NetConfig.paramAddFailureCode) {
                                    showDialogWithCallback(getContext(), NetConfig.networkErrorMessage, false, null);
                                } else if (ccitResultVo.getResultCode() == NetConfig.netTimeoutCode || ccitResultVo.getResultCode() == NetConfig.connectTimeoutCode || ccitResultVo.getResultCode() == NetConfig.requestTimeoutCode) {
                                    showDialogWithCallback(getContext(), NetConfig.timeoutMessage, false, null);
                                } else if (ccitResultVo.getResultCode() == NetConfig.requestParamsErrorCode || ccitResultVo.getResultCode() == NetConfig.responseParamsErrorCode) {
                                    showDialogWithCallback(getContext(), NetConfig.requestFailedMessage, false, null);
                                } else if (!resultCode.equals("Register")) {
                                    showDialogWithCallback(getContext(), "初始化失败：" + ccitResultVo.getResultCode(), false, null);
                                }

                            }
                        }
                    });
                }
            });
        }
    }
}
