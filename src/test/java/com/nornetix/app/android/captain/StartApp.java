/*
 * Follows the app's start-up chain screen by screen under Robolectric. Each screen is run until
 * the main looper is idle. Its shown texts are then printed, and its window is drawn into a PNG
 * named by step number and class. The first activity that screen started is then built with its
 * own intent. The loop ends at the first screen that starts nothing.
 */
package com.nornetix.app.android.captain;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.provider.FirebaseInitProvider;
import com.nornetix.app.android.captain.core.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a fresh install would (README: run with -Dtest=StartApp; the name keeps it out
 * of the test run): the host's part (FirebaseInitProvider), then StartActivity and each screen it
 * opens in turn, printing each screen's texts and writing its picture to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The server must be up before StartActivity or a later screen sends its first request.
        server.Server.start();
        // FirebaseInitProvider initialises Firebase, so it runs before any activity is built.
        Robolectric.setupContentProvider(FirebaseInitProvider.class);
        Activity screen = Robolectric.buildActivity(StartActivity.class).setup().get();
        for (int n = 1; screen != null; n++) {
            // Runs the posted work, so texts and layout are final before they are read and drawn.
            TestData.idle();
            StringBuilder texts = new StringBuilder();
            collect(screen.getWindow().getDecorView(), texts);
            System.out.println("screen " + n + ": " + screen.getClass().getSimpleName() + texts);
            View root = screen.getWindow().getDecorView();
            // The bitmap takes the decor view's laid-out size. With GraphicsMode NATIVE, draw
            // writes real pixels into it.
            Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(picture));
            File file = new File("target/screens/" + n + "-" + screen.getClass().getSimpleName() + ".png");
            // Creates target/screens on the first screen. On later screens the directory already
            // exists and the result is ignored.
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("  picture: " + file.getAbsolutePath());
            // Only the first activity that this screen started is followed. A null result ends the
            // loop.
            Intent next = shadowOf(screen).getNextStartedActivity();
            // Building from the captured intent keeps its extras for the next screen. The class
            // name comes from the intent's component.
            screen = next == null ? null : Robolectric.buildActivity((Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next).setup().get();
        }
    }

    private static void collect(View view, StringBuilder texts) {
        // isShown is false when this view or any ancestor is hidden, so the whole hidden subtree
        // is skipped.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty field falls back to its hint. Edit fields print in brackets, so an empty
            // phone field with the hint "Phone" prints as [Phone].
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) {
                texts.append("\n  ").append(view instanceof EditText ? "[" + shown + "]" : shown);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
