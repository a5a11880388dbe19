/*
 * Checks where SplashScreen, the manifest's launcher, sends a user. Each launch builds the splash
 * from the launch intent and returns the next intent it started, while the arc.loginType system
 * property is changed between launches. tearDown clears that property so later tests in the same
 * JVM see the default.
 */
package com.zaldeto.arccustomerapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.zaldeto.arccustomerapp.utils.Preferences;
import com.zaldeto.arccustomerapp.view.dashboard.AppHomePageActitvity;
import com.zaldeto.arccustomerapp.view.signin.MemberIdSignInActivity;
import com.zaldeto.arccustomerapp.view.signin.SlidersSignInActivity;
import com.zaldeto.arccustomerapp.view.starter.SplashScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The manifest's launcher sends a new user to the sign-in screen of the arc.loginType setting. */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Before
    public void setUp() {
        TestSupport.server();  // a new user: nothing stored by an earlier test
    }

    @After
    public void tearDown() {
        System.clearProperty("arc.loginType");
    }

    private Intent launch() {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashScreen.class.getName(), intent.getComponent().getClassName());
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, intent).setup().get();
        // Returns null if the splash started nothing during setup.
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void opensTheSignInScreenOfTheSetting() {
        // With arc.loginType unset, the sliders screen opens with Type set to
        // SLIDER_MEMBER_ID_LOGIN.
        Intent next = launch();
        assertEquals(SlidersSignInActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("SLIDER_MEMBER_ID_LOGIN", next.getStringExtra("Type"));

        System.setProperty("arc.loginType", "MEMBER_ID_LOGIN");
        assertEquals(MemberIdSignInActivity.class.getName(), launch().getComponent().getClassName());

        // MOBILE_LOGIN opens the same sliders screen but without any Type extra.
        System.setProperty("arc.loginType", "MOBILE_LOGIN");
        next = launch();
        assertEquals(SlidersSignInActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(next.hasExtra("Type"));

        // Once signed in, the home screen opens even though MOBILE_LOGIN is still set.
        Preferences.getInstance().putBoolean(Preferences.KEY_IS_LOGGED_IN, true);
        assertEquals(AppHomePageActitvity.class.getName(), launch().getComponent().getClassName());
    }
}
