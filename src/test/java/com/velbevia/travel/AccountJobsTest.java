/*
 * Drives the account screens through Robolectric against the backend that AppTestBase runs:
 * welcome, guide, registration, login, password reset, avatar upload, settings and log out. Each
 * flow types into and clicks the real views. It then waits for the toast or the next started
 * activity, because replies arrive on OkHttp threads. The device's gallery, camera and crop apps
 * are played by answering the intents the app starts. The last tests drive BaseActivity and
 * BaseFragment directly against a local echo server to check how each kind of reply is routed.
 */
package com.velbevia.travel;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.controller.AbstractDraweeControllerBuilder;
import com.facebook.imagepipeline.request.ImageRequest;
import com.lzy.okhttputils.model.HttpParams;
import com.sun.net.httpserver.HttpServer;
import com.velbevia.travel.application.MyApplication;
import com.velbevia.travel.core.config.ConfigApi;
import com.velbevia.travel.core.greendao.DbServiceGen;
import com.velbevia.travel.core.greendao.User;
import com.velbevia.travel.ui.base.BaseActivity;
import com.velbevia.travel.ui.base.BaseFragment;
import com.velbevia.travel.ui.common.H5Activity;
import com.velbevia.travel.ui.loginregister.LoginActivity;
import com.velbevia.travel.ui.loginregister.LoginRegisterActivity;
import com.velbevia.travel.ui.loginregister.SetHeaderActivity;
import com.velbevia.travel.ui.main.MainNewActivity;
import com.velbevia.travel.ui.main.personalcenter.ChangePhoneActivity;
import com.velbevia.travel.ui.main.personalcenter.ModifyPasswordActivity;
import com.velbevia.travel.ui.main.personalcenter.SettingActivity;
import com.velbevia.travel.ui.welcome.GuideActivity;
import com.velbevia.travel.ui.welcome.WelcomeActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import cn.jpush.android.api.JPushInterface;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start and account jobs (welcome, guide, register, log in, forgotten password, avatar, settings, log out)
 * through the app's screens against the stand-in backend, and the reply branches and code countdown they rest on.
 */
public class AccountJobsTest extends AppTestBase {
    /**
     * The toast the screens show once the backend accepts a code request; flows wait for it before
     * reading the code.
     */
    private static final String SENT = "验证码已发送";

    @Test
    public void newInstallGuideRegisterSetAvatarHome() throws Exception {
        // On a fresh install the welcome screen starts the guide, whose intent is then used to
        // start the guide itself.
        start(WelcomeActivity.class);
        GuideActivity guide = start(GuideActivity.class, nextStarted(GuideActivity.class));
        ViewPager pager = (ViewPager) guide.findViewById(R.id.vp_guide);
        // Jumps to the third page without animation; idling then lets the pager lay out its pages.
        pager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        // The pager keeps several pages as children, so the start button that is currently visible
        // is the one clicked.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View button = pager.getChildAt(i).findViewById(R.id.btn_guide_start);
            if (button.getVisibility() == View.VISIBLE) button.performClick();
        }
        nextStarted(LoginRegisterActivity.class);
        start(WelcomeActivity.class); // the guide only once
        // The second launch goes to the register screen, which is started from the intent the
        // welcome screen issued.
        LoginRegisterActivity register = start(LoginRegisterActivity.class, nextStarted(LoginRegisterActivity.class));
        String phone = newPhone();
        type(register, R.id.et_register_phone_number, phone);
        click(register, R.id.tv_get_verify_code);
        waitForToast(SENT);
        // The code is taken from the backend's log of the SMS for this phone, as a user would read
        // it from the message.
        type(register, R.id.et_register_verify_code, codeFromLog(phone));
        type(register, R.id.et_register_password, "secret1");
        click(register, R.id.btn_register);

