/*
 * Runs a certificate application screen. The user picks a project template, a personal or
 * enterprise certificate type and a validity period. The user then fills a form whose required
 * rows come from the chosen template, attaches material images, and submits. Every server call
 * goes through setPresenter, which reads the shared certType code (5 loads templates, 10 loads the
 * form model, 11 sends the certificate request). The reply comes back to showResult, which
 * branches on that same code, so certType must be set before each request. applyTemplate serves
 * twice: without validation it lays out and prefills the form from the model, and with validation
 * it copies the inputs into the request bean. Submission validates the form, asks for
 * confirmation, has SafeBoxManager generate a CSR, passes the result through the main-thread
 * handler, and then sends the request with the six-slot attachment list.
 */
package com.renlelio.CMC.activity.applycertificate;
import app.realname.view.RegistAdapter;
import app.user.contract.UserContract;
import app.user.presenter.UserPresenterImpl;
import app.util.Logger2;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.appcompat.widget.ListPopupWindow;
import com.renlelio.CMC.R;
import com.renlelio.CMC.activity.baseActivityMvp.bean.AppCertTemplateBean;
import com.renlelio.CMC.activity.baseActivityMvp.bean.ApplyCertModel;
import com.renlelio.CMC.activity.baseActivityMvp.bean.GmcUserBackBean;
import com.renlelio.CMC.activity.baseActivityMvp.bean.GmcUserBean;
import com.renlelio.CMC.activity.baseActivityMvp.bean.UserGmcTemplatesBean;
import com.renlelio.CMC.activity.usermaterial.UserMaterialActivity;
import com.renlelio.CMC.base.BaseActivity;
import com.renlelio.CMC.utils.View.DiallogView;
import com.renlelio.CMC.utils.beandata.LinkageJsonBean;
import com.renlelio.mshield.hsof.entity.CCITResultVo;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import java.util.ArrayList;
import java.util.List;
import app.util.common.StringUtils;
import android.text.Editable;
import android.text.TextWatcher;
import app.util.CommonUtil;
import app.util.common.ResidentIdUtil;
import app.net.tls.NetConfig;
import app.cert.safebox.SafeBoxManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.renlelio.mshield.hsof.entity.EnterpriseInfo;
import com.renlelio.mshield.hsof.entity.UserInfo;
import com.renlelio.mshield.hsof.interfaces.ApplyInfo;
import com.renlelio.mshield.hsof.interfaces.ResultCallBack;
import com.renlelio.mshield.sof.constant.ResultCodeConstant;
import java.io.File;
import app.collect.net.CollectInfoClient;
import app.battery.api.ApiClient;
import app.util.common.PrefsUtil;
import com.renlelio.CMC.activity.home.HomeActivity;
import com.renlelio.CMC.activity.morefunctions.MoreFunctionsActivity;
import com.renlelio.CMC.activity.sweep.SealSignatureManagementActivity;
import com.renlelio.CMC.activity.userInformationsharing.bean.PerInfoSyncBean;
import com.renlelio.CMC.activity.userlogin.UserLoginActivity;
import com.renlelio.CMC.utils.View.ApplyViewDialog;
import com.renlelio.CMC.utils.View.UpdateDialogView;
import com.google.gson.Gson;
import okhttp3.RequestBody;
import okhttp3.MediaType;
import java.util.regex.Pattern;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import app.util.common.FileUtil;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import androidx.annotation.Nullable;
import com.renlelio.CMC.activity.usermaterial.FileEntity;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import com.renlelio.CMC.activity.appsetup.UserModifyInformationActivity;
import android.graphics.drawable.Drawable.ConstantState;
import com.renlelio.CMC.activity.Authentication.SetRealNameActivity;
import com.renlelio.CMC.activity.baseActivityMvp.bean.RealNameBean;
import com.google.gson.reflect.TypeToken;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.renlelio.mshield.sof.utils.SystemInfoUtil;

/**
 * Acts as the screen's click listener, long-click listener and UserView in one object. State lives
 * in instance fields that the listeners, picker callbacks, dialog callbacks and showResult all
 * read and write. Each callback therefore acts on whatever the most recent action stored there,
 * for example clickedMaterialView for the material slots or certType for the pending request.
 */
public class ApplycCertiFicateActivity extends BaseActivity implements View.OnClickListener, UserContract.UserView<GmcUserBackBean>, View.OnLongClickListener {

    private static long lastClickTime;
    private TextView certTypeView;
    private TextView certNameTextView;
    /**
     * Template id of the chosen project; 0 means no project, and the next-step button rejects that
     * with a prompt. The project wheel, the search popup and the wheel's skip entry write it, and
     * it is copied into both the form request and the final request bean.
     */
    private int templateId;
    private TextView companyTextView;
    private EditText emailEditText;
    private UserPresenterImpl certPresenter;
    private ImageView certIcon;
    private RelativeLayout certTypeLayout;
    private RelativeLayout addressLayout;
    private RelativeLayout ouLayout;
    private GmcUserBean gmcUser;
    private TextView enterpriseLabel;
    private RelativeLayout extensionField1Layout;
    private int selectedIndex;
    private EditText departmentEditText;
    private TextView extend1Label;
    /**
     * Unit card type code from the unit card type picker: "3" for its only real option, and ""
     * when skipped or when a layout pass resets the form. applyTemplate ties it to the unit card
     * number, so a number without a type, or a type without a number, is rejected.
     */
    private String deviceId;
    private RelativeLayout departmentLayout;
    private EditText inputEditText;
    private TextView departmentLabel;
    private RelativeLayout emailRow;
    private EditText nameEditText;
    private ListPopupWindow templatePopup;
    private RelativeLayout certIdLayout;
    /**
     * Adapter behind the search popup. While the popup is showing, queryTemplates replaces its
     * items instead of building a new popup.
     */
    private RegistAdapter projectPicker;
    private String perCounty;
    private TextView nameLabel;
    /**
     * Project names in the same order as templateList, so index i names templateList entry i. It
     * is null until the first template reply; both the chooser and filterProjects request the list
     * when it is null or empty.
     */
    private ArrayList<String> projectNames;
    /**
     * Form model from the certType 10 reply. applyTemplate reads its template flags and user data,
     * and submitApplication reads the certificate algorithm from it, so the apply button only
     * works after the form has been loaded.
     */
    private ApplyCertModel applyCertModel;
    private EditText certNoInput;
    private RelativeLayout backLayout;
    /**
     * Last keyword used to filter project names, taken from the search box either by its watcher
     * or by the search icon.
     */
    private String queryKeyword;
    private TextView hintTextView;
    /**
     * Templates from the certType 5 reply, deserialized by Gson. Each wheel index and each popup
     * item is mapped back to an entry here to read its id, validity limit, unit, verification
     * flag, seal type and algorithm.
     */
    private List<UserGmcTemplatesBean> templateList;
    private String entCounty;
    private TextView certTypeValueLabel;
    /**
     * Paths of the six material slots: index 0 for iv_mater_1 through index 5 for iv_mater_6, with
     * null meaning empty. The list is sent with the request, and validation requires indexes 0 to
     * 3 when the template asks for materials.
     */
    private ArrayList<String> attachmentPaths;
    private ImageView materialImageView1;
    private View popupAnchorView;
    /**
     * Request bean that startApply builds fresh for each attempt. applyTemplate fills it during
     * validation and submitCertRequest completes it after the CSR, then setPresenter sends it
     * under certType 11.
     */
    private AppCertTemplateBean certRequest;
    private TextView emailLabel;
    private int certTypePosition;
    private TextView attachmentLabel;
    private RelativeLayout contentLayout;
    private ImageView materialImageView2;
    private RelativeLayout materialRow;
    private String entCity;
    private LinearLayout addressBox;
    private TextView cardTypeValue;
    /**
     * Enterprise region chosen in the enterprise address picker. entCity and entCounty are written
     * with it, and all three are cleared together when any level is skipped.
     */
    private String entProvince;
    private ImageView materialImageView3;
    /**
     * Personal region chosen in the personal address picker. perCity and perCounty are set and
     * cleared with it, and applyTemplate reads the city and county only when this is not empty.
     */
    private String perProvince;
    private String loginName;
    private TextView attachmentNoteLabel;
    /**
     * Set to "SQ" when the profile screen is opened for this application. onResume checks it to
     * send the form request once the user comes back, and clears it when that request is sent.
     */
    private String businessType = "";
    /**
     * Verification flag of the chosen template, written through setAuthMode. A value of "1" limits
     * the personal ID type to the ID card. Together with NetConfig.realNameDone, it also decides
     * which prefilled fields are locked.
     */
    private String templateVerified;
    private TextView materialTitleText;
    /**
     * Real, unmasked name. The name field may show a masked copy, so applyTemplate validates and
     * submits this string and not the field text.
     */
    private String cachedUserName;
    /**
     * Period unit code of the chosen template: "1" or empty gives years, "2" months and "3" days.
     * Any other code stops the period picker with an error message.
     */
    private String validityUnit;
    private ImageView materialImageView4;
    /**
     * Number of periods the chosen template allows, kept as a string and parsed when the period
     * picker opens. Empty means no project is chosen, and the picker then asks for one.
     */
    private String maxValidity;
    private LinearLayout attachmentContainer;
    /**
     * Filled from the certType 35 reply; the certType 43 reply later reads its user id, identity
     * number and name for the real-name screen.
     */
    private ApplyCertModel.UserBean applyUser; //个人的申请证书获取的信息
    private String certTypeName;
    private ImageView materialImageView5;
    private EditText cardNumInput;
    private TextView enterpriseValueLabel;
    private EditText organizationCodeInput;
    private TextView locationCertificateLabel;
    private TextView locationCertificateValue;
    private ImageView materialImageView6;
    private RelativeLayout enterpriseLayout;
    private LinearLayout districtLayout;
    private TextView cardTypeLabel;
    private ImageView enterpriseArrow;
    private TextView cardNumLabel;
    private TextView noticeTextView;
    private RelativeLayout areaLayout;
    private ImageView cityArrow;
    private ScrollView permissionTipScrollView;
    private TextView areaText;
    private TextView cityText;
    private TextView descriptionTextView;
    private EditText departmentInput;
    private ImageView areaArrow;
    /**
     * Tells the certType 5 reply what to do once the template list arrives. "query" reruns the
     * search, "choose" opens the project wheel, and "" only caches the list. It is cleared after
     * use, or when the list comes back empty.
     */
    private String pendingAction = "";
    private RelativeLayout cityLayout;
    private LinearLayout materialContainer;
    private ImageView barPicture;
    private TextView unitNameTextView;
    private TextView districtText;
    private TextView barTitle;
    private TextView orgNameLabel;
    private ImageView cardTypeArrow;
    private ImageView barIcon;
    private ImageView entnameArrow;
    private EditText extraInput;
    private RelativeLayout titleBarLayout;
    private RelativeLayout cardTypeLayout;
    private ImageView certTypeArrow;
    private TextView certNoTextView;
    private TextView emailTextView;
    private EditText searchInput;
    private EditText cardEdit;
    private LinearLayout bottomLayout;
    private TextView barRightText;
    private ImageView departmentArrow;
    private RelativeLayout cardNumLayout;
    private RelativeLayout nameLayout;
    private RelativeLayout typeLayout;
    private TextView nameTextView;
    private TextView typeTextView;
    private LinearLayout certificateTypeLayout;
    private Button submitButton;
    private TextView machineCodeIdTextView;
    private RelativeLayout emptyLayout;
    private ImageView templateArrow;
    private TextView cardNumTextView;
    private RelativeLayout templateLayout;
    /**
     * Material dialog, built once by showPictureDialog and shown again on later slot taps.
     */
    private DiallogView pictureDialog;
    private ScrollView contentScrollView;
    private TextView certificateTypeTitleLabel;
    /**
     * Slot view most recently tapped or long-pressed. The material dialog, both permission
     * callbacks, the delete dialog and onActivityResult all read it to choose the attachment
     * index, so it must be set before any of them run.
     */
    private View clickedMaterialView;
    private Button nextButton;
    private RelativeLayout addressRow;
    private TextView materialCountTextView;
    private RelativeLayout topLayout;
    private TextView nameHint;
    private EditText unitNameInput;
    private RelativeLayout organizationLayout;
    private RelativeLayout unitNameLayout;
    /**
     * True while the form is shown; back and the bar icon then return to the empty state instead
     * of closing the screen.
     */
    private boolean applyCertLoaded = false;//判断证书是否加载
    private String areaCode = "";
    /**
     * Set just before the popup writes the chosen project name into the search box. The search
     * watcher then skips that one change instead of searching for the name it just filled in.
     */
    private boolean templateLoaded = false;
    private final String className = "ApplycCertiFicateActivity";
    /**
     * State of the name watcher. "" follows typing into cachedUserName, "1" marks that code is
     * about to show a masked name, and "2" marks that the masked name is on screen, so the next
     * edit clears the field.
     */
    private String cachedUsernameState = "";
    private String cachedCertIdValue = "";
    /**
     * Same three states as cachedUsernameState, for the ID number field and cachedCertIdValue.
     */
    private String cachedCertIdState = "";
    private String cachedEmailValue = "";
    /**
     * Same three states as cachedUsernameState, for the email field and cachedEmailValue.
     */
    private String cachedEmailState = "";
    private String cardTypeCode = "";
    /**
     * Encrypted ID number from the validation pass, or "" for other ID types. When it is not
     * empty, setPresenter puts it into the request in place of the plain number.
     */
    private String cardNum = "";
    /**
     * Codes of the information items a submission filled; applyTemplate adds one as each field is
     * accepted. Four more codes are appended before the list is synced after key generation.
     */
    private List<String> informationKeys = new ArrayList<>();

    // what == 1 时把结果交给 submitCertRequest，其余消息只关闭加载框
    @SuppressLint("HandlerLeak")
    public  Handler handler = new Handler() {
        // The no-argument Handler binds to the looper of the constructing thread, which is the
        // main thread because fields are initialized along with the activity. Both paths start by
        // hiding the loading dialog, so the plain message posted by the apply button only closes
        // it.
        public void handleMessage(Message msg) {
            hideLoading();
            super.handleMessage(msg);
            if (msg.what == 1) {
                Logger2.info("ApplycCertiFicateActivity", "" + System.nanoTime());
                CCITResultVo resultVo = (CCITResultVo)msg.obj;
                String systemTime = msg.getData().getString("systemTime");
                // The CSR result and the container name from submitApplication go on to complete
                // and send the request bean.
                submitCertRequest(resultVo, systemTime);
                return;
            }
            hideLoading();
        }
    };

    /**
     * Request code shared by setPresenter and showResult: 5 loads templates, 10 loads the form
     * model, 11 sends the certificate request. It must be set before setPresenter and stays in
     * place until the reply is handled. The handlers for 5 and 10, and the one for unmatched
     * replies, reset it to 0.
     */
    private int certType;

    private ImageView arrowIcon;
    /**
     * Personal ID type code: "1" ID card, "3" passport, "7" other, "" none. It is set by the ID
     * type picker, or from the user data during a layout pass.
     */
    private String cardType;

    private TextView addressValueView;
    private EditText addressInput;

    private LinearLayout addressLayout2;

    private RelativeLayout certTypeIdLayout;

    private RelativeLayout materialLayout1;
    private ImageView enterpriseCheck;

    private TextView notice_tv;
    private View attachmentDivider;
    private int certTypeIndex = 0;
    private TextView fifthAttachmentLabel;
    private TextView fourthAttachmentLabel;

    private ScrollView scrollView;

    private RelativeLayout enterpriseValueContainer;

    private TextView cardNumValue;
    private String perCity;
    private TextView cardNumValue2;

    private boolean isPermissionShown = false;

    private String dialogButton;

    private TextView entAddressLabel;
    private TextView entAddressText;
    private ImageView ppIncorporationChoose;
    private RelativeLayout organizationRow;
    private RelativeLayout certificateTypeTitleRow;
    private RelativeLayout certTypeTitleLayout;
    private EditText emailInput;
    private RelativeLayout extensionField1Row;
    private String certificateKind;
    private RelativeLayout extensionField2Row;
    private String pendingText;
    private TextView companyView;
    private int materialIndex;
    private TextView addressView;
    private LinearLayout materInvoiceDetailsLayout;
    private TextView yearOrInstructionsText;
    private TextView materialTextView13;
    private LinearLayout materInvoiceDetailLayout;
    private TextView sixthAttachmentLabel;
    private RelativeLayout usernameRow;
    private LinearLayout materOtherLayout;
    private TextView certificateTypeText;
    private TextView enterpriseValueText;
    private TextView overlayMask;
    private RelativeLayout certTypeIdRow;
    private TextView personalValueText;
    private TextView ouContentText;
    private ImageView applyingSystemValueRightArrow;
    private RelativeLayout certIdRow;
    private TextView certificateTypeTitleText;
    private ImageView ouChoose;
    private ImageView locationCertificateIcon;
    private RelativeLayout barLayout;
    private RelativeLayout locationCertificateRow;
    private ImageView ouSearchChoose;
    private TextView ouSearchChooseText;
    private LinearLayout fixedNumberYearLayout;
    private ImageView unitIcon;
    private RelativeLayout materialLayout;
    private RelativeLayout unitRow;
    private RelativeLayout materialLayout6;
    private TextView ouText;
    private TextView materialTextView11;
    private ImageView companyTypeChoose;
    private RelativeLayout companyTypeRow;
    private TextView unitCardNumLabel;
    private Button nextStepButton;
    private RelativeLayout organizationCodeRow;
    private TextView materialTextView12;
    private EditText cardNumInput2;
    private RelativeLayout departmentLayout3;
    private RelativeLayout organizationCodeNumberRow;
    private String currentValue = "";
    /**
     * Number of periods chosen in the period picker, from 1 up to maxValidity, or 0 when none is
     * chosen; the next-step button requires it to be non-zero.
     */
    private int dateNum;
    private ImageView entAddressIcon;

