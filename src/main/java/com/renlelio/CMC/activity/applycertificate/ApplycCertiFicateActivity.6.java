package com.renlelio.CMC.activity.applycertificate;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.widget.ListPopupWindow;
import app.realname.view.RegistAdapter;
import app.collect.net.CollectInfoClient;
import app.user.contract.UserContract;
import app.user.presenter.UserPresenterImpl;
import app.util.CommonUtil;
import app.battery.api.ApiClient;
import app.util.common.PrefsUtil;
import app.util.common.StringUtils;
import app.net.tls.NetConfig;
import com.renlelio.CMC.activity.baseActivityMvp.bean.AppCertTemplateBean;
import com.renlelio.CMC.activity.baseActivityMvp.bean.ApplyCertModel;
import com.renlelio.CMC.activity.baseActivityMvp.bean.GmcUserBackBean;
import com.renlelio.CMC.activity.baseActivityMvp.bean.GmcUserBean;
import com.renlelio.CMC.activity.baseActivityMvp.bean.UserGmcTemplatesBean;
import com.renlelio.CMC.activity.home.HomeActivity;
import com.renlelio.CMC.activity.morefunctions.MoreFunctionsActivity;
import com.renlelio.CMC.activity.sweep.SealSignatureManagementActivity;
import com.renlelio.CMC.activity.userInformationsharing.bean.PerInfoSyncBean;
import com.renlelio.CMC.activity.userlogin.UserLoginActivity;
import com.renlelio.CMC.base.BaseActivity;
import com.renlelio.CMC.utils.View.ApplyViewDialog;
import com.renlelio.CMC.utils.View.DiallogView;
import com.renlelio.CMC.utils.View.UpdateDialogView;
import com.google.gson.Gson;

import okhttp3.RequestBody;
import okhttp3.MediaType;
import java.util.ArrayList;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 申请证书
 */
public class ApplycCertiFicateActivity extends BaseActivity implements View.OnClickListener, UserContract.UserView<GmcUserBackBean> , View.OnLongClickListener {

    private TextView cardNumLabel;
    private TextView cardTypeLabel;
    private int certType;
    private UserPresenterImpl certPresenter;
    private ImageView certImageView;
    private RelativeLayout certTypeIdLayout;
    private TextView dateUnitText;
    private RelativeLayout ouLayout;
    private int status;
    private EditText cardNumInput;
    private String loginName;
    private RelativeLayout addressRow;
    private ListPopupWindow templatePopup;
    private RegistAdapter projectPicker;
    private ArrayList<String> projectNames;
    private ApplyCertModel applyCertModel;
    private String queryKeyword;
    private String deviceModel;
    private AppCertTemplateBean certRequest;
    private String deviceName;
    private TextView descriptionTextView;
    private String cardType;
    private ImageView materialImageView6;
    private RelativeLayout typeLayout;
    private TextView extend1Label;
    private ImageView materialImageView13;
    private RelativeLayout certIdLayout;
    private TextView fourthAttachmentLabel;
    private EditText cardEdit;
    private ImageView cardTypeArrow;
    private RelativeLayout materialLayout11;
    private ImageView barIcon;
    private TextView locationCertificateValue;
    private TextView locationCertificateLabel;
    private ImageView locationCertificateIcon;
    private RelativeLayout materialLayout9;
    private TextView materialTextView12;
    private EditText emailEditText;
    private EditText cardNumInput2;
    private RelativeLayout materialLayout8;
    private Button submitButton;
    private TextView materialTextView13;
    private RelativeLayout materialLayout7;
    private ImageView arrowIcon;
    private TextView nameHint;
    private RelativeLayout departmentLayout;
    private DiallogView dialog;
    private TextView orgNameLabel;
    private View clickedMaterialView;
    private RelativeLayout departmentLayout3;
    private EditText inputEditText;
    private RelativeLayout certTypeTitleLayout;
    private RelativeLayout backLayout;
    private String pendingAction ="";
    private String cachedValue;


