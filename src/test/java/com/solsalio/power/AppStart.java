/*
 * Drives the app's cold start at a fixed 360x640dp xhdpi screen. It launches StartActivity with
 * the launcher's intent and builds whatever activity that starts. After idling the main looper it
 * draws the window into a bitmap, saves it as start.png under the screens.dir folder, and prints
 * the screen's class and then the visible text of its view tree in depth-first order.
 */
package com.solsalio.power;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.solsalio.power.ui.StartActivity;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see README): the host's part. Launches StartActivity as the launcher would,
 * opens the screen it starts, writes a screenshot of it and prints its visible text.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart extends AppTest {
  @Test
  public void start() throws Exception {
    // With the rider property set, a token is saved before launch so StartActivity sees a
    // signed-in rider; without it the app starts signed out.
    if (System.getProperty("rider") != null) signIn(System.getProperty("rider"));
    Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    Robolectric.buildActivity(StartActivity.class, launch).setup();
    Intent next = nextStarted();
    // The next screen is built by reflection from the intent's component class name, so whichever
    // screen StartActivity chooses gets opened; an intent with no component would throw here.
    Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
    // The condition is already true, so this only idles the main looper once and lets posted work
    // run before the screenshot.
    waitFor("the screen to settle", () -> true);
    View root = screen.getWindow().getDecorView();
    // The bitmap takes the decor view's laid-out size, which setup has given it from the
    // configured screen.
    Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(shot));
    File file = new File(System.getProperty("screens.dir"), "start.png");
    try (FileOutputStream out = new FileOutputStream(file)) {
      shot.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("Screen: " + screen.getClass().getName() + " (" + file + ")");
    print(root);
  }

  private static void print(View view) {
    // A hidden or gone view is skipped along with all of its children.
    if (view.getVisibility() != View.VISIBLE) return;
    if (view instanceof TextView) {
      TextView t = (TextView) view;
      // Prints the text, or else the hint in parentheses: an empty field with the hint Phone
      // prints "(Phone)". A view with neither prints nothing.
      String text = t.getText().length() > 0 ? t.getText().toString() : (t.getHint() == null ? "" : "(" + t.getHint() + ")");
      if (!text.isEmpty()) System.out.println(text);
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
    }
  }
}