    /**
     * Certificate type: "1" personal and "2" enterprise, set by the two type boxes. It decides the
     * row order, which fields are starred, which CSR info class is built and the certificate
     * nature sent.
     */
    private String certType2;
    private TextView titleTextView;
    private UserPresenterImpl userPresenter;
    private ImageView backImageView;
    /**
     * Request body for the form and user-data requests, rebuilt before each one; setPresenter
     * sends it for any code other than 5 and 11.
     */
    private GmcUserBean userBean;
    private RegistAdapter registAdapter;
    private String userNo;
    private String operateTime;
    private RelativeLayout pinLayout;
    private ImageView certImageView;
    private TextView periodTextView;
    private EditText periodText;
    private ImageView materialImageView;
    private RelativeLayout bankLayout;
    private RelativeLayout certTemplateLayout;
    private RelativeLayout passwordLayout;
    private TextView materialCountView;
    private RelativeLayout confirmLayout;
    private RelativeLayout certLayout;
    private RelativeLayout templetLayout;
    private String paperReqId;
    private List<String> participantList;
    private int status;
    private ImageView materialImageView13;
    private RelativeLayout materialLayout11;
    private RelativeLayout materialLayout9;
    private RelativeLayout materialLayout8;
    private RelativeLayout materialLayout7;
    private DiallogView dialog;
    private String cachedValue;
    private TextView titleText;
    private ImageView topLeftImage;
    private TextView hintText;
    private TextView detailText;

    // Time of the last accepted click (ms)
    private static long lastClickTimerDivider;
    private EditText unitEditText;
    private RelativeLayout applyPeriodContainer;
    private TextView applyPeriodLabel;
    private EditText departmentNameEditText;
    private TextView companyNameTextView;
    private EditText unitCertNoInput;
    private TextView materialNameTextView;
    private TextView retrieveTitleTextView;
    private TextView applyingSystemTitleTextView;
    private LinearLayout departmentNameLayout;
    private TextView entProvinceValue;
    private TextView enterpriseValueTextView;
    private LinearLayout applyCertContainer;
    private TextView personalValueTextView;
    private LinearLayout departmentNameBox;
    private TextView materialNameLabel;
    private ImageView materialImageView9;
    private ImageView materialImageView10;
    private TextView retrieveContent;
    private LinearLayout entAddressBox;
    private TextView applyDepartmentLabel;
    private TextView postcodeText;
    private int requestCode;

    /**
     * Like the other static set helpers, it stores the value on the given activity and returns
     * that same value.
     */
    public static String setPerProvince(ApplycCertiFicateActivity activity, String perProvince) {
        activity.perProvince = perProvince;
        return perProvince;
    }

    /**
     * Only hides the loading dialog. The other static helpers that take just the activity do the
     * same, apart from reloadTemplate.
     */
    public static void reloadPage(ApplycCertiFicateActivity activity) {
        activity.hideLoading();
    }

    /**
     * Requests read-storage access for the material screen, and the caller's explanation panel is
     * hidden on every outcome. Both denial branches show the same settings dialog, whether or not
     * the user chose not to be asked again. Only a "confirm" press opens the system permission
     * page for the denied permissions.
     */
    private void requestStoragePermission() {
        XXPermissions.with(this).permission(Manifest.permission.READ_EXTERNAL_STORAGE).request(new OnPermissionCallback() {
            @Override
            public void onDenied(List<String> deniedPermissions, boolean doNotAskAgain) {
                if (doNotAskAgain) {
                    new DiallogView(ApplycCertiFicateActivity.this,"请打开系统设置中“隐私->存储”，允许“速码签”访问您的存储权限", false, new DiallogView.DialogDiaListener() {
                        @Override
                        public void setOnClickListener(int i, String runVerification) {
                            getScrollContainer(ApplycCertiFicateActivity.this).setVisibility(View.GONE);
                            if (runVerification.equals("confirm")) {
                                XXPermissions.startPermissionActivity(ApplycCertiFicateActivity.this, deniedPermissions);
                            }
                        }

                    }).show();
                } else {
                    new DiallogView(ApplycCertiFicateActivity.this,"请打开系统设置中“隐私->存储”，允许“速码签”访问您的存储权限", false, new DiallogView.DialogDiaListener() {
                        @Override
                        public void setOnClickListener(int i, String runVerification) {
                            getScrollContainer(ApplycCertiFicateActivity.this).setVisibility(View.GONE);
                            if (runVerification.equals("confirm")) {
                                XXPermissions.startPermissionActivity(ApplycCertiFicateActivity.this, deniedPermissions);
                            }
                        }
                    }).show();
                }
            }

            @Override
            public void onGranted(List<String> permissions, boolean allGranted) {
                getScrollContainer(ApplycCertiFicateActivity.this).setVisibility(View.GONE);
                // A partial grant starts nothing, so the user must tap the slot again.
                if (allGranted) {
                    Intent intent = new Intent(ApplycCertiFicateActivity.this, UserMaterialActivity.class);
                    // The "filename" extra tells UserMaterialActivity which material slot is being
                    // filled, "1" to "6" for iv_mater_1 to iv_mater_6. Any other selected view
                    // falls through to "7". clickedMaterialView must be set before this point, or
                    // getId() throws NullPointerException. This mapping is duplicated in
                    // showPictureDialog, so both copies must be changed together.
                    if (getSelectedMaterialTagView(ApplycCertiFicateActivity.this).getId() == R.id.iv_mater_1) {
                        intent.putExtra("filename", "1");
                    } else if (getSelectedMaterialTagView(ApplycCertiFicateActivity.this).getId() == R.id.iv_mater_2) {
                        intent.putExtra("filename", "2");
                    } else if (getSelectedMaterialTagView(ApplycCertiFicateActivity.this).getId() == R.id.iv_mater_3) {
                        intent.putExtra("filename", "3");
                    } else if (getSelectedMaterialTagView(ApplycCertiFicateActivity.this).getId() == R.id.iv_mater_4) {
                        intent.putExtra("filename", "4");
                    } else if (getSelectedMaterialTagView(ApplycCertiFicateActivity.this).getId() == R.id.iv_mater_5) {
                        intent.putExtra("filename", "5");
                    } else if (getSelectedMaterialTagView(ApplycCertiFicateActivity.this).getId() == R.id.iv_mater_6) {
                        intent.putExtra("filename", "6");
                    } else {
                        intent.putExtra("filename", "7");
                    }
                    // Request code 140 routes the result to the file branch of onActivityResult,
                    // which stores the first returned file path in the selected slot.
                    startActivityForResult(intent, 140);
                }

            }
        });
    }

    public static String setCachedUserName(ApplycCertiFicateActivity activity, String cachedUserName) {
        activity.cachedUserName = cachedUserName;
        return cachedUserName;
    }

    public static void loadPageAgain(ApplycCertiFicateActivity activity) {
        activity.hideLoading();
    }

    public static TextView getNameView(ApplycCertiFicateActivity activity) {
        return activity.nameTextView;
    }

    public static void showDialog(ApplycCertiFicateActivity activity, Context context, String message, boolean isFinish) {
        activity.showMessage(context, message, isFinish);
    }

