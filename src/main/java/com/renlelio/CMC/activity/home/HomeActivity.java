/*
 * Runs the home screen after login: it asks the presenter for the user's certificate list, builds
 * one HomeCerFragment page per certificate in a tabbed ViewPager, and switches between a
 * certificate view and an apply/register view. Every presenter request is sent by setting
 * requestAction and userBean and then calling setPresenter, and showResult branches on
 * requestAction to handle the reply, so these two fields are shared state that each new request
 * overwrites. A first successful certificate load chains a serial-number request that fills the
 * scrolling announcement, and that reply in turn starts a safe-box check of exempt-PIN
 * certificates. Session data lives in static NetConfig fields, which this class reads, and which
 * it clears on logout and on some result codes. Drawer menu items, the bar buttons and scan
 * results returned through onActivityResult start the other screens.
 */
package com.renlelio.CMC.activity.home;

import app.user.contract.UserContract;
import app.user.presenter.UserPresenterImpl;
import app.util.ActivityStack;
import app.util.CommonUtil;
import app.util.Logger2;
import app.util.common.PrefsUtil;
import app.util.common.StringUtils;
import app.net.tls.NetConfig;
import app.cert.safebox.SafeBoxManager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.renlelio.CMC.R;
import com.renlelio.CMC.activity.ApplicationHelpActivity;
import com.renlelio.CMC.activity.Login.AuthorizationInformationActivity;
import com.renlelio.CMC.activity.Login.LoginActivity;
import com.renlelio.CMC.activity.Login.bean.AuthorizationInformationBean;
import com.renlelio.CMC.activity.applycertificate.ApplycCertiFicateActivity;
import com.renlelio.CMC.activity.appsetup.AccountManagementActivity;
import com.renlelio.CMC.activity.baseActivityMvp.bean.ApplyCertModel;
import com.renlelio.CMC.activity.baseActivityMvp.bean.GmcScanBean;
import com.renlelio.CMC.activity.baseActivityMvp.bean.GmcUserBackBean;
import com.renlelio.CMC.activity.baseActivityMvp.bean.GmcUserBean;
import com.renlelio.CMC.activity.baseActivityMvp.bean.UserGmcAnnouncementBean;
import com.renlelio.CMC.activity.baseActivityMvp.bean.UserGmcCertBean;
import com.renlelio.CMC.activity.exemptpin.AgreementListActivity;
import com.renlelio.CMC.activity.exemptpin.ExemptPinActivity;
import com.renlelio.CMC.activity.findpassword.FindPasswordActivity;
import com.renlelio.CMC.activity.home.adapter.HomeHeaderAdartion;
import com.renlelio.CMC.activity.home.viewpager.HomeViewPagerAdaption;
import com.renlelio.CMC.activity.invoiceorder.InvoiceOrderActivity;
import com.renlelio.CMC.activity.morefunctions.MoreFunctionsActivity;
import com.renlelio.CMC.activity.showAnnouncement.AnnouncementShowActivity;
import com.renlelio.CMC.activity.sweep.SweepActivity;
import com.renlelio.CMC.activity.sweep.SweepScanActivity;
import com.renlelio.CMC.activity.userlogin.UserLoginActivity;
import com.renlelio.CMC.base.BaseActivity;
import com.renlelio.CMC.fragment.home.HomeCerFragment;
import com.renlelio.CMC.utils.ExemptPInService;
import com.renlelio.CMC.utils.View.DiallogView;
import com.renlelio.CMC.utils.View.MarqueeTextView;
import com.renlelio.mshield.hsof.entity.CCITResultVo;
import com.renlelio.mshield.hsof.interfaces.ResultCallBack;
import com.renlelio.mshield.hsof.sdk.impl.SafeBoxWithPinImpl;
import com.caltemex.sealManage.CreateSignActivity;
import com.caltemex.sealManage.SealManagerActivity;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

/**
 * Serves as the click listener for the bar, drawer and announcement views, and as the presenter's
 * view whose showResult receives each reply.
 */
public class HomeActivity extends BaseActivity implements View.OnClickListener, UserContract.UserView<GmcUserBackBean> {
    // 用户相关
    private GmcUserBean userBean;
    /**
     * Read from the "GMCusername" intent extra in initView, then put on every request bean and
     * passed to every screen this activity starts.
     */
    private String loginName;
    /**
     * Replaced by each successful certificate-list reply; null means no list has loaded yet, the
     * reply carried none, or a later refresh failed. It is passed on as the "cerlist" extra.
     */
    private ArrayList<UserGmcCertBean.CertBean> certList;
    /**
     * Filled by the announcement reply (action 8) and handed to AnnouncementShowActivity when the
     * banner is tapped.
     */
    private List<UserGmcAnnouncementBean> announcementList;

    // 界面组件
    private ImageView barIcon, barPicture, announcementCloseIcon, headerIcon, headerUserIcon;
    private TextView barTitle, abnormalText, usernameText;
    private MarqueeTextView announcementView;
    private Button applyCertButton, applySignatureButton, exitButton;
    private FloatingActionButton applyFloatingButton;
    private RelativeLayout barLayout, homeLayout, homeButtonLayout;
    private NavigationView navView;
    private DrawerLayout drawerLayout;
    private RecyclerView headerFunctionList;
    private ViewPager cardViewPager;
    private TabLayout switchTabLayout;
    private GestureDetector gestureDetector;
    private int itemCount, itemIndex;

    // Feature-specific
    private List<Fragment> cerFragments;
    /**
     * Used both to remove the old certificate fragments and as the fragment manager of each new
     * pager adapter.
     */
    private FragmentManager fragmentManager;
    /**
     * Parsed from the scanned QR data in onActivityResult and kept so that the action-50 reply can
     * forward it to the login or authorization screen.
     */
    private GmcScanBean scanBean;
    /**
     * selectedPosition is the current pager page, kept in step by the page listener and tab clicks
     * and clamped when pages are rebuilt; requestAction is the code of the request in flight, set
     * before setPresenter, read in showResult and set back to 0 by most reply branches.
     */
    private int selectedPosition = 0, requestAction;
    /**
     * Set to null by refreshHandler so that the next request builds a fresh UserPresenterImpl.
     */
    private UserPresenterImpl presenter;
    /**
     * Either "Login" or "Register" once a view has been shown; fragments receive it through
     * refreshCertStatus.
     */
    private String currentPage = "";

    /**
     * returnedFromApply makes Back return to the certificate view instead of exiting;
     * announcementClosed, once set by the close icon, keeps the banner hidden and stops further
     * announcement loads for the life of this activity; certsLoaded stops a repeat announcement
     * load after the first successful list load.
     */
    private boolean returnedFromApply = false, announcementClosed = false, certsLoaded = false;

    /**
     * Static, so the 500 ms click debounce is shared by all instances of this activity; a value of
     * 0 means no click has been recorded yet.
     */
    private static long lastClickTime,  lastMenuClickTime;

