/*
 * Checks the rider's own "me" screen as it is reached from the map: a rider is signed in, the map
 * screen is built and its user button clicked, and the screen that click starts is taken up. Each
 * test then waits for text the screen fills in after loading and checks the views that depend on
 * the rider's verification state, hardware and package. Some tests also click rows or buttons to
 * see which screen each one starts. State put into UserProvider in one step is what the screen
 * reads in the next step, so the order of steps within a test matters.
 */
package com.solsalio.power;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import com.solsalio.base.bean.user.Authentication;
import com.solsalio.base.bean.user.Wealth;
import java.util.Collections;
import com.solsalio.map.ui.MainMapActivity;
import com.solsalio.user.R;
import com.solsalio.user.ui.AuthActivity;
import com.solsalio.user.ui.ChangeInfoActivity;
import com.solsalio.user.ui.FaceActivity;
import com.solsalio.user.ui.OrderActivity;
import com.solsalio.user.ui.UserActivity;
import com.solsalio.user.ui.UserInfoActivity;
import com.solsalio.scan.ui.CaptureActivity;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.solsalio.hardware.ui.BatteryActivity;
import com.solsalio.hardware.ui.VehicleActivity;
import com.solsalio.pay.ui.PackageActivity;
import com.solsalio.pay.ui.WalletActivity;
import com.solsalio.power.ui.SetActivity;
import com.solsalio.power.ui.WebActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import provider.UserProvider;

public class MeTest extends RiderScreens {
  /**
   * Every test enters through here, so the screen is always started by the map's click and never
   * built directly. Sign-in runs first so the map and the screen open as that rider.
   */
  private UserActivity openFromMap(String rider) throws Exception {
    signIn(rider);
    MainMapActivity map = Robolectric.buildActivity(MainMapActivity.class).setup().get();
    map.findViewById(com.solsalio.map.R.id.mainMapUser).performClick();
    return follow(UserActivity.class);
  }

  @Test
  @SuppressWarnings("unchecked")
  public void showsRiderAndOpensLinks() throws Exception {
    UserActivity a = openFromMap(RIDER);
    waitText(a, R.id.userName, "Li Wei");
    waitText(a, R.id.userPackageNum, "30 times");
    assertEquals("0.0", text(a, R.id.userBalance));
    waitText(a, R.id.userAuth, string(R.string.user_auth));
    assertFalse(a.findViewById(R.id.userAuth).isEnabled());
    assertEquals("VH2021000001", text(a, R.id.userVehicleNo));
    assertEquals("BT2021000001", text(a, R.id.userBatteryNoOne));
    assertEquals("BT2021000002", text(a, R.id.userBatteryNoTwo));
    assertEquals(View.VISIBLE, a.findViewById(R.id.user_tv_battery_no_two).getVisibility());

    // Each pair is a view id and the activity class its click must start. The class is held as a
    // plain Object, hence the unchecked cast below and the method-level suppression.
    Object[][] links = {{R.id.userImage, UserInfoActivity.class}, {R.id.userChange, ChangeInfoActivity.class},
        {R.id.userOrder, OrderActivity.class}, {R.id.userSysSet, SetActivity.class}, {R.id.userPackage, PackageActivity.class},
        {R.id.userWallet, WalletActivity.class}, {R.id.userQuestion, WebActivity.class},
        {R.id.userBattery, BatteryActivity.class}, {R.id.userVehicle, VehicleActivity.class}};
    // The rows are clicked one after another on the same screen. Each started screen is taken up
    // by follow before the next click, so the intents do not pile up.
    for (Object[] link : links) {
      a.findViewById((Integer) link[0]).performClick();
      follow((Class<? extends android.app.Activity>) link[1]);
    }
  }

  @Test
  public void verifiedRiderWithoutHardwareOpensMeQuietlyAndReachesFaceCheck() throws Exception {
    UserActivity a = openFromMap(VERIFIED_RIDER);
    waitText(a, R.id.userAuth, string(R.string.user_un_face));
    // The wait condition turns true only a second from now, so this acts as a fixed delay. It
    // gives every answer requested on opening time to arrive, and a null latest toast then means
    // none of them raised one.
    long settled = System.currentTimeMillis() + 1000;
    waitFor("every answer on opening", () -> System.currentTimeMillis() > settled);
    assertNull(ShadowToast.getTextOfLatestToast());
    // The permission is granted before the click, so the click goes straight on to FaceActivity
    // and no permission request comes first.
    shadowOf(a.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    a.findViewById(R.id.userAuth).performClick();
    follow(FaceActivity.class);
  }

  @Test
  public void bindCardsAndUnlimitedPackage() throws Exception {
    UserActivity a = openFromMap(NEW_RIDER);
    // Both the bind button and the cached Authentication are waited for, because the assertions
    // below read text filled in from the rider's data.
    waitFor("the rider", () -> a.findViewById(R.id.userBindBatteryBtn) != null && UserProvider.Companion.getAuthentication() != null);
    assertEquals(string(R.string.user_un_auth), text(a, R.id.userAuth));
    assertEquals("0 times", text(a, R.id.userPackageNum));

    // Not verified: binding asks for the verification first.
    a.findViewById(R.id.userBindVehicleBtn).performClick();
    // The dialog's right button takes an unverified rider on to verification.
    inDialog(com.solsalio.base.R.id.dialogRight);
    follow(AuthActivity.class);

    // Verified: binding asks for the camera; refused, it says so.
    UserProvider.Companion.setAuthentication(new Authentication(null, null, null, null, null, null, "AUTH_ENABLED", null));
    a.findViewById(R.id.userBindVehicleAdd).performClick();
    waitFor("the camera request", () -> shadowOf(a).getLastRequestedPermission() != null);
    assertEquals(Manifest.permission.CAMERA, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
    // The permission fragment is found by its "RxPermissions" tag so the test can deliver the
    // answer itself. A grant result of -1 is PackageManager.PERMISSION_DENIED.
    RxPermissions.RequestFragment asker = (RxPermissions.RequestFragment) a.getSupportFragmentManager().findFragmentByTag("RxPermissions");
    asker.onRequestPermissionsResult(42, new String[] {Manifest.permission.CAMERA}, new int[] {-1});
    waitToast(string(R.string.string_denied_camera_permission));
    // Granted, it opens the scanner for a vehicle code.
    shadowOf(a.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    // Drains the started-activity queue, so the follow below sees the scanner and not an intent
    // left over from the refused attempt.
    while (shadowOf(a.getApplication()).getNextStartedActivity() != null) { } // the earlier permission request
    // The add button was clicked moments ago, so this waits out its one-click-a-second limit
    // before clicking it again.
    PayTest.later();
    a.findViewById(R.id.userBindVehicleAdd).performClick();
    assertEquals("vehicle", follow(CaptureActivity.class).getIntent().getStringExtra("scanType"));

    // A package of -1 swaps has no limit.
    a.showWealth(new Wealth(0, Collections.singletonList(new Wealth.Combo("Unlimited", -1, null)), null, null));
    assertEquals(string(R.string.package_time), text(a, R.id.userPackageNum));
  }
}
