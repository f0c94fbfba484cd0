/*
 * Drives the charter-car booking screens end to end under Robolectric against the test server,
 * through helpers from AppTestBase. The app never runs a picker screen by itself: pick starts the
 * screen from the intent the caller launched, clicks a row, and feeds the picker's result code and
 * intent back into the caller. Every selection is therefore a start, click, hand-back sequence.
 * Orders made outside the UI go through the backend calls in savedOrder and are read back with
 * backendOrder. Each test can so check both what the screens show and what the server stored.
 */
package com.velbevia.travel;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okhttputils.OkHttpUtils;
import com.velbevia.travel.core.config.ConfigApi;
import com.velbevia.travel.core.entity.TourisOrderDetail;
import com.velbevia.travel.core.greendao.CitySights;
import com.velbevia.travel.ui.common.H5Activity;
import com.velbevia.travel.ui.main.MainActivity;
import com.velbevia.travel.ui.main.MainNewActivity;
import com.velbevia.travel.ui.main.customertravel.OpenCityHotSightsActivity;
import com.velbevia.travel.ui.main.customertravel.SightsSearchActivity;
import com.velbevia.travel.ui.main.customertravel.StartAddrSearchActivity;
import com.velbevia.travel.ui.main.order.OrderDetailCtActivity;
import com.velbevia.travel.ui.main.order.OrderListActivity;
import com.velbevia.travel.ui.main.order.OrderPayActivity;
import com.velbevia.travel.ui.main.order.OrderSaveCtActivity;
import com.velbevia.travel.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import okhttp3.OkHttpClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Charter-car trips: plan on the home screen's second tab or the older home, save, the order detail, the older home's
 * order list, cancel, pay. AMap has no network here: the city, the start place and the sights come from the app's lists.
 */
public class CharterJobsTest extends AppTestBase {

