/*
 * Checks that a token no longer current for the rider, once written back into storage, makes the
 * map screen finish with an expiry toast while LoginActivity is expected next.
 */
package com.solsalio.power;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solsalio.base.utilcode.SPUtils;
import com.solsalio.map.ui.MainMapActivity;
import com.solsalio.user.ui.LoginActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class SessionTest extends AppTest {
  @Test
  public void staleTokenClosesScreensAndOpensLogin() throws Exception {
    String stale = signIn(RIDER);
    // The same rider signs in a second time before the first token is put back, so the map screen
    // starts with a token that is not the latest one.
    signIn(RIDER);
    SPUtils.Companion.getInstance().put("token", stale);
    MainMapActivity map = Robolectric.buildActivity(MainMapActivity.class).setup().get();
    follow(LoginActivity.class);
    assertTrue(map.isFinishing());
    assertEquals("Your session has expired, please log in again", ShadowToast.getTextOfLatestToast());
  }
}
