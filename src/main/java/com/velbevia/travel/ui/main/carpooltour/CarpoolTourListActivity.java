/*
 * Shows one carpool trip's detail screen. onCreate wires the views and listeners in
 * initViewListen, then setData fills the header, a five-stop route list and a ten-row list of
 * other participants from values built in code. Three collapsible sections (route, cost, notes)
 * can be toggled by their checkbox or by a click on their container, and both paths end in the
 * same isShow* methods. Pull-to-refresh works only while the app bar is fully expanded, and a
 * refresh only schedules a handler message that hides the spinner three seconds later.
 */
package com.velbevia.travel.ui.main.carpooltour;

import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.velbevia.library.common.widget.NestedListView;
import com.velbevia.library.common.widget.cycleviewpager.BaseViewPager;
import com.velbevia.travel.R;
import com.velbevia.travel.adapter.ListItemCarpoolTourAdapter;
import com.velbevia.travel.adapter.ListItemCarpoolTourSightsAdapter;
import com.velbevia.travel.core.config.ConfigCode;
import com.velbevia.travel.core.config.ConfigApi;
import com.velbevia.travel.core.entity.Sight;
import com.velbevia.travel.core.entity.TravelRoutesItem;
import com.velbevia.travel.core.entity.apibeen.CarpoolTravelListResponse;
import com.velbevia.travel.ui.base.BaseAdActivity;
import com.velbevia.travel.utils.PublicUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明: 拼车详情
 */
