/*
 * Drives the carpool launch flow end to end under Robolectric against the shared backend data held
 * by AppTestBase. The flow covers the template picker, filtered by city, day count and route or
 * theme tag, then the template introduction and its car type dialog. It ends at the confirm screen
 * with its time and place checks. Some tests add cloned templates to server.data() or strip tags
 * from it, and restore the data in finally blocks. The helpers build on each other: confirmScreen
 * goes through introduction, pickTime and pickPlace drive dialogs opened from the confirm screen,
 * and titles reads the picker's adapter so waitFor can poll until an asynchronous load settles.
 */
package com.velbevia.travel;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.velbevia.library.common.utils.TimeUtils;
import com.velbevia.travel.adapter.CtSelectRecycleAdapter;
import com.velbevia.travel.core.entity.MyCarpoolOrderInfo;
import com.velbevia.travel.core.greendao.User;
import com.velbevia.travel.ui.main.MainNewActivity;
import com.velbevia.travel.ui.main.carpooltour.CarpoolOrderConfirmActivity;
import com.velbevia.travel.ui.main.carpooltour.CarpoolTourPersonalDetailActivity;
import com.velbevia.travel.ui.main.carpooltour.CarpoolTourSelectActivity;
import com.velbevia.travel.ui.main.carpooltour.CptThemeLineIntroductionActivity;
import com.velbevia.travel.ui.common.ImageGalleryActivity;
import com.velbevia.travel.ui.widget.recycleview.AutoLoadMoreRecyclerViewNew;
import com.velbevia.travel.ui.widget.wheelView.WheelView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Launch a carpool trip from a template (select, introduction, car type, time and places, confirm).
 */
public class LaunchTripJobsTest extends AppTestBase {

    @Test
    public void publishListsTheTemplatesOfTheChosenCityTypeAndTag() throws Exception {
        signIn(newPhone());
        MainNewActivity home = start(MainNewActivity.class);
        click(home, R.id.btn_carpool_tour_publish);
        CarpoolTourSelectActivity select = start(CarpoolTourSelectActivity.class, nextStarted(CarpoolTourSelectActivity.class));
        // Templates arrive asynchronously, so waitFor polls titles until the list equals the two
        // one-day route templates of the first city.
        waitFor(() -> titles(select).equals(Arrays.asList("故宫景山一日游", "八达岭长城一日游"))); // 北京, 路线, 一日游
        pick(select.findViewById(R.id.lv_carpool_tour_select_day), 1);
        // The one-day request goes out after the two-day one, so the wait below expects the
        // one-day list to win even if the two-day answer arrives later.
        pick(select.findViewById(R.id.lv_carpool_tour_select_day), 0); // back while 二日游 still loads
        waitFor(() -> titles(select).equals(Arrays.asList("故宫景山一日游", "八达岭长城一日游")));
        pick(select.findViewById(R.id.lv_carpool_tour_select_day), 1);
        waitFor(() -> titles(select).equals(Arrays.asList("古北水镇两日游")));
        // The city list is opened by its checkbox first; picking index 2 switches city, and the
        // expected single title shows the list is filtered by the new city.
        click(select, R.id.cb_ct_select_city);
        pick(select.findViewById(R.id.lv_carpool_tour_select_city), 2);
        waitFor(() -> titles(select).equals(Arrays.asList("都江堰青城山一日游")));
        // The theme radio button replaces the route tags with theme tags and the templates are
        // loaded again for the first theme tag.
        select.findViewById(R.id.rb_carpool_tour_select_theme).performClick();
        waitFor(() -> titles(select).equals(Arrays.asList("大熊猫基地亲子游")));
        RecyclerView rv = select.findViewById(R.id.rv_carpool_tour_select_travel);
        // performClick returns true only when a click listener ran, so this also checks that the
        // template row is clickable.
        assertTrue(rv.getChildAt(0).performClick());
        // The tapped template's id reaches the introduction screen as the ID string extra.
        assertEquals("9", nextStarted(CptThemeLineIntroductionActivity.class).getStringExtra("ID"));
    }