    /**
     * Handed to every certificate fragment. getCertList returns the field itself, so a fragment
     * sees whatever list the latest reply stored.
     */
    private HomeCerFragment.HomeCerListener cerFragmentListener = new HomeCerFragment.HomeCerListener() {
        @Override
        public ArrayList<UserGmcCertBean.CertBean> getCertList() {
            return certList;
        }

        // With isListener true the whole list is reloaded. With pos -1 only the fragment on the
        // current page is refreshed. Otherwise fragment pos is refreshed when page 0 is selected
        // or pos is the selected page. Example: pos 2 with page 0 selected refreshes fragment 2,
        // while pos 2 with page 1 selected refreshes nothing.
        @Override
        public void onCertActionDone(boolean isListener, int pos) {
            if (isListener) {
                // The reload is posted to refreshHandler instead of being run at once, so it
                // starts only after this fragment callback has returned.
                refreshHandler.sendMessage(new Message());
            } else if (pos == -1) {
                ((HomeCerFragment) cerFragments.get(selectedPosition)).refreshCertStatus(currentPage);
            } else {
                Logger2.info("homeactivityFragment", pos + "    " + selectedPosition);
                if (selectedPosition == 0) {
                    ((HomeCerFragment) cerFragments.get(pos)).refreshCertStatus(currentPage);
                } else if (pos == selectedPosition) {
                    ((HomeCerFragment) cerFragments.get(pos)).refreshCertStatus(currentPage);
                }
            }
        }
    };

