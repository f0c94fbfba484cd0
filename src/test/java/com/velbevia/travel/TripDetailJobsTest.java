/*
 * Exercises the carpool trip detail screen and what it leads to: the people and stops of a trip,
 * the photo gallery, calls, signing up with wallet balance or a WeChat payment, and inviting
 * nearby members or phone contacts by SMS. Trips, members and sign-ups are made directly on the
 * test backend. open then starts the detail and waits until OkHttp has no running or queued calls
 * and the main looper is idle, so the assertions see a fully loaded screen. layout gives views a
 * fixed 1000 by 600 size so that rows and pages exist before they are clicked; clickItem builds on
 * it, and signUp uses clickItem to pick a seat count. Contacts takes the place of the contacts
 * provider, so the phone book screen reads a fixed list.
 */
package com.velbevia.travel;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okhttputils.OkHttpUtils;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.velbevia.travel.adapter.RecycleUserSpreadAdapter;
import com.velbevia.travel.core.config.ConfigApi;
import com.velbevia.travel.core.entity.EnlistItem;
import com.velbevia.travel.core.entity.OrderPayInfo;
import com.velbevia.travel.core.entity.apibeen.CarpoolTravelDetailResponse;
import com.velbevia.travel.core.greendao.User;
import com.velbevia.travel.ui.Test.WeixinShareTest;
import com.velbevia.travel.ui.common.ImageGalleryActivity;
import com.velbevia.travel.ui.main.MainNewActivity;
import com.velbevia.travel.ui.main.carpooltour.CarpoolTourListActivity;
import com.velbevia.travel.ui.main.carpooltour.CarpoolTourPersonalDetailActivity;
import com.velbevia.travel.ui.main.carpooltour.CarpoolTourSignCostActivity;
import com.velbevia.travel.ui.main.carpooltour.SpreadPhoneBookActivity;
import com.velbevia.travel.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A carpool trip's detail (view, photos, calls), signing up and paying, inviting nearby members and contacts.
 */
public class TripDetailJobsTest extends AppTestBase {
    /**
     * Title of template 1, which every trip here uses; invitations are checked by finding it in
     * the invited member's messages.
     */
    private static final String TITLE = "八达岭长城一日游";

    /** A member made on the backend only, as another phone would: id, name, mobile. */
    private static JSONObject member() throws Exception {
        String phone = newPhone();
        // The code type is the app's own registration constant, so the server treats this as a
        // registration.
        call("/auth/getMobileCode", "mobile", phone, "codeType", ConfigApi.VERIFY_CODE_REGISTER);
        // The returned member object carries the id, name and mobile that tests compare with what
        // the screens show.
        return call("/member/register", "mobile", phone, "verifyCode", server.lastSmsCode(phone), "password", "secret1")
                .getJSONObject("result").getJSONObject("member");
    }

    /** A trip on template 1 (TITLE); whatCar 1: 4 seats at 150, 2: 7 at 129, 3: 4 at 375; the sponsor takes one seat. */
    private static String trip(String sponsorId, String whatCar) throws Exception {
        // The JSON_CLASS body carries sponsor, template, car type and a departure three days
        // ahead.
        return call("/carpoolTravel/saveCarpoolTravel", "JSON_CLASS", new JSONObject().fluentPut("memberId", sponsorId)
                .fluentPut("travelTemplateId", "1").fluentPut("whatCar", whatCar)
                .fluentPut("departureTime", System.currentTimeMillis() + 3 * 24 * 3600 * 1000L).toJSONString())
                .getJSONObject("result").getString("travelId");
    }

    private static JSONObject enlist(String memberId, String travelId, int cnt) throws Exception {
        // Returns the whole response, so callers can read both status and the server's msg.
        return call("/carpoolTravel/enlist", "JSON_CLASS", new JSONObject().fluentPut("memberId", memberId)
                .fluentPut("travelId", travelId).fluentPut("cnt", cnt).toJSONString());
    }

