/*
 * Shows one of three read-only detail views, selected by the "type" intent extra: an invoice
 * order, a certificate read asynchronously through SafeBoxManager, or certificate application
 * data. Each show method builds two parallel lists, labels and values, adding them in matched
 * pairs. It then hands both lists to InvoiceDetailsAdaption on a vertical LinearLayoutManager, so
 * the single RecyclerView rv_invdet displays whichever view was chosen. The certificate path shows
 * a loading indicator, waits for the SafeBoxManager callback, moves to the UI thread, and then
 * either renders the certificate or turns the result code into a message. The back arrow is the
 * only click target, and its clicks are throttled through a static timestamp.
 */
package com.renlelio.CMC.activity.invoicedetails;

import app.util.CommonUtil;
import app.cert.safebox.SafeBoxManager;
import app.util.common.StringUtils;
import app.net.tls.NetConfig;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renlelio.CMC.R;
import com.renlelio.CMC.activity.baseActivityMvp.bean.UserGmcInvoiceCertBean;
import com.renlelio.CMC.activity.baseActivityMvp.bean.UserGmcInvoiceOrderBean;
import com.renlelio.CMC.activity.invoicedetails.adapter.InvoiceDetailsAdaption;
import com.renlelio.CMC.base.BaseActivity;
import com.renlelio.mshield.hsof.entity.CCITResultVo;
import com.renlelio.mshield.hsof.interfaces.ResultCallBack;
import com.renlelio.mshield.sof.constant.ResultCodeConstant;
import com.renlelio.mshield.sof.entity.CertInfo;

import java.util.ArrayList;
import java.util.List;

