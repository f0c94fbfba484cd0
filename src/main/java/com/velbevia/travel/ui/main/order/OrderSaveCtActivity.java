/*
 * Completes and submits a charter-tour order passed in as the "order_condition_info" extra.
 * onCreate shows the area, start place and sights, sets the departure picker to 08:00 tomorrow and
 * prefills the mobile number from the current user. onClick checks the time and the phone, writes
 * the form values into the same order object and posts it. On success, the reply's order number
 * opens OrderDetailCtActivity.
 */
package com.velbevia.travel.ui.main.order;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.velbevia.library.common.utils.StringUtils;
import com.velbevia.travel.R;
import com.velbevia.travel.core.config.ConfigApi;
import com.velbevia.travel.core.entity.OrderConditionInfoCt;
import com.velbevia.travel.core.entity.SightOrder;
import com.velbevia.travel.ui.base.BaseActivity;
import com.velbevia.travel.ui.widget.WheelViewDateTime;
import com.velbevia.travel.utils.PublicUtil;

import java.util.Calendar;

import okhttp3.Request;

/**
 * 包车游下单：显示城市、出发地、景点，填写出发时间、天数、人数、车型和联系人后保存订单
 */
public class OrderSaveCtActivity extends BaseActivity {
    private OrderConditionInfoCt orderConditionInfo;
    private WheelViewDateTime wvDateTime;
    private EditText etDays, etCnt, etName, etMobile;
    private RadioGroup rgCar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_order_save_ct);
        super.onCreate(savedInstanceState);
        orderConditionInfo = (OrderConditionInfoCt) getIntent().getSerializableExtra("order_condition_info");
        StringBuilder sights = new StringBuilder();
        // Joins the sight names with " - " placed only between names, so the sights A, B, C show
        // as "A - B - C".
        for (SightOrder sightOrder : orderConditionInfo.getTouristRoutes()) {
            sights.append(sights.length() > 0 ? " - " : "").append(sightOrder.getName());
        }
        ((TextView) findViewById(R.id.tv_order_save_area)).setText(orderConditionInfo.getArea() + "  " + orderConditionInfo.getStartPlace());
        ((TextView) findViewById(R.id.tv_order_save_sights)).setText(sights);
        wvDateTime = (WheelViewDateTime) findViewById(R.id.wv_order_save_date_time);
        // Calendar.MONTH counts from zero, so one is added to give the picker a month in the 1 to
        // 12 range.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        wvDateTime.setDateTime(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH), 8, 0);
        etDays = (EditText) findViewById(R.id.et_order_save_days);
        etCnt = (EditText) findViewById(R.id.et_order_save_cnt);
        etName = (EditText) findViewById(R.id.et_order_save_name);
        etMobile = (EditText) findViewById(R.id.et_order_save_mobile);
        // myUser comes from BaseActivity, so the contact field starts with the logged-in user's
        // number.
        etMobile.setText(myUser.getPhone_number());
        rgCar = (RadioGroup) findViewById(R.id.rg_order_save_car);
        findViewById(R.id.btn_order_save).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String strMobile = etMobile.getText().toString().trim();
        // The checks run in order: the start time must not be earlier than now, then the phone
        // must be present and valid.
        if (wvDateTime.getDateTimeLong() < System.currentTimeMillis()) {
            showToast(R.string.error_date_time_start);
        } else if (StringUtils.isEmpty(strMobile)) {
            showToast(R.string.error_empty_phone_number);
        } else if (!PublicUtil.getInstance().isPhoneNumberVaild(strMobile)) {
            showToast(R.string.error_phone_number);
        } else {
            orderConditionInfo.setDepartureTime(wvDateTime.getDateTimeLong());
            // Days and head count use toNumber, so both are at least 1.
            orderConditionInfo.setDays(toNumber(etDays));
            orderConditionInfo.setCnt(toNumber(etCnt));
            // Stores the checked button's position among the group's children as a string, so the
            // second car option gives "1".
            orderConditionInfo.setWhatCar("" + rgCar.indexOfChild(findViewById(rgCar.getCheckedRadioButtonId())));
            orderConditionInfo.setName(etName.getText().toString().trim());
            orderConditionInfo.setMobile(strMobile);
            // The whole order object is passed to postDataServer as the request data.
            postDataServer(ConfigApi.API_SAVE_ORDER_CUSTOMER_TRAVEL, orderConditionInfo, R.string.order_save_saving);
        }
    }

    //空的输入按1算
    private int toNumber(EditText editText) {
        String str = editText.getText().toString().trim();
        // For example, "" gives 1, "0" gives 1 and "3" gives 3; Integer.parseInt throws on text
        // that is not a whole number.
        return TextUtils.isEmpty(str) ? 1 : Math.max(1, Integer.parseInt(str));
    }

    @Override
    public void responseSuccess(String strResult, Request request) {
        super.responseSuccess(strResult, request);
        if (ConfigApi.API_SAVE_ORDER_CUSTOMER_TRAVEL.equals(request.tag())) {
            Bundle bundle = new Bundle();
            bundle.putString("order_number", JSON.parseObject(strResult).getString("orderNum"));
            // The "jump_to_home" flag is passed to OrderDetailCtActivity, and this page finishes
            // so Back does not reopen the filled form.
            bundle.putBoolean("jump_to_home", true);
            doActivity(OrderDetailCtActivity.class, bundle);
            finish();
        }
    }
}
