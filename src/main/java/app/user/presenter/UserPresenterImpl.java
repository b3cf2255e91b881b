/*
 * Routes a numbered user API call to GmcUserModel and passes the outcome back to the attached
 * view. request picks the argument layout by API number and stores the parsed bean and list in
 * fields. It hands them to the model with a callback that closes the loading indicator and, if a
 * view is still attached, calls showResult with a tag taken from the response. onDestroy cancels
 * pending model requests and detaches.
 */
package app.user.presenter;

import app.gmc.user.model.GmcUserModel;
import app.mvp.BasePresenter;
import app.mvp.RequestCallback;
import app.user.contract.UserContract;
import app.util.Logger2;
import app.util.common.StringUtils;

import com.renlelio.CMC.activity.baseActivityMvp.bean.AppCertTemplateBean;
import com.renlelio.CMC.activity.baseActivityMvp.bean.GmcScanBean;
import com.renlelio.CMC.activity.baseActivityMvp.bean.GmcUpdatecertBean;
import com.renlelio.CMC.activity.baseActivityMvp.bean.GmcUserBackBean;
import com.renlelio.CMC.activity.baseActivityMvp.bean.GmcUserBean;
import com.renlelio.CMC.activity.baseActivityMvp.bean.GmcUserinfo;
import com.renlelio.CMC.activity.signaturelog.bean.SignatureLogBean;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

import java.util.ArrayList;

public class UserPresenterImpl extends BasePresenter<GmcUserModel, UserContract.UserView> implements UserContract.UserPresenter{

    private final String tag = "GmcUserPresenter";
    private UserContract.UserView userView;
    private GmcUserinfo userInfo;
    private GmcUserModel userModel;
    /**
     * Sent with every request and kept across calls, so APIs that don't set it send the previous
     * list again.
     */
    private ArrayList<String> selectedItems=new ArrayList<>();

    /**
     * 销毁视图并清除V与P层持有的对象
     */
    @Override
    public void onDestroy() {
        // Does nothing until request has created a model, so detach is skipped then.
        if(userModel!=null){
            userModel.cancelRequests();//取消请求
            userModel=null;
            userView=null;
            detach();
        }
    }

    /**
     * 调用M层请求网络数据
     * M层给P层回调
     * P层将回调给V层
     * @param whichApi
     * @param gmcUserView
     * @param requestParam
     */
    @Override
    public void request(int whichApi, UserContract.UserView gmcUserView,Object... requestParam) {
        userView=gmcUserView;
        // Reuses the base presenter's model when there is one, else makes a new one.
        if (getModel() == null) {
            userModel = new GmcUserModel();
        } else {
            userModel=getModel();
        }
        // APIs 5 and 43 read no arguments and send a null user bean.
        if(whichApi==5||whichApi==43){
            userInfo=null;
        }
        else if(whichApi==17){
            userInfo=(GmcUserBean) requestParam[0];
            selectedItems=(ArrayList<String>) requestParam[1];
        } else if(whichApi==11){
            userInfo = (AppCertTemplateBean) requestParam[0];
            selectedItems=(ArrayList<String>) requestParam[1];
        }
        else if(whichApi==13||whichApi==15){
            //部分类型需附带列表参数
            int type=(Integer) requestParam[1];
            // Only types 3 through 7 read requestParam[2]; for example API 13 with type 1 leaves
            // selectedItems unchanged.
            if(type==3||type==5||type==4||type==7||type==6){
                selectedItems=(ArrayList<String>) requestParam[2];
            }
            userInfo=(GmcUserBean) requestParam[0];
        }
        else if(whichApi==31||whichApi==32){
            userInfo=(GmcScanBean) requestParam[0];
        }
        else if(whichApi==34){
            userInfo = (GmcUpdatecertBean) requestParam[0];
            selectedItems=(ArrayList<String>) requestParam[1];
        }  else if (whichApi==49){
            userInfo=(SignatureLogBean) requestParam[0];
        }else {
            // Every other API number must pass a GmcUserBean first, or this cast throws
            // ClassCastException.
            userInfo=(GmcUserBean) requestParam[0];
        }
        // The view's context is cast to RxAppCompatActivity, so views must supply one.
        userModel.request((RxAppCompatActivity) gmcUserView.getContext2(),whichApi, userInfo,selectedItems,new RequestCallback<GmcUserBackBean>(){
            @Override
            public void onError(String fail) {
                StringUtils.dismissLoading();
                // A null view means it was detached after the call began; the result is then only
                // logged.
                if (getView() == null) {
                    Logger2.info(tag,"视图销毁");
                } else {
                    Logger2.info(tag,"请求失败"+fail);
                    userView=getView();
                    userView.showResult(null, fail);
                }
            }
            @Override
            public void onSuccess(GmcUserBackBean gmcUserBackBean) {
                StringUtils.dismissLoading();
                if (getView() == null) {
                    Logger2.info(tag,"视图销毁");
                } else {
                    userView=getView();
                    if(gmcUserBackBean==null){
                        userView.showResult(gmcUserBackBean,"请求异常");
                    }else if(gmcUserBackBean.getResultCode()==1104||gmcUserBackBean.getResultCode()==1105||gmcUserBackBean.getResultCode()==1121||gmcUserBackBean.getResultCode()==1123||gmcUserBackBean.getResultCode()==1008){
                        userView.showResult(gmcUserBackBean,""+gmcUserBackBean.getResultCode());
                    }else {
                        userView.showResult(gmcUserBackBean,"");
                    }
                }
            }
        });

    }
    /**
     * 绑定视图
     * @param gmcUserView
     */
    @Override
    public void attachView(UserContract.UserView gmcUserView) {
        // Hands the base presenter the current userModel field, which request assigns.
        attach(gmcUserView, userModel);
    }
}
