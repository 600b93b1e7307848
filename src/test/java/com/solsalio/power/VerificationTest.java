/*
 * Runs the identity check screen as a new rider and the face picture screen as a rider. The first
 * test types into the fields and picks photos through the choice dialog. It checks that submit
 * stays disabled until the name, the number and a photo for the chosen document type are all set,
 * and that the user screen then shows the waiting status. The second gives Robolectric a front
 * camera and brings the face screen through a rebuild. It then opens the preview surface by hand
 * and hands the fragment's listener a JPEG, expecting the screen to finish.
 */
package com.solsalio.power;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.view.TextureView;
import android.widget.TextView;
import com.solsalio.user.R;
import com.solsalio.user.ui.AuthActivity;
import com.solsalio.user.ui.Camera2BasicFragment;
import com.solsalio.user.ui.FaceActivity;
import com.solsalio.user.ui.UserActivity;
import java.lang.reflect.Field;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;

public class VerificationTest extends RiderScreens {
  /**
   * setText on the field's TextView, as typing would do, so text watchers on the field react.
   */
  private static void type(AuthActivity a, int id, String value) {
    ((TextView) a.findViewById(id)).setText(value);
  }

  @Test
  public void submitNeedsBothFieldsAndPhoto() throws Exception {
    signIn(NEW_RIDER);
    AuthActivity a = Robolectric.buildActivity(AuthActivity.class).setup().get();
    type(a, R.id.realName, "Ayu Lestari");
    // Name alone leaves submit off, and so do name and number together: a photo is needed as well.
    assertFalse(a.findViewById(R.id.authSubmit).isEnabled());
    type(a, R.id.authNum, "3171234567890001");
    assertFalse(a.findViewById(R.id.authSubmit).isEnabled());

    a.findViewById(R.id.authFrontBg).performClick();
    inDialog(com.solsalio.base.R.id.dialogChoiceTwo);
    pickPhoto(a);
    // Submit turns on only once the photo is in, so this wait is the check that the upload
    // finished.
    waitFor("the uploaded photo", () -> a.findViewById(R.id.authSubmit).isEnabled());

    // Another document type drops the photo.
    a.findViewById(R.id.authTypeBg).performClick();
    inDialog(com.solsalio.base.R.id.dialogChoiceTwo);
    // After choosing passport, the earlier ID photo no longer counts, so submit stays off until
    // the passport photo is set.
    assertEquals(string(R.string.string_passport), text(a, R.id.authType));
    assertFalse(a.findViewById(R.id.authSubmit).isEnabled());
    a.findViewById(R.id.passportBg).performClick();
    inDialog(com.solsalio.base.R.id.dialogChoiceTwo);
    pickPhoto(a);
    waitFor("the uploaded passport", () -> a.findViewById(R.id.authSubmit).isEnabled());

    a.findViewById(R.id.authSubmit).performClick();
    // A finished screen marks the submission; the user screen opened afterwards must show the
    // waiting status text.
    waitFor("the submission", a::isFinishing);
    UserActivity me = Robolectric.buildActivity(UserActivity.class).setup().get();
    waitText(me, R.id.userAuth, string(R.string.string_auth_wait));
  }

  @Test
  public void facePictureIsSent() throws Exception {
    signIn(RIDER);
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    CameraCharacteristics front = ShadowCameraCharacteristics.newCameraCharacteristics();
    shadowOf(front).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_FRONT);
    CameraManager cameras = (CameraManager) RuntimeEnvironment.getApplication().getSystemService(Context.CAMERA_SERVICE);
    // The only camera Robolectric reports here has id 1 and faces front.
    shadowOf(cameras).addCamera("1", front);

    // Turned while open: the screen is made anew around the fragment it had.
    FaceActivity a = madeAnew(Robolectric.buildActivity(FaceActivity.class).setup(), FaceActivity.class);
    // After the rebuild the fragment is looked up again in the new activity's manager, under
    // face_bg.
    Camera2BasicFragment camera = (Camera2BasicFragment) a.getSupportFragmentManager().findFragmentById(R.id.face_bg);
    TextureView preview = (TextureView) camera.getView();
    // The display hands the preview its surface; then the camera opens and the session starts.
    preview.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 480, 640);
    // A 480x640 surface is handed over, then the fragment's private session field is polled
    // through field until it is set.
    waitFor("the camera session", () -> field(camera, "session") != null);

    a.findViewById(R.id.faceStartBtn).performClick();
    // The camera's picture, as the fragment hands it on (Robolectric's ImageReader holds no pixels).
    java.io.File picture = new java.io.File(a.getCacheDir(), "face.jpg");
    // A blank 48x64 JPEG at quality 90 is written to the cache folder and passed to onSuccess as
    // the picture taken.
    try (java.io.FileOutputStream out = new java.io.FileOutputStream(picture)) {
      android.graphics.Bitmap.createBitmap(48, 64, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
    }
    ((Camera2BasicFragment.TakePictureCallBack) field(camera, "listener")).onSuccess(picture);
    waitFor("the face check", a::isFinishing);
  }

  /**
   * Looks only at fields declared on the owner's own class, not inherited ones; a missing field
   * becomes an AssertionError, so the test fails with the cause.
   */
  private static Object field(Object owner, String name) {
    try {
      Field f = owner.getClass().getDeclaredField(name);
      f.setAccessible(true);
      return f.get(owner);
    } catch (ReflectiveOperationException e) {
      throw new AssertionError(e);
    }
  }
}
