/*
 * Runs one activity under Robolectric as a command-line entry point, and provides the screenshot
 * helper that the other tests call. start resolves the class named by the screen system property,
 * falling back to the main activity. It sets the activity up and lets the main looper run pending
 * work, then prints the PNG path and every visible text.
 */
package com.norritec.bode_plot;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.io.OutputStream;

/**
 * The start command: runs the app's screen under Robolectric, writes its screenshot to
 * target/screens/NAME.png and prints the texts it shows.
 * mvn test -Dtest=Start [-Dscreen=fully.qualified.ActivityClass]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {
    @Test
    public void start() throws Exception {
        // Class.forName throws when the class is missing, and asSubclass throws ClassCastException
        // when it is not an Activity.
        Class<? extends Activity> screen = Class.forName(System.getProperty("screen", "com.norritec.bode_plot.Activity_main")).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        // Idling runs posted work so the screenshot shows the settled layout.
        ShadowLooper.idleMainLooper();
        System.out.println(screenshot(activity.getWindow().getDecorView(), screen.getSimpleName()));
        printTexts(activity.getWindow().getDecorView());
    }

    /** Draws the view into target/screens/NAME.png and returns the file's path. */
    public static String screenshot(View v, String name) {
        // The bitmap takes the view's laid-out size, and createBitmap rejects a zero width or
        // height.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        // The relative path resolves against the working directory; a file of the same name is
        // overwritten.
        File f = new File("target/screens/" + name + ".png");
        f.getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, os);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return f.getPath();
    }

    static void printTexts(View v) {
        // A view that is not VISIBLE is skipped together with all of its children.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) System.out.println(((TextView) v).getText());
        // Children are walked depth-first in index order.
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) printTexts(((ViewGroup) v).getChildAt(i));
    }
}
