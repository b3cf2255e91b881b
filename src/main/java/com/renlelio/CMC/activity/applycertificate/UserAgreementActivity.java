/*
 * Shows one agreement or policy page from the server in a WebView, chosen by the "agreementkey"
 * extra. initView resets the shared NetConfig.errorList and NetConfig.isclicked, pushes the page
 * title onto errorList and then calls getAgreement, which loads the matching page under
 * NetConfig.serverUrl. The system back key and the bar back icon both step the WebView back
 * through its history and take the bar title from errorList, and close the screen once there is no
 * history left. An empty or unrecognised key shows an error message and loads nothing.
 */
package com.renlelio.CMC.activity.applycertificate;

import app.net.tls.NetConfig;
import app.realname.view.AgreementWebViewClient;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renlelio.CMC.R;
import com.renlelio.CMC.base.BaseActivity;
import com.renlelio.CMC.utils.bean.WebViewCallBack;

public class UserAgreementActivity extends BaseActivity implements View.OnClickListener {
    private ImageView backIcon;
    private TextView titleView;
    private ImageView pictureIcon;
    private RelativeLayout barLayout;

    private WebView webView;

    private String agreementKey;

    private static long lastClickTime;// 记录上次按钮点击时间

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWindow();
        setContentView(R.layout.activity_user_agreement);
        initStatusBar();
        initView();
    }

    private void initView() {
        backIcon = findViewById(R.id.iv_bar_icon);
        backIcon.setOnClickListener(this);
        titleView = findViewById(R.id.tv_bar_title);
        pictureIcon = findViewById(R.id.iv_bar_picture);

        barLayout = findViewById(R.id.rl_bar);
        backIcon.setImageResource(R.mipmap.ico_arrow_hd);
        titleView.setTextColor(getResources().getColor(R.color.black));
        pictureIcon.setVisibility(View.GONE);

        webView = findViewById(R.id.webview);

        // errorList and isclicked are static and shared, so they are reset here; otherwise titles
        // and the flag left by an earlier agreement screen would drive the back handling of this
        // one.
        NetConfig.errorList.clear();
        NetConfig.isclicked = false;

        agreementKey = getIntent().getStringExtra("agreementkey");
        if (agreementKey == null || agreementKey.equals("")) {
            showMessage(this, "系统异常", true);
            return;
        } else {
            // Each recognised key pushes its title as the first errorList entry and shows it in
            // the bar; getAgreement maps the same keys to page paths, so a key added here also
            // needs a URL there.
            if (agreementKey.equals("CSCADC")) {
                NetConfig.errorList.add("Acme数字证书订户服务协议");
                titleView.setText("Acme数字证书订户服务协议");
            } else if (agreementKey.equals("CSCAEC")) {
                NetConfig.errorList.add("Acme电子认证业务规则");
                titleView.setText("Acme电子认证业务规则");
            } else if (agreementKey.equals("CSCPP")) {
                NetConfig.errorList.add("示例应用隐私政策");
                titleView.setText("示例应用隐私政策");
            } else if (agreementKey.equals("CSCRNA")) {
                NetConfig.errorList.add("实名认证服务协议");
                titleView.setText("实名认证服务协议");
            } else if (agreementKey.equals("CSCPA")) {
                NetConfig.errorList.add("示例应用权限申请与使用情况");
                titleView.setText("示例应用权限申请与使用情况");
            } else if (agreementKey.equals("CSCTPS")) {
                NetConfig.errorList.add("第三方共享清单");
                titleView.setText("第三方共享清单");
            } else if (agreementKey.equals("CSCSPI")) {
                NetConfig.errorList.add("示例应用敏感个人信息清单");
                titleView.setText("示例应用敏感个人信息清单");
            } else if (agreementKey.equals("CSCFIPR")) {
                NetConfig.errorList.add("人脸信息处理规则");
                titleView.setText("人脸信息处理规则");
            } else if (agreementKey.equals("CSCUSER")) {
                NetConfig.errorList.add("用户个人信息变更须知");
                titleView.setText("用户个人信息变更须知");
            } else if (agreementKey.equals("OSNF")) {
                NetConfig.errorList.add("Open Source Notice File");
                titleView.setText("Open Source Notice File");
            } else if (agreementKey.equals("CSCALOG")) {
                NetConfig.errorList.add("示例应用账号注销协议");
                titleView.setText("示例应用账号注销协议");
            } else if (agreementKey.equals("NASA")) {
                NetConfig.errorList.add("资质证照");
                titleView.setText("资质证照");
            } else {
                // Unknown keys return before getAgreement, so the WebView stays empty and only the
                // message shows.
                showMessage(this, "系统异常", true);
                return;
            }
            getAgreement();
        }

    }

    private void getAgreement() {
        // JavaScript is turned on before any page loads; the client is given the title view and
        // this activity.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new AgreementWebViewClient(titleView, this, new WebViewCallBack() {
            @Override
            public  void  onResult (final  int   code) {
                // The result is posted to the UI thread, so the message is shown there whichever
                // thread calls onResult; only code 100 counts as success and gives no message.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (code != 100) {
                            showMessage(UserAgreementActivity.this, "无法打开网站，请重试", true);
                        }
                    }
                });

            }
        }));
        // Keys are matched to the same strings as in initView.
        if (agreementKey != null && !agreementKey.equals("")) {
            if (agreementKey.equals("CSCADC")) {
                // Most keys map to a file of the same name, but CSCPP, CSCALOG and NASA map to
                // differently named pages.
                webView.loadUrl(NetConfig.serverUrl + "/policy/CSCADC.html");
            } else if (agreementKey.equals("CSCAEC")) {
                webView.loadUrl(NetConfig.serverUrl + "/policy/CSCAEC.html");
            } else if (agreementKey.equals("CSCPP")) {
                webView.loadUrl(NetConfig.serverUrl + "/policy/privacyPolicy.html");
            } else if (agreementKey.equals("CSCRNA")) {
                webView.loadUrl(NetConfig.serverUrl + "/policy/CSCRNA.html");
            } else if (agreementKey.equals("CSCPA")) {
                webView.loadUrl(NetConfig.serverUrl + "/policy/CSCPA.html");
            } else if (agreementKey.equals("CSCTPS")) {
                webView.loadUrl(NetConfig.serverUrl + "/policy/CSCTPS.html");
            } else if (agreementKey.equals("CSCSPI")) {
                webView.loadUrl(NetConfig.serverUrl + "/policy/CSCSPI.html");
            } else if (agreementKey.equals("CSCFIPR")) {
                webView.loadUrl(NetConfig.serverUrl + "/policy/CSCFIPR.html");
            } else if (agreementKey.equals("CSCUSER")) {
                webView.loadUrl(NetConfig.serverUrl + "/policy/CSCUSER.html");
            } else if (agreementKey.equals("OSNF")) {
                webView.loadUrl(NetConfig.serverUrl + "/policy/OSNF.html");
            } else if (agreementKey.equals("CSCALOG")) {
                webView.loadUrl(NetConfig.serverUrl + "/policy/CSCALogOffUser.html");
            } else if (agreementKey.equals("NASA")) {
                webView.loadUrl(NetConfig.serverUrl + "/policy/qualificationCert.html");
            }
        }


    }

    @Override
    public void onBackPressed() {
        // Back first walks the WebView history and closes the screen only when there is none.
        if (webView.canGoBack()) {
            //设置缓存模式
            webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);//设置加载模式为缓存优先，如果没有缓存再加载网页
            webView.goBack(); // 可以返回
            boolean isHave = false;
            // errorList works as a title stack. On the first back since initView, isclicked is
            // false, so the top entry is popped and the new top becomes the title and stays on the
            // list. After that, the top is shown and then popped. Example: [A, B, C] gives title B
            // with [A, B], then B with [A], then A with [].
            if (!NetConfig.isclicked) {
                int size = NetConfig.errorList.size();
                if (size != 0) {
                    NetConfig.isclicked = true;
                    NetConfig.errorList.remove(size - 1);
                    isHave = true;
                }
            }
            if (NetConfig.errorList.size() != 0) {
                int size = NetConfig.errorList.size();
                titleView.setText(NetConfig.errorList.get(size - 1));
                if (isHave == false) {
                    NetConfig.errorList.remove(size - 1);
                }
            }
        } else {
            // finish() is called before the default back handling, which gets no WebView history
            // to consume.
            finish();
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        /** 防止多次点击 **/
        if (0 == lastClickTime) {
            lastClickTime = System.currentTimeMillis();
        } else {
            long currentTime = System.currentTimeMillis();
            if (500 > currentTime - lastClickTime) {
                return;
            }
            lastClickTime = currentTime;
        }
        int id = v.getId();
        if (id == R.id.iv_bar_icon) {
            // Repeats the onBackPressed steps for the bar back icon, but closes with finish()
            // alone, without super.onBackPressed().
            if (webView.canGoBack()) {
                //设置缓存模式
                webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);//设置加载模式为缓存优先，如果没有缓存再加载网页
                webView.goBack(); // 可以返回
                boolean isHave = false;
                if (!NetConfig.isclicked) {
                    int size = NetConfig.errorList.size();
                    if (size != 0) {
                        NetConfig.isclicked = true;
                        NetConfig.errorList.remove(size - 1);
                        isHave = true;
                    }
                }
                if (NetConfig.errorList.size() != 0) {
                    int size = NetConfig.errorList.size();
                    titleView.setText(NetConfig.errorList.get(size - 1));
                    if (isHave == false) {
                        NetConfig.errorList.remove(size - 1);
                    }
                }
            } else {
                finish();
            }
        }
    }
}
