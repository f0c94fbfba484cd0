/*
 * Confirms and submits a carpool tour order built from the template and order info passed in the
 * launching intent. initData reads those extras, fills the price and headcount views, seeds the
 * shared CarpoolTravelRequest and requests the pick-up and drop-off places, which responseSuccess
 * later stores in two lists. The user picks a departure time in a wheel dialog and places in a
 * list dialog; each dialog is built once and reused, and the choices are kept in startTime,
 * startPlace and endPlace. On confirm, verify checks the displayed fields, confirmOrder copies the
 * choices into the request and posts it as JSON, and the success response opens the trip detail
 * screen and closes this one.
 */
package com.velbevia.travel.ui.main.carpooltour;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.velbevia.library.common.utils.TimeUtils;
import com.velbevia.travel.R;
import com.velbevia.travel.adapter.CommonAdapter;
import com.velbevia.travel.adapter.ViewHolder;
import com.velbevia.travel.application.MyApplication;
import com.velbevia.travel.core.entity.MyCarpoolOrderInfo;
import com.velbevia.travel.core.entity.PlaceItem;
import com.velbevia.travel.core.entity.TravelTemplateDetail;
import com.velbevia.travel.core.entity.apibeen.CarpoolTravelRequest;
import com.velbevia.travel.ui.base.BaseActivity;
import com.velbevia.travel.ui.widget.WheelViewDateTime;
import com.velbevia.travel.ui.widget.wheelView.OnWheelRefreshListener;
import com.velbevia.travel.utils.DialogUtil;
import com.velbevia.travel.utils.PublicUtil;
import com.velbevia.travel.core.config.ConfigApi;
import com.lzy.okhttputils.model.HttpParams;

import java.util.Calendar;
import java.util.List;

import okhttp3.Request;

/**
 * 拼主题游脚印订单确认界面
 *
 */
public class CarpoolOrderConfirmActivity extends BaseActivity {
    /**
     * Read from the "been" extra in initData; its travel type picks the title and its area is the
     * city sent when requesting places.
     */
    private TravelTemplateDetail templateDetail;

    /**
     * 脚印类型，2为主题游，默认为主题游
     */
    private int themeLineType = 2;


    /**
     * 出发时间需提前的时长
     */
    private long beforeTime = 36000000L;   //提前10小时
    /**
     * 默认出发时间
     */
    private long startTime = System.currentTimeMillis() + beforeTime + 600000L;
    /**
     * Read from the "been_my_carpool_info" extra; supplies the per-person cost, headcount and car
     * fields copied into travelRequest.
     */
    private MyCarpoolOrderInfo myCarpoolOrderInfo;
    private Bundle bundle;

    /**
     * 所选出发时间距当前时间的最小间隔
     */
    private long aheadTime = beforeTime - 600000L;

    private ListView lvAddress;

    /**
     * 起终地地址选择
     */
    private Dialog dialogAddress;

    private TextView tvDialogAddrTitle;

    /**
     * Which list the shared address dialog is serving; the item listener, created once, reads this
     * at tap time, so it must be set before the dialog is shown.
     */
    private int myAddressType;
    private int TYPE_ADDRESS_START = 0;
    private int TYPE_ADDRESS_END = 1;

    /**
     * 每人金额
     */
    private double perCost = 50;
    /**
     * 拼车人数
     */
    private String menNum = "7";

    /**
     * Set only by tapping a row in the address dialog, together with the matching text view;
     * confirmOrder relies on that, since verify checks only the text.
     */
    private PlaceItem startPlace;
    private PlaceItem endPlace;

    private TextView tvCarpoolOrderConfirmPerCost;
    private TextView tvCarpoolOrderConfirmMen;
    private LinearLayout llCarpoolOrderConfirmStartTime;
    private TextView tvCarpoolOrderConfirmStartTime;
    private LinearLayout llCarpoolOrderConfirmStartAddress;
    private TextView tvCarpoolOrderConfirmStartAddress;
    private LinearLayout llCarpoolOrderConfirmEndAddress;
    private TextView tvCarpoolOrderConfirmEndAddress;
    private LinearLayout llCarpoolTourSponsorNotes;
    private TextView tvCarpoolTourParNotes;
    private ScrollView scrollView;

