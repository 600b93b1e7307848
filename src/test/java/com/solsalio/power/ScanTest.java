/*
 * Tests the scanner by feeding Robolectric's camera NV21 frames that hold QR codes. It checks what
 * each decoded code leads to: the swap screen, a receipt for an offline cabinet, purchase or lease
 * screens, or a lock dialog after an unpaid order. The helpers run in order: scanner opens the
 * capture screen and hands it a surface. show then waits until a one-shot preview callback is set
 * and invokes it with one frame. started or waitDialog checks the outcome. The camera and the
 * shadow's callback are reached by reflection through private fields. Manual code entry and the
 * receipt screen are tested as well.
 */
package com.solsalio.power;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.solsalio.hardware.ui.ChangeSureActivity;
import com.solsalio.hardware.ui.RSBatteryActivity;
import com.solsalio.hardware.ui.RSVehicleActivity;
import com.solsalio.scan.R;
import com.solsalio.scan.ui.CaptureActivity;
import com.solsalio.scan.ui.InputActivity;
import com.solsalio.scan.ui.ReceiptActivity;
import com.solsalio.user.ui.OrderActivity;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import provider.HardwareProvider;

/** The scanner (the test plays the camera with frames holding codes ZXing made), manual entry, the receipt. */
public class ScanTest extends AppTest {
  /** A white NV21 preview frame at the 640x480 size Robolectric's camera reports, with a QR code of text. */
  static byte[] frame(String text) throws Exception {
    // NV21 is a full luminance plane of w*h bytes followed by w*h/2 chroma bytes. That makes
    // 640*480*3/2 = 460800 bytes, and only the luminance plane is drawn into.
    int w = 640, h = 480, side = 200;
    byte[] frame = new byte[w * h * 3 / 2];
    Arrays.fill(frame, (byte) 0xFF);
    // With null the frame stays blank white and holds no code.
    if (text != null) {
      BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
      for (int y = 0; y < side; y++) {
        for (int x = 0; x < side; x++) {
          // Dark modules become luminance 0, offset (480-200)/2 = 140 rows down and (640-200)/2 =
          // 220 columns in, so the code sits at the frame's centre. Module (0,0), for example,
          // lands at index 140*640+220 = 89820.
          if (code.get(x, y)) frame[(y + (h - side) / 2) * w + x + (w - side) / 2] = 0;
        }
      }
    }
    return frame;
  }

  static Camera camera(CaptureActivity a) throws Exception {
    // Reads the manager's private "camera" field. If the field is renamed, getDeclaredField throws
    // NoSuchFieldException.
    Field f = a.getCameraManager().getClass().getDeclaredField("camera");
    f.setAccessible(true);
    return (Camera) f.get(a.getCameraManager());
  }

