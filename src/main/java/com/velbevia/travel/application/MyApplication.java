/*
 * Application subclass that sets up shared services once at process start and keeps the logged-in
 * user in a static field. onCreate sets the font name, runs the base onCreate, and then init
 * configures the HTTP client with common headers and a timeout. It also sets up Fresco with
 * ConfigFresco's pipeline, loads the stored user and starts JPush. getDaoMaster and getDaoSession
 * lazily open one greenDAO database and session. exitLogin undoes the login state and sends the
 * user back to LoginActivity.
 */
package com.velbevia.travel.application;

import android.content.Intent;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.velbevia.library.application.BaseApplication;
import com.velbevia.library.common.utils.SharedPreferencesUtils;
import com.velbevia.travel.core.config.ConfigApi;
import com.velbevia.travel.core.config.ConfigFresco;
import com.velbevia.travel.core.greendao.DaoMaster;
import com.velbevia.travel.core.greendao.DaoSession;
import com.velbevia.travel.core.greendao.DbServiceGen;
import com.velbevia.travel.core.greendao.RequestParams;
import com.velbevia.travel.core.greendao.User;
import com.velbevia.travel.ui.loginregister.LoginActivity;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.model.HttpHeaders;

import java.util.Set;

public class MyApplication extends BaseApplication {
    public static String MY_FONT_NAME = "fonts/yuanti.ttf";
    private static User user = null;
    public static int screenWidth = 0;
    public static int screenHeight = 0;
    public static int densityDpi;

    @Override
    public void onCreate() {
        // Set before super.onCreate, so the name is already in place while the base class's
        // onCreate runs.
        setFontName(MY_FONT_NAME);
        super.onCreate();
        init();
    }

    private void init() {

        OkHttpUtils.init(this);
        // Fresco has to be initialized before any SimpleDraweeView is inflated, such as the avatar
        // in the spread adapter's rows.
        Fresco.initialize(this, ConfigFresco.getImagePipelineConfig(this));
        // These become common headers on every OkHttpUtils request: the client flag, the version
        // code (not VERSION_NUM) and the client id.
        HttpHeaders headers = new HttpHeaders();
        headers.put("client_flag", ConfigApi.CLIENT_FLAG);
        headers.put("client_version", ConfigApi.VERSION_CODE);
        headers.put("client_id", ConfigApi.CLIENT_ID);

        // Connect timeout is REQ_TIME_OUT, 15 * 1000 = 15000 ms.
        OkHttpUtils.getInstance().debug(ConfigApi.DEBUG_TAG)
                .setConnectTimeout(ConfigApi.REQ_TIME_OUT)
                .addCommonHeaders(headers);

        // Primes the static cache; it stays null when no User row exists, because getCurrentUser
        // catches the failure.
        user = getCurrentUser();

        JPushInterface.setDebugMode(ConfigApi.DEBUG_FLAG);        //设置开启日志,发布时请关闭日志
        JPushInterface.init(getApplicationContext());            // 初始化 JPush

    }


    /**
     * 退出并清空数据
     */
    public static void exitLogin() {
        // Activities are closed first, then both tables and the cached user are cleared, so a
        // later getCurrentUser finds no row and returns null.
        getInstance().closeAllActivity();
        DbServiceGen.getInstance(User.class).deleteAll();
        DbServiceGen.getInstance(RequestParams.class).deleteAll();
        user = null;

        Fresco.getImagePipeline().clearMemoryCaches();
        // Sets the stored jpush_alias_has_set flag to false alongside clearing the alias below.
        SharedPreferencesUtils.setParam(MyApplication.getInstance().getApplicationContext(), "jpush_alias_has_set", false);
        // An empty alias with null tags; the callback logs the same message whatever result code
        // it receives.
        JPushInterface.setAliasAndTags(MyApplication.getInstance(), "", null,// 别名清除
                new TagAliasCallback() {
                    @Override
                    public void gotResult(int i, String s, Set<String> set) {
                        Log.v("Alias", "别名清空成功");
                    }
                });
        Intent intent = new Intent(getInstance().getApplicationContext(), LoginActivity.class);
        // NEW_TASK is required because the activity is started from the application context rather
        // than from an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getInstance().getApplicationContext().startActivity(intent);
    }

    public static DaoMaster daoMaster;
    public static DaoSession daoSession;
    /**
     * 取得DaoMaster
     *
     * @return DaoMaster
     */
    public static DaoMaster getDaoMaster() {
        // The helper and the writable database are created on the first call and reused
        // afterwards.
        if (daoMaster == null) {
            DaoMaster.OpenHelper helper = new DaoMaster.DevOpenHelper(getInstance().getApplicationContext(), "HzTravel-db", null);
            daoMaster = new DaoMaster(helper.getWritableDatabase());
        }
        return daoMaster;
    }

    /**
     * 取得DaoSession
     *
     * @return DaoSession
     */
    public static DaoSession getDaoSession() {
        // The session is created once from the master and then returned on every later call.
        if (daoSession == null) {
            if (daoMaster == null) {
                daoMaster = getDaoMaster();
            }
            daoSession = daoMaster.newSession();
        }
        return daoSession;
    }

    /**
     * Returns the cached user, or else the first row of the User table. Any exception, including
     * one from an empty table, is printed and leaves the result null.
     */
    public static User getCurrentUser() {
        try {
            if (null == user) {
                user = DbServiceGen.getInstance(User.class).loadAllT().get(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return user;
    }

    /**
     * Replaces only the cached user; nothing is written to the database here.
     */
    public static void setUser(User user) {
        MyApplication.user = user;
    }
}
