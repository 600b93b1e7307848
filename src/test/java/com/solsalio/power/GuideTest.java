/*
 * Checks the guide screen's three steps against the rider's state on the server. A new rider who
 * scans from the map lands on the guide and sees Rent, Verify and Bind. Renting first brings a
 * dialog asking for verification, and Verify opens AuthActivity. A rider with every step done sees
 * all three buttons disabled as Completed and is offered a cabinet scan in a dialog.
 */
package com.solsalio.power;

import static com.solsalio.power.AccountTest.click;
import static com.solsalio.power.AccountTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.widget.TextView;
import com.solsalio.power.ui.GuideActivity;
import com.solsalio.user.ui.AuthActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The guide the map's scan check opens: its steps follow customer/get and customer/wealth/combo. */
public class GuideTest extends AppTest {
  /**
   * Content text of the latest dialog, or null when no dialog has been shown or the latest one was
   * dismissed.
   */
  private static String dialogText() {
    Dialog d = ShadowDialog.getLatestDialog();
    return d == null || !d.isShowing() ? null : ((TextView) d.findViewById(R.id.dialogContent)).getText().toString();
  }

  @Test
  public void scanWithoutVerificationOpensTheGuide() throws Exception {
    signIn(NEW_RIDER);
    click(MainMapTest.readyToScan(), R.id.mainMapScan);
    GuideActivity g = follow(GuideActivity.class);
    // The buttons only get click listeners once the steps have loaded, so this marks the server's
    // answers as applied.
    waitFor("the steps", () -> g.findViewById(R.id.guideBatteryBtn).hasOnClickListeners());
    assertEquals("Rent", text(g, R.id.guideBatteryBtn));
    assertEquals("Verify", text(g, R.id.guideAuthBtn));
    assertEquals("Bind", text(g, R.id.guideVehicleBtn));
    click(g, R.id.guideBatteryBtn);
    assertEquals("Please complete identity verification first", dialogText());
    click(g, R.id.guideAuthBtn);
    follow(AuthActivity.class);
  }

  @Test
  public void riderWithEveryStepDoneIsOfferedACabinetScan() throws Exception {
    signIn(RIDER);
    GuideActivity g = Robolectric.buildActivity(GuideActivity.class).setup().get();
    // The offer appears without any click, as soon as the guide finds every step done.
    waitFor("the offer", () -> "All set. Scan a cabinet code to swap your battery now?".equals(dialogText()));
    for (int id : new int[] {R.id.guideAuthBtn, R.id.guideVehicleBtn, R.id.guideBatteryBtn}) {
      assertEquals("Completed", text(g, id));
      assertFalse(g.findViewById(id).isEnabled());
    }
  }
}
