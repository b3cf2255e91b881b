package com.renlelio.CMC.activity.applycertificate;

import app.realname.view.RegistAdapter;
import app.user.contract.UserContract;
import app.user.presenter.UserPresenterImpl;
import app.util.CommonUtil;
import app.util.Logger2;
import app.cert.safebox.SafeBoxManager;
import app.net.tls.NetConfig;
import app.util.common.StringUtils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.appcompat.widget.ListPopupWindow;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.renlelio.CMC.activity.baseActivityMvp.bean.AppCertTemplateBean;
import com.renlelio.CMC.activity.baseActivityMvp.bean.ApplyCertModel;
import com.renlelio.CMC.activity.baseActivityMvp.bean.GmcUserBackBean;
import com.renlelio.CMC.activity.baseActivityMvp.bean.GmcUserBean;
import com.renlelio.CMC.activity.baseActivityMvp.bean.UserGmcTemplatesBean;
import com.renlelio.CMC.base.BaseActivity;
import com.renlelio.mshield.hsof.entity.CCITResultVo;
import com.renlelio.mshield.hsof.entity.EnterpriseInfo;
import com.renlelio.mshield.hsof.entity.UserInfo;
import com.renlelio.mshield.hsof.interfaces.ApplyInfo;
import com.renlelio.mshield.hsof.interfaces.ResultCallBack;
import com.renlelio.mshield.sof.constant.ResultCodeConstant;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ApplycCertiFicateActivity extends BaseActivity implements View.OnClickListener, UserContract.UserView<GmcUserBackBean>, View.OnLongClickListener
{
    private TextView titleTextView;
    private TextView certNameTextView;
    private EditText nameEditText;
    private UserPresenterImpl userPresenter;
    private ImageView backImageView;
    private RelativeLayout backLayout;
    private RelativeLayout certTypeTitleLayout;
    private GmcUserBean userBean;
    private TextView hintTextView;
    private RelativeLayout departmentLayout;
    private EditText emailEditText;
    private String loginName;
    private RelativeLayout ouLayout;
    private EditText cardEdit;
    private RelativeLayout nameLayout;
    private ListPopupWindow templatePopup;
    private RegistAdapter registAdapter;
    private String userType;
    private ArrayList<String> projectNames;
    private ApplyCertModel applyCertModel;
    private AppCertTemplateBean certRequest;
    private String userNo;
    private String deviceModel;
    private ImageView arrowIcon;
    private String operateTime;
    private ImageView barIcon;
    private TextView typeTextView;
    private ImageView certIcon;
    private RelativeLayout pinLayout;
    private RelativeLayout typeLayout;
    private ImageView certImageView;
    private TextView periodTextView;
    private TextView dateUnitText;
    private EditText inputEditText;
    private EditText periodText;
    private LinearLayout contentLayout;
    private TextView cardTypeValue;
    private ImageView materialImageView;
    private RelativeLayout bankLayout;
    private RelativeLayout certTemplateLayout;
    private RelativeLayout passwordLayout;
    private TextView nameHint;
    private TextView materialCountView;
    private RelativeLayout confirmLayout;
    private Button submitButton;
    private ScrollView scrollView;
    private RelativeLayout certLayout;
    private RelativeLayout templetLayout;
    private String paperReqId;
    private String cachedCertIdValue;
    private List<String> participantList;
    @SuppressLint("HandlerLeak")
    public Handler handler;

    /**
     * Static accessors like this one let code outside the instance read or write private fields.
     * Setters return the value they assign, so the call can be used inline.
     */
    public static String setPaperReqId(ApplycCertiFicateActivity activity, String paperReqId)
    {
        activity.paperReqId = paperReqId;
        return paperReqId;
    }

    public static String setUserNo(ApplycCertiFicateActivity activity, String userNo)
    {
        activity.userNo = userNo;
        return userNo;
    }

    private void submitApplication()
    {
        ApplyInfo mApplyInfo = null;
        SafeBoxManager safeBoxManager = null;

        safeBoxManager = SafeBoxManager.getInstance();
        // userType selects the applicant form: "2" builds an EnterpriseInfo and "1" builds a
        // UserInfo. Any other value shows a failure toast and returns before the loading dialog is
        // shown. A null userType throws here before any branch is tried.
        if (userType.equals("2"))
        {//机构
            mApplyInfo = new EnterpriseInfo();
            ((EnterpriseInfo) mApplyInfo).setEntName(certRequest.getUnitName());

            ((EnterpriseInfo) mApplyInfo).setContactCardType(Integer.parseInt(certRequest.getCardType()));
            ((EnterpriseInfo) mApplyInfo).setContactCardNo(certRequest.getCardNum());

            ((EnterpriseInfo) mApplyInfo).setContactMoblie(certRequest.getPhone()); //联系人电话
            ((EnterpriseInfo) mApplyInfo).setContactMan(certRequest.getName());
            ((EnterpriseInfo) mApplyInfo).setEntCreditCode(certRequest.getOrganizationCode());//信用代码
            ((EnterpriseInfo) mApplyInfo).setContactEmail(certRequest.getEmail());

            ((EnterpriseInfo) mApplyInfo).setCity(certRequest.getEntCity());
            ((EnterpriseInfo) mApplyInfo).setProvince(certRequest.getEntProvince());
            ((EnterpriseInfo) mApplyInfo).setContactOrg(certRequest.getUnitName());
            ((EnterpriseInfo) mApplyInfo).setContactUnit(certRequest.getOrganization());

            ((EnterpriseInfo) mApplyInfo).setContactAddress(certRequest.getPerProvince() + certRequest.getPerCity() + certRequest.getPerCounty());
            ((EnterpriseInfo) mApplyInfo).setContactCity(certRequest.getPerCity());
            ((EnterpriseInfo) mApplyInfo).setContactProvince(certRequest.getPerProvince());
        }
        else if (userType.equals("1"))
        {//个人
            mApplyInfo = new UserInfo();
            ((UserInfo) mApplyInfo).setUserName(certRequest.getName());
            ((UserInfo) mApplyInfo).setCardType(Integer.parseInt(certRequest.getCardType()));
            ((UserInfo) mApplyInfo).setCardNo(certRequest.getCardNum());
            ((UserInfo) mApplyInfo).setMobile(certRequest.getPhone());
            ((UserInfo) mApplyInfo).setAddress(certRequest.getPerProvince() + certRequest.getPerCity() + certRequest.getPerCounty());

            ((UserInfo) mApplyInfo).setEmail(certRequest.getEmail());
            ((UserInfo) mApplyInfo).setCity(certRequest.getPerCity());
            ((UserInfo) mApplyInfo).setProvince(certRequest.getPerProvince());
            ((UserInfo) mApplyInfo).setOrg(certRequest.getUnitName());
            ((UserInfo) mApplyInfo).setUnit(certRequest.getOrganization());

        }
        else
        {
            dismissLoading();
            showToast("失败");
            return;
        }
        // The alias joins loginName with the current timestamp, for example "user01" +
        // "1700000000000" gives "user011700000000000". The same string goes to generateCsr and
        // into the handler message bundle, so both sides refer to one key pair request.
        final String systemTime = loginName + CommonUtil.currentTimestamp();
        showLoading(this);
        // The CSR algorithm comes from the selected template, so applyCertModel and its template
        // must be set before this call.
        safeBoxManager.generateCsr(this, loginName, systemTime, applyCertModel.getTemplate().getCertAlg(), mApplyInfo, new ResultCallBack()
        {
            @Override
            public void onResult(CCITResultVo ccitResultVo)
            {
                // The result callback is not assumed to run on the main thread. Every dialog and
                // the handler post are done inside runOnUiThread so that views are touched only
                // from the UI thread.
                ApplycCertiFicateActivity.this.runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // The progress dialog is dismissed before any branch, so it closes on both
                        // success and failure.
                        dismissProgress(ApplycCertiFicateActivity.this);
                        // Each non-OK result code maps to one message. The checks are equality
                        // tests taken in order, so the first match wins. Codes not listed fall
                        // through to a generic message that shows the raw code.
                        if (ccitResultVo.getResultCode() != ResultCodeConstant.SAR_OK.getResultCode())
                        {
                            if (ccitResultVo.getResultCode() == NetConfig.ipAddressA)
                            {
                                showMessage(ApplycCertiFicateActivity.this, ApplycCertiFicateActivity.this, "用户pin验证失败", false);
                            }
                            else if (ccitResultVo.getResultCode() == NetConfig.ipAddressB)
                            {
                                showMessageWithContext(ApplycCertiFicateActivity.this, ApplycCertiFicateActivity.this, NetConfig.pinLockedMessage, false);
                            }
                            else if (ccitResultVo.getResultCode() == NetConfig.errorCodeA)
                            {
                                showAlert(ApplycCertiFicateActivity.this, ApplycCertiFicateActivity.this, "操作取消", false);
                            }
                            else if (ccitResultVo.getResultCode() == NetConfig.errorCodeB || ccitResultVo.getResultCode() == NetConfig.portQuery || ccitResultVo.getResultCode() == NetConfig.portPush)
                            {
                                notifyUser(ApplycCertiFicateActivity.this, ApplycCertiFicateActivity.this, NetConfig.networkErrorMessage, false);
                            }
                            else if (ccitResultVo.getResultCode() == NetConfig.portAuth || ccitResultVo.getResultCode() == NetConfig.portSign || ccitResultVo.getResultCode() == NetConfig.portLogin)
                            {
                                displayHint(ApplycCertiFicateActivity.this, ApplycCertiFicateActivity.this, NetConfig.timeoutMessage, false);
                            }
                            else if (ccitResultVo.getResultCode() == NetConfig.portPing || ccitResultVo.getResultCode() == NetConfig.errorCodeC)
                            {
                                popUpMessage(ApplycCertiFicateActivity.this, ApplycCertiFicateActivity.this, NetConfig.requestFailedMessage, false);
                            }
                            else
                            {
                                postMessage(ApplycCertiFicateActivity.this, ApplycCertiFicateActivity.this, "生成CSR失败：" + ccitResultVo.getResultCode(), false);
                            }
                        }
                        else
                        {
                            // On success, message what=1 carries the result object and the alias
                            // in its data bundle. The handler is expected to use both to continue
                            // the application.
                            long nanoTime = System.nanoTime();
                            Logger2.info("ApplycCertiFicateActivity", nanoTime + "");
                            Message message = new Message();
                            message.what = 1;
                            message.obj = ccitResultVo;

                            Bundle bundle = new Bundle();
                            bundle.putString("systemTime", systemTime);
                            message.setData(bundle);
                            handler.sendMessage(message);
                        }
                    }
                });
            }
        });
    }

    public static void callDismissLoading(ApplycCertiFicateActivity activity)
    {
        activity.dismissLoading();
    }

    public static String setDeviceModel(ApplycCertiFicateActivity activity, String deviceModel)
    {
        activity.deviceModel = deviceModel;
        return deviceModel;
    }

    public static void callRefreshView(ApplycCertiFicateActivity activity)
    {
        activity.refreshView();
    }

    public static ArrayList getOptions1Items(ApplycCertiFicateActivity activity)
    {
        return activity.options1Items;
    }

    /**
     * Returns null when the Uri is null, when the query returns no cursor, or when the data column
     * is empty. Otherwise it returns a File built from the stored path, without checking that the
     * file exists.
     */
    private File getFileFromContentUri(Uri contentUri, Context context)
    {
        if (contentUri == null) return null;

        String[] projection = {MediaStore.Files.FileColumns.DATA};

        Cursor cursor = context.getContentResolver().query(contentUri, projection, null, null, null);
        File file = null;

        if (cursor != null)
        {
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(projection[0]);
            String filePath = cursor.getString(columnIndex);
            // The cursor is closed as soon as the path string has been read, so it is never left
            // open on either the empty-path or non-empty-path branch.
            cursor.close();

            // 如果路径有效，创建文件对象
            if (!TextUtils.isEmpty(filePath))
            {
                file = new File(filePath);
            }
        }
        return file;

    }

    public static String getCachedCertIdValue(ApplycCertiFicateActivity activity)
    {
        return activity.cachedCertIdValue;
    }

    public static ArrayList getOptions2Items(ApplycCertiFicateActivity activity)
    {
        return activity.options2Items;
    }

    public static String setCachedCertIdValue(ApplycCertiFicateActivity activity, String cachedCertIdValue)
    {
        activity.cachedCertIdValue = cachedCertIdValue;
        return cachedCertIdValue;
    }

    public static ArrayList getOptions3Items(ApplycCertiFicateActivity activity)
    {
        return activity.options3Items;
    }

    /**
     * The picker lists the given project names in order and adds "暂不选择" as the last entry. Index
     * options1 therefore matches the template list for every real project, and the extra last
     * index means no project is chosen.
     */
    private void showProjectPicker(ArrayList<String> projectList)
    {
        StringUtils.hideKeyboard(this);


        // options1Items is rebuilt each time the picker opens, so entries from an earlier list
        // never remain in it.
        options1Items = null;
        options1Items = new ArrayList<>();

        for (int i = 0; i < projectList.size(); i++)
        {
            options1Items.add(projectList.get(i));
        }
        options1Items.add("暂不选择");
        showOptionsPicker(ApplycCertiFicateActivity.this, "选择项目名称", "1", new OnOptionsSelectListener()
        {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v)
            {

                // Choosing "暂不选择" clears the certificate name, hint, name input, template id,
                // validity, auth mode and year selection. This returns the form to its empty
                // state.
                if (getProjectList(ApplycCertiFicateActivity.this).get(options1).equals("暂不选择"))
                {
                    getCertNameView(ApplycCertiFicateActivity.this).setText("");

                    if (!StringUtils.isEmpty(""))
                    {
                        getHintView(ApplycCertiFicateActivity.this).setText("");
                        getHintView(ApplycCertiFicateActivity.this).setVisibility(View.GONE);
                    }
                    else
                    {

                        getHintView(ApplycCertiFicateActivity.this).setText("");
                        getHintView(ApplycCertiFicateActivity.this).setVisibility(View.GONE);
                    }
                    setTemplateId2(ApplycCertiFicateActivity.this,0);
                    getNameEditText(ApplycCertiFicateActivity.this).setText("");
                    setSelectedIndex(ApplycCertiFicateActivity.this,0);

                    setMaterialPath1(ApplycCertiFicateActivity.this,"");
                    setAuthMode(ApplycCertiFicateActivity.this,"");
                    setMaterialPath3(ApplycCertiFicateActivity.this,"");

                    getMaterialCountView(ApplycCertiFicateActivity.this).setText("");
                    getMaterialCountView(ApplycCertiFicateActivity.this).setHint("请选择办理年限");

                    // The shared retry counter is reset whenever the project selection is cleared
                    // or changed.
                    NetConfig.retryCount = 0;




                }
                else
                {
                    String pName = ((UserGmcTemplatesBean) getTemplates(ApplycCertiFicateActivity.this).get(options1)).getProjectName();

                    String pName2 = getCertNameView(ApplycCertiFicateActivity.this).getText().toString().trim();

                    // 项目发生变化时，重置年限并载入所选模板的信息
                    if (pName2 == null || pName2.equals("") || !pName2.equals(pName))
                    {
                        NetConfig.retryCount = 0;

                        setSelectedIndex(ApplycCertiFicateActivity.this,0);

                        getMaterialCountView(ApplycCertiFicateActivity.this).setText("");
                        getMaterialCountView(ApplycCertiFicateActivity.this).setHint("请选择办理年限");

                        getNameEditText(ApplycCertiFicateActivity.this).setText("");

                        // The validity limit and its unit are taken from the chosen template, and
                        // the year choice is cleared so it must be picked again within the new
                        // limit.
                        setMaterialPath1(ApplycCertiFicateActivity.this,((UserGmcTemplatesBean) getTemplates(ApplycCertiFicateActivity.this).get(options1)).getMaxValidity());//有效期
                        setMaterialPath3(ApplycCertiFicateActivity.this,((UserGmcTemplatesBean) getTemplates(ApplycCertiFicateActivity.this).get(options1)).getDateUnit());//有效期单位
                        setAuthMode(ApplycCertiFicateActivity.this,((UserGmcTemplatesBean) getTemplates(ApplycCertiFicateActivity.this).get(options1)).getIsVerified());

                        // An empty auth mode from the template is normalised to "", so later
                        // checks always see a non-null value.
                        if (StringUtils.isEmpty(getAuthMode(ApplycCertiFicateActivity.this)))
                        {
                            setAuthMode(ApplycCertiFicateActivity.this,"");
                        }
                        int templateId = ((UserGmcTemplatesBean) getTemplates(ApplycCertiFicateActivity.this).get(options1)).getTemplateId();
                        setTemplateId2(ApplycCertiFicateActivity.this,templateId);

                        getCertNameView(ApplycCertiFicateActivity.this).setText((CharSequence) getImageList2(ApplycCertiFicateActivity.this).get(options1));

                        // The algorithm hint is shown only when the cert type entry is non-empty
                        // and both CertAlg and SealType are set. In every other case the hint is
                        // cleared and hidden.
                        if (!StringUtils.isEmpty((String) getCertTypeList(ApplycCertiFicateActivity.this).get(options1)))
                        {
                            String SealType = ((UserGmcTemplatesBean) getTemplates(ApplycCertiFicateActivity.this).get(options1)).getSealType();
                            String CertAlg = ((UserGmcTemplatesBean) getTemplates(ApplycCertiFicateActivity.this).get(options1)).getCertAlg();
                            if (StringUtils.isEmpty(CertAlg) || StringUtils.isEmpty(SealType))
                            {
                                getHintView(ApplycCertiFicateActivity.this).setText("");
                                getHintView(ApplycCertiFicateActivity.this).setVisibility(View.GONE);
                            }
                            else
                            {
                                // CertAlg "1" shows an RSA hint and "2" shows an SM2 hint.
                                // SealType "1" adds single-signature text and "2" adds
                                // double-signature text. Any other value for either field hides
                                // the hint.
                                if (CertAlg.equals("1"))
                                {
                                    if (SealType.equals("1"))
                                    {
                                        getHintView(ApplycCertiFicateActivity.this).setText("此项目为单签项目，申请的证书算法为RSA");
                                        getHintView(ApplycCertiFicateActivity.this).setVisibility(View.VISIBLE);
                                    }
                                    else if (SealType.equals("2"))
                                    {
                                        getHintView(ApplycCertiFicateActivity.this).setText("此项目为双签项目，申请的证书算法为RSA");
                                        getHintView(ApplycCertiFicateActivity.this).setVisibility(View.VISIBLE);
                                    }
                                    else
                                    {
                                        getHintView(ApplycCertiFicateActivity.this).setText("");
                                        getHintView(ApplycCertiFicateActivity.this).setVisibility(View.GONE);
                                    }

                                }
                                else if (CertAlg.equals("2"))
                                {
                                    if (SealType.equals("1"))
                                    {
                                        getHintView(ApplycCertiFicateActivity.this).setText("此项目为单签项目，申请的证书算法为SM2");
                                        getHintView(ApplycCertiFicateActivity.this).setVisibility(View.VISIBLE);
                                    }
                                    else if (SealType.equals("2"))
                                    {
                                        getHintView(ApplycCertiFicateActivity.this).setText("此项目为双签项目，申请的证书算法为SM2");
                                        getHintView(ApplycCertiFicateActivity.this).setVisibility(View.VISIBLE);
                                    }
                                    else
                                    {
                                        getHintView(ApplycCertiFicateActivity.this).setText("");
                                        getHintView(ApplycCertiFicateActivity.this).setVisibility(View.GONE);
                                    }

                                }
                                else
                                {
                                    getHintView(ApplycCertiFicateActivity.this).setText("");
                                    getHintView(ApplycCertiFicateActivity.this).setVisibility(View.GONE);
                                }
                            }
                        }
                        else
                        {
                            getHintView(ApplycCertiFicateActivity.this).setText("");
                            getHintView(ApplycCertiFicateActivity.this).setVisibility(View.GONE);
                        }

                        // The year selection and its display are reset again after the template is
                        // loaded, so the form never keeps a year chosen under the previous
                        // project.
                        setSelectedIndex(ApplycCertiFicateActivity.this,0);

                        getMaterialCountView(ApplycCertiFicateActivity.this).setText("");
                        getMaterialCountView(ApplycCertiFicateActivity.this).setHint("请选择办理年限");
                    }
                }
            }
        });
    }

    public static EditText getCardEdit(ApplycCertiFicateActivity activity)
    {
        return activity.cardEdit;
    }

    public static void callUpdateFormState(ApplycCertiFicateActivity activity)
    {
        activity.updateFormState();
    }
}
