/*
 * Displays the detail of one carpool theme or line tour and turns a chosen car type into an order
 * request. onCreate binds views and listeners, then getData asks the server for the template whose
 * id comes from the "ID" intent extra. responseSuccess parses the reply and hands it to setData,
 * which fills labels, price rows, the ad pager, the sights list and the cost and notes text. The
 * sponsor button opens a cached radio dialog whose selection copies one price item into perCost,
 * menNum, whatCar and whatCarName, and jumpOrderInfo sends those with the whole detail to
 * CarpoolOrderConfirmActivity. isLoadSuccess links a failed load to a later pull-to-refresh that
 * requests the detail again.
 */
package com.velbevia.travel.ui.main.carpooltour;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velbevia.library.common.widget.MyListView;
import com.velbevia.library.common.widget.cycleviewpager.BaseViewPager;
import com.velbevia.travel.R;
import com.velbevia.travel.adapter.ListItemCarpoolTourSightsAdapter;
import com.velbevia.travel.core.entity.MyCarpoolOrderInfo;
import com.velbevia.travel.core.entity.TravelFileItem;
import com.velbevia.travel.core.entity.TravelRoutesItem;
import com.velbevia.travel.core.entity.TravelTemplateDetail;
import com.velbevia.travel.core.entity.TravelTemplatePriceItem;
import com.velbevia.travel.ui.base.BaseAdActivity;
import com.velbevia.travel.utils.DialogUtil;
import com.velbevia.travel.utils.PublicUtil;
import com.velbevia.travel.core.config.ConfigCode;
import com.velbevia.travel.core.config.ConfigApi;
import com.lzy.okhttputils.model.HttpParams;

import java.util.List;

import okhttp3.Request;

/**
 * Shows one carpool theme or line tour. The detail is loaded on create (and on a pull after it
 * failed), and the sponsor button opens a car-type dialog that passes the chosen price item to the
 * order screen.
 */
public class CptThemeLineIntroductionActivity extends BaseAdActivity {
    private NestedScrollView nestedScrollView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayout llViewpagerIndicatorAd;
    private BaseViewPager viewPageAd;

    private TextView tvTlIntroductionTitle, tvTlIntroductionZhubanfang, tvTlIntroductionContent;
    private TextView tvCarpoolTourListMen, tvCarpoolTourListCarType, tvCarpoolTourListTime, tvCarpoolTourCostContent,
            tvCarpoolTourParNotes, tvCarpoolLineDays, tvCarpoolCarTypeTitle;
    private LinearLayout llCarpoolTourCostContent, llCarpoolTourParNotes, llCarpoolTourSights;
    private MyListView lvCarpoolTourSights;
    private RelativeLayout relativeLayout;

    private Dialog dialogCarType;
    private ListItemCarpoolTourSightsAdapter sightsAdapter;
    /**
     * Defaults to "2", which setData treats as a theme when choosing the title; it is overwritten
     * by the server's value once the detail loads.
     */
    private String travelType = "2";
    // 每人价格、乘车人数、车型
    private double perCost = 0.00;
    private String menNum = "";
    private String whatCar, whatCarName;
    private TravelTemplateDetail templateDetail;
    /**
     * Starts true so a pull before any reply does not send a second request; responseFailed, or a
     * reply with no detail object, sets it false so the next pull retries.
     */
    private boolean isLoadSuccess = true;

