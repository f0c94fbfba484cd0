/*
 * Shows one carpool tour's detail page and lets the current user sign up for it, invite nearby
 * members, share it to WeChat or call other members. initData takes either a preloaded detail or a
 * tour id from the launching intent, and then sends the detail and nearby-people requests through
 * the base class. responseSuccess routes each reply by its request tag, and setData fills every
 * view from travelDetail. setData also sets proStatus, isPraIn and userEn, which then decide what
 * the call dialog and the sign-up dialog offer. Timed work runs through handleMyMessage: the
 * sign-up countdown, hiding the success dialog and rendering a preloaded detail.
 */
package com.velbevia.travel.ui.main.carpooltour;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.velbevia.library.common.utils.BitmapUtils;
import com.velbevia.library.common.utils.TimeUtils;
import com.velbevia.library.common.widget.MyListView;
import com.velbevia.library.common.widget.cycleviewpager.BaseViewPager;
import com.velbevia.travel.R;
import com.velbevia.travel.adapter.CommonRecycleAdapter;
import com.velbevia.travel.adapter.GridItemUserParInAdapter;
import com.velbevia.travel.adapter.ListItemCarpoolTourSightsAdapter;
import com.velbevia.travel.adapter.RecycleUserSpreadAdapter;
import com.velbevia.travel.adapter.ViewHolder;
import com.velbevia.travel.adapter.interf.OnItemClickListener;
import com.velbevia.travel.application.MyApplication;
import com.velbevia.travel.core.config.ConfigCode;
import com.velbevia.travel.core.config.ConfigApi;
import com.velbevia.travel.core.entity.EnlistItem;
import com.velbevia.travel.core.entity.OrderPayInfo;
import com.velbevia.travel.core.entity.TravelRoutesItem;
import com.velbevia.travel.core.entity.apibeen.CarpoolTravelDetailResponse;
import com.velbevia.travel.core.entity.apibeen.EnlistRequest;
import com.velbevia.travel.core.entity.apibeen.EnlistResponse;
import com.velbevia.travel.core.entity.apibeen.NearPeopleResponse;
import com.velbevia.travel.core.entity.apibeen.SharePeopleRequest;
import com.velbevia.travel.core.greendao.User;
import com.velbevia.travel.ui.base.BaseAdActivity;
import com.velbevia.travel.ui.main.MainNewActivity;
import com.velbevia.travel.ui.widget.MyGridView;
import com.velbevia.travel.utils.DialogUtil;
import com.velbevia.travel.utils.PublicUtil;
import com.lzy.okhttputils.model.HttpParams;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

/**
 * Implements SwipeRefreshLayout's listener for pull-to-refresh and IWXAPIEventHandler so WeChat
 * request results can be reported with a toast.
 */
public class CarpoolTourPersonalDetailActivity extends BaseAdActivity implements SwipeRefreshLayout.OnRefreshListener, IWXAPIEventHandler {

    private SwipeRefreshLayout swipeRefreshLayout;
    private CoordinatorLayout coordinatorLayout;
    private AppBarLayout appbarLayout;
    private CollapsingToolbarLayout collapsingToolbarLayout;
    private Toolbar toolbar;
    private RelativeLayout relativeLayout;
    private LinearLayout llViewpagerIndicatorAd, llCarpoolTourCost, llCarpoolTourSights, llCarpoolTourCostContent, llCarpoolTourParNotes, llCtSignSpreadTourist;
    private TextView tvCarpoolTourPdTitle, tvCarpoolTourTimeHeld, tvCarpoolTourOrganizer, tvCarpoolTourCountdownHint, tvCarpoolTourCountdown,
            tvCarpoolTourPerCapita, tvCarpoolTourShortOf;
    private BaseViewPager viewPageAd;
    private NestedScrollView nestedScrollView;
    private SimpleDraweeView imgPersonalCenterHeader;
    private TextView tvCarpoolTourSponorName, tvCarpoolTourParStatus, tvCarpoolTourStatus, tvTravelContent, tvCarpoolTourDetailMen,
            tvCarpoolTourDetailCarType, tvCarpoolTourDetailDays, tvCtPersonalDetailParNum, tvCarpoolTourCostContent, tvCarpoolTourParNotes;
    private ImageView imgCarpoolTourCall;
    private Button btnCtMySpread;
    private MyListView lvCarpoolTourSights;
    private ListItemCarpoolTourSightsAdapter sightsAdapter;
    private MyGridView gvCtPersonalDetailParIn;
    private GridItemUserParInAdapter userParInAdapter;
    /**
     * The person the header call icon contacts: the current user after initData, then the tour's
     * sponsor once setData has run.
     */
    EnlistItem userEn = null;
    private Dialog dialogCall, dialogSpread, dialogSpreadSuccess;
    private SimpleDraweeView sdvCallHeader;
    private TextView tvCallTitle, tvSpreadSuccessInName;
    private ImageView ivCall;
    private Button btnCallCancel;
    private RecycleUserSpreadAdapter spreadAdapter;
    /**
     * Nearby members from the near-people reply, listed in the spread dialog; replies are
     * appended, not replaced.
     */
    private List<NearPeopleResponse> spreadListAll = new ArrayList<>();
    /**
     * Members most recently sent an invitation, kept so the success dialog can name them after the
     * request returns.
     */
    private List<NearPeopleResponse> spreadSelectList = new ArrayList<>();
    private User user;
    /**
     * Phone of the member last shown in the call dialog; it is a field because that dialog's click
     * listener is created once and must read the latest member.
     */
    private String dialogCallPhone;
    private CarpoolTravelDetailResponse travelDetail;
    private List<EnlistItem> userParInList = new ArrayList<>();
    /**
     * Travel id sent with every request and placed in the share link and the SMS invite page.
     */
    private String recordId;
    /**
     * isPraIn is true when the user launched or joined the tour; isStopCountDown halts the tick
     * loop; isAutoShowSpreadDialog opens the spread dialog as soon as nearby members arrive.
     */
    private boolean isPraIn = false, isJumpToHomeAndRefreshData = false, isStopCountDown = false, isAutoShowSpreadDialog = false;
    /**
     * Tour status parsed in setData; only a value below 1 lets the countdown run and the sign-up
     * option appear.
     */
    private int proStatus;
    /**
     * Button labels; the spread dialog's bottom button compares its own text with strSpread to
     * tell sending from cancelling.
     */
    private String strSpread = "", strCancel = "";
    /**
     * SPONSOR_YES is matched against getIsLaunchOrPartin to detect that the current user launched
     * the tour.
     */
    private final String SPONSOR_YES = "1", SPONSOR_NO = "2";
    /**
     * Seconds left before sign-up ends, decremented once per tick.
     */
    private long countDownTime = 0;

