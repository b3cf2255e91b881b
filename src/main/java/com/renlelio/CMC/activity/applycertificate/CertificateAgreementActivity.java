/*
 * Shows the digital certificate subscriber agreement screen. onCreate inflates the layout, then
 * initView binds the title bar and agreement text and sets their content. The back arrow is the
 * only control with a click listener, and it closes the screen. Its clicks go through a 500 ms
 * debounce that keeps its timestamp in a static field.
 */
package com.renlelio.CMC.activity.applycertificate;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.renlelio.CMC.R;
import com.renlelio.CMC.base.BaseActivity;

/**
 * 数字证书订户协议
 */
public class CertificateAgreementActivity extends BaseActivity implements View.OnClickListener {
    private ImageView barIcon;
    private TextView barTitle;
    private ImageView barPicture;
    private RelativeLayout bar;
    private ScrollView agreementScrollView;
    private TextView agreementText;

    /**
     * Static, so the last accepted click time lives on across instances of this activity; zero
     * means no click has been accepted yet.
     */
    private static long lastClickTime;

    private void initView(){
        // 初始化控件
        barIcon=findViewById(R.id.iv_bar_icon);
        barIcon.setOnClickListener(this);
        barTitle=findViewById(R.id.tv_bar_title);
        barPicture=findViewById(R.id.iv_bar_picture);
        bar=findViewById(R.id.rl_bar);
        agreementText=findViewById(R.id.tv_agreement_context);
        agreementScrollView=findViewById(R.id.sv_agreementber);
        // 初始化界面
        barIcon.setImageResource(R.mipmap.ico_arrow_hd);
        barTitle.setTextColor(getResources().getColor(R.color.black));
        barTitle.setText("数字证书订户协议");
        barPicture.setVisibility(View.GONE);
        agreementText.setText("");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onClick(View view) {
        // 防止重复点击，500毫秒内的点击忽略
        if(0 == lastClickTime){
            lastClickTime = System.currentTimeMillis();
        }else{
            long currentTime = System.currentTimeMillis();
            // Example: clicks at 1000 and 1300 ms differ by 300, so the second is dropped and the
            // stored time stays 1000; a click at 1600 differs by 600 and is handled.
            if(500 > (currentTime - lastClickTime)){
                return;
            }
            lastClickTime = currentTime;
        }
        switch (view.getId()){
            case R.id.iv_bar_icon:
                finish();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initStatusBar();
        // The layout must be inflated before initView, since its findViewById lookups only find
        // views once the content view is set.
        setContentView(R.layout.activity_certificate_agreement);
        initView();
        initStatusBar();
    }

}