    @Test
    public void templatesLoadMoreAtTheEndAndNewerOnesOnPull() throws Exception {
        // Adds twelve clones with ids 9001 to 9012; template() puts each under tag cd-3 with three
        // days, so all land in the same list.
        JSONArray templates = server.data().getJSONArray("templates");
        for (int i = 0; i < 12; i++) templates.add(template(9001 + i));
        signIn(newPhone());
        CarpoolTourSelectActivity select = start(CarpoolTourSelectActivity.class);
        waitFor(() -> titles(select).size() == 2);
        pick(select.findViewById(R.id.lv_carpool_tour_select_city), 2);
        waitFor(() -> titles(select).size() == 1);
        pick(select.findViewById(R.id.lv_carpool_tour_select_day), 1);
        // Only ten of the twelve are expected at first, with the highest id, 9012, on top: a first
        // page of ten in descending id order.
        waitFor(() -> titles(select).size() == 10 && titles(select).get(0).equals("成都三日游9012"));
        AutoLoadMoreRecyclerViewNew rv = select.findViewById(R.id.rv_carpool_tour_select_travel);
        // Scrolling to the last row of the page and letting two seconds of fake main looper time
        // pass lets the list's load-more run.
        rv.smoothScrollToPosition(9);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The second page adds the remaining two, so the list ends with the lowest id, 9001.
        waitFor(() -> titles(select).size() == 12 && titles(select).get(11).equals("成都三日游9001"));
        templates.add(template(9013));
        // onRefresh is called directly as a pull would; the newly added 9013 must appear on top
        // while the twelve older rows stay, giving thirteen.
        rv.onRefresh();
        waitFor(() -> titles(select).size() == 13 && titles(select).get(0).equals("成都三日游9013"));
    }

    @Test
    public void aCityWithoutThemeOrRouteTagsShowsNoneOfAnotherCitys() throws Exception {
        JSONArray cities = server.data().getJSONArray("cities");
        // Removes the theme tags of city 0 and the route tags of city 1, keeping the removed
        // values so the finally block can put them back.
        Object themes = cities.getJSONObject(0).remove("themeTags"), lines = cities.getJSONObject(1).remove("lineTags");
        try {
            signIn(newPhone());
            CarpoolTourSelectActivity select = start(CarpoolTourSelectActivity.class);
            waitFor(() -> titles(select).size() == 2); // 北京, which has route tags only
            pick(select.findViewById(R.id.lv_carpool_tour_select_city), 1); // 杭州, which has theme tags only
            // With the route type still selected, a city without route tags must show an empty tag
            // list rather than the previous city's tags.
            assertEquals(0, ((ListView) select.findViewById(R.id.lv_carpool_tour_select_day)).getCount());
        } finally {
            cities.getJSONObject(0).put("themeTags", themes);
            cities.getJSONObject(1).put("lineTags", lines);
        }
    }

    @Test
    public void aTemplateWithOneCarTypeShowsOnlyItsPrice() throws Exception {
        JSONArray templates = server.data().getJSONArray("templates");
        // A clone whose prices object holds car type 1 only, at 88, with travelType 2 and tag
        // cd-ms so it is listed under the theme type.
        JSONObject one = template(9101).fluentPut("travelType", "2").fluentPut("tagCode", "cd-ms").fluentPut("prices", new JSONObject().fluentPut("1", 88));
        templates.add(one);
        try {
            signIn(newPhone());
            CarpoolTourSelectActivity select = start(CarpoolTourSelectActivity.class);
            waitFor(() -> titles(select).size() == 2);
            pick(select.findViewById(R.id.lv_carpool_tour_select_city), 2);
            waitFor(() -> titles(select).size() == 1);
            select.findViewById(R.id.rb_carpool_tour_select_theme).performClick();
            RecyclerView rv = select.findViewById(R.id.rv_carpool_tour_select_travel);
            // The panda template is checked first with its third price visible, so the later GONE
            // checks cannot pass just because the price views start hidden.
            waitFor(() -> titles(select).equals(Arrays.asList("大熊猫基地亲子游")) && rv.getChildCount() == 1
                    && rv.getChildAt(0).findViewById(R.id.tv_item_ct_select_price_cart_three).getVisibility() == View.VISIBLE);
            // Row 1 of the theme tags selects cd-ms, where the one-price clone is the only
            // template.
            pick(select.findViewById(R.id.lv_carpool_tour_select_day), 1); // 美食: one car type only
            // With one entry in prices, both the second and the third price labels must be hidden.
            waitFor(() -> titles(select).equals(Arrays.asList("成都三日游9101")) && rv.getChildCount() == 1
                    && rv.getChildAt(0).findViewById(R.id.tv_item_ct_select_price_cart_two).getVisibility() == View.GONE
                    && rv.getChildAt(0).findViewById(R.id.tv_item_ct_select_price_cart_three).getVisibility() == View.GONE);
        } finally {
            templates.remove(one);
        }
    }

