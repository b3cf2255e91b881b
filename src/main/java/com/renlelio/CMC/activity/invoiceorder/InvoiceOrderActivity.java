/*
 * Lists a logged-in user's invoice orders or certificate orders, chosen by the "type" extra, and
 * opens a detail screen for the tapped row. initView maps the type to request code 25 or 26,
 * builds a GmcUserBean holding only the login name, and calls setPresenter, which shows the
 * loading view and fires the request. The presenter answers through showResult, which hides
 * loading, sends session-ending codes to the login screen, and otherwise converts the returned
 * data to the typed list for the current order type and installs the matching adapter. Toolbar and
 * row taps are throttled through static timestamps shared by every instance.
 */
package com.renlelio.CMC.activity.invoiceorder;

import app.user.contract.UserContract;
import app.user.presenter.UserPresenterImpl;
import app.util.common.PrefsUtil;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renlelio.CMC.R;
import com.renlelio.CMC.activity.baseActivityMvp.bean.GmcUserBackBean;
import com.renlelio.CMC.activity.baseActivityMvp.bean.GmcUserBean;
import com.renlelio.CMC.activity.baseActivityMvp.bean.UserGmcInvoiceCertBean;
import com.renlelio.CMC.activity.baseActivityMvp.bean.UserGmcInvoiceOrderBean;
import com.renlelio.CMC.activity.invoice.adapter.CertInvoiceOrdeadaption;
import com.renlelio.CMC.activity.invoice.adapter.InvoiceOrdeadaption;
import com.renlelio.CMC.activity.invoicedetails.InvoiceDetailsActivity;
import com.renlelio.CMC.activity.userlogin.UserLoginActivity;
import com.renlelio.CMC.base.BaseActivity;
import com.renlelio.CMC.utils.View.DiallogView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class InvoiceOrderActivity extends BaseActivity implements View.OnClickListener, UserContract.UserView<GmcUserBackBean> {

    private ImageView backIcon, pictureIcon;
    private TextView titleView, orderTypeView;
    private RecyclerView orderList;

    private String loginName;//控制台用户名
    private List<UserGmcInvoiceOrderBean> invoiceOrders;
    private List<UserGmcInvoiceCertBean> certOrders;

    private int orderType;//订单类型 发票订单 25 证书订单 26
    private GmcUserBean userBean;//参数请求的对象

    /**
     * Static, so the 500 ms throttle spans every instance of this screen and survives closing and
     * reopening it; zero means no click has been accepted yet.
     */
    private static long lastClickTime;
    /**
     * Separate timestamp for row taps, shared by the invoice and certificate listeners.
     */
    private static long lastItemClickTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWindow();
        setContentView(R.layout.activity_invoice_order);
        initStatusBar();
        initView();
    }

    private void initView() {
        backIcon = findViewById(R.id.iv_bar_icon);
        backIcon.setOnClickListener(this);
        titleView = findViewById(R.id.tv_bar_title);
        pictureIcon = findViewById(R.id.iv_bar_picture);
        orderTypeView = findViewById(R.id.tv_invordtype);
        orderList = findViewById(R.id.rv_invordlistof);

        Intent intent = getIntent();
        loginName = intent.getStringExtra("GMCusername");
        String type = intent.getStringExtra("type");

        backIcon.setImageResource(R.mipmap.ico_arrow_hd);
        pictureIcon.setVisibility(View.GONE);
        orderTypeView.setVisibility(View.VISIBLE);
        titleView.setTextColor(getResources().getColor(R.color.black));

        // Without a type the screen closes before setPresenter, so no request is sent.
        if(type == null){
            finish();
            return;
        }
        // orderType serves both as the request code handed to presenter.request and as the switch
        // in showResult that decides which bean list to parse.
        if (type.equals("invoice")) {
            titleView.setText("发票订单");
            titleView.setTextColor(getResources().getColor(R.color.black));
            orderType = 25;
        } else if (type.equals("certificate")) {
            titleView.setText("证书订单");
            titleView.setTextColor(getResources().getColor(R.color.black));
            orderType = 26;
        }else {
            // This branch does not return, so userBean is still built and setPresenter still runs
            // with orderType at its default 0, which showResult matches to neither list.
            finish();
        }

        userBean = new GmcUserBean();
        userBean.setLoginName(loginName);
        // Builds the presenter and starts the request, so orderType and userBean must be assigned
        // before this call.
        setPresenter(new UserPresenterImpl());
    }

    //发票订单的显示
    private void setupInvoiceList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        orderList.setLayoutManager(layoutManager);
        InvoiceOrdeadaption adapter = new InvoiceOrdeadaption(this, invoiceOrders);
        orderList.setAdapter(adapter);
        adapter.setClickListener(new InvoiceOrdeadaption.InvoiceOrderClickListener() {
            @Override
            public void onItemClick(int pos, View v) {
                // The first accepted tap only records its time. A later tap less than 500 ms after
                // the last accepted one is dropped without updating the time: after an accepted
                // tap at 1000, a tap at 1300 (300 ms) is ignored, while one at 1600 (600 ms)
                // passes and becomes the new mark.
                if (0L == lastItemClickTime) {
                    lastItemClickTime = System.currentTimeMillis();
                } else {//不为0
                    long currentTime = System.currentTimeMillis();
                    if (500L > currentTime - lastItemClickTime) {//500毫秒
                        return;
                    }
                    lastItemClickTime = currentTime;
                }
                Intent intent = new Intent(InvoiceOrderActivity.this, InvoiceDetailsActivity.class);
                intent.putExtra("GMCusername", loginName);
                intent.putExtra("type", "invoice");
                // The cast needs the bean to implement Parcelable, or it throws
                // ClassCastException; the bean travels with type "invoice" and the login name.
                intent.putExtra("invoiceorderbean", (Parcelable) invoiceOrders.get(pos));
                startActivity(intent);
            }
        });
    }

    //证书订单的显示
    private void setupCertList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        orderList.setLayoutManager(layoutManager);
        CertInvoiceOrdeadaption adapter = new CertInvoiceOrdeadaption(this, certOrders);
        orderList.setAdapter(adapter);
        adapter.setClickListener(new CertInvoiceOrdeadaption.CertInvoiceClickListener() {
            @Override
            public void onItemClick(int pos, View v) {
                if (0L == lastItemClickTime) {
                    lastItemClickTime = System.currentTimeMillis();
                } else {//不为0
                    long currentTime = System.currentTimeMillis();
                    if (500L > currentTime - lastItemClickTime) {//500毫秒
                        return;
                    }
                    lastItemClickTime = currentTime;
                }

                Intent intent = new Intent(InvoiceOrderActivity.this, InvoiceDetailsActivity.class);
                intent.putExtra("GMCusername", loginName);
                // Certificate rows send type "certificateinformation" and put the bean under
                // "usergmcinvoicecertbean" instead of the invoice key.
                intent.putExtra("type", "certificateinformation");
                intent.putExtra("usergmcinvoicecertbean", (Parcelable) certOrders.get(pos));
                startActivity(intent);
            }
        });
    }

    @Override
    public void showResult(GmcUserBackBean bean, String code) {
        hideLoading();
        // These codes end the session: acknowledging the dialog blanks the stored gmctoken, opens
        // UserLoginActivity and closes this screen.
        if (code.equals("1104") || code.equals("1105") || code.equals("1121") || code.equals("1123") || code.equals("1008")) {

            showMessage(this, bean.getResultMessage(), true, new DiallogView.DialogDiaListener() {
                @Override
                public void setOnClickListener(int pos, String strverification) {
                    PrefsUtil.putString2(InvoiceOrderActivity.this, "gmctoken", "");
                    startActivity(new Intent(InvoiceOrderActivity.this, UserLoginActivity.class));
                    finish();
                }
            });

        }else if (bean == null) {
            // With no bean, the raw code string is shown both as a toast and in the message
            // dialog.
            showToast(code);
            showMessage(this, code, true);
        } else {
            // Result code 0 means success; any other code shows the order-not-found message and
            // leaves the list unset.
            if (bean.getResultCode() == 0) {
                if (orderType == 25) {
                    // getData is serialized back to JSON and parsed with a TypeToken, so the
                    // adapter gets a List of the concrete bean type whatever shape getData holds;
                    // the invoice and certificate branches differ only in the element type and the
                    // setup method.
                    String javaObject = new Gson().toJson(bean.getData());//转成JSON字符串再解析为实体类列表
                    Type type = new TypeToken<List<UserGmcInvoiceOrderBean>>() {
                    }.getType();
                    invoiceOrders = new Gson().fromJson(javaObject, type);
                    setupInvoiceList();
                } else if (orderType == 26) {
                    String javaObject = new Gson().toJson(bean.getData());
                    Type type = new TypeToken<List<UserGmcInvoiceCertBean>>() {
                    }.getType();
                    certOrders = new Gson().fromJson(javaObject, type);
                    setupCertList();
                }
            } else {
                showMessage(this, "订单信息不存在", true);
            }
        }
    }

    @Override
    public void setPresenter(UserContract.UserPresenter presenter) {
        // The loading view is hidden in showResult, so every request path must end there.
        showLoading(this);
        // request runs before attachView; the order is kept as is.
        presenter.request(orderType, this, userBean);
        addPresenter(presenter);
        presenter.attachView(this);
    }

    @Override
    public Context getContext2() {
        return this;
    }

    @Override
    public void onClick(View view) {
        // Same 500 ms throttle as the rows, but on its own timestamp; only the back icon has an
        // action, and it closes the screen.
        if (0L == lastClickTime) {
            lastClickTime = System.currentTimeMillis();
        } else {//不为0
            long currentTime = System.currentTimeMillis();
            if (500L > currentTime - lastClickTime) {//500毫秒
                return;
            }
            lastClickTime = currentTime;
        }
        switch (view.getId()) {
            case R.id.iv_bar_icon:
                finish();
                break;
        }
    }
}
