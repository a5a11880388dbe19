/*
 * Runs the app's screens against one shared StubServer and provides the waiting and navigation
 * helpers the Robolectric tests share. server() is called before each test: it empties
 * Preferences, drains any requests a previous test left running, swaps in a fresh EventBus and
 * resets or starts the server. waitFor and settle pump the main looper, where Retrofit delivers
 * its callbacks, until a condition holds or no OkHttp call is left. follow and restored rebuild
 * activities from recorded intents or saved state, and texts flattens a view tree into its visible
 * strings.
 */
package com.zaldeto.arccustomerapp;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaldeto.arccustomerapp.network.RetrofitProvider;
import com.zaldeto.arccustomerapp.stubserver.StubServer;
import com.zaldeto.arccustomerapp.utils.Preferences;

import org.greenrobot.eventbus.EventBus;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The stand-in server for the tests, and waiting for Retrofit's answers on the main looper. */
public final class TestSupport {

    /**
     * Created by the first call to server() and reused by every later test in the same JVM; later
     * calls only reset it.
     */
    private static StubServer server;

    private TestSupport() {
    }

    /**
     * Starts the stand-in server once, on the port of the arc.server setting, with its seed state.
     * Screens of earlier tests stay registered on EventBus and keep the stored sign-in, so each
     * test starts with empty Preferences and, once the answers that earlier tests left out have
     * reached their screens, a new default EventBus.
     */
    public static synchronized StubServer server() {
        try {
            // Emptied on every call, including the first, so no test inherits a customer id or
            // login flag written by an earlier one.
            Preferences.getInstance().clear();
            if (server != null) {
                // Only after a previous test: its requests are drained here so their answers reach
                // the old bus before it is replaced below.
                settle();
            }
            // With EventBus's static defaultInstance set to null, the next EventBus.getDefault()
            // builds a new bus, so screens registered by earlier tests no longer receive events.
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
            if (server == null) {
                // The port is taken from the arc.server URI, the same base that the api helpers
                // post to.
                server = StubServer.start(URI.create(System.getProperty("arc.server")).getPort());
            } else {
                server.reset();
            }
            return server;
        } catch (Exception e) {
            // Reflection and startup failures surface as a failed test rather than as checked
            // exceptions on every caller.
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the condition holds (Retrofit delivers its callbacks there). */
    public static void waitFor(String what, BooleanSupplier condition) {
        // A 15-second deadline; the condition is checked after each idle, so one that already
        // holds returns without sleeping.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Runs every task already posted to the main looper before the condition is read.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                // fail throws, so the loop never runs past the deadline.
                fail("timed out waiting for " + what);
            }
            try {
                // The pause lets OkHttp's background threads finish calls between idles.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Waits until no request of the app is out and every answer has reached its screen, including
     * the answers to requests that earlier answers made.
     */
    public static void settle() {
        // The dispatcher behind the app's Retrofit instance counts calls that are executing and
        // calls still queued; the cast requires the call factory to be an OkHttpClient.
        okhttp3.Dispatcher calls = ((okhttp3.OkHttpClient) RetrofitProvider.getRetrofit().callFactory()).dispatcher();
        do {
            waitFor("the answers", () -> calls.runningCallsCount() + calls.queuedCallsCount() == 0);
            // Delivering the last answers can start new requests, so the counts are read again
            // after this idle and the wait repeats while any call is out.
            shadowOf(Looper.getMainLooper()).idle();
        } while (calls.runningCallsCount() + calls.queuedCallsCount() > 0);
    }

    /** Starts the activity that the given one started last, as the system would. */
    public static <T extends Activity> T follow(Activity from, Class<T> expected) {
        // Null when the activity started nothing; a later call returns the next recorded intent,
        // not the same one.
        Intent next = shadowOf(from).getNextStartedActivity();
        // Compares the target component's class name; a null intent or another screen fails and
        // prints what was started.
        if (next == null || !expected.getName().equals(next.getComponent().getClassName())) {
            fail("expected " + expected.getSimpleName() + " to start, got " + next);
        }
        // The same intent is reused so the new screen gets the extras it was started with, and
        // setup takes it through create, start and resume.
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    /**
     * Saves the screen's state and ends it, then has the system restore it in a new process, where
     * the static field `list` of `sheet` (set by its newInstance) is gone.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T restored(ActivityController<T> before, Intent intent, Class<?> sheet, String list) throws Exception {
        Bundle state = new Bundle();
        // State is saved before the lifecycle ends, so the bundle holds the fragment manager's
        // state as it was while the screen was showing.
        before.saveInstanceState(state).pause().stop().destroy();
        // The static field is read by reflection on the given class and set to null, as a new
        // process would leave it.
        Field shared = sheet.getDeclaredField(list);
        shared.setAccessible(true);
        shared.set(null, null);
        // Same activity class, built from the saved bundle, so fragments such as a shown sheet are
        // recreated from state.
        T after = Robolectric.buildActivity((Class<T>) before.get().getClass(), intent).setup(state).get();
        // Lets work posted by the recreated fragments run before the caller inspects the screen.
        shadowOf(Looper.getMainLooper()).idle();
        return after;
    }

    /** The visible texts of a view tree, in order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // A view that is not visible hides its whole subtree, so no text below it is collected.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped, so a blank label between two filled ones adds no empty string.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Depth first in child index order, so the texts come out in layout declaration order.
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
