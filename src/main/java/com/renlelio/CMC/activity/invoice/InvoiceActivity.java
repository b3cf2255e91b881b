/*
 * Shows the invoice form: a toolbar with a back arrow, invoice summary text, input fields and a
 * button that opens HomeActivity. onCreate calls initWindow before setContentView, and calls
 * initView only after it, because the view lookups need the inflated layout. Taps on the back
 * arrow, the button and the dropdown text all go through one onClick. That handler first drops
 * repeat taps that come within 500 ms, then either leaves the screen or toggles the five extra
 * input fields.
 */
package com.renlelio.CMC.activity.invoice;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.renlelio.CMC.R;
import com.renlelio.CMC.activity.home.HomeActivity;
import com.renlelio.CMC.base.BaseActivity;

public class InvoiceActivity extends BaseActivity implements View.OnClickListener {

    private ImageView barIcon;
    private TextView barTitle;
    private ImageView barPicture;
    private RelativeLayout barLayout;

    /**
     * Static, so the debounce time is shared by every instance of this activity and outlives any
     * single one; 0 means no tap has been accepted yet.
     */
    private static long lastClickTime = 0;

    //发票的信息栏
    private TextView invTypeView;
    private TextView invElectronicView;
    private TextView invAmountView;
    private TextView invMoneyView;
    private TextView invInfoView;
    private RelativeLayout invLayout;

    //输入框部分
    private EditText usernameEdit;
    private EditText enterpriseNameEdit;
    private EditText titleEdit;
    private EditText mailEdit;

    private EditText bankEdit;
    private EditText bankAccountEdit;
    private EditText regAddressEdit;
    private EditText regPhoneEdit;
    private EditText remarksEdit;
    private LinearLayout inputInfoLayout;

    private TextView dropdownInfoView;

    private Button certButton;

    //提示栏
    private TextView promptView;

    private ScrollView scrollView;

    /**
     * Tracks whether the five extra input fields are shown; initView and the dropdown branch of
     * onClick keep it in step with their visibility.
     */
    private boolean inputExpanded = false;

    private void initView(){
        barIcon = findViewById(R.id.iv_bar_icon);
        barIcon.setOnClickListener(this);
        barTitle = findViewById(R.id.tv_bar_title);
        barPicture = findViewById(R.id.iv_bar_picture);
        barLayout = findViewById(R.id.rl_bar);
        invTypeView = findViewById(R.id.tv_invtype);
        invElectronicView =findViewById(R.id.tv_invelectronic);
        invAmountView=findViewById(R.id.tv_invamoun);
        invMoneyView = findViewById(R.id.tv_invmoney);
        invInfoView =findViewById(R.id.tv_invinformation);
        invLayout =findViewById(R.id.rl_tvinvoice);
        usernameEdit =findViewById(R.id.et_register_username);
        enterpriseNameEdit = findViewById(R.id.et_inventerprisename);
        titleEdit = findViewById(R.id.et_invtitle);
        mailEdit = findViewById(R.id.et_invmail);

        bankEdit =findViewById(R.id.et_invbank);
        bankAccountEdit = findViewById(R.id.et_invbankaccount);
        regAddressEdit =findViewById(R.id.et_invregaddress);
        regPhoneEdit = findViewById(R.id.et_invregtelephone);
        remarksEdit = findViewById(R.id.et_invremarks);
        inputInfoLayout = findViewById(R.id.ll_invinput_information);

        dropdownInfoView = findViewById(R.id.tv_invdropdowninformation);
        dropdownInfoView.setOnClickListener(this);
        certButton = findViewById(R.id.bt_invtificate);
        certButton.setOnClickListener(this);
        promptView = findViewById(R.id.tv_invprompt);
        scrollView = findViewById(R.id.sv);

        // Sets up the toolbar for this page: back arrow icon, right-hand picture hidden, black
        // title.
        barIcon.setImageResource(R.mipmap.ico_arrow_hd);
        barPicture.setVisibility(View.GONE);
        barTitle.setText("开具发票");
        barTitle.setTextColor(getResources().getColor(R.color.black));

        // The bank, account, registered address, phone and remarks fields start hidden, which
        // matches inputExpanded being false.
        bankEdit.setVisibility(View.GONE);
        bankAccountEdit.setVisibility(View.GONE);
        regAddressEdit.setVisibility(View.GONE);
        regPhoneEdit.setVisibility(View.GONE);
        remarksEdit.setVisibility(View.GONE);

        inputExpanded = false;

    }

    @Override
    public void onClick(View view) {

        //防抖处理，500毫秒内的重复点击不响应
        if (0 == lastClickTime) {
            lastClickTime = System.currentTimeMillis();
        } else {
            long currentTime = System.currentTimeMillis();
            // Only accepted taps update lastClickTime, so the window runs from the last accepted
            // tap. Taps at 1000, 1300 and 1600 ms accept the first and third and drop the second,
            // since 300 is under 500 and 600 is not.
            if (500L > (currentTime - lastClickTime)) {
                return;
            }
            lastClickTime = currentTime;
        }

        switch (view.getId()){
            case R.id.iv_bar_icon:
                // The back arrow only closes this screen, without starting another.
                this.finish();
                break;
            case R.id.bt_invtificate:
                //跳转到主界面
                startActivity(new Intent(InvoiceActivity.this,HomeActivity.class));
                // Finishing right after starting HomeActivity removes this screen from the back
                // stack.
                finish();
                break;
            case R.id.tv_invdropdowninformation:
                // Each tap flips the same five fields between hidden and shown.
                if (inputExpanded){
                    bankEdit.setVisibility(View.GONE);
                    bankAccountEdit.setVisibility(View.GONE);
                    regAddressEdit.setVisibility(View.GONE);
                    regPhoneEdit.setVisibility(View.GONE);
                    remarksEdit.setVisibility(View.GONE);

                    inputExpanded = false;
                }else {
                    bankEdit.setVisibility(View.VISIBLE);
                    bankAccountEdit.setVisibility(View.VISIBLE);
                    regAddressEdit.setVisibility(View.VISIBLE);
                    regPhoneEdit.setVisibility(View.VISIBLE);
                    remarksEdit.setVisibility(View.VISIBLE);

                    inputExpanded = true;
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initWindow();
        setContentView(R.layout.activity_invoice);

        initView();

        initStatusBar();

    }
}
