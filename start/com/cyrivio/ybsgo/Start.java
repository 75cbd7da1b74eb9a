/*
 * Builds and resumes MainActivity under Robolectric, waits through the inherited waitUntil until
 * appServer has counted at least one installation, then walks the window's decor view to print its
 * visible texts and renders it to a PNG. The texts and the screenshot are only taken after that
 * wait, so they show the screen as it stands once the app has reached the server.
 */
package com.cyrivio.ybsgo;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyrivio.ybsgo.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.concurrent.Callable;

/**
 * The start: runs the app under Robolectric, its host here. Through AppHost it starts the server
 * replacements from stubs/ on 127.0.0.1 and points the app's server settings at them; it launches
 * MainActivity, prints the texts the first screen shows and writes target/screenshot.png. Run it
 * with the README's start command; it is not one of the tests.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start extends AppHost {

    @Test
    public void start() throws Exception {
        // setup() runs create, start, postCreate, resume and visible in turn, so the activity's
        // window is attached before its decor view is read below.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return appServer.installationCount() > 0;
            }
        });
        System.out.println("Installations reported to the app server: " + appServer.installationCount());

        View root = activity.getWindow().getDecorView();
        System.out.println("The first screen shows:");
        printTexts(root);
        screenshot(root, "target/screenshot.png");
    }

    /** Draws the view into a PNG file (Robolectric's native graphics). */
    public static void screenshot(View root, String file) throws Exception {
        // createBitmap rejects a zero width or height, so the view must already have a size; the
        // class qualifiers give a 360 by 640 dp screen at xhdpi (2x), which is 720 by 1280 pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file);
    }

    private static void printTexts(View view) {
        // isShown is false if the view or any ancestor is not visible, and getGlobalVisibleRect is
        // false when the view is clipped away entirely, so a hidden group skips its whole subtree.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty text falls back to the hint, so an empty input field prints its
            // placeholder; Buttons and EditTexts are TextViews and print here too.
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) {
                System.out.println("  " + shown);
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