    // 材料图片对话框：1 进入材料页面，2 从相册选择，3 关闭，4 清除当前图片
    private void showPictureDialog() {
        // The dialog is created once and reused on later calls. Its listener reads
        // clickedMaterialView each time it fires, not when the dialog is created, so each press
        // acts on the view selected at that moment.
        if (pictureDialog == null) {
            pictureDialog = new DiallogView(this, new DiallogView.DialogDiaListener() {
                @Override
                public void setOnClickListener(int pos, String verification) {
                    // Position 3 only dismisses; the dialog object is kept for the next slot tap.
                    if (pos == 3) {
                        getPictureDialog(ApplycCertiFicateActivity.this).dismiss();
                    } else if (pos == 1) {
                        // Positions 1 and 2 both check storage permission first. If it is missing,
                        // they only show the explanation panel and rely on requestStoragePermission and pickImageWithPermission
                        // to trigger the request, so no activity is started on this press.
                        if (XXPermissions.isGranted(ApplycCertiFicateActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            Intent intent = new Intent(ApplycCertiFicateActivity.this, UserMaterialActivity.class);
                            if (getSelectedMaterialTagView(ApplycCertiFicateActivity.this).getId() == R.id.iv_mater_1) {
                                intent.putExtra("filename", "1");
                            } else if (getSelectedMaterialTagView(ApplycCertiFicateActivity.this).getId() == R.id.iv_mater_2) {
                                intent.putExtra("filename", "2");
                            } else if (getSelectedMaterialTagView(ApplycCertiFicateActivity.this).getId() == R.id.iv_mater_3) {
                                intent.putExtra("filename", "3");
                            } else if (getSelectedMaterialTagView(ApplycCertiFicateActivity.this).getId() == R.id.iv_mater_4) {
                                intent.putExtra("filename", "4");
                            } else if (getSelectedMaterialTagView(ApplycCertiFicateActivity.this).getId() == R.id.iv_mater_5) {
                                intent.putExtra("filename", "5");
                            } else if (getSelectedMaterialTagView(ApplycCertiFicateActivity.this).getId() == R.id.iv_mater_6) {
                                intent.putExtra("filename", "6");
                            } else {
                                intent.putExtra("filename", "7");
                            }
                            startActivityForResult(intent, 140);
                        } else {
                            getScrollContainer(ApplycCertiFicateActivity.this).setVisibility(View.VISIBLE);
                            overlayMask.setText("允许App读取存储中的图片、文件等内容，主要用于帮助您设置电子印章图样认证等功能");
                            requestStoragePermission();
                        }
                    } else if (pos == 2) {
                        if (XXPermissions.isGranted(ApplycCertiFicateActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            // ACTION_PICK over the external image collection. The picked image
                            // comes back under request code 130, which onActivityResult decodes,
                            // saves and shows in the slot.
                            Intent intent = new Intent(Intent.ACTION_PICK, null);
                            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                            startActivityForResult(intent, 130);
                        } else {
                            getScrollContainer(ApplycCertiFicateActivity.this).setVisibility(View.VISIBLE);
                            overlayMask.setText("允许App读取存储中的图片、文件等内容，主要用于帮助您设置电子印章图样等功能");
                            pickImageWithPermission();
                        }
                    } else if (pos == 4) {
                        // Clearing sets the slot path to null, so validation counts the slot as
                        // missing. It also restores the ico_phone placeholder, which onLongClick
                        // treats as an empty slot.
                        if (getSelectedMaterialTagView(ApplycCertiFicateActivity.this).getId() == R.id.iv_mater_1) {
                            attachmentPaths.set(0, null);
                            materialImageView1.setImageResource(R.mipmap.ico_phone);
                        } else if (getSelectedMaterialTagView(ApplycCertiFicateActivity.this).getId() == R.id.iv_mater_2) {
                            attachmentPaths.set(1, null);
                            materialImageView2.setImageResource(R.mipmap.ico_phone);
                        } else if (getSelectedMaterialTagView(ApplycCertiFicateActivity.this).getId() == R.id.iv_mater_3) {
                            attachmentPaths.set(2, null);
                            materialImageView3.setImageResource(R.mipmap.ico_phone);
                        } else if (getSelectedMaterialTagView(ApplycCertiFicateActivity.this).getId() == R.id.iv_mater_4) {
                            attachmentPaths.set(3, null);
                            materialImageView4.setImageResource(R.mipmap.ico_phone);
                        } else if (getSelectedMaterialTagView(ApplycCertiFicateActivity.this).getId() == R.id.iv_mater_5) {
                            attachmentPaths.set(4, null);
                            materialImageView5.setImageResource(R.mipmap.ico_phone);
                        } else if (getSelectedMaterialTagView(ApplycCertiFicateActivity.this).getId() == R.id.iv_mater_6) {
                            attachmentPaths.set(5, null);
                            materialImageView6.setImageResource(R.mipmap.ico_phone);
                        } else {
                            // Reached when clickedMaterialView is not one of the six slot views.
                            showMessage(ApplycCertiFicateActivity.this, "系统错误");
                        }
                    }
                }
            });
        }
        pictureDialog.show();
    }

    public static EditText getExtraInput(ApplycCertiFicateActivity activity) {
        return activity.extraInput;
    }

    public static String getCachedCertIdState(ApplycCertiFicateActivity activity) {
        return activity.cachedCertIdState;
    }

    public static TextView getDescriptionView(ApplycCertiFicateActivity activity) {
        return activity.descriptionTextView;
    }

    /**
     * showMessage, showTip, showNotice, showAlert, showHint, showPrompt and showDialog all forward
     * to showMessage with the same arguments, so they behave identically.
     */
    public static void showMessage(ApplycCertiFicateActivity activity, Context context, String message, boolean isFinish) {
        activity.showMessage(context, message, isFinish);
    }

    public static int setCertTypePosition(ApplycCertiFicateActivity activity, int position) {
        activity.certTypePosition = position;
        return position;
    }

    public static String setCachedCertIdState(ApplycCertiFicateActivity activity, String certIdState) {
        activity.cachedCertIdState = certIdState;
        return certIdState;
    }

    public static TextView getCertTypeValueView(ApplycCertiFicateActivity activity) {
        return activity.cardTypeValue;
    }

    public static void showTip(ApplycCertiFicateActivity activity, Context context, String message, boolean isFinish) {
        activity.showMessage(context, message, isFinish);
    }

    /**
     * getDataList, getPickedList and getResultList all return the same options1Items object, so a
     * change made through any one of them is seen through the others.
     */
    public static ArrayList getDataList(ApplycCertiFicateActivity activity) {
        return activity.options1Items;
    }

    public static void showNotice(ApplycCertiFicateActivity activity, Context context, String message, boolean isFinish) {
        activity.showMessage(context, message, isFinish);
    }

    public static String setCertTypeName(ApplycCertiFicateActivity activity, String certTypeName) {
        activity.certTypeName = certTypeName;
        return certTypeName;
    }

    public static void showAlert(ApplycCertiFicateActivity activity, Context context, String message, boolean isFinish) {
        activity.showMessage(context, message, isFinish);
    }

    public static EditText getEmailEditText(ApplycCertiFicateActivity activity) {
        return activity.emailEditText;
    }

    public static void showHint(ApplycCertiFicateActivity activity, Context context, String message, boolean isFinish) {
        activity.showMessage(context, message, isFinish);
    }

    public static TextView getMachineCodeView(ApplycCertiFicateActivity activity) {
        return activity.machineCodeIdTextView;
    }

    public static void showPrompt(ApplycCertiFicateActivity activity, Context context, String message, boolean isFinish) {
        activity.showMessage(context, message, isFinish);
    }

    public static EditText getOrganizationCodeInput(ApplycCertiFicateActivity activity) {
        return activity.organizationCodeInput;
    }

    public static DiallogView getPictureDialog(ApplycCertiFicateActivity activity) {
        return activity.pictureDialog;
    }

    public static ArrayList getPickedList(ApplycCertiFicateActivity activity) {
        return activity.options1Items;
    }

    /**
     * Returns the slot view stored by onClick or onLongClick; it is null until a slot has been
     * pressed.
     */
    public static View getSelectedMaterialTagView(ApplycCertiFicateActivity activity) {
        return activity.clickedMaterialView;
    }

    public static void callRefreshViews(ApplycCertiFicateActivity activity) {
        activity.hideLoading();
    }

    public static ArrayList getResultList(ApplycCertiFicateActivity activity) {
        return activity.options1Items;
    }


    /**
     * Returns the permission explanation panel. The material dialog shows it before asking for
     * access, and the permission callbacks and a tap on its text hide it.
     */
    public static ScrollView getScrollContainer(ApplycCertiFicateActivity activity) {
        return activity.permissionTipScrollView;
    }

    /**
     * Binds the views and listeners and starts in the empty state, with the form and submit button
     * hidden. It also prepares the six empty attachment slots and the watchers that keep the real
     * name, ID number and email behind their masked display. It ends by requesting the template
     * list under certType 5.
     */
    private void initView() {
        barIcon = findViewById(R.id.iv_bar_icon);
        barIcon.setOnClickListener(this);
        barTitle = findViewById(R.id.tv_bar_title);
        barPicture = findViewById(R.id.iv_bar_picture);
        barLayout = findViewById(R.id.rl_bar);
        ouContentText = findViewById(R.id.tv_register_oucontent);
        ouContentText.setVisibility(View.GONE);
        inputEditText = findViewById(R.id.et_register_username);
        cardTypeValue = findViewById(R.id.tv_register_certsype);
        cardTypeValue.setOnClickListener(this);
        ouText = findViewById(R.id.tv_register_ou);
        submitButton = findViewById(R.id.bt_applycertificate);
        submitButton.setOnClickListener(this);
        scrollView = findViewById(R.id.sv_appCertiFicate);
        nextStepButton = findViewById(R.id.bt_applycertificate_nextstep);
        nextStepButton.setOnClickListener(this);
        emptyLayout = findViewById(R.id.rl_appCertiFicate);
        barIcon.setImageResource(R.mipmap.ico_arrow_hd);
        barTitle.setText("证书申请");
        barTitle.setTextColor(getResources().getColor(R.color.black));
        barPicture.setVisibility(View.GONE);
        // The form stays hidden until applyTemplate has laid out a certType 10 reply; showResult
        // then reveals it and sets applyCertLoaded.
        scrollView.setVisibility(View.GONE);
        submitButton.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
        certPresenter = new UserPresenterImpl();
        departmentInput = findViewById(R.id.et_register_department);
        organizationCodeInput = findViewById(R.id.et_register_organizationCode);
        // Login name from the launching intent. It is validated and sent as the phone number,
        // prefixes the CSR container name, and prefixes the preference key of the stored client
        // number.
        loginName = getIntent().getStringExtra("GMCusername");
        nameLabel = findViewById(R.id.tv_register_usernameid);
        usernameRow = findViewById(R.id.rl_register_usernameid);
        materialLayout1 = findViewById(R.id.rl_register_personal);
        enterpriseValueContainer = findViewById(R.id.rl_register_enterprise);
        cardTypeLabel = findViewById(R.id.tv_register_certsypeid);
        cardTypeArrow = findViewById(R.id.iv_register_certsypechoose);
        cardTypeArrow.setOnClickListener(this);
        certTypeIdRow = findViewById(R.id.rl_register_certsypeid);
        cardNumLabel = findViewById(R.id.tv_register_cerid);
        cardNumInput = findViewById(R.id.ed_register_ceridcode);
        certIdRow = findViewById(R.id.rl_register_cerid);
        locationCertificateLabel = findViewById(R.id.tv_register_LocationCertificate);
        locationCertificateValue = findViewById(R.id.ed_register_LocationCertificate);
        locationCertificateValue.setOnClickListener(this);
        locationCertificateIcon = findViewById(R.id.iv_register_LocationCertificate);
        locationCertificateIcon.setOnClickListener(this);
        locationCertificateRow = findViewById(R.id.rl_register_LocationCertificate);
        nameHint = findViewById(R.id.tv_register_unitid);
        cardEdit = findViewById(R.id.ed_register_unit);
        unitRow = findViewById(R.id.rl_register_unitid);
        materialTextView11 = findViewById(R.id.tv_register_typecompanyid);
        descriptionTextView = findViewById(R.id.tv_register_typecompanyidtype);
        descriptionTextView.setOnClickListener(this);
        companyTypeChoose = findViewById(R.id.iv_register_typecompanyid);
        companyTypeChoose.setOnClickListener(this);
        companyTypeRow = findViewById(R.id.rl_register_typecompanyid);
        unitCardNumLabel = findViewById(R.id.tv_register_organizationCode);
        organizationCodeRow = findViewById(R.id.rl_register_organizationCode);
        departmentLabel = findViewById(R.id.tv_register_department);
        departmentLayout3 = findViewById(R.id.rl_register_department);
        entAddressLabel = findViewById(R.id.tv_register_ppincorporationid);
        entAddressText = findViewById(R.id.tv_register_ppincorporation);
        entAddressText.setOnClickListener(this);
        ppIncorporationChoose = findViewById(R.id.iv_register_ppincorporation);
        ppIncorporationChoose.setOnClickListener(this);
        departmentLayout = findViewById(R.id.rl_register_ppincorporation);
        extend1Label = findViewById(R.id.tv_register_extensionfield);
        emailEditText = findViewById(R.id.ed_register_extensionfield);
        certTypeTitleLayout = findViewById(R.id.rl_register_extensionfield);
        companyTextView = findViewById(R.id.tv_register_extensionfield1);
        departmentEditText = findViewById(R.id.ed_register_extensionfield1);
        extensionField1Row = findViewById(R.id.rl_register_extensionfield1);
        certTypeView = findViewById(R.id.tv_register_extensionfield2);
        certNoInput = findViewById(R.id.ed_register_extensionfield2);
        extensionField2Row = findViewById(R.id.rl_register_extensionfield2);
        attachmentLabel = findViewById(R.id.tv_register_attachment);
        attachmentNoteLabel = findViewById(R.id.tv_register_context);
        materialImageView1 = findViewById(R.id.iv_mater_1);
        materialImageView1.setOnClickListener(this);
        materialImageView1.setOnLongClickListener(this);
        companyView = findViewById(R.id.tv_mater_1);
        addressView = findViewById(R.id.tv_mater_2);
        materialImageView2 = findViewById(R.id.iv_mater_2);
        materialImageView2.setOnClickListener(this);
        materialImageView2.setOnLongClickListener(this);
        materInvoiceDetailsLayout = findViewById(R.id.ll_mater_invoicedetails);
        materialImageView3 = findViewById(R.id.iv_mater_3);
        materialImageView3.setOnClickListener(this);
        materialImageView3.setOnLongClickListener(this);
        addressValueView = findViewById(R.id.tv_mater_3);
        materialTextView13 = findViewById(R.id.tv_mater_4);
        materialImageView4 = findViewById(R.id.iv_mater_4);
        materialImageView4.setOnClickListener(this);
        materialImageView4.setOnLongClickListener(this);
        materInvoiceDetailLayout = findViewById(R.id.ll_mater_invoicedetai);
        materialImageView5 = findViewById(R.id.iv_mater_5);
        materialImageView5.setOnClickListener(this);
        materialImageView5.setOnLongClickListener(this);
        fifthAttachmentLabel = findViewById(R.id.tv_mater_5);
        sixthAttachmentLabel = findViewById(R.id.tv_mater_6);
        materialImageView6 = findViewById(R.id.iv_mater_6);
        materialImageView6.setOnClickListener(this);
        materialImageView6.setOnLongClickListener(this);
        materOtherLayout = findViewById(R.id.ll_mater_other);
        certificateTypeText = findViewById(R.id.tv_register_certificatetype);
        enterpriseValueText = findViewById(R.id.tv_apply_enterprisevalue);
        enterpriseCheck = findViewById(R.id.iv_apply_enterprisetype);
        personalValueText = findViewById(R.id.tv_apply_personalvalue);
        applyingSystemValueRightArrow = findViewById(R.id.iv_apply_personaltype);
        certificateTypeLayout = findViewById(R.id.ll_register_certificatetype);
        certificateTypeTitleText = findViewById(R.id.tv_register_certificatetypetitle);
        certificateTypeTitleText.setOnClickListener(this);
        ouChoose = findViewById(R.id.iv_register_ouchoose);
        ouChoose.setOnClickListener(this);
        extraInput = findViewById(R.id.ed_register_ouretrieve);
        ouSearchChoose = findViewById(R.id.iv_register_ouretrievechoose);
        ouSearchChoose.setOnClickListener(this);
        ouSearchChooseText = findViewById(R.id.tv_register_ouretrievechoose);
        yearOrInstructionsText = findViewById(R.id.tv_applyyearorinstructions);
        yearOrInstructionsText.setOnClickListener(this);
        fixedNumberYearLayout = findViewById(R.id.ll_register_fixednumberyear);
        materialLayout = findViewById(R.id.rl_apply_enterprisevalue);
        materialLayout.setOnClickListener(this);
        materialLayout6 = findViewById(R.id.rl_apply_personalvalue);
        materialLayout6.setOnClickListener(this);
        materialLayout = findViewById(R.id.rl_apply_enterprisevalue);
        materialLayout6 = findViewById(R.id.rl_apply_personalvalue);
        ouText = findViewById(R.id.tv_register_ou);
        certificateTypeTitleLabel = findViewById(R.id.rl_register_titleid);
        attachmentDivider = findViewById(R.id.view_register);
        certificateKind = "2";
        materialIndex = 0;
        // one empty slot per material image
        attachmentPaths = new ArrayList<>();
        // The list holds exactly six entries whose indexes match iv_mater_1 to iv_mater_6. Later
        // code only calls set on it, so its size must stay six.
        for (int i = 0; i < 6; i++) {
            attachmentPaths.add(null);
        }
        materialTextView12 = findViewById(R.id.tv_register_organizationCodecode);
        cardNumInput2 = findViewById(R.id.et_register_organizationCodecode);
        organizationCodeNumberRow = findViewById(R.id.rl_register_organizationCodecode);
        orgNameLabel = findViewById(R.id.tv_register_organization);
        nameEditText = findViewById(R.id.et_register_organization);
        organizationRow = findViewById(R.id.rl_register_organization);
        certificateTypeTitleRow = findViewById(R.id.rl_register_certificatetypetitle);
        certificateTypeTitleRow.setOnClickListener(this);
        ouLayout = findViewById(R.id.rl_register_ou);
        emailLabel = findViewById(R.id.tv_register_email);
        emailInput = findViewById(R.id.ed_register_email);
        emailRow = findViewById(R.id.rl_register_email);
        overlayMask = findViewById(R.id.tv_mengceng);
        permissionTipScrollView = findViewById(R.id.sv_mengceng);
        // Tapping the explanation text hides the whole panel.
        overlayMask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                permissionTipScrollView.setVisibility(View.GONE);
            }
        });
        nameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString().trim();
                String other = cardEdit.getText().toString().trim();
                Logger2.info("addTextChangedListener", "执行了");
                if (text != null && !text.equals("")) {
                    if (other != null && !other.equals("")) {
                        text.equals(other);
                    }
                } else {
                    text.equals(other);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
        });
        cardEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString().trim();
                String other = nameEditText.getText().toString().trim();
                Logger2.info("addTextChangedListener", "执行了");
                if (text != null && !text.equals("")) {
                    if (other != null && !other.equals("")) {
                        text.equals(other);
                    }
                } else {
                    text.equals(other);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
        });
        // Typing in the search box filters the project names live.
        extraInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // templateLoaded marks the one change caused by the popup writing a chosen name
                // into the box. That change is skipped and the flag cleared, so picking a project
                // does not reopen the popup.
                if (templateLoaded) {
                    templateLoaded = false;
                    return;
                }
                queryKeyword = s.toString().trim();
                // Blank input sends no search, so clearing the box leaves any open popup as it
                // was.
                if (queryKeyword != null
                        && !queryKeyword.equals("")) {
                    queryTemplates();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
        });
        cachedUserName = "";
        cachedUsernameState = "";
        // Keeps cachedUserName as the real name while the field may show a masked copy. Example:
        // applyTemplate sets the state to "1" and shows the masked name, and this watcher moves
        // the state to "2". When the user types a character, the "2" branch clears the field and
        // resets the state. That setText("") runs the watcher again with state "", which sets
        // cachedUserName to "". Editing a masked value therefore empties it rather than mixing
        // masked characters into the real name.
        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                if (cachedUsernameState.equals("1")) {
                    cachedUsernameState = "2";
                    // An empty masked value has nothing to protect, so the watcher goes straight
                    // back to following typing.
                    if (StringUtils.isEmpty(text)) {
                        cachedUsernameState = "";
                    }
                    return;
                }
                if (cachedUsernameState.equals("2")) {
                    cachedUsernameState = "";
                    inputEditText.setText("");
                    return;
                }
                if (StringUtils.isEmpty(text)) {
                    cachedUserName = "";
                } else {
                    cachedUserName = text;
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
        });
        cachedCertIdValue = "";
        cachedCertIdState = "";
        // Same scheme for the ID number: cachedCertIdValue holds the real number that validation
        // and encryption use, while the field may show a masked copy.
        cardNumInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                if (cachedCertIdState.equals("1")) {
                    cachedCertIdState = "2";
                    if (StringUtils.isEmpty(text)) {
                        cachedCertIdState = "";
                    }
                    return;
                }
                if (cachedCertIdState.equals("2")) {
                    cachedCertIdState = "";
                    cardNumInput.setText("");
                    return;
                }
                if (StringUtils.isEmpty(text)) {
                    cachedCertIdValue = "";
                } else {
                    cachedCertIdValue = text;
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
        });
        cachedEmailValue = "";
        cachedEmailState = "";
        // Same scheme for the email: cachedEmailValue holds the real address that applyTemplate
        // checks and submits.
        emailInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                if (cachedEmailState.equals("1")) {
                    cachedEmailState = "2";
                    if (StringUtils.isEmpty(text)) {
                        cachedEmailState = "";
                    }
                    return;
                }
                if (cachedEmailState.equals("2")) {
                    cachedEmailState = "";
                    emailInput.setText("");
                    return;
                }
                if (StringUtils.isEmpty(text)) {
                    cachedEmailValue = "";
                } else {
                    cachedEmailValue = text;
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
        });
        // Initial request, sent with pendingAction empty, so the template reply only caches the
        // list and opens nothing.
        certType = 5;
        if (certPresenter == null) {
            certPresenter = new UserPresenterImpl();
        }
        currentValue = "";
        setPresenter(certPresenter);
    }

    public static void refreshPage(ApplycCertiFicateActivity aca) {
        aca.hideLoading();
    }

    /**
     * Shows the loading dialog instead of hiding it. The non-200 path of startKeyGeneration calls
     * it before showing its dialog, whose button later hides the loading through refreshView.
     */
    public static void reloadTemplate(ApplycCertiFicateActivity aca) {
        aca.showLoading(aca);
    }

    public static void refreshView(ApplycCertiFicateActivity aca) {
        aca.hideLoading();
    }

    public static void reloadPage2(ApplycCertiFicateActivity aca) {
        aca.hideLoading();
    }

    /**
     * Also returns options1Items; the project wheel reads the chosen label through it.
     */
    public static ArrayList getImageList2(ApplycCertiFicateActivity aca) {
        return aca.options1Items;
    }

    public static ArrayList getSelectedFiles(ApplycCertiFicateActivity aca) {
        return aca.options1Items;
    }

    public static ArrayList getCachedFiles(ApplycCertiFicateActivity aca) {
        // Gson builds a List as an ArrayList, so the cast holds for a list loaded by showResult;
        // before the first load it returns null.
        return (ArrayList) aca.templateList;
    }

    public static TextView getEntAddressValue(ApplycCertiFicateActivity aca) {
        return aca.entAddressText;
    }

    /**
     * Stores a template's verification flag in templateVerified; getAuthMode reads it back.
     */
    public static String setAuthMode(ApplycCertiFicateActivity aca, String code) {
        aca.templateVerified = code;
        return code;
    }

    public static String getAuthMode(ApplycCertiFicateActivity aca) {
        return aca.templateVerified;
    }

    public static String setEntProvince(ApplycCertiFicateActivity aca, String entProvince) {
        aca.entProvince = entProvince;
        return entProvince;
    }


    /**
     * Lays out the form for the current certificate type and marks required rows.
     * With isParameters set it validates the input and fills the request bean;
     * otherwise it resets the form from the user data of the model.
     */
    private boolean applyTemplate(ApplyCertModel applyCertModellist, boolean isParameters) {
        // Only a template flag equal to "1", compared ignoring case, makes its field required; any
        // other value, including null, leaves it optional. Each block below does three things. It
        // checks and copies the input when validating, resets or prefills the field otherwise, and
        // sets the label, with a leading star for required fields.
        ApplyCertModel.TemplateBean template = applyCertModellist.getTemplate();
        ApplyCertModel.UserBean user = applyCertModellist.getUser();

        //布局定位
        if (certType2.equals("1")) {
            certificateTypeTitleLabel.setText("请填写个人信息");
            companyView.setText("申请人身份证" + "\n" + "原件正面照片");
            addressView.setText("申请人身份证" + "\n" + "原件背面照片");
            addressValueView.setText("经办人身份证" + "\n" + "正反面复印件");
            materialTextView13.setText("个人申请表" + "\n" + "（个人签名，并加盖单位公章）");

            //获取实例
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) materialLayout1.getLayoutParams();
            RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) enterpriseValueContainer.getLayoutParams();
            RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) certTypeTitleLayout.getLayoutParams();
            RelativeLayout.LayoutParams layoutParams4 = (RelativeLayout.LayoutParams) departmentLayout3.getLayoutParams();
            RelativeLayout.LayoutParams layoutParams5 = (RelativeLayout.LayoutParams) departmentLayout.getLayoutParams();

            //解除规则
            layoutParams.addRule(RelativeLayout.BELOW, 0);
            layoutParams2.addRule(RelativeLayout.BELOW, 0);
            layoutParams3.addRule(RelativeLayout.BELOW, 0);
            layoutParams4.addRule(RelativeLayout.BELOW, 0);
            layoutParams5.addRule(RelativeLayout.BELOW, 0);


            //重新设置位置
            layoutParams.addRule(RelativeLayout.BELOW, R.id.rl_register_titleid);
            layoutParams2.addRule(RelativeLayout.BELOW, R.id.rl_register_personal);
            layoutParams3.addRule(RelativeLayout.BELOW, R.id.rl_register_enterprise);
            layoutParams4.addRule(RelativeLayout.BELOW, R.id.rl_register_organization);
            layoutParams5.addRule(RelativeLayout.BELOW, R.id.rl_register_department);

        } else {
            certificateTypeTitleLabel.setText("企业证书信息");
            companyView.setText("单位证件副本" + "\n" + "原件照片");
            addressView.setText("法人身份证正反面" + "\n" + "复印件（加盖公章）");
            addressValueView.setText("经办人身份证正反面" + "\n" + "复印件（加盖公章）");
            materialTextView13.setText("单位申请表" + "\n" + "加盖公章");

            //获取实例
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) materialLayout1.getLayoutParams();
            RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) enterpriseValueContainer.getLayoutParams();
            RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) certTypeTitleLayout.getLayoutParams();
            RelativeLayout.LayoutParams layoutParams4 = (RelativeLayout.LayoutParams) departmentLayout3.getLayoutParams();
            RelativeLayout.LayoutParams layoutParams5 = (RelativeLayout.LayoutParams) departmentLayout.getLayoutParams();

            //解除规则
            layoutParams.addRule(RelativeLayout.BELOW, 0);
            layoutParams2.addRule(RelativeLayout.BELOW, 0);
            layoutParams3.addRule(RelativeLayout.BELOW, 0);
            layoutParams4.addRule(RelativeLayout.BELOW, 0);
            layoutParams5.addRule(RelativeLayout.BELOW, 0);


            //重新设置位置
            layoutParams.addRule(RelativeLayout.BELOW, R.id.rl_register_enterprise);
            layoutParams2.addRule(RelativeLayout.BELOW, R.id.rl_register_titleid);
            layoutParams3.addRule(RelativeLayout.BELOW, R.id.rl_register_personal);
            layoutParams4.addRule(RelativeLayout.BELOW, R.id.rl_register_ppincorporation);
            layoutParams5.addRule(RelativeLayout.BELOW, R.id.rl_register_organization);
        }

        // A material flag of "1" shows all six slots and their labels and stars the attachment
        // title. Otherwise only the title text changes, and the visibility set in the layout
        // stays.
        if (template.getMaterial() != null && template.getMaterial().equalsIgnoreCase("1")) {
            companyView.setVisibility(View.VISIBLE);
            addressView.setVisibility(View.VISIBLE);
            addressValueView.setVisibility(View.VISIBLE);
            materialTextView13.setVisibility(View.VISIBLE);
            fifthAttachmentLabel.setVisibility(View.VISIBLE);
            sixthAttachmentLabel.setVisibility(View.VISIBLE);
            materialImageView1.setVisibility(View.VISIBLE);
            materialImageView2.setVisibility(View.VISIBLE);
            materialImageView3.setVisibility(View.VISIBLE);
            materialImageView4.setVisibility(View.VISIBLE);
            materialImageView5.setVisibility(View.VISIBLE);
            materialImageView6.setVisibility(View.VISIBLE);
            attachmentLabel.setVisibility(View.VISIBLE);
            attachmentNoteLabel.setVisibility(View.VISIBLE);
            attachmentDivider.setBackgroundColor(getResources().getColor(R.color.white));
            attachmentLabel.setText("*上传附件");
        } else {
            attachmentDivider.setBackgroundColor(getResources().getColor(R.color.white));
            attachmentLabel.setText("上传附件");
        }

        // The name field is enabled first, then locked below wherever a prefilled name must stay.
        inputEditText.setEnabled(true);

        // Keys are cleared only when validating, so each submission starts a fresh list; a layout
        // pass leaves the list alone.
        if (isParameters) informationKeys.clear();
        // The name is required when the template asks for it or the certificate is personal. Both
        // branches validate cachedUserName the same way when submitting. They differ in the
        // starred labels and in re-enabling the field after a rejected name.
        if ((template.getName() != null && template.getName().equalsIgnoreCase("1")) || certType2.equals("1")) {
            if (isParameters) {
                String name = cachedUserName;
                if (!StringUtils.isValidName(name)) {
                    showToast("请输入姓名、姓名长度2-32、姓名不能包含有特殊字符、姓名不能为纯数字");
                    return false;
                }
                informationKeys.add("0004");
                certRequest.setName(name);
            } else {
                // State "1" makes the watcher accept the next setText of the masked name without
                // overwriting cachedUserName, which already holds the real name.
                cachedUsernameState = "1";
                cachedUserName = user.getUserName();
                inputEditText.setText(CommonUtil.maskName(user.getUserName()));
            }
            if (certType2.equals("1")) {
                // A verified template with realNameDone "1" locks a prefilled personal name; an
                // empty name stays editable so one can still be typed.
                if (templateVerified.equals("1") && NetConfig.realNameDone.equals("1")) {
                    if (cachedUserName.equals("")) {
                        inputEditText.setEnabled(true);
                    } else {
                        inputEditText.setEnabled(false);
                    }
                } else {
                    inputEditText.setEnabled(true);
                }
                nameLabel.setText("*个人姓名");
            } else {
                // A contact name is locked as soon as a name is cached, whatever the verification
                // state.
                if (cachedUserName.equals("")) {
                    inputEditText.setEnabled(true);
                } else {
                    inputEditText.setEnabled(false);
                }
                nameLabel.setText("*经办人姓名");
            }
        } else {
            if (isParameters) {
                String name = cachedUserName;
                if (!StringUtils.isValidName(name)) {
                    showToast("请输入姓名、姓名长度2-32、姓名不能包含有特殊字符、姓名不能为纯数字");
                    inputEditText.setEnabled(true);
                    return false;
                }
                informationKeys.add("0004");
                certRequest.setName(name);
            } else {
                cachedUsernameState = "1";
                cachedUserName = user.getUserName();
                inputEditText.setText(CommonUtil.maskName(user.getUserName()));
            }
            if (certType2.equals("1")) {
                if (templateVerified.equals("1") && NetConfig.realNameDone.equals("1")) {
                    if (cachedUserName.equals("")) {
                        inputEditText.setEnabled(true);
                    } else {
                        inputEditText.setEnabled(false);
                    }
                } else {
                    inputEditText.setEnabled(true);
                }
                nameLabel.setText("个人姓名");
            } else {
                if (cachedUserName.equals("")) {
                    inputEditText.setEnabled(true);
                } else {
                    inputEditText.setEnabled(false);
                }
                nameLabel.setText("经办人姓名");
            }
        }


        // The login name is checked and sent as the phone number; this form has no phone field.
        if (isParameters) {
            String phoneNumber = loginName;
            if (!StringUtils.isValidPhone(phoneNumber)) {
                showToast("请输入参数");
                return false;
            }
            certRequest.setPhone(phoneNumber);
        }

        // Required email: cachedEmailValue must pass isEmail before it is sent and recorded as
        // 0007.
        if (template.getEmail() != null && template.getEmail().equalsIgnoreCase("1")) {
            if (isParameters) {
                String email = cachedEmailValue;
                if (!StringUtils.isEmail(email)) {
                    showToast("请输入正确的邮箱");
                    return false;
                }
                informationKeys.add("0007");
                certRequest.setEmail(email);
            } else {
                cachedEmailState = "1";
                cachedEmailValue = user.getEmail();
                emailInput.setText(CommonUtil.maskEmail(user.getEmail()));
            }
            // A personal email stays editable. A contact email is locked only when the cached
            // value is already a valid address, so an invalid prefill can still be corrected.
            if (certType2.equals("1")) {
                emailInput.setEnabled(true);
                emailLabel.setText("*个人邮箱");
            } else {
                if (!StringUtils.isEmail(cachedEmailValue)) {
                    emailInput.setEnabled(true);
                } else {
                    emailInput.setEnabled(false);
                }
                emailLabel.setText("*经办人邮箱");
            }
        } else {
            // Optional email: empty is sent as "", a valid address is sent and recorded as 0007,
            // and any other text is rejected.
            if (isParameters) {
                String email = cachedEmailValue;
                if (!StringUtils.isEmail(email)) {
                    if (!StringUtils.isEmpty(email)) {
                        showToast("请输入正确的邮箱");
                        return false;
                    } else {
                        certRequest.setEmail("");
                    }
                } else {
                    informationKeys.add("0007");
                    certRequest.setEmail(email);
                }
            } else {
                cachedEmailState = "1";
                cachedEmailValue = user.getEmail();
                emailInput.setText(CommonUtil.maskEmail(user.getEmail()));
            }
            if (certType2.equals("1")) {
                emailInput.setEnabled(true);
                emailLabel.setText("个人邮箱");
            } else {
                if (!StringUtils.isEmail(cachedEmailValue)) {
                    emailInput.setEnabled(true);
                } else {
                    emailInput.setEnabled(false);
                }
                emailLabel.setText("经办人邮箱");
            }
        }

        // When the region is required, a personal certificate needs the personal region and an
        // enterprise certificate needs the enterprise region. The other region is still sent if
        // one was picked. An unpicked region is sent as three empty strings.
        if (template.getProvince() != null && template.getProvince().equalsIgnoreCase("1")) {
            if (isParameters) {
                if (certType2.equals("1")) {
                    if (StringUtils.isEmpty(perProvince)) {
                        showToast("请选择个人证件地");
                        return false;
                    }
                } else {
                    if (StringUtils.isEmpty(entProvince)) {
                        showToast("请选择企业地址");
                        return false;
                    }
                }
                if (StringUtils.isEmpty(perProvince)) {
                    certRequest.setPerProvince("");
                    certRequest.setPerCity("");
                    certRequest.setPerCounty("");
                } else {
                    informationKeys.add("0008");
                    certRequest.setPerProvince(perProvince);
                    certRequest.setPerCity(perCity);
                    certRequest.setPerCounty(perCounty);
                }


                if (StringUtils.isEmpty(entProvince)) {
                    certRequest.setEntProvince("");
                    certRequest.setEntCity("");
                    certRequest.setEntCounty("");
                } else {
                    informationKeys.add("0015");
                    certRequest.setEntProvince(entProvince);
                    certRequest.setEntCity(entCity);
                    certRequest.setEntCounty(entCounty);
                }
            } else {
                // A layout pass forgets both picked provinces and clears their display text. The
                // city and county fields keep their old values, but they are read only when a
                // province is set.
                perProvince = "";
                entProvince = "";
                locationCertificateValue.setText("");
                entAddressText.setText("");
            }

            if (certType2.equals("1")) {
                locationCertificateLabel.setText("*个人证件地");
                entAddressLabel.setText("单位注册地");
            } else {
                locationCertificateLabel.setText("个人证件地");
                entAddressLabel.setText("*单位注册地");
            }

        } else {
            if (isParameters) {
                if (StringUtils.isEmpty(perProvince)) {
                    certRequest.setPerProvince("");
                    certRequest.setPerCity("");
                    certRequest.setPerCounty("");
                } else {
                    informationKeys.add("0008");
                    certRequest.setPerProvince(perProvince);
                    certRequest.setPerCity(perCity);
                    certRequest.setPerCounty(perCounty);
                }


                if (StringUtils.isEmpty(entProvince)) {
                    certRequest.setEntProvince("");
                    certRequest.setEntCity("");
                    certRequest.setEntCounty("");
                } else {
                    informationKeys.add("0015");
                    certRequest.setEntProvince(entProvince);
                    certRequest.setEntCity(entCity);
                    certRequest.setEntCounty(entCounty);
                }
            } else {
                perProvince = "";
                entProvince = "";
                locationCertificateValue.setText("");
                entAddressText.setText("");
            }
            locationCertificateLabel.setText("个人证件地");
            entAddressLabel.setText("单位注册地");
        }

        // dateNum comes from the period picker and is copied in either branch, so the template
        // flag has no effect on the request here.
        if (template.getDateNum() != null && template.getDateNum() == 1) {
            if (isParameters) {
                certRequest.setDateNum(dateNum);
            }
        } else {
            if (isParameters) {
                certRequest.setDateNum(dateNum);
            }
        }
        // The unit name is required when the template asks for it or the certificate is
        // enterprise. It is read straight from its field, which is never masked.
        if ((template.getUnitName() != null && template.getUnitName().equalsIgnoreCase("1")) || certType2.equals("2")) {


            if (isParameters) {
                String closureNumber = cardEdit.getText().toString().trim();
                if (!StringUtils.isValidName(closureNumber)) {
                    showToast("请输入正确的单位名称");
                    return false;
                }
                informationKeys.add("0009");
                certRequest.setUnitName(closureNumber);
            } else {
                cardEdit.setText("");
            }


            if (certType2.equals("1")) {
                nameHint.setText("*所属单位名称");
            } else {
                nameHint.setText("*单位名称");

            }
        } else {

            // An optional unit name that fails isValidName is sent as "" without any message,
            // rather than rejected.
            if (isParameters) {
                String closureNumber = cardEdit.getText().toString().trim();
                if (!StringUtils.isValidName(closureNumber)) {
                    certRequest.setUnitName("");
                } else {
                    informationKeys.add("0009");
                    certRequest.setUnitName(closureNumber);
                }
            } else {
                cardEdit.setText("");
            }


            if (certType2.equals("1")) {
                nameHint.setText("所属单位名称");
            } else {
                nameHint.setText("单位名称");

            }

        }


        if (template.getUnitCardType() != null && template.getUnitCardType().equalsIgnoreCase("1")) {


            if (isParameters) {

                // Required type: deviceId must hold the code set by the unit card type picker.
                if (StringUtils.isEmpty(deviceId)) {
                    showToast("请选择单位证件类型");
                    return false;
                }
                informationKeys.add("0010");
                certRequest.setUnitCardType(deviceId);
            } else {
                descriptionTextView.setText("");
                deviceId = "";
            }


            materialTextView11.setText("*单位证件类型");
        } else {

            if (isParameters) {

                if (StringUtils.isEmpty(deviceId)) {
                    certRequest.setUnitCardType("");
                } else {
                    informationKeys.add("0010");
                    certRequest.setUnitCardType(deviceId);
                }
            } else {
                descriptionTextView.setText("");
                deviceId = "";
            }

            materialTextView11.setText("单位证件类型");

        }


        if (template.getUnitCardNum() != null && template.getUnitCardNum().equalsIgnoreCase("1")) {


            if (isParameters) {
                String closureNumber = organizationCodeInput.getText().toString().trim();
                if (StringUtils.isEmpty(closureNumber)) {
                    showToast("请输入单位证件号码");
                    return false;
                }
                // A required number must be non-empty and must also pass ResidentIdUtil.isValid.
                if (!ResidentIdUtil.isValid(closureNumber)) {
                    showToast("请输入正确的单位证件号码");
                    return false;
                }
                informationKeys.add("0011");
                certRequest.setUnitCardNum(closureNumber);
            } else {
                organizationCodeInput.setText("");
            }


            unitCardNumLabel.setText("*单位证件号码");
        } else {

            // Optional number, with type and number tied together. Type "3" with an empty number
            // is rejected, and an empty type with number "ABC" is rejected. Both empty sends "".
            // With both present, the number must pass ResidentIdUtil.isValid.
            if (isParameters) {
                String closureNumber = organizationCodeInput.getText().toString().trim();
                if (!StringUtils.isEmpty(deviceId)) {
                    if (StringUtils.isEmpty(closureNumber)) {
                        showToast("请输入单位证件号码");
                        return false;
                    }
                }
                if (StringUtils.isEmpty(closureNumber)) {
                    certRequest.setUnitCardNum("");
                } else {
                    if (StringUtils.isEmpty(deviceId)) {
                        showToast("请选择单位证件类型");
                        return false;
                    }
                    if (!ResidentIdUtil.isValid(closureNumber)) {
                        showToast("请输入正确的单位证件号码");
                        return false;
                    }
                    informationKeys.add("0011");
                    certRequest.setUnitCardNum(closureNumber);
                }
            } else {
                organizationCodeInput.setText("");
            }


            unitCardNumLabel.setText("单位证件号码");
        }


        if (template.getOrganizationCode() != null && template.getOrganizationCode().equalsIgnoreCase("1")) {


            if (isParameters) {
                // The organization code only has to be non-empty; its format is not checked.
                String closureNumber = cardNumInput2.getText().toString().trim();
                if (StringUtils.isEmpty(closureNumber)) {
                    showToast("请输入组织机构代码");
                    return false;
                }
                informationKeys.add("0012");
                certRequest.setOrganizationCode(closureNumber);
            } else {
                cardNumInput2.setText("");
            }


            materialTextView12.setText("*组织机构代码");
        } else {


            if (isParameters) {
                String closureNumber = cardNumInput2.getText().toString().trim();
                if (StringUtils.isEmpty(closureNumber)) {
                    certRequest.setOrganizationCode("");
                } else {
                    informationKeys.add("0012");
                    certRequest.setOrganizationCode(closureNumber);
                }
            } else {
                cardNumInput2.setText("");
            }


            materialTextView12.setText("组织机构代码");
        }


        if (template.getOrganization() != null && template.getOrganization().equalsIgnoreCase("1")) {


            if (isParameters) {
                // Read from nameEditText, the organization field.
                String department = nameEditText.getText().toString().trim();
                if (StringUtils.isEmpty(department)) {
                    showToast("请输入所在组织名称");
                    return false;
                }
                informationKeys.add("0013");
                certRequest.setOrganization(department);
            } else {
                nameEditText.setText("");
            }


            if (certType2.equals("1")) {
                orgNameLabel.setText("*所属组织名称");
            } else {
                orgNameLabel.setText("*组织名称");
            }
        } else {


            if (isParameters) {
                String department = nameEditText.getText().toString().trim();
                if (StringUtils.isEmpty(department)) {
                    certRequest.setOrganization("");
                } else {
                    informationKeys.add("0013");
                    certRequest.setOrganization(department);
                }
            } else {
                nameEditText.setText("");
            }


            if (certType2.equals("1")) {
                orgNameLabel.setText("所属组织名称");
            } else {
                orgNameLabel.setText("组织名称");
            }
        }


        if (template.getDepartment() != null && template.getDepartment().equalsIgnoreCase("1")) {


            if (isParameters) {
                // A required department only has to be non-empty.
                String department = departmentInput.getText().toString().trim();
                if (StringUtils.isEmpty(department)) {
                    showToast("请输入部门名称");
                    return false;
                }
                informationKeys.add("0014");
                certRequest.setDepartment(department);
            } else {
                departmentInput.setText("");
            }


            if (certType2.equals("1")) {
                departmentLabel.setText("*所属部门名称");
            } else {
                departmentLabel.setText("*经办人所属部门");
            }
        } else {


            if (isParameters) {
                String department = departmentInput.getText().toString().trim();
                if (StringUtils.isEmpty(department)) {
                    certRequest.setDepartment("");
                } else {
                    informationKeys.add("0014");
                    certRequest.setDepartment(department);
                }
            } else {
                departmentInput.setText("");
            }


            if (certType2.equals("1")) {
                departmentLabel.setText("所属部门名称");
            } else {
                departmentLabel.setText("经办人所属部门");
            }
        }


        // The personal or contact ID rows are checked for every template, so this block has no
        // optional branch.
        if (isParameters) {
            String certId = cachedCertIdValue;


            // A verified template accepts only the ID card type, code "1".
            if(templateVerified.equals("1")) {
                if(!cardType.equals("1")) {
                    showToast("请选择身份证证件类型");

                    return false;
                }
            }

            if (StringUtils.isEmpty(cardType)) {
                showToast("请选择个人证件类型");
                return false;
            }
            // The format check depends on the ID type code, which is why the type is checked for
            // emptiness first.
            if (!StringUtils.isValidIdentityNum(cardType, certId)) {
                showToast("请输入正确格式的证件号码");
                return false;
            }
            if (certId.length() < 0) {
                showToast("请输入5位以上的证件号码");
                return false;
            }


            // Only an ID card is checked for adulthood and encrypted. The request gets the plain
            // number here, and setPresenter later replaces it with the ciphertext in cardNum. For
            // other types cardNum is "", so the plain number is sent.
            if (cardType.equals("1")) {

                boolean age = StringUtils.isAdult(certId);
                if (!age) {
                    showMessage(ApplycCertiFicateActivity.this, "暂无法向未成年人提供服务，敬请谅解", false);
                    return false;
                }
                // A result code other than 0 stops submission and shows the code and message.
                CCITResultVo ccitResultVo = SafeBoxManager.getInstance().httpEncrypt(ApplycCertiFicateActivity.this, certId, "YOUR_CARD_ENCRYPTION_KEY");
                if (ccitResultVo.getResultCode() != 0) {
                    showMessage(ApplycCertiFicateActivity.this, "证件号码加密失败：" + ccitResultVo.getResultCode() + ccitResultVo.getResultMsg(), false);
                    return false;
                }
                cardNum = ccitResultVo.getOutData();
            } else {
                cardNum = "";
            }
            informationKeys.add("0005");
            certRequest.setCardType(cardType);
            certRequest.setCardNum(certId);
        } else {
            // String concatenation turns a null identity type into "null". That value falls to the
            // last branch below, which leaves the ID rows editable and empty.
            String userCertType = user.getIdentityType() + "";
            String identityNum;
            if(user.getIdentityNum() == null){
                identityNum = "";
            }else{
                identityNum = user.getIdentityNum();
            }

            // A stored ID card number is decrypted before display. A failure shows the message
            // with the finish flag set and fails the layout pass, so showResult hides the loading
            // and keeps the form hidden.
            if (userCertType.equals("1") && !identityNum.equals("")) {
                /*解密*/
                CCITResultVo ccitResultVo2 = SafeBoxManager.getInstance().httpDecrypt(ApplycCertiFicateActivity.this, user.getIdentityNum(), "YOUR_CARD_ENCRYPTION_KEY");
                if (ccitResultVo2.getResultCode() != 0) {
                    showMessage(ApplycCertiFicateActivity.this, "证件号码解密失败：+" + ccitResultVo2.getResultCode() + ccitResultVo2.getResultMsg() + "+需要您重新进入本页面", true);
                    return false;
                }
                identityNum = new String(ccitResultVo2.getOutByteData());
            }


            // Known types lock the type and the number; the unknown-type branch below unlocks them
            // again.
            cardTypeValue.setEnabled(false);
            cardTypeArrow.setEnabled(false);
            cardNumInput.setEnabled(false);

            if (userCertType.equals("1")) {
                cardTypeValue.setText("身份证");
                cardType = "1";
            } else if (userCertType.equals("3")) {
                cardTypeValue.setText("护照");
                cardType = "3";
            } else if (userCertType.equals("7")) {
                cardTypeValue.setText("其他");
                cardType = "7";
            } else {
                cardType = "";
                cardTypeValue.setText("");
                cardTypeValue.setEnabled(true);
                cardTypeArrow.setEnabled(true);
                cardNumInput.setEnabled(true);
            }

            // There are three cases. A verified template with realNameDone "1" keeps an ID card
            // fully locked. A verified template with retryCount 2 keeps the type locked but lets
            // the number be edited. Anything else unlocks everything. In the first two cases a
            // non-ID type is cleared, so the user must pick the ID card.
            if (templateVerified.equals("1") && NetConfig.realNameDone.equals("1")) {
                if (userCertType.equals("1")) {
                    cachedCertIdState = "1";
                    cachedCertIdValue = identityNum;
                    cardNumInput.setText(CommonUtil.maskIdNumber(identityNum));
                    cardTypeValue.setEnabled(false);
                    cardTypeArrow.setEnabled(false);
                    cardNumInput.setEnabled(false);
                } else {
                    cardTypeValue.setText("");
                    cachedCertIdValue = "";
                    cardNumInput.setText("");

                    cardType = "";
                    cardTypeValue.setEnabled(true);
                    cardTypeArrow.setEnabled(true);
                    cardNumInput.setEnabled(true);
                }
            } else if (templateVerified.equals("1") && NetConfig.retryCount == 2) {

                if (userCertType.equals("1")) {
                    cachedCertIdState = "1";
                    cachedCertIdValue = identityNum;
                    cardNumInput.setText(CommonUtil.maskIdNumber(identityNum));
                    cardTypeValue.setEnabled(false);
                    cardTypeArrow.setEnabled(false);
                    cardNumInput.setEnabled(true);
                } else {
                    cardTypeValue.setText("");
                    cachedCertIdValue = "";
                    cardNumInput.setText("");

                    cardType = "";
                    cardTypeValue.setEnabled(true);
                    cardTypeArrow.setEnabled(true);
                    cardNumInput.setEnabled(true);
                }
            } else {
                cardTypeValue.setEnabled(true);
                cardTypeArrow.setEnabled(true);
                cardNumInput.setEnabled(true);
                cachedCertIdState = "1";
                if (cardType.equals("1")) {
                    cachedCertIdValue = identityNum;
                    cardNumInput.setText(CommonUtil.maskIdNumber(identityNum));
                } else {
                    cachedCertIdValue = identityNum;
                    cardNumInput.setText(CommonUtil.maskPassport(identityNum));
                }
            }


        }


        // The ID rows are starred for both certificate types, matching the checks above that run
        // for every template.
        if (certType2.equals("1")) {
            cardTypeLabel.setText("*个人证件类型");
            cardNumLabel.setText("*个人证件号码");
        } else {
            cardTypeLabel.setText("*经办人证件类型");
            cardNumLabel.setText("*经办人证件号码");
        }


        // Extension fields are checked only for being non-empty and are not recorded in
        // informationKeys.
        if (template.getExtend1() != null && template.getExtend1().equalsIgnoreCase("1")) {
            if (isParameters) {
                String email = emailEditText.getText().toString().trim();
                if (StringUtils.isEmpty(email)) {
                    showToast("请输入扩展字段一");
                    return false;
                } else {
                    certRequest.setExtend1(email);
                }
            } else {
                emailEditText.setText("");
            }
            extend1Label.setText("*扩展字段一");
        } else {
            if (isParameters) {
                String email = emailEditText.getText().toString().trim();
                if (StringUtils.isEmpty(email)) {
                    certRequest.setExtend1("");
                } else {
                    certRequest.setExtend1(email);
                }
            } else {
                emailEditText.setText("");
            }
            extend1Label.setText("扩展字段一");
        }


        if (template.getExtend2() != null && template.getExtend2().equalsIgnoreCase("1")) {
            if (isParameters) {
                String email = departmentEditText.getText().toString().trim();
                if (StringUtils.isEmpty(email)) {
                    showToast("请输入扩展字段二");
                    return false;
                } else {
                    certRequest.setExtend2(email);
                }
            } else {
                departmentEditText.setText("");
            }
            companyTextView.setText("*扩展字段二");
        } else {
            if (isParameters) {
                String email = departmentEditText.getText().toString().trim();
                if (StringUtils.isEmpty(email)) {
                    certRequest.setExtend2("");
                } else {
                    certRequest.setExtend2(email);
                }
            } else {
                departmentEditText.setText("");
            }
            companyTextView.setText("扩展字段二");
        }


        if (template.getExtend3() != null && template.getExtend3().equalsIgnoreCase("1")) {
            if (isParameters) {
                String email = certNoInput.getText().toString().trim();
                if (StringUtils.isEmpty(email)) {
                    showToast("请输入扩展字段三");
                    return false;
                } else {
                    certRequest.setExtend3(email);
                }
            } else {
                certNoInput.setText("");
            }
            certTypeView.setText("*扩展字段三");
        } else {
            if (isParameters) {
                String email = certNoInput.getText().toString().trim();
                if (StringUtils.isEmpty(email)) {
                    certRequest.setExtend3("");
                } else {
                    certRequest.setExtend3(email);
                }
            } else {
                certNoInput.setText("");
            }
            certTypeView.setText("扩展字段三");
        }


        // When validating, only slots 0 to 3 are checked, in order, and the first empty one names
        // the missing item. Example: slots 0 and 1 filled and slot 2 null give count 2 and index
        // "2", so the message asks for the third label. Slots 4 and 5 stay optional.
        if (template.getMaterial() != null && template.getMaterial().equalsIgnoreCase("1")) {

            if (isParameters) {
                int count = 0;
                String email = null;
                for (int i = 0; i < 4; i++) {
                    if (attachmentPaths.get(i) == null || attachmentPaths.get(i).equals("")) {
                        email = i + "";
                        break;
                    } else {
                        count += 1;
                    }
                }
                // All four are present. Materials are the last check, so returning true here ends
                // validation with success.
                if (count == 4) {
                    return true;
                }
                if (email.equals("0")) {
                    showMessage(ApplycCertiFicateActivity.this, "请添加" + companyView.getText().toString().trim(), false);
                } else if (email.equals("1")) {
                    showMessage(ApplycCertiFicateActivity.this, "请添加" + addressView.getText().toString().trim(), false);
                } else if (email.equals("2")) {
                    showMessage(ApplycCertiFicateActivity.this, "请添加" + addressValueView.getText().toString().trim(), false);
                } else if (email.equals("3")) {
                    showMessage(ApplycCertiFicateActivity.this, "请添加" + materialTextView13.getText().toString().trim(), false);
                }

                return false;
            } else {
                // A layout pass with materials clears all six paths and placeholders, so a newly
                // loaded template starts with empty slots.
                attachmentPaths.set(0, null);
                attachmentPaths.set(1, null);
                attachmentPaths.set(2, null);
                attachmentPaths.set(3, null);
                attachmentPaths.set(4, null);
                attachmentPaths.set(5, null);

                materialImageView1.setImageResource(R.mipmap.ico_phone);
                materialImageView2.setImageResource(R.mipmap.ico_phone);
                materialImageView3.setImageResource(R.mipmap.ico_phone);
                materialImageView4.setImageResource(R.mipmap.ico_phone);
                materialImageView5.setImageResource(R.mipmap.ico_phone);
                materialImageView6.setImageResource(R.mipmap.ico_phone);
            }
        }

        // Also reached when materials are optional, in which case no slot is checked.
        return true;

    }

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

    /**
     * Builds the applicant info for the CSR from the already validated certRequest, then asks
     * SafeBoxManager to generate the CSR under a fresh container name. Failure codes become
     * messages here. A success is posted to the handler as message 1, which hands it to
     * submitCertRequest.
     */
    private void submitApplication()
    {
        ApplyInfo mApplyInfo = null;
        SafeBoxManager safeBoxManager = null;

        safeBoxManager = SafeBoxManager.getInstance();
        // certType2 selects the applicant form: "2" builds an EnterpriseInfo and "1" builds a
        // UserInfo. Any other value shows a failure toast and returns before the loading dialog is
        // shown. A null certType2 throws here before any branch is tried.
        if (certType2.equals("2"))
        {//机构
            // Enterprise: the contact fields come from the personal data, and the enterprise
            // address comes from the enterprise region. Integer.parseInt on the card type relies
            // on applyTemplate having accepted a non-empty type code.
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
        else if (certType2.equals("1"))
        {//个人
            // Personal: the address is the personal province, city and county joined without a
            // separator. Unpicked parts were set to "", so an unpicked region gives an empty
            // address.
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
            // Reached for a certType2 other than "1" or "2".
            hideLoading();
            showToast("失败");
            return;
        }
        // The container name is the login name followed by the current timestamp; for example
        // "abc" and "123" give "abc123". It travels in the message bundle to submitCertRequest,
        // which stores it in the request.
        final String systemTime = loginName + CommonUtil.currentTimestamp();
        showLoading(this);
        // The certificate algorithm comes from the template of the loaded form model.
        safeBoxManager.generateCsr(this, loginName, systemTime, applyCertModel.getTemplate().getCertAlg(), mApplyInfo, new ResultCallBack()
        {
            @Override
            public void onResult(CCITResultVo ccitResultVo)
            {
                // runOnUiThread keeps the view work on the main thread, whichever thread delivers
                // the callback.
                ApplycCertiFicateActivity.this.runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        hideLoading();
                        // Known codes from NetConfig get fixed messages; any other failure shows
                        // the raw code.
                        if (ccitResultVo.getResultCode() != ResultCodeConstant.SAR_OK.getResultCode())
                        {
                            if (ccitResultVo.getResultCode() == NetConfig.pinErrorCode)
                            {
                                showMessage(ApplycCertiFicateActivity.this, ApplycCertiFicateActivity.this, "用户pin验证失败", false);
                            }
                            else if (ccitResultVo.getResultCode() == NetConfig.pinLockedCode)
                            {
                                showMessage(ApplycCertiFicateActivity.this, NetConfig.pinLockedMessage, false);
                            }
                            else if (ccitResultVo.getResultCode() == NetConfig.cancelCode)
                            {
                                showAlert(ApplycCertiFicateActivity.this, ApplycCertiFicateActivity.this, "操作取消", false);
                            }
                            else if (ccitResultVo.getResultCode() == NetConfig.networkErrorCode || ccitResultVo.getResultCode() == NetConfig.networkExceptionCode || ccitResultVo.getResultCode() == NetConfig.paramAddFailureCode)
                            {
                                showMessage(ApplycCertiFicateActivity.this, NetConfig.networkErrorMessage, false);
                            }
                            else if (ccitResultVo.getResultCode() == NetConfig.netTimeoutCode || ccitResultVo.getResultCode() == NetConfig.connectTimeoutCode || ccitResultVo.getResultCode() == NetConfig.requestTimeoutCode)
                            {
                                showMessage(ApplycCertiFicateActivity.this, NetConfig.timeoutMessage, false);
                            }
                            else if (ccitResultVo.getResultCode() == NetConfig.requestParamsErrorCode || ccitResultVo.getResultCode() == NetConfig.responseParamsErrorCode)
                            {
                                showMessage(ApplycCertiFicateActivity.this, NetConfig.requestFailedMessage, false);
                            }
                            else
                            {
                                showMessage(ApplycCertiFicateActivity.this, "生成CSR失败：" + ccitResultVo.getResultCode(), false);
                            }
                        }
                        else
                        {
                            // Success logs a timestamp and posts message 1, carrying the result
                            // and the container name.
                            long nanoTime = System.nanoTime();
                            Logger2.info("ApplycCertiFicateActivity", nanoTime + "");
                            Message message = new Message();
                            message.what = 1;
                            message.obj = ccitResultVo;

                            Bundle bundle = new Bundle();
                            bundle.putString("systemTime", systemTime);
                            message.setData(bundle);
                            // The handler hides the loading dialog first, and submitCertRequest
                            // shows it again through setPresenter when it sends the request.
                            handler.sendMessage(message);
                        }
                    }
                });
            }
        });
    }

    public static void callDismissLoading(ApplycCertiFicateActivity activity)
    {
        activity.hideLoading();
    }

    public static String setEntCity(ApplycCertiFicateActivity activity, String entCity)
    {
        activity.entCity = entCity;
        return entCity;
    }

    public static void callRefreshView(ApplycCertiFicateActivity activity)
    {
        refreshView(activity);
    }

    public static ArrayList getOptions1Items(ApplycCertiFicateActivity activity)
    {
        return activity.options1Items;
    }

    /**
     * Reads the DATA column of the first row for the Uri. Returns null for a null Uri, a null
     * cursor or an empty path.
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
     * Shows the project wheel built from the given names plus a trailing skip entry. Callers pass
     * projectNames, whose order matches templateList, and the callback relies on that to map a
     * picked index to a template.
     */
    private void showProjectPicker(ArrayList<String> projectList)
    {
        StringUtils.hideKeyboard(this);


        options1Items = null;
        options1Items = new ArrayList<>();

        for (int i = 0; i < projectList.size(); i++)
        {
            options1Items.add(projectList.get(i));
        }
        // The skip entry sits at index projectList.size(), one past the last template, so it must
        // be recognized by its text before templateList is indexed.
        options1Items.add("暂不选择");
        showOptionsPicker(ApplycCertiFicateActivity.this, "选择项目名称", "1", new OnOptionsSelectListener()
        {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v)
            {

                // Skip clears the project, its description note, the template id, the period, the
                // limits and the verification flag.
                if (options1Items.get(options1).equals("暂不选择"))
                {
                    ouText.setText("");

                    if (!StringUtils.isEmpty(""))
                    {
                        ouContentText.setText("");
                        ouContentText.setVisibility(View.GONE);
                    }
                    else
                    {

                        ouContentText.setText("");
                        ouContentText.setVisibility(View.GONE);
                    }
                    templateId = 0;
                    extraInput.setText("");
                    dateNum = 0;

                    maxValidity = "";
                    setAuthMode(ApplycCertiFicateActivity.this,"");
                    validityUnit = "";

                    yearOrInstructionsText.setText("");
                    yearOrInstructionsText.setHint("请选择办理年限");

                    // retryCount is global, so clearing the project also resets the count that
                    // setPresenter and onResume read later.
                    NetConfig.retryCount = 0;




                }
                else
                {
                    // options1 indexes templateList directly because projectNames was built from
                    // it in the same order.
                    String pName = ((UserGmcTemplatesBean) templateList.get(options1)).getProjectName();

                    // The pick is compared with the name on screen. Picking the same project again
                    // leaves the period and limits untouched.
                    String pName2 = ouText.getText().toString().trim();

                    // 项目发生变化时，重置年限并载入所选模板的信息
                    if (pName2 == null || pName2.equals("") || !pName2.equals(pName))
                    {
                        // A new project resets the global retryCount before its limits and
                        // verification flag are loaded.
                        NetConfig.retryCount = 0;

                        dateNum = 0;

                        yearOrInstructionsText.setText("");
                        yearOrInstructionsText.setHint("请选择办理年限");

                        extraInput.setText("");

                        maxValidity = ((UserGmcTemplatesBean) templateList.get(options1)).getMaxValidity();//有效期
                        validityUnit = ((UserGmcTemplatesBean) templateList.get(options1)).getDateUnit();//有效期单位
                        setAuthMode(ApplycCertiFicateActivity.this,((UserGmcTemplatesBean) templateList.get(options1)).getIsVerified());

                        if (StringUtils.isEmpty(getAuthMode(ApplycCertiFicateActivity.this)))
                        {
                            setAuthMode(ApplycCertiFicateActivity.this,"");
                        }
                        int templateId = ((UserGmcTemplatesBean) templateList.get(options1)).getTemplateId();
                        ApplycCertiFicateActivity.this.templateId = templateId;

                        ouText.setText((CharSequence) getImageList2(ApplycCertiFicateActivity.this).get(options1));

                        // The note below the project shows one of four texts: algorithm "1" uses
                        // the RSA wording and "2" the SM2 wording, each combined with seal type
                        // "1" or "2". A missing value or any other value hides the note.
                        if (!StringUtils.isEmpty((String) options1Items.get(options1)))
                        {
                            String SealType = ((UserGmcTemplatesBean) templateList.get(options1)).getSealType();
                            String CertAlg = ((UserGmcTemplatesBean) templateList.get(options1)).getCertAlg();
                            if (StringUtils.isEmpty(CertAlg) || StringUtils.isEmpty(SealType))
                            {
                                ouContentText.setText("");
                                ouContentText.setVisibility(View.GONE);
                            }
                            else
                            {
                                if (CertAlg.equals("1"))
                                {
                                    if (SealType.equals("1"))
                                    {
                                        ouContentText.setText("此项目为单签项目，申请的证书算法为RSA");
                                        ouContentText.setVisibility(View.VISIBLE);
                                    }
                                    else if (SealType.equals("2"))
                                    {
                                        ouContentText.setText("此项目为双签项目，申请的证书算法为RSA");
                                        ouContentText.setVisibility(View.VISIBLE);
                                    }
                                    else
                                    {
                                        ouContentText.setText("");
                                        ouContentText.setVisibility(View.GONE);
                                    }

                                }
                                else if (CertAlg.equals("2"))
                                {
                                    if (SealType.equals("1"))
                                    {
                                        ouContentText.setText("此项目为单签项目，申请的证书算法为SM2");
                                        ouContentText.setVisibility(View.VISIBLE);
                                    }
                                    else if (SealType.equals("2"))
                                    {
                                        ouContentText.setText("此项目为双签项目，申请的证书算法为SM2");
                                        ouContentText.setVisibility(View.VISIBLE);
                                    }
                                    else
                                    {
                                        ouContentText.setText("");
                                        ouContentText.setVisibility(View.GONE);
                                    }

                                }
                                else
                                {
                                    ouContentText.setText("");
                                    ouContentText.setVisibility(View.GONE);
                                }
                            }
                        }
                        else
                        {
                            ouContentText.setText("");
                            ouContentText.setVisibility(View.GONE);
                        }

                        dateNum = 0;

                        yearOrInstructionsText.setText("");
                        yearOrInstructionsText.setHint("请选择办理年限");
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
        activity.hideLoading();
    }


    /**
     * 模板名称弹窗
     */
    private void showProjectPopup(ArrayList<String> strings) {
        RegistAdapter.ItemClickListener itemClickListener = new RegistAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position, String item) {
                // The popup lists a filtered subset, so the tapped name is looked up in
                // projectNames to find its template. With duplicate names, indexOf returns the
                // first match.
                int iIndexOf = getProjectNames(ApplycCertiFicateActivity.this).indexOf(item);
                getTemplatePopup(ApplycCertiFicateActivity.this).dismiss();
                if (iIndexOf == -1) {
                    showMessage(ApplycCertiFicateActivity.this, "系统有误");
                    return;
                }
                int templateRequest = ((UserGmcTemplatesBean) templateList.get(iIndexOf)).getTemplateId();
                templateId = templateRequest;
                //有效期
                maxValidity = ((UserGmcTemplatesBean) templateList.get(iIndexOf)).getMaxValidity();
                //时间单位
                validityUnit = ((UserGmcTemplatesBean) templateList.get(iIndexOf)).getDateUnit();
                setAuthMode(ApplycCertiFicateActivity.this, ((UserGmcTemplatesBean) templateList.get(iIndexOf)).getIsVerified());
                // Set before the search box is written, so its watcher ignores this change.
                templateLoaded = true;
                ouText.setText(item);
                extraInput.setText(item);
                if (!StringUtils.isEmpty(item)){
                    String sealType = ((UserGmcTemplatesBean) templateList.get(iIndexOf)).getSealType();
                    String certAlg = ((UserGmcTemplatesBean) templateList.get(iIndexOf)).getCertAlg();
                    if (!StringUtils.isEmpty(certAlg) && !StringUtils.isEmpty(sealType)) {
                        if (certAlg.equals("1")){
                           if (sealType.equals("1")){
                               ouContentText.setText("此项目为单签项目，申请的证书算法为RSA");
                               ouContentText.setVisibility(View.VISIBLE);
                           }else if (sealType.equals("2")){
                               ouContentText.setText("此项目为双签项目，申请的证书算法为RSA");
                               ouContentText.setVisibility(View.VISIBLE);
                           }else {
                               ouContentText.setText("");
                               ouContentText.setVisibility(View.GONE);
                           }
                        }else if (certAlg.equals("2")){
                            if (sealType.equals("1")){
                                ouContentText.setText("此项目为单签项目，申请的证书算法为SM2");
                                ouContentText.setVisibility(View.VISIBLE);
                            }else if (sealType.equals("2")){
                                ouContentText.setText("此项目为双签项目，申请的证书算法为SM2");
                                ouContentText.setVisibility(View.VISIBLE);
                      }else {
                            ouContentText.setText("");
                            ouContentText.setVisibility(View.GONE);
                        }
                        }else {
                            ouContentText.setText("");
                            ouContentText.setVisibility(View.GONE);
                        }
                    }else {
                        ouContentText.setText("");
                        ouContentText.setVisibility(View.GONE);
                    }

                }else {
                    ouContentText.setText("");
                    ouContentText.setVisibility(View.GONE);
                }
                // The period is cleared on every popup pick, unlike the wheel, which keeps it when
                // the same project is chosen again.
                dateNum = 0;
                yearOrInstructionsText.setText("");


                yearOrInstructionsText.setHint("请选择办理年限");
            }
        };
        // Each call builds a new adapter and a new popup, anchored under ouLayout with a fixed
        // height of 300 pixels.
        this.projectPicker = new RegistAdapter(this, strings, itemClickListener);
        this.templatePopup = new ListPopupWindow(this);
        this.templatePopup.setAnchorView(this.ouLayout);
        this.templatePopup.setHeight(300);
        this.templatePopup.setAdapter(this.projectPicker);
        this.templatePopup.show();
    }

    public static String setCachedValue(ApplycCertiFicateActivity activity, String value) {
        activity.cachedValue = value;
        return value;
    }

    public static ArrayList getActivityList(ApplycCertiFicateActivity activity) {
        return activity.options1Items;
    }

    //过滤项目名称
    private ArrayList<String> filterProjects(String keyword) {
        // Returns the project names that contain the keyword, ignoring case; flag 2 is
        // Pattern.CASE_INSENSITIVE. Pattern.quote makes characters such as "." match literally.
        // For example, "ab" matches "LAB-1", but ".b" does not match "ab".
        ArrayList<String> result = new ArrayList<>();
        Pattern pattern = Pattern.compile(Pattern.quote(keyword), 2);
        // With no names cached, it returns an empty list and requests the templates with
        // pendingAction "query", so the reply reruns queryTemplates with the same keyword.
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
                // The skip entry never appears in search results.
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
        return activity.options1Items;
    }

    //按关键字显示模板名称列表
    private void queryTemplates() {
        // Opens the popup when it has never been built or is closed, and updates its items when it
        // is showing. An empty result changes nothing, so a showing popup keeps its previous
        // items.
        ArrayList<String> filterProjects = filterProjects(queryKeyword);
        if (templatePopup == null) {
            if (filterProjects.size() > 0) {
                showProjectPopup(filterProjects);
            }
        } else if (templatePopup.isShowing()) {
            if (filterProjects.size() > 0) {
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
        return activity.options1Items;
    }

    private void startApply() {
        // certType is set to 11 before validation because the request that follows the CSR goes
        // through setPresenter, which reads it. A new request bean is used for every attempt.
        this.certType = 11;
        if (this.certPresenter == null) {
            this.certPresenter = new UserPresenterImpl();
        }
        this.certRequest = new AppCertTemplateBean();
        // If applyTemplate fails, it has already said why: only the loading closes and the confirm
        // dialog is skipped.
        if (!applyTemplate(this.applyCertModel, true)) {
            hideLoading();
        } else {
            ApplyViewDialog applyViewDialog = new ApplyViewDialog(this, new UpdateDialogView.OnUpdataAppClickListener() {
                @Override
                public void getUpdataAppClickListener(View str, int i) {
                    // Button 1 confirms and starts CSR generation; any other button only hides the
                    // loading dialog.
                    if (i == 1) {
                        showLoading(ApplycCertiFicateActivity.this);
                        submitApplication();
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
        return activity.options1Items;
    }

    /**
     * 向服务端登记客户端编号
     */
    private void startKeyGeneration() {
        // Registers a new client number, the current timestamp, for the login name through
        // updateClientNumCall with the stored gmctoken. A reply with result 0 stores that number
        // under loginName + "gmcusernameclientNum" and in NetConfig.token, the pair that
        // showResult compares after a request. Every outcome except the token-expiry codes ends
        // with the same dialog leading to the home screen.
        final String currentTimestamp = CommonUtil.currentTimestamp();
        GmcUserBean gmcUserBean = new GmcUserBean();
        gmcUserBean.setLoginName(this.loginName);
        gmcUserBean.setClientNum(currentTimestamp);
        final String json = new Gson().toJson(gmcUserBean);
        showLoading(this);

        new Thread(new Runnable() {

            @Override
            public void run() {

                // The JSON body and the call are built on a background thread. enqueue then
                // delivers the result through the Retrofit callback, and each branch moves to the
                // main thread for its views.
                RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
                ((ApiClient) null).createApi(NetConfig.serverUrlBackup, ApplycCertiFicateActivity.this)
                        .updateClientNumCall(requestBody, PrefsUtil.getString(ApplycCertiFicateActivity.this, "gmctoken"))
                        .enqueue(new Callback<GmcUserBackBean>() {
                    @Override
                    public void onFailure(Call<GmcUserBackBean> call, Throwable t) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideLoading();
                                DiallogView diallogView = new DiallogView(ApplycCertiFicateActivity.this, "密钥已生成，下载证书只能在当前环境中进行，请勿卸载或更换设备", true, new DiallogView.DialogDiaListener() {
                                    @Override
                                    public void setOnClickListener(int position, String s) {
                                        certType = 0;
                                        NetConfig.serial = "";
                                        hideLoading();
                                        Intent intent = new Intent(ApplycCertiFicateActivity.this, HomeActivity.class);
                                        intent.putExtra("GMCusername", loginName);
                                        startActivity(intent);
                                    }
                                });
                                diallogView.show();
                            }
                        });
                    }

                    @Override
                    public void onResponse(final Call<GmcUserBackBean> call, final Response<GmcUserBackBean> response) {
                        if (response.code() == 200) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    hideLoading();
                                    GmcUserBackBean bean = response.body();
                                    String resultCode = "" + bean.getResultCode();
                                    // These five codes are the same token-expiry codes that
                                    // showResult handles; they clear the stored token and return
                                    // to the login screen.
                                    if (!resultCode.equals("1104") && !resultCode.equals("1105") && !resultCode.equals("1121") && !resultCode.equals("1123") && !resultCode.equals("1008")) {
                                        PerInfoSyncBean perInfoSyncBean = new PerInfoSyncBean();
                                        perInfoSyncBean.setLoginName(loginName);
                                        // The sync runs for every other result code before result
                                        // 0 is checked, adding four codes to the list the
                                        // submission built.
                                        informationKeys.add("1004");
                                        informationKeys.add("1003");
                                        informationKeys.add("1006");
                                        informationKeys.add("1005");
                                        perInfoSyncBean.setInformation(informationKeys);
                                        ((CollectInfoClient) null).getInstance().syncPerInfo(ApplycCertiFicateActivity.this, perInfoSyncBean);
                                        // Only result 0 stores the new client number; other codes
                                        // show the same dialog without storing it.
                                        if (bean.getResultCode() == 0) {
                                            PrefsUtil.putString2(ApplycCertiFicateActivity.this, loginName + "gmcusernameclientNum", currentTimestamp);
                                            NetConfig.token = currentTimestamp;
                                            DiallogView diallogView = new DiallogView(ApplycCertiFicateActivity.this, "密钥已生成，下载证书只能在当前环境中进行，请勿卸载或更换设备", true, new DiallogView.DialogDiaListener() {
                                                @Override
                                                public void setOnClickListener(int position, String s) {
                                                    certType = 0;
                                                    NetConfig.serial = "";
                                                    refreshPage(ApplycCertiFicateActivity.this);
                                                    Intent intent = new Intent(ApplycCertiFicateActivity.this, HomeActivity.class);
                                                    intent.putExtra("GMCusername", loginName);
                                                    startActivity(intent);
                                                }
                                            });
                                            diallogView.show();
                                        } else {
                                            DiallogView diallogView = new DiallogView(ApplycCertiFicateActivity.this, "密钥已生成，下载证书只能在当前环境中进行，请勿卸载或更换设备", true, new DiallogView.DialogDiaListener() {
                                                @Override
                                                public void setOnClickListener(int position, String s) {
                                                    certType = 0;
                                                    NetConfig.serial = "";
                                                    reloadPage2(ApplycCertiFicateActivity.this);
                                                    Intent intent = new Intent(ApplycCertiFicateActivity.this, HomeActivity.class);
                                                    intent.putExtra("GMCusername", loginName);
                                                    startActivity(intent);
                                                }
                                            });
                                            diallogView.show();
                                        }
                                        return;
                                    }
                                    showMessage(ApplycCertiFicateActivity.this, bean.getResultMessage(), true, new DiallogView.DialogDiaListener() {
                                        @Override
                                        public void setOnClickListener(int position, String s) {
                                            PrefsUtil.putString2(ApplycCertiFicateActivity.this, "gmctoken", "");
                                            ApplycCertiFicateActivity.this.startActivity(new Intent(ApplycCertiFicateActivity.this, UserLoginActivity.class));
                                            closeActivity(MoreFunctionsActivity.class);
                                            closeActivity(SealSignatureManagementActivity.class);
                                            closeActivity(ApplycCertiFicateActivity.this);
                                        }
                                    });
                                }
                            });
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // A non-200 reply shows the loading dialog again beneath the
                                    // same message dialog; that dialog's button hides the loading
                                    // through refreshView.
                                    reloadTemplate(ApplycCertiFicateActivity.this);
                                    DiallogView diallogView = new DiallogView(ApplycCertiFicateActivity.this, "密钥已生成，下载证书只能在当前环境中进行，请勿卸载或更换设备", true, new DiallogView.DialogDiaListener() {
                                        @Override
                                        public void setOnClickListener(int position, String s) {
                                            certType = 0;
                                            NetConfig.serial = "";
                                            refreshView(ApplycCertiFicateActivity.this);
                                            Intent intent = new Intent(ApplycCertiFicateActivity.this, HomeActivity.class);
                                            intent.putExtra("GMCusername", loginName);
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

    public static List getTemplateList(ApplycCertiFicateActivity activity) {
        return activity.templateList;
    }

    public static EditText getCardNumInput(ApplycCertiFicateActivity activity) {
        return activity.cardNumInput;
    }

    public static void callShowLoading(ApplycCertiFicateActivity activity, Context context) {
        activity.showLoading(context);
    }

    /**
     * Completes the request bean after a CSR result with code 0, then sends it under the certType
     * 11 that startApply set. The container name links the request to the key container created
     * for the CSR.
     */
    private void submitCertRequest(CCITResultVo ccitResultVo, String systemTime) {
        if (ccitResultVo.getResultCode() == 0) {
            certRequest.setContainerName(systemTime);
            certRequest.setTemplateId(templateId);
            // contains is tested for "1" before "2", so type "1" gives nature "1" and type "2"
            // gives nature "2". Any other type shows the result message and stops.
            if (certType2.contains("1")) {
                certRequest.setCertNature("1");
            } else if (certType2.contains("2")) {
                certRequest.setCertNature("2");
            } else {
                hideLoading();
                showMessage(this, ccitResultVo.getResultMsg(), false);
                return;
            }
            certRequest.setCountry("CN");
            // The terminal id is the device IMEI as reported by SystemInfoUtil.
            String imei = new SystemInfoUtil(this).getIMEI();
            certRequest.setTerminalId(imei);
            certRequest.setBusinessId(0);
            certRequest.setPkcs10(ccitResultVo.getCsr());
            setPresenter(certPresenter);
        } else {
            hideLoading();
            showMessage(this, ccitResultVo.getResultMsg(), false);
        }
    }

    public static int setTemplateId(ApplycCertiFicateActivity activity, int id) {
        activity.templateId = id;
        return id;
    }

    public static void callRefreshPage(ApplycCertiFicateActivity activity) {
        refreshPage(activity);
    }

    /**
     * Same permission flow as requestStoragePermission, but a full grant opens the gallery picker
     * under request code 130.
     */
    private void pickImageWithPermission() {
        XXPermissions.with(this).permission("android.permission.READ_EXTERNAL_STORAGE")
                .request(new OnPermissionCallback() {
            @Override
            public void onDenied(List<String> permissions, boolean never) {
                if (never) {
                    new DiallogView(ApplycCertiFicateActivity.this,
                            "\u8bf7\u6253\u5f00\u7cfb\u7edf\u8bbe\u7f6e\u4e2d\u201c\u9690\u79c1->\u5b58\u50a8\u201d\uff0c\u5141\u8bb8\u201c\u901f\u7801\u7b7e\u201d\u8bbf\u95ee\u60a8\u7684\u5b58\u50a8\u6743\u9650",
                            false, new DiallogView.DialogDiaListener() {
                        @Override
                        public void setOnClickListener(int pos, String verification) {
                            getScrollContainer(ApplycCertiFicateActivity.this).setVisibility(View.GONE);
                            if (verification.equals("confirm")) {
                                XXPermissions.startPermissionActivity(ApplycCertiFicateActivity.this, permissions);
                            }
                        }
                    }).show();
                } else {
                    new DiallogView(ApplycCertiFicateActivity.this,
                            "\u8bf7\u6253\u5f00\u7cfb\u7edf\u8bbe\u7f6e\u4e2d\u201c\u9690\u79c1->\u5b58\u50a8\u201d\uff0c\u5141\u8bb8\u201c\u901f\u7801\u7b7e\u201d\u8bbf\u95ee\u60a8\u7684\u5b58\u50a8\u6743\u9650",
                            false, new DiallogView.DialogDiaListener() {
                        @Override
                        public void setOnClickListener(int pos, String verification) {
                            getScrollContainer(ApplycCertiFicateActivity.this).setVisibility(View.GONE);
                            if (verification.equals("confirm")) {
                                XXPermissions.startPermissionActivity(ApplycCertiFicateActivity.this, permissions);
                            }
                        }
                    }).show();
                }
            }

            @Override
            public void onGranted(List<String> permissions, boolean all) {
                getScrollContainer(ApplycCertiFicateActivity.this).setVisibility(View.GONE);
                if (all) {
                    Intent intent = new Intent("android.intent.action.PICK", null);
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    ApplycCertiFicateActivity.this.startActivityForResult(intent, 130);
                }
            }
        });
    }

    @Override
    public void setPresenter(UserContract.UserPresenter presenter) {
        // Sends the request chosen by certType. Code 5 sends only the code, 11 sends the request
        // bean with the attachment paths, and any other code sends userBean. The presenter is
        // added and attached on every call, after the request has been started.
        if (certType == 5) {
            showLoading(this);
            presenter.request(certType, this, 0);
        } else if (certType == 11) {
            showLoading(this);
            // Puts the encrypted ID number in place of the plain one when validation produced one.
            if (cardNum != null && !cardNum.equals("")) {
                certRequest.setCardNum(cardNum);
            }
            // retryCount 2 requests a forced review with "1"; every other count sends "0".
            if (NetConfig.retryCount == 2) {
                certRequest.setForceReview("1");
            } else {
                certRequest.setForceReview("0");
            }
            presenter.request(certType, this, certRequest, attachmentPaths);
        } else {
            showLoading(this);
            presenter.request(certType, this, userBean);
        }
        addPresenter(presenter);
        presenter.attachView(this);
    }

    // to save the bitmap to local file 
    public File saveBitmapToFile(Bitmap bitmap, String fileName) {
        // Re-encodes the bitmap as JPEG at quality 50 and writes it to pic/<fileName>temp.jpg
        // under the parent of getFilesDir(). For example, fileName "3" gives .../pic/3temp.jpg, so
        // a new image for the same slot replaces the old file. Errors are printed, and the File is
        // returned either way.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 50;
        bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);

        File outputFile = null;
        String filePath = getFilesDir().getParent();
        outputFile = new File(filePath + "/pic/" + fileName + "temp.jpg");

        File outputDir = new File(filePath + "/pic");

        try {
            // The pic directory is made before the file is created in it.
            FileUtil.ensureDirectory(outputDir);
            outputFile.createNewFile();
            FileOutputStream fos = new FileOutputStream(outputFile);
            InputStream is = new ByteArrayInputStream(baos.toByteArray());
            int x = 0;
            // Copies the in-memory JPEG to the file in 100 KB chunks.
            byte[] b = new byte[1024 * 100];
            while ((x = is.read(b)) != -1) {
                fos.write(b, 0, x);
            }
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return outputFile;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Code 130 is a gallery image and 140 is a file list from UserMaterialActivity. Both write
        // the path into the slot chosen by clickedMaterialView and show a preview.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 130 && resultCode == Activity.RESULT_OK) {
            if (data != null) {  
                File file = getFileFromUri(data.getData(), this);
                if (file == null) {
                    showToast("获取文件图片失败");
                    return;
                }
                // Decodes with the bounds 1000 and 1200 before saving, so the stored file is the
                // re-encoded bitmap, not the picked original.
                Bitmap bitmap = StringUtils.decodeBitmap(file.getPath(), 1000, 1200);
                if (bitmap != null) {
                    Logger2.info("onActivityResult", "onActivityResult: " + file.getPath());
                    if (clickedMaterialView.getId() == R.id.iv_mater_1) {
                        File imageFile = saveBitmapToFile(bitmap, "1");
                        attachmentPaths.set(0, imageFile.getPath());
                    } else if (clickedMaterialView.getId() == R.id.iv_mater_2) {
                        File imageFile = saveBitmapToFile(bitmap, "2");
                        attachmentPaths.set(1, imageFile.getPath());
                    } else if (clickedMaterialView.getId() == R.id.iv_mater_3) {
                        File imageFile = saveBitmapToFile(bitmap, "3");
                        attachmentPaths.set(2, imageFile.getPath());
                    } else if (clickedMaterialView.getId() == R.id.iv_mater_4) {
                        File imageFile = saveBitmapToFile(bitmap, "4");
                        attachmentPaths.set(3, imageFile.getPath());
                    } else if (clickedMaterialView.getId() == R.id.iv_mater_5) {
                        File imageFile = saveBitmapToFile(bitmap, "5");
                        attachmentPaths.set(4, imageFile.getPath());
                    } else if (clickedMaterialView.getId() == R.id.iv_mater_6) {
                        File imageFile = saveBitmapToFile(bitmap, "6");
                        attachmentPaths.set(5, imageFile.getPath());
                    } else {
                        showToast("系统错误");
                        return;
                    }
                    // Glide shows the decoded bitmap with 5-pixel rounded corners and no caching,
                    // so a replaced image is not served from a cache.
                    RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(5)).placeholder(R.mipmap.ico_lb).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true);
                    Glide.with(this).load(bitmap).apply(options).into((ImageView) clickedMaterialView);
                } else {
                    showToast("获取文件图片失败");
                }
            } else {
                showToast("获取文件图片失败");
            }
        } else if (requestCode == 140 && resultCode == Activity.RESULT_OK) {
            // Only the first file in the returned list is used.
            ArrayList<FileEntity> fileList = data.getParcelableArrayListExtra("file");
            if (fileList != null && fileList.size() > 0) {
                if (clickedMaterialView.getId() == R.id.iv_mater_1) {
                    attachmentPaths.set(0, fileList.get(0).getFilePath());
                    Drawable drawable = materialImageView1.getDrawable().getCurrent();
                    Drawable.ConstantState constantState = drawable.getConstantState();
                    Drawable defaultDrawable = this.getResources().getDrawable(R.mipmap.ico_phone);
                    Drawable.ConstantState defaultState = defaultDrawable.getConstantState();
                } else if (clickedMaterialView.getId() == R.id.iv_mater_2) {
                    attachmentPaths.set(1, fileList.get(0).getFilePath());
                } else if (clickedMaterialView.getId() == R.id.iv_mater_3) {
                    attachmentPaths.set(2, fileList.get(0).getFilePath());
                } else if (clickedMaterialView.getId() == R.id.iv_mater_4) {
                    attachmentPaths.set(3, fileList.get(0).getFilePath());
                } else if (clickedMaterialView.getId() == R.id.iv_mater_5) {
                    attachmentPaths.set(4, fileList.get(0).getFilePath());
                } else if (clickedMaterialView.getId() == R.id.iv_mater_6) {
                    attachmentPaths.set(5, fileList.get(0).getFilePath());
                } else {
                    showToast("系统错误");
                    return;
                }
                RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(5)).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true);
                // File slots show a fixed PDF icon rather than a preview.
                Glide.with(this).load(R.mipmap.file_picker_pdf).apply(options).into((ImageView) clickedMaterialView);
            } else {
                Logger2.info("getParcelableArrayListExtra", "没有选择");
            }
        }
    }

    @Override
    public void onBackPressed() {
        // With the form shown, back returns to the empty state, and a second back closes the
        // screen.
        if (applyCertLoaded) { 
            scrollView.setVisibility(View.GONE);
            submitButton.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            applyCertLoaded = false;
        } else {
            closeActivity(this); 
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(final View v) {
        // Debounce repeated clicks
        if (0L == lastClickTimerDivider) {
            lastClickTimerDivider = System.currentTimeMillis();
        } else {
            long currentTimeMillis = System.currentTimeMillis();
            if (500L > currentTimeMillis - lastClickTimerDivider) {
                return;
            }
            lastClickTimerDivider = currentTimeMillis;
        }

        switch (v.getId()) {
            case R.id.bt_applycertificate:
                this.startApply();
                // The message is sent whatever startApply found, so the handler runs after every
                // tap on this button.
                handler.sendMessage(new Message());
                break;

            case R.id.bt_applycertificate_nextstep:
                // Validate form fields then proceed to next enrollment step
                certType = 10;
                if (this.certPresenter == null) {
                    this.certPresenter = new UserPresenterImpl();
                }
                this.userBean = new GmcUserBean();

                // Checks run in order (project, certificate type, period), and the first missing
                // one is reported.
                if (templateId == 0) {
                    showMessage("请选择项目");
                    return;
                } else if (certType2 == null || certType2.equals("")) {
                    showMessage("请选择证书类型");
                    return;
                } else if (dateNum == 0) {
                    showMessage("请选择申请时限");
                    return;
                } else {
                    // When templateVerified is "1" and retryCount is 0 or 1, the nonce is cleared and the
                    // profile screen is opened with business type "SQ". There is no return here,
                    // so control falls through and the template, type and login name are still set
                    // and the presenter is still attached.
                    if (templateVerified.equals("1") && (NetConfig.retryCount == 0 || NetConfig.retryCount == 1)) {
                        NetConfig.realNameDone = "";
                        Intent intent = new Intent(ApplycCertiFicateActivity.this, UserModifyInformationActivity.class);
                        intent.putExtra("GMCusername", loginName);
                        intent.putExtra("type", "applyccert");
                        this.businessType = "SQ";   // Business type: apply
                        intent.putExtra("ywtype", businessType);
                        startActivity(intent);
                    } else if (templateVerified.equals("1") && (NetConfig.retryCount == 0 || NetConfig.retryCount == 1)) {
                        NetConfig.realNameDone = "";
                        certType = 35;
                        if (this.certPresenter == null) {
                            this.certPresenter = new UserPresenterImpl();
                        }
                        this.userBean = new GmcUserBean();
                        this.userBean.setLoginName(this.loginName);
                        setPresenter(this.certPresenter);
                        return;
                    }

                    // The form request for the chosen template and type is sent under certType 10,
                    // and showResult lays out the form from its reply.
                    this.userBean.setTemplateId(templateId);
                    this.userBean.setCertType(this.certType2);
                    this.userBean.setLoginName(this.loginName);
                    this.setPresenter(this.certPresenter);
                }
                break;

            case R.id.tv_applyyearorinstructions:
                {
                    // 申请证书的时限
                    if (maxValidity == null || maxValidity.equals("")) {
                        showMessage("请选择项目");
                        return;
                    }
                    // 申请证书的时限类型
                    String limitDes = validityUnit;
                    String l = "年";
                    // An empty unit counts as years.
                    if (limitDes == null || limitDes.equals("")) {
                        l = "年";
                    } else {
                        if (validityUnit.equals("1")) {
                            l = "年";
                        } else if (validityUnit.equals("2")) {
                            l = "月";
                        } else if (validityUnit.equals("3")) {
                            l = "日";
                        } else {
                            showMessage("系统年限异常");
                            return;
                        }
                    }
                    this.options1Items = null;
                    this.options1Items = new ArrayList<String>();
                    // maxValidity is parsed as the number of periods on offer. A non-numeric value
                    // throws NumberFormatException. For example, "3" with unit year gives "1年",
                    // "2年", "3年" and then the skip entry, so N periods produce N+1 rows.
                    for (int i = 0; i < Integer.parseInt(maxValidity); i++) {
                        options1Items.add((i + 1) + l);
                    }
                    options1Items.add("暂不选择");

                    showOptionsPicker(this, "申请时限", "1", new OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int option2, int options3, View v) {
                            if (options1Items.get(options1).equals("暂不选择")) {
                                dateNum = 0;
                                yearOrInstructionsText.setText("");
                                return;
                            } else {
                                // dateNum is the number of periods, the index plus one: picking
                                // "2年" at index 1 gives 2.
                                dateNum = options1 + 1;
                                yearOrInstructionsText.setText((CharSequence) getDataList(ApplycCertiFicateActivity.this).get(options1));
                            }
                        }
                    });

                }
                break;

            case R.id.rl_apply_personalvalue:
                // Personal certificate selected
                materialLayout.setBackgroundResource(R.drawable.sharesapplydefault);
                enterpriseCheck.setVisibility(View.GONE);
                materialLayout6.setBackgroundResource(R.drawable.sharesweepadsel);
                this.applyingSystemValueRightArrow.setVisibility(View.VISIBLE);
                // Only records the choice; the form is laid out for it when the next-step request
                // returns.
                this.certType2 = "1";  // Personal certificate type

                break;
            case R.id.rl_apply_enterprisevalue:
                // Enterprise certificate selected
                materialLayout.setBackgroundResource(R.drawable.sharesweepadsel);
                enterpriseCheck.setVisibility(View.VISIBLE);
                materialLayout6.setBackgroundResource(R.drawable.sharesapplydefault);
                this.applyingSystemValueRightArrow.setVisibility(View.GONE);
                this.certType2 = "2";  // Enterprise certificate type

                break;

            case R.id.iv_register_LocationCertificate:
            case R.id.ed_register_LocationCertificate:
                {
                    StringUtils.hideKeyboard(this);
                    //初始化 省市区数据
                    this.initAddressData();
                    showOptionsPicker(this, "选择地址", "3", new OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int options2, int options3, View v) {
                            // Picking skip at any level clears all three parts, so a partial
                            // region is never kept. For example, a real province with the city
                            // skip clears the text and sets perProvince, perCity and perCounty to
                            // "".
                            if (options1Items.get(options1).equals("暂不选择") ||
                                    ((ArrayList) options2Items.get(options1)).get(options2).equals("暂不选择") ||
                                    ((ArrayList) ((ArrayList) options3Items.get(options1)).get(options2)).get(options3).equals("暂不选择")) {
                                locationCertificateValue.setText("");

                                perProvince = "";
                                perCity = "";
                                perCounty = "";
                            } else {
                                // The display text joins the three names without a separator.
                                locationCertificateValue.setText((String) options1Items.get(options1) +
                                        ((ArrayList) options2Items.get(options1)).get(options2) +
                                        ((ArrayList) ((ArrayList) options3Items.get(options1)).get(options2)).get(options3));
                                perProvince = (String) options1Items.get(options1);
                                perCity = (String) ((ArrayList) options2Items.get(options1)).get(options2);
                                perCounty = (String) ((ArrayList) ((ArrayList) options3Items.get(options1)).get(options2)).get(options3);
                            }
                        }
                    });
                }
                break;

            case R.id.iv_register_ouchoose:
            case R.id.rl_register_certificatetypetitle:
                {
                    StringUtils.hideKeyboard(this);
                    // Clear previous dropdown list before populating
                    this.options1Items = null;
                    // A non-empty cached project list is shown straight away. Only a null or empty
                    // list triggers a request, marked by pendingAction = "choose" and request code 5.
                    if (projectNames == null || projectNames.size() == 0) {
                        // No cached list — request it
                        pendingAction = "choose";
                        certType = 5;
                        if (this.certPresenter == null) {
                            this.certPresenter = new UserPresenterImpl();
                        }
                        this.setPresenter(this.certPresenter);
                    } else {
                        // A cached list opens the wheel straight away.
                        this.showProjectPicker(projectNames);
                    }
                }
                break;

            case R.id.iv_register_certsypechoose:
            case R.id.tv_register_certsype:
                {
                    // 证件类型
                    StringUtils.hideKeyboard(this);
                    this.options1Items = null;
                    this.options1Items = new ArrayList<String>();
                    options1Items.add("身份证");

                    // When templateVerified is "1" and the nonce is "1", only the ID card row is offered
                    // before the skip entry. Otherwise passport and "other" follow it.
                    if (templateVerified.equals("1") && (NetConfig.realNameDone.equals("1"))) {
                        // User already real-named — only ID card is offered
                        Logger2.info("ApplycCertiFicateActivity", "该用户已实名 该项目需要实名");
                    } else {
                        // Add passport and other options
                        options1Items.add("护照");
                        options1Items.add("其他");
                        Logger2.info("ApplycCertiFicateActivity", "该用户未实名  该项目不需要实名");
                    }
                    options1Items.add("暂不选择");
                    showOptionsPicker(this, "证件类型", "1", new OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int options2, int options3, View v) {
                            // Map picker index to certType string
                            if (options1Items.get(options1).equals("暂不选择")) {
                                cardType = "";
                                getCertTypeValueView(ApplycCertiFicateActivity.this).setText("");
                                cardNumInput.setText("");
                                return;
                            } else if (options1 == 2) {
                                cardType = "7";
                            } else if (options1 == 1) {
                                cardType = "3";
                            } else {
                                cardType = "" + (options1 + 1);
                            }
                            // The chosen label is shown; any ID number already typed is left as it
                            // is.
                            getCertTypeValueView(ApplycCertiFicateActivity.this).setText((CharSequence) options1Items.get(options1));
                        }
                    });
                }
                break;
            case R.id.iv_register_typecompanyid:
            case R.id.tv_register_typecompanyidtype:

                // Select organization certificate type
                StringUtils.hideKeyboard(this);
                options1Items = null;
                options1Items = new ArrayList<String>();
                options1Items.add("社会统一信用代码");

                options1Items.add("暂不选择");
                showOptionsPicker(ApplycCertiFicateActivity.this, "单位证件类型", "1", new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        // Skip also clears the unit card number, so the pair check in
                        // applyTemplate passes with both empty.
                        if (options1Items.get(options1).equals("暂不选择")) {
                            deviceId = "";
                            getDescriptionView(ApplycCertiFicateActivity.this).setText("");
                            organizationCodeInput.setText("");
                        } else {
                            // The only real option maps to code "3".
                            deviceId = "3";
                            getDescriptionView(ApplycCertiFicateActivity.this).setText((CharSequence) options1Items.get(options1));

                        }
                    }
                });

                break;
            case R.id.iv_register_ppincorporation:
            case R.id.tv_register_ppincorporation:
                {
                    // Select personnel affiliation address
                    StringUtils.hideKeyboard(this);
                    initAddressData();
                    showOptionsPicker(ApplycCertiFicateActivity.this, "选择地址", "3", new OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int options2, int options3, View v) {

                            // Same skip handling as the personal address, but it writes the
                            // enterprise region that enterprise certificates require.
                            if (options1Items.get(options1).equals("暂不选择") ||
                                    ((ArrayList) options2Items.get(options1)).get(options2).equals("暂不选择") ||
                                    ((ArrayList) ((ArrayList) options3Items.get(options1)).get(options2)).get(options3).equals("暂不选择")) {
                                getEntAddressValue(ApplycCertiFicateActivity.this).setText("");
                                setEntProvince(ApplycCertiFicateActivity.this, "");
                                entCity = "";
                                entCounty = "";

                            } else {
                                getEntAddressValue(ApplycCertiFicateActivity.this).setText((String) options1Items.get(options1) +
                                        ((ArrayList) options2Items.get(options1)).get(options2) +
                                        ((ArrayList) ((ArrayList) options3Items.get(options1)).get(options2)).get(options3));

                                setEntProvince(ApplycCertiFicateActivity.this, (String) options1Items.get(options1));
                                entCity = (String) ((ArrayList) options2Items.get(options1)).get(options2);
                                entCounty = (String) ((ArrayList) ((ArrayList) options3Items.get(options1)).get(options2)).get(options3);
                            }
                        }
                    });

                }
                break;


            case R.id.iv_register_ouretrievechoose:
                {
                    //检索
                    queryKeyword = extraInput.getText().toString().trim();
                    if (queryKeyword == null || queryKeyword.equals("")) {
                        showMessage("请输入需查询的关键字");
                        return;
                    }
                    this.queryTemplates();
                }
                break;
            case R.id.iv_bar_icon:
                // Same as back, except that closing goes only through closeActivity.
                if (applyCertLoaded) {
                    scrollView.setVisibility(View.GONE);
                    submitButton.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                    applyCertLoaded = false;
                } else {
                    this.closeActivity(this);
                }

                break;
            case R.id.iv_mater_1:
            case R.id.iv_mater_2:
            case R.id.iv_mater_3:
            case R.id.iv_mater_4:
            case R.id.iv_mater_5:
            case R.id.iv_mater_6:
                // Attachment photo slot clicked — show photo picker dialog
                clickedMaterialView = v;
                showPictureDialog();
                break;

        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // retryCount is reset to 0 before initView, so each opening starts with a count of 0;
        // initView then sends the first template request.
        super.onCreate(savedInstanceState);
        initWindow();
        setContentView(R.layout.activity_applycertificate);
        addActivity(this);
        initStatusBar();
        NetConfig.retryCount = 0;
        initView();
    }




    @Override
    public boolean onLongClick(View view) {
        // A slot still showing the ico_phone placeholder, compared by ConstantState, counts as
        // empty, and the press is consumed with no dialog. Otherwise a delete confirmation
        // appears. Confirming clears the path and restores the placeholder for the view stored in
        // clickedMaterialView.
        Drawable drawable2 = getResources().getDrawable(R.mipmap.ico_phone);
        ConstantState constantState2 = drawable2.getConstantState();
        switch (view.getId()){
            case R.id.iv_mater_1:
                clickedMaterialView = view;
                ConstantState constantState1 = materialImageView1.getDrawable().getCurrent().getConstantState();
                if (constantState1.equals(constantState2)) {
                    return true;
                }
                break;
            case R.id.iv_mater_2:
                clickedMaterialView = view;
                ConstantState constantState2x = materialImageView2.getDrawable().getCurrent().getConstantState();
                if (constantState2x.equals(constantState2)) {
                    return true;
                }
                break;
            case R.id.iv_mater_3:
                clickedMaterialView = view;
                ConstantState constantState3 = materialImageView3.getDrawable().getCurrent().getConstantState();

                if (constantState3.equals(constantState2)) {
                    return true;
                }
                break;
            case R.id.iv_mater_4:
                clickedMaterialView = view;
                ConstantState constantState4 = materialImageView4.getDrawable().getCurrent().getConstantState();
                if (constantState4.equals(constantState2)) {
                    return true;
                }
                break;
            case R.id.iv_mater_5:
                clickedMaterialView = view;
                ConstantState constantState5 = materialImageView5.getDrawable().getCurrent().getConstantState();
                if (constantState5.equals(constantState2)) {
                    return true;
                }
                break;
            case R.id.iv_mater_6:
                clickedMaterialView = view;
                ConstantState constantState6 = materialImageView6.getDrawable().getCurrent().getConstantState();
                if (constantState6.equals(constantState2)) {
                    return true;
                }
                break;

                default:
                    break;

        }


        new DiallogView(ApplycCertiFicateActivity.this, "是否删除这张照片", false, new DiallogView.DialogDiaListener() {
            @Override
            public void setOnClickListener(int item, String id) {
                if (id.equals("confirm")) {
                    if (ApplycCertiFicateActivity.getSelectedMaterialTagView(ApplycCertiFicateActivity.this).getId() == R.id.iv_mater_1) {
                        attachmentPaths.set(0, null);
                        materialImageView1.setImageResource(R.mipmap.ico_phone);

                    } else if (ApplycCertiFicateActivity.getSelectedMaterialTagView(ApplycCertiFicateActivity.this).getId() == R.id.iv_mater_2) {
                        attachmentPaths.set(1, null);
                        materialImageView2.setImageResource(R.mipmap.ico_phone);

                    } else if (ApplycCertiFicateActivity.getSelectedMaterialTagView(ApplycCertiFicateActivity.this).getId() == R.id.iv_mater_3) {
                        attachmentPaths.set(2, null);
                        materialImageView3.setImageResource(R.mipmap.ico_phone);

                    } else if (ApplycCertiFicateActivity.getSelectedMaterialTagView(ApplycCertiFicateActivity.this).getId() == R.id.iv_mater_4) {
                        attachmentPaths.set(3, null);
                        materialImageView4.setImageResource(R.mipmap.ico_phone);

                    } else if (ApplycCertiFicateActivity.getSelectedMaterialTagView(ApplycCertiFicateActivity.this).getId() == R.id.iv_mater_5) {
                        attachmentPaths.set(4, null);
                        materialImageView5.setImageResource(R.mipmap.ico_phone);

                    } else if (ApplycCertiFicateActivity.getSelectedMaterialTagView(ApplycCertiFicateActivity.this).getId() == R.id.iv_mater_6) {
                        attachmentPaths.set(5, null);
                        materialImageView6.setImageResource(R.mipmap.ico_phone);

                    } else {
                        showMessage(ApplycCertiFicateActivity.this, "系统错误");
                    }


                }
            }
        }).show();


        // Returning true consumes the press, so no click follows it.
        return true;
    }




    @Override
    public Context getContext2() {
        return ApplycCertiFicateActivity.this;
    }

    @Override
    public void onResume() {
        // Resumes an application after the profile screen. When businessType is "SQ" and either
        // realNameDone is "1" or retryCount is 2, it clears businessType and sends the form
        // request under certType 10 with the current template and type. Otherwise businessType
        // stays "SQ", and the check repeats on the next resume.
        super.onResume();
        if (businessType.equals("SQ")) {

            if (NetConfig.realNameDone.equals("1") || NetConfig.retryCount == 2) {

                businessType = "";
                certType = 10;

                if (certPresenter == null) {
                    certPresenter = new UserPresenterImpl();
                }

                userBean = new GmcUserBean();
                userBean.setTemplateId(templateId);
                userBean.setCertType(certType2);
                userBean.setLoginName(loginName);
                setPresenter(certPresenter);
            }

        }

    }





    public File getFileFromUri(Uri uri, Context context) {
        // Handles file and content Uris; any other scheme gives null.
        if (uri == null) {
            return null;
        }

        switch (uri.getScheme()) {
            case "file":

                return new File(uri.getPath());

            case "content":

                return getFileFromContentUri(uri, context);
        }
        return null;
    }



    @Override
    public void showResult(GmcUserBackBean discoverBananaBean, String code) {

        // Handles each presenter reply after hiding the loading dialog. Token-expiry codes are
        // checked first and send the user to login, and then the branch for the current certType
        // runs.
        hideLoading();


        //token过期登录
        if (code.equals("1104") || code.equals("1105")|| code.equals("1121")||code.equals("1123")||code.equals("1008")) {

            showMessage(ApplycCertiFicateActivity.this, discoverBananaBean.getResultMessage(), true, new DiallogView.DialogDiaListener() {
                @Override
                public void setOnClickListener(int item, String id) {
                    PrefsUtil.putString2(ApplycCertiFicateActivity.this, "gmctoken", "");
                    Intent intent = new Intent(ApplycCertiFicateActivity.this, UserLoginActivity.class);
                    startActivity(intent);

                    closeActivity(MoreFunctionsActivity.class);
                    closeActivity(SealSignatureManagementActivity.class);
                    closeActivity(ApplycCertiFicateActivity.this);

                }
            });

            return;
        }


        // After a certificate request reply, NetConfig.serial and NetConfig.uuid are set to
        // "refresh" before the body is checked, so they are set even when the body is null.
        if (certType == 11) {
            NetConfig.serial = "refresh";
            NetConfig.uuid = "refresh";
        }

        // A null body shows the code itself as the message.
        if (discoverBananaBean == null) {
            showMessage(ApplycCertiFicateActivity.this, code, false);
            return;
        }


        //查询模板
        if (certType == 5 && discoverBananaBean.getResultCode() == 0) {

            // The data is turned back into JSON and parsed as a template list, and the names are
            // collected in the same order.
            Object resultData = discoverBananaBean.getData();
            Gson gson = new Gson();
            String resultJson = gson.toJson(resultData);
            java.lang.reflect.Type listType = new TypeToken<List<UserGmcTemplatesBean>>() {
            }.getType();
            templateList = gson.fromJson(resultJson, listType);
            projectNames = new ArrayList<>();
            //收集所有模板的项目名称
            for (UserGmcTemplatesBean bean : templateList) {

                projectNames.add(bean.getProjectName());
            }


            if (projectNames.size() > 0) {
                // pendingAction decides the follow-up; "" only caches the list, as on the first
                // load.
                if (pendingAction.equals("")) {


                } else if (pendingAction.equals("query")) {
                    pendingAction = "";
                    queryTemplates();

                } else if (pendingAction.equals("choose")) {
                    pendingAction = "";
                    showProjectPicker(projectNames);

                }
            } else {
                pendingAction = "";

            }
            // certType returns to 0, ready for the next request.
            certType = 0;
        }


        else if (certType == 10 && discoverBananaBean.getResultCode() == 0) { //获取相应模板基础信息
            Object resultData = discoverBananaBean.getData();
            Gson gson = new Gson();
            String resultJson = gson.toJson(resultData);
            // The form model is kept for the later validation and CSR steps.
            applyCertModel = gson.fromJson(resultJson, ApplyCertModel.class);


            // A layout failure, such as a failed decryption, keeps the form hidden.
            if (!applyTemplate(applyCertModel,  false)) {
                hideLoading();
                return;
            }
            scrollView.setVisibility(View.VISIBLE);
            submitButton.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            applyCertLoaded = true;


            certType = 0;

        }


        else if (certType == 11 && discoverBananaBean.getResultCode() == 0) {//处理密钥生成结果
            // The stored client number, "1" when none is stored, is compared with NetConfig.token.
            // A match syncs the information keys and shows the dialog that leads home. A mismatch
            // registers a new client number through startKeyGeneration.
            String accountuuid = PrefsUtil.getStringWithDefault(ApplycCertiFicateActivity.this, loginName + "gmcusernameclientNum", "1");

            if (NetConfig.token.equals(accountuuid)) {
                PerInfoSyncBean bean = new PerInfoSyncBean();
                bean.setLoginName(loginName);
                informationKeys.add("1004");
                informationKeys.add("1003");
                informationKeys.add("1006");
                informationKeys.add("1005");
                bean.setInformation(informationKeys);
                CollectInfoClient.getInstance().syncPerInfo(ApplycCertiFicateActivity.this,bean);



                new DiallogView(ApplycCertiFicateActivity.this, "密钥已生成，下载证书只能在当前环境中进行，请勿卸载或更换设备", true, new DiallogView.DialogDiaListener() {
                    @Override
                    public void setOnClickListener(int item, String id) {
                        certType = 0;
                        NetConfig.serial = "";
                        hideLoading();
                        Intent intent = new Intent(ApplycCertiFicateActivity.this, HomeActivity.class);
                        intent.putExtra("GMCusername", loginName);
                        startActivity(intent);
                    }
                }).show();

            } else {
                //本地保存的客户端编号与当前不一致
                startKeyGeneration();
            }
        }


        //获取实名认证状态信息
        else if (certType == 35 && discoverBananaBean.getResultCode() == 0) {

            // An empty body shows a service error with the finish flag set and takes no further
            // action.
            if (discoverBananaBean.getData() == null || discoverBananaBean.getData().equals("")) {

                showMessage(ApplycCertiFicateActivity.this, "服务异常", true, new DiallogView.DialogDiaListener() {
                    @Override
                    public void setOnClickListener(int item, String id) {
                    }
                });

            } else {


                Gson gson = new Gson();
                String resultJson = gson.toJson(discoverBananaBean.getData());

                //解析json
                Gson gson2 = new Gson();
                applyUser = gson2.fromJson(resultJson, ApplyCertModel.UserBean.class);

                // Both branches open the same profile screen and set businessType to "SQ", so
                // onResume can continue the application afterwards.
                String identityType = applyUser.getIdentityType();
                if (identityType == null) {
                    Intent intent = new Intent(ApplycCertiFicateActivity.this, UserModifyInformationActivity.class);
                    intent.putExtra("GMCusername", loginName);
                    intent.putExtra("type", "applyccert");
                    businessType = "SQ";
                    intent.putExtra("ywtype", "SQ");
                    startActivity(intent);
                } else {

                    Intent intent = new Intent(ApplycCertiFicateActivity.this, UserModifyInformationActivity.class);
                    intent.putExtra("GMCusername", loginName);
                    intent.putExtra("type", "applyccert");
                    businessType = "SQ";
                    intent.putExtra("ywtype", "SQ");
                    startActivity(intent);
                }

            }
        }



        //获取到实名认证可信地址
        else if (certType == 43 && discoverBananaBean.getResultCode() == 0) {

            // An empty body shows a service error with the finish flag set and opens nothing.
            if (discoverBananaBean.getData() == null || discoverBananaBean.getData().equals("")) {

                showMessage(ApplycCertiFicateActivity.this, "服务异常", true, new DiallogView.DialogDiaListener() {
                    @Override
                    public void setOnClickListener(int item, String id) {
                    }
                });

            } else {


                Gson gson = new Gson();
                String resultJson = gson.toJson(discoverBananaBean.getData());

                //解析json
                Gson gson2 = new Gson();
                RealNameBean bean = gson2.fromJson(resultJson, RealNameBean.class);
                // The real-name address goes into NetConfig.realNameUrl. The real-name screen
                // receives the app credentials from this reply and the user data from the earlier
                // certType 35 reply, so applyUser must already be set.
                NetConfig.realNameUrl = bean.getAddress();

                Intent intent = new Intent(ApplycCertiFicateActivity.this, SetRealNameActivity.class);
                intent.putExtra("useruid", applyUser.getUserUid());
                intent.putExtra("notifyUrl", bean.getNotifyUrl());
                intent.putExtra("appSecret", bean.getAppSecret());
                intent.putExtra("appCode", bean.getAppCode());

                intent.putExtra("personidcard", applyUser.getIdentityNum());
                intent.putExtra("personname", applyUser.getUserName());
                intent.putExtra("personmobile", loginName);
                businessType = "SQ";
                startActivity(intent);


            }
        }

        else {
            // Any other reply, including a failed one for codes 5, 10, 11, 35 or 43, shows the
            // server message and resets certType.
            showToast(discoverBananaBean.getResultMessage());
            certType = 0;

        }

    }

    // 省、市、区县三级地址（assets/province.json），每一级的末尾是“暂不选择”
    private void initAddressData() {
        // Example: provinces P1 and P2 give options1Items [P1, P2, skip]. options2Items[0] holds
        // P1's cities plus skip. options3Items[0] holds one area list per city plus a final list
        // for the city skip, each ending in skip. The trailing province skip gets [skip] as cities
        // and [[skip]] as areas, so any index picked under a skip is valid.
        options1Items = new ArrayList<>();
        options2Items = new ArrayList<>();
        options3Items = new ArrayList<>();
        for (LinkageJsonBean province : CommonUtil.parseLinkageList(CommonUtil.readAssetText(this, "province.json"))) {
            ArrayList<String> cities = new ArrayList<>();
            ArrayList<ArrayList<String>> areas = new ArrayList<>();
            for (LinkageJsonBean.LinkageitemJsonBean city : province.getCityList()) {
                cities.add(city.getName());
                areas.add(new ArrayList<>(city.getArea()));
            }
            options1Items.add(province.getName());
            options2Items.add(cities);
            options3Items.add(areas);
        }
        options1Items.add("暂不选择");
        options2Items.add(new ArrayList<String>());
        options3Items.add(new ArrayList<ArrayList<String>>());
        // The loop covers the trailing skip province too, which is how it gets its single-entry
        // lists.
        for (int i = 0; i < options1Items.size(); i++) {
            ((ArrayList<String>) options2Items.get(i)).add("暂不选择");
            ArrayList<ArrayList<String>> areas = (ArrayList<ArrayList<String>>) options3Items.get(i);
            areas.add(new ArrayList<String>());
            for (ArrayList<String> area : areas) {
                area.add("暂不选择");
            }
        }
    }
}