    /**
     * Null until a detail has loaded; the sponsor click checks this before the dialog is built,
     * since the dialog reads it by index.
     */
    List<TravelTemplatePriceItem> travelTemplatePriceItemList;
    List<TravelFileItem> travelFileItemList;
    List<TravelRoutesItem> travelRoutesItemList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are bound after the layout is set, and the request is sent last so every field
        // setData writes to is already bound when a reply arrives.
        setContentView(R.layout.activity_theme_line_introduction);
        super.onCreate(savedInstanceState);
        initViewListen();
        getData();
    }

    private void initViewListen() {
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        nestedScrollView = (NestedScrollView) findViewById(R.id.nested_scroll_view);

        tvTlIntroductionTitle = (TextView) findViewById(R.id.tv_tl_introduction_title);
        tvTlIntroductionZhubanfang = (TextView) findViewById(R.id.tv_tl_introduction_zhubanfang);
        tvTlIntroductionContent = (TextView) findViewById(R.id.tv_tl_introduction_content);
        relativeLayout = (RelativeLayout) findViewById(R.id.relativeLayout);
        viewPageAd = (BaseViewPager) findViewById(R.id.view_page_ad);
        llViewpagerIndicatorAd = (LinearLayout) findViewById(R.id.ll_viewpager_indicator_ad);
        tvCarpoolTourListMen = (TextView) findViewById(R.id.tv_carpool_tour_detail_men);
        tvCarpoolTourListCarType = (TextView) findViewById(R.id.tv_carpool_tour_detail_car_type);
        tvCarpoolTourListTime = (TextView) findViewById(R.id.tv_carpool_tour_detail_days);
        llCarpoolTourSights = (LinearLayout) findViewById(R.id.ll_carpool_tour_sights);
        lvCarpoolTourSights = (MyListView) findViewById(R.id.lv_carpool_tour_sights);
        llCarpoolTourCostContent = (LinearLayout) findViewById(R.id.ll_carpool_tour_cost_content);
        tvCarpoolTourCostContent = (TextView) findViewById(R.id.tv_carpool_tour_cost_content);
        llCarpoolTourParNotes = (LinearLayout) findViewById(R.id.ll_carpool_tour_par_notes);
        tvCarpoolTourParNotes = (TextView) findViewById(R.id.tv_carpool_tour_par_notes);
        tvCarpoolLineDays = (TextView) findViewById(R.id.tv_carpool_line_days);
        tvCarpoolCarTypeTitle = (TextView) findViewById(R.id.tv_carpool_car_type_title);
        findViewById(R.id.btn_carpool_tour_sponsor).setOnClickListener(this);
        llCarpoolTourSights.setOnClickListener(this);
        llCarpoolTourCostContent.setOnClickListener(this);
        llCarpoolTourParNotes.setOnClickListener(this);

        // Each checkbox only toggles the visibility of its section; the row clicks in onClick keep
        // the box in step with what is shown.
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

        sightsAdapter = new ListItemCarpoolTourSightsAdapter(mContext, true);
        lvCarpoolTourSights.setAdapter(sightsAdapter);

        initSwipeRefreshLayout(swipeRefreshLayout); //初始化刷新控件

        // 监听界面滚动位置
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Pull-to-refresh is enabled only while the content is scrolled to the very top,
                // so a downward drag in the middle of the page scrolls instead of starting a
                // refresh.
                if (scrollY == 0) {
                    swipeRefreshLayout.setEnabled(true);
                } else {
                    swipeRefreshLayout.setEnabled(false);
                }
            }
        });
    }

    // 加载服务器数据
    private void getData() {
        HttpParams httpParams = new HttpParams();
        // The id passed by the caller under "ID" becomes the template id parameter; the API
        // constant serves as the request tag that responseSuccess and responseFailed match on.
        httpParams.put("travelTempateId", getIntent().getStringExtra("ID"));
        getDataServer(ConfigApi.API_GET_CARPOOL_THEME_LINE_DETAILE, httpParams, R.string.loading_data);
    }

    @Override
    public void responseSuccess(String strResult, Request request) {
        super.responseSuccess(strResult, request);
        // 获取详情
        if (ConfigApi.API_GET_CARPOOL_THEME_LINE_DETAILE.equals(request.tag())) {
            // The detail sits as a nested JSON string under "travelTemplateDetail", so it is read
            // as a string and parsed a second time into the entity.
            JSONObject jsonObject = JSON.parseObject(strResult);
            templateDetail = JSON.parseObject(jsonObject.getString("travelTemplateDetail"), TravelTemplateDetail.class);
            // A reply without a detail counts as a failed load, so a later pull will request it
            // again.
            isLoadSuccess = templateDetail != null;
            if (templateDetail != null) {
                setData(templateDetail);
            }
        }
    }

    @Override
    public void responseFailed(String requestFaiedMsg, Request request) {
        super.responseFailed(requestFaiedMsg, request);
        // 详情没取到时，下拉刷新再取一次
        if (ConfigApi.API_GET_CARPOOL_THEME_LINE_DETAILE.equals(request.tag())) {
            // Only the detail request marks the load as failed; other request failures leave the
            // flag alone.
            isLoadSuccess = false;
        }
    }

    // 设置详情数据
    private void setData(TravelTemplateDetail templateDetail) {

        // The three lists are kept as fields: the price list feeds the labels here and later the
        // car-type dialog.
        travelType = templateDetail.getTravelType();
        travelTemplatePriceItemList = templateDetail.getTravelTemplatePriceItemList();
        travelFileItemList = templateDetail.getTravelFileItemList();
        travelRoutesItemList = templateDetail.getTravelRoutesItemList();
        // 添加集合头部和尾部数据
        TravelRoutesItem routesItemStart = new TravelRoutesItem();
        routesItemStart.setName("");
        routesItemStart.setDescription(getString(R.string.ct_tl_introduction_address_start));
        routesItemStart.setTimeDesc("");
        TravelRoutesItem routesItemEnd = new TravelRoutesItem();
        routesItemEnd.setName("");
        routesItemEnd.setDescription(getString(R.string.ct_tl_introduction_address_end));
        routesItemEnd.setTimeDesc("");
        // The start placeholder goes in at index 0 and the end one is appended, framing the
        // server's stops; for example three stops become five rows, with blank name and time on
        // the two added rows.
        travelRoutesItemList.add(0, routesItemStart);
        travelRoutesItemList.add(routesItemEnd);

        // 标题栏设置
        if ("2".equals(travelType)) {
            setTitle(R.string.title_car_tour_theme);
        } else {
            setTitle(R.string.title_car_tour_line);
        }
        // 标签设置
        tvCarpoolLineDays.setText(String.format(getString(R.string.ct_tl_introduction_line_days), templateDetail.getDays()));
        // Only the last seven characters of the reminder text are colored red; for a 20-character
        // string that is the range 13 to 20.
        String typeTitle = getString(R.string.ct_tl_introduction_carmen_remind);
        tvCarpoolCarTypeTitle.setText(PublicUtil.getInstance().getSbWithColor(typeTitle, typeTitle.length() - 7, typeTitle.length(),
                R.color.colorRed, mContext.getApplicationContext()));

        // At most three price items are shown, one per label in list order; a fourth or later item
        // is not displayed, and with fewer items the remaining labels keep their previous text.
        int count = travelTemplatePriceItemList.size();
        for (int i = 0; i < count; i++) {
            TravelTemplatePriceItem priceItem = travelTemplatePriceItemList.get(i);
            String strCarPrice = String.format(getString(R.string.carpool_tour_money_no_danwei), priceItem.getPerCost()) + priceItem.getWhatCarName();
            // Everything except the last five characters of the price-plus-car-name string is
            // colored black, so for a 14-character string characters 0 to 9 become black.
            SpannableString spCarPrice = PublicUtil.getInstance().getSbWithColor(strCarPrice, 0, strCarPrice.length() - 5, R.color.colorBlack, getApplicationContext());
            if (i == 0) {
                tvCarpoolTourListMen.setText(spCarPrice);
            } else if (i == 1) {
                tvCarpoolTourListCarType.setText(spCarPrice);
            } else if (i == 2) {
                tvCarpoolTourListTime.setText(spCarPrice);
            }
        }
        // 轮播广告数据加载
        setAdData(travelFileItemList);
        // 主要景点
        sightsAdapter.refreshData(travelRoutesItemList);
        // Checking the box fires its listener, which shows the sights list; if the box was already
        // checked no change event fires and the list keeps its current visibility.
        getCbCarpoolTourSights().setChecked(true);
        // 费用
        tvCarpoolTourCostContent.setText(TextUtils.isEmpty(templateDetail.getCostIncludes()) ?
                "" : templateDetail.getCostIncludes().replace("===", "\n"));
        // 参考说明
        tvCarpoolTourParNotes.setText(TextUtils.isEmpty(templateDetail.getNoticeOfPart()) ?
                "" : templateDetail.getNoticeOfPart().replace("===", "\n"));
        // 说明简介
        tvTlIntroductionTitle.setText(templateDetail.getTitle());
        tvTlIntroductionZhubanfang.setText(templateDetail.getSponsor());
        tvTlIntroductionContent.setText(templateDetail.getDescription());
        // ScrollView默认不滚动到顶部
        nestedScrollView.post(new Runnable() {
            @Override
            public void run() {
                nestedScrollView.fullScroll(View.FOCUS_UP);
            }
        });


    }


    private void isShowParNotes(boolean isShow) {
        if (isShow) {
            // The notes section sits at the end of the page, so opening it scrolls to the bottom;
            // posting lets the scroll happen after the section has become visible and been
            // measured.
            nestedScrollView.post(new Runnable() {
                @Override
                public void run() {
                    nestedScrollView.fullScroll(View.FOCUS_DOWN);
                }
            });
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
     * Each call looks the checkbox up again rather than caching it, so these getters can be used
     * before or after the other views are bound.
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

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_carpool_tour_sights:
                // The click toggles based on what is currently shown, then syncs the checkbox;
                // setChecked fires the listener, which applies the same visibility again, so the
                // two stay consistent.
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

            case R.id.btn_carpool_tour_sponsor:
                // 详情取到之前没有车型可选
                if (travelTemplatePriceItemList != null) showCarTypeDialog();
                break;

            default:
                break;
        }
    }

    private void showCarTypeDialog() {
        // The dialog is built once and reused, so its radio texts reflect the price list at first
        // opening and a later open keeps the last selection.
        if (dialogCarType == null) {
            dialogCarType = DialogUtil.createCustomerDialog(mContext, R.layout.dialog_cartype_select);
            RadioGroup rgCarType = (RadioGroup) dialogCarType.findViewById(R.id.rg_car_type);
            final RadioButton rbCarShushi = (RadioButton) dialogCarType.findViewById(R.id.rb_car_shushi);
            final RadioButton rbCarShangwu = (RadioButton) dialogCarType.findViewById(R.id.rb_car_shangwu);
            final RadioButton rbCarHaohua = (RadioButton) dialogCarType.findViewById(R.id.rb_car_haohua);
            Button btnConfirm = (Button) dialogCarType.findViewById(R.id.btn_confirm);
            // Each radio button maps to a price item by index 0, 1 or 2. Buttons without an item are
            // hidden below; if an item is still missing, the exception is printed and the
            // previous selection values stay in place.
            rgCarType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    switch (checkedId) {
                        case R.id.rb_car_shushi:
                            try {
                                TravelTemplatePriceItem priceItem = travelTemplatePriceItemList.get(0);
                                setDialogConfirmData(priceItem);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case R.id.rb_car_shangwu:
                            try {
                                TravelTemplatePriceItem priceItem = travelTemplatePriceItemList.get(1);
                                setDialogConfirmData(priceItem);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case R.id.rb_car_haohua:
                            try {
                                TravelTemplatePriceItem priceItem = travelTemplatePriceItemList.get(2);
                                setDialogConfirmData(priceItem);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        default:
                            break;
                    }
                }
            });
            // Selects the first car type as the default, which runs the listener above and copies
            // price item 0.
            rgCarType.check(R.id.rb_car_shushi);
            int count = travelTemplatePriceItemList.size();
            for (int i = 0; i < count; i++) {
                TravelTemplatePriceItem priceItem = travelTemplatePriceItemList.get(i);
                String strCarPrice = String.format(getString(R.string.carpool_tour_money_no_danwei), priceItem.getPerCost()) + priceItem.getWhatCarName();
                if (i == 0) {
                    rbCarShushi.setText(strCarPrice);
                } else if (i == 1) {
                    rbCarShangwu.setText(strCarPrice);
                } else if (i == 2) {
                    rbCarHaohua.setText(strCarPrice);
                }
            }
            // With one price item only the first button is visible; with two, the third is hidden;
            // three or more show all three.
            rbCarShangwu.setVisibility(count > 1 ? View.VISIBLE : View.GONE);
            rbCarHaohua.setVisibility(count > 2 ? View.VISIBLE : View.GONE);
            btnConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissed before navigating so the dialog is not left open over this screen
                    // when returning.
                    dialogCarType.dismiss();
                    jumpOrderInfo();
                }
            });
        }
        dialogCarType.show();
    }

    private void setDialogConfirmData(TravelTemplatePriceItem priceItem) {
        perCost = priceItem.getPerCost();
        // The seat count is stored as a string because the order object takes the passenger count
        // as text.
        menNum = "" + priceItem.getCnt();
        whatCar = priceItem.getWhatCar();
        whatCarName = priceItem.getWhatCarName();
    }

    private void jumpOrderInfo() {
        Bundle bundle = new Bundle();
        MyCarpoolOrderInfo myCarpoolOrderInfo = new MyCarpoolOrderInfo();
        myCarpoolOrderInfo.setWhatCar(whatCar);
        myCarpoolOrderInfo.setWhatCarName(whatCarName);
        myCarpoolOrderInfo.setPerCost(perCost);
        myCarpoolOrderInfo.setMenNum(menNum);
        // The order screen receives both the full template detail and the chosen car type,
        // per-person cost and count, under these two bundle keys.
        bundle.putSerializable("been", templateDetail);
        bundle.putSerializable("been_my_carpool_info", myCarpoolOrderInfo);
        doActivity(CarpoolOrderConfirmActivity.class, bundle);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // HIDE_SWIPE_REFRESH_LAYOUT_M stops the refresh spinner after 2 seconds, whether or not any
        // data has been reloaded. Only a detail that failed to load is requested again.
        myHandler.sendEmptyMessageDelayed(ConfigCode.HIDE_SWIPE_REFRESH_LAYOUT_M, 2 * 1000);
        if (!isLoadSuccess) {
            // After a successful load a pull only shows and then hides the spinner.
            getData();
        }
    }

    @Override
    public void handleMyMessage(Message msg) {
        super.handleMyMessage(msg);
        switch (msg.what) {
            // 关闭刷新控件
            case ConfigCode.HIDE_SWIPE_REFRESH_LAYOUT_M:
                // Only the delayed hide message posted by onRefresh is handled here; other message
                // types fall through to the default case.
                swipeRefreshLayout.setRefreshing(false);
                break;

            default:
                break;
        }
    }
}
