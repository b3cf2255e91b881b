package com.renlelio.CMC.base;

import app.mvp.Presenter;
import app.util.ActivityStack;
import app.util.common.StringUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.renlelio.CMC.R;
import com.renlelio.CMC.utils.View.DiallogView;
import com.renlelio.CMC.utils.View.GmcProgressView;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the screens: window and status bar set-up, the activity stack, the presenters it
 * releases on destroy, the loading indicator, message dialogs, toasts and the options picker.
 */
public class BaseActivity extends RxAppCompatActivity {

    /**
     * Items of the options picker, filled by the caller just before showOptionsPicker; levels two
     * and three (lists per item of the level before) are read for the three-level picker only.
     */
    public ArrayList options1Items = new ArrayList<>();
    public ArrayList options2Items = new ArrayList<>();
    public ArrayList options3Items = new ArrayList<>();

    /**
     * Every presenter added here gets onDestroy when the screen is destroyed.
     */
    private final List<Presenter> presenters = new ArrayList<>();

    private GmcProgressView loadingView;

    /** Called before setContentView: the screens are portrait only. */
    public void initWindow() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /** A white status bar with dark icons, to go with the white title bar. */
    public void initStatusBar() {
        getWindow().setStatusBarColor(getResources().getColor(R.color.white));
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /**
     * FLAG_SECURE also blanks the screen in the recent-apps view.
     */
    public void preventScreenshot() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }

    public Context getContext2() {
        return this;
    }

    public void addActivity(Activity activity) {
        ActivityStack.getInstance().push(activity);
    }

    public void closeActivity(Activity activity) {
        // The screen leaves the stack before finishing; onDestroy removes it again without harm.
        ActivityStack.getInstance().remove(activity);
        activity.finish();
    }

    /** Finishes the open screen of that class, if the stack holds one. */
    public void closeActivity(Class<?> cls) {
        ActivityStack.getInstance().finishActivityByClass(cls);
    }

    /**
     * Finishes every screen of the stack. The process lives on: logout opens the login screen right
     * after, and the login screen's back ends the process itself.
     */
    public void exitApp() {
        ActivityStack.getInstance().finishAllActivities();
    }

    public void openActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void replaceFragment(FragmentManager fManager, Class<? extends Fragment> targetFrag, int contributor_id, Bundle args) {
        // The tag is the class's simple name, so the fragment can be found with findFragmentByTag.
        Fragment fragment = fManager.getFragmentFactory().instantiate(getClassLoader(), targetFrag.getName());
        fragment.setArguments(args);
        // commitAllowingStateLoss lets a replace made after onSaveInstanceState go through instead
        // of throwing; that change may be lost if the state is restored.
        fManager.beginTransaction().replace(contributor_id, fragment, targetFrag.getSimpleName()).commitAllowingStateLoss();
    }

    public void addPresenter(Presenter presenter) {
        presenters.add(presenter);
    }

    public void showLoading(Context context) {
        // Any earlier indicator is dismissed first, so only one is shown at a time.
        hideLoading();
        // The context must be an Activity, or the cast fails.
        loadingView = new GmcProgressView((Activity) context);
        loadingView.show();
        StringUtils.trackLoading(loadingView);
    }

    public void hideLoading() {
        if (loadingView != null) {
            // The field keeps the dismissed view, so later calls dismiss it again.
            loadingView.dismiss();
        }
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void showMessage(String content) {
        showMessage(this, content, false);
    }

    /** A message with one button; isFinish closes this screen once it is pressed. */
    public void showMessage(Context context, String content, boolean isFinish) {
        // Always one button, whatever isFinish is.
        new DiallogView(context, content, true, finisher(isFinish, null)).show();
    }

    /**
     * With isFinish the message has one button and closes this screen after the listener; without
     * it the dialog asks, with confirm and cancel. The listener may be null.
     */
    public void showMessage(Context context, String content, boolean isFinish, DiallogView.DialogDiaListener listener) {
        new DiallogView(context, content, isFinish, finisher(isFinish, listener)).show();
    }

    private DiallogView.DialogDiaListener finisher(final boolean isFinish, final DiallogView.DialogDiaListener listener) {
        return new DiallogView.DialogDiaListener() {
            @Override
            public void setOnClickListener(int position, String tag) {
                // The caller's listener runs before the screen closes.
                if (listener != null) {
                    listener.setOnClickListener(position, tag);
                }
                if (isFinish) {
                    finish();
                }
            }
        };
    }

    /** type "1": one column from options1Items; "3": three linked columns. */
    public void showOptionsPicker(Context context, String title, String type, OnOptionsSelectListener listener) {
        OptionsPickerView<Object> picker = new OptionsPickerBuilder(context, listener).setTitleText(title).build();
        if ("3".equals(type)) {
            picker.setPicker(options1Items, options2Items, options3Items);
        } else {
            picker.setPicker(options1Items);
        }
        picker.show();
    }

    @Override
    protected void onDestroy() {
        hideLoading();
        // Presenters are destroyed before super.onDestroy, while the views still exist.
        for (Presenter presenter : presenters) {
            presenter.onDestroy();
        }
        presenters.clear();
        // Removing the screen here covers screens closed by back or by finish() as well as by
        // closeActivity.
        ActivityStack.getInstance().remove(this);
        super.onDestroy();
    }

    /** A password field: what is typed stays hidden and can't be copied out. */
    public void setupEditText(EditText editText) {
        // The password variation takes effect only together with TYPE_CLASS_TEXT.
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        editText.setLongClickable(false);
        editText.setTextIsSelectable(false);
    }

    /** While the soft keyboard is up, root scrolls so that the bottom of inner stays above it. */
    public void setupLayout(final View root, final View inner) {
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                root.getWindowVisibleDisplayFrame(visible);
                int[] location = new int[2];
                inner.getLocationInWindow(location);
                // Adding the scroll back gives the unscrolled bottom of inner. For example, top
                // 1500, height 200, scroll 0 and visible bottom 1400 give a 300 px scroll.
                int covered = location[1] + root.getScrollY() + inner.getHeight() - visible.bottom;
                // The keyboard counts as up when more than a quarter of the root height is hidden;
                // for example, a root of 2000 with visible bottom 1400 hides 600, which is more
                // than 500.
                boolean keyboard = root.getRootView().getHeight() - visible.bottom > root.getRootView().getHeight() / 4;
                // With the keyboard down or nothing covered, root scrolls back to the top.
                root.scrollTo(0, keyboard && covered > 0 ? covered : 0);
            }
        });
    }
}
