/*
 * Checks the member's own trip list, the trip order detail, the system messages and the feedback
 * screen against the test backend. Setup goes through direct backend calls: member registers
 * another account with the SMS code the server recorded, launch saves a trip, and enlist signs a
 * member up and asserts status 0. Screens are then started and polled with waitFor. rows waits for
 * a RecyclerView to hold a given count and then measures and lays it out at a fixed size, because
 * the tests read rows with getChildAt and click them.
 */
package com.velbevia.travel;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.velbevia.travel.core.entity.apibeen.CarpoolTravelDetailResponse;
import com.velbevia.travel.core.greendao.User;
import com.velbevia.travel.ui.main.MainNewActivity;
import com.velbevia.travel.ui.main.carpooltour.CarpoolOrderDetailActivity;
import com.velbevia.travel.ui.main.carpooltour.CarpoolTourOrderListActivity;
import com.velbevia.travel.ui.main.carpooltour.CarpoolTourPersonalDetailActivity;
import com.velbevia.travel.ui.main.personalcenter.FeedbackActivity;
import com.velbevia.travel.ui.main.sysmessage.SystemMessageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * My trips, the trip order detail, messages and feedback, through the screens and the backend.
 */
public class MyTripsJobsTest extends AppTestBase {

    /** Registers another member on the backend; returns {id, phone}. */
    private static String[] member() throws Exception {
        String phone = newPhone();
        // Asks for a registration code (codeType 1) so that the server records one that can be
        // read back for this phone.
        call("/auth/getMobileCode", "mobile", phone, "codeType", "1");
        // Returns the phone as well as the id, so tests can compare dial intents with the member's
        // number.
        return new String[]{call("/member/register", "mobile", phone, "verifyCode", server.lastSmsCode(phone), "password", "secret1")
                .getJSONObject("result").getJSONObject("member").getString("id"), phone};
    }

    /** The member launches a trip (template 1, comfort car, 4 seats) three days ahead; returns its travelId. */
    private static String launch(String memberId) throws Exception {
        // The JSON body goes as the JSON_CLASS parameter; 3 * 86400000L puts the departure three
        // days ahead, in milliseconds.
        return call("/carpoolTravel/saveCarpoolTravel", "JSON_CLASS", new JSONObject().fluentPut("travelTemplateId", "1")
                .fluentPut("whatCar", "1").fluentPut("memberId", memberId)
                .fluentPut("departureTime", System.currentTimeMillis() + 3 * 86400000L).toJSONString())
                .getJSONObject("result").getString("travelId");
    }

