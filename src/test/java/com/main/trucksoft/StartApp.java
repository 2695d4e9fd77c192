/*
 * Launches the app's launcher activity against StandInServer and dumps its screen: the class name,
 * the text of each visible text view and a PNG of the window. The server is stopped in finally, so
 * it goes down even when launching or drawing throws.
 */
package com.main.trucksoft;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import trucksoft.stub.StandInServer;

/**
 * The start command (the host's part): starts the stand-in server, launches the app's launcher
 * activity, prints the text of each visible view and writes the screen to target/start.png.
 * Run with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        StandInServer.start();
        try {
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage("com.main.trucksoft");
            // Takes the first activity answering MAIN/LAUNCHER in this package; get(0) throws when
            // none does.
            String launcher = org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()
                    .queryIntentActivities(launch, 0).get(0).activityInfo.name;
            // asSubclass throws ClassCastException if the class is not an Activity.
            Activity activity = Robolectric.buildActivity(Class.forName(launcher).asSubclass(Activity.class)).setup().get();
            // Runs work the activity posted during setup before the screen is drawn.
            shadowOf(Looper.getMainLooper()).idle();
            show(activity, "target/start.png");
        } finally {
            StandInServer.stop();
        }
    }

    /** Prints each visible view's text and draws the screen into a PNG file. */
    public static void show(Activity activity, String png) throws Exception {
        View decor = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getSimpleName());
        print(decor);
        // The bitmap takes the decor view's laid-out size; createBitmap throws if either side is
        // zero.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen written to " + png);
    }

    private static void print(View view) {
        // A hidden or gone view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Empty text prints the hint in parentheses instead, "(null)" when no hint is set.
            String shown = text.getText().length() > 0 ? text.getText().toString() : "(" + text.getHint() + ")";
            System.out.println("  " + view.getClass().getSimpleName() + ": " + shown);
        }
        if (view instanceof ViewGroup) {
            // Children are visited in index order, depth first.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
