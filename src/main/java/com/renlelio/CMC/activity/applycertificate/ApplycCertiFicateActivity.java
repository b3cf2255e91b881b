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
import com.renlelio.mshield.hsof.entity.CCITResultVo;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity for applying for a certificate. The many public static accessors take the activity as
 * an argument so that anonymous listeners and the handler can read and write its private fields
 * and call its private methods through them.
 */
public class ApplycCertiFicateActivity extends BaseActivity implements View.OnClickListener, UserContract.UserView<GmcUserBackBean>, View.OnLongClickListener {

    private static long lastClickTime;
    private TextView certTypeView;
    private TextView certNameTextView;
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
    private String deviceId;
    private RelativeLayout departmentLayout;
    private EditText inputEditText;
    private TextView departmentLabel;
    private RelativeLayout emailRow;
    private EditText nameEditText;
    private ListPopupWindow templatePopup;
    private RelativeLayout certIdLayout;
    private RegistAdapter projectPicker;
    private String deviceName;
    private TextView nameLabel;
    private ArrayList<String> projectNames;
    private ApplyCertModel applyCertModel;
    private EditText certNoInput;
    private RelativeLayout backLayout;
    private String queryKeyword;
    private TextView hintTextView;
    private List<UserGmcTemplatesBean> templateList;
    private String deviceVersion;
    private TextView certTypeValueLabel;
    private ArrayList<String> attachmentPaths;
    private ImageView materialImageView1;
    private View popupAnchorView;
    private AppCertTemplateBean certRequest;
    private TextView emailLabel;
    private int certTypePosition;
    private TextView attachmentLabel;
    private RelativeLayout contentLayout;
    private ImageView materialImageView2;
    private RelativeLayout materialRow;
    private String deviceModel;
    private LinearLayout addressBox;
    private TextView certTypeValue;
    private String deviceCode;
    private ImageView materialImageView3;
    private String certificateNumber;
    private String loginName;
    private TextView attachmentNoteLabel;
    private String businessType;
    private String appCode;
    private TextView materialTitleText;
    private String applyCertType;
    private String appSecret;
    private ImageView materialImageView4;
    private String loginToken;
    private LinearLayout attachmentContainer;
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
    private TextView cardTypeValue;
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
    private String pendingAction;
    private RelativeLayout cityLayout;
    private LinearLayout materialContainer;
    private ImageView barPicture;
    private TextView unitNameTextView;
    private TextView districtText;
    private TextView barTitle;
    private TextView organizationLabel;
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
    private RelativeLayout certificateTypeLayout;
    private Button submitButton;
    private TextView machineCodeIdTextView;
    private RelativeLayout emptyLayout;
    private ImageView templateArrow;
    private TextView cardNumTextView;
    private RelativeLayout templateLayout;
    private DiallogView pictureDialog;
    private ScrollView contentScrollView;
    private TextView certificateTypeTitleLabel;
    private View selectedMaterialView;
    private Button nextButton;
    private RelativeLayout addressRow;
    private TextView materialCountTextView;
    private RelativeLayout topLayout;
    private TextView nameHint;
    private EditText unitNameInput;
    private RelativeLayout organizationLayout;
    private RelativeLayout unitNameLayout;
    private boolean applyCertLoaded = false;//判断证书是否加载
    private String areaCode = "";
    private boolean templateLoaded = false;
    private final String className = "ApplycCertiFicateActivity";
    private String cachedUsernameState = "";
    private String cachedCertIdValue = "";
    private String cachedCertIdState = "";
    private String cachedEmailValue = "";
    private String cachedEmailState = "";
    private String cardTypeCode = "";
    private String cardNum = "";
    private List<String> informationKeys = new ArrayList<>();

