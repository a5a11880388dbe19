/*
 * Checks under Robolectric that the app runs with AppApplication, builds its base URL from the
 * "arc.server" system property, and that member-ID sign-in posts a CustomerProfile on success and
 * a tagged ErrorEvent on failure. Services answer on the default EventBus, so a Catcher is
 * registered before each test and unregistered after. The test then polls the Catcher's fields
 * with TestSupport.waitFor instead of waiting on the call itself.
 */
package com.zaldeto.arccustomerapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;

import com.zaldeto.arccustomerapp.application.AppApplication;
import com.zaldeto.arccustomerapp.customer.CustomerProfile;
import com.zaldeto.arccustomerapp.network.events.ErrorEvent;
import com.zaldeto.arccustomerapp.viewModel.authentication.service.AuthService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The application's start and the sign-in service against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class CoreTest {

    /** Catches what the services post. */
    public static class Catcher {
        /**
         * JUnit builds a new test instance, and so a new Catcher, for every test, so both fields
         * start null; the sign-in test waits for them to turn non-null.
         */
        public CustomerProfile profile;
        public ErrorEvent error;

        @Subscribe
        public void onProfile(CustomerProfile profile) {
            this.profile = profile;
        }

        @Subscribe
        public void onError(ErrorEvent error) {
            this.error = error;
        }
    }

    private final Catcher catcher = new Catcher();

    @Before
    public void setUp() {
        TestSupport.server();
        // Registered before any service call, so no posted result can arrive unobserved.
        EventBus.getDefault().register(catcher);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(catcher);
    }

    @Test
    public void applicationStartsWithTheServerOfTheSetting() {
        assertSame(AppApplication.class, RuntimeEnvironment.getApplication().getClass());
        assertNotNull(AppApplication.getAppContext());
        assertEquals(System.getProperty("arc.server") + "api/v1/", AppApplication.baseUrl);
    }

    @Test
    public void memberIdLoginPostsTheProfileOrATaggedError() {
        Activity caller = Robolectric.buildActivity(Activity.class).get();
        new AuthService(caller).loginByMemberId("ARC101", "pass101");
        TestSupport.waitFor("the profile", () -> catcher.profile != null);
        assertEquals("101", catcher.profile.getUserId());
        assertEquals("Asha", catcher.profile.getFirstName());

        // The catcher still holds the first profile, so only error is awaited to detect the
        // rejected password.
        new AuthService(caller).loginByMemberId("ARC101", "wrong");
        TestSupport.waitFor("the error", () -> catcher.error != null);
        // The tag equals the calling activity's class name, here android.app.Activity.
        assertEquals(caller.getClass().getName(), catcher.error.getTag());
    }
}
