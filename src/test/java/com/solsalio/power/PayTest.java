/*
 * Drives the payment screens against the test server: packages, order submission, the pay screen
 * and its channels, the wallet bill with paging, bank cards and recharge. Screens are opened
 * through ARouter paths or built from the intent extras the app would pass, and each test takes up
 * the started activities in turn. submit is the step the tests share: it clicks submit, takes up
 * the pay screen and waits for its countdown. post sets up server data, such as paid orders,
 * without going through the screens. Repeated clicks on one button are spaced out with later.
 */
package com.solsalio.power;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.ui.rx.RxBus;
import com.alibaba.android.arouter.launcher.ARouter;
import com.solsalio.base.bean.event.WealthEvent;
import com.solsalio.base.utilcode.SPUtils;
import com.solsalio.pay.R;
import com.solsalio.pay.ui.BlankCardActivity;
import com.solsalio.pay.ui.PackageActivity;
import com.solsalio.pay.ui.RechargeActivity;
import com.solsalio.pay.ui.SubmitOrderActivity;
import com.solsalio.pay.ui.WalletActivity;
import com.solsalio.power.wxapi.WXPayEntryActivity;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Packages, orders, payment, wallet, recharge and bank cards, each opened as the app opens it. */
public class PayTest extends AppTest {
  /**
   * The cast to TextView throws if the view is some other kind, and a missing id throws a
   * NullPointerException.
   */
  private static String text(Activity a, int id) {
    return ((TextView) a.findViewById(id)).getText().toString();
  }

  /** The list once it holds that many rows, laid out in a box of that height. */
  private static RecyclerView list(Activity a, int id, int rows, int height) {
    RecyclerView r = a.findViewById(id);
    // The count must equal rows exactly. A list holding more rows than that, such as 11 when 10
    // are expected, never meets the condition.
    waitFor(rows + " rows", () -> r.getAdapter() != null && r.getAdapter().getItemCount() == rows);
    // Measuring and laying out the list by hand creates the view holders that row looks up. The
    // height limits how many rows get bound: 400 leaves later rows unbound, while the default of
    // 100000 fits every row.
    r.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
    r.layout(0, 0, 1000, height);
    return r;
  }

  private static RecyclerView list(Activity a, int id, int rows) {
    return list(a, id, rows, 100000);
  }

  private static View row(RecyclerView r, int i, int id) {
    // findViewHolderForAdapterPosition returns null for a row that was not laid out. Call list
    // first with a height that fits row i, or this throws.
    return r.findViewHolderForAdapterPosition(i).itemView.findViewById(id);
  }

  /** Buttons take one click a second. */
  static void later() throws InterruptedException {
    // Sleeps 100 ms past the one-second window, so the next click is accepted.
    Thread.sleep(1100);
  }

  /** Opens a route as "me" and the other screens do. */
  private static <T extends Activity> T open(String path, Class<T> type) {
    // ARouter starts the activity for the path, and follow is given the type the caller expects
    // back.
    ARouter.getInstance().build(path).navigation();
    return follow(type);
  }

  /** What the pay screen shows once the server has answered the submitted order. */
  static WXPayEntryActivity submit(SubmitOrderActivity s) {
    s.findViewById(R.id.submitOrderBtn).performClick();
    WXPayEntryActivity p = follow(WXPayEntryActivity.class);
    // After starting the pay screen, the submit screen must have finished itself.
    assertTrue(s.isFinishing());
    // The minutes may read 14 or 15, for example "Awaiting payment 14:58". This leaves room for
    // the countdown to tick before the check runs.
    waitFor("the countdown", () -> text(p, R.id.payStatus).matches("Awaiting payment 1[45]:\\d\\d"));
    return p;
  }

