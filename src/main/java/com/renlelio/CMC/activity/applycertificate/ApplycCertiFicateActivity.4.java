package com.renlelio.CMC.activity.applycertificate;

import app.user.contract.UserContract;
import app.util.CommonUtil;
import app.util.common.ResidentIdUtil;
import app.util.common.StringUtils;
import app.net.tls.NetConfig;
import app.cert.safebox.SafeBoxManager;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.renlelio.CMC.R;
import com.renlelio.CMC.activity.baseActivityMvp.bean.AppCertTemplateBean;
import com.renlelio.CMC.activity.baseActivityMvp.bean.ApplyCertModel;
import com.renlelio.CMC.activity.baseActivityMvp.bean.GmcUserBackBean;
import com.renlelio.CMC.base.BaseActivity;
import com.renlelio.mshield.hsof.entity.CCITResultVo;
import java.util.ArrayList;
import java.util.List;

/**
 * The form screen for applying for a certificate. It handles the personal and enterprise layouts,
 * driven by the template flags, where "1" means a field is required.
 */
public class ApplycCertiFicateActivity extends BaseActivity implements View.OnClickListener, UserContract.UserView<GmcUserBackBean> , View.OnLongClickListener{
    private AppCertTemplateBean certRequest;
    private List<String> informationKeys;

    private ArrayList<String> attachmentPaths;

    private String appCode;
    private String loginName;
    private int dateNum;
    private String applyCertType;

    private LinearLayout attachmentContainer;
    private RelativeLayout certTypeTitleLayout;
    private RelativeLayout certIdLayout;
    private TextView certTypeValueLabel;
    private RelativeLayout addressRow;
    private RelativeLayout materialLayout1;
    private RelativeLayout enterpriseValueContainer;

    private RelativeLayout departmentLayout3;

    /*标题*/
    private TextView certificateTypeTitleLabel;
    /*个人*/
    private TextView nameHint,nameLabel,emailLabel,cardTypeLabel,cardNumLabel;
    private EditText cardEdit,inputEditText,emailInput,cardNumInput;
    private TextView cardTypeValue;
    private ImageView cardTypeArrow;
    private RelativeLayout departmentLayout;
    private EditText departmentInput;
    private TextView departmentLabel;
    /*地址*/
    private TextView locationCertificateLabel,entAddressLabel;
    private TextView locationCertificateValue,dateUnitText;
    private ImageView locationCertificateIcon,entAddressIcon;
    private EditText extraInput;
    /*企业*/
    private EditText nameEditText;
    private TextView orgNameLabel;
    private TextView materialTextView11,descriptionTextView,unitCardNumLabel,materialTextView12;
    private EditText organizationCodeInput,cardNumInput2;
    /*扩展字段*/
    private TextView extend1Label,companyTextView,certTypeView;
    private EditText emailEditText,departmentEditText,certNoInput;

    /*附件*/
    private TextView attachmentLabel,attachmentNoteLabel;
    private TextView companyView,addressView,addressValueView,materialTextView13;
    private TextView fifthAttachmentLabel,sixthAttachmentLabel;
    private View attachmentDivider;
    private ImageView materialImageView1,materialImageView2,materialImageView3,materialImageView4,materialImageView5,materialImageView6;

    private Button submitButton;

    private String certType2;


    private String certificateNumber;
    private String devicePath;
    private String deviceName;
    private String deviceCode;
    private String deviceModel;
    private String deviceVersion;

    private String cardType;
    private String cardNum;
    private String deviceId;

    private String cachedEmailState;
    private String cachedEmailValue;
    private String cachedUsernameState;

    private String cachedCertIdState;
    private String cachedCertIdValue;

    @SuppressLint("HandlerLeak")
    public Handler handler;

    /**
     * These static helpers give outside code access to loading state and private fields of a given
     * instance.
     */
    public static void refreshPage(ApplycCertiFicateActivity aca) {
        aca.hideLoading();
    }

    public static void reloadTemplate(ApplycCertiFicateActivity aca) {
        aca.showLoading();
    }

    public static void refreshView(ApplycCertiFicateActivity aca) {
        aca.hideLoading();
    }

    public static void reloadPage2(ApplycCertiFicateActivity aca) {
        aca.hideLoading();
    }

    public static ArrayList getImageList2(ApplycCertiFicateActivity aca) {
        return aca.projectList;
    }

    public static ArrayList getSelectedFiles(ApplycCertiFicateActivity aca) {
        return aca.displayList;
    }

    public static ArrayList getCachedFiles(ApplycCertiFicateActivity aca) {
        return aca.templateList2;
    }

    public static TextView getEntAddressValue(ApplycCertiFicateActivity aca) {
        return aca.dateUnitText;
    }