    private static JSONObject detail(String memberId, String travelId) throws Exception {
        // The detail as the given member sees it; tests read needPeople from it.
        return call("/carpoolTravel/getTravelDetail", "memberId", memberId, "travelId", travelId).getJSONObject("result");
    }

    private static double wallet(String memberId) throws Exception {
        // The balance is a double, so callers compare it with a 0.001 tolerance.
        return call("/person/getWallet", "memberId", memberId).getJSONObject("result").getJSONObject("wallet").getDoubleValue("amout");
    }

    private static String messages(JSONObject member) throws Exception {
        // Returns the message list as raw JSON text, so a contains check on the trip title is
        // enough.
        return call("/message", "JSON_CLASS", new JSONObject().fluentPut("memberId", member.getString("id")).fluentPut("messageType", "1")
                .toJSONString()).getJSONObject("result").getString("messageList");
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    private static Intent detailIntent(String travelId) {
        return new Intent(RuntimeEnvironment.getApplication(), CarpoolTourPersonalDetailActivity.class).putExtra("ID", travelId);
    }

    /** Opens the detail and waits until every request has answered and its answer has run. */
    private static CarpoolTourPersonalDetailActivity open(Intent intent) throws Exception {
        CarpoolTourPersonalDetailActivity a = start(CarpoolTourPersonalDetailActivity.class, intent);
        // Answers arrive on OkHttp threads and are then posted to the main looper, so the detail
        // counts as loaded only when both call counts are zero and the looper is idle at the same
        // time.
        okhttp3.Dispatcher d = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        waitFor(() -> d.runningCallsCount() + d.queuedCallsCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
        return a;
    }

    private static void layout(View v) {
        // An exact measure and layout create the child views of lists and pagers for the
        // getChildAt and view holder lookups that follow.
        v.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1000, 600);
    }

    private static void clickItem(RecyclerView rv, int position) {
        // Scrolls first so the row gets a view during layout; findViewHolderForAdapterPosition
        // returns null for a row without one.
        rv.scrollToPosition(position);
        layout(rv);
        assertTrue(rv.findViewHolderForAdapterPosition(position).itemView.performClick());
    }

    private static void signUp(CarpoolTourPersonalDetailActivity a, int seats) {
        click(a, R.id.btn_carpool_tour_sign);
        Dialog d = ShadowDialog.getLatestDialog();
        // Seat counts start at 1 in the dialog's list, so position seats - 1 picks them; for two
        // seats that is position 1.
        clickItem(d.findViewById(R.id.rv_dialog_sign_num), seats - 1);
        assertTrue(d.findViewById(R.id.btn_confirm).performClick());
    }

    private static Dialog spreadDialog(CarpoolTourPersonalDetailActivity a) {
        // The spread dialog is the latest one after the spread button is clicked.
        click(a, R.id.btn_carpool_tour_spread);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void viewTripWithItsPeople() throws Exception {
        JSONObject sponsor = member(), other = member();
        // A business car trip at 129 a seat; the other member takes two seats, so with the sponsor
        // three people are in.
        String travelId = trip(sponsor.getString("id"), "2");
        enlist(other.getString("id"), travelId, 2);
        // Signed in as a third member who has not joined.
        signIn(newPhone());
        CarpoolTourPersonalDetailActivity a = open(detailIntent(travelId));
        assertEquals(TITLE, text(a.findViewById(R.id.tv_carpool_tour_pd_title)));
        assertEquals("¥129.00", text(a.findViewById(R.id.tv_carpool_tour_per_capita)));
        assertEquals(string(R.string.carpool_order_detail_status_preparing), text(a.findViewById(R.id.tv_carpool_tour_status)));
        assertEquals(string(R.string.carpool_tour_par_status_not_in), text(a.findViewById(R.id.tv_carpool_tour_par_status)));
        assertEquals("往返用车\n司机服务费\n不含门票与餐饮", text(a.findViewById(R.id.tv_carpool_tour_cost_content)));
        // 3 is the sponsor's one seat plus the other member's two.
        assertEquals(String.format(string(R.string.carpool_tour_par_in_num), 3), text(a.findViewById(R.id.tv_ct_personal_detail_par_num)));
        AdapterView<?> people = a.findViewById(R.id.gv_ct_personal_detail_par_in);
        // The sponsor is listed first, then the later sign-up.
        assertEquals(sponsor.getString("name"), ((EnlistItem) people.getItemAtPosition(0)).getMemberName());
        assertEquals(other.getString("name"), ((EnlistItem) people.getItemAtPosition(1)).getMemberName());
        View row = people.getAdapter().getView(1, null, people); // 2 seats: the count shows
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_ct_personal_detail_sign_num).getVisibility());
        // Binding the same row again for a one-seat member must hide the count, so the adapter has
        // to reset it when a row is reused.
        people.getAdapter().getView(0, row, people); // the row reused for the sponsor's 1 seat
        assertTrue(row.findViewById(R.id.tv_ct_personal_detail_sign_num).getVisibility() != View.VISIBLE);
        // The adapter count covers the start, the two sights and the end, the same as on the
        // introduction screen.
        assertEquals(4, ((ListView) a.findViewById(R.id.lv_carpool_tour_sights)).getCount()); // start, 2 sights, end
        // A member who has not joined sees the sign-up and invite bar.
        assertTrue(a.findViewById(R.id.ll_ct_sign_spread_tourist).isShown());
    }

