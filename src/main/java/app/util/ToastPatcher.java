/*
 * Removes the app's name from the start of Toast messages by intercepting Toast's link to the
 * notification service. hookToastService replaces Toast's static sService with a dynamic proxy for
 * android.app.INotificationManager. Each enqueueToast call first hands its second argument, taken
 * as the Toast's TN object, to patchToastText and then forwards to the real service.
 * stripAppNamePrefix reads TN's mNextView by reflection and cuts the label from the first
 * TextView. Every failure is swallowed and leaves the toast as it was.
 */
package app.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class ToastPatcher {

	/**
	 * Static entry point used by the proxy's invocation handler.
	 */
	public static void patchToastText(ToastPatcher db, Object tTn, Context con) {
		db.stripAppNamePrefix(tTn, con);
	}

	// 获取应用名
    private String getAppName(Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            ApplicationInfo appinfo = pm.getApplicationInfo(context.getPackageName(), 0);
            if (appinfo != null) {
                return context.getResources().getString(appinfo.labelRes);
            }
        } catch (Exception e) {
        }
        return null;
    }

    // 移除应用名
    private void stripAppNamePrefix(Object tTN, Context con) {
        if (tTN == null) {
            return;
        }
        try {
            Class<?> ttn = Class.forName(Toast.class.getName() + "$TN");
            Field mNextViewField = ttn.getDeclaredField("mNextView");
            mNextViewField.setAccessible(true);
            // The cast expects a LinearLayout; any other layout throws ClassCastException, which
            // is caught below.
            LinearLayout mNextView = (LinearLayout) mNextViewField.get(tTN);
            // 这里只考虑返回有一条TextView的情况。
            if (mNextView != null && mNextView.getChildCount() > 0) {
                TextView child = (TextView) mNextView.getChildAt(0);
                CharSequence messageText = child.getText();
                if (!TextUtils.isEmpty(messageText)) {
                    String strip = getAppName(con);
                    if (!TextUtils.isEmpty(strip) && messageText.toString().startsWith(strip)) {
                        // 去掉应用名及其后的一个字符
                        child.setText(messageText.toString().substring(strip.length() + 1, messageText.length()));
                        child.invalidate();
                    }
                }
            }
        } catch (Exception ignored) {

        }
    }

	/*
	 * 用代理替换 Toast 的 sService，拦截 enqueueToast
	 */
	public void hookToastService(final Context context) {
		try {
			// 修改 sService
			Field sServiceField = Toast.class.getDeclaredField("sService");
			sServiceField.setAccessible(true);
			Class<?> inmCls = Class.forName("android.app.INotificationManager");
			Method getServiceMEthod = Toast.class.getDeclaredMethod("getService");
			getServiceMEthod.setAccessible(true);
			// Fetches the real service first, so the proxy has a target to forward every call to
			// by reflection.
			final Object sService = getServiceMEthod.invoke(null);
			Object smp = Proxy.newProxyInstance(Thread.class.getClassLoader(),
	                new Class[] { inmCls },
	                new InvocationHandler() {
	            @Override
	            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
					if (method.getName().equals("enqueueToast")) {
						patchToastText(ToastPatcher.this, args[1], context);
					}
					return method.invoke(sService, args);
	            }
	        });
			// sService is static, so once this runs, the proxy handles every later Toast in the
			// process.
			sServiceField.set(null, smp);
		} catch (Exception e) {
		}
	}
}
