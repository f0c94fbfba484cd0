/*
 * Drives the wallet, cash-flow, withdrawal, top-up, coupon and invite screens under Robolectric
 * against the test server, using the sign-in, start, click, type and wait helpers inherited from
 * AppTestBase. Each test signs in a fresh phone number, and the tests expect a new member's wallet
 * to start at 500. Server state is set up or read back through call, and the screens are checked
 * through their TextViews, list adapters, toasts and started intents. Waits poll because the
 * screens load asynchronously, while input checks on the top-up screen are asserted at once.
 */
package com.velbevia.travel;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.velbevia.travel.core.entity.OrderPayInfo;
import com.velbevia.travel.core.greendao.User;
import com.velbevia.travel.ui.main.personalcenter.CouponActivity;
import com.velbevia.travel.ui.main.personalcenter.InvitePrizesActivity;
import com.velbevia.travel.ui.main.wallet.OrderRechargeActivity;
import com.velbevia.travel.ui.main.wallet.WalletActivity;
import com.velbevia.travel.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The wallet (balance, cash flow, withdrawal, reload), top-up to the pay screen, coupons, invite prizes.
 */
public class WalletJobsTest extends AppTestBase {

    /**
     * Searches from the window's decor view, so any id in the activity's view tree is found.
     */
    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /**
     * The cast throws ClassCastException if the id is not a TextView; a missing id makes
     * findViewById return null and the call fail with NullPointerException.
     */
    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Reads the balance from the server rather than the screen, as a string such as "500.0" or
     * "0.0", which is how the tests compare it.
     */
    private static String balance(String memberId) throws Exception {
        return call("/person/getWallet", "memberId", memberId).getJSONObject("result").getJSONObject("wallet").getString("amout");
    }

