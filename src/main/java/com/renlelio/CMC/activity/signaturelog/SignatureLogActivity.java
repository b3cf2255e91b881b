/*
 * Shows the paged operation log for the login name passed in as GMCusername, with pull-to-refresh
 * and load-more from a SmartRefreshLayout. Each load calls requestLogPage, which builds a
 * SignatureLogBean for one page in descending order. It then calls setPresenter, which sends that
 * bean with requestCode 49, and the answer arrives in showResult. pageNumber and loadMode are
 * shared state: the refresh and load-more listeners set them before each request. showResult reads
 * them to choose which indicator to close, whether to rebuild or append, and whether to roll the
 * page back. Tapping a row opens SignatureLogDetailsActivity with that entry.
 */
package com.renlelio.CMC.activity.signaturelog;

import app.user.contract.UserContract;
import app.user.presenter.UserPresenterImpl;
import app.util.common.PrefsUtil;
import app.util.common.StringUtils;
import app.net.tls.NetConfig;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renlelio.CMC.R;
import com.renlelio.CMC.activity.baseActivityMvp.bean.GmcUserBackBean;
import com.renlelio.CMC.activity.morefunctions.MoreFunctionsActivity;
import com.renlelio.CMC.activity.signaturelog.adapter.AdapterSignLog;
import com.renlelio.CMC.activity.signaturelog.bean.SignatureLogBean;
import com.renlelio.CMC.activity.signaturelog.bean.SignatureLogCallBack;
import com.renlelio.CMC.activity.userlogin.UserLoginActivity;
import com.renlelio.CMC.base.BaseActivity;
import com.renlelio.CMC.utils.View.DiallogView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.lang.reflect.Type;
import java.util.List;

public class SignatureLogActivity extends BaseActivity implements View.OnClickListener,UserContract.UserView<GmcUserBackBean> {
    private ImageView backIcon;
    private TextView titleView;
    private ImageView pictureView;
    private RelativeLayout titleBar;
    private ClassicsHeader header;
    private RecyclerView recyclerView;
    private ClassicsFooter footer;
    private SmartRefreshLayout refreshLayout;

    private SignatureLogBean logRequest;
    private String loginName;
    private AdapterSignLog adapter;
    private UserPresenterImpl presenter;
    /**
     * Set to 49 in requestLogPage and read by setPresenter, so it must be assigned before
     * setPresenter runs.
     */
    private int requestCode;
    // 页码
    private int pageNumber = 1;
    // 刷新模式
    private String loadMode = "";



