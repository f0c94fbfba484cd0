/*
 * Exercises the main screen's carpool-trip list and the features around it against the test
 * server: tabs, search, paging, city choice, banners, the side panel, the unread badge, version
 * updates and leaving the app. Trips are created on the backend with launch before the home screen
 * opens, so the tests know their ids. settle then drains OkHttp's queue and idles the main looper,
 * so each assertion sees the answer applied. The list is read through its adapter with rows, and
 * ids drops rows of data type "2", the ad rows that bannerAndAdRowOpenTheirTargets clicks. Tests
 * that change the server's shared data restore it in a finally block.
 */
package com.velbevia.travel;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lzy.okhttputils.OkHttpUtils;
import com.velbevia.travel.adapter.CarpoolRecycleAdapter;
import com.velbevia.travel.core.config.Constants;
import com.velbevia.travel.core.entity.City;
import com.velbevia.travel.core.entity.apibeen.CarpoolTravelListResponse;
import com.velbevia.travel.core.greendao.User;
import com.velbevia.travel.ui.common.H5Activity;
import com.velbevia.travel.ui.common.OpenCityActivity;
import com.velbevia.travel.ui.main.MainNewActivity;
import com.velbevia.travel.ui.main.carpooltour.CarpoolTourFragment;
import com.velbevia.travel.ui.main.carpooltour.CarpoolTourOrderListActivity;
import com.velbevia.travel.ui.main.carpooltour.CarpoolTourPersonalDetailActivity;
import com.velbevia.travel.ui.main.carpooltour.CarpoolTourSelectActivity;
import com.velbevia.travel.ui.main.personalcenter.CouponActivity;
import com.velbevia.travel.ui.main.personalcenter.InvitePrizesActivity;
import com.velbevia.travel.ui.main.personalcenter.SettingActivity;
import com.velbevia.travel.ui.main.sysmessage.SystemMessageActivity;
import com.velbevia.travel.ui.main.wallet.WalletActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.OkHttpClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 首页与拼车游浏览：行程列表、分类、搜索、分页、广告、侧滑菜单、角标、更新、退出。
 */
public class HomeJobsTest extends AppTestBase {

    /** Waits until no request is pending and its answer has reached the main thread. */
    private static void settle() throws Exception {
        // Both running and queued counts are checked, because a call still queued has not started;
        // checking running calls alone could pass too early.
        OkHttpClient c = OkHttpUtils.getInstance().getOkHttpClient();
        waitFor(() -> c.dispatcher().runningCallsCount() + c.dispatcher().queuedCallsCount() == 0);
        // OkHttp answers reach the screens through callbacks posted to the main thread, and
        // Robolectric runs those only when the main looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String launch(String memberId, String templateId) throws Exception {
        // Departure is three days ahead (3 × 86400000 ms). travelTemplateId selects a server
        // template, for example "7" for a 杭州 theme trip and "6" for the one titled 千岛湖两日游.
        JSONObject req = new JSONObject().fluentPut("memberId", memberId).fluentPut("travelTemplateId", templateId)
                .fluentPut("whatCar", "1").fluentPut("departureTime", System.currentTimeMillis() + 3 * 86400000L)
                .fluentPut("startPlace", "武林广场").fluentPut("endPlace", "千岛湖广场");
        // Returns the new trip's id from result.travelId; the tests then look for that id in the
        // list.
        return call("/carpoolTravel/saveCarpoolTravel", "JSON_CLASS", req.toJSONString())
                .getJSONObject("result").getString("travelId");
    }

    private static RecyclerView list(MainNewActivity a) {
        return (RecyclerView) a.findViewById(R.id.rv_carpool_tour);
    }