    /**
     * Status labels in order of status -1 to 4; setData reads the entry at status + 1.
     */
    private int[] statusId = {R.string.carpool_order_detail_status_failed,
            R.string.carpool_order_detail_status_preparing, R.string.carpool_order_detail_status_success,
            R.string.carpool_order_detail_status_car_done, R.string.carpool_tour_in_progress,
            R.string.order_detail_status_finish};
    private RadioGroup rgShareFriends = null;
    private Button btnSpreadCancel = null;
    /**
     * Cached WeChat thumbnail, recycled after each WeChat response and on destroy so the next
     * share loads it again.
     */
    private Bitmap shareImageBp = null;
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so the base class's onCreate runs with this
        // content view already in place.
        setContentView(R.layout.activity_carpool_tour_personal_detail);
        super.onCreate(savedInstanceState);

        // Views and adapters must exist before initData, which may render a preloaded detail at
        // once.
        initViewListen();
        initData();
    }

    /**
     * Looks up the views, sends the clickable ones to onClick and builds the list adapters.
     */
    private void initViewListen() {
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinator_layout);
        appbarLayout = (AppBarLayout) findViewById(R.id.appbar_layout);
        relativeLayout = (RelativeLayout) findViewById(R.id.relativeLayout);
        viewPageAd = (BaseViewPager) findViewById(R.id.view_page_ad);
        tvCarpoolTourPdTitle = (TextView) findViewById(R.id.tv_carpool_tour_pd_title);
        tvCarpoolTourTimeHeld = (TextView) findViewById(R.id.tv_carpool_tour_time_held);
        tvCarpoolTourOrganizer = (TextView) findViewById(R.id.tv_carpool_tour_organizer);
        llViewpagerIndicatorAd = (LinearLayout) findViewById(R.id.ll_viewpager_indicator_ad);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        llCarpoolTourCost = (LinearLayout) findViewById(R.id.ll_carpool_tour_cost);
        tvCarpoolTourCountdown = (TextView) findViewById(R.id.tv_carpool_tour_countdown);
        tvCarpoolTourCountdownHint = (TextView) findViewById(R.id.tv_carpool_tour_countdown_hint);
        tvCarpoolTourPerCapita = (TextView) findViewById(R.id.tv_carpool_tour_per_capita);
        tvCarpoolTourShortOf = (TextView) findViewById(R.id.tv_carpool_tour_short_of);
        nestedScrollView = (NestedScrollView) findViewById(R.id.nested_scroll_view);
        imgPersonalCenterHeader = (SimpleDraweeView) findViewById(R.id.img_ct_personal_detail_header);
        tvCarpoolTourSponorName = (TextView) findViewById(R.id.tv_carpool_tour_sponsor_name);
        tvCarpoolTourParStatus = (TextView) findViewById(R.id.tv_carpool_tour_par_status);
        tvCarpoolTourStatus = (TextView) findViewById(R.id.tv_carpool_tour_status);
        imgCarpoolTourCall = (ImageView) findViewById(R.id.img_carpool_tour_call);
        tvTravelContent = (TextView) findViewById(R.id.tv_travel_content);
        tvCarpoolTourDetailMen = (TextView) findViewById(R.id.tv_carpool_tour_detail_men);
        tvCarpoolTourDetailCarType = (TextView) findViewById(R.id.tv_carpool_tour_detail_car_type);
        tvCarpoolTourDetailDays = (TextView) findViewById(R.id.tv_carpool_tour_detail_days);
        llCarpoolTourSights = (LinearLayout) findViewById(R.id.ll_carpool_tour_sights);
        lvCarpoolTourSights = (MyListView) findViewById(R.id.lv_carpool_tour_sights);
        llCarpoolTourCostContent = (LinearLayout) findViewById(R.id.ll_carpool_tour_cost_content);
        tvCarpoolTourCostContent = (TextView) findViewById(R.id.tv_carpool_tour_cost_content);
        llCarpoolTourParNotes = (LinearLayout) findViewById(R.id.ll_carpool_tour_par_notes);
        tvCarpoolTourParNotes = (TextView) findViewById(R.id.tv_carpool_tour_par_notes);
        tvCtPersonalDetailParNum = (TextView) findViewById(R.id.tv_ct_personal_detail_par_num);
        gvCtPersonalDetailParIn = (MyGridView) findViewById(R.id.gv_ct_personal_detail_par_in);
        llCtSignSpreadTourist = (LinearLayout) findViewById(R.id.ll_ct_sign_spread_tourist);
        btnCtMySpread = (Button) findViewById(R.id.btn_carpool_tour_spread_my);
        collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar_layout);

        // All these clicks land in this activity's onClick, which switches on the view id.
        findViewById(R.id.btn_carpool_tour_sign).setOnClickListener(this);
        findViewById(R.id.btn_carpool_tour_spread).setOnClickListener(this);
        findViewById(R.id.btn_carpool_tour_spread_my).setOnClickListener(this);
        llCarpoolTourSights.setOnClickListener(this);
        llCarpoolTourCostContent.setOnClickListener(this);
        llCarpoolTourParNotes.setOnClickListener(this);
        imgCarpoolTourCall.setOnClickListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);
        PublicUtil.getInstance().setSwipeRefreshLayout(mContext, swipeRefreshLayout);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });

        // The collapsing title is invisible while the bar is expanded, where tvCarpoolTourPdTitle
        // shows the same text, and turns black once collapsed.
        collapsingToolbarLayout.setExpandedTitleColor(Color.TRANSPARENT);
        collapsingToolbarLayout.setCollapsedTitleTextColor(Color.BLACK);
        appbarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                Log.v("verticalOffset", verticalOffset + "appbarLayoutHeight:" + appBarLayout.getHeight() + "   " + toolbar.getHeight());
                // Pull-to-refresh is allowed only while the app bar is fully expanded at offset 0;
                // any upward scroll gives a negative offset and disables it.
                if (verticalOffset >= 0) {
                    swipeRefreshLayout.setEnabled(true);
                } else {
                    swipeRefreshLayout.setEnabled(false);
                }
                // The bar is fully collapsed when the offset's magnitude reaches the total scroll
                // range, for example -300 against a range of 300; only then does the gray back
                // icon replace the default one.
                if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                    toolbar.setNavigationIcon(R.drawable.ic_action_back_gray);
                } else {
                    toolbar.setNavigationIcon(R.drawable.ic_action_back);
                }
            }
        });

        gvCtPersonalDetailParIn.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                EnlistItem enlistItem = (EnlistItem) parent.getAdapter().getItem(position);
                // Tapping yourself in the participant grid does nothing; tapping any other
                // participant opens the call dialog for them.
                if (!enlistItem.getMemberId().equals(user.getUserId())) {
                    showCall(enlistItem);
                }
            }
        });

        // Each section checkbox shows or hides its section; setData later checks the sights box,
        // which opens the route list.
        getCbCarpoolTourSights().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isShowSights(isChecked);
            }
        });
        getCbCarpoolTourParNotes().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isShowParNotes(isChecked);
            }
        });
        getCbCarpoolTourCost().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isShowCostContent(isChecked);
            }
        });

        sightsAdapter = new ListItemCarpoolTourSightsAdapter(mContext);
        lvCarpoolTourSights.setAdapter(sightsAdapter);
        userParInAdapter = new GridItemUserParInAdapter(mContext);
        gvCtPersonalDetailParIn.setAdapter(userParInAdapter);
        // Created here but attached to its RecyclerView only when the spread dialog is first
        // built.
        spreadAdapter = new RecycleUserSpreadAdapter(mContext);

    }

    /**
     * Registers with the WeChat SDK, captures the current user, then uses the intent extras to
     * choose between rendering a passed-in detail and fetching one by id. With no extras at all,
     * nothing is requested and the page stays empty.
     */
    private void initData() {
        // shareFriendsWeixin sends every share through this api, so it must be created and
        // registered before any share.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");
        strSpread = mContext.getString(R.string.carpool_tour_spread);
        strCancel = mContext.getString(R.string.cancel);
        user = MyApplication.getCurrentUser();
        // Until setData replaces it with the sponsor, userEn holds the current user's avatar, name
        // and phone.
        userEn = new EnlistItem();
        userEn.setAvatar(user.getUser_header_url());
        userEn.setMemberName(user.getName());
        userEn.setMemberMobile(user.getPhone_number());
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.getSerializable("been") != null) {
                travelDetail = (CarpoolTravelDetailResponse) bundle.getSerializable("been");
                recordId = travelDetail.getTravelId();
                // A passed-in detail with status 1 or more is rendered as it is through message
                // 201, with no request; below 1 the detail is fetched from the server by its
                // travel id.
                if (Integer.parseInt(travelDetail.getStatus()) >= 1) {
                    sendMessage(201);
                } else {
                    getData(R.string.loading_data);
                }
            } else {
                // Without a passed-in detail, the id comes from the ID extra.
                recordId = bundle.getString("ID");
                getData(R.string.loading_data);
            }

            isJumpToHomeAndRefreshData = bundle.getBoolean("jump_to_home");
            isAutoShowSpreadDialog = bundle.getBoolean("show_spread_dialog_after_sponsor", false);
            // Nearby members are fetched in both cases; the reply fills spreadListAll and may open
            // the spread dialog.
            getNearPeople();
        }
    }

    /**
     * Sends the current user and the travel id; the reply reaches responseSuccess tagged with
     * API_GET_NEAR_PEOPLE.
     */
    private void getNearPeople() {
        HttpParams httpParams = new HttpParams();
        httpParams.put("memberId", user.getUserId());
        httpParams.put("travelId", recordId);
        getDataServer(ConfigApi.API_GET_NEAR_PEOPLE, httpParams);
    }

    /**
     * loadMsgId is the text for the loading indicator, for example loading_data on first load and
     * loading_data_refresh after a sign-up.
     */
    private void getData(int loadMsgId) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("memberId", user.getUserId());
        httpParams.put("travelId", recordId);
        getDataServer(ConfigApi.API_GET_CARPOOL_ORDER_DETAIL, httpParams, loadMsgId);
    }

    /**
     * Fills every view from travelDetail and recomputes the state other methods read:
     * countDownTime, proStatus, isPraIn and userEn. It runs after each detail reply and, through
     * message 201, for a passed-in detail.
     */
    private void setData() {
        toolbar.setTitle(travelDetail.getTitle());
        tvCarpoolTourPdTitle.setText(travelDetail.getTitle());
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        setAdData(travelDetail.getTravelFileItems());
        // getRestPartTime is in milliseconds; integer division keeps whole seconds, so 90500
        // becomes 90.
        countDownTime = (travelDetail.getRestPartTime()) / 1000;
        proStatus = Integer.parseInt(travelDetail.getStatus());
        // The countdown runs only while time remains and status is below 1; otherwise the hint is
        // hidden and the sign-up-ended text is shown.
        if (countDownTime != 0 && proStatus < 1) {
            isStopCountDown = false;
            // Removing any pending tick first stops a repeated setData from starting a second tick
            // chain that would count down twice per second.
            myHandler.removeMessages(ConfigCode.COUNT_DOWN_TIME_M);
            sendMessage(ConfigCode.COUNT_DOWN_TIME_M);
        } else {
            tvCarpoolTourCountdownHint.setVisibility(View.GONE);
            tvCarpoolTourCountdown.setText(getString(R.string.carpool_tour_sign_end));
            isStopCountDown = true;
        }
        // The route list shows the start place, then the server's stops, then the end place; only
        // the start row carries a time, the formatted departure time.
        List<TravelRoutesItem> travelRoutesItemList = travelDetail.getTravelRoutesItems();
        TravelRoutesItem routesItemStart = new TravelRoutesItem();
        routesItemStart.setName(travelDetail.getStartPlace());
        routesItemStart.setTimeDesc(TimeUtils.getFormatTimeFromTimestamp(travelDetail.getDepartureTime(), "yyyy-MM-dd HH:mm"));
        routesItemStart.setDescription(travelDetail.getStartPlaceDesc());
        travelRoutesItemList.add(0, routesItemStart);
        TravelRoutesItem routesItemEnd = new TravelRoutesItem();
        routesItemEnd.setName(travelDetail.getEndPlace());
        routesItemEnd.setTimeDesc("");
        routesItemEnd.setDescription(travelDetail.getEndPlaceDesc());
        travelRoutesItemList.add(routesItemEnd);
        sightsAdapter.refreshData(travelRoutesItemList);
        // Checking the box fires its listener, which makes the sights list visible.
        getCbCarpoolTourSights().setChecked(true);
        userParInList = travelDetail.getEnlistItems();
        userParInAdapter.setData(userParInList);
        // The server separates lines in these texts with ===, so "A===B" shows as two lines.
        tvCarpoolTourCostContent.setText(travelDetail.getCostIncludes().replace("===", "\n"));
        tvCarpoolTourParNotes.setText(travelDetail.getNoticeOfPart().replace("===", "\n"));

        tvCarpoolTourOrganizer.setText(String.format(getString(R.string.carpool_tour_organizer), travelDetail.getSponsor()));
        tvCarpoolTourTimeHeld.setText(TimeUtils.getFormatTimeFromTimestamp(travelDetail.getDepartureTime(), "MM月dd日"));
        tvCarpoolTourPerCapita.setText(String.format(getString(R.string.carpool_tour_per_capita_money), travelDetail.getPerCost()));
        tvCarpoolTourShortOf.setText(String.format(getString(R.string.carpool_tour_short_of_men), travelDetail.getNeedPeople()));
        // From here on, the header call icon and userEn point at the sponsor instead of the
        // current user.
        userEn = new EnlistItem();
        userEn.setAvatar(travelDetail.getAvatar());
        userEn.setMemberId(travelDetail.getMemberId());
        userEn.setMemberMobile(travelDetail.getMemberMobile());
        userEn.setMemberName(travelDetail.getMemberName());
        imgPersonalCenterHeader.setAspectRatio(1f);
        imgPersonalCenterHeader.setImageURI(Uri.parse(ConfigApi.PICTURE_PATH + travelDetail.getAvatar()));
        String sponsorName = String.format(getString(R.string.carpool_tour_faqi_user), travelDetail.getMemberName());
        // Characters from index 4 to the end of the formatted sponsor string are colored black.
        tvCarpoolTourSponorName.setText(PublicUtil.getInstance().getSbWithColor
                (sponsorName, 4, sponsorName.length(), R.color.colorBlack, getApplicationContext()));
        String parStatus;
        // The user counts as in the tour if they launched it or their isPart flag is "1"; either
        // way the sign-up bar is replaced by the my-spread button.
        if (SPONSOR_YES.equals(travelDetail.getIsLaunchOrPartin()) || isPanIn()) {
            isPraIn = true;
            parStatus = getString(R.string.carpool_tour_par_status_in);
            llCtSignSpreadTourist.setVisibility(View.GONE);
            btnCtMySpread.setVisibility(View.VISIBLE);
        } else {
            isPraIn = false;
            parStatus = getString(R.string.carpool_tour_par_status_not_in);
            // A user not in the tour sees the sign-up bar only while status is below 1.
            if (Integer.parseInt(travelDetail.getStatus()) >= 1) {
                llCtSignSpreadTourist.setVisibility(View.GONE);
                btnCtMySpread.setVisibility(View.VISIBLE);
            } else {
                llCtSignSpreadTourist.setVisibility(View.VISIBLE);
                btnCtMySpread.setVisibility(View.GONE);

            }
        }

        tvCarpoolTourParStatus.setText(parStatus);
        // A sponsor viewing their own tour gets no call icon.
        if (user.getUserId().equals(travelDetail.getMemberId())) {
            imgCarpoolTourCall.setVisibility(View.GONE);
        }
        // Status -1 to 4 maps to statusId index 0 to 5, so status "2" picks index 3,
        // carpool_order_detail_status_car_done; a status outside that range throws
        // ArrayIndexOutOfBoundsException.
        String processStatus = getString(statusId[Integer.parseInt(travelDetail.getStatus()) + 1]);
        tvCarpoolTourStatus.setText(processStatus);
        tvTravelContent.setText(travelDetail.getDescription());
        tvCarpoolTourDetailMen.setText(String.format(getString(R.string.carpool_tour_par_num), travelDetail.getCnt()));
        String carType = travelDetail.getWhatCar();
        // Car type "1", "2" or "3" picks the icon above the car name; for any other value no icon
        // is set here.
        if ("1".equals(carType)) {
            tvCarpoolTourDetailCarType.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_car_shushi), null, null);
        } else if ("2".equals(carType)) {
            tvCarpoolTourDetailCarType.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_car_shangwu), null, null);
        } else if ("3".equals(carType)) {
            tvCarpoolTourDetailCarType.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_car_haohua), null, null);
        }
        tvCarpoolTourDetailCarType.setCompoundDrawablePadding(4);
        tvCarpoolTourDetailCarType.setText(travelDetail.getWhatCarName());
        tvCarpoolTourDetailDays.setText(String.format(getString(R.string.carpool_tour_day), travelDetail.getDays()));
        tvCtPersonalDetailParNum.setText(String.format(getString(R.string.carpool_tour_par_in_num), travelDetail.getPartPeople()));
        // Posted so the scroll runs after the new content is laid out, leaving the page at its
        // top.
        nestedScrollView.post(new Runnable() {
            @Override
            public void run() {
                nestedScrollView.fullScroll(ScrollView.FOCUS_UP);
            }
        });
    }

    /**
     * True only when isPart is exactly "1"; null or any other value counts as not joined.
     */
    private boolean isPanIn() {
        boolean isPanIn = false;
        if ("1".equals(travelDetail.getIsPart())) {
            isPanIn = true;
        }
        return isPanIn;
    }

    /**
     * When the page was opened with jump_to_home, MainNewActivity is started before this page
     * closes.
     */
    private void finishActivity() {
        if (isJumpToHomeAndRefreshData) {
            doActivity(MainNewActivity.class);
        }
        finish();
    }

    /**
     * Routes each successful reply by its request tag; status is the server's result code and is
     * read only for the sign-up request.
     */
    @Override
    public void responseSuccess(String strResult, Request request, int status) {
        super.responseSuccess(strResult, request, status);
        if (ConfigApi.API_GET_CARPOOL_ORDER_DETAIL.equals(request.tag())) {
            travelDetail = JSON.parseObject(strResult, CarpoolTravelDetailResponse.class);
            // isLoadSuccess follows whether the reply parsed, so a null detail lets the next pull
            // try again.
            isLoadSuccess = travelDetail != null;
            if (travelDetail != null)
                setData();
        } else if (ConfigApi.API_POST_CARPOOL_SIGN.equals(request.tag())) {
            // A plain success reloads the detail to show the new enrolment; the not-enough-money
            // code instead carries the order that still has to be paid.
            if (status == ConfigApi.RESULT_SUCCESS) {
                showToast(R.string.carpool_tour_sign_up_success);
                getData(R.string.loading_data_refresh);
            } else if (status == ConfigApi.RESULT_SUCCESS_CARPOOL_SIGN_MONEY_NOT_ENOUTH) {
                // enlistResponse arrives as a JSON string inside the reply, so the reply is parsed
                // twice.
                EnlistResponse enlistResponse = JSON.parseObject(JSON.parseObject(strResult).getString("enlistResponse"), EnlistResponse.class);
                OrderPayInfo orderPayInfo = new OrderPayInfo();
                orderPayInfo.setEnlistResponse(enlistResponse);
                // An order of type 1 is passed to CarpoolTourSignCostActivity with the amount due
                // and the tour's title and id.
                orderPayInfo.setOrderType(1);
                orderPayInfo.setOrderNum(enlistResponse.getOrderNum());
                orderPayInfo.setPayAmount(enlistResponse.getNeedPayAmount());
                orderPayInfo.setOrderPayExplanation(travelDetail.getTitle());
                orderPayInfo.setRecordId(travelDetail.getTravelId());
                //dir:to pay activity
                Bundle bundle = new Bundle();
                bundle.putSerializable("been", orderPayInfo);
                doActivity(CarpoolTourSignCostActivity.class, bundle);
            }
        } else if (ConfigApi.API_GET_NEAR_PEOPLE.equals(request.tag())) {
            // Nearby members are appended; the spread dialog opens by itself only when the intent
            // asked for it and the list is not empty.
            List<NearPeopleResponse> locleList = JSON.parseArray(JSON.parseObject(strResult).getString("nearPeopleList"), NearPeopleResponse.class);
            if (locleList != null && locleList.size() > 0) {
                spreadListAll.addAll(locleList);
                if (isAutoShowSpreadDialog) {
                    spreadCarpoolDialog();
                }
            }
        } else if (ConfigApi.API_POST_SPREAD_FRIENDS.equals(request.tag())) {
            // The invitation request succeeded, so the success dialog names the members in
            // spreadSelectList.
            spreadSuccessDialog();
        }
    }

    /**
     * These lookups run again on every call instead of being cached; the three checkboxes are the
     * section headers' toggles.
     */
    private CheckBox getCbCarpoolTourSights() {
        return (CheckBox) findViewById(R.id.cb_carpool_tour_sights);
    }

    private CheckBox getCbCarpoolTourCost() {
        return (CheckBox) findViewById(R.id.cb_carpool_tour_cost);
    }

    private CheckBox getCbCarpoolTourParNotes() {
        return (CheckBox) findViewById(R.id.cb_carpool_tour_par_notes);
    }

    /**
     * Handles the clicks wired in initViewListen; both spread buttons open the same dialog.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_carpool_tour_call:
                if (userEn != null) {
                    showCall(userEn);
                }
                break;
            case R.id.ll_carpool_tour_sights:
                // Section rows toggle based on the current visibility and then sync the checkbox,
                // whose listener sets the same visibility again.
                isShowSights(!lvCarpoolTourSights.isShown());
                getCbCarpoolTourSights().setChecked(lvCarpoolTourSights.isShown());
                break;
            case R.id.ll_carpool_tour_cost_content:
                isShowCostContent(!tvCarpoolTourCostContent.isShown());
                getCbCarpoolTourCost().setChecked(tvCarpoolTourCostContent.isShown());
                break;
            case R.id.ll_carpool_tour_par_notes:
                isShowParNotes(!tvCarpoolTourParNotes.isShown());
                getCbCarpoolTourParNotes().setChecked(tvCarpoolTourParNotes.isShown());
                break;
            case R.id.btn_carpool_tour_sign:
                signCarpool();
                break;
            case R.id.btn_carpool_tour_spread:
                spreadCarpoolDialog();
                break;
            case R.id.btn_carpool_tour_spread_my:
                spreadCarpoolDialog();
                break;
            default:
                break;
        }

    }

    /**
     * Shows the bottom dialog for one member. The dialog is built once, so its listeners read
     * dialogCallPhone, isPraIn and proStatus at click time, while the avatar, title, colors and
     * button text are reset on every call.
     */
    private void showCall(EnlistItem member) {
        dialogCallPhone = member.getMemberMobile();
        if (dialogCall == null) {
            dialogCall = DialogUtil.createCustomerDialog(mContext, R.layout.dialog_ct_personal_detail_call,
                    Gravity.BOTTOM, R.style.acl_loading_dialog, R.style.DialogAnimationStyle);
            sdvCallHeader = (SimpleDraweeView) dialogCall.findViewById(R.id.sdv_ct_personal_detail_header_call);
            tvCallTitle = (TextView) dialogCall.findViewById(R.id.tv_ct_pd_call_title);
            btnCallCancel = (Button) dialogCall.findViewById(R.id.btn_dialog_call_cancel);
            ivCall = (ImageView) dialogCall.findViewById(R.id.iv_call);
            btnCallCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogCall.dismiss();
                    // For a user not in the tour while status is below 1, the left button reads
                    // sign-up and opens the count dialog after closing this one.
                    if (!isPraIn && proStatus < 1) {
                        signCarpool();
                    }
                }
            });
            ivCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogCall.dismiss();
                    // Only a user in the tour can dial; for anyone else the icon just closes the
                    // dialog.
                    if (isPraIn) {
                        PublicUtil.getInstance().call(mContext, dialogCallPhone);
                    }
                }
            });
        }
        sdvCallHeader.setAspectRatio(1f);
        sdvCallHeader.setImageURI(Uri.parse(ConfigApi.PICTURE_PATH + member.getAvatar()));
        String title;
        // Not in the tour: a fixed title and the disabled call icon, with red text and a sign-up
        // button while status is below 1, black text and cancel afterwards. In the tour: the
        // member's name in the title, the big call icon and cancel.
        if (!isPraIn) {
            title = mContext.getString(R.string.ct_pd_call_enable_title);
            ivCall.setBackgroundResource(R.drawable.ic_call_enable);
            if (proStatus < 1) {
                tvCallTitle.setTextColor(mContext.getResources().getColor(R.color.colorRed));
                btnCallCancel.setText(mContext.getString(R.string.carpool_tour_sign_up));
            } else {
                tvCallTitle.setTextColor(mContext.getResources().getColor(R.color.colorBlack));
                btnCallCancel.setText(mContext.getString(R.string.cancel));
            }
        } else {
            title = String.format(mContext.getString(R.string.ct_pd_call_able_title), member.getMemberName());
            ivCall.setBackgroundResource(R.drawable.ic_call_big);
            tvCallTitle.setTextColor(mContext.getResources().getColor(R.color.colorBlack));
            btnCallCancel.setText(mContext.getString(R.string.cancel));
        }
        tvCallTitle.setText(title);
        if (proStatus >= 1) {

        }
        dialogCall.show();
    }

    /**
     * Shows the invite dialog listing spreadListAll. It is built once, and each show resets the
     * list and the bottom button to cancel, with the share options visible.
     */
    private void spreadCarpoolDialog() {
        if (dialogSpread == null) {
            dialogSpread = DialogUtil.createCustomerDialog(mContext, R.layout.dialog_spread);
            RecyclerView gvSpreadFriendsDialog = (RecyclerView) dialogSpread.findViewById(R.id.gv_spread_friends_dialog);
            rgShareFriends = (RadioGroup) dialogSpread.findViewById(R.id.rg_share_friends);
            btnSpreadCancel = (Button) dialogSpread.findViewById(R.id.btn_dialog_spread_cancel);
            gvSpreadFriendsDialog.setAdapter(spreadAdapter);
            spreadAdapter.setData(spreadListAll);
            spreadAdapter.setItemClickListener(new RecycleUserSpreadAdapter.OnRecyclerViewItemClickListener() {
                @Override
                public void OnItemClick(View view, int position) {
                    // Selecting at least one member turns the bottom button into the spread action
                    // and hides the share options; clearing the last selection brings back cancel
                    // and the options.
                    spreadAdapter.refreshSelectStatus(position);
                    if (spreadAdapter.isHasSelected()) {
                        btnSpreadCancel.setText(strSpread);
                        btnSpreadCancel.setBackgroundResource(R.drawable.sl_button_no_white_solid);
                        rgShareFriends.setVisibility(View.GONE);
                        btnSpreadCancel.setTextColor(getResources().getColor(R.color.white));
                    } else {
                        btnSpreadCancel.setText(strCancel);
                        btnSpreadCancel.setBackgroundResource(R.drawable.sl_corner_white);
                        rgShareFriends.setVisibility(View.VISIBLE);
                        btnSpreadCancel.setTextColor(getResources().getColor(R.color.colorBlack));
                    }
                }
            });
            gvSpreadFriendsDialog.setHasFixedSize(true);
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            gvSpreadFriendsDialog.setLayoutManager(layoutManager);
            btnSpreadCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button's text tells its two roles apart: it sends invitations only when
                    // it reads strSpread, and it closes the dialog in both cases.
                    if (btnSpreadCancel.getText().toString().equals(strSpread)) {
                        spreadFriends(spreadAdapter.getIsSelectUserList());
                    }
                    dialogSpread.dismiss();
                }
            });
            rgShareFriends.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // The chosen option is unchecked at once, so picking the same option next time
                    // fires a change again.
                    shareFriends(checkedId);
                    ((RadioButton) group.findViewById(checkedId)).setChecked(false);
                }
            });
        }
        spreadAdapter.setData(spreadListAll);
        btnSpreadCancel.setText(strCancel);
        btnSpreadCancel.setTextColor(mContext.getResources().getColor(R.color.colorBlack));
        btnSpreadCancel.setBackgroundResource(R.drawable.sl_corner_white);
        rgShareFriends.setVisibility(View.VISIBLE);

        dialogSpread.show();
    }

    /**
     * Acts on the tapped share option: 0 shares to a WeChat chat, 1 to the timeline, and SMS opens
     * the phone-book invite page with the travel id. The spread dialog closes afterwards whichever
     * option was picked.
     */
    private void shareFriends(int checkedId) {
        switch (checkedId) {
            case R.id.rb_share_weixin:
                shareFriendsWeixin(0);
                break;
            case R.id.rb_share_weixin_circle:
                //publish weixin friends
                shareFriendsWeixin(1);
                break;
            case R.id.rb_share_sms:
                //sendSms dir:spreadPhoneBookActivity
                Bundle bundle = new Bundle();
                bundle.putString("ID", recordId);
                doActivity(SpreadPhoneBookActivity.class, bundle);
                break;
            default:
                break;
        }
        dialogSpread.dismiss();
    }

    //spreadFriends to wechat
    public void shareFriendsWeixin(int shareType) {
        // Builds a webpage message for the H5 share page with the travel id as its query, so id 42
        // gives a link ending in ?travelId=42, titled with the tour and its departure date.
        try {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = ConfigApi.H5_SHARE_TO_FRIENDS_URL + "?" + "travelId" + "=" + recordId;
            WXMediaMessage msg = new WXMediaMessage(webpage);
            String time = "(" + TimeUtils.getFormatTimeFromTimestamp(travelDetail.getDepartureTime(), "MM月dd日") + ")";
            msg.title = travelDetail.getTitle() + time;
            msg.description = user.getName() + "邀请你一起参加" + travelDetail.getTitle() + "，快看看";
            // The thumbnail is cached in a field and loaded from the first travel picture. If that
            // fails it falls back to the launcher icon. An empty picture list throws here, and the
            // catch below drops the share and says so.
            if (shareImageBp == null) {
                shareImageBp = BitmapUtils.getBitmapFromFresco(ConfigApi.PICTURE_PATH + travelDetail.getTravelFileItems().get(0).getPictureUrl(), mContext, 80, 48, 150);
                if (shareImageBp == null) {
                    shareImageBp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
                }
            }
            msg.thumbData = BitmapUtils.bmpToByteArray(shareImageBp, false);
            // Type 0 keeps the tour title; type 1 uses the invitation text plus the date as its
            // title.
            msg.title = shareType == 0 ? msg.title : msg.description + time;
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = PublicUtil.getInstance().buildTransaction("webpage");
            req.message = msg;
            // Type 0 goes to a chat session; any other value goes to the timeline.
            req.scene = shareType == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
            // 没有安装微信时发不出去，也不会有onResp
            if (!api.sendReq(req)) {
                showToast(R.string.share_to_weixin_failed);
            }
        } catch (Exception e) {
            e.printStackTrace();
            showToast(R.string.share_to_weixin_failed);
        }
    }

    /**
     * Frees the cached thumbnail if no WeChat response has already done so.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (shareImageBp != null) {
            shareImageBp.recycle();
            shareImageBp = null;
        }
    }

    /**
     * Shows the top success dialog naming the invited members; it is built once, with the current
     * user's avatar.
     */
    private void spreadSuccessDialog() {
        if (dialogSpreadSuccess == null) {
            dialogSpreadSuccess = DialogUtil.createCustomerDialog(mContext, R.layout.dialog_spread_success,
                    Gravity.TOP, R.style.acl_loading_dialog_no_trans, R.style.DialogAnimationStyleUpDown);
            SimpleDraweeView draweeView = (SimpleDraweeView) dialogSpreadSuccess.findViewById(R.id.img_ct_spread_success_header);
            draweeView.setAspectRatio(1f);
            draweeView.setImageURI(Uri.parse(ConfigApi.PICTURE_PATH + user.getUser_header_url()));
            tvSpreadSuccessInName = (TextView) dialogSpreadSuccess.findViewById(R.id.tv_ct_spread_success_in_name);
        }
        String allName = "";
        int count = spreadSelectList.size();
        // Names are joined with a full-width comma and none after the last: [A, B] gives "A，B",
        // and an empty selection gives an empty name.
        for (int i = 0; i < count; i++) {
            if (i == count - 1) {
                allName = allName + spreadSelectList.get(i).getMemberName();
            } else {
                allName = allName + spreadSelectList.get(i).getMemberName() + "，";
            }
        }
        tvSpreadSuccessInName.setText(String.format(getString(R.string.carpool_tour_spread_success_name), allName));
        dialogSpreadSuccess.show();
        // The success dialog closes itself after four seconds via HIDE_SPREAD_SUCCESS_DIALOG_M.
        myHandler.sendEmptyMessageDelayed(ConfigCode.HIDE_SPREAD_SUCCESS_DIALOG_M, 4000L);
    }

    /**
     * Keeps the selection for the success dialog and posts one request inviting every selected
     * member from the current user.
     */
    private void spreadFriends(List<NearPeopleResponse> spreadList) {
        spreadSelectList = spreadList;
        SharePeopleRequest sharePeopleRequest = new SharePeopleRequest();
        sharePeopleRequest.setTravelId(travelDetail.getTravelId());
        sharePeopleRequest.setFromMemberId(user.getUserId());
        int count = spreadList.size();
        String toFriendsId = "";
        // Member ids are joined with plain commas and none after the last: ids 7 and 9 give "7,9".
        for (int i = 0; i < count; i++) {
            if (i == count - 1) {
                toFriendsId = toFriendsId + spreadList.get(i).getMemberId();
            } else {
                toFriendsId = toFriendsId + spreadList.get(i).getMemberId() + ",";
            }
        }
        sharePeopleRequest.setToMemberId(toFriendsId);

        postDataServer(ConfigApi.API_POST_SPREAD_FRIENDS, sharePeopleRequest, R.string.carpool_tour_spread_loading);

    }

    /**
     * Handles messages posted through the base class's handler, after the base class has handled
     * them.
     */
    @Override
    public void handleMyMessage(Message msg) {
        super.handleMyMessage(msg);
        switch (msg.what) {
            // Message 201 renders a detail passed in through the intent, with no request.
            case 201:
                setData();
                break;
            case ConfigCode.HIDE_SWIPE_REFRESH_LAYOUT_M:
                swipeRefreshLayout.setRefreshing(false);
                break;
            case ConfigCode.COUNT_DOWN_TIME_M:
                // Each tick takes off one second and schedules the next until zero is reached,
                // which shows "0" and schedules nothing more: starting at 3, the ticks show 2, 1
                // and then 0.
                if (!isStopCountDown) {
                    countDownTime--;
                    String cdTime = "0";
                    if (countDownTime != 0) {
                        cdTime = PublicUtil.getCountDownTime(countDownTime);
                        sendMessageDelayed(ConfigCode.COUNT_DOWN_TIME_M, 1000L);
                    }
                    tvCarpoolTourCountdown.setText(cdTime);

                }
                break;
            case ConfigCode.HIDE_SPREAD_SUCCESS_DIALOG_M:
                dialogSpreadSuccess.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Sign-up count dialog state: signNum is the number of places to book, 1 until another entry
     * is picked, and numList holds one selected flag per entry.
     */
    private CommonRecycleAdapter<Boolean> adapterSignNum;
    private int signNum = 1;
    private Dialog dialogSignNum;
    List<Boolean> numList = new ArrayList<>();

    /**
     * Shows the dialog that picks how many places to book, then posts the enrolment. The dialog is
     * built once, so its number of entries follows needPeople at the first call.
     */
    private void signCarpool() {
        if (dialogSignNum == null) {
            int needNum = travelDetail.getNeedPeople();
            // One entry per missing place, with the first selected: needPeople 3 gives [true,
            // false, false], and 0 gives an empty row.
            if (needNum != 0) {
                for (int i = 0; i < needNum; i++) {
                    numList.add(i == 0);
                }
            }
            dialogSignNum = DialogUtil.createCustomerDialog(mContext, R.layout.dialog_sign_num_select);
            RecyclerView numRecyclerView = (RecyclerView) dialogSignNum.findViewById(R.id.rv_dialog_sign_num);
            Button confirm = (Button) dialogSignNum.findViewById(R.id.btn_confirm);
            numRecyclerView.setHasFixedSize(true);
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            numRecyclerView.setLayoutManager(layoutManager);
            adapterSignNum = new CommonRecycleAdapter<Boolean>(mContext, R.layout.item_dialog_sign_num) {
                @Override
                public void convert(ViewHolder holder, Boolean aBoolean) {
                    holder.setChecked(R.id.cb_dialog_item_sign_num, aBoolean);
                    // Entries are labelled with their 1-based position.
                    holder.setText(R.id.cb_dialog_item_sign_num, (holder.getmPosition() + 1) + "");
                }
            };
            numRecyclerView.setAdapter(adapterSignNum);
            adapterSignNum.resetData(numList);
            adapterSignNum.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(ViewGroup parent, View view, Object o, int position) {
                    // Tapping an unselected entry selects only that entry and sets signNum to its
                    // 1-based position, so position 2 of 3 gives [false, false, true] and signNum
                    // 3; tapping the selected entry changes nothing.
                    if (!(Boolean) o) {
                        signNum = position + 1;
                        numList.clear();
                        for (int i = 0; i < needNum; i++) {
                            numList.add(i == position);
                        }
                        adapterSignNum.resetData(numList);
                    }
                }

                @Override
                public boolean onItemLongClick(ViewGroup parent, View view, Object o, int position) {
                    return false;
                }
            });
            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogSignNum.dismiss();
                    // The reply reaches responseSuccess under the sign tag, which reloads the page
                    // or opens payment.
                    EnlistRequest enlistRequest = new EnlistRequest();
                    enlistRequest.setCnt(signNum);
                    enlistRequest.setMemberId(user.getUserId());
                    enlistRequest.setTravelId(travelDetail.getTravelId());

                    postDataServer(ConfigApi.API_POST_CARPOOL_SIGN, enlistRequest, R.string.loading_data_sigh);
                }
            });
        }
        dialogSignNum.show();
    }

    /**
     * Shows or hides the participation notes; the sights and cost helpers below work the same way
     * for their own views.
     */
    private void isShowParNotes(boolean isShow) {
        if (isShow) {
            tvCarpoolTourParNotes.setVisibility(View.VISIBLE);
        } else {
            tvCarpoolTourParNotes.setVisibility(View.GONE);
        }
    }

    private void isShowSights(boolean isShow) {
        if (isShow) {
            lvCarpoolTourSights.setVisibility(View.VISIBLE);
        } else {
            lvCarpoolTourSights.setVisibility(View.GONE);
        }
    }

    private void isShowCostContent(boolean isShow) {
        if (isShow) {
            tvCarpoolTourCostContent.setVisibility(View.VISIBLE);
        } else {
            tvCarpoolTourCostContent.setVisibility(View.GONE);
        }
    }

    /**
     * Cleared when the detail fails to load, so that a pull loads it again; once it has loaded, a
     * pull only stops the spinner.
     */
    private boolean isLoadSuccess = true;

    /**
     * Only a failed detail request clears isLoadSuccess; failures of the other requests leave
     * pull-to-refresh unchanged.
     */
    @Override
    public void responseFailed(String requestFaiedMsg, Request request) {
        super.responseFailed(requestFaiedMsg, request);
        if (ConfigApi.API_GET_CARPOOL_ORDER_DETAIL.equals(request.tag())) {
            isLoadSuccess = false;
        }
    }

    /**
     * A pull retries the detail only after a failed load; otherwise the spinner stops at once.
     */
    @Override
    public void onRefresh() {
        if (!isLoadSuccess) {
            // 加载中提示框代替下拉的圈
            swipeRefreshLayout.setRefreshing(false);
            getData(R.string.loading_data);
        } else {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * super.onBackPressed already finishes the page; finishActivity adds the jump to the home page
     * when jump_to_home was set.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finishActivity();
    }

    /**
     * A new launch reloads the detail for the new ID extra and reads jump_to_home again; the
     * nearby list and show_spread_dialog_after_sponsor keep their values from the first launch.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        recordId = intent.getStringExtra("ID");
        isJumpToHomeAndRefreshData = intent.getBooleanExtra("jump_to_home", false);
        user = MyApplication.getCurrentUser();
        getData(R.string.loading_data_refresh);
    }

    //wchat api
    @Override
    public void onReq(BaseReq baseReq) {

    }

    /**
     * Only send-message responses produce a toast, success or failure according to errCode; the
     * thumbnail is recycled in every case, so the next share loads a new one.
     */
    @Override
    public void onResp(BaseResp baseResp) {
        try {
            if (baseResp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
                if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
                    //publish success
                    showToast(R.string.share_to_weixin_success);
                } else {
                    showToast(R.string.share_to_weixin_failed);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (shareImageBp != null) {
                shareImageBp.recycle();
                shareImageBp = null;
            }
        }
    }
}
