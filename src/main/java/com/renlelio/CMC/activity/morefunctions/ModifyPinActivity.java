/*
 * Lets the user change the PIN that SafeBoxManager holds for the login name passed in the
 * "GMCusername" extra. The confirm button checks that the old, new and repeated PIN are each
 * exactly six digits and that the last two agree, then modifyPin shows loading and calls
 * changePin. The callback moves to the UI thread, hides loading and maps the result code to a
 * message, returning to MoreFunctionsActivity only on success.
 */
package com.renlelio.CMC.activity.morefunctions;

import app.net.tls.NetConfig;
import app.cert.safebox.SafeBoxManager;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlelio.CMC.R;
import com.renlelio.CMC.base.BaseActivity;
import com.renlelio.CMC.utils.View.DiallogView;
import com.renlelio.mshield.hsof.entity.CCITResultVo;
import com.renlelio.mshield.hsof.interfaces.ResultCallBack;

public class ModifyPinActivity extends BaseActivity  implements View.OnClickListener{
    private ImageView backIcon,pictureIcon;
    private TextView titleView;

    private EditText oldPinEdit,newPinEdit,confirmPinEdit;
    private Button confirmButton;

    private String loginName;//控制台用户名

    /**
     * Matches exactly six digits and nothing else: "123456" matches, while "12345", "1234567" and
     * "12a456" do not; input is trimmed first, so surrounding spaces are tolerated.
     */
    private String PIN = "^\\d{6}$";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWindow();
        setContentView(R.layout.activity_modify_pin);
        initStatusBar();
        initView();
    }

    private void initView() {
        backIcon = findViewById(R.id.iv_bar_icon);
        backIcon.setOnClickListener(this);
        titleView = findViewById(R.id.tv_bar_title);
        pictureIcon = findViewById(R.id.iv_bar_picture);

        oldPinEdit = findViewById(R.id.et_oldpin);
        newPinEdit = findViewById(R.id.et_newpin);
        confirmPinEdit = findViewById(R.id.et_confirmpin);
        confirmButton = findViewById(R.id.bt_confirmpin);
        confirmButton.setOnClickListener(this);

        loginName = getIntent().getStringExtra("GMCusername");

        backIcon.setImageResource(R.mipmap.ico_arrow_hd);
        pictureIcon.setVisibility(View.GONE);
        titleView.setText("修改PIN码");
        titleView.setTextColor(getResources().getColor(R.color.black));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.bt_confirmpin:
                String oldpswStr = oldPinEdit.getText().toString().trim();
                String newpswStr = newPinEdit.getText().toString().trim();
                String confirmpswStr = confirmPinEdit.getText().toString().trim();
                boolean matches1 = oldpswStr.matches(PIN);
                boolean matches2 = newpswStr.matches(PIN);
                boolean matches3 = confirmpswStr.matches(PIN);



                // The format check on all three fields comes before the equality check, so a
                // malformed entry gets the generic error even when new and confirm also differ.
                if (matches1 && matches2 && matches3) {

                    if (!newpswStr.equals(confirmpswStr)) {
                        showToast("两次输入PIN码不一致，请重新输入");
                        return;
                    }else {//perform modification request
                        // confirmpswStr equals newpswStr here, so either one can be sent as the
                        // new PIN.
                        modifyPin(oldpswStr,confirmpswStr);
                    }
                }else {
                    showToast("请输入正确的PIN码");
                }
                break;
            // The back icon closes the screen directly, with no click throttle.
            case R.id.iv_bar_icon://返回监听
                finish();
                break;
        }
    }

    private void modifyPin(String oldPin, String newPin) {
        // The loading view stays up until the callback hides it, which happens first on every
        // result path.
        showLoading(this);
        SafeBoxManager.getInstance().changePin(this, loginName, "modifyPin", oldPin, newPin, new ResultCallBack() {
            @Override
            public void onResult(CCITResultVo result) {
                // The result is posted to the main thread before any view is touched, whatever
                // thread delivers it.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        // Code 0 is success: the dialog's button opens MoreFunctionsActivity and
                        // closes this screen.
                        if (result.getResultCode() == 0) {
                            showMessage(ModifyPinActivity.this, "修改PIN成功", true, new DiallogView.DialogDiaListener() {
                                @Override
                                public void setOnClickListener(int pos, String strverification) {
                                    openActivity(MoreFunctionsActivity.class);
                                    finish();
                                }
                            });
                            return;
                        }
                        // Codes are tested in turn; the first match shows its message and returns.
                        if (result.getResultCode() == NetConfig.pinErrorCode) {
                            showMessage(ModifyPinActivity.this, "用户pin验证失败", false);
                            return;
                        }
                        if (result.getResultCode() == NetConfig.pinLockedCode) {
                            showMessage(ModifyPinActivity.this, NetConfig.pinLockedMessage, false);
                            return;
                        }
                        if (result.getResultCode() == NetConfig.cancelCode) {
                            showMessage(ModifyPinActivity.this, "操作取消", false);
                            return;
                        }
                        // These three network-related codes share one message, as do the three
                        // timeout codes and the two parameter error codes below.
                        if (result.getResultCode() == NetConfig.networkErrorCode || result.getResultCode() == NetConfig.networkExceptionCode || result.getResultCode() == NetConfig.paramAddFailureCode) {
                            showMessage(ModifyPinActivity.this, NetConfig.networkErrorMessage, false);
                            return;
                        }
                        if (result.getResultCode() == NetConfig.netTimeoutCode || result.getResultCode() == NetConfig.connectTimeoutCode || result.getResultCode() == NetConfig.requestTimeoutCode) {
                            showMessage(ModifyPinActivity.this, NetConfig.timeoutMessage, false);
                            return;
                        }
                        if (result.getResultCode() == NetConfig.requestParamsErrorCode || result.getResultCode() == NetConfig.responseParamsErrorCode) {
                            showMessage(ModifyPinActivity.this, NetConfig.requestFailedMessage, false);
                            return;
                        }
                        // Any code not matched above is shown with its number appended, for
                        // example "修改PIN失败：-1" for code -1.
                        showMessage(ModifyPinActivity.this, "修改PIN失败：" + result.getResultCode(), false);
                    }
                });
            }
        });

    }
}
