/*
 * Runs the carpool tour screen: an auto-scrolling ad carousel, a horizontal strip of filter tabs,
 * a search box and a paged list of travel entries. onViewCreated binds the views and builds the
 * tabs, then initData sends the ads request and the first list request. Answers come back through
 * responseSuccess and are told apart by request tag. Ads pass through LOAD_ADS_M to setAdData,
 * which builds the pager and starts the runnable and handler loop that advances it. Tab clicks,
 * city results, typing, pull-to-refresh and load-more all go through refreshCarPoolListData, which
 * the isLoading and isReload flags guard, and list answers are merged into carpoolTravelList
 * before being pushed to the adapter.
 */
package com.velbevia.travel.ui.main.carpooltour;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.velbevia.library.common.widget.cycleviewpager.BaseViewPager;
import com.velbevia.library.common.widget.cycleviewpager.CycleViewPagerHandler;
import com.velbevia.travel.R;
import com.velbevia.travel.adapter.CarpoolRecycleAdapter;
import com.velbevia.travel.adapter.CommonRecycleAdapter;
import com.velbevia.travel.adapter.ViewHolder;
import com.velbevia.travel.adapter.interf.OnItemClickListener;
import com.velbevia.travel.application.MyApplication;
import com.velbevia.travel.core.config.ConfigCode;
import com.velbevia.travel.core.config.ConfigApi;
import com.velbevia.travel.core.entity.CarpoolTourTab;
import com.velbevia.travel.core.entity.CarpoolTravel;
import com.velbevia.travel.core.entity.City;
import com.velbevia.travel.core.entity.apibeen.AdsResponse;
import com.velbevia.travel.core.entity.apibeen.CarpoolTravelListRequest;
import com.velbevia.travel.core.entity.apibeen.CarpoolTravelListResponse;
import com.velbevia.travel.core.greendao.User;
import com.velbevia.travel.ui.base.BaseFragment;
import com.velbevia.travel.ui.common.H5Activity;
import com.velbevia.travel.ui.widget.recycleview.AutoLoadMoreRecyclerView;
import com.velbevia.travel.ui.widget.recycleview.DividerItemDecoration;
import com.velbevia.travel.utils.PublicUtil;
import com.velbevia.travel.utils.ViewFactory;
import com.lzy.okhttputils.model.HttpParams;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

/**
 * 拼游的fragment，实现拼游界面的各种逻辑处理，城市选择,拼游类型的格式,列表的加载等
 */
