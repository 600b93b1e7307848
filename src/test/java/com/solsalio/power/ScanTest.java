package com.solsalio.power;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.SurfaceView;
import android.widget.TextView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.solsalio.scan.R;
import com.solsalio.scan.ui.ReceiptActivity;
import com.solsalio.scan.zxing.DecodeThread;
import com.solsalio.scan.zxing.camera.CameraManager;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class ScanTest extends AppTest {
  /**
   * A preview frame as the back camera hands it over (NV21 at the 640x480 preview size Robolectric's
   * camera reports): white, with a QR code of text, made by ZXing, in its centre when text is given.
   */
  static byte[] frame(String text) throws Exception {
    int w = 640, h = 480, side = 200;
    byte[] frame = new byte[w * h * 3 / 2];
    Arrays.fill(frame, (byte) 0xFF);
    if (text != null) {
      BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
      for (int y = 0; y < side; y++) {
        for (int x = 0; x < side; x++) {
          if (code.get(x, y)) frame[(y + (h - side) / 2) * w + x + (w - side) / 2] = 0;
        }
      }
    }
    return frame;
  }

  /** The device camera the scanner opened. */
  static Camera cameraOf(CameraManager manager) throws Exception {
    Field f = CameraManager.class.getDeclaredField("camera");
    f.setAccessible(true);
    return (Camera) f.get(manager);
  }

  @Test
  public void previewFramesGoThroughTheDecodeThread() throws Exception {
    CameraManager manager = new CameraManager(RuntimeEnvironment.getApplication());
    manager.openDriver(new SurfaceView(RuntimeEnvironment.getApplication()).getHolder());
    manager.startPreview();
    Camera camera = cameraOf(manager);
    manager.setTorch(true);
    assertEquals(Camera.Parameters.FLASH_MODE_ON, camera.getParameters().getFlashMode());
    manager.setTorch(false);
    assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());

    List<Message> answers = new ArrayList<>();
    Handler main = new Handler(Looper.getMainLooper()) {
      @Override
      public void handleMessage(Message m) {
        answers.add(Message.obtain(m));
      }
    };
    DecodeThread thread = new DecodeThread(manager, main, null, null, null);
    thread.start();
    manager.requestPreviewFrame(thread.getHandler(), R.id.decode);
    shadowOf(camera).invokePreviewCallback(frame(null));
    waitFor("the empty frame", () -> answers.size() == 1);
    assertEquals(R.id.decode_failed, answers.get(0).what);

    manager.requestPreviewFrame(thread.getHandler(), R.id.decode);
    shadowOf(camera).invokePreviewCallback(frame("CB-HZ-0011"));
    waitFor("the code", () -> answers.size() == 2);
    assertEquals(R.id.decode_succeeded, answers.get(1).what);
    assertEquals("CB-HZ-0011", ((Result) answers.get(1).obj).getText());
    assertNotNull(answers.get(1).getData().getParcelable(DecodeThread.BARCODE_BITMAP));

    Message.obtain(thread.getHandler(), R.id.quit).sendToTarget();
    thread.join(2000);
    assertFalse(thread.isAlive());
    manager.close();
    assertTrue(shadowOf(camera).isReleased());
  }

  @Test
  public void receiptShowsCodeAndMessage() {
    // As the scanner opens it for an offline cabinet.
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReceiptActivity.class)
        .putExtra("mark", "CB-HZ-0012")
        .putExtra("outLineCodeMsg", "Enter 4821 on the cabinet");
    ReceiptActivity a = Robolectric.buildActivity(ReceiptActivity.class, intent).setup().get();
    assertEquals("CB-HZ-0012", ((TextView) a.findViewById(R.id.receiptCode)).getText().toString());
    assertEquals("Enter 4821 on the cabinet", ((TextView) a.findViewById(R.id.errorMsg)).getText().toString());
    assertEquals("Offline swap", ((TextView) a.findViewById(com.solsalio.base.R.id.titleMiddle)).getText().toString());
    a.findViewById(com.solsalio.base.R.id.titleBack).performClick();
    assertTrue(a.isFinishing());
  }
}
