package com.renlelio.CMC;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import app.util.ActivityStack;
import app.util.common.PrefsUtil;

import com.renlelio.CMC.utils.View.GmcProgressView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import java.util.ArrayList;
import java.util.List;

/** What a person sees on a screen: the texts of its shown text views, and the dialog on top. */
public final class Screens {

    /**
     * Depth first, in child order; a view that is not VISIBLE is skipped with its whole subtree,
     * as its children are not seen either.
     */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** The texts of the dialog last shown, if it is still showing. */
    public static List<String> dialogTexts() {
        // An empty list means no dialog was shown or the last one has been dismissed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? texts(dialog.getWindow().getDecorView()) : new ArrayList<>();
    }

    /** A fresh install: PrefsUtil and ActivityStack keep an earlier test's preferences and screens in static fields. */
    public static void freshApp() throws Exception {
        // Without this reset, screens and preferences from an earlier test would leak into this
        // one.
        ActivityStack.getInstance().activities.clear();
        // Setting the static field to null drops the instance tied to an earlier test's context.
        Field prefs = PrefsUtil.class.getDeclaredField("prefs");
        prefs.setAccessible(true);
        prefs.set(null, null);
    }

    /** Taps a control of a screen, as long after the screen's last tap as its debounce asks. */
    public static void click(Activity screen, int id) throws Exception {
        click(screen, screen.findViewById(id));
    }

    public static void click(Activity screen, View control) throws Exception {
        // Only the screen's own class is searched, not its superclasses; each static field whose
        // name ends in ClickTime is zeroed, so the debounce takes the last tap as long past.
        for (Field f : screen.getClass().getDeclaredFields()) {
            if (Modifier.isStatic(f.getModifiers()) && f.getName().endsWith("ClickTime")) {
                f.setAccessible(true);
                f.setLong(null, 0);
            }
        }
        control.performClick();
    }

    /** Taps a control of the dialog on top. */
    public static void tap(int id) {
        // Throws if no dialog was shown.
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    public static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** No request is on its way: the loading dialog is gone. */
    public static boolean settled() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // True when no dialog was shown, when the latest dialog is not a progress view, or when it
        // is no longer showing.
        return !(dialog instanceof GmcProgressView && dialog.isShowing());
    }

    public static boolean opened(Activity screen) {
        // Peeking leaves the intent in place, so next() still finds it afterwards.
        return shadowOf(screen).peekNextStartedActivity() != null;
    }

    /** The screen that this one opened, built from its intent. */
    public static <T extends Activity> T next(Activity from, Class<T> screen) {
        // Taking the intent consumes it; the following call gets the activity started after it.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Built from the same intent, so the new screen receives every extra.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private Screens() {
    }
}
