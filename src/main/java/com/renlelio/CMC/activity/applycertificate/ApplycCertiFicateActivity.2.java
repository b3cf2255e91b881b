package com.renlelio.CMC.activity.applycertificate;
import app.user.contract.UserContract;
import app.user.presenter.UserPresenterImpl;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.renlelio.CMC.activity.baseActivityMvp.bean.AppCertTemplateBean;
import com.renlelio.CMC.activity.baseActivityMvp.bean.ApplyCertModel;
import com.renlelio.CMC.activity.baseActivityMvp.bean.GmcUserBackBean;
import com.renlelio.CMC.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 申请证书
 */
public class ApplycCertiFicateActivity extends BaseActivity implements View.OnClickListener, UserContract.UserView<GmcUserBackBean>, View.OnLongClickListener {
    /**
     * Declared final with no initializer, so every constructor must assign it exactly once or the
     * class will not compile.
     */
    private final String className;

    private int certType;

    private ImageView arrowIcon;
    private TextView cardTypeValue;
    private TextView cardTypeLabel;
    private ImageView cardTypeArrow;
    private String cardType;

    private EditText cardNumInput;

    private TextView areaText;
    private LinearLayout districtLayout;

    private TextView addressValueView;
    private LinearLayout addressBox;
    private TextView locationCertificateValue;
    private EditText addressInput;

    private LinearLayout addressLayout2;

    private TextView cardNumLabel;
    private String cardNum;

    private RelativeLayout certTypeIdLayout;

    private RelativeLayout materialLayout1;

    private ImageView materialImageView1;
    private ImageView materialImageView2;
    private ImageView materialImageView3;
    private ImageView materialImageView4;
    private ImageView materialImageView5;
    private ImageView materialImageView6;
    private ImageView enterpriseCheck;

    private TextView notice_tv;
    private EditText inputEditText;
    private View attachmentDivider;
    /**
     * Starts at 0, so an index-based lookup made before any selection uses the first entry.
     */
    private int certTypeIndex = 0;
    private ScrollView overlayScrollView;

    private TextView hintTextView;
    private TextView noticeTextView;
    private Button submitButton;
    private TextView fifthAttachmentLabel;
    private TextView fourthAttachmentLabel;
    private TextView attachmentNoteLabel;

    private ScrollView scrollView;
    private EditText organizationCodeInput;

    private RelativeLayout typeLayout;

    private RelativeLayout enterpriseValueContainer;

    private TextView enterpriseValueLabel;

    private TextView cardNumValue;
    private String certificateNumber;
    private String loginName;
    private String deviceId;
    private String applyCertType;

    private AppCertTemplateBean certRequest;
    private String loginToken, deviceName, deviceModel, deviceCode, deviceVersion, appCode, devicePath, queryKeyword;
    /**
     * Stays null until assigned, so code reading it must handle null as well as an empty list.
     */
    private ArrayList<String> attachmentPaths;
    private TextView materialCountTextView;
    private String businessType;
    private TextView enterpriseLabel;
    private TextView cardNumValue2;
    /**
     * Typed as the concrete presenter while this class registers itself as UserContract.UserView
     * for GmcUserBackBean results.
     */
    private UserPresenterImpl certPresenter;
    private ApplyCertModel.UserBean applyUser;

    private List<String> informationKeys;

    /**
     * Starts false and is a plain field, so it is not kept if the activity is recreated unless it
     * is saved and restored explicitly.
     */
    private boolean isPermissionShown = false;

    private String dialogButton;

    /**
     * These five cached strings are null until set, so comparisons against them must handle null.
     */
    private String cachedUsernameState;
    private String cachedCertIdValue;
    private String cachedCertIdState;
    private String cachedEmailState;
    private String cachedEmailValue;
}
