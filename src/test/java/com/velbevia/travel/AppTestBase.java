package com.velbevia.travel;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velbevia.travel.application.MyApplication;
import com.velbevia.travel.core.config.ConfigApi;
import com.velbevia.travel.core.greendao.DbServiceGen;
import com.velbevia.travel.core.greendao.RequestParams;
import com.velbevia.travel.core.greendao.User;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.BindException;
import java.net.URI;
import java.util.concurrent.Callable;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import stubserver.StubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app in Robolectric against the stand-in backend, started in-process on a free port that travel.server then
 * names; with -Dtravel.server=... the app uses that backend (started here unless one already listens there).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static StubServer server;

    static {
        String url = System.getProperty("travel.server");
        try {
            server = StubServer.start(url == null ? 0 : URI.create(url).getPort());
            System.setProperty("travel.server", server.url());
        } catch (BindException e) {
            server = null; // a backend started by hand already listens there
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        // the app reads the setting once, when ConfigApi loads: nothing may have loaded it before this point
        assertTrue(ConfigApi.BASE_URL, ConfigApi.BASE_URL.startsWith(System.getProperty("travel.server")));
    }

    @After
    public void resetAppStatics() {
        // the app keeps its store and user in statics, which outlive Robolectric's per-test application
        MyApplication.setUser(null);
        MyApplication.daoMaster = null;
        MyApplication.daoSession = null;
    }

    /** Runs the main looper until the condition holds (requests answer on OkHttp's threads). */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // counted, not timed: Robolectric holds the sandbox's clock still
        for (int i = 0; i < 750; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    protected static <T extends Activity> T start(Class<T> activity, Intent intent) {
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    protected static <T extends Activity> T start(Class<T> activity) {
        return start(activity, new Intent(RuntimeEnvironment.getApplication(), activity));
    }

    /** Waits for the next activity the app starts and checks its class. */
    protected static Intent nextStarted(final Class<?> expected) throws Exception {
        final Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertTrue(started[0].getComponent().getClassName(), expected.getName().equals(started[0].getComponent().getClassName()));
        return started[0];
    }

    protected static void waitForToast(String text) throws Exception {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertTrue(view.performClick());
    }

    private static long phoneSeq = System.nanoTime() % 10000000;

    /** A phone number no member has yet. */
    protected static String newPhone() {
        return String.format("139%08d", ++phoneSeq);
    }

    /** Registers a member on the backend and stores it as the logged-in user, as the login screen does. */
    protected static User signIn(String phone) throws Exception {
        call("/auth/getMobileCode", "mobile", phone, "codeType", ConfigApi.VERIFY_CODE_REGISTER);
        JSONObject login = call("/member/register", "mobile", phone, "verifyCode", server.lastSmsCode(phone),
                "password", "secret1").getJSONObject("result");
        JSONObject member = login.getJSONObject("member");
        User user = new User();
        user.setUserId(member.getString("id"));
        user.setName(member.getString("name"));
        user.setPhone_number(phone);
        user.setUser_header_url("/upload/avatar/none.png");
        DbServiceGen.getInstance(User.class).saveT(user);
        DbServiceGen.getInstance(RequestParams.class).saveT(new RequestParams(user.getUserId(), ConfigApi.CLIENT_ID,
                login.getString("access_token"), login.getString("refresh_token"), login.getLong("expires_in")));
        return user;
    }

    /** Calls the backend directly, as another member's phone would. */
    protected static JSONObject call(String path, String... params) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < params.length; i += 2) form.add(params[i], params[i + 1]);
        Request request = new Request.Builder().url(ConfigApi.BASE_URL + path).post(form.build()).build();
        return JSON.parseObject(new OkHttpClient().newCall(request).execute().body().string());
    }

    /** The body that the backend answers to a GET of this address. */
    protected static String fetch(String url) throws Exception {
        return new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().string();
    }
}