    /** Opens the screen the app just started for a result, taps a row of its list and hands the pick back. */
    private static void pick(Activity from, Class<? extends Activity> screen, int listId, int row) throws Exception {
        // The caller must already have launched the picker for a result. This intent both starts
        // the picker and is the request that receiveResult matches the result against.
        Intent request = nextStarted(screen);
        Activity picker = start(screen, request);
        AdapterView<?> list = (AdapterView<?>) picker.findViewById(listId);
        // The list fills asynchronously, so the click waits until the adapter exists and holds
        // more than row items. Clicking earlier would pick nothing or go out of range.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > row);
        list.performItemClick(null, row, row);
        // Robolectric does not route a finished activity's result back to its caller, so the
        // picker's result code and intent are delivered by hand to the caller's onActivityResult.
        shadowOf(from).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // Runs the main-thread work the result posts, so the caller's views show the pick before
        // the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Adds the city's hot sight at the given row through the planner's last row. */
    private static void addSight(Activity planner, ListView sights, int row) throws Exception {
        // Clicking the list's last position opens the sight search for a result, which pick then
        // answers. The position is computed as getCount() - 1 at click time, so it follows the
        // list as sights are added.
        sights.performItemClick(null, sights.getCount() - 1, 0);
        pick(planner, SightsSearchActivity.class, R.id.gv_sights_hot, row);
    }

    /**
     * Throws ClassCastException if the id is not a TextView, and NullPointerException if the view
     * is not in the activity's layout.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static OrderDetailCtActivity openDetail(Intent intent) throws Exception {
        OrderDetailCtActivity detail = start(OrderDetailCtActivity.class, intent);
        // The order number field stays empty until the detail screen has loaded the order, so a
        // non-empty number marks the load as done.
        waitFor(() -> text(detail, R.id.tv_order_detail_order_number).length() > 0);
        return detail;
    }

    /** A new member's order saved on the backend (Hangzhou, one sight, business car, two days), opened as the save screen opens it. */
    private static OrderDetailCtActivity savedOrder() throws Exception {
        // The member id comes from a freshly signed-in phone, so the new member owns only this
        // order; the list test relies on that when it waits for one row. Departure is two days
        // ahead (2 × 86400000 ms).
        JSONObject order = new JSONObject().fluentPut("member", new JSONObject().fluentPut("id", signIn(newPhone()).getUserId()))
                .fluentPut("area", "杭州").fluentPut("startPlace", "西湖").fluentPut("whatCar", "1").fluentPut("days", 2)
                .fluentPut("touristRoutes", JSONArray.parseArray("[{\"name\":\"灵隐寺\"}]"))
                .fluentPut("departureTime", System.currentTimeMillis() + 2 * 86400000L);
        // The order is sent as a JSON string under the JSON_CLASS parameter, and the new order
        // number is read from result.orderNum of the answer.
        String orderNum = call("/order/saveOrder", "JSON_CLASS", order.toJSONString()).getJSONObject("result").getString("orderNum");
        // jump_to_home true matches the extra that the first test checks on the intent the save
        // button starts, so back from this detail behaves as after a real save.
        return openDetail(new Intent(RuntimeEnvironment.getApplication(), OrderDetailCtActivity.class)
                .putExtra("order_number", orderNum).putExtra("jump_to_home", true));
    }

    private static JSONObject backendOrder(String orderNum) throws Exception {
        // Reads the stored order straight from the backend, independent of what the screens show.
        return call("/order/getOrderDetail", "orderNum", orderNum).getJSONObject("result").getJSONObject("orderDetail");
    }

    @Test
    public void planOnTheSecondTabSaveAndSeeTheOrder() throws Exception {
        signIn(newPhone());
        MainNewActivity home = start(MainNewActivity.class);
        // Tapping the car-tour radio button must turn the pager to page index 1, where the planner
        // lives.
        home.findViewById(R.id.rb_main_car_tour).performClick();
        assertEquals(1, ((ViewPager) home.findViewById(R.id.vp_main_view_pager)).getCurrentItem());
        click(home, R.id.tv_main_customer_travel_city);
        // Row 0 of the open-city list must give 北京; row 5 of the start-place picker must give
        // 798艺术区.
        pick(home, OpenCityHotSightsActivity.class, R.id.lv_open_city, 0);
        assertEquals("北京", text(home, R.id.tv_main_customer_travel_city));
        click(home, R.id.tv_main_customer_travel_start);
        pick(home, StartAddrSearchActivity.class, R.id.gv_sights_hot, 5);
        assertEquals("798艺术区", text(home, R.id.tv_main_customer_travel_start));
        ListView sights = (ListView) home.findViewById(R.id.lv_car_tour_sights);
        // Adds the hot sights at rows 0, 1 and 2 one after another, each through its own search
        // screen.
        for (int i = 0; i < 3; i++) addSight(home, sights, i);
        // Deleting the second child leaves two sights, and the save screen must list their names
        // joined by " - ".
        sights.getChildAt(1).findViewById(R.id.iv_list_item_sights_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, sights.getCount());

        click(home, R.id.btn_car_tour_next);
        // The planner's next button only launches the save screen; the test starts that screen
        // from the launched intent.
        OrderSaveCtActivity save = start(OrderSaveCtActivity.class, nextStarted(OrderSaveCtActivity.class));
        assertEquals("故宫博物院 - 颐和园", text(save, R.id.tv_order_save_sights));
        click(save, R.id.btn_order_save);
        Intent next = nextStarted(OrderDetailCtActivity.class);
        assertTrue(next.getBooleanExtra("jump_to_home", false));
        OrderDetailCtActivity detail = openDetail(next);
        assertEquals("北京-798艺术区", text(detail, R.id.tv_order_detail_start_addr));
        assertEquals("故宫博物院 → 颐和园", text(detail, R.id.tv_order_detail_sights));
        // 5座轿车 for one day (600) and two sights (50 each)
        assertEquals("实付：700.00元", text(detail, R.id.tv_order_detail_cost));
    }

    @Test
    public void aCityPickedWhileTheCityListFailsIsKept() throws Exception {
        signIn(newPhone());
        // Removing the cities entry makes the city-list request fail. The finally block puts it
        // back so later tests get cities again.
        JSONArray cities = server.data().getJSONArray("cities");
        server.data().remove("cities");
        MainNewActivity home;
        try {
            home = start(MainNewActivity.class);
            OkHttpClient c = OkHttpUtils.getInstance().getOkHttpClient();
            // Waits until the OkHttp dispatcher has no running or queued call, so the failed
            // answer has come back while the data is still missing.
            waitFor(() -> c.dispatcher().runningCallsCount() + c.dispatcher().queuedCallsCount() == 0);
        } finally {
            server.data().put("cities", cities);
        }
        click(home, R.id.tv_main_customer_travel_city);
        CitySights city = new CitySights();
        city.setCity("杭州");
        // Hands a CitySights result with code 100 straight back for the intent the city tap
        // started, skipping the picker. The pick must survive the earlier failed load.
        shadowOf(home).receiveResult(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(), 100,
                new Intent().putExtra("city", city));
        assertEquals("杭州", text(home, R.id.tv_main_customer_travel_city));
    }

    @Test
    public void plannerChecksOnTheOlderHome() throws Exception {
        signIn(newPhone());
        MainActivity main = start(MainActivity.class);
        click(main, R.id.tv_main_customer_travel_start);
        // Choosing a start place before a city is refused with a toast.
        assertEquals(string(R.string.error_empty_customer_travel_city), ShadowToast.getTextOfLatestToast());

        click(main, R.id.tv_main_customer_travel_city);
        pick(main, OpenCityHotSightsActivity.class, R.id.lv_open_city, 1);
        ListView sights = (ListView) main.findViewById(R.id.lv_main_travel_attractions);
        // Five sights fill the planner; a sixth click on its add row must show the over-limit
        // toast and start no screen.
        for (int i = 0; i < 5; i++) addSight(main, sights, i);
        sights.performItemClick(null, sights.getCount() - 1, 0);
        assertEquals(string(R.string.customer_travel_sights_over), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // Next without a start place is refused and no screen opens.
        click(main, R.id.tv_main_customer_travel_next);
        assertEquals(string(R.string.customer_travel_start_addr_empty), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void leaveToTheOlderHomeFindTheOrderAndCancelIt() throws Exception {
        OrderDetailCtActivity saved = savedOrder();
        String orderNum = text(saved, R.id.tv_order_detail_order_number);
        // Back from a detail opened with jump_to_home leads to the older home, which the test then
        // starts from the launched intent.
        saved.onBackPressed();
        MainActivity main = start(MainActivity.class, nextStarted(MainActivity.class));
        // Opens the personal-center panel so its my-order entry can be clicked.
        click(main, R.id.img_personal_center_open);
        click(main, R.id.tv_personal_center_my_order);
        OrderListActivity list = start(OrderListActivity.class, nextStarted(OrderListActivity.class));
        ListView rows = (ListView) list.findViewById(R.id.lv_order_list);
        // The new member has only the order savedOrder made, so the list must settle at one row
        // whose order number matches.
        waitFor(() -> rows.getAdapter() != null && rows.getCount() == 1);
        assertEquals(orderNum, ((TourisOrderDetail) rows.getAdapter().getItem(0)).getOrderNum());

        rows.performItemClick(null, 0, 0);
        Intent request = nextStarted(OrderDetailCtActivity.class);
        OrderDetailCtActivity detail = openDetail(request);
        click(detail, R.id.btn_order_detail_cancel);
        // Confirms the cancel in the dialog; performClick returns true only when the button has a
        // click listener.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_cancel).performClick());
        waitForToast(string(R.string.order_detail_cancel_success));
        // The detail's result is handed back to the list by hand, and the list must then mark its
        // first row as cancelled.
        shadowOf(list).receiveResult(request, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(string(R.string.order_list_status_cancel), ((TextView) rows.getChildAt(0).findViewById(R.id.tv_list_item_order_status)).getText());
        JSONObject order = backendOrder(orderNum);
        // On the backend a cancelled order has status "-1" and a cancel time above zero.
        assertEquals("-1", order.getString("status"));
        assertTrue(order.getLongValue("cancelTime") > 0);
        // only an unpaid order not yet started can be cancelled, and only once
        assertEquals(1, call("/order/cancelOrder", "orderNum", orderNum).getIntValue("status"));
    }

    @Test
    public void leavingAnOrderThatDidNotLoadHandsBackNoStatus() throws Exception {
        signIn(newPhone());
        // "none" names no order, so the detail never loads before the back press.
        OrderDetailCtActivity detail = start(OrderDetailCtActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderDetailCtActivity.class).putExtra("order_number", "none"));
        detail.onBackPressed();
        assertTrue(detail.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(detail).getResultCode());
    }

    @Test
    public void payingIsRefusedAndTheOrderStaysUnpaid() throws Exception {
        OrderDetailCtActivity detail = savedOrder();
        // The question icon beside pay opens the charging rules page in the H5 screen.
        click(detail, R.id.img_order_detail_pay_question);
        assertEquals(ConfigApi.API_H5_RATERULES, nextStarted(H5Activity.class).getStringExtra("h5Url"));
        // the charging rules name the prices that the order below is priced with
        String rules = fetch(ConfigApi.API_H5_RATERULES);
        assertTrue(rules, rules.contains("商务型（7 座）：900 元/天") && rules.contains("景点数 × 50 元"));
        click(detail, R.id.btn_order_detail_pay);
        OrderPayActivity pay = start(OrderPayActivity.class, nextStarted(OrderPayActivity.class));
        // 商务型 for two days (900 each) and one sight (50)
        waitFor(() -> "¥1850.00".equals(text(pay, R.id.tv_order_pay_need_pay)));
        click(pay, R.id.btn_order_pay);
        // The pay screen leads to WXPayEntryActivity, whose pay button here ends in the pay-failed
        // toast.
        WXPayEntryActivity wx = start(WXPayEntryActivity.class, nextStarted(WXPayEntryActivity.class));
        click(wx, R.id.btn_pay);
        waitForToast(string(R.string.pay_weixin_failed));
        // After the failed payment the backend still has isPay "0".
        assertEquals("0", backendOrder(text(detail, R.id.tv_order_detail_order_number)).getString("isPay"));
    }
}
