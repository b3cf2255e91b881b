package com.renlelio.CMC.activity.applycertificate;

import app.user.contract.UserContract;
import app.user.presenter.UserPresenterImpl;
import app.util.Logger2;
import app.util.common.StringUtils;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.renlelio.CMC.R;
import com.renlelio.CMC.activity.baseActivityMvp.bean.GmcUserBackBean;
import com.renlelio.CMC.base.BaseActivity;
import java.util.ArrayList;

public class ApplycCertiFicateActivity extends BaseActivity implements View.OnClickListener, UserContract.UserView<GmcUserBackBean>, View.OnLongClickListener {

    private TextView ppIncorporationLabel;
    private TextView organizationLabel;
    private int selectMode;
    private TextView ppIncorporationValue;
    private EditText organizationInput;
    private UserPresenterImpl certPresenter;
    private ImageView ppIncorporationChoose;
    private RelativeLayout organizationRow;
    private RelativeLayout ppIncorporationRow;
    private RelativeLayout certificateTypeTitleRow;
    private TextView extensionFieldLabel;
    private RelativeLayout ouRow;
    private EditText extensionFieldInput;
    private TextView emailLabel;
    private String loginName;
    private RelativeLayout extensionFieldRow;
    private EditText emailInput;
    private TextView extensionField1Label;
    private RelativeLayout emailRow;
    private EditText extensionField1Input;
    private RelativeLayout extensionField1Row;
    private String certificateKind;
    private TextView extensionField2Label;
    private EditText extensionField2Input;
    private RelativeLayout extensionField2Row;
    private TextView attachmentLabel;
    private String pendingText;
    private TextView contextText;
    private ArrayList<String> attachmentPaths;
    private ImageView material1Image;
    private View registerDivider;
    private TextView material1Text;
    private int materialIndex;
    private TextView material2Text;
    private RelativeLayout personalRow;
    private ImageView material2Image;
    private RelativeLayout enterpriseRow;
    private LinearLayout materInvoiceDetailsLayout;
    private TextView yearOrInstructionsText;
    private ImageView material3Image;
    private TextView material3Text;
    private TextView material4Text;
    private ImageView material4Image;
    private LinearLayout materInvoiceDetailLayout;
    private ImageView material5Image;
    private EditText departmentInput;
    private TextView material5Text;
    private EditText organizationCodeInput;
    private TextView material6Text;
    private TextView usernameLabel;
    private ImageView material6Image;
    private RelativeLayout usernameRow;
    private LinearLayout materOtherLayout;
    private TextView certTypeIdLabel;
    private TextView certificateTypeText;
    private ImageView certTypeChoose;
    private TextView enterpriseValueText;
    private TextView overlayMask;
    private RelativeLayout certTypeIdRow;
    private ImageView enterpriseTypeIcon;
    private ScrollView overlayScrollView;
    private TextView certIdLabel;
    private TextView personalValueText;
    private TextView ouContentText;
    private EditText certIdInput;
    private ImageView personalTypeIcon;
    private RelativeLayout certIdRow;
    private LinearLayout certificateTypeLayout;
    private ImageView barIcon;
    private TextView locationCertificateLabel;
    private TextView certificateTypeTitleText;
    private TextView barTitle;
    private TextView locationCertificateValue;
    private ImageView ouChoose;
    private ImageView barPicture;
    private ImageView locationCertificateIcon;
    private EditText ouSearchInput;
    private RelativeLayout barLayout;
    private RelativeLayout locationCertificateRow;
    private ImageView ouSearchChoose;
    private TextView unitLabel;
    private TextView ouSearchChooseText;
    private EditText usernameInput;
    private EditText unitInput;
    private LinearLayout fixedNumberYearLayout;
    private TextView certTypeText;
    private ImageView unitIcon;
    private RelativeLayout enterpriseValueButton;
    private RelativeLayout unitRow;
    private RelativeLayout personalValueButton;
    private TextView ouText;
    private TextView companyTypeLabel;
    private RelativeLayout enterpriseValueLayout;
    private Button applyButton;
    private TextView companyTypeText;
    private RelativeLayout personalValueLayout;
    private ImageView companyTypeChoose;
    private TextView registerTitle;
    private RelativeLayout companyTypeRow;
    private ScrollView applyScrollView;
    private TextView organizationCodeLabel;
    private Button nextStepButton;
    private RelativeLayout organizationCodeRow;
    private TextView organizationCodeNumberLabel;
    private RelativeLayout applyLayout;
    private TextView departmentLabel;
    private EditText organizationCodeNumberInput;
    private RelativeLayout departmentRow;
    private RelativeLayout organizationCodeNumberRow;
    private String currentValue = "";
    private String usernameText;
    private String usernameFlag;
    private String certIdText;
    private String certIdFlag;
    private String emailText;
    private String emailFlag;