    private void initView() {
        backIcon = findViewById(R.id.iv_bar_icon);
        titleView = findViewById(R.id.tv_bar_title);
        pictureView = findViewById(R.id.iv_bar_picture);
        titleBar = findViewById(R.id.rl_bar);
        header = findViewById(R.id.ch_signlog);
        recyclerView = findViewById(R.id.rv_signlog);
        footer = findViewById(R.id.cf_signlog);
        refreshLayout = findViewById(R.id.srfl_signlog);

        backIcon.setOnClickListener(this);
        pictureView.setVisibility(View.GONE);
        titleView.setText("操作列表");
        titleView.setTextColor(getResources().getColor(R.color.black));
        backIcon.setImageResource(R.mipmap.ico_arrow_hd);

        // Must be read here, before onCreate checks it. An empty or missing name means no request
        // is ever made.
        loginName = getIntent().getStringExtra("GMCusername");

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Refresh always restarts from page 1 and sets refreshMode, so a non-empty result
                // replaces the list instead of appending to it.
                pageNumber = 1;
                loadMode = NetConfig.refreshMode;
                // 查询指定页码的日志列表
                requestLogPage(pageNumber);
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // Advances before the request. showResult steps it back if the page comes back
                // empty, so the same page is requested again next time.
                pageNumber++;
                loadMode = NetConfig.loadMoreMode;
                requestLogPage(pageNumber);
            }
        });
    }

    // 请求指定页码的日志列表
    private void requestLogPage(int page) {
        // A fresh request bean is built on every call, so it always carries the current page and
        // login name.
        requestCode = 49;
        logRequest = null;
        logRequest = new SignatureLogBean();
        logRequest.setLoginName(loginName);
        logRequest.setPage(page);
        logRequest.setOrder("desc");

        // The presenter is created once and reused; setPresenter then sends logRequest through it.
        if (null == presenter){
            presenter = new UserPresenterImpl();
        }
        setPresenter(presenter);
    }

    /**
     * 返回日志
     */
    @Override
    public void showResult(GmcUserBackBean data,String code) {
        hideLoading();
        // These result codes are handled as a need to log in again. Confirming the dialog empties
        // the stored gmctoken, opens the login screen, closes MoreFunctionsActivity and finishes
        // this screen.
        if (code.equals("1104") || code.equals("1105")|| code.equals("1121")|| code.equals("1123")|| code.equals("1008")){
            if (loadMode.equals(NetConfig.refreshMode)) {
                refreshLayout.finishLoadMore();
            } else if (loadMode.equals(NetConfig.loadMoreMode)) {
                refreshLayout.finishRefresh();
            }
            showMessage(this, data.getResultMessage(), true, new DiallogView.DialogDiaListener() {
                @Override
                public void setOnClickListener(int type, String value) {
                    //清除缓存的token
                    PrefsUtil.putString2(SignatureLogActivity.this,"gmctoken","");
                    startActivity(new Intent(SignatureLogActivity.this, UserLoginActivity.class));
                    closeActivity(MoreFunctionsActivity.class);
                    finish();
                }
            });
            return;
        }
        // When data is null, the code itself is shown as the message, and the screen closes once
        // the dialog is confirmed.
        if (null == data){
            if (loadMode.equals(NetConfig.refreshMode)) {
                refreshLayout.finishLoadMore();
            } else if (loadMode.equals(NetConfig.loadMoreMode)) {
                refreshLayout.finishRefresh();
            }
            showMessage(this, code, true, new DiallogView.DialogDiaListener() {
                @Override
                public void setOnClickListener(int type, String value) {
                    finish();
                }
            });
            return;
        }
        if (data.getResultCode() == 0){
            // getData returns an untyped object, so it is written back to JSON and parsed as a
            // List of SignatureLogCallBack. The TypeToken keeps the generic element type for Gson.
            Object date = data.getData();
            String dataString = new Gson().toJson(date);
            if (null == dataString || dataString.equals("")){
                // Example: a load-more for page 3 that returns nothing puts pageNumber back to 2,
                // so the next load-more asks for page 3 again. On page 1 the counter stays at 1.
                if (pageNumber != 1){
                    pageNumber--;
                }
                if (loadMode.equals(NetConfig.refreshMode)) {
                    refreshLayout.finishRefresh(true);
                } else if (loadMode.equals(NetConfig.loadMoreMode)) {
                    refreshLayout.finishLoadMore(true);
                }
                return;
            }
            List<SignatureLogCallBack> callBacks;
            Gson gson = new Gson();
            Type type = new TypeToken<List<SignatureLogCallBack>>() {}.getType();
            callBacks = gson.fromJson(dataString, type);

            // Same rollback and indicator handling as the empty-JSON case above.
            if (null == callBacks || callBacks.size() ==0){
                if (pageNumber != 1){
                    pageNumber--;
                }
                if (loadMode.equals(NetConfig.refreshMode)) {
                    refreshLayout.finishRefresh(true);
                } else if (loadMode.equals(NetConfig.loadMoreMode)) {
                    refreshLayout.finishLoadMore(true);
                }
                return;
            }

            // The first non-empty page creates the adapter. After that, refreshMode rebuilds the list
            // and loadMoreMode appends to it.
            if (adapter == null){
                // The first non-empty result can come from the initial load, where loadMode
                // matches neither mode, so both indicators are finished.
                refreshLayout.finishRefresh(true);
                refreshLayout.finishLoadMore(true);
                showList(callBacks);
            }else {
                if (loadMode.equals(NetConfig.refreshMode)) {
                    refreshLayout.finishRefresh(true);
                    adapter = null;
                    showList(callBacks);
                } else if (loadMode.equals(NetConfig.loadMoreMode)) {
                    refreshLayout.finishLoadMore(true);
                    adapter.addItems(callBacks);
                } else{
                    if (loadMode.equals(NetConfig.refreshMode)) {
                        refreshLayout.finishRefresh(true);
                    } else if (loadMode.equals(NetConfig.loadMoreMode)) {
                        refreshLayout.finishLoadMore(true);
                    }
                    adapter = null;
                    showList(callBacks);
                }
            }
        }else {
            // A nonzero resultCode closes both indicators as failed and shows the server message.
            // pageNumber is not rolled back here, so after a failed load-more the counter stays on
            // the page that failed.
            refreshLayout.finishRefresh(false);
            refreshLayout.finishLoadMore(false);
            showMessage(this,data.getResultMessage(),true);
        }
    }

    @Override
    public void setPresenter(UserContract.UserPresenter presenter) {
        // Sends logRequest with requestCode at once, then registers and attaches the presenter.
        // This runs on every page request, not just once.
        presenter.request(requestCode,this,logRequest);
        addPresenter(presenter);
        presenter.attachView(this);
    }

    /**
     * 展示日志列表
     */
    public void showList(List<SignatureLogCallBack> logCallBacks) {
        // Each call installs a new layout manager and adapter, so rows from earlier pages are
        // dropped.
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        adapter = new AdapterSignLog(logCallBacks,this);
        recyclerView.setAdapter(adapter);

        adapter.setClickListener(new AdapterSignLog.SignLogClickListener() {
            @Override
            public void onItemClick(SignatureLogCallBack data, View view) {
                Intent intent = new Intent(SignatureLogActivity.this,SignatureLogDetailsActivity.class);
                // The tapped entry is passed under the key SignatureLogCallBack for the details
                // screen to read.
                intent.putExtra("SignatureLogCallBack",data);
                startActivity(intent);
            }
        });
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_bar_icon){
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWindow();
        setContentView(R.layout.activity_signature_log);
        initStatusBar();
        initView();
        // initView has just read loginName. Without it the screen only shows 系统异常, sends no
        // request and leaves pageNumber at 1.
        if (StringUtils.isEmpty(loginName)) {
            showMessage(this,"系统异常",true);
        } else {
            // Matched by hideLoading, which runs at the start of showResult for every outcome.
            showLoading(this);
            // 查询指定页码的日志列表
            requestLogPage(pageNumber);
        }
    }

    @Override
    public Context getContext2() {
        return this;
    }


}