    @Test
    public void sponsoringWaitsForTheIntroductionWhichAPullLoadsAgain() throws Exception {
        signIn(newPhone());
        // Template 9201 is not in the data yet, so the first load fails with the server's message.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CptThemeLineIntroductionActivity.class).putExtra("ID", "9201");
        CptThemeLineIntroductionActivity intro = start(CptThemeLineIntroductionActivity.class, intent);
        waitForToast("行程模板不存在"); // not there yet
        // Sponsoring is tried while no template is loaded; the car dialog is only checked after
        // the reload below.
        click(intro, R.id.btn_carpool_tour_sponsor);
        JSONArray templates = server.data().getJSONArray("templates");
        JSONObject later = template(9201);
        templates.add(later);
        try {
            // onRefresh stands for the user's pull and requests the template again, now that 9201
            // exists.
            intro.onRefresh();
            waitFor(() -> text(intro, R.id.tv_tl_introduction_title).equals("成都三日游9201"));
        } finally {
            // The clone can be removed once the title shows, because the screen already holds the
            // loaded template.
            templates.remove(later);
        }
        click(intro, R.id.btn_carpool_tour_sponsor);
        // isShown needs the view and all its ancestors visible, so this confirms the car type
        // dialog is really on screen.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.rb_car_shushi).isShown());
    }

    @Test
    public void introductionShowsTheTemplateAndItsCarTypeGoesToConfirm() throws Exception {
        signIn(newPhone());
        CptThemeLineIntroductionActivity intro = introduction("1");
        assertEquals(string(R.string.title_car_tour_line), text(intro, R.id.tv_my_actionBar_title));
        assertEquals("往返用车\n司机服务费\n不含门票与餐饮", text(intro, R.id.tv_carpool_tour_cost_content));
        // The count comes from the adapter, so it includes stops whose rows have not been laid
        // out.
        assertEquals(4, ((ListView) intro.findViewById(R.id.lv_carpool_tour_sights)).getAdapter().getCount()); // 起点、两景点、终点
        // Clicking the first carousel page opens the gallery, which receives the photos as a JSON
        // string extra.
        assertTrue(((ViewGroup) intro.findViewById(R.id.view_page_ad)).getChildAt(0).performClick());
        assertTrue(nextStarted(ImageGalleryActivity.class).getStringExtra("json").contains("长城远眺"));
        click(intro, R.id.btn_carpool_tour_sponsor);
        Dialog cars = ShadowDialog.getLatestDialog();
        cars.findViewById(R.id.rb_car_shangwu).performClick();
        cars.findViewById(R.id.btn_confirm).performClick();
        // The chosen car reaches the confirm screen inside a serialized MyCarpoolOrderInfo under
        // the been_my_carpool_info extra.
        MyCarpoolOrderInfo car = (MyCarpoolOrderInfo) nextStarted(CarpoolOrderConfirmActivity.class).getSerializableExtra("been_my_carpool_info");
        // The business car is type 2 at 129.0 per person with seven seats, the same figures the
        // trip helper of TripDetailJobsTest lists for whatCar 2.
        assertEquals("2 商务型 129.0 7", car.getWhatCar() + " " + car.getWhatCarName() + " " + car.getPerCost() + " " + car.getMenNum());
    }

