/*
 * Bottom-anchored dialog where the user picks a pen width from a SeekBar and one of five colours,
 * and each change is pushed to the shared DJContentView through setPenAttr. The constructor
 * stretches the window to full width at the bottom of the screen. onCreate inflates the layout,
 * then initView looks up the views and initDate wires their listeners; initDate must come second
 * because it reads the views initView found. Width and colour are kept in penWidth and penColor,
 * so every listener sends both current values together.
 */
package com.caltemex.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.caltemex.showpdf.DJContentView;
import com.caltemex.showpdf.R;

public class CreateSignSettingDialog extends Dialog {
    private final String TAG = CreateSignSettingDialog.class.getSimpleName();
    private DJContentView djContentView;
    private SeekBar penWidthSeekBar;
    private TextView penWidthText;
    private LinearLayout layoutBlack, layoutRed, layoutBlue, layoutGreen, layoutYellow;
    /**
     * Index order matches the currTextColor values set by the click handlers: 0 black, 1 red, 2
     * blue, 3 green, 4 yellow.
     */
    private LinearLayout[] textColors;
    private String penColor = "#000000";
    /**
     * currTextColor is the index of the highlighted swatch; oldTextColor keeps the previous index
     * so its highlight can be cleared.
     */
    private int currTextColor = 0, oldTextColor = 0;
    /**
     * penWidth starts at 10 but reaches djContentView only after a SeekBar change or a colour
     * click; nothing here sets the SeekBar to match it.
     */
    private int penWidth = 10;
    private Activity context;

    public CreateSignSettingDialog(@NonNull Activity context, DJContentView djContentView) {
        super(context);
        this.context = context;
        this.djContentView = djContentView;
        // The window attributes are set before the dialog is shown, so it opens full width at the
        // bottom of the screen.
        Window window = this.getWindow();
        View v = window.getDecorView();
        v.setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        window.setAttributes(lp);
        window.setBackgroundDrawableResource(R.color.write_lucency);
    }

    @SuppressLint("ResourceAsColor")
    private void initDate() {

        // Built after initView has run; built any earlier, every entry would still be null.
        textColors = new LinearLayout[]{layoutBlack, layoutRed, layoutBlue, layoutGreen, layoutYellow};
        /**
         设置SeekBar改变时的监听
         */
        penWidthSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                //在SeekBar的进度变化时的操作
                penWidthText.setText("" + progress + "  px");
                // Progress is used directly as the pen width in pixels, so progress 0 sends a
                // width of 0.
                penWidth = progress;
                djContentView.setPenAttr(penWidth, Color.parseColor(penColor));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        //黑色
        layoutBlack.setOnClickListener(view -> {
            oldTextColor = currTextColor;
            currTextColor = 0;
            penColor = "#000000";
            // Clearing the old swatch before highlighting the new one keeps a repeat click
            // working: tapping black twice gives old 0 and current 0, so swatch 0 is cleared and
            // then highlighted again.
            textColors[oldTextColor].setBackgroundColor(Color.TRANSPARENT);
            textColors[currTextColor].setBackgroundColor(Color.parseColor("#34ABFF"));
            //设置笔宽和颜色接口
            djContentView.setPenAttr(penWidth, Color.parseColor(penColor));
        });


        //红色
        layoutRed.setOnClickListener(view -> {
            oldTextColor = currTextColor;
            currTextColor = 1;
            penColor = "#ff0000";
            textColors[oldTextColor].setBackgroundColor(Color.TRANSPARENT);
            textColors[currTextColor].setBackgroundColor(Color.parseColor("#34ABFF"));
            //设置笔宽和颜色接口
            djContentView.setPenAttr(penWidth, Color.parseColor(penColor));
        });

        //蓝色
        layoutBlue.setOnClickListener(view -> {
            oldTextColor = currTextColor;
            currTextColor = 2;
            penColor = "#0000ff";
            textColors[oldTextColor].setBackgroundColor(Color.TRANSPARENT);
            textColors[currTextColor].setBackgroundColor(Color.parseColor("#34ABFF"));
            //设置笔宽和颜色接口
            djContentView.setPenAttr(penWidth, Color.parseColor(penColor));
        });

        //绿色
        layoutGreen.setOnClickListener(view -> {
            oldTextColor = currTextColor;
            currTextColor = 3;
            penColor = "#00ff00";
            textColors[oldTextColor].setBackgroundColor(Color.TRANSPARENT);
            textColors[currTextColor].setBackgroundColor(Color.parseColor("#34ABFF"));
            //设置笔宽和颜色接口
            djContentView.setPenAttr(penWidth, Color.parseColor(penColor));
        });

        //黄色
        layoutYellow.setOnClickListener(view -> {
            oldTextColor = currTextColor;
            currTextColor = 4;
            penColor = "#FFFF00";
            textColors[oldTextColor].setBackgroundColor(Color.TRANSPARENT);
            textColors[currTextColor].setBackgroundColor(Color.parseColor("#34ABFF"));
            //设置笔宽和颜色接口
            djContentView.setPenAttr(penWidth, Color.parseColor(penColor));

        });

    }

    private void initView() {


        penWidthSeekBar = findViewById(R.id.penwidth_seekbar_setting);

        penWidthText = findViewById(R.id.penwidth_tv_setting);

        layoutBlack = findViewById(R.id.layout_black);
        layoutRed = findViewById(R.id.layout_red);
        layoutBlue = findViewById(R.id.layout_blue);
        layoutGreen = findViewById(R.id.layout_green);
        layoutYellow = findViewById(R.id.layout_yellow);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_setting_create_sign);
        // initView must follow setContentView, because findViewById searches the inflated layout
        // and finds nothing before it.
        initView();

        initDate();
    }
}