    /**
     * Filled by responseSuccess from the place request and null until that answer arrives.
     */
    private List<PlaceItem> placeStartList = null;
    private List<PlaceItem> placeEndList = null;

    /**
     * One adapter serves both lists; selectAddress and responseSuccess swap its data according to
     * myAddressType.
     */
    private CommonAdapter addressAdapter = null;

    /**
     * 拼车请求，发起用
     */
    private CarpoolTravelRequest travelRequest = new CarpoolTravelRequest();


    /**
     * 日期选择框
     */
    private Dialog dialogDateTime;
    /**
     * Created with the date dialog on its first opening and reused afterwards.
     */
    private WheelViewDateTime viewDateTime;
    private TextView tvDtTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before anything else so that initViewListen can find its views.
        setContentView(R.layout.activity_carpool_order_confirm);
        super.onCreate(savedInstanceState);
        initViewListen();
        initData();
    }

    private void initViewListen() {
        scrollView = (ScrollView) findViewById(R.id.scroll_view);

        tvCarpoolOrderConfirmPerCost = (TextView) findViewById(R.id.tv_carpool_order_confirm_per_cost);
        tvCarpoolOrderConfirmMen = (TextView) findViewById(R.id.tv_carpool_order_confirm_men);
        llCarpoolOrderConfirmStartTime = (LinearLayout) findViewById(R.id.ll_carpool_order_confirm_start_time);
        tvCarpoolOrderConfirmStartTime = (TextView) findViewById(R.id.tv_carpool_order_confirm_start_time);
        llCarpoolOrderConfirmStartAddress = (LinearLayout) findViewById(R.id.ll_carpool_order_confirm_start_address);
        tvCarpoolOrderConfirmStartAddress = (TextView) findViewById(R.id.tv_carpool_order_confirm_start_address);
        llCarpoolOrderConfirmEndAddress = (LinearLayout) findViewById(R.id.ll_carpool_order_confirm_end_address);
        tvCarpoolOrderConfirmEndAddress = (TextView) findViewById(R.id.tv_carpool_order_confirm_end_address);
        llCarpoolTourSponsorNotes = (LinearLayout) findViewById(R.id.ll_carpool_tour_sponsor_notes);
        tvCarpoolTourParNotes = (TextView) findViewById(R.id.tv_carpool_tour_par_notes);


        // All these clicks go to this activity's onClick, which dispatches on the view id.
        findViewById(R.id.btn_confirm).setOnClickListener(this);
        llCarpoolTourSponsorNotes.setOnClickListener(this);
        llCarpoolOrderConfirmStartTime.setOnClickListener(this);
        llCarpoolOrderConfirmEndAddress.setOnClickListener(this);
        llCarpoolOrderConfirmStartAddress.setOnClickListener(this);

        setIvActionbarRight();

        // Ticking the checkbox shows or hides the notes; the notes row click keeps the box in
        // step.
        getCbCarpoolTourSponsorNotes().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isShowSponsorNotes(isChecked);
            }
        });

        // Each address row shows the place name above its detailed address.
        addressAdapter = new CommonAdapter<PlaceItem>(mContext, R.layout.item_address) {
            @Override
            public void convert(ViewHolder holder, PlaceItem placeItem) {
                holder.setText(R.id.tv_item_address_name, placeItem.getName());
                holder.setText(R.id.tv_item_address_detail, placeItem.getAddress());
            }
        };
    }

    private void initData() {
        bundle = getIntent().getExtras();
        // Without extras nothing is filled in and no place request is sent.
        if (bundle != null) {
            myCarpoolOrderInfo = (MyCarpoolOrderInfo) bundle.getSerializable("been_my_carpool_info");
            templateDetail = (TravelTemplateDetail) bundle.getSerializable("been");
            // parseInt throws if the travel type is not numeric; 2 selects the theme tour title,
            // any other value the route tour title.
            themeLineType = Integer.parseInt(templateDetail.getTravelType());
            if (themeLineType == 2) {
                setTitle(R.string.carpool_tour_theme_sponsor);
            } else {
                setTitle(R.string.carpool_tour_line_sponsor);
            }
            perCost = myCarpoolOrderInfo.getPerCost();
            menNum = myCarpoolOrderInfo.getMenNum();

            // 拼主题游/拍拍路线游时的注意事项
            tvCarpoolTourParNotes.setText(TextUtils.isEmpty(templateDetail.getNoticeOfPart()) ? "" : templateDetail.getNoticeOfPart().replace("===", "\n"));
            String strPerCost = String.format(getString(R.string.carpool_tour_money_per), perCost);
            // The styled span runs from 0 to length - 3, so the last three characters of the
            // formatted price keep the default size and colour.
            tvCarpoolOrderConfirmPerCost.setText(PublicUtil.getInstance().getSb(strPerCost,
                    0, strPerCost.length() - 3, 20, getResources().getColor(R.color.colorRed)));
            tvCarpoolOrderConfirmMen.setText(String.format(getString(R.string.free_single_sponsor), menNum));

            // menNum is a string and must parse as an integer here, or initData throws.
            travelRequest.setCnt(Integer.parseInt(menNum));
            travelRequest.setPerCost(perCost);
            travelRequest.setMemberId(MyApplication.getCurrentUser().getUserId());
            travelRequest.setTravelTemplateId(templateDetail.getTravelTemplateId());
            travelRequest.setWhatCar(myCarpoolOrderInfo.getWhatCar());
            travelRequest.setWhatCarName(myCarpoolOrderInfo.getWhatCarName());
            // Places are fetched up front so the address dialog usually has data when first
            // opened.
            getAddressData();
        }
    }


    private CheckBox getCbCarpoolTourSponsorNotes() {
        return (CheckBox) findViewById(R.id.cb_carpool_tour_sponsor_notes);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                if (verify()) {
                    confirmOrder();
                }
                break;

            case R.id.ll_carpool_order_confirm_start_time:
                selectDateTime();
                break;

            case R.id.ll_carpool_order_confirm_start_address:
                selectAddress(TYPE_ADDRESS_START, getString(R.string.start_address_no_car));
                break;

            case R.id.ll_carpool_order_confirm_end_address:
                selectAddress(TYPE_ADDRESS_END, getString(R.string.end_address));
                break;
            case R.id.ll_carpool_tour_sponsor_notes:
                // Toggles against the current visibility, then syncs the checkbox; setChecked
                // fires the checkbox listener only if its state changes, and that call reapplies
                // the same visibility.
                isShowSponsorNotes(!tvCarpoolTourParNotes.isShown());
                getCbCarpoolTourSponsorNotes().setChecked(tvCarpoolTourParNotes.isShown());
                break;
        }
    }

    private void confirmOrder() {
        // verify has already required a non-empty start time text, which is only written when the
        // date dialog accepts a time, so startTime holds that choice; startPlace and endPlace are
        // set alongside their texts.
        travelRequest.setDepartureTime(startTime);
        travelRequest.setStartPlace(startPlace.getName());
        travelRequest.setStartPlaceDesc(startPlace.getAddress());
        travelRequest.setStartJd(startPlace.getJd());
        travelRequest.setStartWd(startPlace.getWd());

        travelRequest.setEndPlace(endPlace.getName());
        travelRequest.setEndPlaceDesc(endPlace.getAddress());
        travelRequest.setEndJd(endPlace.getJd());
        travelRequest.setEndWd(endPlace.getWd());

        HttpParams httpParams = new HttpParams();
        // The whole request goes as one JSON string under a single key; the reply is recognised in
        // responseSuccess by the API constant.
        httpParams.put(ConfigApi.JSON_REQUEST_KEY, JSON.toJSONString(travelRequest));
        postDataServer(ConfigApi.API_POST_CARPOOL_FAQI, httpParams, R.string.loading_data_carpool_faqi);
    }

    /**
     * 下单确认之前的表单验证
     */
    private boolean verify() {
        // Checks run in order and only the first missing field is reported; the result is true
        // only when time, start and end texts are all non-blank.
        boolean flag = false;
        if (TextUtils.isEmpty(tvCarpoolOrderConfirmStartTime.getText().toString().trim())) {
            showToast(R.string.empty_start_time);
        } else if (TextUtils.isEmpty(tvCarpoolOrderConfirmStartAddress.getText().toString().trim())) {
            showToast(R.string.empty_start_address);
        } else if (TextUtils.isEmpty(tvCarpoolOrderConfirmEndAddress.getText().toString().trim())) {
            showToast(R.string.empty_end_address);
        } else {
            flag = true;
        }
        return flag;
    }

    /**
     * 是否在下面显示发起人注意事项
     */
    private void isShowSponsorNotes(boolean isShow) {
        if (isShow) {
            // Posting the scroll defers it until after the visibility change and layout, so the
            // scroll reaches the bottom including the newly shown notes.
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                }
            });
            tvCarpoolTourParNotes.setVisibility(View.VISIBLE);
        } else {
            tvCarpoolTourParNotes.setVisibility(View.GONE);
        }
    }

    private void selectDateTime() {
        // Dialog, views and listeners are set up once; later calls only reset the wheels and title
        // and show it.
        if (dialogDateTime == null) {
            dialogDateTime = DialogUtil.createCustomerDialog(mContext, R.layout.dialog_date_time);
            Button btnConfirm = (Button) dialogDateTime.findViewById(R.id.btn_dialog_date_time_confirm);
            Button btnCancel = (Button) dialogDateTime.findViewById(R.id.btn_dialog_date_time_cancel);
            tvDtTitle = (TextView) dialogDateTime.findViewById(R.id.tv_dialog_date_time_title);
            viewDateTime = (WheelViewDateTime) dialogDateTime.findViewById(R.id.wv_date_time);

            OnWheelRefreshListener onWheelRefreshListener = new OnWheelRefreshListener() {
                @Override
                public void OnWheelRefresh(String dateTime) {
                    // Keeps the title in step with the wheels as they move.
                    tvDtTitle.setText(getString(R.string.start_time) + " " + dateTime);
                }
            };
            viewDateTime.setOnWheelRefreshListener(onWheelRefreshListener);

            /**
             * 确认所选出发时间
             */
            btnConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Calendar.getInstance().clear();

                    // Example: at 08:00 a pick of 17:40 is 9h40m ahead, under aheadTime of 9h50m,
                    // and is rejected; 18:00 is accepted and closes the dialog.
                    if (viewDateTime.getDateTimeLong() - System.currentTimeMillis() < aheadTime) {
                        showToast(R.string.error_date_time_start); // 所选时间距当前时间不足aheadTime
                    } else {
                        // Only an accepted time updates startTime and the text that verify checks.
                        startTime = viewDateTime.getDateTimeLong();
                        tvCarpoolOrderConfirmStartTime.setText(TimeUtils.getFormatTimeFromTimestamp(viewDateTime.getDateTimeLong(),
                                "yyyy-MM-dd HH:mm"));
                        dialogDateTime.dismiss();
                    }
                }
            });
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogDateTime.dismiss();
                }
            });
        }
        // Each opening positions the wheels at the current startTime, the default one or the last
        // accepted choice.
        Calendar calendar = Calendar.getInstance();

        calendar.setTimeInMillis(startTime);

        tvDtTitle.setText(getString(R.string.start_time) + " "
                        + TimeUtils.getFormatTimeFromTimestamp(startTime, "yyyy-MM-dd HH:mm") + " "
                        + TimeUtils.getDayOfWeek(startTime)
        );
        // Calendar.MONTH is zero-based, so 1 is added to give the wheel a calendar month such as 3
        // for March.
        viewDateTime.setDateTime(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE));
        dialogDateTime.show();
    }

    /**
     * 选择上车地点、下车地点
     */
    private void selectAddress(int addressType, String title) {
        // Stored before any other step so that both the list reset below and later item taps use
        // the right list.
        myAddressType = addressType;
        if (dialogAddress == null) {
            dialogAddress = DialogUtil.createCustomerDialog(mContext, R.layout.dialog_address_select);
            tvDialogAddrTitle = (TextView) dialogAddress.findViewById(R.id.tv_dialog_address_select_title);
            lvAddress = (ListView) dialogAddress.findViewById(R.id.lv_dialog_address_select);
            lvAddress.setAdapter(addressAdapter);
            Button btnCancel = (Button) dialogAddress.findViewById(R.id.cancel);

            lvAddress.setAdapter(addressAdapter);
            lvAddress.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position,
                                        long id) {
                    // position indexes the same list the adapter was last given for this address
                    // type.
                    if (myAddressType == TYPE_ADDRESS_START) {
                        startPlace = placeStartList.get(position);
                        tvCarpoolOrderConfirmStartAddress.setText(startPlace.getName());
                    } else {
                        endPlace = placeEndList.get(position);
                        tvCarpoolOrderConfirmEndAddress.setText(endPlace.getName());
                    }
                    dialogAddress.dismiss();
                }
            });
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogAddress.dismiss();
                }
            });
        }

        tvDialogAddrTitle.setText(title);

        // The adapter is switched on every opening because one dialog serves both start and end
        // places.
        if (myAddressType == TYPE_ADDRESS_START) addressAdapter.resetData(placeStartList);
        else addressAdapter.resetData(placeEndList);
        dialogAddress.show();

        // If start places have not arrived yet the request is sent again; responseSuccess
        // refreshes the open dialog when they come.
        if (placeStartList == null || placeStartList.isEmpty()) {
            getAddressData();
        }
    }

    /**
     * 获取地址数据
     */
    public void getAddressData() {
        HttpParams httpParams = new HttpParams();
        // The template's area is sent as the city whose places are requested.
        httpParams.put("city", templateDetail.getArea());
        Log.v("request", templateDetail.getArea());
        postDataServer(ConfigApi.API_POST_START_END_PLACE, httpParams);
    }

    @Override
    public void responseSuccess(String strResult, Request request) {
        super.responseSuccess(strResult, request);
        // Replies are told apart by comparing the request tag with the API constants used when
        // posting.
        if (ConfigApi.API_POST_START_END_PLACE.equals(request.tag())) {
            // Both lists come from one reply: "getOnPlaceItem" for start places and
            // "getOffPlaceItem" for end places.
            placeStartList = JSON.parseArray(JSON.parseObject(strResult).getString("getOnPlaceItem"), PlaceItem.class);
            placeEndList = JSON.parseArray(JSON.parseObject(strResult).getString("getOffPlaceItem"), PlaceItem.class);
            // If the dialog is open, it is refreshed with the list matching the address type it is
            // showing.
            if (dialogAddress != null && dialogAddress.isShowing()) //已打开的选择框显示取到的地点
                addressAdapter.resetData(myAddressType == TYPE_ADDRESS_START ? placeStartList : placeEndList);

        } else if (ConfigApi.API_POST_CARPOOL_FAQI.equals(request.tag())) {
            // The new trip id from the reply is passed to the detail screen, with flags to return
            // home and show the spread dialog.
            String travelId = JSON.parseObject(strResult).getString("travelId");

            Bundle bundle = new Bundle();
            bundle.putString("ID", travelId);
            bundle.putBoolean("jump_to_home", true);
            bundle.putBoolean("show_spread_dialog_after_sponsor", true);
            doActivity(CarpoolTourPersonalDetailActivity.class, bundle);
            // Finishing removes this confirm screen, so going back from the detail screen does not
            // return here.
            finish();
        }
    }

    @Override
    public void onClickRight() {
        super.onClickRight();
        // The action bar's right button offers the contact number from resources.
        contactUs(getString(R.string.phone_num_contact_us));
    }
}
