package com.renlelio.CMC.activity.applycertificate;
import app.user.contract.UserContract;
import app.user.presenter.UserPresenterImpl;
import app.util.Logger2;
import app.net.tls.NetConfig;
import app.util.common.StringUtils;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.renlelio.CMC.R;
import com.renlelio.CMC.activity.appsetup.UserModifyInformationActivity;
import com.renlelio.CMC.activity.baseActivityMvp.bean.GmcUserBackBean;
import com.renlelio.CMC.activity.baseActivityMvp.bean.GmcUserBean;
import com.renlelio.CMC.base.BaseActivity;
import com.renlelio.CMC.utils.View.DiallogView;
import java.util.ArrayList;

/**
 * Activity for applying a new certificate.
 */
public class ApplycCertiFicateActivity extends BaseActivity
        implements View.OnClickListener,
                   UserContract.UserView<GmcUserBackBean>, View.OnLongClickListener {

    // Time of the last accepted click (ms)
    private static long lastClickTimerDivider;
    /**
     * Request code read by the presenter callbacks. It is set to 5, 10 or 35 before each call.
     */
    private int certType;
    private UserPresenterImpl certPresenter;
    private GmcUserBean userBean;
    private int templateId;
    private EditText unitEditText;
    private String loginName;
    private RelativeLayout applyPeriodContainer;
    private TextView applyPeriodLabel;
    private EditText departmentNameEditText;
    private String certType2;
    private TextView companyNameTextView;
    private ArrayList<String> projectNames;
    private EditText unitCertNoInput;
    private RelativeLayout certTypeTitleLayout;
    private String queryKeyword;
    private TextView materialNameTextView;
    private TextView certTypeView;
    private ImageView materialImageView1;
    private TextView retrieveTitleTextView;
    private int validityPeriod;
    private TextView applyingSystemTitleTextView;
    private ImageView materialImageView2;
    private LinearLayout contentLayout;
    private String loginToken;
    private TextView addressValueView;
    private String appCode;
    private String appSecret;
    private ImageView materialImageView4;
    private LinearLayout departmentNameLayout;
    private ImageView materialImageView5;
    private TextView entProvinceValue;
    private EditText certNoInput;
    private TextView enterpriseValueTextView;
    private ImageView materialImageView6;
    private LinearLayout applyCertContainer;
    private TextView personalValueTextView;
    private TextView attachmentLabel;
    private ImageView enterpriseCheck;
    private TextView attachmentNoteLabel;
    private ImageView applyingSystemValueRightArrow;
    private LinearLayout departmentNameBox;
    private ImageView barIcon;
    private TextView materialNameLabel;
    private ImageView materialImageView9;
    private EditText extraInput;
    private ImageView materialImageView10;
    private TextView retrieveContent;
    private LinearLayout entAddressBox;
    private RelativeLayout materialLayout;
    private RelativeLayout materialLayout6;
    private RelativeLayout addressBox;
    private Button submitButton;
    private RelativeLayout certTypeLayout;
    private TextView applyDepartmentLabel;
    private DiallogView dialog;
    private ScrollView scrollView;
    private View clickedMaterialView;
    private TextView postcodeText;
    private RelativeLayout emptyLayout;
    // While set, the bar icon hides the form instead of leaving
    private boolean applyCertLoaded = false;
    /**
     * Marks which action started a pending request. "choose" means the project list was asked for
     * by the chooser.
     */
    private String clicked = "";
    private String businessType;
    @SuppressLint("HandlerLeak")
    public Handler handler;

    @Override
    public void onClick(final View v) {
        // Debounce repeated clicks
        if (0L == lastClickTimerDivider) {
            lastClickTimerDivider = System.currentTimeMillis();
        } else {
            long currentTimeMillis = System.currentTimeMillis();
            // Clicks less than 500 ms after the last accepted one are dropped. The timestamp is
            // static, so the window is shared by every instance of this screen and survives
            // recreation.
            if (500L > currentTimeMillis - lastClickTimerDivider) {
                return;
            }
            // The time is updated only for accepted clicks, so a rapid series is measured from the
            // last click that went through.
            lastClickTimerDivider = currentTimeMillis;
        }

        switch (v.getId()) {
            case R.id.bt_applycertificate:
                this.checkInput(this);
                // The message is sent whatever checkInput found, so the handler runs after every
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

                // Checks run in order: project, then certificate type, then period. Only the first
                // missing field is reported.
                if (templateId == 0) {
                    showMessage("请选择项目");
                    return;
                } else if (certType2 == null || certType2.equals("")) {
                    showMessage("请选择证书类型");
                    return;
                } else if (validityPeriod == 0) {
                    showMessage("请选择申请时限");
                    return;
                } else {
                    // When appCode is "1" and retryCount is 0 or 1, the nonce is cleared and the
                    // profile screen is opened with business type "SQ". There is no return here,
                    // so control falls through and the template, type and login name are still set
                    // and the presenter is still attached.
                    if (appCode.equals("1") && (NetConfig.retryCount == 0 || NetConfig.retryCount == 1)) {
                        NetConfig.nonce = "";
                        Intent intent = new Intent(ApplycCertiFicateActivity.this, UserModifyInformationActivity.class);
                        intent.putExtra("GMCusername", loginName);
                        intent.putExtra("type", "applyccert");
                        this.businessType = "SQ";   // Business type: apply
                        intent.putExtra("ywtype", businessType);
                        startActivity(intent);
                    } else if (appCode.equals("1") && (NetConfig.retryCount == 0 || NetConfig.retryCount == 1)) {
                        NetConfig.nonce = "";
                        certType = 35;
                        if (this.certPresenter == null) {
                            this.certPresenter = new UserPresenterImpl();
                        }
                        this.userBean = new GmcUserBean();
                        this.userBean.setLoginName(this.loginName);
                        setPresenter(this.certPresenter);
                        return;
                    }

                    // These three values are set only after all three checks have passed. The
                    // presenter is attached last, once the bean is filled.
                    this.userBean.setTemplateId(templateId);
                    this.userBean.setCertType(this.certType2);
                    this.userBean.setLoginName(this.loginName);
                    this.setPresenter(this.certPresenter);
                }
                break;

            case R.id.tv_applyyearorinstructions:
                {
                    // 申请证书的时限
                    if (loginToken == null || loginToken.equals("")) {
                        showMessage("请选择项目");
                        return;
                    }
                    // 申请证书的时限类型
                    String limitDes = appSecret;
                    String l = "年";
                    if (limitDes == null || limitDes.equals("")) {
                        l = "年";
                    } else {
                        if (appSecret.equals("1")) {
                            l = "年";
                        } else if (appSecret.equals("2")) {
                            l = "月";
                        } else if (appSecret.equals("3")) {
                            l = "日";
                        } else {
                            showMessage("系统年限异常");
                            return;
                        }
                    }
                    // The shared picker list is rebuilt from scratch each time, so rows from
                    // another picker never carry over.
                    this.projectList = null;
                    this.projectList = new ArrayList<String>();
                    // loginToken is parsed as the number of periods on offer. A non-numeric value
                    // throws NumberFormatException. For example, "3" with unit year gives "1年",
                    // "2年", "3年" and then the skip entry, so N periods produce N+1 rows.
                    for (int i = 0; i < Integer.parseInt(loginToken); i++) {
                        projectList.add((i + 1) + l);
                    }
                    // The skip entry is always last, so it sits at index N and never shifts the
                    // period rows.
                    projectList.add("暂不选择");

                    showOptionPicker(this, "申请时限", "1", new OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int option2, int options3, View v) {
                            if (getValidityPeriodOptions(ApplycCertiFicateActivity.this).get(options1).equals("暂不选择")) {
                                // Choosing skip resets the selection to 0 and clears the shown
                                // text.
                                setSelectedIndex(ApplycCertiFicateActivity.this, 0);
                                getMaterialCountView(ApplycCertiFicateActivity.this).setText("");
                                return;
                            } else {
                                // The stored value is the row index plus one. Row 0 becomes 1, so
                                // 0 stays free to mean "nothing chosen", which the next-step check
                                // rejects.
                                setSelectedIndex(ApplycCertiFicateActivity.this, options1 + 1);
                                getMaterialCountView(ApplycCertiFicateActivity.this).setText((CharSequence) getDataList(ApplycCertiFicateActivity.this).get(options1));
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
                // Personal type is stored as "1". The next-step check only needs certType2 to be
                // non-empty.
                this.certType2 = "1";  // Personal certificate type

                break;
            case R.id.rl_apply_enterprisevalue:
                // Enterprise certificate selected
                materialLayout.setBackgroundResource(R.drawable.sharesweepadsel);
                enterpriseCheck.setVisibility(View.VISIBLE);
                materialLayout6.setBackgroundResource(R.drawable.sharesapplydefault);
                this.applyingSystemValueRightArrow.setVisibility(View.GONE);
                // Enterprise type is stored as "2". The background and check icon are swapped
                // against the personal option.
                this.certType2 = "2";  // Enterprise certificate type

                break;

            case R.id.iv_register_LocationCertificate:
            case R.id.ed_register_LocationCertificate:
                {
                    StringUtils.hideKeyboard(this);
                    //初始化 省市区数据
                    this.initAddressData();
                    showOptionPicker(this, "选择地址", "3", new OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int options2, int options3, View v) {
                            // If any level of province, city or district is skip, all three codes
                            // and the text are cleared. A partial address is never kept.
                            if (getProvinceNames(ApplycCertiFicateActivity.this).get(options1).equals("暂不选择") ||
                                    ((ArrayList) getCityNames(ApplycCertiFicateActivity.this).get(options1)).get(options2).equals("暂不选择") ||
                                    ((ArrayList) ((ArrayList) getDistrictNames(ApplycCertiFicateActivity.this).get(options1)).get(options2)).get(options3).equals("暂不选择")) {
                                getAddressTextView(ApplycCertiFicateActivity.this).setText("");

                                setProvince(ApplycCertiFicateActivity.this, "");
                                setCity(ApplycCertiFicateActivity.this, "");
                                setDistrict(ApplycCertiFicateActivity.this, "");
                            } else {
                                // The shown text joins the names of the three levels. The codes
                                // stored below come from parallel code lists indexed the same way.
                                getAddressTextView(ApplycCertiFicateActivity.this).setText((String) getProvinceTextList(ApplycCertiFicateActivity.this).get(options1) +
                                        ((ArrayList) getCityTextList(ApplycCertiFicateActivity.this).get(options1)).get(options2) +
                                        ((ArrayList) ((ArrayList) getDistrictTextList(ApplycCertiFicateActivity.this).get(options1)).get(options2)).get(options3));
                                setProvince(ApplycCertiFicateActivity.this, (String) getProvinceCodes(ApplycCertiFicateActivity.this).get(options1));
                                setCity(ApplycCertiFicateActivity.this, (String) ((ArrayList) getCityCodes(ApplycCertiFicateActivity.this).get(options1)).get(options2));
                                setDistrict(ApplycCertiFicateActivity.this, (String) ((ArrayList) ((ArrayList) getDistrictCodes(ApplycCertiFicateActivity.this).get(options1)).get(options2)).get(options3));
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
                    this.projectList = null;
                    // A non-empty cached project list is shown straight away. Only a null or empty
                    // list triggers a request, marked by clicked = "choose" and request code 5.
                    if (projectNames == null || projectNames.size() == 0) {
                        // No cached list — request it
                        clicked = "choose";
                        certType = 5;
                        if (this.certPresenter == null) {
                            this.certPresenter = new UserPresenterImpl();
                        }
                        this.setPresenter(this.certPresenter);
                    } else {
                        this.showProjectPicker(projectNames);
                    }
                }
                break;

            case R.id.iv_register_certsypechoose:
            case R.id.tv_register_certsype:
                {
                    // 证件类型
                    StringUtils.hideKeyboard(this);
                    this.projectList = null;
                    this.projectList = new ArrayList<String>();
                    projectList.add("身份证");

                    // When appCode is "1" and the nonce is "1", only the ID card row is offered
                    // before the skip entry. Otherwise passport and "other" follow it.
                    if (appCode.equals("1") && (NetConfig.nonce.equals("1"))) {
                        // User already real-named — only ID card is offered
                        Logger2.info("ApplycCertiFicateActivity", "该用户已实名 该项目需要实名");
                    } else {
                        // Add passport and other options
                        projectList.add("护照");
                        projectList.add("其他");
                        Logger2.info("ApplycCertiFicateActivity", "该用户未实名  该项目不需要实名");
                    }
                    projectList.add("暂不选择");
                    showOptionPicker(this, "证件类型", "1", new OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int options2, int options3, View v) {
                            // Map picker index to certType string
                            if (getCertTypeNames(ApplycCertiFicateActivity.this).get(options1).equals("暂不选择")) {
                                // Skipping clears the type code, its label and the dependent input
                                // together, so none of them is left stale.
                                setCertType(ApplycCertiFicateActivity.this, "");
                                getCertTypeValueView(ApplycCertiFicateActivity.this).setText("");
                                getEmailEditText(ApplycCertiFicateActivity.this).setText("");
                                return;
                            } else if (options1 == 2) {
                                setCertType(ApplycCertiFicateActivity.this, "7");
                            } else if (options1 == 1) {
                                setCertType(ApplycCertiFicateActivity.this, "3");
                            } else {
                                setCertType(ApplycCertiFicateActivity.this, "" + (options1 + 1));
                            }
                            getCertTypeValueView(ApplycCertiFicateActivity.this).setText((CharSequence) getCertTypeTextList(ApplycCertiFicateActivity.this).get(options1));
                        }
                    });
                }
                break;
            case R.id.iv_register_typecompanyid:
            case R.id.tv_register_typecompanyidtype:

                // Select organization certificate type
                StringUtils.hideKeyboard(this);
                projectList = null;
                projectList = new ArrayList<String>();
                projectList.add("社会统一信用代码");

                projectList.add("暂不选择");
                showOptionPicker(ApplycCertiFicateActivity.this, "单位证件类型", "1", new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        // This list has a single real option, so any row other than skip always
                        // stores "3".
                        if (getSelectedList(ApplycCertiFicateActivity.this).get(options1).equals("暂不选择")) {
                            setDeviceId(ApplycCertiFicateActivity.this, "");
                            getDescriptionView(ApplycCertiFicateActivity.this).setText("");
                            getCompanyEmailEditText(ApplycCertiFicateActivity.this).setText("");
                        } else {
                            setDeviceId(ApplycCertiFicateActivity.this, "3");
                            getDescriptionView(ApplycCertiFicateActivity.this).setText((CharSequence) getImageList(ApplycCertiFicateActivity.this).get(options1));

                        }
                    }
                });

                break;
            case R.id.iv_register_ppincorporation:
            case R.id.tv_register_ppincorporation:
                {
                    // Select personnel affiliation address
                    StringUtils.hideKeyboard(this);
                    // Loaded again here, because this picker reads the same three-level index
                    // layout.
                    initAddressData();
                    showOptionPicker(ApplycCertiFicateActivity.this, "选择地址", "3", new OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int options2, int options3, View v) {

                            // Same rule as the first address picker, but writing the enterprise
                            // address fields: any skip level clears all three.
                            if (getEntProvinceNames(ApplycCertiFicateActivity.this).get(options1).equals("暂不选择") ||
                                    ((ArrayList) getEntCityNames(ApplycCertiFicateActivity.this).get(options1)).get(options2).equals("暂不选择") ||
                                    ((ArrayList) ((ArrayList) getEntDistrictNames(ApplycCertiFicateActivity.this).get(options1)).get(options2)).get(options3).equals("暂不选择")) {
                                getEntAddressValue(ApplycCertiFicateActivity.this).setText("");
                                setEntProvince(ApplycCertiFicateActivity.this, "");
                                setRequestId(ApplycCertiFicateActivity.this, "");
                                setPassword(ApplycCertiFicateActivity.this, "");

                            } else {
                                // The text joins the name of each level, while the three setters
                                // store the matching codes from the parallel lists at the same
                                // indexes.
                                getEntAddressValue(ApplycCertiFicateActivity.this).setText((String) getProjectList(ApplycCertiFicateActivity.this).get(options1) +
                                        ((ArrayList) getTemplateList(ApplycCertiFicateActivity.this).get(options1)).get(options2) +
                                        ((ArrayList) ((ArrayList) getDisplayList(ApplycCertiFicateActivity.this).get(options1)).get(options2)).get(options3));

                                setEntProvince(ApplycCertiFicateActivity.this, (String) getEntProvinceCodes(ApplycCertiFicateActivity.this).get(options1));
                                setRequestId(ApplycCertiFicateActivity.this, (String) ((ArrayList) getEntCityCodes(ApplycCertiFicateActivity.this).get(options1)).get(options2));
                                setPassword(ApplycCertiFicateActivity.this, (String) ((ArrayList) ((ArrayList) getEntDistrictCodes(ApplycCertiFicateActivity.this).get(options1)).get(options2)).get(options3));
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
                // The bar icon toggles. When the form is loaded, it hides the form and button and
                // shows the empty layout. Otherwise it shows the panel.
                if (applyCertLoaded) {
                    scrollView.setVisibility(View.GONE);
                    submitButton.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                    // The flag is cleared so the next tap takes the showPanel branch.
                    applyCertLoaded = false;
                } else {
                    this.showPanel(this);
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
                showPhotoDialog();
                break;

        }
    }
}
