package com.velbevia.travel;

import com.velbevia.travel.ui.welcome.GuideActivity;
import com.velbevia.travel.ui.welcome.WelcomeActivity;

import org.junit.Test;

/**
 * The start: MyApplication and the launcher WelcomeActivity, against the backend; a new install lands on the guide.
 */
public class AppStartTest extends AppTestBase {

    @Test
    public void newInstallStartsOnTheGuide() throws Exception {
        start(WelcomeActivity.class);
        nextStarted(GuideActivity.class);
    }
}