    @Test
    public void fullTripPassedAsBeenShowsAsIs() throws Exception {
        String travelId = trip(member().getString("id"), "1");
        // The comfort car has four seats: the sponsor's one plus three more fills it.
        enlist(member().getString("id"), travelId, 3);
        User me = signIn(newPhone());
        // The detail is fetched as me and turned into the entity that the app passes between
        // screens.
        CarpoolTravelDetailResponse been = JSON.parseObject(detail(me.getUserId(), travelId).toJSONString(), CarpoolTravelDetailResponse.class);
        // Only the been extra is given, with no ID, so the screen has to show the trip from the
        // object it received.
        CarpoolTourPersonalDetailActivity a = open(new Intent(RuntimeEnvironment.getApplication(), CarpoolTourPersonalDetailActivity.class).putExtra("been", been));
        // A full trip shows the success status, the own spread button shown and the sign-up bar
        // hidden.
        assertEquals(string(R.string.carpool_order_detail_status_success), text(a.findViewById(R.id.tv_carpool_tour_status)));
        assertTrue(a.findViewById(R.id.btn_carpool_tour_spread_my).isShown());
        assertFalse(a.findViewById(R.id.ll_ct_sign_spread_tourist).isShown());
    }

    @Test
    public void photosOpenAndPage() throws Exception {
        signIn(newPhone());
        CarpoolTourPersonalDetailActivity a = open(detailIntent(trip(member().getString("id"), "2")));
        ViewPager ads = a.findViewById(R.id.view_page_ad);
        layout(ads);
        for (int i = 0; i < ads.getChildCount(); i++) {
            // A ViewPager can also hold the neighbouring pages as children; the page on screen is
            // the one whose left edge equals the pager's scroll position.
            if (ads.getChildAt(i).getLeft() == ads.getScrollX()) assertTrue(ads.getChildAt(i).performClick()); // the page shown
        }
        Intent intent = nextStarted(ImageGalleryActivity.class);
        int p = intent.getIntExtra("position", -1);
        assertEquals(0, p); // the carousel opens on the first photo
        ImageGalleryActivity g = start(ImageGalleryActivity.class, intent);
        String[] names = {"长城远眺", "北八楼"};
        // The position label is one-based: p = 0 gives "1/2" with the first photo's name.
        assertEquals((p + 1) + "/2 " + names[p], text(g.findViewById(R.id.tv_image_position)) + " " + text(g.findViewById(R.id.tv_image_description)));
        ((ViewPager) g.findViewById(R.id.vp_image_gallery)).setCurrentItem(1 - p);
        // After paging to the other photo both labels change; 2 - p is its one-based number, 2
        // when p is 0.
        assertEquals((2 - p) + "/2 " + names[1 - p], text(g.findViewById(R.id.tv_image_position)) + " " + text(g.findViewById(R.id.tv_image_description)));
        a.setAdData(null); // a reload without photos, then the next layout pass
        ads.requestLayout();
        // No assertion follows; the layout pass just has to run on the emptied photo data without
        // throwing.
        layout(ads);
    }

