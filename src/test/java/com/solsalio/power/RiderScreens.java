/*
 * Base class for the rider screen tests. Before each test it marks external storage as mounted and
 * clears the cached rider. It also gives helpers to read view text, wait for text or toasts, click
 * in the latest dialog, rebuild a screen from saved state, and answer a gallery pick with a
 * generated photo. The wait helpers hand their checks to waitFor, so they suit text that changes
 * only after server replies arrive.
 */
package com.solsalio.power;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Helpers for the tests of the rider's own screens. */
abstract class RiderScreens extends AppTest {
  /** The device's storage, where the screens put the photos they take or pick; no rider cached. */
  @Before
  public void mountStorage() {
    // Only the app's external files directory is marked MEDIA_MOUNTED.
    ShadowEnvironment.setExternalStorageState(
        org.robolectric.RuntimeEnvironment.getApplication().getExternalFilesDir(null), Environment.MEDIA_MOUNTED);
    provider.UserProvider.Companion.clear();
  }

  static String text(Activity a, int id) {
    return ((TextView) a.findViewById(id)).getText().toString();
  }

  static String string(int id) {
    // Resolved against the running test application, so the text follows its resources.
    return org.robolectric.RuntimeEnvironment.getApplication().getString(id);
  }

  static void waitText(Activity a, int id, String expected) {
    waitFor(expected, () -> expected.equals(text(a, id)));
  }

  static void waitToast(String expected) {
    waitFor("toast " + expected, () -> expected.equals(ShadowToast.getTextOfLatestToast()));
  }

  /** The screen the system makes anew from what the one shown saved, as after its process ended. */
  static <T extends Activity> T madeAnew(ActivityController<T> shown, Class<T> type) {
    Bundle saved = new Bundle();
    // The state is saved before the old instance is paused, stopped and destroyed. The new
    // controller is then set up from that Bundle.
    shown.saveInstanceState(saved).pause().stop().destroy();
    return Robolectric.buildActivity(type).setup(saved).get();
  }

  /** Clicks a view of the dialog shown last. */
  static void inDialog(int id) {
    // Only the dialog shown last is searched. If there is no dialog, or the id is not in it, this
    // throws a NullPointerException.
    Dialog d = ShadowDialog.getLatestDialog();
    d.findViewById(id).performClick();
  }

  /** Plays the gallery: answers the pick the screen started with a photo. */
  static void pickPhoto(Activity a) throws Exception {
    Intent pick = nextStarted();
    assertEquals(Intent.ACTION_PICK, pick.getAction());
    // A 40x30 PNG is written into the cache directory, and its file Uri becomes the data of the
    // pick's result.
    File photo = new File(a.getCacheDir(), "photo.png");
    try (FileOutputStream out = new FileOutputStream(photo)) {
      Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    // The result is paired with the pick intent, so the activity gets it back under the request it
    // made.
    shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
  }
}