public class InvoiceDetailsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Static, so the click throttle is shared by every instance of this activity in the process; 0
     * means no click has been accepted yet.
     */
    private static long lastClickTime = 0l;

    private ImageView iv_bar_icon;
    private TextView tv_bar_title;
    private ImageView iv_bar_mine_renewal;
    private RelativeLayout rl_bar_certdetail;
    private TextView tv_invdet;
    private TextView tv_invdet_title;
    private RecyclerView rv_invdet;
    private Button btn_invdet;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initWindow();

        setContentView(R.layout.activity_invoice_details);

        addActivity(this);
        // Must run after setContentView, because findViewById only finds views in the inflated
        // layout.
        initView();
    }

    private void initView() {
        iv_bar_icon = findViewById(R.id.iv_bar_icon);
        iv_bar_icon.setOnClickListener(this);
        tv_bar_title = findViewById(R.id.tv_bar_title);
        iv_bar_mine_renewal = findViewById(R.id.iv_bar_picture);
        rl_bar_certdetail = findViewById(R.id.rl_bar);
        tv_invdet = findViewById(R.id.tv_invdet);
        tv_invdet_title = findViewById(R.id.tv_invdet_title);
        rv_invdet = findViewById(R.id.rv_invdet);

        iv_bar_icon.setImageResource(R.mipmap.ico_arrow_hd);
        tv_bar_title.setTextColor(getResources().getColor(R.color.black));
        // The toolbar picture view is hidden on this screen, leaving only the back arrow and
        // title.
        iv_bar_mine_renewal.setVisibility(View.GONE);

        // "GMCusername" is read for every type but is used only on the certificate path.
        Intent intent = this.getIntent();
        String username = intent.getStringExtra("GMCusername");
        String type = intent.getStringExtra("type");

        // Without a type there is nothing to show, so the activity closes and returns before any
        // branch runs. A non-null type matching none of the three branches leaves the title unset
        // and the list empty.
        if (type == null){
            finish();
            return;
        }

        if (type.equals("invoice")){
            tv_bar_title.setText("发票详情");
            UserGmcInvoiceOrderBean userGmcInvoiceOrderBean = intent.getParcelableExtra("invoiceorderbean");
            showInvoiceOrder(userGmcInvoiceOrderBean);
        }else if (type.equals("certificate")){
            tv_bar_title.setText("证书详情");

            String containerName = intent.getStringExtra("containerName");
            String certType = intent.getStringExtra("certType");

            // The loading indicator stays up until the callback runs; hideLoading is called first
            // in that callback, whatever the outcome.
            showLoading(InvoiceDetailsActivity.this);
            // Only certType "2" selects false; "1" and any other value select true. For example,
            // "3" falls to the else branch and gives true.
            boolean isLocalInvoice = false;
            if (certType.equals("1")){
                isLocalInvoice = true;
            }else if (certType.equals("2")){
                isLocalInvoice = false;
            }else {
                isLocalInvoice = true;
            }
            SafeBoxManager.getInstance().getCertInfo(this, username, containerName, isLocalInvoice, new ResultCallBack() {
                @Override
                public void onResult(CCITResultVo result) {
                    // The callback updates views, so its work is posted with runOnUiThread to run
                    // on the main thread, whatever thread the callback uses.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideLoading();
                            // Only a result code equal to SAR_OK's code renders the certificate;
                            // every other code shows a message, and the list stays empty.
                            if (result.getResultCode() == ResultCodeConstant.SAR_OK.getResultCode()){
                                showCertInfo(result.getCertInfo());
                            }else {
                                // Failure codes fall into three NetConfig groups: network, timeout
                                // and request/response parameter errors. Any code outside these
                                // groups is reported as a missing certificate, and only that
                                // message passes true as the last argument.
                                if (result.getResultCode() == NetConfig.networkErrorCode || result.getResultCode() == NetConfig.networkExceptionCode || result.getResultCode() == NetConfig.paramAddFailureCode) {
                                    showMessage(InvoiceDetailsActivity.this, NetConfig.networkErrorMessage, false);
                                }else if (result.getResultCode() == NetConfig.netTimeoutCode || result.getResultCode() == NetConfig.connectTimeoutCode || result.getResultCode() == NetConfig.requestTimeoutCode){
                                    showMessage(InvoiceDetailsActivity.this, NetConfig.timeoutMessage, false);
                                }else if (result.getResultCode() == NetConfig.requestParamsErrorCode || result.getResultCode() == NetConfig.responseParamsErrorCode){
                                    showMessage(InvoiceDetailsActivity.this, NetConfig.requestFailedMessage, false);
                                }else {
                                    showMessage(InvoiceDetailsActivity.this, "无证书，请先恢复证书或下载证书", true);
                                }
                            }
                        }
                    });
                }
            });

        }else if (type.equals("certificateinformation")){
            tv_bar_title.setText("证书申请信息");
            UserGmcInvoiceCertBean usergmcinvoicecertbean  = intent.getParcelableExtra("usergmcinvoicecertbean");
            showCertApplyInfo(usergmcinvoicecertbean);
        }

    }

    @Override
    public void onClick(View v) {

        // A click is dropped when it comes less than 500 ms after the last accepted click. The
        // timestamp moves only on accepted clicks, so clicks at 1000, 1300 and 1600 ms give:
        // accepted, dropped (300 < 500), accepted (600 ≥ 500). The very first click only records
        // its time and passes.
        long currentTime = 0l;
        if (0l == lastClickTime) {
            lastClickTime = System.currentTimeMillis();
        } else {
            currentTime = System.currentTimeMillis();
            if (500L > (currentTime - lastClickTime)) {
                return;
            } else {
                lastClickTime = currentTime;
            }
        }

        // Only iv_bar_icon has this listener registered, so the back arrow is the only view that
        // reaches this check.
        if (v.getId() == R.id.iv_bar_icon){
            finish();
        }

    }
    /*
     * @Description:显示开票信息
     **/
    private void showInvoiceOrder(UserGmcInvoiceOrderBean invoiceOrderBean) {
        // titls and contents are added to in pairs, one value for each label, so both lists stay
        // the same length and index i of each forms one row.
        List<String> titls = new ArrayList<>();
        List<String> contents = new ArrayList<>();

        // Invoice type and amount are always shown; the amount gets a yuan suffix. Each later row
        // appears only when its field is non-empty, and the rows keep this fixed order.
        titls.add("发票类型:");
        titls.add("开票金额:");

        contents.add("电子发票");
        contents.add(invoiceOrderBean.getPayMoney() + "元");

        if (!StringUtils.isEmpty(invoiceOrderBean.getReqsn())) {
            titls.add("订单编号:");
            contents.add(invoiceOrderBean.getReqsn());
        }

        if (!StringUtils.isEmpty(invoiceOrderBean.getInvoiceTime())) {
            titls.add("开票时间:");
            contents.add(invoiceOrderBean.getInvoiceTime());
        }
        if (!StringUtils.isEmpty(invoiceOrderBean.getInvoiceTitle())) {
            titls.add("收票抬头:");
            contents.add(invoiceOrderBean.getInvoiceTitle());
        }
        if (!StringUtils.isEmpty(invoiceOrderBean.getTaxNumber())) {
            titls.add("纳税识别号:");
            contents.add(invoiceOrderBean.getTaxNumber());
        }
        if (!StringUtils.isEmpty(invoiceOrderBean.getRecvmail())) {
            titls.add("邮箱地址:");
            contents.add(invoiceOrderBean.getRecvmail());
        }
        // The adapter is built after both lists are complete and replaces any adapter set before.
        rv_invdet.setLayoutManager(new LinearLayoutManager(this));
        InvoiceDetailsAdaption adapter = new InvoiceDetailsAdaption(this, titls, contents);
        rv_invdet.setAdapter(adapter);
    }

    private void showCertApplyInfo(UserGmcInvoiceCertBean usergmcinvoicebean) {
        List<String> titls = new ArrayList<>();
        List<String> contents = new ArrayList<>();

        int certNature = usergmcinvoicebean.getCertNature();//证书性质
        String certType = usergmcinvoicebean.getCertType();//证书类型
        String apptype = usergmcinvoicebean.getApplyType();//申请类型

        // Only cert types "1" and "2" produce a row; any other value adds no certificate type row.
        if (certType.equals("1")){
            titls.add("证书类型:");
            contents.add("单证书");
        }else if (certType.equals("2")){
            titls.add("证书类型:");
            contents.add("双证书");
        }
        // Nature 1 adds the personal name and ID rows, and nature 2 adds the unit name and number.
        // Any other value skips the nature row and both detail rows.
        if (certNature == 1){
            titls.add("证书性质:");
            contents.add("个人证书");
            if (!StringUtils.isEmpty(usergmcinvoicebean.getName())){
                titls.add("证书名称:");
                String name = usergmcinvoicebean.getName();
                String certName = "";
                if (!StringUtils.isEmpty(name)) {

                    // The name is split on "@", and the first character of the first part decides
                    // the format. For "1x@ab@cd", mId is ["1x","ab","cd"], and the result is "1x@"
                    // followed by maskSensitiveText("abcd"). A "2" prefix keeps the name
                    // unchanged, and any other prefix goes through maskName. With fewer than three
                    // parts, or an empty first part, the array or substring access throws, and the
                    // catch falls back to maskName on the whole name.
                    try {
                        String[] mId = name.split("@");
                        String psps = mId[0].substring(0, 1);
                        if (psps.equals("1")) {
                            certName = mId[1] + mId[2];
                            certName = CommonUtil.maskSensitiveText(certName);
                            certName = mId[0] + "@" + certName;
                        } else if (psps.equals("2")) {
                            certName = usergmcinvoicebean.getName();
                        } else {
                            certName = usergmcinvoicebean.getName();
                            certName = CommonUtil.maskName(certName);
                        }
                    } catch (Exception e) {
                        certName = usergmcinvoicebean.getName();
                        certName = CommonUtil.maskName(certName);
                    }
                }
                contents.add(certName);
            }
            if (!StringUtils.isEmpty(usergmcinvoicebean.getCardNum())){
                titls.add("证件号码:");
                // Card type "1" goes through maskIdNumber, and types "3" and "7" go through
                // maskPassport. Any other type shows the number unchanged.
                String tag = usergmcinvoicebean.getCardType();
                if (tag.equals("1")){
                    contents.add(CommonUtil.maskIdNumber(usergmcinvoicebean.getCardNum()));
                }else if (tag.equals("3")){
                    contents.add(CommonUtil.maskPassport(usergmcinvoicebean.getCardNum()));
                }else if (tag.equals("7")){
                    contents.add(CommonUtil.maskPassport(usergmcinvoicebean.getCardNum()));
                }else {
                    contents.add(usergmcinvoicebean.getCardNum());
                }
            }
        }else if (certNature == 2){
            titls.add("证书性质:");
            contents.add("企业证书");
            // Enterprise unit name and number are added as they are, with no masking step.
            if (!StringUtils.isEmpty(usergmcinvoicebean.getUnitName())){
                titls.add("证书名称:");
                contents.add(usergmcinvoicebean.getUnitName());
            }
            if (!StringUtils.isEmpty(usergmcinvoicebean.getUnitCardNum())){
                titls.add("证件号码:");
                contents.add(usergmcinvoicebean.getUnitCardNum());
            }
        }
        if (!StringUtils.isEmpty(usergmcinvoicebean.getDepartment())){
            titls.add("企业部门:");
            contents.add(usergmcinvoicebean.getDepartment());
        }
        if (!StringUtils.isEmpty(usergmcinvoicebean.getOrganization())){
            titls.add("组织机构:");
            contents.add(usergmcinvoicebean.getOrganization());
        }
        if (!StringUtils.isEmpty(usergmcinvoicebean.getOrganizationCode())) {
            titls.add("信用代码:");
            contents.add(usergmcinvoicebean.getOrganizationCode());
        }
        if(!StringUtils.isEmpty(usergmcinvoicebean.getCity())){
            titls.add("城市:");
            // The county is appended directly after the city, with no separator.
            contents.add(usergmcinvoicebean.getCity() + usergmcinvoicebean.getCounty());
        }

        // Concatenating with "" always gives a non-empty string, so the validity row is always
        // added.
        String time = usergmcinvoicebean.getDateNum() + "";
        if (!StringUtils.isEmpty(time)){
            titls.add("证书有效期:");
            String dateunit = usergmcinvoicebean.getDateUnit();
            String timeunit;
            // Unit "1", null or any unknown value means years; "2" means months and "3" means
            // days. For example, dateNum 2 with unit "2" shows "2月".
            if (dateunit==null||dateunit.equals("1")) {
                timeunit = "年";
            }else if (dateunit.equals("2")){
                timeunit = "月";
            }else if (dateunit.equals("3")){
                timeunit = "日";
            }else{
                timeunit = "年";
            }
            contents.add(usergmcinvoicebean.getDateNum() + timeunit);
        }
        if (!StringUtils.isEmpty(usergmcinvoicebean.getApplyTime())){
            titls.add("申请时间:");
            contents.add(usergmcinvoicebean.getApplyTime());
        }
        if(!StringUtils.isEmpty(usergmcinvoicebean.getProjectName())){
            titls.add("项目名称:");
            contents.add(usergmcinvoicebean.getProjectName());
        }

        // Apply types "1" to "6" each have their own operation label, and "7" and "8" share the
        // update label. Any other value adds no operation row.
        if (apptype.equals("1")){
            titls.add("操作类型:");
            contents.add("证书申请");
        }else if (apptype.equals("2")){
            titls.add("操作类型:");
            contents.add("证书恢复");
        }else if (apptype.equals("3")){
            titls.add("操作类型:");
            contents.add("证书废除");
        }else if (apptype.equals("4")){
            titls.add("操作类型:");
            contents.add("证书冻结");
        }else if (apptype.equals("5")){
            titls.add("操作类型:");
            contents.add("证书解冻");
        }else if (apptype.equals("6")){
            titls.add("操作类型:");
            contents.add("证书延期");
        }
        else if (apptype.equals("7")||apptype.equals("8")){
            titls.add("操作类型:");
            contents.add("证书更新");
        }
        if (!StringUtils.isEmpty(usergmcinvoicebean.getDataCheckTime())){
            titls.add("审核时间:");
            contents.add(usergmcinvoicebean.getDataCheckTime());
        }

        // Statuses are matched as exact strings, so "01" does not match "1". Any non-empty status
        // without a match shows the unknown-status label, so this block always adds its label
        // together with a value.
        if (!StringUtils.isEmpty(usergmcinvoicebean.getApplyStatus())){
            titls.add("申请状态:");
            String tag = usergmcinvoicebean.getApplyStatus();
            if (tag.equals("1")){
                contents.add("待数据审核");
            }else if (tag.equals("11")){
                contents.add("已完成");
            }else if (tag.equals("12")){
                contents.add("已关闭");
            }else if (tag.equals("2")){
                contents.add("待支付");
            }else if (tag.equals("3")){
                contents.add("待财务审核");
            }else if (tag.equals("4")){
                contents.add("待下载");
            }else if (tag.equals("5")){
                contents.add("已下载");
            }else if (tag.equals("51")){
                contents.add("安装证书");
            }else if (tag.equals("6")){
                contents.add("冻结证书");
            }else if (tag.equals("7")){
                contents.add("解冻证书");
            }else if (tag.equals("8")){
                contents.add("废除证书");
            }else if (tag.equals("9")){
                contents.add("数据审核拒绝");
            }else if (tag.equals("10")){
                contents.add("财务审核拒绝");
            }else if (tag.equals("41")){
                contents.add("更新证书");
            }else if (tag.equals("42")){
                contents.add("延期证书");
            }else if (tag.equals("43")){
                contents.add("恢复证书");
            }
            else {
                contents.add("未知状态");
            }
        }

        rv_invdet.setLayoutManager(new LinearLayoutManager(this));
        InvoiceDetailsAdaption adapter = new InvoiceDetailsAdaption(this, titls, contents);
        rv_invdet.setAdapter(adapter);
    }

    private void showCertInfo(CertInfo certInfo) {
        List<String> titls = new ArrayList<>();
        List<String> contents = new ArrayList<>();

        titls.add("证书持有者:");
        // The subject CN uses the same "@" parsing as the application view, but only a "1" prefix
        // is rewritten. Names with any other prefix are shown unchanged. maskName is applied only
        // when parsing throws, for example with fewer than three parts after a "1" prefix.
        String certName = certInfo.getSubject_cn();
        if (!StringUtils.isEmpty(certName)) {

            try {
                String[] mId = certName.split("@");
                String psps = mId[0].substring(0, 1);
                if (psps.equals("1")) {
                    certName = mId[1] + mId[2];
                    certName = CommonUtil.maskSensitiveText(certName);
                    certName = mId[0] + "@" + certName;
                }
            } catch (Exception e) {
                certName = CommonUtil.maskName(certName);
            }
        } else {
            certName = "";
        }
        contents.add(certName + "");

        titls.add("证书版本号:");
        String version = CommonUtil.hexToString(certInfo.getVersion());
        // A decoded version of "02", the encoded X.509 value for v3, is displayed as "V3". Other
        // versions are shown as decoded.
        if (version.equalsIgnoreCase("02")) {
            version = "V3";
        }
        contents.add(version);


        // Start date, end date, serial and issuer are added without an emptiness check, so these
        // rows always appear. Only the email row is optional.
        titls.add("开始时间:");
        contents.add(certInfo.getStartDate());

        titls.add("结束时间:");
        contents.add(certInfo.getEndDate());

        titls.add("证书标识:");
        contents.add(certInfo.getSerial());

        titls.add("证书颁发者:");
        contents.add(certInfo.getIssuer_cn());

        if (!StringUtils.isEmpty(certInfo.getSubject_email())) {
            titls.add("拥有者邮箱:");
            contents.add(certInfo.getSubject_email());
        }

        // This follows the same rendering step as the other two views, so the certificate rows
        // replace whatever the list showed before.
        rv_invdet.setLayoutManager(new LinearLayoutManager(this));
        InvoiceDetailsAdaption adapter = new InvoiceDetailsAdaption(this, titls, contents);
        rv_invdet.setAdapter(adapter);
    }

}