  /** A call to the server as the app makes it (for setting up what a test needs). */
  private static String post(String path, String json, String token) throws Exception {
    // The token goes in the AUTH_TOKEN header. path is appended to BuildConfig.SERVER_URL, and the
    // callers here pass it without a leading slash.
    HttpURLConnection c = (HttpURLConnection) new URL(BuildConfig.SERVER_URL + path).openConnection();
    c.setRequestProperty("AUTH_TOKEN", token);
    // With json null nothing is written, and the connection keeps its default request method.
    if (json != null) {
      c.setDoOutput(true);
      c.setRequestProperty("Content-Type", "application/json");
      try (OutputStream o = c.getOutputStream()) {
        o.write(json.getBytes(StandardCharsets.UTF_8));
      }
    }
    // Returns the reply's "data" member written back out as JSON text. getInputStream throws an
    // IOException on an error status, which fails the test.
    return com.google.gson.JsonParser.parseReader(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8))
        .getAsJsonObject().get("data").toString();
  }

  @Test
  public void buyPackageFromWalletAddsItToTheRider() throws Exception {
    signIn(NEW_RIDER);
    SPUtils.Companion.getInstance().put("cityKey", "330100");
    // The credit is exactly 99, the price of the first package checked below, so the wallet
    // payment can go through.
    server.creditWallet(NEW_RIDER, 99);
    provider.UserProvider.Companion.clear(); // a new process holds no rider data yet
    PackageActivity pk = open("/pay/package", PackageActivity.class);
    // The rider has no current package yet, so the myPackageName view does not exist at all until
    // the wealth change adds it.
    assertEquals(null, pk.findViewById(R.id.myPackageName));
    RecyclerView packages = list(pk, R.id.packageRcy, 3);
    assertEquals("Monthly 30 swaps", ((TextView) row(packages, 0, R.id.packageName)).getText().toString());
    assertEquals("Rp 99.0", ((TextView) row(packages, 0, R.id.packagePrice)).getText().toString());
    assertEquals("Unlimited times/30day", ((TextView) row(packages, 1, R.id.packageInfo)).getText().toString());

    // Buying the first package, "Monthly 30 swaps" at 99.0, opens the submit screen with that
    // price and its 30 times.
    row(packages, 0, R.id.packageBuy).performClick();
    SubmitOrderActivity s = follow(SubmitOrderActivity.class);
    assertEquals("99.0", text(s, R.id.submitOrderPrice));
    assertEquals("30 times", text(s, R.id.itemOrderPackageContent));

    WXPayEntryActivity p = submit(s);
    assertTrue(text(p, R.id.payOrderCode).startsWith("Order no.: "));
    assertEquals("Monthly 30 swaps", text(p, R.id.itemOrderPackageName));
    RecyclerView channels = list(p, R.id.payRcy, 2);
    // The first channel starts checked, so payBtn pays with it. Here that payment uses the 99
    // credited above.
    assertTrue(((CheckBox) row(channels, 0, R.id.rcyPayBtn)).isChecked());
    p.findViewById(R.id.payBtn).performClick();
    waitFor("the payment", p::isFinishing);
    // The package screen hears the wealth change and shows the new package.
    waitFor("the new package", () -> pk.findViewById(R.id.myPackageName) != null);
    assertEquals("Monthly 30 swaps", text(pk, R.id.myPackageName));
    assertEquals("30 times", text(pk, R.id.packageRemainNum));
    assertEquals(View.GONE, pk.findViewById(R.id.packageExpiring).getVisibility());
  }

  @Test
  public void walletThatCannotCoverTheOrderRefusesAndWechatIsAbsent() throws Exception {
    signIn(RIDER);
    // The package goes in as a JSON extra. Its countLimit of -1 is shown as "Unlimited times", and
    // its price of 199.0 is more than this rider's wallet covers, as the refusal below shows.
    Intent i = new Intent().putExtra("packageInfo",
        "{\"id\":1502,\"name\":\"Unlimited 30 days\",\"price\":199.0,\"countLimit\":-1,\"timeLimit\":30,\"unit\":\"DAY\"}");
    SubmitOrderActivity s = Robolectric.buildActivity(SubmitOrderActivity.class, i).setup().get();
    assertEquals("Unlimited times", text(s, R.id.itemOrderPackageContent));
    WXPayEntryActivity p = submit(s);
    p.findViewById(R.id.payBtn).performClick();
    waitFor("the refusal", () -> "Insufficient wallet balance".equals(ShadowToast.getTextOfLatestToast()));
    RecyclerView channels = list(p, R.id.payRcy, 2);
    // Row 1 is the second channel. After selecting it, the test waits out the click limit so
    // payBtn accepts a second click.
    row(channels, 1, R.id.rcyPayBtn).performClick();
    later();
    p.findViewById(R.id.payBtn).performClick();
    waitFor("WeChat's absence", () -> "Please install WeChat first".equals(ShadowToast.getTextOfLatestToast()));
    // Neither refusal closes the pay screen.
    assertFalse(p.isFinishing());
  }

  @Test
  public void leaseAndPurchaseTotals() throws Exception {
    signIn(VERIFIED_RIDER);
    // The terms as the buy screens get them, before an unpaid order locks them.
    String vehicle = HardwareTest.get("hardware/vehicle/rsPrice?vehicleCode=VH2021000002").toString();
    String battery = HardwareTest.get("hardware/battery/rsPrice?batteryCode=BT2021000003").toString();
    // Both price strings were fetched before any order was submitted. The one battery string then
    // serves both battery orders.
    SubmitOrderActivity s = Robolectric.buildActivity(SubmitOrderActivity.class,
        new Intent().putExtra("vehicleInfo", vehicle).putExtra("hardwarePayType", "LEASE")).setup().get();
    // Each total is what the server gives for that code and pay type: 320.0 to lease the vehicle,
    // 550.0 for the battery as RENT_SALE, and 2400.0 to BUY it. The pay screen shows the same
    // amount with an "Rp " prefix.
    assertEquals("320.0", text(s, R.id.submitOrderPrice));
    assertEquals("Type: Dual battery", text(s, R.id.itemOrderVehicleType));
    WXPayEntryActivity p = submit(s);
    assertEquals("Rp 320.0", text(p, R.id.payOrderRealPrice));
    assertEquals(View.VISIBLE, p.findViewById(R.id.itemOrderVehicleLeaseTime).getVisibility());

    // Each submit finishes the previous submit screen, so a new one is built for every pay type.
    s = Robolectric.buildActivity(SubmitOrderActivity.class,
        new Intent().putExtra("batteryInfo", battery).putExtra("hardwarePayType", "RENT_SALE")).setup().get();
    assertEquals("550.0", text(s, R.id.submitOrderPrice));
    assertEquals("Rp 550.0", text(submit(s), R.id.payOrderRealPrice));
    s = Robolectric.buildActivity(SubmitOrderActivity.class,
        new Intent().putExtra("batteryInfo", battery).putExtra("hardwarePayType", "BUY")).setup().get();
    assertEquals("2400.0", text(s, R.id.submitOrderPrice));
    assertEquals("Rp 2400.0", text(submit(s), R.id.payOrderRealPrice));
  }

  @Test
  public void orderPastItsClosingTimeShowsClosed() throws Exception {
    // The order is still WAIT_PAYMENT, but its overTime has already passed by the device clock.
    // The pay screen therefore shows it as cancelled with its closing time and hides the
    // waiting-payment block.
    Intent i = new Intent().putExtra("vehiclePayInfo", "{\"orderNo\":\"202401010000000001\",\"orderType\":\"BUY_VEHICLE\","
        + "\"status\":\"WAIT_PAYMENT\",\"startTime\":\"2024-01-01 00:00:00\",\"overTime\":\"2024-01-01 00:15:00\",\"price\":2800.0}");
    WXPayEntryActivity p = Robolectric.buildActivity(WXPayEntryActivity.class, i).setup().get();
    assertEquals("Cancelled", text(p, R.id.payStatus));
    assertEquals("Closed: 2024-01-01 00:15:00", text(p, R.id.payOrderOverTime));
    assertEquals(View.GONE, p.findViewById(R.id.waitPayContentLayout).getVisibility());
  }

  @Test
  public void walletBillPagesAndReloadsWithoutRepeatingRows() throws Exception {
    String token = signIn(RIDER);
    // The credit covers exactly eleven purchases of combo 1503 at 45 each, which the bill shows as
    // -45.0 rows. That leaves 0.0, the balance waited for below.
    server.creditWallet(RIDER, 11 * 45);
    for (int n = 0; n < 11; n++) {
      // Orders are created and paid straight through the server, so the bill holds eleven purchase
      // rows before the wallet opens.
      String order = post("order/combo/create?comboId=1503", null, token);
      String no = com.google.gson.JsonParser.parseString(order).getAsJsonObject().get("orderNo").getAsString();
      post("customer/pay", "{\"orderNo\":\"" + no + "\",\"orderType\":\"COMBO\",\"payChannel\":\"WALLET_PAY\"}", token);
    }
    WalletActivity w = open("/pay/wallet", WalletActivity.class);
    // The 400 px box binds only the first rows, and the first page holds 10 rows.
    RecyclerView bill = list(w, R.id.walletRcy, 10, 400);
    assertEquals("Package purchase", ((TextView) row(bill, 0, R.id.itemTitle)).getText().toString());
    assertEquals("-45.0", ((TextView) row(bill, 0, R.id.itemPrice)).getText().toString());
    // Scrolling to the end and flinging loads the next page. stopScroll ends the fling, and the
    // list must then hold exactly 11 rows, with no page repeated.
    bill.scrollBy(0, 100000);
    bill.fling(0, 100000);
    bill.stopScroll();
    list(w, R.id.walletRcy, 11);

    // The WealthEvent makes the wallet reload. The balance becomes 0.0 and the bill goes back to a
    // first page of 10 rows, not 10 more added to the 11 shown.
    RxBus.Companion.getRxBus().send(new WealthEvent());
    waitFor("the balance", () -> text(w, R.id.walletBalance).equals("0.0"));
    list(w, R.id.walletRcy, 10);

    // The title's right action opens the bank cards screen.
    w.titleRightClick();
    BlankCardActivity cards = follow(BlankCardActivity.class);
    list(cards, R.id.blankCardRcy, 9);
  }

  @Test
  public void rechargeOfferOrTypedAmountGoesToPayWithoutWallet() throws Exception {
    signIn(RIDER);
    WalletActivity w = open("/pay/wallet", WalletActivity.class);
    w.findViewById(R.id.walletRecharge).performClick();
    RechargeActivity r = follow(RechargeActivity.class);
    RecyclerView offers = list(r, R.id.rechargeRcy, 3);
    // The first offer starts checked, and recharging with it sends 50.0 to the pay screen. The
    // second offer reads as 100.0 with 10.0 free.
    assertTrue(((CheckBox) row(offers, 0, R.id.rcyRechargeBg)).isChecked());
    assertEquals("Recharge100.0 get 10.0 free", ((TextView) row(offers, 1, R.id.rcyRechargePrice)).getText().toString());
    r.findViewById(R.id.rechargeBtn).performClick();
    WXPayEntryActivity p = follow(WXPayEntryActivity.class);
    assertEquals("Rp 50.0", text(p, R.id.payOrderRealPrice));
    // The pay screen for a recharge lists a single channel, so the wallet is not offered for
    // topping itself up.
    assertEquals("WeChat Pay", ((TextView) row(list(p, R.id.payRcy, 1), 0, R.id.rcyPayName)).getText().toString());

    ((TextView) r.findViewById(R.id.rechargePrice)).setText("30");
    assertFalse(((CheckBox) row(list(r, R.id.rechargeRcy, 3), 0, R.id.rcyRechargeBg)).isChecked());
    later();
    r.findViewById(R.id.rechargeBtn).performClick();
    assertEquals("Rp 30.0", text(follow(WXPayEntryActivity.class), R.id.payOrderRealPrice));

    ((TextView) r.findViewById(R.id.rechargePrice)).setText(".");
    later();
    r.findViewById(R.id.rechargeBtn).performClick();
    HardwareTest.waitToast(r.getString(R.string.recharge_money_error));
  }
}