    @Test
    public void confirmLaunchesTheTripAndOpensItsDetailWithTheInvite() throws Exception {
        User me = signIn(newPhone());
        CarpoolOrderConfirmActivity confirm = confirmScreen("1", R.id.rb_car_shangwu);
        // Two days ahead is well past the ten-hour minimum that the next test checks.
        long when = System.currentTimeMillis() + 2 * 24 * 3600 * 1000L;
        pickTime(confirm, when);
        // The confirm screen shows the chosen time to the minute only.
        assertEquals(TimeUtils.getFormatTimeFromTimestamp(when, "yyyy-MM-dd HH:mm"), text(confirm, R.id.tv_carpool_order_confirm_start_time));
        // Start place from row 1 and end place from row 0 of the address dialog; their names
        // appear in the expected trip record below.
        pickPlace(confirm, R.id.ll_carpool_order_confirm_start_address, 1);
        pickPlace(confirm, R.id.ll_carpool_order_confirm_end_address, 0);
        click(confirm, R.id.btn_confirm);
        // Launching goes straight to the new trip's detail, flagged so that back leads home.
        Intent opened = nextStarted(CarpoolTourPersonalDetailActivity.class);
        assertTrue(opened.getBooleanExtra("jump_to_home", false));
        start(CarpoolTourPersonalDetailActivity.class, opened);
        // After a launch the detail opens the invite dialog by itself; the friends grid inside it
        // is the sign that this happened.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.gv_spread_friends_dialog) != null);
        String id = opened.getStringExtra("ID");
        JSONObject trip = call("/carpoolTravel/getTravelDetail", "travelId", id, "memberId", me.getUserId()).getJSONObject("result");
        // All fields are compared as one string, and both times are divided by 60000 to compare
        // whole minutes, since the wheels set no seconds; for example 125999 ms and 120000 ms both
        // give 2. The single enlist item is the launcher.
        assertEquals("129.0 7 2 " + when / 60000 + " 北京西站北广场 八达岭长城停车场 1 1", trip.getDoubleValue("perCost") + " " + trip.get("cnt") + " "
                + trip.get("whatCar") + " " + trip.getLongValue("departureTime") / 60000 + " " + trip.get("startPlace") + " " + trip.get("endPlace") + " "
                + trip.get("isLaunchOrPartin") + " " + trip.getJSONArray("enlistItems").size());
        // The new trip must be listed both in the public trip list and in the member's own trips;
        // both requests send the same JSON_CLASS body with num 10 and the member id.
        String listed = "\"travelId\":\"" + id + "\"", mine = "{num:10,memberId:" + me.getUserId() + "}";
        assertTrue(call("/carpoolTravel/carpoolTravelList", "JSON_CLASS", mine).toString().contains(listed));
        assertTrue(call("/person/getMyTravel", "JSON_CLASS", mine).toString().contains(listed));
    }

