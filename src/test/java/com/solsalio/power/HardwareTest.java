/*
 * Covers the rider's hardware screens end to end against the stub server: vehicle details and
 * renewal, the battery list with details, renewal and track, buying or leasing a scanned battery
 * or vehicle, and the cabinet swap with its refusals. Screens are reached through ARouter routes,
 * each test following the activity the previous screen started. Orders are paid by crediting the
 * rider's wallet on the server with the shown price. Results are checked on screen and also read
 * back from the server with the saved token.
 */
package com.solsalio.power;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.solsalio.base.bean.hardware.BatteryRSPrice;
import com.solsalio.base.bean.hardware.VehicleLocation;
import com.solsalio.base.bean.hardware.VehicleRSPrice;
import com.solsalio.base.utilcode.SPUtils;
import com.solsalio.hardware.R;
import com.solsalio.hardware.ui.BatteryActivity;
import com.solsalio.hardware.ui.BatteryInfoActivity;
import com.solsalio.hardware.ui.ChangeSureActivity;
import com.solsalio.hardware.ui.RSBatteryActivity;
import com.solsalio.hardware.ui.RSVehicleActivity;
import com.solsalio.hardware.ui.RenewBatteryActivity;
import com.solsalio.hardware.ui.RenewVehicleActivity;
import com.solsalio.hardware.ui.VehicleActivity;
import com.solsalio.map.ui.BHistoryActivity;
import com.solsalio.map.ui.FindVehicleActivity;
import com.solsalio.pay.ui.SubmitOrderActivity;
import com.solsalio.power.ui.GuideActivity;
import com.solsalio.power.wxapi.WXPayEntryActivity;
import com.solsalio.scan.ui.CaptureActivity;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import provider.HardwareProvider;

/** The rider's vehicle and batteries: details, renewal, buy or lease, and the cabinet swap. */
public class HardwareTest extends AppTest {
  /** Opens a route as the app does (ARouter, one String extra or none) and the screen it starts. */
  static <T extends Activity> T route(String path, Class<T> type, String key, String value) {
    // The Postcard carries an extra only when a key is given. navigation() starts the activity on
    // the application, and follow then builds it and checks its class.
    com.alibaba.android.arouter.facade.Postcard card = ARouter.getInstance().build(path);
    (key == null ? card : card.withString(key, value)).navigation();
    return follow(type);
  }