    /** The rows of the wallet's cash flow as "title amount". */
    private static String rows(WalletActivity a) {
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.rv_wallet_record);
        // Under Robolectric the list has no child views until it is measured and laid out; the
        // 5000-pixel height lets a full page of rows be bound at once.
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 5000);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            // Each row ends with ';', so one row reads, for example, "提现 - ¥500.0;".
            sb.append(text(row, R.id.tv_balance_type)).append(' ').append(text(row, R.id.tv_balance_money_amount)).append(';');
        }
        return sb.toString();
    }

    /** The member signs up (paid from the wallet) for a trip another new member launches; returns the trip's detail. */
    private static JSONObject signUpPaidFromWallet(User user) throws Exception {
        String phone = newPhone();
        // The sponsor registers with the SMS code the test server recorded for that phone.
        call("/auth/getMobileCode", "mobile", phone, "codeType", "1");
        String sponsor = call("/member/register", "mobile", phone, "verifyCode", server.lastSmsCode(phone), "password", "secret1")
                .getJSONObject("result").getJSONObject("member").getString("id");
        // Departure is three days ahead: 3*24*3600*1000 = 259,200,000 ms.
        String travelId = call("/carpoolTravel/saveCarpoolTravel", "JSON_CLASS", new JSONObject().fluentPut("memberId", sponsor)
                .fluentPut("travelTemplateId", "1").fluentPut("whatCar", "2")
                .fluentPut("departureTime", System.currentTimeMillis() + 3 * 24 * 3600 * 1000L).toJSONString())
                .getJSONObject("result").getString("travelId");
        JSONObject r = call("/carpoolTravel/enlist", "JSON_CLASS", new JSONObject().fluentPut("memberId", user.getUserId())
                .fluentPut("travelId", travelId).fluentPut("cnt", 1).toJSONString());
        // Status 0 means the enlist succeeded; on failure the whole response is the assertion
        // message.
        assertEquals(r.toJSONString(), 0, r.getIntValue("status"));
        // The detail supplies the perCost and title that the caller checks on screen.
        return call("/carpoolTravel/getTravelDetail", "travelId", travelId).getJSONObject("result");
    }

    @Test
    public void walletShowsBalanceAndSignUpFlow() throws Exception {
        User user = signIn(newPhone());
        JSONObject trip = signUpPaidFromWallet(user);
        double cost = trip.getDoubleValue("perCost");
        WalletActivity a = start(WalletActivity.class);
        // The balance uses two decimals and the row uses Double's toString: a perCost of 30 gives
        // "¥470.00" and "- ¥30.0".
        waitFor(() -> text(a, R.id.tv_balance).equals(String.format("¥%.2f", 500 - cost))
                && rows(a).equals("报名《" + trip.getString("title") + "》 - ¥" + cost + ";"));
    }

    @Test
    public void cashFlowLoadsOlderPageAtTheEnd() throws Exception {
        User user = signIn(newPhone());
        // Eleven withdrawals of 1 to 11. The first page holds the ten newest, with 11 on top, so
        // only the withdrawal of 1 is left for the next page.
        for (int i = 1; i <= 11; i++) call("/carpoolTravel/presentApplicate", "memberId", user.getUserId(), "amount", "" + i);
        WalletActivity a = start(WalletActivity.class);
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.rv_wallet_record);
        waitFor(() -> rv.getAdapter().getItemCount() == 10 && rows(a).startsWith("提现 - ¥11.0;"));
        // A 300-pixel height makes the rows overflow so the list can scroll; the large scrollBy is
        // clamped to the end.
        rv.layout(0, 0, 1000, 300);
        rv.scrollBy(0, 100000);
        // The one-pixel smooth scroll puts the list into a scrolling state, so stopScroll has a
        // state change to report.
        rv.smoothScrollBy(0, 1);
        rv.stopScroll(); // scrolling stops at the end
        waitFor(() -> rv.getAdapter().getItemCount() == 11 && rows(a).endsWith("提现 - ¥1.0;"));
    }

    @Test
    public void withdrawalLowersBalanceAddsRowAndIsRefusedAboveBalance() throws Exception {
        User user = signIn(newPhone());
        // Built through a controller rather than start so that a new intent can be delivered to
        // the same activity later.
        ActivityController<WalletActivity> c = Robolectric.buildActivity(WalletActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WalletActivity.class)).setup();
        WalletActivity a = c.get();
        waitFor(() -> text(a, R.id.tv_balance).equals("¥500.00"));
        // The first withdrawal takes the whole 500, leaving the server balance at "0.0".
        click(a, R.id.balance_money_out);
        waitForToast(string(R.string.wallet_get_cash_out_remind));
        assertEquals("0.0", balance(user.getUserId()));
        click(a, R.id.balance_money_out); // the screen still shows ¥500: the server refuses what the wallet no longer holds
        waitForToast("钱包余额为0，无法提现");
        // Delivering a new intent makes the screen reload its balance and rows.
        c.newIntent(new Intent(a, WalletActivity.class));
        waitFor(() -> text(a, R.id.tv_balance).equals("¥0.00") && rows(a).equals("提现 - ¥500.0;"));
        // Now that the screen shows 0, the refusal is a message from the app's resources rather
        // than the server's text.
        click(a, R.id.balance_money_out);
        waitForToast(string(R.string.wallet_cash_out_empty));
        click(a, R.id.balance_money_in);
        nextStarted(OrderRechargeActivity.class);
    }

    @Test
    public void topUpReachesPayScreenAndPaysNothing() throws Exception {
        User user = signIn(newPhone());
        OrderRechargeActivity a = start(OrderRechargeActivity.class);
        // Both an empty amount and "0" are rejected; the toast is reset so each iteration checks
        // its own message.
        for (String amount : new String[]{"", "0"}) {
            ShadowToast.reset();
            type(a, R.id.et_order_recharge, amount);
            click(a, R.id.btn_confirm_recharge);
            assertEquals(string(R.string.error_recharge_amount), ShadowToast.getTextOfLatestToast());
        }
        type(a, R.id.et_order_recharge, "100");
        click(a, R.id.btn_confirm_recharge);
        Intent pay = nextStarted(WXPayEntryActivity.class);
        // The pay screen receives the order under the "been" extra, with order type 0 for a
        // top-up.
        OrderPayInfo info = (OrderPayInfo) pay.getSerializableExtra("been");
        assertEquals(0, info.getOrderType());
        assertEquals(100.0, info.getPayAmount(), 0);
        WXPayEntryActivity p = start(WXPayEntryActivity.class, pay);
        assertEquals("¥100.00", text(p, R.id.tv_pay_amount));
        click(p, R.id.btn_pay);
        // Payment fails in the test environment, so the balance stays at "500.0" and no cash-flow
        // entry is written.
        waitForToast(string(R.string.pay_weixin_failed));
        assertEquals("500.0", balance(user.getUserId()));
        assertEquals(0, call("/person/getCashflow", "JSON_CLASS", "{\"memberId\":\"" + user.getUserId() + "\"}").getJSONArray("result").size());
    }

    @Test
    public void couponCodeIsRedeemedOnce() throws Exception {
        signIn(newPhone());
        CouponActivity a = start(CouponActivity.class);
        ListView list = (ListView) a.findViewById(R.id.lv_coupon);
        // Waits for the latest dialog to be dismissed before typing the code.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        type(a, R.id.et_coupon_code, "XINREN20");
        click(a, R.id.btn_coupon_exchange);
        waitForToast(string(R.string.coupon_exchange_success));
        waitFor(() -> list.getAdapter().getCount() == 1);
        // A null convertView makes the adapter inflate a fresh row to inspect.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("新人优惠券", text(row, R.id.tv_coupon_name));
        assertEquals("¥20.00", text(row, R.id.tv_coupon_amount));
        // Redeeming the same code again and then an unknown code are both refused, so the list
        // stays at one coupon.
        type(a, R.id.et_coupon_code, "XINREN20");
        click(a, R.id.btn_coupon_exchange);
        waitForToast("您已兑换过该优惠券");
        type(a, R.id.et_coupon_code, "NOSUCHCODE");
        click(a, R.id.btn_coupon_exchange);
        waitForToast("兑换码无效");
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void invitePrizesOpensAndItsButtonsDoNothing() throws Exception {
        // Needs no sign-in.
        InvitePrizesActivity a = start(InvitePrizesActivity.class);
        click(a, R.id.tv_share_weixin);
        click(a, R.id.tv_share_sms);
        click(a, R.id.tv_share_weixin_circle);
        // A null next intent means none of the three share clicks started an activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
