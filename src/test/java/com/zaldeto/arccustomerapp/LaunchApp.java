/*
 * Launches the app the way a device would, from the package's launch intent, with native graphics
 * so drawing produces real pixels. At most one started activity is followed. After a fixed
 * three-second wait, the screen's visible texts are printed and its decor view is drawn into
 * target/launch.png.
 */
package com.zaldeto.arccustomerapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The README's start command (mvn -q test -Dtest=LaunchApp; the default test run leaves it out):
 * starts the stand-in server, launches the manifest's launcher activity with the real
 * AppApplication, follows it to the screen it opens, prints that screen and its visible texts and
 * saves a screenshot to target/launch.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        TestSupport.server();
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = start(intent);
        System.out.println("launcher: " + screen.getClass().getName());
        // Only one hop is followed: a launcher that starts another screen is replaced by that
        // screen, and anything that screen starts is not opened.
        Intent next = shadowOf(screen).getNextStartedActivity();
        if (next != null) {
            screen = start(next);
        }
        long end = System.currentTimeMillis() + 3000;
        // The condition checks only the clock, so waitFor acts as a plain three-second pause for
        // the screen's first server answers.
        TestSupport.waitFor("the screen's first answers", () -> System.currentTimeMillis() > end);

        View root = screen.getWindow().getDecorView();
        System.out.println("screen: " + screen.getClass().getName());
        for (String text : TestSupport.texts(root)) {
            System.out.println("  " + text);
        }
        // The bitmap takes the decor view's size, which exists because start() made the activity
        // visible.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        // The path is relative to the working directory, and FileOutputStream throws
        // FileNotFoundException if target does not exist.
        File file = new File("target/launch.png");
        try (OutputStream out = new FileOutputStream(file)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getAbsolutePath());
    }

    private static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().visible().get();
    }
}
