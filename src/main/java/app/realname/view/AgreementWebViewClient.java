/*
 * Handles SSL errors and link navigation for a WebView that shows agreement pages. SSL errors go
 * to SelfSignedCertVerifier with a certificate file name, and its result is forwarded to the
 * callback given at construction. Links are matched by substring in a fixed order. Document
 * markers set the title TextView, clear NetConfig.loggedIn and append the same title to
 * NetConfig.errorList, then fall through to normal loading. Two host prefixes open in an external
 * app through a chooser instead. The NetConfig fields are static, so these changes are seen by any
 * code that reads them.
 */
package app.realname.view;

import app.util.Logger2;
import app.util.SelfSignedCertVerifier;
import app.net.tls.NetConfig;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.renlelio.CMC.utils.bean.WebViewCallBack;

public class AgreementWebViewClient extends WebViewClient {

	private TextView textView;
	private Context context;
	private WebViewCallBack callback;

	public AgreementWebViewClient(TextView textView, Context context, WebViewCallBack webViewCallBack) {
		this.textView = textView;
		this.context = context;
		this.callback = webViewCallBack;
	}

	public
	@Override
	void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		// The superclass is not called, so whether the load proceeds or is cancelled is left to
		// verifySelfSignedCert acting on the handler.
		SelfSignedCertVerifier ssv = new SelfSignedCertVerifier();
		ssv.verifySelfSignedCert(handler, view.getUrl(), view.getContext(), "RapidSSL.cer", new WebViewCallBack(){

			@Override
			public void onResult(int result) {
				callback.onResult(result);
			}
		});
	}

	public
	@Override
	boolean shouldOverrideUrlLoading(WebView view, String url) {
		// url must be non-null. The first matching marker wins, so a URL containing both CSCADC
		// and privacyPolicy gets only the first title.
		if (url.contains("CSCADC")) {

			NetConfig.loggedIn = false;
			NetConfig.errorList.add("ExampleCA数字证书订户服务协议");
			textView.setText("ExampleCA数字证书订户服务协议");

		} else if (url.contains("CSCAEC")) {
			NetConfig.loggedIn = false;
			NetConfig.errorList.add("ExampleCA电子认证业务规则");
			textView.setText("ExampleCA电子认证业务规则");
		} else if (url.contains("privacyPolicy")) {
			NetConfig.loggedIn = false;
			NetConfig.errorList.add("速码签隐私政策");
			textView.setText("速码签隐私政策");
		} else if (url.contains("CSCRNA")) {
			NetConfig.loggedIn = false;
			NetConfig.errorList.add("实名认证服务协议");
			textView.setText("实名认证服务协议");
		} else if (url.contains("CSCPA")) {
			NetConfig.loggedIn = false;
			NetConfig.errorList.add("速码签权限申请与使用情况");
			textView.setText("速码签权限申请与使用情况");
		} else if (url.contains("CSCTPS")) {
			NetConfig.loggedIn = false;
			NetConfig.errorList.add("第三方共享清单");
			textView.setText("第三方共享清单");
		} else if (url.contains("CSCSPI")) {
			NetConfig.loggedIn = false;
			NetConfig.errorList.add("速码签敏感个人信息清单");
			textView.setText("速码签敏感个人信息清单");
		} else if (url.contains("CSCFIPR")) {
			NetConfig.loggedIn = false;
			NetConfig.errorList.add("人脸信息处理规则");
			textView.setText("人脸信息处理规则");
		} else if (url.contains("CSCUSER")) {
			NetConfig.loggedIn = false;
			NetConfig.errorList.add("用户个人信息变更须知");
			textView.setText("用户个人信息变更须知");
		} else if (url.contains("OSNF")) {
			NetConfig.loggedIn = false;
			NetConfig.errorList.add("Open Source Notice File");
			textView.setText("Open Source Notice File");
		} else if (url.contains("qualificationCert")) {
			NetConfig.loggedIn = false;
			NetConfig.errorList.add("资质证照");
			textView.setText("资质证照");
		}else if (url.contains("www.csmart") || url.contains("www.apache")) {
			Intent intent =new Intent();
			//指定动作
			intent.setAction(Intent.ACTION_VIEW);
			Uri content_url = Uri.parse(url);
			//设置intent的数据
			intent.setData(content_url);
			// Without a matching activity the chooser is not started, and a short toast is shown
			// instead.
			if(intent.resolveActivity(context.getPackageManager()) != null) {
				//如果系统中有匹配的应用，则返回intent解析到的第一个应用组件
				intent.resolveActivity(context.getPackageManager());
				//启动
				context.startActivity(Intent.createChooser(intent,"请选择浏览器"));
			}else {//在没有找到合适的页面情况下处理
				Toast.makeText(context, "无浏览器", Toast.LENGTH_SHORT).show();
			}
			return true;
		}

		// Document URLs and all other links reach here. Below API 26 the WebView is told to load
		// the URL itself and true is returned; from API 26 on, returning false lets the WebView
		// load it.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
			Logger2.info("WebViewClient", url);

			view.loadUrl(url);
			return true;
		} else {
			Logger2.info("WebViewClient132", url);
		}
		return false;
	}
}