    /**
     * Any message starts a full reload: certsLoaded is cleared so the announcement request can
     * follow again, and presenter is dropped so that fetchUserCerts creates a new one.
     */
    @SuppressLint("HandlerLeak")
    public Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            certsLoaded = false;
            presenter = null;
            fetchUserCerts();
        }
    };

    /**
     * The order matters: the layout must be set before initView looks up views, initView reads
     * loginName and must run before fetchUserCerts uses it, and setupMenuList needs the drawer
     * list found in initView.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initStatusBar();
        setContentView(R.layout.activity_home);
        addActivity(this);
        presenter = new UserPresenterImpl();
        fragmentManager = getSupportFragmentManager();
        initView();
        // realNameDone is also cleared in onResume and before the apply-certificate screen opens,
        // so it is empty whenever this screen comes to the front.
        NetConfig.realNameDone = "";
        setupMenuList();
        fetchUserCerts();
    }

    /**
     * Binds the views and registers this activity as their click listener. The announcement view
     * starts hidden and is shown only after an announcement reply gives it content.
     */
    private void initView() {
        barIcon = findViewById(R.id.iv_bar_icon);
        barTitle = findViewById(R.id.tv_bar_title);
        abnormalText = findViewById(R.id.tv_abnormal);
        barPicture = findViewById(R.id.iv_bar_picture);
        barLayout = findViewById(R.id.rl_bar);
        homeLayout = findViewById(R.id.rl_home);
        navView = findViewById(R.id.nav_view);
        drawerLayout = findViewById(R.id.drawer_layout);
        headerFunctionList = findViewById(R.id.rv_header_function);
        usernameText = findViewById(R.id.tv_header_username);
        exitButton = findViewById(R.id.bt_heard_exit);
        exitButton.setOnClickListener(this);
        homeButtonLayout = findViewById(R.id.rl_bthome);
        headerIcon = findViewById(R.id.iv_header_icon);
        headerIcon.setOnClickListener(this);
        headerUserIcon = findViewById(R.id.iv_header_usericon);
        announcementView = findViewById(R.id.tv_home_announcement);
        barIcon.setOnClickListener(this);
        barPicture.setOnClickListener(this);
        applyCertButton = findViewById(R.id.bt_home_applycert);
        applyCertButton.setOnClickListener(this);
        applySignatureButton = findViewById(R.id.bt_home_applysignature);
        applySignatureButton.setOnClickListener(this);
        announcementCloseIcon = findViewById(R.id.iv_home_announcementclose);
        announcementCloseIcon.setOnClickListener(this);
        announcementView.setVisibility(View.GONE);
        applyFloatingButton = findViewById(R.id.fab_home_applyfloating);
        drawerLayout.closeDrawers();
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        });
        cardViewPager = findViewById(R.id.vp_card_fragment);
        switchTabLayout = findViewById(R.id.tbl_switchvp);
        switchTabLayout.setOnClickListener(this);
        cardViewPager.setOnClickListener(this);
        barTitle.setText("我的证书");
        // Must be read before onCreate calls fetchUserCerts, which puts this name on the request
        // bean.
        loginName = getIntent().getStringExtra("GMCusername");
        // Keeping selectedPosition in step with swipes lets setupCertFragments return to the same
        // page after a reload.
        cardViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                selectedPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Sends action 19 with only the login name; the reply branch in showResult rebuilds the pager
     * from the returned list.
     */
    private void fetchUserCerts() {
        if (presenter == null) presenter = new UserPresenterImpl();
        requestAction = 19;
        userBean = new GmcUserBean();
        userBean.setLoginName(loginName);
        setPresenter(presenter);
    }

    /**
     * Hides the certificate area and the refresh button and shows the apply buttons. The banner
     * appears only when it was not closed and already has content; an empty getContent means no
     * announcement has loaded yet.
     */
    private void showRegisterView() {
        currentPage = "Register";
        applyFloatingButton.hide();
        homeButtonLayout.setVisibility(View.VISIBLE);
        homeLayout.setVisibility(View.GONE);
        barIcon.setVisibility(View.VISIBLE);
        barPicture.setVisibility(View.GONE);
        barTitle.setVisibility(View.GONE);
        if (announcementClosed) {
            announcementView.setVisibility(View.GONE);
            announcementCloseIcon.setVisibility(View.GONE);
        } else if (StringUtils.isEmpty(announcementView.getContent())) {
            announcementView.setVisibility(View.GONE);
            announcementCloseIcon.setVisibility(View.GONE);
        } else {
            announcementView.setVisibility(View.VISIBLE);
            announcementCloseIcon.setVisibility(View.VISIBLE);
            announcementCloseIcon.setSelected(true);
        }
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        announcementView.setSelected(true);
    }

    /**
     * Mirror of showRegisterView for the certificate view: the card area, title, scan icon and
     * refresh button are shown and the apply layout is hidden, with the same banner rule.
     */
    private void showLoginView() {
        currentPage = "Login";
        applyFloatingButton.show();
        homeButtonLayout.setVisibility(View.GONE);
        homeLayout.setVisibility(View.VISIBLE);
        barTitle.setVisibility(View.VISIBLE);
        barIcon.setVisibility(View.VISIBLE);
        barPicture.setVisibility(View.VISIBLE);
        announcementView.setSelected(true);
        if (announcementClosed) {
            announcementView.setVisibility(View.GONE);
            announcementCloseIcon.setVisibility(View.GONE);
        } else if (StringUtils.isEmpty(announcementView.getContent())) {
            announcementView.setVisibility(View.GONE);
            announcementCloseIcon.setVisibility(View.GONE);
        } else {
            announcementView.setVisibility(View.VISIBLE);
            announcementCloseIcon.setVisibility(View.VISIBLE);
            announcementCloseIcon.setSelected(true);
        }
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    /**
     * Inflates the same tab layout for every page; setupCertFragments tags the tab's parent view
     * with its index afterwards.
     */
    private View createTabView(final int position) {
        View view = LayoutInflater.from(this).inflate(R.layout.homefragtab, null);
        ImageView imgTab = view.findViewById(R.id.iv_tabpic);
        return view;
    }

    /**
     * Runs only when NetConfig.sessionId is "1" and the list is not empty. It collects the
     * container names of type-1 certificates with algorithm "1" or "2", certificate type "1" or
     * "3", and a container name equal to NetConfig.pinCode or NetConfig.phone, and it asks
     * SafeBoxManager to verify them only when one or two match.
     */
    private void checkExemptPinSetting() {
        if (NetConfig.sessionId.equals("1") && certList!=null && certList.size()!=0) {
            ArrayList<String> containerNames = new ArrayList<>();
            // 收集符合条件的证书容器名
            for (UserGmcCertBean.CertBean cb : certList) {
                if (cb.getType().equals("1") && cb.getCertAlg()!=null && (cb.getCertAlg().equals("2") || cb.getCertAlg().equals("1")) && (cb.getCertType().equals("1") || cb.getCertType().equals("3")) &&
                        (cb.getContainerName().equals(NetConfig.pinCode)|| cb.getContainerName().equals(NetConfig.phone))
                ) {
                    containerNames.add(cb.getContainerName());
                }
            }
            if(containerNames.size()==1||containerNames.size()==2 ){
                // The result is handed to runOnUiThread so that the dialog is built on the main
                // thread whichever thread delivers the callback.
                SafeBoxManager.getInstance().verifyCertList(HomeActivity.this, loginName, containerNames, new ResultCallBack() {
                    @Override
                    public void onResult(final CCITResultVo result) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A null result shows nothing. Only result code 0 shows the prompt
                                // about the exempt-PIN setting.
                                if(result==null){
                                    return;
                                }
                                if(result.getResultCode()==0){
                                    showMessage(HomeActivity.this, "检测到您开启了免PIN设置，若继续使用此功能，则需要进行PIN验证操作", false, new DiallogView.DialogDiaListener(){
                                        @Override
                                        public void setOnClickListener(int where,String isres) {
                                            // Both buttons clear sessionId, so the prompt does not
                                            // come back until sessionId is "1" again; button 1
                                            // also opens ExemptPinActivity with the list and type
                                            // "login".
                                            if (where == 1) {
                                                NetConfig.sessionId = "";
                                                Intent intent = new Intent(HomeActivity.this, ExemptPinActivity.class);
                                                intent.putExtra("GMCusername",  loginName);
                                                intent.putExtra("cerlist", certList);
                                                intent.putExtra("type", "login");
                                                startActivity(intent);
                                            }else {
                                                NetConfig.sessionId = "";
                                            }
                                        }
                                    });

                                }

                            }
                        });
                    }

                });
            }
        }
    }

    /**
     * Sends action 8 with the certificates' serial numbers. The banner is hidden while the request
     * runs, and the reply decides whether to show it again.
     */
    private void loadCertSerialNumbers() {
        if (presenter == null) presenter = new UserPresenterImpl();
        requestAction = 8;
        userBean = new GmcUserBean();
        List<String> goodSerialNumbers = new ArrayList<>();
        announcementView.setVisibility(View.GONE);
        announcementCloseIcon.setVisibility(View.GONE);
        // Null and empty serial numbers are skipped; a null list sends an empty array.
        if (certList != null) {
            for (UserGmcCertBean.CertBean cb : certList) {
                if (cb.getCertSN() != null && !cb.getCertSN().equals(""))
                    goodSerialNumbers.add(cb.getCertSN());
            }
        }
        // The TreeSet removes duplicates and sorts. Example: serials "B", "A", "B" become the
        // array ["A", "B"].
        List<String> uniqueSerialNumbers = new ArrayList<>(new TreeSet<>(goodSerialNumbers));
        String[] serialNumberArray = new String[uniqueSerialNumbers.size()];
        for (int i = 0; i < uniqueSerialNumbers.size(); i++) {
            serialNumberArray[i] = uniqueSerialNumbers.get(i);
        }
        userBean.setCertSNs(serialNumberArray);
        setPresenter(presenter);
    }

    /**
     * Needs a non-null certList, because the loop reads its size. The old fragments are removed,
     * one transaction each, and then one fragment per certificate is created with its certificate,
     * its index and the login name as arguments, plus the shared listener.
     */
    private void setupCertFragments() {
        if (cerFragments != null && cerFragments.size() > 0) {
            for (int i = 0; i < cerFragments.size(); i++) {
                Fragment fr = cerFragments.get(i);
                fragmentManager.beginTransaction().remove(fr).commit();
            }
        }
        cerFragments = null;
        cerFragments = new ArrayList<>();
        for (int i = 0; i < certList.size(); i++) {
            HomeCerFragment cardFragment = new HomeCerFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable("cer", certList.get(i));
            bundle.putInt("fragmentpos", i);
            bundle.putString("GMCusername", loginName);
            cardFragment.setArguments(bundle);
            cerFragments.add(cardFragment);
            cardFragment.setListener(cerFragmentListener);
        }
        if (cerFragments.size() == 1) {
            selectedPosition = 0;
        }
        // Example: 15 certificates give scrollable, fill-gravity tabs, while 14 keep fixed,
        // centred tabs.
        if (cerFragments.size() > 14)//证书多于14张时切换标签为可滑动模式
        {
            switchTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            switchTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        } else {
            switchTabLayout.setTabMode(TabLayout.MODE_FIXED);
            switchTabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
        }
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page's fragment is resumed;
        // the other pages stay at most started.
        HomeViewPagerAdaption gmcCardViewPagerAdaption = new HomeViewPagerAdaption(fragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, cerFragments);
        cardViewPager.setAdapter(gmcCardViewPagerAdaption);
        // setupWithViewPager creates the tabs from the adapter's pages, so the custom views can
        // only be set after this call.
        switchTabLayout.setupWithViewPager(cardViewPager);
        for (int i = 0; i < cerFragments.size(); i++) {
            TabLayout.Tab tab = switchTabLayout.getTabAt(i);
            if (tab == null) {
                continue;
            }
            tab.setCustomView(createTabView(i));
            if (tab.getCustomView() != null) {
                // The parent of the custom view is the tab's own view, so the whole tab area takes
                // the click and carries the index tag.
                View tabView = (View) tab.getCustomView().getParent();
                tabView.setTag(i);
                tabView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        selectedPosition = ((int) view.getTag());
                        cardViewPager.setCurrentItem((int) view.getTag());
                    }
                });
            }
        }
        // Clamps a stale selection. Example: with 3 pages and selectedPosition 5, the selection
        // becomes page 2. With no pages, size minus 1 is -1, so position 0 falls to the second
        // branch and stays 0.
        if (selectedPosition <= cerFragments.size() - 1) {
            cardViewPager.setCurrentItem(selectedPosition);
        } else if (selectedPosition == 0) {
            cardViewPager.setCurrentItem(selectedPosition);
        } else {
            selectedPosition = cerFragments.size() - 1;
            Logger2.info("homeactivityfragment", selectedPosition + "homePageSelected");
            cardViewPager.setCurrentItem(selectedPosition);
        }
    }

    /**
     * The seven titles and seven icons are paired by index, and the click handler's position
     * numbers follow the same order: 0 account, 1 applications, 2 apply, 3 help, 4 more functions,
     * 5 rules, 6 permissions.
     */
    private void setupMenuList() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        headerFunctionList.setLayoutManager(linearLayoutManager);
        headerFunctionList.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        ArrayList<String> menuTitles = new ArrayList<>();
        ArrayList<Integer> menuIcons = new ArrayList<>();
        menuTitles.add("账号管理");
        menuTitles.add("我的申请");
        menuTitles.add("申请证书");
        menuTitles.add("使用帮助");
        menuTitles.add("更多功能");
        menuTitles.add("平台规则");
        menuTitles.add("系统权限");
        menuIcons.add(R.mipmap.ico_menu_01);
        menuIcons.add(R.mipmap.ico_menu_02);
        menuIcons.add(R.mipmap.ico_menu_03);
        menuIcons.add(R.mipmap.ico_menu_09);
        menuIcons.add(R.mipmap.ico_menu_10);
        menuIcons.add(R.mipmap.ico_menu_11);
        menuIcons.add(R.mipmap.ico_qxxt);
        HomeHeaderAdartion homeHeaderAdapter = new HomeHeaderAdartion(HomeActivity.this, menuTitles, menuIcons, "2");
        headerFunctionList.setAdapter(homeHeaderAdapter);
        homeHeaderAdapter.setClickListener(new HomeHeaderAdartion.HomeHeaderClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // Debounce: a dropped click does not move lastMenuClickTime. Example: clicks at
                // 1000 ms and 1300 ms drop the second one, while a click at 1600 ms passes because
                // 600 ms have gone by since 1000.
                if (0 == lastMenuClickTime) {
                    lastMenuClickTime = System.currentTimeMillis();
                } else {
                    long curMenuClickTime = System.currentTimeMillis();
                    if (500 > (curMenuClickTime - lastMenuClickTime)) {
                        return;
                    }
                    lastMenuClickTime = curMenuClickTime;
                }
                if (position == 0) {//账号管理
                    drawerLayout.closeDrawer(Gravity.LEFT);
                    Intent intent = new Intent(HomeActivity.this, AccountManagementActivity.class);
                    intent.putExtra("GMCusername", loginName);
                    // The pages are built from certList, so a non-empty page list means
                    // certList.get(0) exists.
                    if(cerFragments!=null &&  cerFragments.size()>0){
                        intent.putExtra("containerName",  certList.get(0).getContainerName());
                    }
                    startActivity(intent);
                } else if (position == 1) {//我的申请
                    drawerLayout.closeDrawer(Gravity.LEFT);
                    Intent intent = new Intent(HomeActivity.this, InvoiceOrderActivity.class);
                    intent.putExtra("GMCusername", loginName);
                    intent.putExtra("type", "certificate");
                    startActivity(intent);
                } else if (position == 2) {
                    // When the apply layout is already visible, this item only closes the drawer.
                    // Otherwise it switches to that layout and sets returnedFromApply, so Back
                    // returns to the certificate view.
                    if (homeButtonLayout.getVisibility() == View.VISIBLE) {
                        drawerLayout.closeDrawer(Gravity.LEFT);
                    } else {
                        returnedFromApply = true;
                        drawerLayout.closeDrawer(Gravity.LEFT);
                        showRegisterView();
                    }
                } else if (position == 3) {//使用帮助
                    startActivity(new Intent(HomeActivity.this, ApplicationHelpActivity.class));
                    drawerLayout.closeDrawer(Gravity.LEFT);
                } else if (position == 4) {
                    drawerLayout.closeDrawer(Gravity.LEFT);
                    // When no PIN code or phone is stored, MoreFunctionsActivity opens straight
                    // away for result 110. Otherwise action 48 is sent first, and its reply opens
                    // the screen.
                    if(NetConfig.pinCode.equals("") && NetConfig.phone.equals("")){
                        Intent intent = new Intent(HomeActivity.this, MoreFunctionsActivity.class);
                        intent.putExtra("GMCusername", loginName);
                        intent.putExtra("cerlist", certList);
                        startActivityForResult(intent, 110);
                    }else{
                        requestAction = 48;
                        if (presenter == null)
                            presenter = new UserPresenterImpl();
                        userBean = new GmcUserBean();
                        userBean.setLoginName(loginName);
                        setPresenter(presenter);
                    }
                } else if (position == 5) {//平台规则
                    drawerLayout.closeDrawer(Gravity.LEFT);
                    Intent intent = new Intent(HomeActivity.this, AgreementListActivity.class);
                    intent.putExtra("GMCusername", loginName);
                    startActivity(intent);
                }else if (position == 6) {
                    drawerLayout.closeDrawer(Gravity.LEFT);
                    Intent intent = new Intent(HomeActivity.this, SystemPermissions.class);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Results without data are ignored. Each branch matches on either the request code or the
     * result code: 110 or 11 for the more-functions screen, and 120 or 12 for the scanner.
     */
    @Override
    public void onActivityResult(int rqc, int res, @Nullable Intent data) {
        super.onActivityResult(rqc, res, data);
        if (data == null) {
            return;
        }
        if (rqc == 110 || res == 11) {
            String value = data.getStringExtra("value");
            // "applycertificate" coming back from the more-functions screen switches to the apply
            // layout unless it is already showing.
            if (value != null && value.equalsIgnoreCase("applycertificate") && homeButtonLayout.getVisibility() != View.VISIBLE) {
                returnedFromApply = true;
                showRegisterView();
            }
        } else if (rqc == 120 || res == 12) {
            String value = data.getStringExtra("sweepscanvalue");
            String scandata = data.getStringExtra("ScanData");
            // Both the scan value and the raw scan data must be non-empty before any parsing.
            if (StringUtils.isEmpty(value) || StringUtils.isEmpty(scandata)) {
                showToast("二维码错误");
                return;
            }
            // Parsing happens only when the request code is 120 and the result code is 12; other
            // combinations in this branch just show the error toast.
            if (rqc == 120 && res == 12) {
                try {
                    // A Gson parse failure is caught and shown as a toast; a parsed bean still
                    // needs a scan type, a body and a body key.
                    scanBean = new Gson().fromJson(scandata, GmcScanBean.class);
                    if (StringUtils.isEmpty(scanBean.getScanCodeType()) || scanBean.getBody() == null || StringUtils.isEmpty(scanBean.getBody().getKey())) {
                        showToast("无法识别此二维码");
                        return;
                    }
                } catch (Exception exception) {
                    showToast("错误类型的二维码");
                    return;
                }
                // Scan type "1" starts the action-50 request with the body key, and its reply
                // chooses between the login and authorization screens. Types "2" to "7" map to the
                // SweepActivity values; any other type keeps "scancode" and still opens
                // SweepActivity.
                if (value.equals("scancode") && scanBean.getScanCodeType().equals("1")) {
                    String key = scanBean.getBody().getKey();
                    requestAction = 50;
                    userBean = new GmcUserBean();
                    userBean.setKey(key);
                    userBean.setLoginName(loginName);
                    if (presenter == null)
                        presenter = new UserPresenterImpl();
                    setPresenter(presenter);
                    return;
                } else if (value.equals("scancode")) {
                    if (scanBean.getScanCodeType().equals("2"))
                        value = "scansign";
                    else if (scanBean.getScanCodeType().equals("3"))
                        value = "attestation";
                    else if (scanBean.getScanCodeType().equals("4"))
                        value = "encryption";
                    else if (scanBean.getScanCodeType().equals("5"))
                        value = "decryption";
                    else if (scanBean.getScanCodeType().equals("6"))
                        value = "digitalenvelope";
                    else if (scanBean.getScanCodeType().equals("7"))
                        value = "decodingdigitalenvelope";
                } else {
                    showToast("请选择正确业务的二维码");
                    return;
                }
                Intent intent = new Intent(HomeActivity.this, SweepActivity.class);
                intent.putExtra("sweepvalue", value);
                intent.putExtra("gmcscanbean", scanBean);
                intent.putExtra("GMCusername", loginName);
                intent.putExtra("cerlist", certList);
                startActivity(intent);
            } else {
                showToast("二维码错误");
            }
        }
    }

    /**
     * Time of the last Back press that showed the exit hint; a second press within 2000 ms of it
     * exits.
     */
    private long lastBackPressTime = 0L;

    /**
     * While the load-error text is visible, or when the apply layout was not opened over existing
     * certificates, Back closes an open drawer or needs a double press to exit. Otherwise Back
     * returns to the certificate view if pages exist, or to the register view. Example: a press at
     * 10000 ms shows the hint and one at 11500 ms exits, while one at 12500 ms shows the hint
     * again and becomes the new base.
     */
    @Override
    public void onBackPressed() {
        if (abnormalText.getVisibility() == View.VISIBLE) {
            if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                drawerLayout.closeDrawer(Gravity.LEFT);
            } else {
                long currentTime = System.currentTimeMillis();
                if (currentTime - lastBackPressTime > 2000) {
                    showToast("再按一次退出应用");
                    lastBackPressTime = currentTime;
                } else {
                    exitApp();
                    super.onBackPressed();
                }
            }
            return;
        }
        if (!returnedFromApply) {
            if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                drawerLayout.closeDrawer(Gravity.LEFT);
            } else {
                long currentTime = System.currentTimeMillis();
                if (currentTime - lastBackPressTime > 2000) {
                    showToast("再按一次退出应用");
                    lastBackPressTime = currentTime;
                } else {
                    exitApp();
                    super.onBackPressed();
                }
            }
        } else {
            if (cerFragments != null && cerFragments.size() > 0) {
                showLoginView();
                returnedFromApply = false;
            } else {
                showRegisterView();
                returnedFromApply = false;
            }
        }
    }

    /**
     * Uses the same 500 ms debounce as the menu, with its own static timestamp, so a dropped click
     * does not reset the window.
     */
    @Override
    public void onClick(View v) {
        if (0 == lastClickTime) {
            lastClickTime = System.currentTimeMillis();
        } else {
            long curClickTime = System.currentTimeMillis();
            if (500 > (curClickTime - lastClickTime)) {
                return;
            }
            lastClickTime = curClickTime;
        }
        switch (v.getId()) {
            case R.id.iv_bar_icon: {
                drawerLayout.openDrawer(Gravity.LEFT);
                break;
            }
            case R.id.iv_home_announcementclose: {
                announcementClosed = true;
                announcementView.setVisibility(View.GONE);
                announcementCloseIcon.setVisibility(View.GONE);
                break;
            }
            case R.id.iv_header_icon: {
                drawerLayout.closeDrawer(Gravity.LEFT);
                break;
            }
            // Sends action 39; its reply clears the session and returns to the user login screen.
            case R.id.bt_heard_exit: {
                if (presenter == null)
                    presenter = new UserPresenterImpl();
                requestAction = 39;
                userBean = new GmcUserBean();
                userBean.setLoginName(loginName);
                setPresenter(presenter);
                break;
            }
            // Blocked while NetConfig.initialized is set, which the action-19 reply does when keys
            // are found missing. Otherwise it collects type-1 certificates with status "1", "01"
            // or "42" and certificate type "1" or "3", and asks SafeBoxManager for a valid one.
            case R.id.iv_bar_picture: {
                if (NetConfig.initialized) {
                    showMessage(this, "请先解锁证书，完成认证，可进行证书申请操作", false);
                    return;
                }
                // A null list and a list with no qualifying certificate both end with the same
                // message.
                if (certList == null) {
                    showMessage(HomeActivity.this, "本地没有正常状态的证书，请先进行证书的相关操作！", false);
                } else if (certList != null && certList.size() > 0) {//判断证书状态
                    SafeBoxManager safeBoxManager = SafeBoxManager.getInstance();
                    ArrayList<String> containerNames = new ArrayList<>();
                    for (UserGmcCertBean.CertBean cb : certList) {
                        if (cb.getType().equals("1") && (cb.getCertStatus().equals("1") || cb.getCertStatus().equals("01") || cb.getCertStatus().equals("42")) && (cb.getCertType().equals("1") || cb.getCertType().equals("3"))) {
                            containerNames.add(cb.getContainerName());
                        }
                    }
                    if (containerNames.size() > 0) {
                        showLoading(HomeActivity.this);
                        safeBoxManager.findValidCert(HomeActivity.this, loginName, containerNames, new SafeBoxManager.ValueCallback<String>() {
                            @Override
                            public void onValue(final String result) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        hideLoading();
                                        // findValidCert reports "100" for no usable certificate
                                        // and "-100" for a network error. Any other value opens
                                        // the scanner with request 120 and the value "scancode",
                                        // which onActivityResult expects.
                                        if (result.equals("100")) {
                                            showMessage(HomeActivity.this, "本地没有正常状态的证书，请先进行证书的相关操作！", false);
                                            return;
                                        } else if (result.equals("-100")) {
                                            showMessage(HomeActivity.this, NetConfig.networkErrorMessage, false);
                                            return;
                                        } else {
                                            Intent intent = new Intent(HomeActivity.this, SweepScanActivity.class);
                                            intent.putExtra("sweepscanvalue", "scancode");
                                            startActivityForResult(intent, 120);
                                        }
                                    }
                                });

                            }
                        });

                    } else {
                        showMessage(HomeActivity.this, "本地没有正常状态的证书，请先进行证书的相关操作！", false);
                    }
                } else {
                    showMessage(HomeActivity.this, "本地没有正常状态的证书，请先进行证书的相关操作！", false);
                }
                break;
            }
            // The banner gets this activity as its click listener only after an announcement reply
            // has set its content.
            case R.id.tv_home_announcement: {
                Intent intent = new Intent(HomeActivity.this, AnnouncementShowActivity.class);
                intent.putParcelableArrayListExtra("gmcannouncement", (ArrayList) announcementList);
                startActivity(intent);
                break;
            }
            // Sends action 35; its reply opens the apply-certificate screen once data is present.
            case R.id.bt_home_applycert: {
                if (NetConfig.initialized) {
                    showMessage(this, "请先解锁证书，完成认证，可进行证书操作", false);
                    return;
                }
                requestAction = 35;
                if (presenter == null)
                    presenter = new UserPresenterImpl();
                userBean = new GmcUserBean();
                userBean.setLoginName(loginName);
                setPresenter(presenter);
                break;
            }
            // A repeat count of 1 plays the spin twice. certsLoaded is cleared so that a
            // successful reload requests announcements again.
            case R.id.fab_home_applyfloating: {
                Animation lRotateanimation = AnimationUtils.loadAnimation(HomeActivity.this, R.anim.rotate_demo);
                lRotateanimation.setRepeatCount(1);
                lRotateanimation.setInterpolator(new LinearInterpolator());
                applyFloatingButton.startAnimation(lRotateanimation);
                certsLoaded = false;
                fetchUserCerts();
                break;
            }
            default:
                break;
        }
    }

    /**
     * Passes the seal screens' classes to closeActivity on every return to this screen.
     * NetConfig.serial set to "refresh" works as a one-shot flag: it is cleared before the reload
     * is posted, so the reload happens once.
     */
    @Override
    public void onResume() {
        super.onResume();
        closeActivity(SealManagerActivity.class);
        closeActivity(CreateSignActivity.class);
        NetConfig.realNameDone = "";
        String certsn = NetConfig.serial;
        if (certsn != null && certsn.equals("refresh")) {
            NetConfig.serial = "";
            refreshHandler.sendMessage(new Message());
        }
    }

    /**
     * Gives the activity itself as the view's context.
     */
    @Override
    public Context getContext2() {
        return this;
    }

    /**
     * Logout (39) and more functions (48) are handled first, so they go ahead whatever the
     * message. Next, the listed message codes force a new login for every other action. Only after
     * that does the method branch on the action.
     */
    @Override
    public void showResult(GmcUserBackBean gmcUserBackBean, String message) {
        hideLoading();
        // Logout clears the token, the exempt-PIN fields and the saved token preference before
        // starting ExemptPInService and the user login screen.
        if (requestAction == 39) {
            requestAction = 0;
            NetConfig.exemptPin = "";
            NetConfig.token = "";
            PrefsUtil.putString2(HomeActivity.this, "gmctoken", "");
            exitApp();
            NetConfig.exemptPinKey = "";
            NetConfig.debugMode = false;
            Intent intent0 = new Intent(this, ExemptPInService.class);
            intent0.putExtra("loginname", "1");
            // From API 26 on, the service is started with startForegroundService, as the platform
            // expects for a service that will run in the foreground.
            if (Build.VERSION.SDK_INT >= 26) {
                startForegroundService(intent0);
            } else {
                startService(intent0);
            }
            Intent intent = new Intent(HomeActivity.this, UserLoginActivity.class);
            startActivity(intent);
            return;
        }
        if (requestAction == 48) {
            requestAction = 0;
            // Result code 1003 clears the stored PIN code, phone and session fields before
            // MoreFunctionsActivity opens; other results open it with the fields unchanged.
            if (gmcUserBackBean != null && gmcUserBackBean.getResultCode() == 1003) {
                NetConfig.pinCode = "";
                NetConfig.phone = "";
                NetConfig.sessionId = "";
                NetConfig.exemptPin = "";
                NetConfig.token = "";
                NetConfig.exemptPinKey = "";
                NetConfig.debugMode = false;
            }
            Intent intent = new Intent(HomeActivity.this, MoreFunctionsActivity.class);
            intent.putExtra("GMCusername",loginName);
            intent.putExtra("cerlist", certList);
            startActivityForResult(intent, 110);
            return;
        }
        // The dialog listener ignores which button was used: any answer clears the session fields
        // and the saved token, opens the user login screen and closes this activity.
        if(message.equals("1104")||message.equals("1105")||message.equals("1121") ||message.equals("1123")  || message.equals("1008")){
            showMessage(HomeActivity.this, gmcUserBackBean.getResultMessage(), true, new DiallogView.DialogDiaListener(){
                @Override
                public void setOnClickListener(int where,String isres) {
                    NetConfig.pinCode = "";
                    NetConfig.phone = "";
                    NetConfig.sessionId = "";

                    NetConfig.exemptPin = "";
                    NetConfig.token = "";
                    NetConfig.exemptPinKey = "";
                    NetConfig.debugMode = false;
                    PrefsUtil.putString2(HomeActivity.this, "gmctoken", "");
                    Intent intent = new Intent(HomeActivity.this, UserLoginActivity.class);
                    startActivity(intent);
                    closeActivity(HomeActivity.this);
                }
            });
            return;
        }

        // Announcement reply. A null bean shows the raw message, while both a success and a
        // non-zero result then run checkExemptPinSetting.
        if (requestAction == 8) {//获取本地证书sn去后台查询公告
            if (gmcUserBackBean == null) {
                requestAction = 0;
                showMessage(this, message, false);
                return;
            }
            if (gmcUserBackBean.getResultCode() == 0) {
                Object gmcannouncementdata = gmcUserBackBean.getData();
                Gson gson = new Gson();
                // getData gives a plain Object, so it is written back to JSON and read again as a
                // typed announcement list.
                String gmcannouncementstring = gson.toJson(gmcannouncementdata);
                checkExemptPinSetting();
                List<UserGmcAnnouncementBean> gmcExtendedBeans = null;
                try {
                    gmcExtendedBeans = gson.fromJson(gmcannouncementstring, new TypeToken<List<UserGmcAnnouncementBean>>() {
                    }.getType());
                    announcementList = gmcExtendedBeans;
                } catch (Exception exception) {
                    // A parse failure shows the banner again, unless it was closed, with whatever
                    // content it already held.
                    requestAction = 0;
                    if (!announcementClosed) {
                        announcementView.setVisibility(View.VISIBLE);
                        announcementCloseIcon.setVisibility(View.VISIBLE);
                    }
                    return;
                }
                if (gmcExtendedBeans != null && gmcExtendedBeans.size() > 0) {
                    // Each content is followed by a run of spaces, and text longer than 30
                    // characters is cut to its first 30 plus an ellipsis. Example: one
                    // 20-character announcement plus 14 spaces is 34 characters, so characters 0
                    // to 29 are kept.
                    StringBuffer allGmcExtendedBeanTitles = new StringBuffer();
                    for (UserGmcAnnouncementBean extendedBean : announcementList) {
                        allGmcExtendedBeanTitles.append(extendedBean.getContent() + "              ");
                    }
                    if (allGmcExtendedBeanTitles.length() > 30) {
                        gmcannouncementstring = allGmcExtendedBeanTitles.substring(0, 30) + "...      ";
                    } else {
                        gmcannouncementstring = allGmcExtendedBeanTitles.toString();
                    }
                    announcementView.setVisibility(View.VISIBLE);
                    announcementCloseIcon.setVisibility(View.VISIBLE);
                    announcementView.setContent(gmcannouncementstring);
                    announcementView.setOnClickListener(this);
                    announcementView.setSelected(true);
                    requestAction = 0;
                }
            } else {
                requestAction = 0;
                checkExemptPinSetting();
            }
        } else if (requestAction == 50) {
            requestAction = 0;
            if (gmcUserBackBean == null) {
                requestAction = 0;
                showMessage(HomeActivity.this, message, false);
                return;
            }
            if (gmcUserBackBean.getResultCode() != 0) {
                showMessage(HomeActivity.this, gmcUserBackBean.getResultMessage(), false);
                return;
            }
            if (gmcUserBackBean.getData() == null || gmcUserBackBean.getData().equals("")) {
                showMessage(HomeActivity.this, "服务异常", false);
                return;
            }
            String dataString = new Gson().toJson(gmcUserBackBean.getData());
            AuthorizationInformationBean faceToFaceBean = new Gson().fromJson(dataString, AuthorizationInformationBean.class);
            if (faceToFaceBean.getauthorizeStatus()) {
                Intent intent = new Intent(HomeActivity.this, LoginActivity.class);
                intent.putExtra("gmcscanbean", scanBean);
                intent.putExtra("GMCusername", loginName);
                intent.putExtra("cerlist", certList);
                startActivity(intent);
            } else {
                if (StringUtils.isEmpty(faceToFaceBean.getAppName())) {
                    showMessage(HomeActivity.this, "该二维码异常", false);
                    return;
                }
                Intent intent = new Intent(HomeActivity.this, AuthorizationInformationActivity.class);
                intent.putExtra("gmcscanbean", scanBean);
                intent.putExtra("GMCusername", loginName);
                intent.putExtra("cerlist", certList);
                intent.putExtra("appname", faceToFaceBean.getAppName());
                startActivity(intent);
            }
        } else if (requestAction == 19) {
            if (cerFragments != null && cerFragments.size() > 0) {
                for (int i = 0; i < cerFragments.size(); i++) {
                    Fragment fr = cerFragments.get(i);
                    fragmentManager.beginTransaction().remove(fr).commit();
                }
            }
            cerFragments = null;
            ArrayList emptyFragmentList = new ArrayList();
            HomeViewPagerAdaption gmcCardViewPagerAdaption = new HomeViewPagerAdaption(fragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, emptyFragmentList);
            cardViewPager.setAdapter(gmcCardViewPagerAdaption);
            switchTabLayout.setupWithViewPager(cardViewPager);
            cerFragments = null;
            NetConfig.initialized = false;
            // With no bean, the error text is shown only when no list has loaded yet; the
            // certificate view is shown either way.
            if (gmcUserBackBean == null) {
                NetConfig.initialized = false;
                NetConfig.uuid = "";
                requestAction = 0;
                showMessage(this, message, false);
                if (certList == null) {
                    abnormalText.setVisibility(View.VISIBLE);
                    abnormalText.setText("网络错误或系统异常，请重新刷新");
                    announcementView.setSelected(true);
                }
                showLoginView();
                return;
            } else if (gmcUserBackBean.getResultCode() == 0) {
                NetConfig.connecting = false;
                NetConfig.uuid = "";
                requestAction = 0;
                Gson gson = new Gson();
                String gmCertResultString = gson.toJson(gmcUserBackBean.getData());
                UserGmcCertBean localUserGmcCertBean = null;
                // When the data cannot be parsed, the method returns here with the pager left
                // empty.
                try {
                    localUserGmcCertBean = gson.fromJson(gmCertResultString, UserGmcCertBean.class);
                } catch (Exception exception) {
                    showMessage(HomeActivity.this, "点击过快，请重新刷新", false);
                    return;
                }
                certList = localUserGmcCertBean.getCert();
                // String concatenation stores these values as text, so a null becomes the text
                // "null".
                NetConfig.userUid = localUserGmcCertBean.getUserUid() + "";
                NetConfig.clientNum = localUserGmcCertBean.getClientNum() + "";
                Logger2.info(" Apiurl.USERUID", NetConfig.userUid);
                // A reply with no list leads to the register view; it then falls through to the
                // announcement step at the end of this branch.
                if (certList == null) {
                    if (cerFragments != null && cerFragments.size() > 0) {
                        for (int i = 0; i < cerFragments.size(); i++) {
                            Fragment fragment = cerFragments.get(i);
                            fragmentManager.beginTransaction().remove(fragment).commit();
                        }
                    }
                    cerFragments = null;
                    usernameText.setText(CommonUtil.maskName(localUserGmcCertBean.getUserName()));
                    showRegisterView();
                } else {
                    if (certList != null && certList.size() > 0) {
                        usernameText.setText(CommonUtil.maskName(localUserGmcCertBean.getUserName()));
                        showLoginView();
                        abnormalText.setVisibility(View.GONE);
                        // The safe-box scenes and applications are listed for this login name. A
                        // result code of 0 leads to the missing-key scan below, and any other code
                        // to the client-number comparison.
                        SafeBoxWithPinImpl safeBoxWithPinImpl = new SafeBoxWithPinImpl(HomeActivity.this);
                        safeBoxWithPinImpl.HSOF_EnumUserScene(loginName, "000000000", true);
                        CCITResultVo resultVo = safeBoxWithPinImpl.HSOF_EnumApplication(loginName, "000000000", true);

                        if (resultVo.getResultCode() == 0) {
                            for (UserGmcCertBean.CertBean mCert : certList) {
                                // Keys count as missing at the first type-1 certificate whose
                                // status is none of "02", "43", "4", "3", or at the first type-2
                                // certificate whose apply status is neither "43" nor "1" and that
                                // has no attached id.
                                if (mCert.getType().equals("1") && !mCert.getCertStatus().equals("02") && !mCert.getCertStatus().equals("43") && !mCert.getCertStatus().equals("4") && !mCert.getCertStatus().equals("3")) {
                                    NetConfig.initialized = true;
                                    break;
                                }
                                if (mCert.getType().equals("2") && !mCert.getApplyStatus().equals("43") && !mCert.getApplyStatus().equals("1")) {
                                    if (mCert.getAttachedId() == null || mCert.getAttachedId().equals("")) {
                                        NetConfig.initialized = true;
                                        break;
                                    }
                                }
                            }
                            if (NetConfig.initialized) {
                                DiallogView dialog = new DiallogView(this, "检测到密钥不存在，请解锁证书，完成认证，进行密钥恢复操作", false, new DiallogView.DialogDiaListener(){
                                    @Override
                                    public void setOnClickListener(int where, String verification) {
                                        // Only the "confirm" answer opens FindPasswordActivity in
                                        // "unlockdelete" mode for the first certificate's
                                        // container.
                                        if (verification.equals("confirm")) {//去密钥恢复解锁删除
                                            Intent intent = new Intent(HomeActivity.this, FindPasswordActivity.class);
                                            intent.putExtra("GMCusername", loginName);
                                            intent.putExtra("type", "unlockdelete");
                                            intent.putExtra("containerName", certList.get(0).getContainerName());
                                            startActivity(intent);
                                        }

                                    }
                                });

                                dialog.show();

                            }

                            // This path builds the pages and returns without loading announcements
                            // or setting certsLoaded.
                            setupCertFragments();
                            return;
                        }
                        // The saved client number defaults to "1". Example: with nothing saved and
                        // a server client number of 2, "2" differs from "1", so keys are treated
                        // as missing and the recovery dialog appears.
                        String clientnum = PrefsUtil.getStringWithDefault(this, loginName + "gmcusernameclientNum", "1");
                        if (!NetConfig.clientNum.equals(clientnum)) {
                            NetConfig.initialized = true;
                            DiallogView dialog = new DiallogView(this, "检测到密钥不存在，请解锁证书，完成认证，进行密钥恢复操作", false, new DiallogView.DialogDiaListener(){
                                @Override
                                public void setOnClickListener(int where, String verification) {
                                    if (verification.equals("confirm")) {//去密钥恢复解锁删除
                                        Intent intent = new Intent(HomeActivity.this, FindPasswordActivity.class);
                                        intent.putExtra("GMCusername", loginName);
                                        intent.putExtra("type", "unlockdelete");
                                        intent.putExtra("containerName", certList.get(0).getContainerName());
                                        startActivity(intent);
                                    }

                                }
                            });
                            dialog.show();
                        } else {
                            NetConfig.initialized = false;
                        }
                        setupCertFragments();
                        // Announcements load only on the first successful load and only while the
                        // banner is not closed.
                        if (certsLoaded || announcementClosed) {
                        } else {
                            loadCertSerialNumbers();
                        }
                        certsLoaded = true;
                        return;
                    } else {
                        // An empty list, as opposed to a null one, also tears down the pages and
                        // shows the register view before the announcement step.
                        if (cerFragments != null && cerFragments.size() > 0) {
                            for (int i = 0; i < cerFragments.size(); i++) {
                                Fragment fr = cerFragments.get(i);
                                fragmentManager.beginTransaction().remove(fr).commit();
                            }
                        }
                        cerFragments = null;
                        usernameText.setText(CommonUtil.maskName(localUserGmcCertBean.getUserName()));
                        showRegisterView();
                    }
                    if (certsLoaded || announcementClosed) {
                    } else {
                        loadCertSerialNumbers();
                    }
                    certsLoaded = true;
                    return;
                }
            } else {

                // Error result. With no list yet, the error text is shown; otherwise the stale
                // list is dropped. Code 1204 gets a fixed message in place of the server's
                // message.
                requestAction = 0;
                if (certList == null) {
                    abnormalText.setVisibility(View.VISIBLE);
                    abnormalText.setText("网络错误或系统异常，请重新刷新");
                    announcementView.setSelected(true);
                    showLoginView();
                    if (gmcUserBackBean.getResultCode() == 1204) {
                        showMessage(this, "点击过快，请重新刷新", false);
                        return;
                    }
                    showMessage(this, gmcUserBackBean.getResultMessage(), false);
                    return;
                } else {
                    certList = null;
                    showLoginView();
                    if (gmcUserBackBean.getResultCode() == 1204) {
                        showMessage(this, "点击过快，请重新刷新", false);
                        return;
                    }
                    showMessage(this, gmcUserBackBean.getResultMessage(), false);
                    return;
                }
            }
        } else if (requestAction == 35) // 申请证书
        {
            // The returned user data is parsed before the apply-certificate screen opens, and
            // realNameDone is cleared first.
            requestAction = 0;
            if (gmcUserBackBean == null) {
                requestAction = 0;
                showMessage(this, message, false);
                return;
            }
            if (gmcUserBackBean.getData() == null || gmcUserBackBean.getData().equals("")) {
                showMessage(this, "服务异常", false);
                return;
            }
            String dataString = new Gson().toJson(gmcUserBackBean.getData());
            ApplyCertModel.UserBean userBean = new Gson().fromJson(dataString, ApplyCertModel.UserBean.class);
            userBean.getVerifiedStatus();
            NetConfig.realNameDone = "";
            Intent intent = new Intent(HomeActivity.this, ApplycCertiFicateActivity.class);
            intent.putExtra("GMCusername", loginName);
            startActivity(intent);
        }

    }

    /**
     * Shows the loading dialog, which showResult hides first thing, sends the current
     * requestAction and userBean, then registers the presenter and attaches this view.
     */
    @Override
    public void setPresenter(UserContract.UserPresenter gmcUserPresenter) {
        if (requestAction == 8) {
            showLoading(HomeActivity.this);
        } else {
            showLoading(HomeActivity.this);
        }
        gmcUserPresenter.request(requestAction, HomeActivity.this, userBean);
        addPresenter(gmcUserPresenter);
        gmcUserPresenter.attachView(HomeActivity.this);
    }

    /**
     * Leaving out the super call means no view or fragment state goes into the bundle.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    /**
     * Logs how many activities the shared ActivityStack holds before teardown.
     */
    @Override
    public void onDestroy() {
        Logger2.info("onDestroy", "" + ActivityStack.getInstance().activities.size());
        super.onDestroy();
    }

}
