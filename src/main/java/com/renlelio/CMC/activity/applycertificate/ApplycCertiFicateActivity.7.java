package com.renlelio.CMC.activity.applycertificate;

import a.a.a.o.k.i;
import a.a.a.o.m.c.w;
import a.a.a.s.g_2;
import app.user.contract.UserContract;
import app.user.presenter.UserPresenterImpl;
import app.util.Logger2;
import app.util.common.FileUtil;
import app.util.common.StringUtils;
import app.net.tls.NetConfig;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import com.renlelio.CMC.R;
import com.renlelio.CMC.activity.baseActivityMvp.bean.AppCertTemplateBean;
import com.renlelio.CMC.activity.baseActivityMvp.bean.GmcUserBackBean;
import com.renlelio.CMC.activity.baseActivityMvp.bean.GmcUserBean;
import com.renlelio.CMC.activity.baseActivityMvp.bean.UserGmcTemplatesBean;
import com.renlelio.CMC.activity.usermaterial.FileEntity;
import com.renlelio.CMC.base.BaseActivity;
import com.renlelio.CMC.utils.View.DiallogView;
import com.renlelio.mshield.hsof.entity.CCITResultVo;
import com.renlelio.mshield.sof.utils.SystenUtil;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class ApplycCertiFicateActivity extends BaseActivity implements View.OnClickListener, UserContract.UserView<GmcUserBackBean>, View.OnLongClickListener {
    private int certType;
    private UserPresenterImpl certPresenter;
    private GmcUserBean userBean;
    private int templateId;
    private String loginName;
    private String certType2;
    private List<UserGmcTemplatesBean> templateList;
    private String cardType;
    private ArrayList<String> attachmentPaths;
    private ImageView materialImageView1;
    private AppCertTemplateBean certRequest;
    private TextView titleText;
    private String cardNum;
    private ImageView topLeftImage;
    private EditText cardNumInput;
    private Button submitButton;
    private ScrollView scrollView;
    private View clickedMaterialView;
    private RelativeLayout areaLayout;
    private TextView hintText;
    private RelativeLayout emptyLayout;
    private TextView detailText;
    private EditText cardEdit;
    private RelativeLayout contentLayout;
    private RelativeLayout bottomLayout;
    private boolean applyCertLoaded = false;
    private String cachedEmailState;
    private String cachedEmailValue;
    private String cachedCertIdState;

    public static List getTemplateList(ApplycCertiFicateActivity activity) {
        return activity.templateList;
    }

    public static ArrayList getDataList(ApplycCertiFicateActivity activity) {
        return activity.dataList;
    }

    public static EditText getCardNumInput(ApplycCertiFicateActivity activity) {
        return activity.cardNumInput;
    }

    public static void callShowLoading(ApplycCertiFicateActivity activity, Context context) {
        activity.showLoading(context);
    }

    /**
     * Continues the certificate application once the key pair and CSR request returns. On a
     * nonzero result code, or when certType2 contains neither "1" nor "2", the loading indicator
     * is hidden and the result message is shown, so no request is sent.
     */
    private void submitCertRequest(CCITResultVo ccitResultVo, String systemTime) {
        if (ccitResultVo.getResultCode() == 0) {
            certRequest.setContainerName(systemTime);
            certRequest.setTemplateId(templateId);
            // A value containing both digits is treated as nature "1", because the "1" check runs
            // first.
            if (certType2.contains("1")) {
                certRequest.setCertNature("1");
            } else if (certType2.contains("2")) {
                certRequest.setCertNature("2");
            } else {
                hideLoading();
                showTipDialog(this, ccitResultVo.getResultMsg(), false);
                return;
            }
            certRequest.setCountry("CN");
            String imei = SystenUtil.getIMEI(this);
            certRequest.setTerminalId(imei);
            certRequest.setBusinessId(0);
            certRequest.setPkcs10(ccitResultVo.getCsr());
            // Every field of certRequest has to be filled in before this call, because
            // setPresenter sends the request right away when certType is 11.
            setPresenter(certPresenter);
        } else {
            hideLoading();
            showTipDialog(this, ccitResultVo.getResultMsg(), false);
        }
    }

    public static int setTemplateId(ApplycCertiFicateActivity activity, int id) {
        activity.templateId = id;
        return id;
    }

    public static void callRefreshPage(ApplycCertiFicateActivity activity) {
        activity.refreshPage();
    }

    /**
     * Asks for storage read permission before opening the image picker. On denial, a dialog points
     * the user to the system settings; when the denial is permanent, a different hook runs first.
     * In both cases the tip scroll view is hidden before the settings page is opened on "confirm".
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
                            ApplycCertiFicateActivity.onStoragePermanentlyDenied(ApplycCertiFicateActivity.this);
                            ApplycCertiFicateActivity.getTipScrollView(ApplycCertiFicateActivity.this).setVisibility(View.GONE);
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
                            ApplycCertiFicateActivity.onStorageDenied(ApplycCertiFicateActivity.this);
                            ApplycCertiFicateActivity.getTipScrollView(ApplycCertiFicateActivity.this).setVisibility(View.GONE);
                            if (verification.equals("confirm")) {
                                XXPermissions.startPermissionActivity(ApplycCertiFicateActivity.this, permissions);
                            }
                        }
                    }).show();
                }
            }

            @Override
            public void onGranted(List<String> permissions, boolean all) {
                ApplycCertiFicateActivity.onStorageGranted(ApplycCertiFicateActivity.this);
                ApplycCertiFicateActivity.getTipScrollView(ApplycCertiFicateActivity.this).setVisibility(View.GONE);
                // The picker opens only when every requested permission was granted. A partial
                // grant just hides the tip.
                if (all) {
                    Intent intent = new Intent("android.intent.action.PICK", null);
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    // Request code 130 marks an image pick, and onActivityResult handles it by
                    // that code.
                    ApplycCertiFicateActivity.this.startActivityForResult(intent, 130);
                }
            }
        });
    }

    @Override
    public void setPresenter(UserContract.UserPresenter presenter) {
        // certType chooses the presenter call: 5 loads data, 11 applies for a certificate with the
        // attachments, and any other value submits userBean. A loading indicator is shown on every
        // path, so the view callbacks are expected to hide it.
        if (certType == 5) {
            showLoading(this);
            presenter.request(certType, this, 0);
        } else if (certType == 11) {
            showLoading(this);
            // An empty or null cardNum leaves whatever card number certRequest already holds.
            if (cardNum != null && !cardNum.equals("")) {
                certRequest.setCardNum(cardNum);
            }
            // Review is forced only when NetConfig.retryCount is exactly 2. Any other count,
            // including higher ones, sends "0".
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
        // The presenter is registered and attached after the request has been started, so the
        // request call itself does not depend on the view being attached.
        addPresenter(presenter);
        presenter.attachView(this);
    }

    // to save the bitmap to local file 
    public File saveBitmapToFile(Bitmap bitmap, String fileName) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 50;
        bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);

        File outputFile = null;
        String filePath = getFilesDir().getParent();
        outputFile = new File(filePath + "/pic/" + fileName + "temp.jpg");

        File outputDir = new File(filePath + "/pic");

        try {
            FileUtil.ensureDirectory(outputDir);
            outputFile.createNewFile();
            FileOutputStream fos = new FileOutputStream(outputFile);
            InputStream is = new ByteArrayInputStream(baos.toByteArray());
            int x = 0;
            // The data is copied in chunks of 100 KB (1024 * 100 bytes).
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
        super.onActivityResult(requestCode, resultCode, data);
        // Code 130 returns a gallery image and code 140 returns a file list. In both cases the
        // result goes into the attachment slot that matches the clicked material view, iv_mater_1
        // through iv_mater_6, which map to indexes 0 to 5. attachmentPaths therefore needs at
        // least six entries, because set() does not grow the list.
        if (requestCode == 130 && resultCode == Activity.RESULT_OK) {
            if (data != null) {  
                File file = getFileFromUri(data.getData(), this);
                // The image is decoded with bounds of 1000 by 1200. A null result means the image
                // could not be read, and the user is shown a toast.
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
                        // The clicked view is not one of the six slots, so the method returns
                        // before loading any preview.
                        showToast("系统错误");
                        return;
                    }
                    g_2 options = g_2.c(new w(5)).d().H0(R.mipmap.ico_lb).q().o(i.b).V0(true);
                    a.a.a.d_2.G(this).i(bitmap).b(options).A((ImageView) clickedMaterialView);
                } else {
                    showToast("获取文件图片失败");
                }
            } else {
                showToast("获取文件图片失败");
            }
        } else if (requestCode == 140 && resultCode == Activity.RESULT_OK) {
            // Unlike the image branch, data is not null-checked here before it is read.
            ArrayList<FileEntity> fileList = data.getParcelableArrayListExtra("file");
            if (fileList != null && fileList.size() > 0) {
                // Only the first selected file is used. Its slot preview is replaced with a
                // generic PDF icon instead of the file's content.
                if (clickedMaterialView.getId() == R.id.iv_mater_1) {
                    attachmentPaths.set(0, fileList.get(0).getPath());
                    Drawable drawable = materialImageView1.getDrawable().getCurrent();
                    Drawable.ConstantState constantState = drawable.getConstantState();
                    Drawable defaultDrawable = this.getResources().getDrawable(R.mipmap.ico_phone);
                    Drawable.ConstantState defaultState = defaultDrawable.getConstantState();
                } else if (clickedMaterialView.getId() == R.id.iv_mater_2) {
                    attachmentPaths.set(1, fileList.get(0).getPath());
                } else if (clickedMaterialView.getId() == R.id.iv_mater_3) {
                    attachmentPaths.set(2, fileList.get(0).getPath());
                } else if (clickedMaterialView.getId() == R.id.iv_mater_4) {
                    attachmentPaths.set(3, fileList.get(0).getPath());
                } else if (clickedMaterialView.getId() == R.id.iv_mater_5) {
                    attachmentPaths.set(4, fileList.get(0).getPath());
                } else if (clickedMaterialView.getId() == R.id.iv_mater_6) {
                    attachmentPaths.set(5, fileList.get(0).getPath());
                } else {
                    showToast("系统错误");
                    return;
                }
                g_2 options = g_2.c(new w(5)).d().o(i.b).V0(true);
                a.a.a.d_2.G(this).m(R.mipmap.file_picker_pdf).b(options).A((ImageView) clickedMaterialView);
            } else {
                Logger2.info("getParcelableArrayListExtra", "没有选择");
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The first back press after a certificate load hides the form and shows the empty layout
        // instead of leaving the screen. Only a later back press closes the activity.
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
}
