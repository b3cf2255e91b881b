/*
 * Shows one signature log record, received through the launching Intent, as a list of title and
 * value rows. onCreate sets the layout and calls initView, which binds the toolbar and reads the
 * record, before setAdapterRecyclerView. That method turns the record into two matching lists that
 * AdapterSignLogDetails draws row by row. The row order is fixed because the result must stay at
 * index 5, which the details adapter draws as an icon. buildScanTypeText supplies the operation
 * label that prefixes the algorithm, time and result titles.
 */
package com.renlelio.CMC.activity.signaturelog;

import app.util.CommonUtil;
import app.util.common.StringUtils;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renlelio.CMC.R;
import com.renlelio.CMC.activity.signaturelog.adapter.AdapterSignLogDetails;
import com.renlelio.CMC.activity.signaturelog.bean.ScanTypeText;
import com.renlelio.CMC.activity.signaturelog.bean.SignatureLogCallBack;
import com.renlelio.CMC.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Activity hiển thị chi tiết một bản ghi SignatureLogCallBack nhận qua Intent
 * Dữ liệu được chuyển vào AdapterSignLogDetails để hiển thị trên giao diện
 */
public class SignatureLogDetailsActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView rl_SignatureLogDetails;
    private RelativeLayout rl;
    private ImageView iv_back;
    private TextView tv_title;
    private ImageView iv_Picture;
    /**
     * Stays null until initView reads it from the Intent; if it is still null,
     * setAdapterRecyclerView shows an error message instead of building the list.
     */
    private SignatureLogCallBack signatureLogCallBook;

    /**
     * initView must run before setAdapterRecyclerView because it both finds the RecyclerView and
     * loads the record that method reads.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWindow();
        setContentView(R.layout.activity_signature_log_details);
        initStatusBar();
        initView();
        setAdapterRecyclerView();
    }

    /**
     * Each title is paired with exactly one value in every branch, so both lists end with the same
     * length; the details adapter counts rows from titles and reads values by the same index.
     */
    private void setAdapterRecyclerView() {
        //Không có dữ liệu signatureLogCallBook thì báo lỗi hệ thống
        if (signatureLogCallBook == null) {
            showMessage(this, "\u7cfb\u7edf\u5f02\u5e38", true);
            return;
        } else {
            //Titles ghi chú title, values ghi chú value ở gía trị tương ứng
            List<String> titles = new ArrayList<>();
            List<String> values = new ArrayList<>();
            titles.add("\u8bc1\u4e66DN\u9879:");
            String dn_CN = null;
            // The certificate DN is parsed into a key/value map, and only its CN entry is
            // displayed.
            Map<String,String> mapDn = CommonUtil.parseParams(signatureLogCallBook.getCertDn());
            dn_CN = mapDn.get("CN");
            if(StringUtils.isEmpty(dn_CN) == true){
                dn_CN = mapDn.get("CN");
            }else{
                // If the part before the first '@' starts with "1", that part is kept and the next
                // two parts are joined and passed through maskSensitiveText; for example "1a@b@c"
                // gives "1a@" followed by the masked form of "bc". Any other first character shows
                // the CN unchanged.
                try {
                    String[] split = dn_CN.split("@");
                    if(split[0].substring(0,1).equals("1")){
                        dn_CN = split[1] + split[2];
                        dn_CN = CommonUtil.maskSensitiveText(dn_CN);
                        dn_CN = split[0] + "@" + dn_CN;
                    }else{
                        dn_CN = mapDn.get("CN");
                    }
                }catch (Exception e){
                    dn_CN = CommonUtil.maskName(mapDn.get("CN"));
                }
            }
            values.add(dn_CN);

            titles.add("\u8bc1\u4e66\u7c7b\u578b:");
            // Only the code "1" shows RSA; every other code is shown as SM2.
            if (signatureLogCallBook.getCertAlg().equals("1")) {
                values.add("RSA");
            } else {
                values.add("SM2");
            }
            String strSerialNum = signatureLogCallBook.getCertSn();
            titles.add("\u8bc1\u4e66\u5e8f\u5217\u53f7:");
            // String concatenation turns a null serial number into the text "null" instead of
            // throwing.
            values.add("" + strSerialNum);
            String algType = signatureLogCallBook.getAlgType();
            ScanTypeText scanTypeText = buildScanTypeText(signatureLogCallBook);
            // The operation label from buildScanTypeText prefixes this title and also the time and
            // result titles below.
            titles.add( scanTypeText.getScanType()+"\u7b97\u6cd5:");
            // For scan types 4 to 7, algType "1" and "2" both show RSA and "3" shows SM2. Other
            // types map "1", "2" and "3" to SHA1WithRSA, SHA256WithRSA and SM3WithSM2. A null or
            // unknown code gives an empty value in both cases.
            if (null != signatureLogCallBook.getScanType() && (signatureLogCallBook.getScanType().equals("4") || (signatureLogCallBook.getScanType().equals("5") || (signatureLogCallBook.getScanType().equals("6") || (signatureLogCallBook.getScanType().equals("7")))))) {
                //nhận dạng quét là mã hóa, giải mã hoặc phong bì số
                if (algType == null){
                    values.add("");
                }else if (algType.equals("1")) {
                    values.add("RSA ");
                } else if (algType.equals("2")) {
                    values.add("RSA ");
                } else if (algType.equals("3")) {
                    values.add("SM2");
                } else {
                    values.add("");
                }
            }else {
                if (algType == null){
                    values.add("");
                }else if (algType.equals("1")) {
                    values.add("SHA1WithRSA ");
                } else if (algType.equals("2")) {
                    values.add("SHA256WithRSA ");
                } else if (algType.equals("3")) {
                    values.add("SM3WithSM2");
                } else {
                    values.add("");
                }
            }
            //Thời gian thao tác
            titles.add(scanTypeText.getScanType()+"\u65f6\u95f4:");
            values.add(signatureLogCallBook.getAvoidPinData());
            //Kết quả viết ở item thứ 5
            titles.add(scanTypeText.getScanType()+"\u7ed3\u679c:");
            // The raw result code is stored, not a label, because AdapterSignLogDetails draws
            // position 5 as an icon chosen by comparing this value with "0".
            values.add(signatureLogCallBook.getSignResult());
            //Item thứ 6 để viết nguồn nghiệp vụ
            titles.add("\u4e1a\u52a1\u6765\u6e90:");
            values.add(signatureLogCallBook.getAppName());
            //Loại thao tác ghi ở index thứ 7
            titles.add("\u64cd\u4f5c\u7c7b\u578b:");
            // Uses the same order as buildScanTypeText: the avoid-PIN flag is checked before
            // scanType, and an unknown scanType is shown as its raw code.
            if ( signatureLogCallBook.getIsAvoidCode().equals("1")){
                values.add("\u514dPIN\u7b7e\u540d");
            } else if ( signatureLogCallBook.getScanType().equals("1")){
                values.add("\u626b\u7801\u767b\u5f55");
            } else if ( signatureLogCallBook.getScanType().equals("2")){
                values.add("\u626b\u7801\u7b7e\u540d");
            } else if ( signatureLogCallBook.getScanType().equals("3")){
                values.add("\u626b\u7801\u9a8c\u7b7e");
            } else if ( signatureLogCallBook.getScanType().equals("4")){
                values.add("\u626b\u7801\u52a0\u5bc6");
            } else if ( signatureLogCallBook.getScanType().equals("5")){
                values.add("\u626b\u7801\u89e3\u5bc6");
            } else if ( signatureLogCallBook.getScanType().equals("6")){
                values.add("\u626b\u7801\u5c01\u88c5\u4fe1\u5c01");
            } else if ( signatureLogCallBook.getScanType().equals("7")){
                values.add("\u626b\u7801\u89e3\u6790\u4fe1\u5c01");
            } else{
                values.add("" +signatureLogCallBook.getScanType());
            }
            //ghi chú ở index thứ 8 của item thông tin
            titles.add("\u5907\u6ce8\u4fe1\u606f:");
            // A null comment becomes an empty value rather than the text "null".
            values.add(null != signatureLogCallBook.getComment()?signatureLogCallBook.getComment():"");
            //Bây giờ hãy để kết quả được hiển thị trên giao diện
            rl_SignatureLogDetails.setLayoutManager(new LinearLayoutManager(SignatureLogDetailsActivity.this));
            AdapterSignLogDetails adapter = new AdapterSignLogDetails(titles, values, SignatureLogDetailsActivity.this);
            rl_SignatureLogDetails.setAdapter(adapter);
        }
    }

    private void initView(){
        iv_back = findViewById(R.id.iv_bar_icon);
        iv_back.setOnClickListener(this);
        tv_title = findViewById(R.id.tv_bar_title);
        iv_Picture = findViewById(R.id.iv_bar_picture);
        rl = findViewById(R.id.rl_bar);
        rl_SignatureLogDetails = findViewById(R.id.rl_signatureLogdetails);
        iv_back.setOnClickListener(this);
        iv_Picture.setVisibility(View.GONE);
        tv_title.setText("\u64cd\u4f5c\u8be6\u60c5");
        tv_title.setTextColor(getResources().getColor(R.color.black));
        iv_back.setImageResource(R.mipmap.ico_arrow_hd);

        // The caller must store the record under the "SignatureLogCallBack" key; if that extra is
        // missing, the field stays null and the error path in setAdapterRecyclerView runs.
        signatureLogCallBook = getIntent().getParcelableExtra("SignatureLogCallBack");
    }

    /**
     * Checks the avoid-PIN flag first, then scan type codes "1" to "7", and fills a display label
     * and a shorter key label for each. Any other scan type is copied unchanged into both.
     */
    public ScanTypeText buildScanTypeText(SignatureLogCallBack signatureLog){
        ScanTypeText mScanType = new ScanTypeText();
        if (signatureLog.getIsAvoidCode().equals("1")){
            mScanType.setScanType("\u514dPIN\u7b7e\u540d");
            mScanType.setScanTypekey("\u7b7e\u540d");
        } else if (signatureLog.getScanType().equals("1")){
            mScanType.setScanType("\u626b\u7801\u767b\u5f55");
            mScanType.setScanTypekey("\u626b\u7801\u767b\u5f55");
        } else if (signatureLog.getScanType().equals("2")){
            mScanType.setScanType("\u626b\u7801\u7b7e\u540d");
            mScanType.setScanTypekey("\u7b7e\u540d");
        } else if (signatureLog.getScanType().equals("3")){
            mScanType.setScanType("\u626b\u7801\u9a8c\u7b7e");
            mScanType.setScanTypekey("\u7b7e\u540d");
        } else if (signatureLog.getScanType().equals("4")){
            mScanType.setScanType("\u626b\u7801\u52a0\u5bc6");
            mScanType.setScanTypekey("\u52a0\u5bc6\u5bc6\u6587");
        } else if (signatureLog.getScanType().equals("5")){
            mScanType.setScanType("\u626b\u7801\u89e3\u5bc6");
            mScanType.setScanTypekey("\u52a0\u5bc6\u5bc6\u6587");
        } else if (signatureLog.getScanType().equals("6")){
            mScanType.setScanType("\u626b\u7801\u5c01\u88c5\u4fe1\u5c01");
            mScanType.setScanTypekey("\u6570\u5b57\u4fe1\u5c01");
        } else if (signatureLog.getScanType().equals("7")){
            mScanType.setScanType("\u626b\u7801\u89e3\u6790\u4fe1\u5c01");
            mScanType.setScanTypekey("\u6570\u5b57\u4fe1\u5c01");
        } else{
            mScanType.setScanType(signatureLog.getScanType());
            mScanType.setScanTypekey(signatureLog.getScanType());
        }
        return mScanType;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // finish() after the default back handling makes sure the screen is closed either way.
        finish();
    }

    @Override
    public void onClick(View v) {
        // Only the toolbar back icon is handled; clicks from any other view are ignored.
        switch (v.getId()){
            case R.id.iv_bar_icon://Nút Quay lại
                finish();
                break;
        }
    }
}