        // A newly registered member has no avatar, so registration leads to the avatar screen.
        SetHeaderActivity setHeader = start(SetHeaderActivity.class, nextStarted(SetHeaderActivity.class));
        click(setHeader, R.id.btn_set_header_choose);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_header_photo_gallery).performClick();
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // Answers the app's ACTION_GET_CONTENT request with a gallery picture's content uri.
        shadowOf(setHeader).receiveResult(deviceApp(Intent.ACTION_GET_CONTENT), Activity.RESULT_OK, new Intent().setData(picked));
        // The crop request must carry the picked uri; the cropped bitmap is what gets uploaded
        // before the main screen opens.
        crop(setHeader, picked);
        nextStarted(MainNewActivity.class);
        assertAvatarUploaded(phone);
    }

    @Test
    public void welcomeRoutesTheStoredUserByAvatar() throws Exception {
        // signIn stores a user whose avatar url is set, so welcome goes to the main screen.
        User user = signIn(newPhone());
        start(WelcomeActivity.class);
        nextStarted(MainNewActivity.class);
        // Once the stored avatar is blanked and saved, the welcome screen sends the same user to
        // set an avatar.
        user.setUser_header_url("");
        DbServiceGen.getInstance(User.class).saveT(user);
        start(WelcomeActivity.class);
        nextStarted(SetHeaderActivity.class);
    }

    @Test
    public void drawerAvatarByCameraThenLogOutAndLogIn() throws Exception {
        String phone = newPhone();
        signIn(phone);
        MainNewActivity main = start(MainNewActivity.class);
        // The camera flow runs with external storage mounted; the crop request is then checked
        // against the camera's EXTRA_OUTPUT uri.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String url = avatarByCamera(main, null, phone); // the camera wrote to EXTRA_OUTPUT
        // The drawer shows the stored relative url prefixed with PICTURE_PATH.
        assertEquals(ConfigApi.PICTURE_PATH + url, drawerAvatar(main));
        // The second upload's url is kept so that the login after log out can be checked against
        // it.
        url = avatarByCamera(main, new Intent(), phone); // a camera that answers with an empty intent

        SettingActivity setting = start(SettingActivity.class);
        // Log out needs the confirm button of the dialog to be pressed.
        click(setting, R.id.tv_setting_exit_login);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_confirm).performClick();
        LoginActivity login = start(LoginActivity.class, nextStarted(LoginActivity.class));
        // Logging out finishes the main screen, empties the user table, clears the current user
        // and the push alias, and opens the login screen.
        assertTrue(main.isFinishing());
        assertTrue(DbServiceGen.getInstance(User.class).loadAllT().isEmpty());
        assertNull(MyApplication.getCurrentUser());
        assertEquals("", JPushInterface.getAlias(login));
        type(login, R.id.et_login_phone_number, phone);
        type(login, R.id.et_login_password, "secret1");
        click(login, R.id.btn_login);
        nextStarted(MainNewActivity.class);
        // Logging in again restores the avatar url of the latest upload from the backend.
        assertEquals(url, DbServiceGen.getInstance(User.class).loadAllT().get(0).getUser_header_url());
    }

    /**
     * Each local check fires in order and gives its own toast, so one field is fixed per click.
     * The wrong password and the wrong code are rejected by the backend, which is why those two
     * cases wait.
     */
    @Test
    public void loginChecksGiveTheirOwnMessages() throws Exception {
        String phone = newPhone();
        signIn(phone);
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.btn_login);
        assertEquals(string(R.string.error_empty_phone_number), ShadowToast.getTextOfLatestToast());
        // Seven digits passes the empty check but fails the phone format check.
        type(login, R.id.et_login_phone_number, "1234567");
        click(login, R.id.btn_login);
        assertEquals(string(R.string.error_phone_number), ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_login_phone_number, phone);
        click(login, R.id.btn_login);
        assertEquals(string(R.string.login_error_empty_password), ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_login_password, "wrong12");
        click(login, R.id.btn_login);
        waitForToast("密码错误");

        click(login, R.id.tv_login_forget_password);
        click(login, R.id.btn_login_reset_password);
        assertEquals(string(R.string.error_empty_verify_code), ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_login_verify_code, "000000");
        // Five characters is rejected for length and six is accepted locally, so the next click
        // reaches the backend with the code 000000.
        type(login, R.id.et_login_password_new, "12345");
        click(login, R.id.btn_login_reset_password);
        assertEquals(string(R.string.error_password_length), ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_login_password_new, "123456");
        click(login, R.id.btn_login_reset_password);
        waitForToast("验证码错误");
        // None of the rejected attempts may start an activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void forgottenPasswordIsResetWithACode() throws Exception {
        String phone = newPhone();
        signIn(phone);
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.et_login_phone_number, phone);
        click(login, R.id.tv_login_forget_password);
        click(login, R.id.tv_get_verify_code);
        waitForToast(SENT);
        type(login, R.id.et_login_verify_code, codeFromLog(phone));
        type(login, R.id.et_login_password_new, "newpass2");
        click(login, R.id.btn_login_reset_password);
        waitForToast(string(R.string.login_reset_password_success));
        // After a successful reset the login panel is shown again, so the new password can be
        // typed at once.
        assertEquals(View.VISIBLE, login.findViewById(R.id.ll_login).getVisibility());
        type(login, R.id.et_login_password, "newpass2");
        click(login, R.id.btn_login);
        nextStarted(SetHeaderActivity.class); // a member who never set an avatar
    }

    @Test
    public void changePasswordThenTheNextLoginTakesIt() throws Exception {
        String phone = newPhone();
        signIn(phone);
        ModifyPasswordActivity modify = start(ModifyPasswordActivity.class);
        // The modify screen fills in the phone of the stored user.
        assertEquals(phone, ((TextView) modify.findViewById(R.id.et_modify_password_phone_number)).getText().toString());
        click(modify, R.id.tv_get_verify_code);
        waitForToast(SENT);
        type(modify, R.id.et_modify_password_verify_code, codeFromLog(phone));
        type(modify, R.id.et_modify_password_new, "changed3");
        click(modify, R.id.tv_submit);
        waitForToast(string(R.string.modify_password_modify_success));
        // The backend is asked directly whether the new password now logs in.
        assertLogin(phone, "changed3");
    }

    @Test
    public void changePhoneThenTheNextLoginTakesIt() throws Exception {
        signIn(newPhone());
        String phone = newPhone();
        ChangePhoneActivity change = start(ChangePhoneActivity.class);
        type(change, R.id.et_change_phone_number, phone);
        click(change, R.id.tv_get_verify_code);
        waitForToast(SENT);
        type(change, R.id.et_change_phone_verify_code, codeFromLog(phone));
        click(change, R.id.tv_submit);
        waitForToast(string(R.string.change_phone_success));
        // A successful change also rewrites the phone of the stored user.
        assertEquals(phone, DbServiceGen.getInstance(User.class).loadAllT().get(0).getPhone_number());
        // The new phone logs in with the unchanged password that signIn set.
        assertLogin(phone, "secret1");
    }

    @Test
    public void settingsOpenThePrivacyPageAndClearTheImageCache() throws Exception {
        signIn(newPhone());
        SettingActivity setting = start(SettingActivity.class);
        click(setting, R.id.tv_setting_user_privacy);
        H5Activity h5 = start(H5Activity.class, nextStarted(H5Activity.class));
        assertEquals(string(R.string.setting_user_privacy), ((TextView) h5.findViewById(R.id.tv_my_actionBar_title)).getText().toString());
        // The web view loaded exactly the h5Url extra that the settings screen passed.
        String page = shadowOf((WebView) h5.findViewById(R.id.wv_h5)).getLastLoadedUrl();
        assertEquals(h5.getIntent().getStringExtra("h5Url"), page);
        // Fetching that page directly shows that it contains the agreement text the backend holds.
        assertTrue(fetch(page).contains(server.data().getString("agreement")));
        // The settings screen is still alive behind the web page, so its clean-cache row can be
        // clicked.
        click(setting, R.id.tv_setting_clean_cache);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_confirm).performClick();
        // Clearing the cache shows its toast without a network round trip, so no wait is needed.
        assertEquals(string(R.string.setting_clean_cache_done), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void verifyCodeCountsDownAndAFailureFreesIt() throws Exception {
        LoginRegisterActivity register = start(LoginRegisterActivity.class);
        TextView getCode = (TextView) register.findViewById(R.id.tv_get_verify_code);
        type(register, R.id.et_register_phone_number, newPhone());
        click(register, R.id.tv_get_verify_code);
        waitForToast(SENT);
        // The countdown starts at 59 seconds and locks the button at once.
        assertEquals("59" + string(R.string.second), getCode.getText().toString());
        assertFalse(getCode.isClickable());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("58" + string(R.string.second), getCode.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(55)); // the clock creeps ~15 ms a tick: no exact second here
        // 56 seconds in, the button is still locked.
        assertFalse(getCode.isClickable());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // After 61 seconds in total the label returns and the button works again.
        assertEquals(string(R.string.get_verify_code), getCode.getText().toString());
        assertTrue(getCode.isClickable());

        String used = newPhone();
        signIn(used);
        type(register, R.id.et_register_phone_number, used);
        click(register, R.id.tv_get_verify_code);
        // The button locks as soon as it is clicked, before the backend answers.
        assertFalse(getCode.isClickable());
        waitForToast("该手机号已注册");
        // The backend refuses a phone that is already registered, and that failure unlocks the
        // button.
        assertTrue(getCode.isClickable());
    }

    /** A screen that records what BaseActivity hands it. */
    public static class Probe extends BaseActivity {
        final List<String> got = new ArrayList<>();

        @Override
        public void responseSuccess(String strResult, Request request, int status) {
            // Recorded as "status:result", for example "0:{"a":1}".
            got.add(status + ":" + strResult);
        }

        @Override
        public void responseFailed(String msg, Request request) {
            // The base handling still runs before the failure message is recorded as "failed:msg".
            super.responseFailed(msg, request);
            got.add("failed:" + msg);
        }
    }

    /** A fragment that records the replies BaseFragment hands it. */
    public static class FragmentProbe extends BaseFragment {
        final List<String> got = new ArrayList<>();

        @Override
        public void responseSuccess(String strResult, Request request) {
            got.add(strResult);
        }
    }

    @Test
    public void baseActivityRoutesEachKindOfReply() throws Exception {
        // Binds to port 0 on loopback so the system picks a free port.
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Holds back a "late" reply until the fragment has been removed.
        CountDownLatch held = new CountDownLatch(1);
        http.createContext("/", x -> {
            // Skips the six characters of "reply=" in the query and URL-decodes the rest, so the
            // server answers with the body each case sends.
            byte[] body = URLDecoder.decode(x.getRequestURI().getRawQuery().substring(6), "UTF-8").getBytes(StandardCharsets.UTF_8);
            // A body containing "late" waits up to five seconds for the latch.
            if (new String(body, StandardCharsets.UTF_8).contains("late")) try { held.await(5, TimeUnit.SECONDS); } catch (InterruptedException e) { }
            // An empty body is sent with length -1, which tells HttpServer that no body follows.
            x.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
            x.getResponseBody().write(body);
            x.close();
        });
        http.start();
        try {
            Probe probe = start(Probe.class);
            String url = "http://127.0.0.1:" + http.getAddress().getPort() + "/gapi/any";
            // Status 0 reaches responseSuccess with the result and shows no toast.
            assertReply(probe, url, "{\"status\":0,\"msg\":\"m0\",\"result\":{\"a\":1}}", "0:{\"a\":1}", null);
            // Status 1 is a failure whose msg is both recorded and shown.
            assertReply(probe, url, "{\"status\":1,\"msg\":\"m1\"}", "failed:m1", "m1");
            // Status 40206 still reaches responseSuccess with its result and also shows its msg.
            assertReply(probe, url, "{\"status\":40206,\"msg\":\"m2\",\"result\":\"r\"}", "40206:r", "m2");
            // An empty body, a body with no status and the JSON literal null all fail; only the
            // one with a msg shows a toast.
            assertReply(probe, url, "", "failed:", null);
            assertReply(probe, url, "{\"msg\":\"m3\"}", "failed:m3", "m3");
            assertReply(probe, url, "null", "failed:", null);
            int closed;
            // Opening and closing a socket yields a port with no listener, so the request fails to
            // connect.
            try (ServerSocket socket = new ServerSocket(0)) {
                closed = socket.getLocalPort();
            }
            probe.got.clear();
            // The cast selects the HttpParams overload for a null argument.
            probe.getDataServer("http://127.0.0.1:" + closed + "/gapi/any", (HttpParams) null);
            waitFor(() -> !probe.got.isEmpty());
            // "failed:" is 7 characters, so a length above 7 means the failure carries a non-empty
            // message.
            assertTrue(probe.got.get(0), probe.got.get(0).startsWith("failed:") && probe.got.get(0).length() > 7);
            // That connection error message is also what the toast shows.
            assertEquals(probe.got.get(0).substring(7), ShadowToast.getTextOfLatestToast());

            FragmentProbe fragment = new FragmentProbe();
            probe.getSupportFragmentManager().beginTransaction().add(fragment, "probe").commitNow();
            HttpParams late = new HttpParams();
            late.put("reply", "{\"status\":0,\"result\":\"late\"}");
            fragment.getDataServer(url, late);
            // Removes the fragment while its request is still held by the server.
            probe.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow(); // gone before the reply
            held.countDown();
            // The sleep gives the released reply time to arrive on an OkHttp thread; idling then
            // runs whatever it posted to the main looper.
            Thread.sleep(500);
            shadowOf(Looper.getMainLooper()).idle();
            // A fragment that was removed before its reply must not receive it.
            assertTrue(fragment.got.toString(), fragment.got.isEmpty());
        } finally {
            http.stop(0);
        }
    }

    private static void assertReply(Probe probe, String url, String body, String got, String toast) throws Exception {
        // Clearing the records and toasts first means each case sees only its own reply and toast.
        probe.got.clear();
        ShadowToast.reset();
        HttpParams params = new HttpParams();
        // The server echoes this parameter back as the response body.
        params.put("reply", body);
        probe.getDataServer(url, params);
        waitFor(() -> !probe.got.isEmpty());
        assertEquals(got, probe.got.get(0));
        // A null expected toast means no toast was shown for this reply.
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    /** The SMS gateway stand-in writes each message to the server's log; the user reads the code there. */
    private static String codeFromLog(String phone) {
        // Drops everything but digits, so a message such as "code: 4821." gives "4821".
        return server.lastSms(phone).replaceAll("\\D", "");
    }

    /** The request the app just sent to one of the device's apps. */
    private static Intent deviceApp(String action) {
        // Taking the intent consumes it, so a later nextStarted sees only the activity started
        // after it.
        Intent request = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(action, request.getAction());
        return request;
    }

    /** Plays the device's crop app: checks the crop request and hands back a 300×300 picture. */
    /** Takes a drawer avatar with the camera, which answers with the given data, and returns the uploaded url. */
    private static String avatarByCamera(MainNewActivity main, Intent answer, String phone) throws Exception {
        // The drawer's header view opens the avatar dialog, where the photo button asks for the
        // camera.
        click(main, R.id.img_ct_personal_detail_header);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_header_photo_graph).performClick();
        Intent camera = deviceApp(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera's answer is either null, as when it wrote to EXTRA_OUTPUT, or an empty
        // intent.
        shadowOf(main).receiveResult(camera, Activity.RESULT_OK, answer);
        // In both cases the crop request must point at the camera's EXTRA_OUTPUT uri.
        crop(main, (Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // Without this reset, the success toast from an earlier upload would satisfy the wait
        // before the new upload finished.
        ShadowToast.reset();
        waitForToast(string(R.string.personal_update_header_success));
        return assertAvatarUploaded(phone);
    }

    private static void crop(Activity activity, Uri source) {
        // Checks the crop request's data uri, then answers with a 300×300 bitmap in the "data"
        // extra.
        Intent crop = deviceApp("com.android.camera.action.CROP");
        assertEquals(source, crop.getData());
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)));
    }

    /** The stored user has the uploaded picture's address, which the backend serves and has on the member. */
    private static String assertAvatarUploaded(String phone) throws Exception {
        // The test store holds one user, so the first row is the signed-in member.
        String url = DbServiceGen.getInstance(User.class).loadAllT().get(0).getUser_header_url();
        assertTrue(url, url.startsWith("/upload/avatar/"));
        // A fresh login shows that the backend saved the same url as the member's photo.
        assertEquals(url, login(phone, "secret1").getJSONObject("member").getString("photo"));
        // The picture must be served at PICTURE_PATH plus the relative url and must not be empty.
        okhttp3.Response picture = new okhttp3.OkHttpClient().newCall(new Request.Builder().url(ConfigApi.PICTURE_PATH + url).build()).execute();
        assertTrue(picture.body().bytes().length > 0);
        return url;
    }

    private static JSONObject login(String phone, String password) throws Exception {
        // The "result" object of an accessToken call, which carries the "member" object.
        return call("/auth/accessToken", "mobile", phone, "password", password).getJSONObject("result");
    }

    private static void assertLogin(String phone, String password) throws Exception {
        assertEquals(phone, login(phone, password).getJSONObject("member").getString("mobile"));
    }

    /** The address the drawer's avatar view was last given. */
    private static String drawerAvatar(MainNewActivity main) {
        // Reflection reaches the drawee view's controller builder, whose last image request holds
        // the address shown.
        AbstractDraweeControllerBuilder builder = ReflectionHelpers.callInstanceMethod(main.findViewById(R.id.img_ct_personal_detail_header), "getControllerBuilder");
        return ((ImageRequest) builder.getImageRequest()).getSourceUri().toString();
    }
}
