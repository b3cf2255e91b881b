package com.renlelio.CMC.activity.applycertificate;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Drawable.ConstantState;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import app.collect.net.CollectInfoClient;
import app.user.contract.UserContract;
import app.user.presenter.UserPresenterImpl;
import app.net.tls.NetConfig;
import app.util.common.PrefsUtil;
import com.renlelio.CMC.R;
import com.renlelio.CMC.activity.Authentication.SetRealNameActivity;
import com.renlelio.CMC.activity.appsetup.UserModifyInformationActivity;
import com.renlelio.CMC.activity.baseActivityMvp.bean.ApplyCertModel;
import com.renlelio.CMC.activity.baseActivityMvp.bean.GmcUserBackBean;
import com.renlelio.CMC.activity.baseActivityMvp.bean.GmcUserBean;
import com.renlelio.CMC.activity.baseActivityMvp.bean.RealNameBean;
import com.renlelio.CMC.activity.baseActivityMvp.bean.UserGmcTemplatesBean;
import com.renlelio.CMC.activity.home.HomeActivity;
import com.renlelio.CMC.activity.morefunctions.MoreFunctionsActivity;
import com.renlelio.CMC.activity.sweep.SealSignatureManagementActivity;
import com.renlelio.CMC.activity.userInformationsharing.bean.PerInfoSyncBean;
import com.renlelio.CMC.activity.userlogin.UserLoginActivity;
import com.renlelio.CMC.base.BaseActivity;
import com.renlelio.CMC.utils.View.DiallogView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

//生成证书
public class ApplycCertiFicateActivity extends BaseActivity implements View.OnClickListener, UserContract.UserView<GmcUserBackBean>,View.OnLongClickListener {

    private UserPresenterImpl certPresenter;

    private GmcUserBean userBean;
    private int certType;
    private int templateId;
    private String certificateNumber;
    private String appCode;
    private String appSecret;
    private String certType2;
    private String loginName;
    private String loginToken;

    private EditText inputEditText;
    private Button submitButton;
    private TextView materialCountTextView;
    private ImageView materialImageView1;
    private ImageView materialImageView2;
    private ImageView materialImageView3;
    private ImageView materialImageView4;
    private ImageView materialImageView5;
    private ImageView materialImageView6;

    private String businessType; //事物类型

    private List<UserGmcTemplatesBean> templateList;
    private ArrayList<String> projectNames;

    private String queryKeyword;
    private int requestCode;
    private String applyCertType;
    private ApplyCertModel applyCertModel;
    private ApplyCertModel.UserBean applyUser;
    private List<String> informationKeys;
    private String deviceName;
    private String deviceVersion;
    private String deviceModel;
    private String deviceCode;
    private String deviceId;
    private View clickedMaterialView;
    private boolean applyCertLoaded = false;
    private String pendingAction = "";