  /** Whether the scanner has asked the camera for a frame (its one-shot preview callback is set). */
  static boolean asked(CaptureActivity a) {
    try {
      // Checked reflection exceptions are wrapped, so asked can be used inside a waitFor lambda.
      Field f = ShadowCamera.class.getDeclaredField("previewCallback");
      f.setAccessible(true);
      return f.get(shadowOf(camera(a))) != null;
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  /** Opens the scanner as the app does; its preview surface then arrives. */
  static CaptureActivity scanner(String scanType) {
    return preview(HardwareTest.route("/scan/capture", CaptureActivity.class, "scanType", scanType));
  }

  /** Hands the opened scanner its preview surface. */
  static CaptureActivity preview(CaptureActivity a) {
    SurfaceView view = a.findViewById(R.id.previewView);
    // Each callback registered on the fake holder is called by hand: surfaceCreated first, then
    // surfaceChanged with a 1080x1920 size. After this the camera is previewing, as the first test
    // asserts.
    for (SurfaceHolder.Callback cb : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
      cb.surfaceCreated(view.getHolder());
      cb.surfaceChanged(view.getHolder(), 0, 1080, 1920);
    }
    return a;
  }

  /** Once asked, the camera hands over one frame showing text; a one-shot callback is then used up. */
  static void show(CaptureActivity a, String text) throws Exception {
    waitFor("a frame to be asked for", () -> asked(a));
    Camera camera = camera(a);
    shadowOf(camera).invokePreviewCallback(frame(text));
    // The callback is cleared by hand, so asked stays false until the scanner asks again. A later
    // show then waits for a fresh request.
    camera.setOneShotPreviewCallback(null);
  }

  static void waitDialog(String text) {
    waitFor("dialog " + text, () -> {
      Dialog d = ShadowDialog.getLatestDialog();
      // Matches only a dialog that is showing and whose dialogContent text equals the given text
      // exactly.
      return d != null && d.isShowing() && text.equals(((TextView) d.findViewById(com.solsalio.base.R.id.dialogContent)).getText().toString());
    });
  }

  static void started(Class<?> type) {
    // The next started intent is checked by its target class name alone.
    assertEquals(type.getName(), nextStarted().getComponent().getClassName());
  }

  /** An order the rider leaves unpaid. */
  static void unpaidOrder(String rider) throws Exception {
    String token = signIn(rider);
    // Signs the given rider in and leaves the battery BUY order unpaid. The tests call it just
    // before a scan that must meet the lock dialog.
    AccountTest.call("POST", "order/battery/create", token, "{\"batteryCode\":\"BT2021000004\",\"payType\":\"BUY\"}");
  }

  @Test
  public void cabinetScanOpensTheSwap() throws Exception {
    signIn(RIDER);
    CaptureActivity a = scanner("cabinet");
    Camera camera = camera(a);
    assertTrue(shadowOf(camera).isPreviewing());
    CheckBox torch = a.findViewById(R.id.scanLight);
    // Checking and unchecking the torch switches the camera's flash mode on and then off.
    torch.setChecked(true);
    assertEquals(Camera.Parameters.FLASH_MODE_ON, camera.getParameters().getFlashMode());
    torch.setChecked(false);
    assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());
    // A blank frame comes first. Nothing starts from it, and the second show waits for the scanner
    // to ask for another frame.
    show(a, null);
    show(a, "CB-HZ-0011");
    Intent swap = nextStarted();
    assertEquals(ChangeSureActivity.class.getName(), swap.getComponent().getClassName());
    assertEquals("CB-HZ-0011", swap.getStringExtra("cabinetCode"));
    assertTrue(a.isFinishing());
  }

  @Test
  public void refusedCodeResumesScanningAndOfflineCabinetGivesReceipt() throws Exception {
    signIn(RIDER);
    CaptureActivity a = scanner("cabinet");
    show(a, "CB-XX-9999");
    HardwareTest.waitToast("No cabinet CB-XX-9999");
    // After a refused code the scanner has stopped asking. Idling the main looper for a second
    // lets it ask again before the next frame.
    assertFalse(asked(a));
    ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    show(a, "CB-HZ-0021");
    Intent receipt = nextStarted();
    assertEquals(ReceiptActivity.class.getName(), receipt.getComponent().getClassName());
    assertEquals("CB-HZ-0021", receipt.getStringExtra("mark"));
    // The pattern checks only the message's shape: six digits inside the fixed wording.
    assertTrue(receipt.getStringExtra("outLineCodeMsg").matches("Enter \\d{6} on Wulin Cabinet to swap"));
  }

  @Test
  public void batteryScanOpensPurchaseAndUnpaidOrderLocksVehicles() throws Exception {
    signIn(RIDER);
    show(scanner("battery"), "BT2021000003");
    started(RSBatteryActivity.class);
    // The scanned battery's price terms are cached in HardwareProvider by the time the purchase
    // screen starts.
    assertEquals("BT2021000003", HardwareProvider.Companion.getBatteryRsPrice().getBatteryCode());

    unpaidOrder(NEW_RIDER);
    CaptureActivity a = scanner("vehicle");
    show(a, "VH2021000002");
    waitDialog("This vehicle is locked and cannot be used right now");
    // The dialog's right button opens the order list, and the scanner finishes.
    ShadowDialog.getLatestDialog().findViewById(com.solsalio.base.R.id.dialogRight).performClick();
    started(OrderActivity.class);
    assertTrue(a.isFinishing());
  }

  @Test
  public void manualEntryOpensLeaseOrShowsLock() throws Exception {
    signIn(RIDER);
    CaptureActivity s = scanner("vehicle");
    s.findViewById(R.id.scanInput).performClick();
    InputActivity in = follow(InputActivity.class);
    // The scanner finishes as soon as manual entry opens.
    assertTrue(s.isFinishing());
    assertEquals("Vehicle", ((TextView) in.findViewById(R.id.inputType)).getText().toString());
    EditText code = in.findViewById(R.id.inputNum);
    code.setText("VH2021000003");
    in.findViewById(R.id.inputBtnSure).performClick();
    // The first code is refused with a toast, and the input screen stays open for a second try.
    HardwareTest.waitToast("This vehicle is not available for sale or rent");
    code.setText("VH2021000002");
    Thread.sleep(1100); // the button takes one click a second
    in.findViewById(R.id.inputBtnSure).performClick();
    started(RSVehicleActivity.class);
    assertTrue(in.isFinishing());

    unpaidOrder(NEW_RIDER);
    // The battery scanner is opened straight after the unpaid order, and its manual entry is used.
    scanner("battery").findViewById(R.id.scanInput).performClick();
    InputActivity battery = follow(InputActivity.class);
    ((EditText) battery.findViewById(R.id.inputNum)).setText("BT2021000003");
    battery.findViewById(R.id.inputBtnSure).performClick();
    waitDialog("This battery is locked and cannot be used right now");
    ShadowDialog.getLatestDialog().findViewById(com.solsalio.base.R.id.dialogRight).performClick();
    started(OrderActivity.class);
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
    // The title's back button finishes the receipt screen.
    a.findViewById(com.solsalio.base.R.id.titleBack).performClick();
    assertTrue(a.isFinishing());
  }
}