    // what == 1 时把结果交给 handleResult，其余消息交给 handleError
    @SuppressLint("HandlerLeak")
    public  Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            ApplycCertiFicateActivity.stopLoading(ApplycCertiFicateActivity.this);
            super.handleMessage(msg);
            if (msg.what == 1) {
                Logger2.info("ApplycCertiFicateActivity", "" + System.nanoTime());
                // For what == 1 the code expects msg.obj to be a CCITResultVo. Any other object
                // type makes this cast throw ClassCastException.
                CCITResultVo resultVo = (CCITResultVo)msg.obj;
                // The "systemTime" extra can be null if the sender did not put it into the message
                // data. It is passed on unchanged.
                String systemTime = msg.getData().getString("systemTime");
                ApplycCertiFicateActivity.handleResult(ApplycCertiFicateActivity.this, resultVo, systemTime);
                return;
            }
            // Every message whose what is not 1 takes this path, including what == 0 and unknown
            // codes.
            ApplycCertiFicateActivity.handleError(ApplycCertiFicateActivity.this);
        }
    };

    /**
     * These setters return the value they assign, so a caller can assign the field and use the
     * result in one expression.
     */
    public static String setCertificateNumber(ApplycCertiFicateActivity activity, String certificateNumber) {
        activity.certificateNumber = certificateNumber;
        return certificateNumber;
    }

    /**
     * reloadPage and loadPageAgain both call loadPage and nothing else.
     */
    public static void reloadPage(ApplycCertiFicateActivity activity) {
        activity.loadPage();
    }

    /**
     * This method requests READ_EXTERNAL_STORAGE. On success it opens UserMaterialActivity for the
     * material view that is currently selected. On denial it shows a dialog that points the user
     * to the system storage settings.
     */
    private void requestStoragePermission() {
        XXPermissions.with(this).permission(Manifest.permission.READ_EXTERNAL_STORAGE).request(new OnPermissionCallback() {
            @Override
            public void onDenied(List<String> deniedPermissions, boolean doNotAskAgain) {
                // doNotAskAgain decides which callback runs: onStorageDeniedForever or
                // onStorageDenied. The dialog text and the confirm behaviour are the same in both
                // branches.
                if (doNotAskAgain) {
                    new DiallogView(ApplycCertiFicateActivity.this,"请打开系统设置中“隐私->存储”，允许“速码签”访问您的存储权限", false, new DiallogView.DialogDiaListener() {
                        @Override
                        public void setOnClickListener(int i, String runVerification) {
                            onStorageDeniedForever(ApplycCertiFicateActivity.this);
                            // The permission explanation panel is hidden after any button press in
                            // the dialog, not only after confirm.
                            getScrollContainer(ApplycCertiFicateActivity.this).setVisibility(View.GONE);
                            // The comparison is written with runVerification first. If the dialog
                            // passes null as runVerification, this line throws
                            // NullPointerException.
                            if (runVerification.equals("confirm")) {
                                // Only the "confirm" button opens the system permission page, for
                                // the permissions that were denied.
                                XXPermissions.startPermissionActivity(ApplycCertiFicateActivity.this, deniedPermissions);
                            }
                        }

                    }).show();
                } else {
                    new DiallogView(ApplycCertiFicateActivity.this,"请打开系统设置中“隐私->存储”，允许“速码签”访问您的存储权限", false, new DiallogView.DialogDiaListener() {
                        @Override
                        public void setOnClickListener(int i, String runVerification) {
                            onStorageDenied(ApplycCertiFicateActivity.this);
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
                onStorageGranted(ApplycCertiFicateActivity.this);
                // The tip panel is hidden even when only some permissions were granted. The
                // material page opens only when allGranted is true.
                getScrollContainer(ApplycCertiFicateActivity.this).setVisibility(View.GONE);
                if (allGranted) {
                    Intent intent = new Intent(ApplycCertiFicateActivity.this, UserMaterialActivity.class);
                    // The "filename" extra tells UserMaterialActivity which material slot is being
                    // filled, "1" to "6" for iv_mater_1 to iv_mater_6. Any other selected view
                    // falls through to "7". selectedMaterialView must be set before this point, or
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
                    // Request code 140 marks a return from the material page. Request code 130
                    // marks a return from the gallery pick.
                    startActivityForResult(intent, 140);
                }

            }
        });
    }

    public static String setApplyCertType(ApplycCertiFicateActivity activity, String applyCertType) {
        activity.applyCertType = applyCertType;
        return applyCertType;
    }

    public static void loadPageAgain(ApplycCertiFicateActivity activity) {
        activity.loadPage();
    }

    public static TextView getNameView(ApplycCertiFicateActivity activity) {
        return activity.nameTextView;
    }

    public static void showDialog(ApplycCertiFicateActivity activity, Context context, String message, boolean isFinish) {
        activity.showMessageDialog(context, message, isFinish);
    }

    // 材料图片对话框：1 进入材料页面，2 从相册选择，3 关闭，4 清除当前图片
    private void showPictureDialog() {
        // The dialog is created once and reused on later calls. Its listener reads
        // selectedMaterialView each time it fires, not when the dialog is created, so each press
        // acts on the view selected at that moment.
        if (pictureDialog == null) {
            pictureDialog = new DiallogView(this, new DiallogView.DialogDiaListener() {
                @Override
                public void setOnClickListener(int pos, String verification) {
                    if (pos == 3) {
                        getPictureDialog(ApplycCertiFicateActivity.this).dismiss();
                    } else if (pos == 1) {
                        // Positions 1 and 2 both check storage permission first. If it is missing,
                        // they only show the explanation panel and rely on the show…PermissionTip
                        // helpers to trigger the request, so no activity is started on this press.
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
                            // The same request code 140 and slot mapping are used as in the
                            // permission-granted path, so onActivityResult handles both routes the
                            // same way.
                            startActivityForResult(intent, 140);
                        } else {
                            callPrepareTip(ApplycCertiFicateActivity.this);
                            getScrollContainer(ApplycCertiFicateActivity.this).setVisibility(View.VISIBLE);
                            getPermissionTextView(ApplycCertiFicateActivity.this).setText("允许App读取存储中的图片、文件等内容，主要用于帮助您设置电子印章图样认证等功能");
                            showMaterialPermissionTip(ApplycCertiFicateActivity.this);
                        }
                    } else if (pos == 2) {
                        if (XXPermissions.isGranted(ApplycCertiFicateActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            Intent intent = new Intent(Intent.ACTION_PICK, null);
                            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                            startActivityForResult(intent, 130);
                        } else {
                            resetPickPermissionTip(ApplycCertiFicateActivity.this);
                            getScrollContainer(ApplycCertiFicateActivity.this).setVisibility(View.VISIBLE);
                            getPermissionTextView(ApplycCertiFicateActivity.this).setText("允许App读取存储中的图片、文件等内容，主要用于帮助您设置电子印章图样等功能");
                            showPickPermissionTip(ApplycCertiFicateActivity.this);
                        }
                    } else if (pos == 4) {
                        if (getSelectedMaterialTagView(ApplycCertiFicateActivity.this).getId() == R.id.iv_mater_1) {
                            // Slot n is stored at index n-1, so iv_mater_1 corresponds to index 0
                            // and iv_mater_6 to index 5. The list must already hold at least six
                            // entries, or set() throws IndexOutOfBoundsException. Clearing stores
                            // null rather than removing the entry, so the other slots keep their
                            // indexes.
                            getSelectedPaths(ApplycCertiFicateActivity.this).set(0, null);
                            // After a clear, the image goes back to the ico_phone placeholder.
                            getMaterialImage1(ApplycCertiFicateActivity.this).setImageResource(R.mipmap.ico_phone);
                        } else if (getSelectedMaterialTagView(ApplycCertiFicateActivity.this).getId() == R.id.iv_mater_2) {
                            getSelectedPaths(ApplycCertiFicateActivity.this).set(1, null);
                            getMaterialImage2(ApplycCertiFicateActivity.this).setImageResource(R.mipmap.ico_phone);
                        } else if (getSelectedMaterialTagView(ApplycCertiFicateActivity.this).getId() == R.id.iv_mater_3) {
                            getSelectedPaths(ApplycCertiFicateActivity.this).set(2, null);
                            getMaterialImage3(ApplycCertiFicateActivity.this).setImageResource(R.mipmap.ico_phone);
                        } else if (getSelectedMaterialTagView(ApplycCertiFicateActivity.this).getId() == R.id.iv_mater_4) {
                            getSelectedPaths(ApplycCertiFicateActivity.this).set(3, null);
                            getMaterialImage4(ApplycCertiFicateActivity.this).setImageResource(R.mipmap.ico_phone);
                        } else if (getSelectedMaterialTagView(ApplycCertiFicateActivity.this).getId() == R.id.iv_mater_5) {
                            getSelectedPaths(ApplycCertiFicateActivity.this).set(4, null);
                            getMaterialImage5(ApplycCertiFicateActivity.this).setImageResource(R.mipmap.ico_phone);
                        } else if (getSelectedMaterialTagView(ApplycCertiFicateActivity.this).getId() == R.id.iv_mater_6) {
                            getSelectedPaths(ApplycCertiFicateActivity.this).set(5, null);
                            getMaterialImage6(ApplycCertiFicateActivity.this).setImageResource(R.mipmap.ico_phone);
                        } else {
                            // A view outside the six slots cannot be cleared, so an error message
                            // is shown instead and no path is changed.
                            showErrorMessage(ApplycCertiFicateActivity.this, "系统错误");
                        }
                    }
                }
            });
        }
        // show() is called on every invocation, including when the dialog already exists.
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
     * to showMessageDialog with the same arguments, so they behave identically.
     */
    public static void showMessage(ApplycCertiFicateActivity activity, Context context, String message, boolean isFinish) {
        activity.showMessageDialog(context, message, isFinish);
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
        return activity.certTypeValue;
    }

    public static void showTip(ApplycCertiFicateActivity activity, Context context, String message, boolean isFinish) {
        activity.showMessageDialog(context, message, isFinish);
    }

    /**
     * getDataList, getPickedList and getResultList all return the same dataList object, so a
     * change made through any one of them is seen through the others.
     */
    public static ArrayList getDataList(ApplycCertiFicateActivity activity) {
        return activity.dataList;
    }

    public static void showNotice(ApplycCertiFicateActivity activity, Context context, String message, boolean isFinish) {
        activity.showMessageDialog(context, message, isFinish);
    }

    public static String setCertTypeName(ApplycCertiFicateActivity activity, String certTypeName) {
        activity.certTypeName = certTypeName;
        return certTypeName;
    }

    public static void showAlert(ApplycCertiFicateActivity activity, Context context, String message, boolean isFinish) {
        activity.showMessageDialog(context, message, isFinish);
    }

    public static EditText getEmailEditText(ApplycCertiFicateActivity activity) {
        return activity.emailEditText;
    }

    public static void showHint(ApplycCertiFicateActivity activity, Context context, String message, boolean isFinish) {
        activity.showMessageDialog(context, message, isFinish);
    }

    public static TextView getMachineCodeView(ApplycCertiFicateActivity activity) {
        return activity.machineCodeIdTextView;
    }

    public static void showPrompt(ApplycCertiFicateActivity activity, Context context, String message, boolean isFinish) {
        activity.showMessageDialog(context, message, isFinish);
    }

    public static EditText getOrganizationCodeInput(ApplycCertiFicateActivity activity) {
        return activity.organizationCodeInput;
    }

    public static DiallogView getPictureDialog(ApplycCertiFicateActivity activity) {
        return activity.pictureDialog;
    }

    public static ArrayList getPickedList(ApplycCertiFicateActivity activity) {
        return activity.dataList;
    }

    public static View getSelectedMaterialTagView(ApplycCertiFicateActivity activity) {
        return activity.selectedMaterialView;
    }

    public static void callRefreshViews(ApplycCertiFicateActivity activity) {
        activity.refreshViews();
    }

    public static ArrayList getResultList(ApplycCertiFicateActivity activity) {
        return activity.dataList;
    }

    public static void callPrepareTip(ApplycCertiFicateActivity activity) {
        activity.prepareTip();
    }

    /**
     * This returns the scroll view that holds the permission explanation text shown above the
     * system prompt.
     */
    public static ScrollView getScrollContainer(ApplycCertiFicateActivity activity) {
        return activity.permissionTipScrollView;
    }

}