    public static String setAuthMode(ApplycCertiFicateActivity aca, String code) {
        aca.appCode = code;
        return code;
    }

    public static String getAuthMode(ApplycCertiFicateActivity aca) {
        return aca.appCode;
    }

    /**
     * This stores the enterprise province code. applyTemplate reads it when checking the
     * enterprise address.
     */
    public static String setEntProvince(ApplycCertiFicateActivity aca, String entProvince) {
        aca.deviceCode = entProvince;
        return entProvince;
    }


    /**
     * Lays out the form for the current certificate type and marks required rows.
     * With isParameters set it validates the input and fills the request bean;
     * otherwise it resets the form from the user data of the model.
     */
    private boolean applyTemplate(ApplyCertModel applyCertModellist, boolean isParameters) {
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

        // Attachment views are only ever made visible here and never hidden again. A template
        // without materials only changes the label's required mark.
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

        inputEditText.setEnabled(true);

        // The key list is rebuilt on every validation pass, so a failed attempt followed by a
        // retry does not leave duplicate codes. Each field that passes and carries a value appends
        // its code below.
        if (isParameters) informationKeys.clear();
        if ((template.getName() != null && template.getName().equalsIgnoreCase("1")) || certType2.equals("1")) {
            if (isParameters) {
                // The name is validated from the cached unmasked value, not from the text box. The
                // box shows a masked copy, so the user's typing is never read here.
                String name = applyCertType;
                if (!StringUtils.isValidName(name)) {
                    showToast("请输入姓名、姓名长度2-32、姓名不能包含有特殊字符、姓名不能为纯数字");
                    return false;
                }
                informationKeys.add("0004");
                certRequest.setName(name);
            } else {
                cachedUsernameState = "1";
                applyCertType = user.getUserName();
                inputEditText.setText(CommonUtil.maskName(user.getUserName()));
            }
            if (certType2.equals("1")) {
                // For a personal certificate under this mode pair, the name stays editable only
                // when the user record had no name. Otherwise the prefilled name is locked.
                if (appCode.equals("1") && NetConfig.nonce.equals("1")) {
                    if (applyCertType.equals("")) {
                        inputEditText.setEnabled(true);
                    } else {
                        inputEditText.setEnabled(false);
                    }
                } else {
                    inputEditText.setEnabled(true);
                }
                nameLabel.setText("*个人姓名");
            } else {
                // For an enterprise certificate, the handler name is locked whenever one was
                // prefilled, whatever the mode flags are.
                if (applyCertType.equals("")) {
                    inputEditText.setEnabled(true);
                } else {
                    inputEditText.setEnabled(false);
                }
                nameLabel.setText("*经办人姓名");
            }
        } else {
            if (isParameters) {
                String name = applyCertType;
                if (!StringUtils.isValidName(name)) {
                    showToast("请输入姓名、姓名长度2-32、姓名不能包含有特殊字符、姓名不能为纯数字");
                    inputEditText.setEnabled(true);
                    return false;
                }
                informationKeys.add("0004");
                certRequest.setName(name);
            } else {
                cachedUsernameState = "1";
                applyCertType = user.getUserName();
                inputEditText.setText(CommonUtil.maskName(user.getUserName()));
            }
            if (certType2.equals("1")) {
                if (appCode.equals("1") && NetConfig.nonce.equals("1")) {
                    if (applyCertType.equals("")) {
                        inputEditText.setEnabled(true);
                    } else {
                        inputEditText.setEnabled(false);
                    }
                } else {
                    inputEditText.setEnabled(true);
                }
                nameLabel.setText("个人姓名");
            } else {
                if (applyCertType.equals("")) {
                    inputEditText.setEnabled(true);
                } else {
                    inputEditText.setEnabled(false);
                }
                nameLabel.setText("经办人姓名");
            }
        }


        if (isParameters) {
            String phoneNumber = loginName;
            if (!StringUtils.isValidPhone(phoneNumber)) {
                showToast("请输入参数");
                return false;
            }
            certRequest.setPhone(phoneNumber);
        }

        if (template.getEmail() != null && template.getEmail().equalsIgnoreCase("1")) {
            if (isParameters) {
                // As with the name, the unmasked cached email is validated rather than the masked
                // text in the input.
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
            if (certType2.equals("1")) {
                emailInput.setEnabled(true);
                emailLabel.setText("*个人邮箱");
            } else {
                // An enterprise handler can edit the email only while the cached value is not a
                // valid address. Once a valid one is prefilled, the input is locked.
                if (!StringUtils.isEmail(cachedEmailValue)) {
                    emailInput.setEnabled(true);
                } else {
                    emailInput.setEnabled(false);
                }
                emailLabel.setText("*经办人邮箱");
            }
        } else {
            // When email is optional, an empty value is accepted and sent as an empty string. A
            // non-empty value must still be a valid address.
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

        if (template.getProvince() != null && template.getProvince().equalsIgnoreCase("1")) {
            if (isParameters) {
                // Only the address that matches the certificate type is required: the personal one
                // for type 1, the enterprise one otherwise. Both are still copied below when
                // present.
                if (certType2.equals("1")) {
                    if (StringUtils.isEmpty(certificateNumber)) {
                        showToast("请选择个人证件地");
                        return false;
                    }
                } else {
                    if (StringUtils.isEmpty(deviceCode)) {
                        showToast("请选择企业地址");
                        return false;
                    }
                }
                // The province field decides whether the whole address group is sent. When it is
                // empty, city and county are blanked too, even if they were chosen.
                if (StringUtils.isEmpty(certificateNumber)) {
                    certRequest.setPerProvince("");
                    certRequest.setPerCity("");
                    certRequest.setPerCounty("");
                } else {
                    informationKeys.add("0008");
                    certRequest.setPerProvince(certificateNumber);
                    certRequest.setPerCity(devicePath);
                    certRequest.setPerCounty(deviceName);
                }


                if (StringUtils.isEmpty(deviceCode)) {
                    certRequest.setEntProvince("");
                    certRequest.setEntCity("");
                    certRequest.setEntCounty("");
                } else {
                    informationKeys.add("0015");
                    certRequest.setEntProvince(deviceCode);
                    certRequest.setEntCity(deviceModel);
                    certRequest.setEntCounty(deviceVersion);
                }
            } else {
                // Resetting clears only the province fields and the two labels. City and county
                // keep stale values, but those are sent only once a new province is chosen.
                certificateNumber = "";
                deviceCode = "";
                locationCertificateValue.setText("");
                dateUnitText.setText("");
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
                if (StringUtils.isEmpty(certificateNumber)) {
                    certRequest.setPerProvince("");
                    certRequest.setPerCity("");
                    certRequest.setPerCounty("");
                } else {
                    informationKeys.add("0008");
                    certRequest.setPerProvince(certificateNumber);
                    certRequest.setPerCity(devicePath);
                    certRequest.setPerCounty(deviceName);
                }


                if (StringUtils.isEmpty(deviceCode)) {
                    certRequest.setEntProvince("");
                    certRequest.setEntCity("");
                    certRequest.setEntCounty("");
                } else {
                    informationKeys.add("0015");
                    certRequest.setEntProvince(deviceCode);
                    certRequest.setEntCity(deviceModel);
                    certRequest.setEntCounty(deviceVersion);
                }
            } else {
                certificateNumber = "";
                deviceCode = "";
                locationCertificateValue.setText("");
                dateUnitText.setText("");
            }
            locationCertificateLabel.setText("个人证件地");
            entAddressLabel.setText("单位注册地");
        }

        // Both branches behave the same: the term is always copied when validating, whatever the
        // template flag is.
        if (template.getDateNum() != null && template.getDateNum() == 1) {
            if (isParameters) {
                certRequest.setDateNum(dateNum);
            }
        } else {
            if (isParameters) {
                certRequest.setDateNum(dateNum);
            }
        }
        // The unit name is mandatory for every enterprise certificate (type 2), even when the
        // template does not flag it.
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

            // When the unit name is optional, invalid text is dropped silently and sent as empty,
            // with no prompt.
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
                // The unit certificate number is checked with the resident-ID validator.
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

            if (isParameters) {
                String closureNumber = organizationCodeInput.getText().toString().trim();
                // When the unit number is optional, a chosen unit card type and its number must
                // come together. A type needs a number, and a number needs a type.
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


        if (isParameters) {
            String certId = cachedCertIdValue;


            // In mode 1, only the identity card type (1) is accepted for the personal card.
            if(appCode.equals("1")) {
                if(!cardType.equals("1")) {
                    showToast("请选择身份证证件类型");

                    return false;
                }
            }

            // This check must run before isValidCardNum, which is called with cardType.
            if (StringUtils.isEmpty(cardType)) {
                showToast("请选择个人证件类型");
                return false;
            }
            if (!StringUtils.isValidIdentityNum(cardType, certId)) {
                showToast("请输入正确格式的证件号码");
                return false;
            }
            if (certId.length() < 0) {
                showToast("请输入5位以上的证件号码");
                return false;
            }


            // Only identity cards are age-checked and encrypted. For other types the encrypted
            // number is cleared. A non-zero result code aborts the submit with the code and
            // message shown.
            if (cardType.equals("1")) {

                boolean age = StringUtils.isAdult(certId);
                if (!age) {
                    showTipDialog(ApplycCertiFicateActivity.this, "暂无法向未成年人提供服务，敬请谅解", false);
                    return false;
                }
                CCITResultVo ccitResultVo = SafeBoxManager.getInstance().httpEncrypt(ApplycCertiFicateActivity.this, certId, "YOUR_CARD_ENCRYPTION_KEY");
                if (ccitResultVo.getResultCode() != 0) {
                    showTipDialog(ApplycCertiFicateActivity.this, "证件号码加密失败：" + ccitResultVo.getResultCode() + ccitResultVo.getResultMsg(), false);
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
            // Concatenating with an empty string turns the identity type into text, so a null
            // boxed value becomes "null". That text then falls into the unknown-type branch.
            String userCertType = user.getIdentityType() + "";
            String identityNum;
            if(user.getIdentityNum() == null){
                identityNum = "";
            }else{
                identityNum = user.getIdentityNum();
            }

            // The stored number is decrypted only for identity cards. A failure returns false, and
            // the dialog asks the user to reopen the page.
            if (userCertType.equals("1") && !identityNum.equals("")) {
                /*解密*/
                CCITResultVo ccitResultVo2 = SafeBoxManager.getInstance().httpDecrypt(ApplycCertiFicateActivity.this, user.getIdentityNum(), "YOUR_CARD_ENCRYPTION_KEY");
                if (ccitResultVo2.getResultCode() != 0) {
                    showTipDialog(ApplycCertiFicateActivity.this, "证件号码解密失败：+" + ccitResultVo2.getResultCode() + ccitResultVo2.getResultMsg() + "+需要您重新进入本页面", true);
                    return false;
                }
                identityNum = new String(ccitResultVo2.getOutByteData());
            }


            // The card type and number inputs start locked and are unlocked only for an unknown
            // type or by the mode branches below.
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

            // In mode 1 with this nonce, only an identity card is kept and fully locked. Any other
            // type is wiped so the user must re-enter it.
            if (appCode.equals("1") && NetConfig.nonce.equals("1")) {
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
            } else if (appCode.equals("1") && NetConfig.retryCount == 2) {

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
                // Outside the mode-1 cases, the number is kept for any type. Only the mask
                // differs: the identity mask for type 1, and the passport mask otherwise.
                if (cardType.equals("1")) {
                    cachedCertIdValue = identityNum;
                    cardNumInput.setText(CommonUtil.maskIdNumber(identityNum));
                } else {
                    cachedCertIdValue = identityNum;
                    cardNumInput.setText(CommonUtil.maskPassport(identityNum));
                }
            }


        }


        // Card type and number are always marked required, whatever the template says.
        if (certType2.equals("1")) {
            cardTypeLabel.setText("*个人证件类型");
            cardNumLabel.setText("*个人证件号码");
        } else {
            cardTypeLabel.setText("*经办人证件类型");
            cardNumLabel.setText("*经办人证件号码");
        }


        if (template.getExtend1() != null && template.getExtend1().equalsIgnoreCase("1")) {
            if (isParameters) {
                // The extension fields have no format check. When required they must be non-empty,
                // and when optional an empty value is sent as an empty string. None of them adds a
                // key code.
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


        if (template.getMaterial() != null && template.getMaterial().equalsIgnoreCase("1")) {

            if (isParameters) {
                int count = 0;
                String email = null;
                // Only the first four slots are required. The loop stops at the first empty slot
                // and records its index as text, so the prompt names that one material only. For
                // example, with slots 0 and 1 filled and slot 2 empty, count stops at 2 and the
                // prompt asks for the third material.
                for (int i = 0; i < 4; i++) {
                    if (attachmentPaths.get(i) == null || attachmentPaths.get(i).equals("")) {
                        email = i + "";
                        break;
                    } else {
                        count += 1;
                    }
                }
                // All four required slots are filled, so validation ends here with success. The
                // dateNum, extension and other fields have already been written to the request
                // bean above.
                if (count == 4) {
                    return true;
                }
                if (email.equals("0")) {
                    showTipDialog(ApplycCertiFicateActivity.this, "请添加" + companyView.getText().toString().trim(), false);
                } else if (email.equals("1")) {
                    showTipDialog(ApplycCertiFicateActivity.this, "请添加" + addressView.getText().toString().trim(), false);
                } else if (email.equals("2")) {
                    showTipDialog(ApplycCertiFicateActivity.this, "请添加" + addressValueView.getText().toString().trim(), false);
                } else if (email.equals("3")) {
                    showTipDialog(ApplycCertiFicateActivity.this, "请添加" + materialTextView13.getText().toString().trim(), false);
                }

                return false;
            } else {
                // On reset all six slots are cleared, including the two optional ones. The list
                // must already hold at least six entries, because set() does not grow it.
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

        return true;

    }

}