    private static void enlist(String memberId, String travelId) throws Exception {
        // Takes one seat; status 0 is asserted here so that a failed sign-up stops the test during
        // setup, not later on a screen.
        assertEquals(0, call("/carpoolTravel/enlist", "JSON_CLASS", new JSONObject().fluentPut("cnt", 1)
                .fluentPut("memberId", memberId).fluentPut("travelId", travelId).toJSONString()).getIntValue("status"));
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Waits until the list holds n rows and lays them out. */
    private static RecyclerView rows(View parent, int id, int n) throws Exception {
        RecyclerView rv = (RecyclerView) parent.findViewById(id);
        // Only the adapter's item count is awaited; the rows may not have views yet.
        waitFor(() -> rv.getAdapter().getItemCount() == n);
        // An exact 480 by 800 measure followed by layout gives the list its size and creates row
        // views, so getChildAt works after it.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);
        return rv;
    }

    @Test
    public void myTripsListLaunchedAndJoinedTripsAndOpenTheOrder() throws Exception {
        User me = signIn(newPhone());
        launch(me.getUserId());
        String other = launch(member()[0]);
        enlist(me.getUserId(), other);
        MainNewActivity main = start(MainNewActivity.class);
        click(main, R.id.tv_personal_center_my_order);
        CarpoolTourOrderListActivity list = start(CarpoolTourOrderListActivity.class, nextStarted(CarpoolTourOrderListActivity.class));
        RecyclerView rv = rows(list.getWindow().getDecorView(), R.id.lv_carpool_tour_order, 2);
        View joined = rv.getChildAt(0), launched = rv.getChildAt(1);
        assertEquals(string(R.string.carpool_tour_par_status_in), text(joined, R.id.tv_status_par));
        assertEquals(string(R.string.carpool_tour_par_status_sponsor), text(launched, R.id.tv_status_par));
        assertEquals(string(R.string.carpool_order_detail_status_preparing), text(launched, R.id.tv_status_order));
        // Tapping the joined row opens the order detail with that trip's id.
        joined.performClick();
        assertEquals(other, nextStarted(CarpoolOrderDetailActivity.class).getStringExtra("ID"));
    }

    @Test
    public void myTripsLoadOlderTripsAtTheEndAndNewerOnPull() throws Exception {
        User me = signIn(newPhone());
        // Eleven trips, one more than the first page of ten that the list is expected to show.
        for (int i = 0; i < 11; i++) launch(me.getUserId());
        CarpoolTourOrderListActivity list = start(CarpoolTourOrderListActivity.class);
        RecyclerView rv = rows(list.getWindow().getDecorView(), R.id.lv_carpool_tour_order, 10);
        rv.smoothScrollToPosition(9); // the user scrolls to the end
        // Three seconds of fake main looper time let the scroll reach the end, so that load-more
        // fires; rows then waits for the eleventh trip.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        rows(list.getWindow().getDecorView(), R.id.lv_carpool_tour_order, 11);
        // A twelfth trip, launched after the list was loaded, can appear only after a pull, and it
        // is the newest.
        String newest = launch(me.getUserId());
        // The RecyclerView itself implements SwipeRefreshLayout.OnRefreshListener, so the pull is
        // done by calling onRefresh on it after scrolling back to the top.
        rv.scrollToPosition(0);
        ((SwipeRefreshLayout.OnRefreshListener) rv).onRefresh(); // the user pulls at the top
        // The newest trip must now be the first row, so clicking it opens its id.
        rows(list.getWindow().getDecorView(), R.id.lv_carpool_tour_order, 12).getChildAt(0).performClick();
        assertEquals(newest, nextStarted(CarpoolOrderDetailActivity.class).getStringExtra("ID"));
    }

    @Test
    public void orderDetailShowsProgressAndPeopleAndCallsAParticipant() throws Exception {
        User me = signIn(newPhone());
        String[] other = member();
        String trip = launch(me.getUserId());
        enlist(other[0], trip);
        CarpoolOrderDetailActivity detail = start(CarpoolOrderDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CarpoolOrderDetailActivity.class).putExtra("ID", trip));
        // Waits for the next-step status text as the sign that the detail has loaded.
        waitFor(() -> text(detail.getWindow().getDecorView(), R.id.tv_carpool_order_detail_status_next).length() > 0);
        View root = detail.getWindow().getDecorView();
        assertEquals(string(R.string.carpool_order_detail_status_preparing), text(root, R.id.tv_carpool_order_detail_status));
        // Two participants: the launcher and the member who enlisted.
        assertEquals(String.format(string(R.string.carpool_tour_par_in_num), 2), text(root, R.id.tv_carpool_order_detail_par_num));
        // The suggestions section is expected to stay hidden here.
        assertEquals(View.GONE, root.findViewById(R.id.ll_contacts_suggestions).getVisibility());
        GridView grid = (GridView) root.findViewById(R.id.gv_carpool_order_detail_par_in);
        assertEquals(2, grid.getAdapter().getCount());
        // The latest dialog is kept before the taps, so a tap that opens nothing leaves the same
        // object in place.
        Dialog loading = ShadowDialog.getLatestDialog();
        grid.performItemClick(null, 0, 0); // myself: no call
        assertSame(loading, ShadowDialog.getLatestDialog());
        // Tapping the other member opens a call dialog whose phone icon dials their registered
        // number.
        grid.performItemClick(null, 1, 1);
        Dialog call = ShadowDialog.getLatestDialog();
        call.findViewById(R.id.iv_call).performClick();
        assertEquals("tel:" + other[1], shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        // Contact-us goes through its own dialog and dials the number from resources.
        click(detail, R.id.iv_actionbar_right); // contact us
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_contact_us_call).performClick();
        assertEquals("tel:" + string(R.string.phone_num_contact_us), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        click(detail, R.id.card_view);
        // The card opens the trip detail with the loaded detail object passed as the serializable
        // been extra rather than an id.
        assertEquals(trip, ((CarpoolTravelDetailResponse) nextStarted(CarpoolTourPersonalDetailActivity.class)
                .getSerializableExtra("been")).getTravelId());
    }

    @Test
    public void orderDetailPullRetriesUntilItLoads() throws Exception {
        User me = signIn(newPhone());
        // Adds one to my trip's numeric id; the launch below is asserted to get exactly that id,
        // so the detail first fails to load and then finds the trip.
        String next = String.valueOf(Long.parseLong(launch(me.getUserId())) + 1); // the next trip anyone launches
        CarpoolOrderDetailActivity detail = start(CarpoolOrderDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CarpoolOrderDetailActivity.class).putExtra("ID", next));
        // Any toast is taken as the failed load.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(next, launch(me.getUserId()));
        // The pull retries the request, which now finds the trip in its preparing state.
        detail.onRefresh();
        waitFor(() -> text(detail.getWindow().getDecorView(), R.id.tv_carpool_order_detail_status).equals(string(R.string.carpool_order_detail_status_preparing)));
    }