    @Test
    public void callsNeedSigningUpFirst() throws Exception {
        JSONObject sponsor = member();
        signIn(newPhone());
        CarpoolTourPersonalDetailActivity a = open(detailIntent(trip(sponsor.getString("id"), "2")));
        // A member who has not joined gets the disabled-call dialog: its call icon still takes the
        // click, but no activity is started.
        click(a, R.id.img_carpool_tour_call);
        Dialog call = ShadowDialog.getLatestDialog();
        assertEquals(string(R.string.ct_pd_call_enable_title), text(call.findViewById(R.id.tv_ct_pd_call_title)));
        assertTrue(call.findViewById(R.id.iv_call).performClick());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // the non-participant's dialog offers signing up in its place
        click(a, R.id.img_carpool_tour_call);
        // The button is read from the dialog reference kept above; for a non-participant it is
        // labelled sign up.
        Button signUp = call.findViewById(R.id.btn_dialog_call_cancel);
        assertEquals(string(R.string.carpool_tour_sign_up), text(signUp));
        assertTrue(signUp.performClick());
        // Confirms the sign-up dialog with its default seat count.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick());
        waitForToast(string(R.string.carpool_tour_sign_up_success));
        waitFor(() -> a.findViewById(R.id.btn_carpool_tour_spread_my).isShown());
        // Once joined, tapping the sponsor in the people grid opens the call again; the kept
        // dialog reference now dials the sponsor's mobile.
        assertTrue(((AdapterView<?>) a.findViewById(R.id.gv_ct_personal_detail_par_in)).performItemClick(null, 0, 0));
        assertTrue(call.findViewById(R.id.iv_call).performClick());
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + sponsor.getString("mobile"), dial.getDataString());
    }

    @Test
    public void signUpTwoSeatsWithEnoughBalance() throws Exception {
        String travelId = trip(member().getString("id"), "2");
        User me = signIn(newPhone());
        double balance = wallet(me.getUserId());
        CarpoolTourPersonalDetailActivity a = open(detailIntent(travelId));
        signUp(a, 2);
        waitForToast(string(R.string.carpool_tour_sign_up_success));
        // The business car has seven seats; the sponsor's one and my two leave 4.
        assertEquals(4, detail(me.getUserId(), travelId).getIntValue("needPeople"));
        // Two seats at 129 are taken from the wallet, 258 in all.
        assertEquals(balance - 2 * 129, wallet(me.getUserId()), 0.001);
        waitFor(() -> a.findViewById(R.id.btn_carpool_tour_spread_my).isShown());
        assertEquals(string(R.string.carpool_tour_par_status_in), text(a.findViewById(R.id.tv_carpool_tour_par_status)));
        // The reload after signing up must not list the stops a second time.
        assertEquals(4, ((ListView) a.findViewById(R.id.lv_carpool_tour_sights)).getCount()); // the stops once
        // after the reload the sign-up countdown still falls by one a second
        long left = seconds(text(a.findViewById(R.id.tv_carpool_tour_countdown)));
        // Ten seconds of fake main looper time must lower the countdown by exactly ten, so a
        // single timer ticks after the reload.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(left - 10, seconds(text(a.findViewById(R.id.tv_carpool_tour_countdown))));
    }

    @Test
    public void aPullLoadsADetailThatFailedToLoad() throws Exception {
        String sponsor = member().getString("id");
        // The next trip the sponsor saves is asserted to get this id, so the detail first fails to
        // load and then finds the trip.
        String next = "" + (Long.parseLong(trip(sponsor, "2")) + 1);
        signIn(newPhone());
        CarpoolTourPersonalDetailActivity a = open(detailIntent(next)); // not there yet: 行程不存在
        assertEquals(next, trip(sponsor, "2"));
        // The pull requests the same id again, which now exists.
        a.onRefresh();
        waitFor(() -> TITLE.equals(text(a.findViewById(R.id.tv_carpool_tour_pd_title))));
    }

    /** Reads the countdown as the screen shows it, "1天 02:03:04" or "02:03:04". */
    private static long seconds(String countdown) {
        // Splitting on "天 " leaves the clock in the last part and, when days are shown, the day
        // count in the first. For example, "1天 02:03:04" gives 86400 + 7200 + 180 + 4 = 93784.
        String[] day = countdown.split("天 "), t = day[day.length - 1].split(":");
        return (day.length > 1 ? Long.parseLong(day[0]) * 86400 : 0) + Long.parseLong(t[0]) * 3600 + Long.parseLong(t[1]) * 60 + Long.parseLong(t[2]);
    }

    @Test
    public void signUpWithTooLittleBalanceGoesToPayAndNothingIsPaid() throws Exception {
        // Car type 3 costs 375 a seat, so two seats come to 750, more than the new member's
        // balance as this test expects.
        String travelId = trip(member().getString("id"), "3");
        User me = signIn(newPhone());
        double balance = wallet(me.getUserId());
        signUp(open(detailIntent(travelId)), 2);
        // Without enough balance the sign-up goes to the cost screen with an OrderPayInfo in the
        // been extra.
        Intent cost = nextStarted(CarpoolTourSignCostActivity.class);
        CarpoolTourSignCostActivity c = start(CarpoolTourSignCostActivity.class, cost);
        // This screen prints the per-person price with one decimal, unlike the detail screen.
        assertEquals("¥375.0/人x2人", text(c.findViewById(R.id.tv_carpool_sign_percost_men)));
        assertEquals(String.format("¥%.2f", balance), text(c.findViewById(R.id.tv_carpool_sign_wallet_balance)));
        // The amount to pay is the total less the wallet balance.
        assertEquals(String.format("¥%.2f", 750 - balance), text(c.findViewById(R.id.tv_carpool_sign_pay)));
        click(c, R.id.btn_carpool_tour_sign_cost_confirm);
        // Pressing pay on the WeChat pay screen ends in the payment-failed toast under test.
        click(start(WXPayEntryActivity.class, nextStarted(WXPayEntryActivity.class)), R.id.btn_pay);
        waitForToast(string(R.string.pay_weixin_failed));
        String orderNum = ((OrderPayInfo) cost.getSerializableExtra("been")).getOrderNum();
        // After the failed payment the order stays unpaid, the wallet is untouched and the seats
        // are still free: four seats minus the sponsor's leaves 3.
        assertEquals("0", call("/order/getPayInfo", "orderNum", orderNum).getJSONObject("result").getString("isPay"));
        assertEquals(balance, wallet(me.getUserId()), 0.001);
        assertEquals(3, detail(me.getUserId(), travelId).getIntValue("needPeople"));
    }

    @Test
    public void paidAnswerReturnsToTheTrip() throws Exception {
        signIn(newPhone());
        OrderPayInfo info = new OrderPayInfo();
        info.setOrderType(1);
        // The record id is what the screen reopens as the trip id after a successful answer.
        info.setRecordId("42");
        WXPayEntryActivity p = start(WXPayEntryActivity.class, new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class).putExtra("been", info));
        PayResp paid = new PayResp();
        // errCode 0 is the WeChat SDK's success code; onResp is called directly, as the SDK would
        // call it.
        paid.errCode = 0;
        p.onResp(paid);
        // A paid answer opens the trip detail for the record id and closes the pay screen.
        assertEquals("42", nextStarted(CarpoolTourPersonalDetailActivity.class).getStringExtra("ID"));
        assertTrue(p.isFinishing());
    }

    @Test
    public void secondSignUpAndFullTripGiveTheServersMessage() throws Exception {
        String other = member().getString("id"), travelId = trip(member().getString("id"), "1");
        signIn(newPhone());
        CarpoolTourPersonalDetailActivity a = open(detailIntent(travelId));
        // Three seats for the other member fill the four-seat comfort car together with the
        // sponsor.
        assertEquals(0, enlist(other, travelId, 3).getIntValue("status"));
        // A second enlist by the same member is refused, and the server's msg says so.
        assertEquals("您已报名该行程", enlist(other, travelId, 1).getString("msg"));
        // My sign-up from the screen opened before the trip filled brings up the server's
        // full-trip message as a toast.
        signUp(a, 1);
        waitForToast("该行程已满员");
    }

    @Test
    public void inviteTwoNearbyMembers() throws Exception {
        JSONObject x = member(), y = member();
        signIn(newPhone());
        Dialog d = spreadDialog(open(detailIntent(trip(member().getString("id"), "2"))));
        RecyclerView rv = d.findViewById(R.id.gv_spread_friends_dialog);
        RecycleUserSpreadAdapter near = (RecycleUserSpreadAdapter) rv.getAdapter();
        // Selects only x and y, matched by member id, among the members the server lists as
        // nearby.
        for (int i = 0; i < near.getItemCount(); i++)
            if (near.getItem(i).getMemberId().equals(x.getString("id")) || near.getItem(i).getMemberId().equals(y.getString("id"))) clickItem(rv, i);
        // The button with the cancel id carries the spread label and sends the invitations.
        Button send = d.findViewById(R.id.btn_dialog_spread_cancel);
        assertEquals(string(R.string.carpool_tour_spread), text(send));
        assertTrue(send.performClick());
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_ct_spread_success_in_name) != null);
        // The success dialog joins the invited names with a full-width comma, in list order.
        assertEquals(String.format(string(R.string.carpool_tour_spread_success_name), x.getString("name") + "，" + y.getString("name")),
                text(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ct_spread_success_in_name)));
        // Each invited member finds the trip title among their messages.
        assertTrue(messages(x).contains(TITLE) && messages(y).contains(TITLE));
    }

    @Test
    public void sharingToWeChatSaysItCannot() throws Exception {
        signIn(newPhone());
        Dialog d = spreadDialog(open(detailIntent(trip(member().getString("id"), "2"))));
        ((RadioButton) d.findViewById(R.id.rb_share_weixin_circle)).setChecked(true);
        // Checking the WeChat moments option is enough to start sharing; under test it ends in the
        // failure toast.
        waitForToast(string(R.string.share_to_weixin_failed));
    }

    /** The phone's contacts (name, number) in place of the device's provider; filters by display_name like ?. */
    public static class Contacts extends ContentProvider {
        /**
         * Rows of name and number, set by the test before the provider is registered.
         */
        static String[][] rows;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The columns are display_name, the phone number and a contact id numbered from 1 by
            // row index.
            MatrixCursor c = new MatrixCursor(new String[]{"display_name", ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.CONTACT_ID});
            for (int i = 0; i < rows.length; i++)
                if (args == null || rows[i][0].contains(args[0].replace("%", ""))) c.addRow(new Object[]{rows[i][0], rows[i][1], i + 1});
            return c;
        }

        @Override
        public boolean onCreate() {
            // Returning true reports the provider as loaded.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            // No MIME type is given, and the write methods below change nothing and report zero
            // rows.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static Button inviteButton(ListView list, int row) {
        // The list is laid out again before each read, because its rows change after every filter.
        layout(list);
        return list.getChildAt(row).findViewById(R.id.btn_spread_phone_book);
    }

    @Test
    public void inviteTwoContactsBySms() throws Exception {
        JSONObject x = member(), y = member();
        // x and y are registered members; the third number belongs to no member.
        Contacts.rows = new String[][]{{"张三", x.getString("mobile")}, {"李四", y.getString("mobile")}, {"王五", newPhone()}};
        // Registers the provider under the contacts authority and grants the read permission that
        // the phone book screen needs.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        String travelId = trip(member().getString("id"), "2");
        signIn(newPhone());
        ((RadioButton) spreadDialog(open(detailIntent(travelId))).findViewById(R.id.rb_share_sms)).setChecked(true);
        SpreadPhoneBookActivity s = start(SpreadPhoneBookActivity.class, nextStarted(SpreadPhoneBookActivity.class));
        ListView list = s.findViewById(R.id.lv_spread_phone_book);
        // All three contacts load asynchronously.
        waitFor(() -> list.getCount() == 3);
        // Typing filters the names down to 李四.
        type(s, R.id.et_phone_book_search, "李");
        assertEquals(1, list.getCount());
        assertTrue(inviteButton(list, 0).performClick());
        // The button text turns to the has-spread label once the invite has been answered.
        waitFor(() -> string(R.string.carpool_tour_spread_has).equals(text(inviteButton(list, 0))));
        // Clearing the filter brings back all three rows, so row 0 is 张三, who is invited now.
        type(s, R.id.et_phone_book_search, "");
        assertTrue(inviteButton(list, 0).performClick());
        waitFor(() -> messages(x).contains(TITLE));
        // x also gets an SMS that carries the trip id.
        assertTrue(server.lastSms(x.getString("mobile")).contains("travelId=" + travelId));
        assertTrue(messages(y).contains(TITLE));
        // After the list is rebuilt, both invited rows keep the has-spread label and are disabled.
        for (int row = 0; row < 2; row++) {
            final int r = row;
            waitFor(() -> string(R.string.carpool_tour_spread_has).equals(text(inviteButton(list, r))));
            assertFalse(inviteButton(list, row).isEnabled());
        }
    }

    @Test
    public void launchedTripOffersInvitingThenGoesHome() throws Exception {
        User me = signIn(newPhone());
        // With these two extras, set after a launch, the invite dialog opens at once and back goes
        // to the main screen.
        CarpoolTourPersonalDetailActivity a = open(detailIntent(trip(me.getUserId(), "2"))
                .putExtra("jump_to_home", true).putExtra("show_spread_dialog_after_sponsor", true));
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.gv_spread_friends_dialog).isShown());
        a.onBackPressed();
        // Back starts the main screen instead of only closing the detail.
        nextStarted(MainNewActivity.class);
    }

    @Test
    public void unstartedScreensOpen() throws Exception {
        signIn(newPhone());
        CarpoolTourListActivity list = start(CarpoolTourListActivity.class);
        assertEquals("沙滩房/感受与海共眠", ((Toolbar) list.findViewById(R.id.toolbar)).getTitle());
        // These counts come from data built into the screen, not from the backend.
        assertEquals(5, ((ListView) list.findViewById(R.id.lv_carpool_tour_sights)).getCount());
        ListView others = list.findViewById(R.id.lv_carpool_tour_other_men);
        assertEquals(10, others.getCount());
        View row = others.getAdapter().getView(1, null, others); // a trip one can still join: the badge shows
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_li_carpool_tour_status).getVisibility());
        others.getAdapter().getView(0, row, others); // reused for one that is not
        assertEquals(View.GONE, row.findViewById(R.id.tv_li_carpool_tour_status).getVisibility());
        // The share test screen has to open and be shown.
        assertTrue(start(WeixinShareTest.class).getWindow().getDecorView().isShown());
    }
}