    @Test
    public void confirmAsksForATimeTenHoursAheadAndBothPlaces() throws Exception {
        signIn(newPhone());
        CarpoolOrderConfirmActivity confirm = confirmScreen("4", R.id.rb_car_shushi);
        assertEquals(string(R.string.carpool_tour_theme_sponsor), text(confirm, R.id.tv_my_actionBar_title));
        // With nothing chosen, the missing start time is reported first.
        click(confirm, R.id.btn_confirm);
        assertEquals(string(R.string.empty_start_time), ShadowToast.getTextOfLatestToast());
        // Nine hours ahead is below the minimum; the error toast comes from the wheel dialog's
        // confirm, and the dialog stays open for another try.
        pickTime(confirm, System.currentTimeMillis() + 9 * 3600 * 1000L);
        assertEquals(string(R.string.error_date_time_start), ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Eleven hours passes the check, so the next missing field, the start address, is reported
        // on confirm.
        pickTime(confirm, System.currentTimeMillis() + 11 * 3600 * 1000L);
        click(confirm, R.id.btn_confirm);
        assertEquals(string(R.string.empty_start_address), ShadowToast.getTextOfLatestToast());
        pickPlace(confirm, R.id.ll_carpool_order_confirm_start_address, 0);
        click(confirm, R.id.btn_confirm);
        assertEquals(string(R.string.empty_end_address), ShadowToast.getTextOfLatestToast());
        // The action bar's right icon opens contact-us, whose call button starts a dial intent for
        // the contact number from resources.
        click(confirm, R.id.iv_actionbar_right);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_contact_us_call).performClick();
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL + " tel:" + string(R.string.phone_num_contact_us), dial.getAction() + " " + dial.getData());
    }

    /**
     * Opens the introduction for a template id and returns once the title text is non-empty, taken
     * as the sign that the template has loaded.
     */
    private static CptThemeLineIntroductionActivity introduction(String templateId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CptThemeLineIntroductionActivity.class).putExtra("ID", templateId);
        CptThemeLineIntroductionActivity intro = start(CptThemeLineIntroductionActivity.class, intent);
        waitFor(() -> !text(intro, R.id.tv_tl_introduction_title).isEmpty());
        return intro;
    }

    /**
     * Walks from the introduction through the sponsor button, the car radio button with the given
     * id and the dialog's confirm, then starts the confirm screen with the intent the app sent.
     */
    private static CarpoolOrderConfirmActivity confirmScreen(String templateId, int car) throws Exception {
        CptThemeLineIntroductionActivity intro = introduction(templateId);
        click(intro, R.id.btn_carpool_tour_sponsor);
        ShadowDialog.getLatestDialog().findViewById(car).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        return start(CarpoolOrderConfirmActivity.class, nextStarted(CarpoolOrderConfirmActivity.class));
    }

    /** Turns the wheels of the departure time dialog to the given time and confirms. */
    private static void pickTime(CarpoolOrderConfirmActivity confirm, long time) {
        click(confirm, R.id.ll_carpool_order_confirm_start_time);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // now gives the origin of the year wheel, whose item index is the offset from the current
        // year.
        Calendar c = Calendar.getInstance(), now = Calendar.getInstance();
        c.setTimeInMillis(time);
        int[] wheels = {R.id.wheel_year, R.id.wheel_month, R.id.wheel_day, R.id.wheel_hour, R.id.wheel_minute};
        // Wheel positions rather than values: year as an offset from now, month already zero-based
        // in Calendar, day shifted to zero-based, hour and minute as they are. For example, 5
        // March of next year at 14:07 gives {1, 2, 4, 14, 7}.
        int[] items = {c.get(Calendar.YEAR) - now.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH) - 1,
                c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE)};
        for (int i = 0; i < wheels.length; i++) ((WheelView) dialog.findViewById(wheels[i])).setCurrentItem(items[i]);
        dialog.findViewById(R.id.btn_dialog_date_time_confirm).performClick();
    }

    /** Picks a place; a dialog opened before the places came is empty, so it is closed and opened again. */
    private static void pickPlace(CarpoolOrderConfirmActivity confirm, int field, int position) throws Exception {
        // Each poll opens the address dialog; if its list still has no row at position, the dialog
        // is dismissed so the next poll opens a fresh one built from places that may have arrived
        // since.
        waitFor(() -> {
            click(confirm, field);
            if (places().getAdapter().getCount() > position) return true;
            ShadowDialog.getLatestDialog().dismiss();
            return false;
        });
        // places() reads the latest dialog, which is the one the successful poll left open.
        pick(places(), position);
    }

    /**
     * Reads the address list of the most recently shown dialog, so callers must open that dialog
     * first.
     */
    private static ListView places() {
        return ShadowDialog.getLatestDialog().findViewById(R.id.lv_dialog_address_select);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Clones the template at index 7 of the shared list and overrides id, tag, day count and
     * title, so every clone sits under tag cd-3 as a three-day trip and carries its id in its
     * title. The clone only shows once a test adds it to the list.
     */
    private static JSONObject template(int id) {
        JSONObject t = (JSONObject) server.data().getJSONArray("templates").getJSONObject(7).clone();
        return t.fluentPut("travelTemplateId", "" + id).fluentPut("tagCode", "cd-3").fluentPut("days", 3).fluentPut("title", "成都三日游" + id);
    }

    /**
     * Titles are read from the adapter rather than from laid-out rows, so items without a row view
     * still count.
     */
    private static List<String> titles(CarpoolTourSelectActivity select) {
        RecyclerView rv = select.findViewById(R.id.rv_carpool_tour_select_travel);
        CtSelectRecycleAdapter adapter = (CtSelectRecycleAdapter) rv.getAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) titles.add(adapter.getItem(i).getTitle());
        return titles;
    }

    private static void pick(ListView list, int position) {
        // Builds a row view from the adapter and fires the item click as a tap would, passing the
        // position also as the row id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }
}
