/*
 * Holds static helpers that build in code the drawables, sizes and title views of the PIN dialogs
 * and keypad, so that no layout XML is needed. Every shape goes through roundShape, which turns a
 * colour string into a filled rounded GradientDrawable. dip2px converts design sizes in dp to
 * pixels for the current screen.
 */
package com.renlelio.mshield.sof.ui.style;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Colours, shapes and images of the SDK's PIN dialogs and keypad, which are built in code.
 */
public class LayoutUtil {

    /** Text colour of the dialogs and keys. */
    public static String colorselect_n = "#333333";

    /**
     * A public mutable static; title views read colorselect_n when they are built, so changing it
     * affects only views made afterwards.
     */
    public static int transparentColor = Color.TRANSPARENT;

    /**
     * Parsed with Color.parseColor each time a selector is built; a malformed value would throw
     * IllegalArgumentException at that point.
     */
    private static final String buttonColor = "#1E88E5";
    private static final String buttonPressedColor = "#1565C0";

    /**
     * Multiplies by the screen density and adds 0.5 before the int cast truncates, which rounds
     * half up for positive sizes: at density 2.0, 12 dp gives 24.5 and then 24 px; at density 1.5,
     * 3 dp gives 5.0 and then 5 px.
     */
    public static int dip2px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** The app's drawable of this name. */
    public static BitmapDrawable getBitMapDrawable(Context context, String name) {
        // getIdentifier returns 0 when the app has no drawable with this name.
        int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), id);
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    /** The confirm button: blue, darker while pressed. */
    public static Drawable getButtonSelectorShape(String text) {
        StateListDrawable selector = new StateListDrawable();
        // StateListDrawable uses the first state set that matches, and an empty set matches every
        // state, so the pressed entry must come before the default one or the pressed look would
        // never show.
        selector.addState(new int[]{android.R.attr.state_pressed}, roundShape(buttonPressedColor, 6));
        selector.addState(new int[]{}, roundShape(buttonColor, 6));
        return selector;
    }

    /** A dialog's title bar: the title, centred. */
    public static LinearLayout getCommonTitleLayout(Context context, String title, String subTitle) {
        LinearLayout titleLayout = new LinearLayout(context);
        titleLayout.setOrientation(LinearLayout.VERTICAL);
        titleLayout.setGravity(Gravity.CENTER);
        // Vertical padding only, converted from 12 dp, so the title keeps the full width.
        titleLayout.setPadding(0, dip2px(context, 12), 0, dip2px(context, 12));
        TextView titleView = new TextView(context);
        titleView.setText(title);
        // colorselect_n is parsed here on every call.
        titleView.setTextColor(Color.parseColor(colorselect_n));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleLayout.addView(titleView);
        return titleLayout;
    }

    public static GradientDrawable getDialogShape() {
        return roundShape("#FFFFFF", 10);
    }

    /**
     * The stroke width of 2 is passed straight to setStroke, so it is 2 pixels and not 2 dp.
     */
    public static GradientDrawable getEditShape() {
        GradientDrawable shape = roundShape("#FFFFFF", 4);
        shape.setStroke(2, Color.parseColor("#BDBDBD"));
        return shape;
    }

    /** A keypad key: white, grey while pressed. */
    public static Drawable getKeyboardSelector(Context context) {
        StateListDrawable selector = new StateListDrawable();
        selector.addState(new int[]{android.R.attr.state_pressed}, roundShape("#D6D6D6", 0));
        selector.addState(new int[]{}, roundShape("#FFFFFF", 0));
        return selector;
    }

    /**
     * The radius goes to setCornerRadius unchanged, so it counts in pixels; a radius of 0 gives
     * the keypad keys square corners.
     */
    private static GradientDrawable roundShape(String color, int radius) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(Color.parseColor(color));
        shape.setCornerRadius(radius);
        return shape;
    }
}