    private RelativeLayout backLayout;
    private ScrollView scrollView;
    private RelativeLayout emptyLayout;
    private RelativeLayout addressRow;
    private ImageView arrowIcon;
    private ImageView barIcon;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWindow();
        setContentView(R.layout.activity_applycertificate);
        addActivity(this);
        initStatusBar();
        NetConfig.retryCount = 0;
        initView();
    }




    @Override
    public boolean onLongClick(View view) {
        Drawable drawable2 = getResources().getDrawable(R.mipmap.ico_phone);
        ConstantState constantState2 = drawable2.getConstantState();
        switch (view.getId()){
            case R.id.iv_mater_1:
                clickedMaterialView = view;
                ConstantState constantState1 = materialImageView1.getDrawable().getCurrent().getConstantState();
                if (constantState1.equals(constantState2)) {
                    return true;
                }
                break;
            case R.id.iv_mater_2:
                clickedMaterialView = view;
                ConstantState constantState2x = materialImageView2.getDrawable().getCurrent().getConstantState();
                if (constantState2x.equals(constantState2)) {
                    return true;
                }
                break;
            case R.id.iv_mater_3:
                clickedMaterialView = view;
                ConstantState constantState3 = materialImageView3.getDrawable().getCurrent().getConstantState();

                if (constantState3.equals(constantState2)) {
                    return true;
                }
                break;
            case R.id.iv_mater_4:
                clickedMaterialView = view;
                ConstantState constantState4 = materialImageView4.getDrawable().getCurrent().getConstantState();
                if (constantState4.equals(constantState2)) {
                    return true;
                }
                break;
            case R.id.iv_mater_5:
                clickedMaterialView = view;
                ConstantState constantState5 = materialImageView5.getDrawable().getCurrent().getConstantState();
                if (constantState5.equals(constantState2)) {
                    return true;
                }
                break;
            case R.id.iv_mater_6:
                clickedMaterialView = view;
                ConstantState constantState6 = materialImageView6.getDrawable().getCurrent().getConstantState();
                if (constantState6.equals(constantState2)) {
                    return true;
                }
                break;

                default:
                    break;

        }


        new DiallogView(ApplycCertiFicateActivity.this, "是否删除这张照片", false, new DiallogView.DialogDiaListener() {
            @Override
            public void setOnClickListener(int item, String id) {
                if (id.equals("confirm")) {
                    if (ApplycCertiFicateActivity.getSelectedMaterialTagView(ApplycCertiFicateActivity.this).getId() == R.id.iv_mater_1) {
                        ApplycCertiFicateActivity.getMaterialList(ApplycCertiFicateActivity.this).set(0, null);
                        ApplycCertiFicateActivity.getMaterialView1(ApplycCertiFicateActivity.this).setImageResource(R.mipmap.ico_phone);

                    } else if (ApplycCertiFicateActivity.getSelectedMaterialTagView(ApplycCertiFicateActivity.this).getId() == R.id.iv_mater_2) {
                        ApplycCertiFicateActivity.getMaterialList(ApplycCertiFicateActivity.this).set(1, null);
                        ApplycCertiFicateActivity.getMaterialView2(ApplycCertiFicateActivity.this).setImageResource(R.mipmap.ico_phone);

                    } else if (ApplycCertiFicateActivity.getSelectedMaterialTagView(ApplycCertiFicateActivity.this).getId() == R.id.iv_mater_3) {
                        ApplycCertiFicateActivity.getMaterialList(ApplycCertiFicateActivity.this).set(2, null);
                        ApplycCertiFicateActivity.getMaterialView3(ApplycCertiFicateActivity.this).setImageResource(R.mipmap.ico_phone);

                    } else if (ApplycCertiFicateActivity.getSelectedMaterialTagView(ApplycCertiFicateActivity.this).getId() == R.id.iv_mater_4) {
                        ApplycCertiFicateActivity.getMaterialList(ApplycCertiFicateActivity.this).set(3, null);
                        ApplycCertiFicateActivity.getMaterialView4(ApplycCertiFicateActivity.this).setImageResource(R.mipmap.ico_phone);

                    } else if (ApplycCertiFicateActivity.getSelectedMaterialTagView(ApplycCertiFicateActivity.this).getId() == R.id.iv_mater_5) {
                        ApplycCertiFicateActivity.getMaterialList(ApplycCertiFicateActivity.this).set(4, null);
                        ApplycCertiFicateActivity.getMaterialView5(ApplycCertiFicateActivity.this).setImageResource(R.mipmap.ico_phone);

                    } else if (ApplycCertiFicateActivity.getSelectedMaterialTagView(ApplycCertiFicateActivity.this).getId() == R.id.iv_mater_6) {
                        ApplycCertiFicateActivity.getMaterialList(ApplycCertiFicateActivity.this).set(5, null);
                        ApplycCertiFicateActivity.getMaterialView6(ApplycCertiFicateActivity.this).setImageResource(R.mipmap.ico_phone);

                    } else {
                        ApplycCertiFicateActivity.showSystemError(ApplycCertiFicateActivity.this, "系统错误");
                    }


                }
            }
        }).show();


        return true;
    }




    @Override
    public Context getContext2() {
        return ApplycCertiFicateActivity.this;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (businessType.equals("SQ")) {

            if (NetConfig.nonce.equals("1") || NetConfig.retryCount == 2) {

                businessType = "";
                certType = 10;

                if (certPresenter == null) {
                    certPresenter = new UserPresenterImpl();
                }

                userBean = new GmcUserBean();
                userBean.setTemplateId(templateId);
                userBean.setCertType(certType2);
                userBean.setLoginName(loginName);
                setPresenter(certPresenter);
            }

        }

    }





    public File getFileFromUri(Uri uri, Context context) {
        if (uri == null) {
            return null;
        }

        switch (uri.getScheme()) {
            case "file":

                return new File(uri.getPath());

            case "content":

                return getFileFromContentUri(uri, context);
        }
        return null;
    }



    @Override
    public void showResult(GmcUserBackBean discoverBananaBean, String code) {

        hideLoading();


        //token过期登录
        if (code.equals("1104") || code.equals("1105")|| code.equals("1121")||code.equals("1123")||code.equals("1008")) {

            showConfirmDialog(ApplycCertiFicateActivity.this, discoverBananaBean.getResultMessage(), true, new DiallogView.DialogDiaListener() {
                @Override
                public void setOnClickListener(int item, String id) {
                    PrefsUtil.putString2(ApplycCertiFicateActivity.this, "gmctoken", "");
                    Intent intent = new Intent(ApplycCertiFicateActivity.this, UserLoginActivity.class);
                    startActivity(intent);

                    ApplycCertiFicateActivity.navigateToScreen(ApplycCertiFicateActivity.this, MoreFunctionsActivity.class);
                    ApplycCertiFicateActivity.navigateToOtherScreen(ApplycCertiFicateActivity.this, SealSignatureManagementActivity.class);
                    ApplycCertiFicateActivity.finishActivityFlow(ApplycCertiFicateActivity.this, ApplycCertiFicateActivity.this);

                }
            });

            return;
        }


        if (certType == 11) {
            NetConfig.serial = "refresh";
            NetConfig.uuid = "refresh";
        }

        if (discoverBananaBean == null) {
            showMessageDialog(ApplycCertiFicateActivity.this, code, false);
            return;
        }


        //查询模板
        if (certType == 5 && discoverBananaBean.getResultCode() == 0) {

            Object resultData = discoverBananaBean.getData();
            Gson gson = new Gson();
            String resultJson = gson.toJson(resultData);
            java.lang.reflect.Type listType = new TypeToken<List<UserGmcTemplatesBean>>() {
            }.getType();
            templateList = gson.fromJson(resultJson, listType);
            projectNames = new ArrayList<>();
            //收集所有模板的项目名称
            for (UserGmcTemplatesBean bean : templateList) {

                projectNames.add(bean.getProjectName());
            }


            if (projectNames.size() > 0) {
                if (pendingAction.equals("")) {


                } else if (pendingAction.equals("query")) {
                    pendingAction = "";
                    queryTemplates();

                } else if (pendingAction.equals("choose")) {
                    pendingAction = "";
                    showProjectPicker(projectNames);

                }
            } else {
                pendingAction = "";

            }
            certType = 0;
        }


        else if (certType == 10 && discoverBananaBean.getResultCode() == 0) { //获取相应模板基础信息
            Object resultData = discoverBananaBean.getData();
            Gson gson = new Gson();
            String resultJson = gson.toJson(resultData);
            applyCertModel = gson.fromJson(resultJson, ApplyCertModel.class);


            if (!applyTemplate(applyCertModel,  false)) {
                hideLoading();
                return;
            }
            scrollView.setVisibility(View.VISIBLE);
            submitButton.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            applyCertLoaded = true;


            certType = 0;

        }


        else if (certType == 11 && discoverBananaBean.getResultCode() == 0) {//处理密钥生成结果
            String accountuuid = PrefsUtil.getStringWithDefault(ApplycCertiFicateActivity.this, loginName + "gmcusernameclientNum", "1");

            if (NetConfig.token.equals(accountuuid)) {
                PerInfoSyncBean bean = new PerInfoSyncBean();
                bean.setLoginName(loginName);
                informationKeys.add("1004");
                informationKeys.add("1003");
                informationKeys.add("1006");
                informationKeys.add("1005");
                bean.setInformation(informationKeys);
                CollectInfoClient.getInstance().syncPerInfo(ApplycCertiFicateActivity.this,bean);



                new DiallogView(ApplycCertiFicateActivity.this, "密钥已生成，下载证书只能在当前环境中进行，请勿卸载或更换设备", true, new DiallogView.DialogDiaListener() {
                    @Override
                    public void setOnClickListener(int item, String id) {
                        ApplycCertiFicateActivity.setCertTypeValue(ApplycCertiFicateActivity.this, 0);
                        NetConfig.serial = "";
                        ApplycCertiFicateActivity.resetApplyState(ApplycCertiFicateActivity.this);
                        Intent intent = new Intent(ApplycCertiFicateActivity.this, HomeActivity.class);
                        intent.putExtra("GMCusername", ApplycCertiFicateActivity.getUsername(ApplycCertiFicateActivity.this));
                        startActivity(intent);
                    }
                }).show();

            } else {
                //本地保存的客户端编号与当前不一致
                onClientNumMismatch();
            }
        }


        //获取实名认证状态信息
        else if (certType == 35 && discoverBananaBean.getResultCode() == 0) {

            if (discoverBananaBean.getData() == null || discoverBananaBean.getData().equals("")) {

                showConfirmDialog(ApplycCertiFicateActivity.this, "服务异常", true, new DiallogView.DialogDiaListener() {
                    @Override
                    public void setOnClickListener(int item, String id) {
                    }
                });

            } else {


                Gson gson = new Gson();
                String resultJson = gson.toJson(discoverBananaBean.getData());

                //解析json
                Gson gson2 = new Gson();
                applyUser = gson2.fromJson(resultJson, ApplyCertModel.UserBean.class);

                String identityType = applyUser.getIdentityType();
                if (identityType == null) {
                    Intent intent = new Intent(ApplycCertiFicateActivity.this, UserModifyInformationActivity.class);
                    intent.putExtra("GMCusername", loginName);
                    intent.putExtra("type", "applyccert");
                    businessType = "SQ";
                    intent.putExtra("ywtype", "SQ");
                    startActivity(intent);
                } else {

                    Intent intent = new Intent(ApplycCertiFicateActivity.this, UserModifyInformationActivity.class);
                    intent.putExtra("GMCusername", loginName);
                    intent.putExtra("type", "applyccert");
                    businessType = "SQ";
                    intent.putExtra("ywtype", "SQ");
                    startActivity(intent);
                }

            }
        }



        //获取到实名认证可信地址
        else if (certType == 43 && discoverBananaBean.getResultCode() == 0) {

            if (discoverBananaBean.getData() == null || discoverBananaBean.getData().equals("")) {

                showConfirmDialog(ApplycCertiFicateActivity.this, "服务异常", true, new DiallogView.DialogDiaListener() {
                    @Override
                    public void setOnClickListener(int item, String id) {
                    }
                });

            } else {


                Gson gson = new Gson();
                String resultJson = gson.toJson(discoverBananaBean.getData());

                //解析json
                Gson gson2 = new Gson();
                RealNameBean bean = gson2.fromJson(resultJson, RealNameBean.class);
                NetConfig.userId = bean.getAddress();

                Intent intent = new Intent(ApplycCertiFicateActivity.this, SetRealNameActivity.class);
                intent.putExtra("useruid", applyUser.getUserUid());
                intent.putExtra("notifyUrl", bean.getNotifyUrl());
                intent.putExtra("appSecret", bean.getAppSecret());
                intent.putExtra("appCode", bean.getAppCode());

                intent.putExtra("personidcard", applyUser.getIdentityNum());
                intent.putExtra("personname", applyUser.getUserName());
                intent.putExtra("personmobile", loginName);
                businessType = "SQ";
                startActivity(intent);


            }
        }

        else {
            showToast(discoverBananaBean.getResultMessage());
            certType = 0;

        }

    }


}
