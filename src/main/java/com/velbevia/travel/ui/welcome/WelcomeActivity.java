/*
 * Start screen that waits one second and then sends the user to the next screen based on local
 * state. A single-thread scheduled executor runs the choice once after the delay, off the main
 * thread. Exactly one stored user leads to the main screen, or to the header setup screen if that
 * user has no header URL; any other number of users leads to the guide or to login, depending on a
 * saved preference. The welcome screen then closes with a custom transition.
 */
package com.velbevia.travel.ui.welcome;

import android.os.Bundle;
import android.text.TextUtils;

import com.velbevia.library.common.utils.SharedPreferencesUtils;
import com.velbevia.travel.R;
import com.velbevia.travel.core.greendao.DbServiceGen;
import com.velbevia.travel.core.greendao.User;
import com.velbevia.travel.ui.base.BaseActivity;
import com.velbevia.travel.ui.loginregister.LoginRegisterActivity;
import com.velbevia.travel.ui.loginregister.SetHeaderActivity;
import com.velbevia.travel.ui.main.MainNewActivity;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 开始动画页面
 *
 */
public class WelcomeActivity extends BaseActivity {
    /**
     * Delay in milliseconds before the next screen is chosen.
     */
    private static int STOP_TIEM = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        initLogin();

    }

    private void initLogin() {
        ScheduledExecutorService scheduledThreadPool = Executors.newScheduledThreadPool(1);
        scheduledThreadPool.schedule(new Runnable() {
            public void run() {
                try {
                    List<User> userList = DbServiceGen.getInstance(User.class).loadAllT();
                    // A stored user counts as logged in only when the table holds exactly one row;
                    // zero or several rows both fall through to the guide or login path.
                    if (userList.size() == 1) {
                        User user = userList.get(0);
                        if (!TextUtils.isEmpty(user.getUser_header_url())) {
                            doActivity(MainNewActivity.class);
                        } else {
                            doActivity(SetHeaderActivity.class);
                        }
                    } else {
                        // The guide flag defaults to true, so on a first run, with nothing saved,
                        // the guide is shown.
                        boolean showGuide = (Boolean) SharedPreferencesUtils.getParam(mContext, "is_show_guide", true);
                        if (showGuide) {
                            doActivity(GuideActivity.class);
                        } else {
                            doActivity(LoginRegisterActivity.class);
                        }
                    }
                    // The welcome screen is closed after the next one starts, so going back does
                    // not return to it.
                    finish();
                    overridePendingTransition(R.anim.activity_push_right_in, R.anim.zoom_exit);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, STOP_TIEM, TimeUnit.MILLISECONDS);
        // Shutting down right after scheduling stops new tasks from being accepted, but the one
        // already scheduled still runs after its delay, and the thread ends once it finishes.
        scheduledThreadPool.shutdown();
    }


}