public class CarpoolTourFragment extends BaseFragment
        implements View.OnClickListener, ViewPager.OnPageChangeListener,
        AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener, TextWatcher {

    /**
     * Root view from onCreateView; showCarpoolTourLoad searches it for the loading stub again when
     * the stub field is null.
     */
    private View ctFragmentView;//当前View

    private BaseViewPager vpMainCarpoolAd;
    /**
     * When not null, it is made scrollable again each time the ad pager settles idle, and
     * disableParentViewPagerTouchEvent turns its scrolling off.
     */
    private BaseViewPager parentViewPager; // 父亲ViewPager
    private LinearLayout llViewpagerIndicatorAd;
    private LinearLayout llViewpagerRg;
    private Toolbar tbCarpoolTour;

    private EditText etCarpoolTourSearch;
    private CheckBox cbCarpoolTourSearch;
    private View viewLine;

    // 加载拼游列表
    private ViewStub vsCarpoolTourLoad;
    private View carPoolTourLoading;
    private TextView tvCarpoolTourLoad;
    private AutoLoadMoreRecyclerView autoRecycleViewCarpool;
    private View vCarPoolTourRoot;

    private SwipeRefreshLayout swipeRefreshLayout;
    private ImageView[] indicators;
    private ViewPagerAdapter adapter;
    private AppBarLayout appbarLayout;

    // 轮播广告
    private List<ImageView> imageViews = new ArrayList<>();
    /**
     * Used both as the delay for every runnable post and, less 500 ms, as the quiet time required
     * since releaseTime before the runnable asks for an advance.
     */
    private int adWheeltime = 3000;//广告轮播间隔时间
    /**
     * Holds a pager page index, copies included, not an index into adInfoList; onPageSelected
     * remaps the two copy pages to their real pages, so with cycling it stays within 1..ad count.
     */
    private int currentPosition = 0; // 当前轮播到的广告索引
    private boolean isScrolling = false;// 广告是否正在滚动
    /**
     * When true the pager holds two extra pages, a copy of the last ad before the first and a copy
     * of the first after the last, and the indicators leave those two out.
     */
    private boolean isCycle = true;// 广告栏是否可以进行轮播
    private boolean isWheel = true;//是否轮播
    /**
     * Stamped when the pager goes idle and after each automatic advance; the runnable compares it
     * against the current time to choose WHEEL or WHEEL_WAIT.
     */
    private long releaseTime = 0;// 触摸松开时间
    /**
     * Message code for an automatic advance; WHEEL_WAIT only reschedules the runnable and does not
     * move the pager.
     */
    private int WHEEL = 100;
    private int WHEEL_WAIT = 101;
    /**
     * Holds the raw city JSON text from the open-city answer.
     */
    private Bundle bundleCity;

    // 其它
    private User user;

    // 拼游列表
    private RecyclerView rvCarpoolTourType;
    private CommonRecycleAdapter<CarpoolTourTab> tabCommonRecycleAdapter;
    /**
     * Supplies isSpecial, tag and travelType for every list request and the name in the loading
     * text, so it must be set before refreshCarPoolListData or showCarpoolTourLoad runs; initData
     * sets it to the first tab.
     */
    private CarpoolTourTab selectCarpoolTab;

    private CarpoolRecycleAdapter carpoolTourAdapter;

    /**
     * One request object is reused for every list call, so a city set on it stays for all later
     * requests until it is set again.
     */
    private CarpoolTravelListRequest travelListRequest = new CarpoolTravelListRequest();
    /**
     * Reused for every list call; the JSON request key is overwritten each time with the current
     * request.
     */
    HttpParams httpParams = new HttpParams();

    // 拼游界面列表下拉刷新上拉加载标志,1=下拉刷新,0=上拉加载
    int refreshType = 1;
    private boolean isLoading = false;// 判断是否有网络请求
    private boolean isReload = false;// 请求中换了标签、城市或搜索词，答复后按新条件重新加载

    private List<CarpoolTravel> carpoolAllList = new ArrayList<>();
    private List<CarpoolTravel> carpoolJdtList = new ArrayList<>();
    private List<CarpoolTravel> carpoolZtjList = new ArrayList<>();
    private List<CarpoolTravel> carpoolLyList = new ArrayList<>();
    private List<CarpoolTravel> carpoolSkList = new ArrayList<>();
    private List<CarpoolTourTab> tabList = new ArrayList<>();
    /**
     * Replaced as a whole by each ads answer; the carousel images and the ad click handler both
     * index into it.
     */
    private List<AdsResponse> adInfoList = new ArrayList<>();// 广告信息

    // 当前显示内容
    private List<CarpoolTravelListResponse> carpoolTravelList = new ArrayList<>();
    private List<City> cityList = new ArrayList<>();

    // Handler对象
    private CycleViewPagerHandler handler = new CycleViewPagerHandler(getActivity()) {
        // Runs on the handler's looper; besides the carousel codes it shows and hides the spinner
        // and the loading overlay for the list.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == WHEEL && imageViews.size() != 0) {
                if (!isScrolling) {
                    int max = imageViews.size() + 1;
                    // Next page wraps by the total page count, copies included. With 3 ads there
                    // are 5 pages, so currentPosition 3 gives page 4, the copy of the first ad,
                    // which onPageSelected then maps back to page 1.
                    int position = (currentPosition + 1) % imageViews.size();
                    vpMainCarpoolAd.setCurrentItem(position, true);
                    if (position == max) {
                        vpMainCarpoolAd.setCurrentItem(1, false);
                    }
                }
                // The stamp and the removeCallbacks before posting keep a single pending runnable,
                // so each advance is followed by one full interval.
                releaseTime = System.currentTimeMillis();
                handler.removeCallbacks(runnable);
                handler.postDelayed(runnable, adWheeltime);
            } else if (msg.what == WHEEL_WAIT && imageViews.size() != 0) {
                // The user released the pager too recently, so only the next check is rescheduled.
                handler.removeCallbacks(runnable);
                handler.postDelayed(runnable, adWheeltime);
            } else if (msg.what == ConfigCode.HIDE_CARPOOL_TOUR_M) {
                hideCarpoolTourLoad();
            } else if (msg.what == ConfigCode.HIDE_SWIPE_REFRESH_LAYOUT_M) {
                hideSwipeRefreshLayout();
                hideCarpoolTourLoad();
            } else if (msg.what == ConfigCode.SHOW_SWIPE_REFRESH_LAYOUT_M) {
                // SHOW_SWIPE_REFRESH_LAYOUT_M shows the refresh spinner, starts a refresh and shows
                // the loading overlay. It is posted through swipeRefreshLayout so it runs on the UI thread
                // after layout.
                swipeRefreshLayout.setRefreshing(true);
                onRefresh();
                showCarpoolTourLoad();
            }
        }
    };

    /**
     * Stops the loop, without posting again, once the activity is gone or isWheel is false.
     * Example: released 1000 ms ago, so 1000 is not above 2500 and WHEEL_WAIT is sent; released
     * 2600 ms ago sends WHEEL.
     */
    final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (getActivity() != null && !getActivity().isFinishing()) {
                if (isWheel) {
                    long now = System.currentTimeMillis();
                    if (now - releaseTime > adWheeltime - 500) {
                        handler.sendEmptyMessage(WHEEL);
                    } else {
                        handler.sendEmptyMessage(WHEEL_WAIT);
                    }
                }
            }
        }
    };

    /**
     * Posted through swipeRefreshLayout by showCarpoolListLoading; it only sends the message, and
     * the handler does the work.
     */
    private final Runnable showLoading = new Runnable() {
        @Override
        public void run() {
            handler.sendEmptyMessage(ConfigCode.SHOW_SWIPE_REFRESH_LAYOUT_M);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the fragment manager attaches the returned view.
        ctFragmentView = inflater.inflate(R.layout.fragment_carpool_tour_coordinator, null);

        return ctFragmentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: initViewListen runs initTab, which fills tabList, and initData then reads
        // tabList.get(0) and the bound views.
        this.initViewListen(view);
        this.initData();
    }

    /**
     * 获取控件、监听控件
     *
     * @param view
     */
    private void initViewListen(View view) {
        vCarPoolTourRoot = view;
        viewLine = view.findViewById(R.id.view1);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        appbarLayout = (AppBarLayout) view.findViewById(R.id.appbar_layout);
        tbCarpoolTour = (Toolbar) view.findViewById(R.id.toolbar_carpool_tour);

        vpMainCarpoolAd = (BaseViewPager) view.findViewById(R.id.vp_main_carpool_ad);
        llViewpagerIndicatorAd = (LinearLayout) view.findViewById(R.id.ll_viewpager_indicator_ad);
        llViewpagerRg = (LinearLayout) view.findViewById(R.id.linearLayout2);
        rvCarpoolTourType = (RecyclerView) view.findViewById(R.id.rv_carpool_tour_type);
        cbCarpoolTourSearch = (CheckBox) view.findViewById(R.id.cb_carpool_tour_search);
        etCarpoolTourSearch = (EditText) view.findViewById(R.id.et_main_carpool_search);
        // After the first inflate, setVisibility on the stub is applied to the inflated view,
        // which is how the overlay is shown and hidden later.
        vsCarpoolTourLoad = (ViewStub) view.findViewById(R.id.vs_carpool_tour_loading);
        autoRecycleViewCarpool = (AutoLoadMoreRecyclerView) view.findViewById(R.id.rv_carpool_tour);

        // Handled in onClick, which opens the publish screen.
        view.findViewById(R.id.btn_carpool_tour_publish).setOnClickListener(CarpoolTourFragment.this);
        initTab();
        // Final because the app-bar offset listener below reads it to find the first visible list
        // row.
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        autoRecycleViewCarpool.setLayoutManager(linearLayoutManager);
        autoRecycleViewCarpool.addItemDecoration(new DividerItemDecoration(
                mContext, LinearLayoutManager.VERTICAL, R.dimen.line_view_small_height, getResources().getColor(R.color.colorLine)));

        carpoolTourAdapter = new CarpoolRecycleAdapter(mContext, R.layout.list_item_carpool_tour);
        autoRecycleViewCarpool.setAdapter(carpoolTourAdapter);
        carpoolTourAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, Object item, int position) {
                Bundle bundle = new Bundle();
                // Items are cast to CarpoolTravelListResponse, and their travel id is passed to
                // the detail screen under "ID".
                bundle.putString("ID", ((CarpoolTravelListResponse) item).getTravelId());
                doActivity(CarpoolTourPersonalDetailActivity.class, bundle);
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, Object o, int position) {
                return false;
            }
        });

        autoRecycleViewCarpool.setLoadMoreListener(new AutoLoadMoreRecyclerView.onLoadMoreListener() {
            @Override
            public void loadMore() {
                // Load-more uses refresh type 0, so the request anchors on the id of the last
                // entry shown.
                refreshCarPoolListData(0);
            }
        });

        // 下拉刷新
        swipeRefreshLayout.setOnRefreshListener(this);
        PublicUtil.getInstance().setSwipeRefreshLayout(mContext, swipeRefreshLayout);

        appbarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Pull-to-refresh is enabled only when the app bar is fully expanded (offset 0 or
                // more), the first list row is visible and that row's top padding exceeds the tab
                // strip's; otherwise a downward drag scrolls instead of refreshing.
                if (verticalOffset >= 0 && (linearLayoutManager.findFirstVisibleItemPosition() == 0 &&
                        linearLayoutManager.findViewByPosition(0).getPaddingTop() > rvCarpoolTourType.getPaddingTop())) {
                    swipeRefreshLayout.setEnabled(true);
                } else {
                    swipeRefreshLayout.setEnabled(false);
                }
            }
        });
        // Each edit goes to onTextChanged, which clears the list and reloads it using the new
        // keyword.
        etCarpoolTourSearch.addTextChangedListener(this);
        cbCarpoolTourSearch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Search mode swaps the tab strip for the text field and collapses the app bar;
                // leaving it clears the field through the text watcher, so the list reloads
                // without a keyword.
                if (isChecked) {
                    etCarpoolTourSearch.setVisibility(View.VISIBLE);
                    rvCarpoolTourType.setVisibility(View.GONE);
                    etCarpoolTourSearch.requestFocus();
                    appbarLayout.setExpanded(false, true);
                } else {
                    etCarpoolTourSearch.setVisibility(View.GONE);
                    rvCarpoolTourType.setVisibility(View.VISIBLE);
                    etCarpoolTourSearch.setText("");
                }
                hideShowSoftInput();
            }
        });
    }

    /**
     * 初始化 拼游界面的 tab
     */
    private void initTab() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvCarpoolTourType.setHasFixedSize(true);
        rvCarpoolTourType.setLayoutManager(layoutManager);

        // The first tab starts selected and has empty strings for all three filter values; it is
        // also the tab that the city result and the open-city answer rename.
        CarpoolTourTab[] tabs = new CarpoolTourTab[]{
                new CarpoolTourTab(getString(R.string.main_carpool_tour_all), "", "", "", true),
                new CarpoolTourTab(getString(R.string.main_carpool_tour_ztj), "", "", "1", false),
                new CarpoolTourTab(getString(R.string.main_carpool_tour_bsy), "", "1", "", false),
                new CarpoolTourTab(getString(R.string.main_carpool_tour_ly), "1", "", "", false),
                new CarpoolTourTab(getString(R.string.main_carpool_tour_sk), "2", "", "", false),
                new CarpoolTourTab(getString(R.string.main_carpool_tour_qt), "3", "", "", false)};
        // tabList is the same list the tab adapter below is built on, so it must be filled first.
        for (int i = 0, count = tabs.length; i < count; i++) {
            tabList.add(tabs[i]);
        }

        tabCommonRecycleAdapter = new CommonRecycleAdapter<CarpoolTourTab>(mContext, R.layout.item_carpool_tour_tab, tabList) {
            @Override
            public void convert(ViewHolder holder, CarpoolTourTab carpoolTourTab) {
                holder.setText(R.id.tv_item_carpool_tour_tab_name, carpoolTourTab.getTabName());
                // The selected tab's label is drawn in blue and the others in black.
                boolean isSelect = carpoolTourTab.getSelect();
                if (isSelect) {
                    holder.setTextColor(R.id.tv_item_carpool_tour_tab_name, CarpoolTourFragment.this.getResources().getColor(R.color.colorBlue));
                } else {
                    holder.setTextColor(R.id.tv_item_carpool_tour_tab_name, CarpoolTourFragment.this.getResources().getColor(R.color.colorBlack));
                }
            }
        };
        tabCommonRecycleAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, Object o, int position) {
                CarpoolTourTab carpoolTourTab = (CarpoolTourTab) o;
                boolean isSelect = carpoolTourTab.getSelect();
                if (!isSelect) {// 选中状态不重复加载数据
                    tabCommonRecycleAdapter.refreshSelectStatus(position, "setSelect");
                    selectCarpoolTab = tabList.get(position);
                    // Clearing the list makes the refresh anchor empty, and if a request is
                    // already in flight, refreshCarPoolListData turns this into a reload once it
                    // answers.
                    carpoolTravelList.clear();
                    showCarpoolTourLoad();
                    refreshType = 1;
                    refreshCarPoolListData(1);
                }
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, Object o, int position) {
                return false;
            }
        });
        rvCarpoolTourType.setAdapter(tabCommonRecycleAdapter);
    }

    @Override
    public void responseFailed(String requestFailedMsg, Request request) {
        super.responseFailed(requestFailedMsg, request);
        // On failure the list's load-more flag and the request guard are both reset, so the next
        // scroll or pull can request again, and the spinner and the loading overlay are hidden.
        autoRecycleViewCarpool.setLoading(false);
        resetLoadingStatus(false);
        hideSwipeRefreshLayout();
        hideCarpoolTourLoad();
    }

    /**
     * 首页数据刷新
     */
    private void initData() {
        // The ads request goes out first and the list request last; the list request needs the
        // current user from MyApplication, because it reads its user id.
        getAdsData();
        this.user = MyApplication.getCurrentUser();
        selectCarpoolTab = tabList.get(0);
        refreshCarPoolListData(1);
    }

    /**
     * 获取广告数据
     */
    private void getAdsData() {
        getDataServer(ConfigApi.API_GET_CARPOOL_HEADER_ADS, null);
    }

    /**
     * 获取开通城市
     */
    private void getOpenCity() {
        // Its answer is handled in responseSuccess, which renames the first tab and sets the city
        // filter.
        getDataServer(ConfigApi.API_GET_OPEN_CITY, null);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.btn_carpool_tour_publish:
                // The publish screen opens without any extras.
                doActivity(CarpoolTourSelectActivity.class);
                break;
        }
    }

    /**
     * 登录注册成功后刷新数据
     */
    public void refreshDataAfterSign() {
        // The overlay is shown before the list is cleared, and the fetch starts with an empty
        // anchor, so the list is rebuilt from the first page.
        showCarpoolTourLoad();
        carpoolTravelList.clear();
        refreshCarPoolListData(1);
    }

    /**
     * 给轮播图设置接口数据
     *
     * @param adsList
     */
    public void setAdData(List<AdsResponse> adsList) {

        // Old pages are dropped before the rebuild, so calling this again does not stack images.
        if (!(imageViews == null || imageViews.size() == 0)) {
            imageViews.clear();
        }

        // With no ads it returns before any pager or runnable is set up, so the carousel stays
        // empty and does not move.
        if (adsList == null || adsList.size() == 0) {
            return;
        }
        // Builds 2 more pages than ads for cycling. Example: ads A, B, C give pages C, A, B, C, A,
        // which is 5 images with 3 indicators.
        int countAd = adInfoList.size();
        // 添加数据在第一个之前
        imageViews.add(ViewFactory.getImageView(mContext,
                ConfigApi.PICTURE_PATH + adInfoList.get(countAd - 1).getPictureUrl()));
        // 添加轮播长度
        for (int i = 0; i < countAd; i++) {
            imageViews.add(ViewFactory.getImageView(mContext,
                    ConfigApi.PICTURE_PATH + adInfoList.get(i).getPictureUrl()));

        }
        // 添加数据在最后一个之后
        imageViews.add(ViewFactory.getImageView(mContext,
                ConfigApi.PICTURE_PATH + adInfoList.get(0).getPictureUrl()));

        // 将图片装载到数组中
        int ivSize = imageViews.size();
        indicators = new ImageView[ivSize];
        // 判断是否循环播放
        if (isCycle) {
            // With cycling the two copy pages get no indicator dots, so 5 pages give 3 dots.
            indicators = new ImageView[ivSize - 2];
        }
        // 设置指示器
        llViewpagerIndicatorAd.removeAllViews();
        // One dot layout is inflated per ad, and the array keeps only the image inside each.
        for (int i = 0; i < indicators.length; i++) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_cycle_viewpager_indicator, null);
            indicators[i] = (ImageView) view.findViewById(R.id.image_indicator);
            llViewpagerIndicatorAd.addView(view);
        }
        adapter = new ViewPagerAdapter();
        // Highlights the first dot before the adapter is attached; with cycling, page 1 maps to
        // dot 0.
        setIndicator(0);
        // With 3 pages kept on each side, a carousel of up to 3 ads (7 pages) never destroys a
        // page while centred.
        vpMainCarpoolAd.setOffscreenPageLimit(3);
        vpMainCarpoolAd.setOnPageChangeListener(this);
        vpMainCarpoolAd.setAdapter(adapter);
        // 设置默认位置：轮播时第0页是最后一张的副本，从第1页（第一张）开始
        vpMainCarpoolAd.setCurrentItem(isCycle ? 1 : 0);
        // 发送延时消息进行轮播
        handler.postDelayed(runnable, adWheeltime);
    }

    /**
     * 显示拼游界面加载页
     */
    public void showCarpoolTourLoad() {
        // The stub is inflated only the first time; later calls reuse carPoolTourLoading and only
        // show it and update its text. Any exception is printed and ignored, so the list still
        // works without an overlay.
        try {
            if (carPoolTourLoading == null) {
                if (vsCarpoolTourLoad == null) {
                    vsCarpoolTourLoad = (ViewStub) ctFragmentView.findViewById(R.id.vs_carpool_tour_loading);
                }
                if (vsCarpoolTourLoad != null) {
                    carPoolTourLoading = vsCarpoolTourLoad.inflate();
                }
            }
            if (vsCarpoolTourLoad != null) {
                vsCarpoolTourLoad.setVisibility(View.VISIBLE);
                tvCarpoolTourLoad = (TextView) carPoolTourLoading.findViewById(R.id.tv_carpool_tour_loading);
                // The loading text names the selected tab, so selectCarpoolTab must already point
                // at the new tab.
                tvCarpoolTourLoad.setText(String.format(mContext.getString(R.string.carpool_tour_loading), selectCarpoolTab.getTabName()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 隐藏拼游界面加载页
     */
    public void hideCarpoolTourLoad() {
        // Hides the inflated overlay through the stub; nothing happens if the stub was never
        // found.
        if (vsCarpoolTourLoad != null) {
            vsCarpoolTourLoad.setVisibility(View.GONE);
        }
        resetListViewHeight();

    }

    private void resetListViewHeight() {
    }

    /**
     * 设置轮播图的指示器
     *
     * @param selectedPosition 当前的postion
     */
    private void setIndicator(int selectedPosition) {
        // Every dot is reset first, then the selected one is highlighted only if it is in range,
        // so a larger index leaves all dots plain.
        for (int i = 0; i < indicators.length; i++) {
            indicators[i].setBackgroundResource(R.drawable.icon_point);
        }
        if (indicators.length > selectedPosition) {
            indicators[selectedPosition].setBackgroundResource(R.drawable.icon_point_present);
        }
    }

    /**
     * 父ViewPager禁止触摸事件
     *
     * @param parentViewPager
     */
    public void disableParentViewPagerTouchEvent(BaseViewPager parentViewPager) {
        // Turned back on by onPageScrollStateChanged once the ad pager is idle.
        if (parentViewPager != null) {
            parentViewPager.setScrollable(false);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }


    /**
     * 显示拼游界面的下拉刷新加载页
     */
    private void showCarpoolListLoading() {
        // Posting delays the spinner message until swipeRefreshLayout has been laid out.
        swipeRefreshLayout.post(showLoading);
    }

    /**
     * 隐藏拼游界面的下拉刷新加载页
     */
    private void hideSwipeRefreshLayout() {
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * 刷新拼游列表数据
     *
     * @param refreshType 刷新类型
     */
    private void refreshCarPoolListData(int refreshType) {
        // Only one list request is in flight at a time. A refresh or load-more that arrives
        // meanwhile is dropped, not queued. A new tab, city or keyword (the list was cleared for
        // it) marks a reload instead, which responseSuccess sends in place of showing the old
        // answer. The flag is cleared in both responseSuccess and responseFailed.
        if (!isLoading) {
            this.isLoading = true;
            this.isReload = false;
            this.refreshType = refreshType;
            travelListRequest.setIsSpecial(selectCarpoolTab.getIsSpecial());
            travelListRequest.setMemberId(user.getUserId());
            // Each page asks for 10 entries.
            travelListRequest.setNum(10);
            travelListRequest.setRefreshType(refreshType);
            travelListRequest.setTag(selectCarpoolTab.getTag());
            travelListRequest.setWord(etCarpoolTourSearch.getText().toString().trim());
            travelListRequest.setTravelType(selectCarpoolTab.getTravelType());
            String recordId;
            // Refresh anchors on the first entry's id and load-more on the last entry's id; an
            // empty list sends "" either way. Example: entries [A, B, C] give A for a refresh and
            // C for a load-more.
            if (refreshType == 1) {
                if (carpoolTravelList.size() > 0) {
                    recordId = carpoolTravelList.get(0).getTravelId();
                } else {
                    recordId = "";
                }
            } else {
                if (carpoolTravelList.size() > 0) {
                    recordId = carpoolTravelList.get(carpoolTravelList.size() - 1).getTravelId();
                } else {
                    recordId = "";
                }
            }
            travelListRequest.setId(recordId);
            // The whole request is sent as one JSON string under a single parameter key.
            httpParams.put(ConfigApi.JSON_REQUEST_KEY, JSON.toJSONString(travelListRequest));
            Log.v("JSON_CLASS", JSON.toJSONString(travelListRequest));
            getDataServer(ConfigApi.API_GET_CARPOOL_LIST_DATA, httpParams);
        } else if (carpoolTravelList.isEmpty()) {
            this.isReload = true;
        }

    }

    @Override
    public void responseSuccess(String strResult, Request request) {
        super.responseSuccess(strResult, request);
        // 获取开通城市信息
        if (ConfigApi.API_GET_OPEN_CITY.equals(request.tag())) {
            JSONObject object = JSON.parseObject(strResult);
            // Only the first city is used: its name becomes the first tab's label and the
            // request's city filter.
            cityList = JSON.parseArray(object.getString("city"), City.class);
            if (cityList != null && cityList.size() > 0) {
                tabList.get(0).setTabName(cityList.get(0).getName());
                travelListRequest.setCity(cityList.get(0).getName());
                bundleCity = new Bundle();
                bundleCity.putString("city", object.getString("city"));
            }
        } else if (ConfigApi.API_GET_CARPOOL_LIST_DATA.equals(request.tag())) {
            // The guard is cleared first so the reload below, or the next scroll or pull, can send
            // a request.
            resetLoadingStatus(false);
            // A refresh answer stops the spinner, and a load-more answer clears the list's own
            // loading flag.
            if (refreshType == 1) {
                hideSwipeRefreshLayout();
            } else {
                autoRecycleViewCarpool.setLoading(false);
            }
            hideCarpoolTourLoad();
            if (isReload) {// 答复的是换条件之前的请求，按新条件重新加载
                refreshCarPoolListData(1);
                return;
            }

            // A missing list field leaves the displayed entries unchanged.
            List<CarpoolTravelListResponse> list = JSONArray.parseArray(JSON.parseObject(strResult)
                    .getString("carpoolTravelList"), CarpoolTravelListResponse.class);
            if (list != null) {
                // Example: shown [C, D]; a refresh returning [A, B] gives [A, B, C, D], and a
                // load-more returning [E] gives [C, D, E].
                if (refreshType == 1) {
                    carpoolTravelList.addAll(0, list);
                } else {
                    carpoolTravelList.addAll(list);
                }
                // The adapter receives the whole merged list on each answer.
                carpoolTourAdapter.resetData(carpoolTravelList);
            }
        } else if (ConfigApi.API_GET_CARPOOL_HEADER_ADS.equals(request.tag())) { // 广告信息
            adInfoList = JSON.parseArray(JSON.parseObject(strResult).getString("adsList"), AdsResponse.class);
            // The pager is built from LOAD_ADS_M in handleMyMessage rather than directly in this
            // callback.
            sendMessage(ConfigCode.LOAD_ADS_M);
        }

    }

    /**
     * Only ever called with false here; the flag is set to true inside refreshCarPoolListData.
     */
    private void resetLoadingStatus(boolean isLoad) {
        this.isLoading = isLoad;
    }

    @Override
    public void handleMyMessage(Message msg) {
        super.handleMyMessage(msg);
        switch (msg.what) {
            case ConfigCode.LOAD_ADS_M:
                // Builds the carousel from the adInfoList stored by the ads answer.
                setAdData(adInfoList);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The city picker's result is recognised by its result code, and the City is read as a
        // Serializable extra named "city".
        if (resultCode == ConfigCode.CUSTOMER_TRAVEL_SELECT_CITY_REQ_A && data != null) {// 城市选择回传
            City city = (City) data.getSerializableExtra("city");
            CarpoolTourTab carpoolTourTab = tabList.get(0);
            // The first tab doubles as the city tab. A new city renames it, sets the city filter,
            // selects it and reloads from an empty list, but only when the city actually changed.
            if (!carpoolTourTab.getTabName().equals(city.getName())) {
                carpoolTourTab.setTabName(city.getName());
                travelListRequest.setCity(city.getName());
                // Marks the first tab selected in the strip to match selectCarpoolTab below.
                tabCommonRecycleAdapter.refreshSelectStatus(0, "setSelect");
                selectCarpoolTab = carpoolTourTab;
                carpoolTravelList.clear();
                refreshType = 1;
                refreshCarPoolListData(1);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Opens the same detail screen as a list item click, passing the entry's travel id under
        // "ID".
        Bundle bundle = new Bundle();
        bundle.putString("ID", ((CarpoolTravelListResponse) parent.getAdapter().getItem(position)).getTravelId());
        doActivity(CarpoolTourPersonalDetailActivity.class, bundle);
    }

    @Override
    public void onRefresh() {
        // Always a refresh; while another request is in flight it is dropped unless the list is
        // empty.
        refreshCarPoolListData(1);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Every text change reloads from an empty list. Changes typed while a request is pending are
     * loaded once that request has answered.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        showCarpoolTourLoad();
        carpoolTravelList.clear();
        refreshCarPoolListData(1);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    // viewpager轮播滑动状态
    @Override
    public void onPageScrollStateChanged(int state) {
        // While dragging, isScrolling blocks the auto-advance in the handler.
        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            isScrolling = true;
        } else {
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                // Once idle, the parent pager may scroll again, and the release is stamped so the
                // next automatic advance waits a full interval.
                if (parentViewPager != null) {
                    parentViewPager.setScrollable(true);
                }
                releaseTime = System.currentTimeMillis();
                // Jumps without animation to the page onPageSelected chose. Example with 3 ads:
                // landing on copy page 4 set currentPosition to 1, so the view moves to page 1,
                // which shows the same image.
                vpMainCarpoolAd.setCurrentItem(currentPosition, false);
            }
            isScrolling = false;
        }
    }

    @Override
    public void onPageSelected(int pageIndex) {
        // Maps a pager page to a dot index. Example with 3 ads (pages 0 to 4, max 4): page 0 gives
        // currentPosition 3 and dot 2, page 4 gives currentPosition 1 and dot 0, and page 2 gives
        // dot 1.
        int max = imageViews.size() - 1;
        int position = pageIndex;
        currentPosition = pageIndex;
        if (isCycle) { // 判断是否有轮播
            if (pageIndex == 0) {
                currentPosition = max - 1;
            } else if (pageIndex == max) {
                currentPosition = 1;
            }
            position = currentPosition - 1;
        }

        Log.v("adsPosition", "" + position);
        setIndicator(position);
    }

    /**
     * Same page-to-ad mapping as onPageSelected but without changing any fields; ad clicks use it
     * to index adInfoList. Example with 3 ads: page 0 gives 2, page 4 gives 0 and page 3 gives 2.
     */
    public int getCurrentPosition(int index) {
        int position = index;
        int max = imageViews.size() - 1;
        int tagPosition = index;

        if (isCycle) {
            if (index == 0) {
                tagPosition = max - 1;
            } else if (index == max) {
                tagPosition = 1;
            }
            position = tagPosition - 1;
        }

        return position;
    }

    /**
     * 轮播图片的适配器
     */
    private class ViewPagerAdapter extends PagerAdapter {


        /**
         * Serves the prebuilt images from imageViews, so the page count includes both copy pages.
         */
        @Override
        public int getCount() {
            return imageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public View instantiateItem(ViewGroup container, final int position) {
            // The stored ImageView is both the page and its key, which is why isViewFromObject
            // compares them by identity.
            ImageView v = imageViews.get(position);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Resolves the clicked page to its ad, then branches on the ad type parsed as
                    // an int: 1 opens the personal tour detail, 2 the theme line, and 3 an H5 page
                    // with an empty title. Other types do nothing.
                    AdsResponse adInfo = adInfoList.get(getCurrentPosition(position));
                    int type = Integer.parseInt(adInfo.getDataAdType());
                    Bundle bundle = new Bundle();
                    bundle.putString("ID", adInfo.getBusinessId());
                    switch (type) {
                        case 1: // 个人游
                            doActivity(CarpoolTourPersonalDetailActivity.class, bundle);
                            break;
                        case 2: // 主题游
                            doActivity(CptThemeLineIntroductionActivity.class, bundle);
                            break;
                        case 3: // h5
                            bundle.putString("h5Title", "");
                            bundle.putString("h5Url", adInfo.getH5url());
                            doActivity(H5Activity.class, bundle);
                            break;
                        default:
                            break;
                    }
                }
            });
            container.addView(v);
            return v;
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes the pager rebuild every page whenever the adapter
            // reports a change.
            return PagerAdapter.POSITION_NONE;
        }
    }

}
