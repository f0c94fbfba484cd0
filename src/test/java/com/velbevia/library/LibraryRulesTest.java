/*
 * Checks two BaseApplication helpers under Robolectric. The first is that SharedPreferencesUtils
 * writes each value type and reads it back, with the default that is passed in choosing the type.
 * The second is that closeAllActivity finishes every activity registered with addActivity.
 */
package com.velbevia.library;

import android.app.Activity;
import android.content.Context;

import com.velbevia.library.application.BaseApplication;
import com.velbevia.library.common.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class LibraryRulesTest {

    @Test
    public void sharedPreferencesRoundTripEachTypeByTheDefaultsType() {
        Context c = RuntimeEnvironment.getApplication();
        SharedPreferencesUtils.setParam(c, "s", "138,139");
        SharedPreferencesUtils.setParam(c, "b", false);
        SharedPreferencesUtils.setParam(c, "i", 7);
        SharedPreferencesUtils.setParam(c, "l", 8L);
        SharedPreferencesUtils.setParam(c, "f", 1.5f);
        // The default's type picks how each key is read back: "" for the string, true for the
        // boolean, 0 for the int, 0L for the long and 0f for the float.
        assertEquals("138,139", SharedPreferencesUtils.getParam(c, "s", ""));
        assertEquals(false, SharedPreferencesUtils.getParam(c, "b", true));
        assertEquals(7, SharedPreferencesUtils.getParam(c, "i", 0));
        assertEquals(8L, SharedPreferencesUtils.getParam(c, "l", 0L));
        assertEquals(1.5f, SharedPreferencesUtils.getParam(c, "f", 0f));
        // A key that was never written yields the default it is given.
        assertEquals(true, SharedPreferencesUtils.getParam(c, "is_show_guide", true));
    }

    @Test
    public void closeAllActivityFinishesEveryRegisteredActivity() {
        Activity first = Robolectric.buildActivity(Activity.class).setup().get();
        Activity second = Robolectric.buildActivity(Activity.class).setup().get();
        // Both activities are registered before closeAllActivity runs, and each one must then be
        // finishing.
        BaseApplication.getInstance().addActivity(first);
        BaseApplication.getInstance().addActivity(second);
        BaseApplication.getInstance().closeAllActivity();
        assertTrue(first.isFinishing());
        assertTrue(second.isFinishing());
    }
}