public class CarpoolTourListActivity extends BaseAdActivity
    implements SwipeRefreshLayout.OnRefreshListener {

  /**
   * Read in setData, where 1 swaps the action button label to the spread text, and in signSpread;
   * nothing else in this class assigns it, so it stays 0.
   */
  private int isMyTravel = 0;//是否为自己的拼车，1 是，0 否
  private SwipeRefreshLayout swipeRefreshLayout;
  private AppBarLayout appbarLayout;
  private BaseViewPager viewPageAd;

  private TextView tvCarpoolTourListTimeSign;
  private TextView tvCarpoolTourListOrganizer;
  private LinearLayout llViewpagerIndicatorAd;
  private NestedScrollView nestedScrollView;
  private Toolbar toolbar;

  private TextView tvCarpoolTourCountdown;//倒计时
  private TextView tvCarpoolTourPerCapita;//人均
  private TextView tvCarpoolTourShortOf;//缺*人

  private SimpleDraweeView imgPersonalCenterHeader;
  private TextView tvCarpoolTourListName;//名字
  private TextView tvCarpoolTourListStatus;//自助拼车/带车拼车
  private ImageView imgCarpoolTourCall;//打电话

  private TextView tvTravelContent;//标题内容

  private TextView tvCarpoolTourListMen;//内容,成人*、儿童*、学生*
  private TextView tvCarpoolTourListCarType;//车
  private TextView tvCarpoolTourListTime;//时间

  private LinearLayout llCarpoolTourSights;//景点容器
  private ListView lvCarpoolTourSights;//景点
  private ListItemCarpoolTourSightsAdapter sightsAdapter;

  private LinearLayout llCarpoolTourCostContent;//费用容器
  private TextView tvCarpoolTourCostContent;//费用内容

  private LinearLayout llCarpoolTourParNotes;//注意容器
  private TextView tvCarpoolTourParNotes;//注意内容

  private NestedListView lvCarpoolTourOtherMen;//其他的人
  private ListItemCarpoolTourAdapter carpoolTourAdapter;

  private Button btnCarpoolTourSignSpread;//点击报名、去传播

  private LinearLayout llCarpoolTourCost;//费用选项

  /**
   * Used as the toolbar title in setData.
   */
  private String strTitle = "沙滩房/感受与海共眠";


  private List<Sight> sightList = new ArrayList<>();
  /**
   * setData fills this with ten sample rows and hands the whole list to carpoolTourAdapter;
   * setData only appends, so calling it twice would double the rows.
   */
  private List<CarpoolTravelListResponse> carpoolTravelList = new ArrayList<>();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // The layout is set before super.onCreate, so the base class's onCreate already has this
    // content view in place.
    setContentView(R.layout.activity_carpool_tour_list);
    super.onCreate(savedInstanceState);

    // setData writes straight into the views and adapters that initViewListen creates, so this
    // order is required.
    initViewListen();
    getData();
    setData();
  }

  private void initViewListen() {
    swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
    appbarLayout = (AppBarLayout) findViewById(R.id.appbar_layout);
    viewPageAd = (BaseViewPager) findViewById(R.id.view_page_ad);
    tvCarpoolTourListTimeSign = (TextView) findViewById(R.id.tv_carpool_tour_time_held);
    tvCarpoolTourListOrganizer = (TextView) findViewById(R.id.tv_carpool_tour_organizer);
    llViewpagerIndicatorAd = (LinearLayout) findViewById(R.id.ll_viewpager_indicator_ad);
    toolbar = (Toolbar) findViewById(R.id.toolbar);
    nestedScrollView = (NestedScrollView) findViewById(R.id.nested_scroll_view);
    tvCarpoolTourCountdown = (TextView) findViewById(R.id.tv_carpool_tour_countdown);
    tvCarpoolTourPerCapita = (TextView) findViewById(R.id.tv_carpool_tour_per_capita);
    tvCarpoolTourShortOf = (TextView) findViewById(R.id.tv_carpool_tour_short_of);
    imgPersonalCenterHeader = (SimpleDraweeView) findViewById(R.id.img_ct_personal_detail_header);
    tvCarpoolTourListName = (TextView) findViewById(R.id.tv_carpool_tour_sponsor_name);
    tvCarpoolTourListStatus = (TextView) findViewById(R.id.tv_carpool_tour_status);
    imgCarpoolTourCall = (ImageView) findViewById(R.id.img_carpool_tour_call);
    tvTravelContent = (TextView) findViewById(R.id.tv_travel_content);
    tvCarpoolTourListMen = (TextView) findViewById(R.id.tv_carpool_tour_detail_men);
    tvCarpoolTourListCarType = (TextView) findViewById(R.id.tv_carpool_tour_detail_car_type);
    tvCarpoolTourListTime = (TextView) findViewById(R.id.tv_carpool_tour_detail_days);
    llCarpoolTourSights = (LinearLayout) findViewById(R.id.ll_carpool_tour_sights);
    lvCarpoolTourSights = (ListView) findViewById(R.id.lv_carpool_tour_sights);
    llCarpoolTourCostContent = (LinearLayout) findViewById(R.id.ll_carpool_tour_cost_content);
    tvCarpoolTourCostContent = (TextView) findViewById(R.id.tv_carpool_tour_cost_content);
    llCarpoolTourParNotes = (LinearLayout) findViewById(R.id.ll_carpool_tour_par_notes);
    tvCarpoolTourParNotes = (TextView) findViewById(R.id.tv_carpool_tour_par_notes);
    lvCarpoolTourOtherMen = (NestedListView) findViewById(R.id.lv_carpool_tour_other_men);
    btnCarpoolTourSignSpread = (Button) findViewById(R.id.btn_carpool_tour_sign_spread);
    llCarpoolTourCost = (LinearLayout) findViewById(R.id.ll_carpool_tour_cost);

    // The activity itself is the click listener for the button and the three section containers;
    // onClick tells them apart by view id.
    findViewById(R.id.btn_carpool_tour_sign_spread).setOnClickListener(this);
    llCarpoolTourSights.setOnClickListener(this);
    llCarpoolTourCostContent.setOnClickListener(this);
    llCarpoolTourParNotes.setOnClickListener(this);

    //下拉刷新
    swipeRefreshLayout.setOnRefreshListener(this);
    lvCarpoolTourOtherMen.setNestedScrollingEnabled(false);//解决嵌套ListView 滑动问题
    PublicUtil.getInstance().setSwipeRefreshLayout(mContext, swipeRefreshLayout);
    // verticalOffset is 0 when the app bar is fully expanded and negative as it collapses, for
    // example -120 after it has scrolled 120 px up.
    appbarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
      @Override
      public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        Log.v("verticalOffset",
            verticalOffset + "appbarLayoutHeight:" + appbarLayout.getHeight()
                + "   " + toolbar.getHeight());
        // Refresh is enabled only at offset 0, so a downward drag while the bar is collapsed
        // scrolls the content instead of starting a refresh.
        if (verticalOffset >= 0) {
          swipeRefreshLayout.setEnabled(true);
        } else {
          swipeRefreshLayout.setEnabled(false);
        }

      }
    });
    //景点
    getCbCarpoolTourSights().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The checkbox state drives visibility directly; onClick also calls setChecked on this
        // box, which can re-enter here with the visibility it has just applied, so the result is
        // the same.
        isShowSights(isChecked);
      }
    });
    //注意
    getCbCarpoolTourParNotes().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        isShowParNotes(isChecked);
      }
    });
    //费用
    getCbCarpoolTourCost().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        isShowCostContent(isChecked);
      }
    });

    //其他人一起拼车
    carpoolTourAdapter = new ListItemCarpoolTourAdapter(mContext);
    // The participants list is a NestedListView with nested scrolling turned off, and setData
    // resets its height once its rows are loaded.
    lvCarpoolTourOtherMen.setAdapter(carpoolTourAdapter);

    sightsAdapter = new ListItemCarpoolTourSightsAdapter(mContext);
    lvCarpoolTourSights.setAdapter(sightsAdapter);
  }

  private void getData() {

  }

  /**
   * 加载数据
   */
  private void setData() {
    // A 1.0 aspect ratio keeps the avatar square; the URL is the picture base path plus a fixed
    // upload path.
    imgPersonalCenterHeader.setAspectRatio(1.0f);
    imgPersonalCenterHeader.setImageURI(Uri.parse(
        ConfigApi.PICTURE_PATH + "/upload/user/2016-05/24/5eda9483-3b93-46dd-82e2-49ff8a70a18c.jpg"));

    // Only the value 1 changes the label; any other value keeps the layout's default button text.
    if(isMyTravel == 1){
      btnCarpoolTourSignSpread.setText(getString(R.string.carpool_tour_spread));
    }
    toolbar.setTitle(strTitle);

    //景点item（景点列表的条目类型）
    List<TravelRoutesItem> sightRoutes = new ArrayList<>();
    // Builds five route stops. Indices 0 and 4 are the same meeting point, told apart by their
    // descriptions (departure and return), and indices 1 to 3 share one middle stop.
    for (int i = 0; i < 5; i++) {
      TravelRoutesItem sight = new TravelRoutesItem();
      if (i == 0 || i == 4) {
        sight.setName("惠州学院");
        sight.setTimeDesc("8:00");
        sight.setDescription(i == 0 ? "惠州学院正门集合出发" : "惠州学院正门集合返回学校");
      } else {
        sight.setName("大亚湾");
        sight.setTimeDesc("9:00——10::00");
        sight.setDescription("大亚湾办理完入住手续后可到海边随便(｡･∀･)ﾞ嗨");
      }
      sightRoutes.add(sight);
    }
    sightsAdapter.refreshData(sightRoutes);
    // Runs after refreshData so the list height is recomputed from the new rows.
    PublicUtil.getInstance().resetListViewHeight(lvCarpoolTourSights);

    //其他人一起拼车（列表的条目类型）
    /*****数据******/
    for (int i = 0; i < 10; i++) {
      CarpoolTravelListResponse carpoolTravel = new CarpoolTravelListResponse();
      carpoolTravel.setDataType("1");
      carpoolTravel.setAvatar("/upload/user/2016-05/24/5eda9483-3b93-46dd-82e2-49ff8a70a18c.jpg");
      carpoolTravel.setMemberName("小七" + i + "号");
      // 60*60*24*1000 is 86,400,000 ms, one day, which fits in an int before it is added to the
      // long current time.
      carpoolTravel.setDepartureTime(System.currentTimeMillis() + 60 * 60 * 24 * 1000);//一天后出发
      // Even and odd rows alternate isPart, travel type and title, so both variants appear in
      // the list.
      carpoolTravel.setIsPart(i % 2 == 0 ? "0" : "1");
      // needPeople runs from 0 to 9, one more for each row.
      carpoolTravel.setNeedPeople(i);
      carpoolTravel.setPerCost(66.00d);
      carpoolTravel.setStartPlace("惠转学院" + i + "号门");
      carpoolTravel.setEndPlace("惠转学院" + i + "号门");
      carpoolTravel.setTitle(i % 2 == 0 ? "夏日篝火晚宴" : "广州塔+北海道");
      carpoolTravel.setTravelType(i % 2 == 0 ? "0" : "1");
      carpoolTravel.setPlayPlace("大亚湾，广州塔，北海道，天安门，长江七号");
      // Even rows use imageUrls[4 - i] while that index is not negative and imageUrls[4]
      // otherwise; odd rows always use imageUrls[4]. So i=0 uses index 4, i=2 index 2, i=4 index
      // 0, and i=6 and i=8 fall back to 4; imageUrls needs at least five entries.
      carpoolTravel.setCoverPictureUrl(i % 2 == 0 ? (4 - i >= 0 ? imageUrls[4 - i] : imageUrls[4]) : imageUrls[4]);
      carpoolTravelList.add(carpoolTravel);
    }
    // resetData gets the whole accumulated list at once, and the height reset below then measures
    // it.
    carpoolTourAdapter.resetData(carpoolTravelList);
    PublicUtil.getInstance().resetListViewHeight(lvCarpoolTourOtherMen);
    // Posted so the scroll to the top runs after the queued layout of the two lists that have just
    // grown; called directly, it could run before their new height is known.
    nestedScrollView.post(new Runnable() {
      @Override
      public void run() {
        nestedScrollView.fullScroll(View.FOCUS_UP);
      }
    });
  }

  /**
   * 是否显示注意
   */
  private void isShowParNotes(boolean isShow) {
    // GONE rather than INVISIBLE, so a hidden section gives its space back to the layout.
    if (isShow) {
      tvCarpoolTourParNotes.setVisibility(View.VISIBLE);
    } else {
      tvCarpoolTourParNotes.setVisibility(View.GONE);
    }
  }

  /**
   * 是否显示景点
   */
  private void isShowSights(boolean isShow) {
    if (isShow) {
      lvCarpoolTourSights.setVisibility(View.VISIBLE);
    } else {
      lvCarpoolTourSights.setVisibility(View.GONE);
    }
  }

  /**
   * 是否显示费用
   */
  private void isShowCostContent(boolean isShow) {
    if (isShow) {
      tvCarpoolTourCostContent.setVisibility(View.VISIBLE);
    } else {
      tvCarpoolTourCostContent.setVisibility(View.GONE);
    }
  }

  /**
   * Each call runs findViewById again, because the checkboxes are not kept in fields.
   */
  private CheckBox getCbCarpoolTourSights() {
    return (CheckBox) findViewById(R.id.cb_carpool_tour_sights);
  }

  private CheckBox getCbCarpoolTourParNotes() {
    return (CheckBox) findViewById(R.id.cb_carpool_tour_par_notes);
  }

  private CheckBox getCbCarpoolTourCost() {
    return (CheckBox) findViewById(R.id.cb_carpool_tour_cost);
  }

  /**
   * Up navigation closes the screen, and the call still goes on to super for every item.
   */
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        finish();
        break;
      default:
        break;
    }

    return super.onOptionsItemSelected(item);
  }


  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case android.R.id.home:
        finish();
        break;

      case R.id.ll_carpool_tour_sights:
        // isShown is false if the list or any ancestor is hidden. The toggle flips visibility,
        // then the checkbox is set from the new state so the box and the section stay in step.
        isShowSights(!lvCarpoolTourSights.isShown());
        getCbCarpoolTourSights().setChecked(lvCarpoolTourSights.isShown());
        break;

      case R.id.ll_carpool_tour_cost_content:
        // Same toggle as the route case, for the cost text and its checkbox.
        isShowCostContent(!tvCarpoolTourCostContent.isShown());
        getCbCarpoolTourCost().setChecked(tvCarpoolTourCostContent.isShown());
        break;

      case R.id.ll_carpool_tour_par_notes:
        isShowParNotes(!tvCarpoolTourParNotes.isShown());
        getCbCarpoolTourParNotes().setChecked(tvCarpoolTourParNotes.isShown());
        break;
      case R.id.btn_carpool_tour_sign_spread:
        signSpread();
        break;
    }
  }

  /**
   * 报名 或 传播
   */
  private void signSpread() {
    if(isMyTravel == 0){

    }
  }

  /**
   * The spinner is cleared by HIDE_SWIPE_REFRESH_LAYOUT_M after 3000 ms. The value here must match
   * the case in handleMyMessage.
   */
  @Override
  public void onRefresh() {
    myHandler.sendEmptyMessageDelayed(ConfigCode.HIDE_SWIPE_REFRESH_LAYOUT_M, 3000L);
  }

  @Override
  public void handleMyMessage(Message msg) {
    // The base handler runs first for every message. Only HIDE_SWIPE_REFRESH_LAYOUT_M is handled
    // here.
    super.handleMyMessage(msg);
    switch (msg.what) {
      case ConfigCode.HIDE_SWIPE_REFRESH_LAYOUT_M:
        // This is the only place in this class that clears the spinner, so every refresh lasts the
        // full 3000 ms delay.
        swipeRefreshLayout.setRefreshing(false);
        break;
      default:
        break;
    }
  }


}