    private static List<CarpoolTravelListResponse> rows(MainNewActivity a) {
        // Copies every item out of the adapter, ad rows included, so list indexes match
        // RecyclerView positions.
        CarpoolRecycleAdapter adapter = (CarpoolRecycleAdapter) list(a).getAdapter();
        List<CarpoolTravelListResponse> out = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) out.add(adapter.getItem(i));
        return out;
    }

    private static List<String> ids(MainNewActivity a) {
        List<String> out = new ArrayList<>();
        // Rows of data type "2" are ad rows, so only trip ids are kept, in list order.
        for (CarpoolTravelListResponse r : rows(a)) if (!"2".equals(r.getDataType())) out.add(r.getTravelId());
        return out;
    }

    private static String text(CarpoolTravelListResponse r) {
        // Joins every field a search may match, so one contains check covers a hit in any of them.
        // A null field becomes the text "null".
        return r.getTitle() + r.getStartPlace() + r.getEndPlace() + r.getPlayPlace() + r.getArea();
    }

    /** Scrolls row pos of a list into view and clicks the view id in it (or the row). */
    private static void clickRow(RecyclerView rv, int pos, int id) {
        // A RecyclerView has view holders only for laid-out positions. The row is therefore
        // scrolled to, and the list measured and laid out at its current size, before the holder
        // is looked up. Without this, findViewHolderForAdapterPosition returns null for an
        // off-screen row.
        rv.scrollToPosition(pos);
        rv.measure(View.MeasureSpec.makeMeasureSpec(rv.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(rv.getHeight(), View.MeasureSpec.EXACTLY));
        rv.layout(rv.getLeft(), rv.getTop(), rv.getRight(), rv.getBottom());
        View row = rv.findViewHolderForAdapterPosition(pos).itemView;
        // An id of 0 clicks the whole row. performClick is true only if a click listener was set,
        // so a row with no handler fails the test.
        assertTrue((id == 0 ? row : row.findViewById(id)).performClick());
    }

    private static CarpoolTourFragment fragment(MainNewActivity a) {
        // Returns null when no carpool fragment is attached; callers then fail with a
        // NullPointerException.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (f instanceof CarpoolTourFragment) return (CarpoolTourFragment) f;
        return null;
    }

    private static MainNewActivity home() throws Exception {
        MainNewActivity a = start(MainNewActivity.class);
        // Settling here means the first list, banner and badge loads are applied before the test
        // reads the screen.
        settle();
        return a;
    }

    @Test
    public void homeListsNewestTripsFirstAndOpensThem() throws Exception {
        User me = signIn(newPhone());
        String mine = launch(me.getUserId(), "6");
        MainNewActivity a = home();
        List<CarpoolTravelListResponse> rows = rows(a);
        // The trip just launched is the newest, so it must be the first row.
        assertEquals(mine, rows.get(0).getTravelId());
        assertEquals("千岛湖两日游", rows.get(0).getTitle());
        // Clicking the card view at row 0, and the whole row at position 2, must each open the
        // trip detail with that row's travel id as the ID extra.
        clickRow(list(a), 0, R.id.card_view);
        assertEquals(mine, nextStarted(CarpoolTourPersonalDetailActivity.class).getStringExtra("ID"));
        clickRow(list(a), 2, 0);
        assertEquals(rows.get(2).getTravelId(), nextStarted(CarpoolTourPersonalDetailActivity.class).getStringExtra("ID"));
        // The publish button must start the carpool selection screen.
        click(a, R.id.btn_carpool_tour_publish);
        nextStarted(CarpoolTourSelectActivity.class);
    }

    @Test
    public void tabsFilterByTheirFields() throws Exception {
        signIn(newPhone());
        MainNewActivity a = home();
        RecyclerView tabs = (RecyclerView) a.findViewById(R.id.rv_carpool_tour_type);
        clickRow(tabs, 5, 0);
        clickRow(tabs, 1, 0); // picked while the other tab still loads: its own trips come
        // Right after a tab switch the list may still be empty, so this waits for the tab's trips
        // to arrive.
        waitFor(() -> !ids(a).isEmpty());
        // Each pair is a template field and the value that places a template under the tab at
        // position t + 1. For example, tab 1 shows templates whose isSpecial is "1".
        String[][] rules = {{"isSpecial", "1"}, {"tag", "1"}, {"travelType", "1"}, {"travelType", "2"}, {"travelType", "3"}};
        for (int t = 0; t < rules.length; t++) {
            clickRow(tabs, t + 1, 0);
            settle();
            List<String> titles = new ArrayList<>();
            for (CarpoolTravelListResponse r : rows(a)) if (!"2".equals(r.getDataType())) titles.add(r.getTitle());
            boolean any = false;
            for (Object o : server.data().getJSONArray("templates")) {
                JSONObject tpl = (JSONObject) o;
                // A template outside the tab's rule must not have its title among the listed
                // trips. Titles of matching templates may or may not appear.
                boolean in = rules[t][1].equals(tpl.getString(rules[t][0]));
                any |= in;
                assertTrue(rules[t][0] + tpl.getString("title"), in || !titles.contains(tpl.getString("title")));
            }
            // A tab lists something only when at least one template matches its rule, and a rule
            // that matches nothing must leave the tab empty.
            assertEquals(any, !titles.isEmpty());
        }
    }

    @Test
    public void typingAWordFiltersTheList() throws Exception {
        User me = signIn(newPhone());
        String mine = launch(me.getUserId(), "6");
        MainNewActivity a = home();
        ((CheckBox) a.findViewById(R.id.cb_carpool_tour_search)).setChecked(true);
        // With the search box checked, every row left, ads included, must contain the word in one
        // of the fields text joins.
        type(a, R.id.et_main_carpool_search, "千岛湖");
        settle();
        assertTrue(ids(a).contains(mine));
        for (CarpoolTravelListResponse r : rows(a)) assertTrue(text(r).contains("千岛湖"));
        ((CheckBox) a.findViewById(R.id.cb_carpool_tour_search)).setChecked(false);
        settle();
        boolean others = false;
        for (CarpoolTravelListResponse r : rows(a)) others |= !text(r).contains("千岛湖");
        assertTrue(others);
    }

    /** A slow finger drag over a view (no fling). */
    private static void drag(View v, float dy) {
        // The events span three seconds, so the release speed stays low and the list scrolls by
        // the drag alone rather than flinging.
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // dy is applied in two moves, first half and then the full distance, so the view sees a
        // drag in progress before the finger lifts.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, x, y + dy / 2, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, x, y + dy, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 3000, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    private static void assertNewestFirst(List<String> ids) {
        // Travel ids are parsed as longs and must strictly decrease down the list, so a duplicate
        // or out-of-order trip fails; a non-numeric id throws NumberFormatException.
        for (int i = 1; i < ids.size(); i++) assertTrue(ids.toString(), Long.parseLong(ids.get(i - 1)) > Long.parseLong(ids.get(i)));
    }

    @Test
    public void pullBringsNewerTripsInFrontAndScrollingAppendsOlderOnes() throws Exception {
        User me = signIn(newPhone());
        List<String> mine = new ArrayList<>();
        // Each new id goes to the front, so mine ends newest first, the order the list uses.
        for (int i = 0; i < 11; i++) mine.add(0, launch(me.getUserId(), "1"));
        MainNewActivity a = home();
        // The first page holds 10 rows, one of them an ad, since ids yields only the nine newest
        // of the eleven trips.
        assertEquals(10, rows(a).size());
        assertEquals(mine.subList(0, 9), ids(a));
        String newer = launch(me.getUserId(), "2");
        // the pull's spinner animation ends in the swipe layout's listener; Robolectric draws no frames, so call it
        fragment(a).onRefresh();
        settle();
        // After the refresh the newer trip leads, and the nine earlier ones follow unchanged at
        // positions 1 to 9.
        assertEquals(newer, ids(a).get(0));
        assertEquals(mine.subList(0, 9), ids(a).subList(1, 10));
        // Dragging 30000 pixels upward scrolls to the list's end, which loads the next, older
        // page.
        drag(list(a), -30000);
        settle();
        // All eleven of this member's trips now sit right after the newest one, and the list has
        // grown past those 12 trip rows.
        assertEquals(mine, ids(a).subList(1, 12));
        assertTrue(rows(a).size() > 12);
        assertNewestFirst(ids(a));
    }

    @Test
    public void aChosenCityListsAllItsTripsAndNoOthers() throws Exception {
        User me = signIn(newPhone());
        String theme = launch(me.getUserId(), "7"); // 杭州, a theme trip
        MainNewActivity a = home();
        clickRow((RecyclerView) a.findViewById(R.id.rv_carpool_tour_type), 3, 0); // routes only
        settle();
        // The city list the server returns is passed as the extra OpenCityActivity reads, as
        // openCityReturnsTheChosenCity also does.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OpenCityActivity.class)
                .putExtra("city", call("/public/getCity").getJSONObject("result").getString("city"));
        OpenCityActivity city = start(OpenCityActivity.class, intent);
        // Row 1 is 杭州, as openCityReturnsTheChosenCity checks.
        shadowOf((ListView) city.findViewById(R.id.lv_open_city)).performItemClick(1);
        // Robolectric does not deliver the picker's result, so it goes straight to the fragment's
        // onActivityResult with request code 0.
        fragment(a).onActivityResult(0, shadowOf(city).getResultCode(), shadowOf(city).getResultIntent());
        settle();
        // The theme trip shows although the routes-only tab was selected, so picking a city lists
        // all of that city's trips regardless of the tab.
        assertTrue(ids(a).contains(theme));
        // Every trip row, ads excepted, must be in 杭州.
        for (CarpoolTravelListResponse r : rows(a)) if (!"2".equals(r.getDataType())) assertEquals("杭州", r.getArea());
    }

    @Test
    public void aFailedLoadHidesTheSpinnerAndTheLoadingPage() throws Exception {
        signIn(newPhone());
        MainNewActivity a = home();
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) fragment(a).getView();
        // put returns the former value, and the finally block puts it back so later tests see the
        // ads again.
        Object ads = server.data().put("ads", "-"); // the list answers 服务器繁忙
        try {
            clickRow((RecyclerView) a.findViewById(R.id.rv_carpool_tour_type), 1, 0);
            // The loading text shows while the tab's request is pending, and must be hidden once
            // the failed answer is applied.
            assertTrue(swipe.findViewById(R.id.tv_carpool_tour_loading).isShown());
            settle();
            assertFalse(swipe.findViewById(R.id.tv_carpool_tour_loading).isShown());
            // The spinner is turned on by hand, as a pull would do, and the failed refresh must
            // turn it off.
            swipe.setRefreshing(true);
            fragment(a).onRefresh();
            settle();
            assertFalse(swipe.isRefreshing());
        } finally {
            server.data().put("ads", ads);
        }
    }

    @Test
    public void bannerAndAdRowOpenTheirTargets() throws Exception {
        signIn(newPhone());
        MainNewActivity a = home();
        ViewGroup banner = (ViewGroup) a.findViewById(R.id.vp_main_carpool_ad);
        Set<String> opened = new HashSet<>();
        // Each banner page is clicked in turn. The started activity's short class name, ID extra
        // and h5Url extra are joined into one key, so the set can be compared regardless of page
        // order.
        for (int i = 0; i < banner.getChildCount(); i++) {
            assertTrue(banner.getChildAt(i).performClick());
            Intent it = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            opened.add(it.getComponent().getShortClassName() + " " + it.getStringExtra("ID") + " " + it.getStringExtra("h5Url"));
        }
        String h5 = server.url() + "/h5/activity.html";
        // Short class names start with a dot because they are relative to the app's package.
        assertEquals(new HashSet<>(Arrays.asList(".ui.main.carpooltour.CarpoolTourPersonalDetailActivity 1 null",
                ".ui.main.carpooltour.CptThemeLineIntroductionActivity 5 null", ".ui.common.H5Activity  " + h5)), opened);
        List<CarpoolTravelListResponse> rows = rows(a);
        // Every ad row is scrolled to and its image clicked, and the H5 screen must then be
        // started with the activity page.
        for (int i = 0; i < rows.size(); i++) if ("2".equals(rows.get(i).getDataType())) clickRow(list(a), i, R.id.sdv_list_item_carpool_tour_ad);
        assertEquals(h5, nextStarted(H5Activity.class).getStringExtra("h5Url"));
    }

    @Test
    public void drawerShowsTheMemberAndOpensEachEntry() throws Exception {
        User me = signIn(newPhone());
        MainNewActivity a = home();
        // The side panel shows the signed-in member's name and phone number.
        assertEquals(me.getName(), ((TextView) a.findViewById(R.id.tv_personal_center_name)).getText().toString());
        assertEquals(me.getPhone_number(), ((TextView) a.findViewById(R.id.tv_personal_center_phone)).getText().toString());
        int[] entries = {R.id.tv_personal_center_my_order, R.id.tv_personal_center_balance, R.id.tv_personal_center_invite_prizes,
                R.id.tv_personal_center_coupon, R.id.tv_personal_center_setting};
        Class<?>[] screens = {CarpoolTourOrderListActivity.class, WalletActivity.class, InvitePrizesActivity.class,
                CouponActivity.class, SettingActivity.class};
        // entries and screens are parallel arrays: the entry at index i must open the screen at
        // the same index.
        for (int i = 0; i < entries.length; i++) {
            click(a, entries[i]);
            nextStarted(screens[i]);
        }
        click(a, R.id.tv_personal_center_about_us);
        // About us opens the H5 screen with the server's about page and the about-us title.
        Intent about = nextStarted(H5Activity.class);
        assertEquals(server.url() + "/h5/aboutus.html", about.getStringExtra("h5Url"));
        assertEquals(string(R.string.personal_center_about_us), about.getStringExtra("h5Title"));
        click(a, R.id.tv_personal_center_contact_us);
        // The contact dialog's call button must start a dial intent for the contact number, which
        // leaves the call to the user.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_contact_us_call).performClick());
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + string(R.string.phone_num_contact_us), dial.getDataString());
    }

    @Test
    public void badgeCountsUnreadMessagesAndRefreshes() throws Exception {
        User me = signIn(newPhone());
        launch(me.getUserId(), "1");
        MainNewActivity a = home();
        TextView badge = (TextView) a.findViewById(R.id.tv_system_message_new_num);
        // Right after one launched trip the badge shows 1.
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("1", badge.getText().toString());
        launch(me.getUserId(), "2");
        // The refresh broadcast makes the screen reload the count, which the second launch raised
        // to 2.
        LocalBroadcastManager.getInstance(a).sendBroadcast(new Intent("ACTION_REFRESH_SYS_STATUS"));
        settle();
        assertEquals("2", badge.getText().toString());
        click(a, R.id.img_system_message);
        Intent messages = nextStarted(SystemMessageActivity.class);
        // The member's type-2 messages are requested from the backend before the message screen
        // reports back. After RESULT_OK returns, the badge must be hidden.
        call("/message", "JSON_CLASS", new JSONObject().fluentPut("memberId", me.getUserId()).fluentPut("messageType", "2")
                .fluentPut("num", 10).toJSONString());
        shadowOf(a).receiveResult(messages, Activity.RESULT_OK, null);
        settle();
        assertEquals(View.GONE, badge.getVisibility());
    }

    @Test
    public void aNewerVersionIsOfferedAndDownloadedTheSameOneIsNot() throws Exception {
        signIn(newPhone());
        home();
        // While the server's version equals the app's, no update dialog is shown.
        assertNull(ShadowDialog.getLatestDialog());
        JSONObject version = server.data().getJSONObject("appVersion");
        version.put("versionName", "1.0.1");
        Intent install = null;
        Dialog dialog;
        try {
            // a file left where the package goes that is not this app's package is not installed
            File left = new File(Constants.APK_SAVE_CHACH + "/travel-1.0.1");
            left.getParentFile().mkdirs();
            Files.write(left.toPath(), new byte[1024]);
            home();
            dialog = ShadowDialog.getLatestDialog();
            // Confirming must neither start an install nor keep the file, and the button then asks
            // to confirm again.
            assertTrue(dialog.findViewById(R.id.tv_dialog_confirm).performClick());
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
            assertFalse(left.exists());
            assertEquals(string(R.string.dialog_version_confirm_again),
                    ((TextView) dialog.findViewById(R.id.tv_dialog_confirm)).getText().toString());
            // A fresh home shows the dialog with the new version in its title and the server's
            // change notes as its content.
            home();
            dialog = ShadowDialog.getLatestDialog();
            assertEquals(String.format(string(R.string.dialog_title_version), "1.0.1"),
                    ((TextView) dialog.findViewById(R.id.tv_dialog_version_update_title)).getText().toString());
            assertEquals("1. 优化拼车列表加载速度\n2. 修复若干问题",
                    ((TextView) dialog.findViewById(R.id.tv_version_update_content)).getText().toString());
            // Confirming now downloads the package, and settle waits for the request to finish
            // before the install intent is read.
            assertTrue(dialog.findViewById(R.id.tv_dialog_confirm).performClick());
            settle();
            install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // once the app runs that version, it is not offered again
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                    .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = "1.0.1";
            ShadowDialog.reset();
            home();
            assertNull(ShadowDialog.getLatestDialog());
        } finally {
            // Puts the server's version back for later tests; the install checks run after this
            // restore.
            version.put("versionName", "1.0.0");
        }
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The downloaded archive must be a real package of this app, judged by the package name
        // read from the file the install intent points to.
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageArchiveInfo(install.getData().getPath(), 0).packageName);
        // After the download the dialog's progress bar stands at 100.
        assertEquals(100, ((ProgressBar) dialog.findViewById(R.id.pb_dialog_version_progressbar)).getProgress());
    }

    @Test
    public void twoBackPressesLeave() throws Exception {
        signIn(newPhone());
        MainNewActivity a = home();
        a.onBackPressed();
        // The first back press only warns with a toast and keeps the screen open.
        assertEquals(string(R.string.exit_app), ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void openCityReturnsTheChosenCity() throws Exception {
        // The raw city string from /public/getCity is the picker's extra, and it yields three
        // rows.
        String cities = call("/public/getCity").getJSONObject("result").getString("city");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OpenCityActivity.class).putExtra("city", cities);
        OpenCityActivity a = start(OpenCityActivity.class, intent);
        ListView cityList = (ListView) a.findViewById(R.id.lv_open_city);
        assertEquals(3, cityList.getAdapter().getCount());
        shadowOf(cityList).performItemClick(1);
        // Picking row 1 returns result code 100 with a City named 杭州 and finishes the picker.
        assertEquals(100, shadowOf(a).getResultCode());
        assertEquals("杭州", ((City) shadowOf(a).getResultIntent().getSerializableExtra("city")).getName());
        assertTrue(a.isFinishing());
    }
}