    /**
     * 模板名称弹窗
     */
    private void showProjectPopup(ArrayList<String> strings) {
        RegistAdapter.ItemClickListener itemClickListener = new RegistAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position, String item) {
                // The tapped item is looked up in the full projectNames list, not in the filtered
                // list the popup shows, because the popup position would not match.
                // getTemplateList2 is indexed the same way, so it must stay parallel to
                // projectNames.
                int iIndexOf = getProjectNames(ApplycCertiFicateActivity.this).indexOf(item);
                getTemplatePopup(ApplycCertiFicateActivity.this).dismiss();
                // indexOf returns -1 when the tapped text is not in projectNames, for example if
                // the names were reloaded after the popup was built. Reading the template list
                // then would throw, so the method stops here.
                if (iIndexOf == -1) {
                    showMessage(ApplycCertiFicateActivity.this, "系统有误");
                    return;
                }
                int templateRequest = ((UserGmcTemplatesBean) getTemplateList2(ApplycCertiFicateActivity.this).get(iIndexOf)).getTemplateId();
                setTemplateId2(ApplycCertiFicateActivity.this, templateRequest);
                //有效期
                setMaterialPath1(ApplycCertiFicateActivity.this, ((UserGmcTemplatesBean) getTemplateList2(ApplycCertiFicateActivity.this).get(iIndexOf)).getMaxValidity());
                //时间单位
                setMaterialPath3(ApplycCertiFicateActivity.this, ((UserGmcTemplatesBean) getTemplateList2(ApplycCertiFicateActivity.this).get(iIndexOf)).getDateUnit());
                // This marks that a template was chosen, so later steps can tell a picked template
                // apart from typed text.
                setTemplateChosen(ApplycCertiFicateActivity.this,true);
                getCertNameView(ApplycCertiFicateActivity.this).setText(item);
                getNameEditText(ApplycCertiFicateActivity.this).setText(item);
                if (!StringUtils.isEmpty(item)){
                    String sealType = ((UserGmcTemplatesBean) getTemplateList2(ApplycCertiFicateActivity.this).get(iIndexOf)).getSealType();
                    String certAlg = ((UserGmcTemplatesBean) getTemplateList2(ApplycCertiFicateActivity.this).get(iIndexOf)).getCertAlg();
                    if (!StringUtils.isEmpty(certAlg) && !StringUtils.isEmpty(sealType)) {
                        // certAlg "1" means RSA and "2" means SM2. sealType "1" means single
                        // signing and "2" means dual signing. Any other value, or a missing one,
                        // hides the hint.
                        if (certAlg.equals("1")){
                           if (sealType.equals("1")){
                               getHintView(ApplycCertiFicateActivity.this).setText("此项目为单签项目，申请的证书算法为RSA");
                               getHintView(ApplycCertiFicateActivity.this).setVisibility(View.VISIBLE);
                           }else if (sealType.equals("2")){
                               getHintView(ApplycCertiFicateActivity.this).setText("此项目为双签项目，申请的证书算法为RSA");
                               getHintView(ApplycCertiFicateActivity.this).setVisibility(View.VISIBLE);
                           }else {
                               getHintView(ApplycCertiFicateActivity.this).setText("");
                               getHintView(ApplycCertiFicateActivity.this).setVisibility(View.GONE);
                           }
                        }else if (certAlg.equals("2")){
                            if (sealType.equals("1")){
                                getHintView(ApplycCertiFicateActivity.this).setText("此项目为单签项目，申请的证书算法为SM2");
                                getHintView(ApplycCertiFicateActivity.this).setVisibility(View.VISIBLE);
                            }else if (sealType.equals("2")){
                                getHintView(ApplycCertiFicateActivity.this).setText("此项目为双签项目，申请的证书算法为SM2");
                                getHintView(ApplycCertiFicateActivity.this).setVisibility(View.VISIBLE);
                      }else {
                            getHintView(ApplycCertiFicateActivity.this).setText("");
                            getHintView(ApplycCertiFicateActivity.this).setVisibility(View.GONE);
                        }
                        }else {
                            getHintView(ApplycCertiFicateActivity.this).setText("");
                            getHintView(ApplycCertiFicateActivity.this).setVisibility(View.GONE);
                        }
                    }else {
                        getHintView(ApplycCertiFicateActivity.this).setText("");
                        getHintView(ApplycCertiFicateActivity.this).setVisibility(View.GONE);
                    }

                }else {
                    getHintView(ApplycCertiFicateActivity.this).setText("");
                    getHintView(ApplycCertiFicateActivity.this).setVisibility(View.GONE);
                }
                // Each template has its own maximum validity and date unit. The chosen period is
                // therefore reset so the user must pick it again.
                setSelectedIndex(ApplycCertiFicateActivity.this,0);
                getMaterialCountView(ApplycCertiFicateActivity.this).setText("");


                getMaterialCountView(ApplycCertiFicateActivity.this).setHint("请选择办理年限");
            }
        };
        // A new adapter and popup are made on each call. The older popup instance is not dismissed
        // here.
        this.projectPicker = new RegistAdapter(this, strings, itemClickListener);
        this.templatePopup = new ListPopupWindow(this);
        this.templatePopup.setAnchorView(this.ouLayout);
        // The height is in pixels, so the visible list length changes with screen density.
        this.templatePopup.setHeight(300);
        this.templatePopup.setAdapter(this.projectPicker);
        this.templatePopup.show();
    }

    /**
     * Returns the same value it stores, so it can be used inside an expression.
     */
    public static String setCachedValue(ApplycCertiFicateActivity activity, String value) {
        activity.cachedValue = value;
        return value;
    }

    public static ArrayList getActivityList(ApplycCertiFicateActivity activity) {
        return activity.activityList;
    }

    //过滤项目名称
    private ArrayList<String> filterProjects(String keyword) {
        ArrayList<String> result = new ArrayList<>();
        // Flag 2 is Pattern.CASE_INSENSITIVE. Pattern.quote makes the keyword match literally, so
        // "." only matches a dot. For example, "ab" finds "xAByz".
        Pattern pattern = Pattern.compile(Pattern.quote(keyword), 2);
        // When no names are loaded yet, this asks for the template list through the presenter. It
        // uses certType 5 and marks pendingAction as "query", then returns an empty list this
        // time.
        if (this.projectNames == null || this.projectNames.size() == 0) {
            // 尚无模板名称时先请求模板列表
            pendingAction = "query";
            certType = 5;
            if (certPresenter == null) {
                certPresenter = new UserPresenterImpl();
            }
            setPresenter(certPresenter);
        } else {
            for (int i = 0; i < this.projectNames.size(); i++) {
                // The "暂不选择" (not selected for now) entry is never offered as a search result.
                if (pattern.matcher(this.projectNames.get(i)).find() && !this.projectNames.get(i).equals("暂不选择")) {
                    result.add(this.projectNames.get(i));
                }
            }
        }
        return result;
    }

    public static ArrayList getProjectNames(ApplycCertiFicateActivity activity) {
        return activity.projectNames;
    }

    public static ArrayList getActivityClassList(ApplycCertiFicateActivity activity) {
        return activity.activityClassList;
    }

    //按关键字显示模板名称列表
    private void queryTemplates() {
        // The popup is only built or shown when at least one name matches. If it is already
        // showing and nothing matches, it keeps its previous items.
        ArrayList<String> filterProjects = filterProjects(queryKeyword);
        if (templatePopup == null) {
            if (filterProjects.size() > 0) {
                showProjectPopup(filterProjects);
            }
        } else if (templatePopup.isShowing()) {
            if (filterProjects.size() > 0) {
                // The adapter is reused so an open popup updates in place instead of being
                // rebuilt.
                projectPicker.setItems(filterProjects);
            }
        } else if (filterProjects.size() > 0) {
            showProjectPopup(filterProjects);
        }
    }

    public static ListPopupWindow getTemplatePopup(ApplycCertiFicateActivity activity) {
        return activity.templatePopup;
    }

    public static ArrayList getPendingList(ApplycCertiFicateActivity activity) {
        return activity.pendingList;
    }

    private void startApply() {
        // certType 11 is set before anything else, so presenter callbacks treat the result as an
        // apply request.
        this.certType = 11;
        if (this.certPresenter == null) {
            this.certPresenter = new UserPresenterImpl();
        }
        // A fresh request bean is made on each attempt, so fields from an earlier attempt are not
        // carried over.
        this.certRequest = new AppCertTemplateBean();
        // If applyTemplate fails, the no-valid-cert prompt is shown and the confirm dialog is
        // skipped.
        if (!applyTemplate(this.applyCertModel, true)) {
            showNoValidCert();
        } else {
            ApplyViewDialog applyViewDialog = new ApplyViewDialog(this, new UpdateDialogView.OnUpdataAppClickListener() {
                @Override
                public void getUpdataAppClickListener(View str, int i) {
                    // Choice 1 shows loading and goes on with the apply. Any other choice only
                    // reloads the page.
                    if (i == 1) {
                        showLoading(ApplycCertiFicateActivity.this,ApplycCertiFicateActivity.this);
                        reloadPage3(ApplycCertiFicateActivity.this);
                    } else {
                        reloadPage(ApplycCertiFicateActivity.this);
                    }
                }
            });
            applyViewDialog.show();
        }
    }

    public static void showMessage(ApplycCertiFicateActivity activity, String message) {
        activity.showToast(message);
    }

    public static ArrayList fetchActivityList(ApplycCertiFicateActivity activity) {
        return activity.activityList;
    }

    /**
     * 向服务端登记客户端编号
     */
    private void startKeyGeneration() {
        // The current timestamp is used as the client number. The same value is later saved as
        // NetConfig.token and stored in prefs.
        final String currentTimestamp = CommonUtil.currentTimestamp();
        GmcUserBean gmcUserBean = new GmcUserBean();
        gmcUserBean.setLoginName(this.loginName);
        gmcUserBean.setClientNum(currentTimestamp);
        final String json = new Gson().toJson(gmcUserBean);
        showProgress(this);

        // The request is built on a worker thread. Every callback returns to the UI thread through
        // runOnUiThread before it touches views or dialogs.
        new Thread(new Runnable() {

            @Override
            public void run() {

                // The body is the Gson JSON of loginName and clientNum, sent with the
                // application/json media type.
                RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
                ((ApiClient) null).createApi(NetConfig.serverUrlBackup, ApplycCertiFicateActivity.this)
                        .updateClientNumCall(requestBody, PrefsUtil.getString(ApplycCertiFicateActivity.this, "gmctoken"))
                        .enqueue(new Callback<GmcUserBackBean>() {
                    @Override
                    public void onFailure(Call<GmcUserBackBean> call, Throwable t) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissProgress(ApplycCertiFicateActivity.this);
                                // A network failure still shows the key-generated notice. It then
                                // resets status to 0, clears NetConfig.serial and goes to
                                // HomeActivity, the same way a success does.
                                DiallogView diallogView = new DiallogView(ApplycCertiFicateActivity.this, "密钥已生成，下载证书只能在当前环境中进行，请勿卸载或更换设备", true, new DiallogView.DialogDiaListener() {
                                    @Override
                                    public void setOnClickListener(int position, String s) {
                                        setStatus(ApplycCertiFicateActivity.this, 0);
                                        NetConfig.serial = "";
                                        refreshView2(ApplycCertiFicateActivity.this);
                                        Intent intent = new Intent(ApplycCertiFicateActivity.this, HomeActivity.class);
                                        intent.putExtra("GMCusername", getUsername(ApplycCertiFicateActivity.this));
                                        startActivity(intent);
                                    }
                                });
                                diallogView.show();
                            }
                        });
                    }

                    @Override
                    public void onResponse(final Call<GmcUserBackBean> call, final Response<GmcUserBackBean> response) {
                        // The body is only read for HTTP 200. Any other status falls through to
                        // the same key-generated notice.
                        if (response.code() == 200) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    hideLoadingDialog(ApplycCertiFicateActivity.this);
                                    GmcUserBackBean bean = response.body();
                                    String resultCode = "" + bean.getResultCode();
                                    // These result codes skip the success path. They show the
                                    // server message, clear gmctoken and send the user to login.
                                    if (!resultCode.equals("1104") && !resultCode.equals("1105") && !resultCode.equals("1121") && !resultCode.equals("1123") && !resultCode.equals("1008")) {
                                        PerInfoSyncBean perInfoSyncBean = new PerInfoSyncBean();
                                        perInfoSyncBean.setLoginName(getUsername(ApplycCertiFicateActivity.this));
                                        // These codes are added to the shared information list on
                                        // every successful call and the list is not cleared here,
                                        // so repeated calls add them again.
                                        getInformationList(ApplycCertiFicateActivity.this).add("1004");
                                        getInformationList(ApplycCertiFicateActivity.this).add("1003");
                                        getInformationList(ApplycCertiFicateActivity.this).add("1006");
                                        getInformationList(ApplycCertiFicateActivity.this).add("1005");
                                        perInfoSyncBean.setInformation(getInformationList(ApplycCertiFicateActivity.this));
                                        ((CollectInfoClient) null).getInstance().syncPerInfo(ApplycCertiFicateActivity.this, perInfoSyncBean);
                                        // Only result code 0 saves the client number, under the
                                        // key username + "gmcusernameclientNum", and makes it the
                                        // active token. Other codes still show the notice without
                                        // saving it.
                                        if (bean.getResultCode() == 0) {
                                            PrefsUtil.putString2(ApplycCertiFicateActivity.this, getUsername(ApplycCertiFicateActivity.this) + "gmcusernameclientNum", currentTimestamp);
                                            NetConfig.token = currentTimestamp;
                                            DiallogView diallogView = new DiallogView(ApplycCertiFicateActivity.this, "密钥已生成，下载证书只能在当前环境中进行，请勿卸载或更换设备", true, new DiallogView.DialogDiaListener() {
                                                @Override
                                                public void setOnClickListener(int position, String s) {
                                                    setStatus(ApplycCertiFicateActivity.this, 0);
                                                    // The serial is cleared before going home, so
                                                    // HomeActivity does not reuse the previous value.
                                                    NetConfig.serial = "";
                                                    refreshPage(ApplycCertiFicateActivity.this);
                                                    Intent intent = new Intent(ApplycCertiFicateActivity.this, HomeActivity.class);
                                                    intent.putExtra("GMCusername", getUsername(ApplycCertiFicateActivity.this));
                                                    startActivity(intent);
                                                }
                                            });
                                            diallogView.show();
                                        } else {
                                            DiallogView diallogView = new DiallogView(ApplycCertiFicateActivity.this, "密钥已生成，下载证书只能在当前环境中进行，请勿卸载或更换设备", true, new DiallogView.DialogDiaListener() {
                                                @Override
                                                public void setOnClickListener(int position, String s) {
                                                    setStatus(ApplycCertiFicateActivity.this, 0);
                                                    NetConfig.serial = "";
                                                    reloadPage2(ApplycCertiFicateActivity.this);
                                                    Intent intent = new Intent(ApplycCertiFicateActivity.this, HomeActivity.class);
                                                    intent.putExtra("GMCusername", getUsername(ApplycCertiFicateActivity.this));
                                                    startActivity(intent);
                                                }
                                            });
                                            diallogView.show();
                                        }
                                        return;
                                    }
                                    showMessageDialog(ApplycCertiFicateActivity.this, ApplycCertiFicateActivity.this, bean.getResultMessage(), true, new DiallogView.DialogDiaListener() {
                                        @Override
                                        public void setOnClickListener(int position, String s) {
                                            // The stored token is emptied first, so the login
                                            // screen starts without the old session.
                                            PrefsUtil.putString2(ApplycCertiFicateActivity.this, "gmctoken", "");
                                            ApplycCertiFicateActivity.this.startActivity(new Intent(ApplycCertiFicateActivity.this, UserLoginActivity.class));
                                            navigateToMoreFunctions(ApplycCertiFicateActivity.this, MoreFunctionsActivity.class);
                                            navigateToSealSignature(ApplycCertiFicateActivity.this, SealSignatureManagementActivity.class);
                                            relaunchActivity(ApplycCertiFicateActivity.this, ApplycCertiFicateActivity.this);
                                        }
                                    });
                                }
                            });
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    reloadTemplate(ApplycCertiFicateActivity.this);
                                    DiallogView diallogView = new DiallogView(ApplycCertiFicateActivity.this, "密钥已生成，下载证书只能在当前环境中进行，请勿卸载或更换设备", true, new DiallogView.DialogDiaListener() {
                                        @Override
                                        public void setOnClickListener(int position, String s) {
                                            setStatus(ApplycCertiFicateActivity.this, 0);
                                            NetConfig.serial = "";
                                            refreshView(ApplycCertiFicateActivity.this);
                                            Intent intent = new Intent(ApplycCertiFicateActivity.this, HomeActivity.class);
                                            intent.putExtra("GMCusername", getUsername(ApplycCertiFicateActivity.this));
                                            startActivity(intent);
                                        }
                                    });
                                    diallogView.show();
                                }
                            });
                        }
                    }
                });
            }
        }).start();
    }
}