  /** The envelope's data of a GET with the saved session, as the app's own calls would get. */
  static JsonElement get(String path) throws Exception {
    // Sends the token that signIn saved in the AUTH_TOKEN header. It returns only the envelope's
    // data member, which is a JsonNull when the server answers null, as serverKeepsRidersApart
    // expects.
    HttpURLConnection c = (HttpURLConnection) new URL(BuildConfig.SERVER_URL + path).openConnection();
    c.setRequestProperty("AUTH_TOKEN", SPUtils.Companion.getInstance().getString("token"));
    return JsonParser.parseReader(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)).getAsJsonObject().get("data");
  }

  static String text(Activity a, int id) {
    return ((TextView) a.findViewById(id)).getText().toString();
  }

  static View row(RecyclerView list, int index) {
    // A RecyclerView only creates rows when it is laid out, so it is measured and laid out at
    // 1080x1920 px first. getChildAt counts attached rows from the top, so the index must fall
    // among the rows that fit, or the result is null.
    list.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(1920, MeasureSpec.EXACTLY));
    list.layout(0, 0, 1080, 1920);
    return list.getChildAt(index);
  }

  static void waitToast(String text) {
    // Only the most recent toast is compared, and the comparison is exact, so the awaited toast
    // must still be the latest one.
    waitFor("the toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
  }

  /** Submits the order and pays it from the rider's wallet, credited by the test with its price. */
  static void payFromWallet(SubmitOrderActivity order, String rider) {
    // The pay screen is opened before the wallet is credited. The credit is exactly the order's
    // displayed price, for example 300.0 for the vehicle renewal.
    WXPayEntryActivity p = PayTest.submit(order);
    server.creditWallet(rider, Double.parseDouble(text(order, R.id.submitOrderPrice)));
    p.findViewById(R.id.payBtn).performClick();
    // The pay screen finishing is taken as the payment having gone through.
    waitFor("the payment", p::isFinishing);
  }

  @Test
  public void vehicleShowsDataRenewsAndFindsIt() throws Exception {
    signIn(RIDER);
    VehicleActivity a = route("/hardware/vehicle", VehicleActivity.class, null, null);
    // 46.5 is this rider's vehicle distance on the server; waiting for it ensures the load
    // finished before the other fields are read.
    waitFor("the vehicle", () -> text(a, R.id.vehicleDistance).equals("46.5"));
    assertEquals("38", text(a, R.id.vehicleCapacity));
    // The expiry always shows the end of day, 23:59:59, after a yyyy-MM-dd date.
    assertTrue(text(a, R.id.vehicleTime).matches("Expires: \\d{4}-\\d\\d-\\d\\d 23:59:59"));
    // Each load (every resume) shows the position again, in place of the last one.
    waitFor("the position", () -> TrackTest.map(a).getMapScreenMarkers().size() == 1);
    // Showing a position directly must still leave one marker, so the previous one is replaced and
    // not added to.
    a.showVehicleLocation(new VehicleLocation(30.2615, 120.1650));
    assertEquals(1, TrackTest.map(a).getMapScreenMarkers().size());
    a.findViewById(com.solsalio.base.R.id.titleRight).performClick();
    RenewVehicleActivity renew = follow(RenewVehicleActivity.class);
    assertEquals("Vehicle no.: VH2021000001", text(renew, R.id.renewVehicleCode));
    // Labels and amounts share one TextView with no separators between them.
    assertEquals("Rent300.0Deposit800.0", text(renew, R.id.renewVehicleMoney));
    renew.findViewById(R.id.renewVehicle).performClick();
    SubmitOrderActivity order = follow(SubmitOrderActivity.class);
    assertEquals("LEASE", order.getIntent().getStringExtra("hardwarePayType"));
    assertTrue(order.getIntent().getStringExtra("vehicleInfo").contains("\"vehicleCode\":\"VH2021000001\""));
    // The renew screen finishes itself as it opens the order.
    assertTrue(renew.isFinishing());
    // The renewal charges the rent the renew screen shows; once paid, the lease ends a month later.
    assertEquals("300.0", text(order, R.id.submitOrderPrice));
    // "Expires: " is 9 characters and "Expires: yyyy-MM-dd" is 19, so this takes the 10-character
    // date. It is read before paying, so it holds the old end.
    String end = text(a, R.id.vehicleTime).substring("Expires: ".length(), "Expires: yyyy-MM-dd".length());
    payFromWallet(order, RIDER);
    // A fresh route reads the vehicle from the server again after the payment.
    VehicleActivity renewed = route("/hardware/vehicle", VehicleActivity.class, null, null);
    // LocalDate.plusMonths clamps to the last valid day, so an end on the 31st moves to the last
    // day of a shorter next month; the screen must show that same date.
    String later = "Expires: " + LocalDate.parse(end).plusMonths(1) + " 23:59:59";
    waitFor(later, () -> text(renewed, R.id.vehicleTime).equals(later));
    renewed.findViewById(R.id.vehicleMapClick).performClick();
    follow(FindVehicleActivity.class);
  }

  @Test
  public void batteriesOpenDetailsRenewalAndTrack() throws Exception {
    signIn(RIDER);
    BatteryActivity a = route("/hardware/battery", BatteryActivity.class, null, null);
    RecyclerView list = a.findViewById(R.id.batteryRcy);
    // The list fills asynchronously; 2 is this rider's battery count on the server.
    waitFor("the batteries", () -> list.getAdapter().getItemCount() == 2);
    // The leased battery has the lease button, the bought one not.
    assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.batteryLease).getVisibility());
    assertEquals(View.GONE, row(list, 1).findViewById(R.id.batteryLease).getVisibility());

    // Row 1 is the bought battery, BT2021000002. Its details open on the second tab with the
    // title's renewal action hidden.
    row(list, 1).findViewById(R.id.batteryBg).performClick();
    BatteryInfoActivity info = follow(BatteryInfoActivity.class);
    assertEquals("Battery no.: BT2021000002", text(info, R.id.batteryNo));
    assertEquals(View.VISIBLE, info.findViewById(R.id.batteryTwo).getVisibility());
    assertEquals(View.INVISIBLE, info.findViewById(com.solsalio.base.R.id.titleRight).getVisibility());
    // Switching to the first, leased battery changes the number shown, and the title action then
    // opens a renewal for it.
    info.findViewById(R.id.batteryOne).performClick();
    assertEquals("Battery no.: BT2021000001", text(info, R.id.batteryNo));
    info.findViewById(com.solsalio.base.R.id.titleRight).performClick();
    // HardwareProvider's cached battery list is what the screens share, so the renewal must show
    // the end time of its first entry.
    assertEquals("Lease end: " + HardwareProvider.Companion.getBatteries().get(0).getBatteryEndTime(),
        text(follow(RenewBatteryActivity.class), R.id.renewBatteryEndTime));
    info.findViewById(R.id.batteryInfoTrajectory).performClick();
    BHistoryActivity track = follow(BHistoryActivity.class);
    assertEquals("BT2021000001", text(track, com.solsalio.base.R.id.titleMiddle));

    row(list, 0).findViewById(R.id.batteryLease).performClick();
    RenewBatteryActivity renew = follow(RenewBatteryActivity.class);
    assertEquals("Expiring soon", text(renew, R.id.renewBatteryEndStatus));
    assertEquals("Name: Li-ion 48V 20Ah", text(renew, R.id.renewBatteryName));
    renew.findViewById(R.id.renewBattery).performClick();
    // The order screen is not built here; only the extras of its intent are checked.
    Intent order = nextStarted();
    assertEquals("LEASE", order.getStringExtra("hardwarePayType"));
    assertTrue(order.getStringExtra("batteryInfo").contains("\"batteryCode\":\"BT2021000001\""));
  }

  @Test
  public void buyOrLeaseFollowsWhatIsOffered() throws Exception {
    signIn(VERIFIED_RIDER);
    // As a scan of a battery for sale only would leave it.
    HardwareProvider.Companion.setBatteryRsPrice(new Gson().fromJson(get("hardware/battery/rsPrice?batteryCode=BT2021000004"), BatteryRSPrice.class));
    RSBatteryActivity battery = route("/hardware/rs_battery", RSBatteryActivity.class, null, null);
    assertEquals("2400.0", text(battery, R.id.rsBatteryPrice));
    battery.findViewById(R.id.rsBatteryLease).performClick();
    // This battery has no rent offer, so the lease choice is refused with a toast and the buy
    // button still orders a purchase.
    waitToast("This battery is not for rent");
    battery.findViewById(R.id.rsBatteryBuyBtn).performClick();
    assertEquals("BUY", nextStarted().getStringExtra("hardwarePayType"));

    // The map's scan opens the guide, whose vehicle step scans VH2021000002; the rider buys it.
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    MainMapTest.readyToScan().findViewById(com.solsalio.map.R.id.mainMapScan).performClick();
    GuideActivity guide = follow(GuideActivity.class);
    waitFor("the vehicle step", () -> guide.findViewById(R.id.guideVehicleBtn).hasOnClickListeners());
    guide.findViewById(R.id.guideVehicleBtn).performClick();
    ScanTest.show(ScanTest.preview(follow(CaptureActivity.class)), "VH2021000002");
    RSVehicleActivity vehicle = follow(RSVehicleActivity.class);
    assertEquals("5600.0", text(vehicle, R.id.rsVehiclePrice));
    vehicle.findViewById(R.id.rsVehicleLease).performClick();
    // Choosing lease switches the price to the monthly rent and the second field to the deposit.
    // Choosing buy then brings back the 5600.0 purchase price that the order charges.
    assertEquals("320.0/month", text(vehicle, R.id.rsVehiclePrice));
    assertEquals("Deposit: Rp 900.0", text(vehicle, R.id.rsVehicleOriPrice));
    vehicle.findViewById(R.id.rsVehicleBuy).performClick();
    vehicle.findViewById(R.id.rsVehicleBuyBtn).performClick();
    SubmitOrderActivity order = follow(SubmitOrderActivity.class);
    assertEquals("5600.0", text(order, R.id.submitOrderPrice));
    payFromWallet(order, VERIFIED_RIDER);
    VehicleActivity mine = route("/hardware/vehicle", VehicleActivity.class, null, null);
    // 80.0 is the bought vehicle's distance, showing it is now bound to this rider.
    waitFor("the bought vehicle", () -> text(mine, R.id.vehicleDistance).equals("80.0"));

    // The guide's battery step then scans BT2021000003, which the rider leases.
    GuideActivity next = Robolectric.buildActivity(GuideActivity.class).setup().get();
    // With the vehicle bound, that step is disabled, which marks the new guide as loaded.
    waitFor("the battery step", () -> !next.findViewById(R.id.guideVehicleBtn).isEnabled());
    next.findViewById(R.id.guideBatteryBtn).performClick();
    ScanTest.show(ScanTest.preview(follow(CaptureActivity.class)), "BT2021000003");
    RSBatteryActivity lease = follow(RSBatteryActivity.class);
    lease.findViewById(R.id.rsBatteryLease).performClick();
    lease.findViewById(R.id.rsBatteryBuyBtn).performClick();
    order = follow(SubmitOrderActivity.class);
    // Leasing a scanned battery orders as RENT_SALE, unlike the LEASE of a renewal; 550.0 is the
    // server's price for it.
    assertEquals("RENT_SALE", order.getIntent().getStringExtra("hardwarePayType"));
    assertEquals("550.0", text(order, R.id.submitOrderPrice));
    payFromWallet(order, VERIFIED_RIDER);
    RecyclerView list = route("/hardware/battery", BatteryActivity.class, null, null).findViewById(R.id.batteryRcy);
    // This rider had no battery before, so a single row is the one just leased.
    waitFor("the leased battery", () -> list.getAdapter().getItemCount() == 1);
    assertEquals("BT2021000003", ((TextView) row(list, 0).findViewById(R.id.batteryCode)).getText().toString());
    assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.batteryLease).getVisibility());
  }

  @Test
  public void swapOpensCabinetForTwoBatteries() throws Exception {
    signIn(RIDER);
    // Index 1 of the server's list is the second battery; its cycle count is recorded before the
    // swap.
    int before = get("hardware/battery/list").getAsJsonArray().get(1).getAsJsonObject().get("cycleCount").getAsInt();
    ChangeSureActivity a = route("/hardware/changeSure", ChangeSureActivity.class, "cabinetCode", "CB-HZ-0011");
    // The screen adds one view per battery the rider holds, so a count of two means both have
    // loaded.
    waitFor("the batteries", () -> ((android.view.ViewGroup) a.findViewById(R.id.changeSureMyBatteryLayout)).getChildCount() == 2);
    // Selecting the second battery decides which one the cabinet swaps.
    a.findViewById(R.id.changeSureTwoBg).performClick();
    a.findViewById(R.id.changeSureOpen).performClick();
    waitFor("the cabinet to open", a::isFinishing);
    JsonElement second = get("hardware/battery/list").getAsJsonArray().get(1);
    // After the swap the second battery reads 100 and has exactly one more cycle.
    assertEquals(100, second.getAsJsonObject().get("electricity").getAsInt());
    assertEquals(before + 1, second.getAsJsonObject().get("cycleCount").getAsInt());
  }

  @Test
  public void swapRefusalsAndNoBattery() throws Exception {
    signIn(RIDER);
    // The server reports CB-HZ-0021 offline, so opening it shows a toast and the screen stays
    // until the rider cancels.
    ChangeSureActivity offline = route("/hardware/changeSure", ChangeSureActivity.class, "cabinetCode", "CB-HZ-0021");
    waitFor("the batteries", () -> ((android.view.ViewGroup) offline.findViewById(R.id.changeSureMyBatteryLayout)).getChildCount() == 2);
    offline.findViewById(R.id.changeSureOpen).performClick();
    waitToast("Wulin Cabinet is offline");
    assertFalse(offline.isFinishing());
    offline.findViewById(R.id.changeSureCancel).performClick();
    waitFor("the cancel", offline::isFinishing);

    // Signing in again replaces the saved token, so the rest of the test runs as the new rider.
    signIn(NEW_RIDER);
    ChangeSureActivity none = route("/hardware/changeSure", ChangeSureActivity.class, "cabinetCode", "CB-HZ-0011");
    // Waits for the provider's list to be loaded and empty, not just null before the load.
    waitFor("the empty list", () -> HardwareProvider.Companion.getBatteries() != null && HardwareProvider.Companion.getBatteries().isEmpty());
    none.findViewById(R.id.changeSureOpen).performClick();
    // With no battery, opening shows a dialog whose single OK button closes the screen.
    Dialog dialog = ShadowDialog.getLatestDialog();
    assertEquals("You have no battery to swap", ((TextView) dialog.findViewById(com.solsalio.base.R.id.dialogContent)).getText().toString());
    TextView button = dialog.findViewById(com.solsalio.base.R.id.dialogMiddle);
    assertEquals("OK", button.getText().toString());
    button.performClick();
    assertTrue(none.isFinishing());
  }

  @Test
  public void serverKeepsRidersApart() throws Exception {
    signIn(NEW_RIDER);
    // The new rider gets JSON null for a battery held by another rider.
    assertTrue(get("hardware/battery/rsPrice?batteryCode=BT2021000001").isJsonNull());
    BatteryActivity a = route("/hardware/battery", BatteryActivity.class, null, null);
    waitToast("No battery information");
    assertEquals(0, ((RecyclerView) a.findViewById(R.id.batteryRcy)).getAdapter().getItemCount());
  }
}
