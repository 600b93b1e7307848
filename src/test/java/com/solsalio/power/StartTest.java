/*
 * Starts StartActivity under three stored token states and checks which screen follows. With no
 * token it goes to login. A token from signIn is swapped for a new one before the map opens. A
 * token the server refuses shows an expiry toast, then login.
 */
package com.solsalio.power;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.solsalio.base.utilcode.SPUtils;
import com.solsalio.map.ui.MainMapActivity;
import com.solsalio.power.ui.StartActivity;
import com.solsalio.user.ui.LoginActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class StartTest extends AppTest {
  @Test
  public void withoutTokenOpensLogin() {
    Robolectric.buildActivity(StartActivity.class).setup();
    follow(LoginActivity.class);
  }

  @Test
  public void savedTokenIsRenewedAndOpensMap() throws Exception {
    String old = signIn(RIDER);
    Robolectric.buildActivity(StartActivity.class).setup();
    follow(MainMapActivity.class);
    String renewed = SPUtils.Companion.getInstance().getString("token");
    assertNotEquals("", renewed);
    // Comparing with the token signIn returned shows that the stored token was replaced, not just
    // kept.
    assertNotEquals(old, renewed);
  }

  @Test
  public void refusedTokenShowsMessageAndOpensLogin() {
    SPUtils.Companion.getInstance().put("token", "stale");
    Robolectric.buildActivity(StartActivity.class).setup();
    follow(LoginActivity.class);
    assertEquals("Your login has expired, please log in again", ShadowToast.getTextOfLatestToast());
  }
}