    private void initView() {
        barIcon = findViewById(R.id.iv_bar_icon);
        barIcon.setOnClickListener(this);
        barTitle = findViewById(R.id.tv_bar_title);
        barPicture = findViewById(R.id.iv_bar_picture);
        barLayout = findViewById(R.id.rl_bar);
        ouContentText = findViewById(R.id.tv_register_oucontent);
        ouContentText.setVisibility(View.GONE);
        usernameInput = findViewById(R.id.et_register_username);
        certTypeText = findViewById(R.id.tv_register_certsype);
        certTypeText.setOnClickListener(this);
        ouText = findViewById(R.id.tv_register_ou);
        applyButton = findViewById(R.id.bt_applycertificate);
        applyButton.setOnClickListener(this);
        applyScrollView = findViewById(R.id.sv_appCertiFicate);
        nextStepButton = findViewById(R.id.bt_applycertificate_nextstep);
        nextStepButton.setOnClickListener(this);
        applyLayout = findViewById(R.id.rl_appCertiFicate);
        barIcon.setImageResource(R.mipmap.ico_arrow_hd);
        barTitle.setText("证书申请");
        barTitle.setTextColor(getResources().getColor(R.color.black));
        barPicture.setVisibility(View.GONE);
        applyScrollView.setVisibility(View.GONE);
        applyButton.setVisibility(View.GONE);
        applyLayout.setVisibility(View.VISIBLE);
        certPresenter = new UserPresenterImpl();
        departmentInput = findViewById(R.id.et_register_department);
        organizationCodeInput = findViewById(R.id.et_register_organizationCode);
        loginName = getIntent().getStringExtra("GMCusername");
        usernameLabel = findViewById(R.id.tv_register_usernameid);
        usernameRow = findViewById(R.id.rl_register_usernameid);
        personalRow = findViewById(R.id.rl_register_personal);
        enterpriseRow = findViewById(R.id.rl_register_enterprise);
        certTypeIdLabel = findViewById(R.id.tv_register_certsypeid);
        certTypeChoose = findViewById(R.id.iv_register_certsypechoose);
        certTypeChoose.setOnClickListener(this);
        certTypeIdRow = findViewById(R.id.rl_register_certsypeid);
        certIdLabel = findViewById(R.id.tv_register_cerid);
        certIdInput = findViewById(R.id.ed_register_ceridcode);
        certIdRow = findViewById(R.id.rl_register_cerid);
        locationCertificateLabel = findViewById(R.id.tv_register_LocationCertificate);
        locationCertificateValue = findViewById(R.id.ed_register_LocationCertificate);
        locationCertificateValue.setOnClickListener(this);
        locationCertificateIcon = findViewById(R.id.iv_register_LocationCertificate);
        locationCertificateIcon.setOnClickListener(this);
        locationCertificateRow = findViewById(R.id.rl_register_LocationCertificate);
        unitLabel = findViewById(R.id.tv_register_unitid);
        unitInput = findViewById(R.id.ed_register_unit);
        unitRow = findViewById(R.id.rl_register_unitid);
        companyTypeLabel = findViewById(R.id.tv_register_typecompanyid);
        companyTypeText = findViewById(R.id.tv_register_typecompanyidtype);
        companyTypeText.setOnClickListener(this);
        companyTypeChoose = findViewById(R.id.iv_register_typecompanyid);
        companyTypeChoose.setOnClickListener(this);
        companyTypeRow = findViewById(R.id.rl_register_typecompanyid);
        organizationCodeLabel = findViewById(R.id.tv_register_organizationCode);
        organizationCodeRow = findViewById(R.id.rl_register_organizationCode);
        departmentLabel = findViewById(R.id.tv_register_department);
        departmentRow = findViewById(R.id.rl_register_department);
        ppIncorporationLabel = findViewById(R.id.tv_register_ppincorporationid);
        ppIncorporationValue = findViewById(R.id.tv_register_ppincorporation);
        ppIncorporationValue.setOnClickListener(this);
        ppIncorporationChoose = findViewById(R.id.iv_register_ppincorporation);
        ppIncorporationChoose.setOnClickListener(this);
        ppIncorporationRow = findViewById(R.id.rl_register_ppincorporation);
        extensionFieldLabel = findViewById(R.id.tv_register_extensionfield);
        extensionFieldInput = findViewById(R.id.ed_register_extensionfield);
        extensionFieldRow = findViewById(R.id.rl_register_extensionfield);
        extensionField1Label = findViewById(R.id.tv_register_extensionfield1);
        extensionField1Input = findViewById(R.id.ed_register_extensionfield1);
        extensionField1Row = findViewById(R.id.rl_register_extensionfield1);
        extensionField2Label = findViewById(R.id.tv_register_extensionfield2);
        extensionField2Input = findViewById(R.id.ed_register_extensionfield2);
        extensionField2Row = findViewById(R.id.rl_register_extensionfield2);
        attachmentLabel = findViewById(R.id.tv_register_attachment);
        contextText = findViewById(R.id.tv_register_context);
        material1Image = findViewById(R.id.iv_mater_1);
        material1Image.setOnClickListener(this);
        material1Image.setOnLongClickListener(this);
        material1Text = findViewById(R.id.tv_mater_1);
        material2Text = findViewById(R.id.tv_mater_2);
        material2Image = findViewById(R.id.iv_mater_2);
        material2Image.setOnClickListener(this);
        material2Image.setOnLongClickListener(this);
        materInvoiceDetailsLayout = findViewById(R.id.ll_mater_invoicedetails);
        material3Image = findViewById(R.id.iv_mater_3);
        material3Image.setOnClickListener(this);
        material3Image.setOnLongClickListener(this);
        material3Text = findViewById(R.id.tv_mater_3);
        material4Text = findViewById(R.id.tv_mater_4);
        material4Image = findViewById(R.id.iv_mater_4);
        material4Image.setOnClickListener(this);
        material4Image.setOnLongClickListener(this);
        materInvoiceDetailLayout = findViewById(R.id.ll_mater_invoicedetai);
        material5Image = findViewById(R.id.iv_mater_5);
        material5Image.setOnClickListener(this);
        material5Image.setOnLongClickListener(this);
        material5Text = findViewById(R.id.tv_mater_5);
        material6Text = findViewById(R.id.tv_mater_6);
        material6Image = findViewById(R.id.iv_mater_6);
        material6Image.setOnClickListener(this);
        material6Image.setOnLongClickListener(this);
        materOtherLayout = findViewById(R.id.ll_mater_other);
        certificateTypeText = findViewById(R.id.tv_register_certificatetype);
        enterpriseValueText = findViewById(R.id.tv_apply_enterprisevalue);
        enterpriseTypeIcon = findViewById(R.id.iv_apply_enterprisetype);
        personalValueText = findViewById(R.id.tv_apply_personalvalue);
        personalTypeIcon = findViewById(R.id.iv_apply_personaltype);
        certificateTypeLayout = findViewById(R.id.ll_register_certificatetype);
        certificateTypeTitleText = findViewById(R.id.tv_register_certificatetypetitle);
        certificateTypeTitleText.setOnClickListener(this);
        ouChoose = findViewById(R.id.iv_register_ouchoose);
        ouChoose.setOnClickListener(this);
        ouSearchInput = findViewById(R.id.ed_register_ouretrieve);
        ouSearchChoose = findViewById(R.id.iv_register_ouretrievechoose);
        ouSearchChoose.setOnClickListener(this);
        ouSearchChooseText = findViewById(R.id.tv_register_ouretrievechoose);
        yearOrInstructionsText = findViewById(R.id.tv_applyyearorinstructions);
        yearOrInstructionsText.setOnClickListener(this);
        fixedNumberYearLayout = findViewById(R.id.ll_register_fixednumberyear);
        enterpriseValueButton = findViewById(R.id.rl_apply_enterprisevalue);
        enterpriseValueButton.setOnClickListener(this);
        personalValueButton = findViewById(R.id.rl_apply_personalvalue);
        personalValueButton.setOnClickListener(this);
        enterpriseValueLayout = findViewById(R.id.rl_apply_enterprisevalue);
        personalValueLayout = findViewById(R.id.rl_apply_personalvalue);
        ouText = findViewById(R.id.tv_register_ou);
        registerTitle = findViewById(R.id.rl_register_titleid);
        registerDivider = findViewById(R.id.view_register);
        certificateKind = "2";
        materialIndex = 0;
        // one empty slot per material image
        attachmentPaths = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            attachmentPaths.add(null);
        }
        organizationCodeNumberLabel = findViewById(R.id.tv_register_organizationCodecode);
        organizationCodeNumberInput = findViewById(R.id.et_register_organizationCodecode);
        organizationCodeNumberRow = findViewById(R.id.rl_register_organizationCodecode);
        organizationLabel = findViewById(R.id.tv_register_organization);
        organizationInput = findViewById(R.id.et_register_organization);
        organizationRow = findViewById(R.id.rl_register_organization);
        certificateTypeTitleRow = findViewById(R.id.rl_register_certificatetypetitle);
        certificateTypeTitleRow.setOnClickListener(this);
        ouRow = findViewById(R.id.rl_register_ou);
        emailLabel = findViewById(R.id.tv_register_email);
        emailInput = findViewById(R.id.ed_register_email);
        emailRow = findViewById(R.id.rl_register_email);
        overlayMask = findViewById(R.id.tv_mengceng);
        overlayScrollView = findViewById(R.id.sv_mengceng);
        overlayMask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApplycCertiFicateActivity.accessHideOverlay(ApplycCertiFicateActivity.this);
                ApplycCertiFicateActivity.accessOverlayScrollView(ApplycCertiFicateActivity.this).setVisibility(View.GONE);
            }
        });
        organizationInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString().trim();
                String other = ApplycCertiFicateActivity.accessOrganizationPeerInput(ApplycCertiFicateActivity.this).getText().toString().trim();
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
        unitInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString().trim();
                String other = ApplycCertiFicateActivity.accessUnitPeerInput(ApplycCertiFicateActivity.this).getText().toString().trim();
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
        ouSearchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (ApplycCertiFicateActivity.accessOuSelected(ApplycCertiFicateActivity.this)) {
                    ApplycCertiFicateActivity.accessSetOuSelected(ApplycCertiFicateActivity.this, false);
                    return;
                }
                ApplycCertiFicateActivity.accessSetOuKeyword(ApplycCertiFicateActivity.this, s.toString().trim());
                if (ApplycCertiFicateActivity.accessOuKeyword(ApplycCertiFicateActivity.this) != null
                        && !ApplycCertiFicateActivity.accessOuKeyword(ApplycCertiFicateActivity.this).equals("")) {
                    ApplycCertiFicateActivity.accessSearchOu(ApplycCertiFicateActivity.this);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
        });
        usernameText = "";
        usernameFlag = "";
        usernameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                if (ApplycCertiFicateActivity.accessUsernameFlag(ApplycCertiFicateActivity.this).equals("1")) {
                    ApplycCertiFicateActivity.accessSetUsernameFlag(ApplycCertiFicateActivity.this, "2");
                    if (StringUtils.isEmpty(text)) {
                        ApplycCertiFicateActivity.accessSetUsernameFlag(ApplycCertiFicateActivity.this, "");
                    }
                    return;
                }
                if (ApplycCertiFicateActivity.accessUsernameFlag(ApplycCertiFicateActivity.this).equals("2")) {
                    ApplycCertiFicateActivity.accessSetUsernameFlag(ApplycCertiFicateActivity.this, "");
                    ApplycCertiFicateActivity.accessUsernameInput(ApplycCertiFicateActivity.this).setText("");
                    return;
                }
                if (StringUtils.isEmpty(text)) {
                    ApplycCertiFicateActivity.accessSetUsernameText(ApplycCertiFicateActivity.this, "");
                } else {
                    ApplycCertiFicateActivity.accessSetUsernameText(ApplycCertiFicateActivity.this, text);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
        });
        certIdText = "";
        certIdFlag = "";
        certIdInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                if (ApplycCertiFicateActivity.accessCertIdFlag(ApplycCertiFicateActivity.this).equals("1")) {
                    ApplycCertiFicateActivity.accessSetCertIdFlag(ApplycCertiFicateActivity.this, "2");
                    if (StringUtils.isEmpty(text)) {
                        ApplycCertiFicateActivity.accessSetCertIdFlag(ApplycCertiFicateActivity.this, "");
                    }
                    return;
                }
                if (ApplycCertiFicateActivity.accessCertIdFlag(ApplycCertiFicateActivity.this).equals("2")) {
                    ApplycCertiFicateActivity.accessSetCertIdFlag(ApplycCertiFicateActivity.this, "");
                    ApplycCertiFicateActivity.accessCertIdInput(ApplycCertiFicateActivity.this).setText("");
                    return;
                }
                if (StringUtils.isEmpty(text)) {
                    ApplycCertiFicateActivity.accessSetCertIdText(ApplycCertiFicateActivity.this, "");
                } else {
                    ApplycCertiFicateActivity.accessSetCertIdText(ApplycCertiFicateActivity.this, text);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
        });
        emailText = "";
        emailFlag = "";
        emailInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                if (ApplycCertiFicateActivity.accessEmailFlag(ApplycCertiFicateActivity.this).equals("1")) {
                    ApplycCertiFicateActivity.accessSetEmailFlag(ApplycCertiFicateActivity.this, "2");
                    if (StringUtils.isEmpty(text)) {
                        ApplycCertiFicateActivity.accessSetEmailFlag(ApplycCertiFicateActivity.this, "");
                    }
                    return;
                }
                if (ApplycCertiFicateActivity.accessEmailFlag(ApplycCertiFicateActivity.this).equals("2")) {
                    ApplycCertiFicateActivity.accessSetEmailFlag(ApplycCertiFicateActivity.this, "");
                    ApplycCertiFicateActivity.accessEmailInput(ApplycCertiFicateActivity.this).setText("");
                    return;
                }
                if (StringUtils.isEmpty(text)) {
                    ApplycCertiFicateActivity.accessSetEmailText(ApplycCertiFicateActivity.this, "");
                } else {
                    ApplycCertiFicateActivity.accessSetEmailText(ApplycCertiFicateActivity.this, text);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
        });
        selectMode = 5;
        if (certPresenter == null) {
            certPresenter = new UserPresenterImpl();
        }
        currentValue = "";
        setPresenter(certPresenter);
    }
}