    @Test
    public void invitationShowsAsMessageWithBadgeAndOpensTheTrip() throws Exception {
        User me = signIn(newPhone());
        String from = member()[0], trip = launch(from);
        // The other member shares their trip with me through the backend, which leaves me one
        // unread message.
        call("/carpoolTravel/shareToNearPeople", "JSON_CLASS", new JSONObject().fluentPut("travelId", trip)
                .fluentPut("fromMemberId", from).fluentPut("toMemberId", me.getUserId()).toJSONString());
        MainNewActivity main = start(MainNewActivity.class);
        TextView badge = (TextView) main.findViewById(R.id.tv_system_message_new_num);
        waitFor(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("1", badge.getText().toString());
        click(main, R.id.img_system_message);
        Intent request = nextStarted(SystemMessageActivity.class);
        // Built with a controller rather than start, so the test can finish and destroy the screen
        // and hand its result code back to the main screen.
        ActivityController<SystemMessageActivity> messages = Robolectric.buildActivity(SystemMessageActivity.class, request).setup();
        View row = rows(messages.get().getWindow().getDecorView(), R.id.rv_sys_msg_tour, 1).getChildAt(0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_sys_cartour_is_new).getVisibility());
        row.performClick();
        assertEquals(trip, nextStarted(CarpoolTourPersonalDetailActivity.class).getStringExtra("ID"));
        messages.get().finish();
        messages.destroy();
        // receiveResult delivers the messages screen's result to the main screen the way a
        // returning activity would, after which the badge is expected to hide.
        shadowOf(main).receiveResult(request, shadowOf(messages.get()).getResultCode(), null);
        waitFor(() -> badge.getVisibility() == View.GONE);
    }

    @Test
    public void messagesOfASignUpAndALaunchOpenTheOrderAndTheTrip() throws Exception {
        User me = signIn(newPhone());
        String trip = launch(me.getUserId());
        enlist(member()[0], trip);
        // A fixed creation time is written into every stored message of mine, so the shown time
        // can be compared with a known string; the parse uses the default time zone.
        long made = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).parse("2026-05-01 08:30").getTime();
        for (JSONObject m : server.messages(me.getUserId())) m.put("createTime", made);
        SystemMessageActivity messages = start(SystemMessageActivity.class);
        View root = messages.getWindow().getDecorView();
        // The tour tab holds the sign-up to my trip, and its row opens the order detail.
        rows(root, R.id.rv_sys_msg_tour, 1).getChildAt(0).performClick();
        assertEquals(trip, nextStarted(CarpoolOrderDetailActivity.class).getStringExtra("ID"));
        // The system tab holds the message about my launch, and its row opens the trip detail.
        root.findViewById(R.id.rb_system_message_sys).performClick();
        View sys = rows(root, R.id.rv_sys_msg_sys, 1).getChildAt(0);
        // the system message shows when it was made, not when it is read
        assertEquals("2026-05-01 08:30", text(sys, R.id.tv_message_system_time));
        sys.performClick();
        assertEquals(trip, nextStarted(CarpoolTourPersonalDetailActivity.class).getStringExtra("ID"));
    }

    @Test
    public void feedbackWithTextIsStoredAndEmptyIsRefused() throws Exception {
        User me = signIn(newPhone());
        FeedbackActivity feedback = start(FeedbackActivity.class);
        // Whitespace only counts as empty: the refusal toast shows and the screen stays open.
        type(feedback, R.id.et_setting_feedback, "   ");
        click(feedback, R.id.tv_setting_feedback_submit);
        assertEquals(string(R.string.setting_feedback_error_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());
        type(feedback, R.id.et_setting_feedback, "希望增加夜间行程");
        click(feedback, R.id.tv_setting_feedback_submit);
        // On success the screen finishes, and the server keeps the text as my latest feedback.
        waitForToast(string(R.string.setting_feedback_submit_success));
        assertTrue(feedback.isFinishing());
        assertEquals("希望增加夜间行程", server.lastFeedback(me.getUserId()));
    }
}
