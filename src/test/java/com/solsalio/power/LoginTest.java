/*
 * Signs in through the login screen's form instead of the HTTP shortcut. The login button stays
 * disabled until both a phone number and a password are typed. A right password saves the token
 * and username, opens the map and finishes the login screen. A wrong one shows the server's
 * message as a toast, starts nothing and saves no token.
 */
package com.solsalio.power;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;
import com.solsalio.base.utilcode.SPUtils;
import com.solsalio.map.ui.MainMapActivity;
import com.solsalio.user.R;
import com.solsalio.user.ui.LoginActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTest {
  /**
   * Asserts the button state before and after typing, so any change to the form's validation fails
   * here first.
   */
  private LoginActivity typeIn(String phone, String password) {
    LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
    assertFalse(a.findViewById(R.id.login).isEnabled());
    ((TextView) a.findViewById(R.id.phone)).setText(phone);
    ((TextView) a.findViewById(R.id.loginPwd)).setText(password);
    assertTrue(a.findViewById(R.id.login).isEnabled());
    a.findViewById(R.id.login).performClick();
    return a;
  }

  @Test
  public void signInSavesTokenAndOpensMap() {
    // The phone is typed without the prefix and '|' that signIn sends, as a rider would enter it.
    LoginActivity a = typeIn("13800000001", PASSWORD);
    follow(MainMapActivity.class);
    assertFalse(SPUtils.Companion.getInstance().getString("token").isEmpty());
    assertEquals("13800000001", SPUtils.Companion.getInstance().getString("username"));
    assertTrue(a.isFinishing());
  }

  @Test
  public void wrongPasswordShowsServerMessage() {
    LoginActivity a = typeIn("13800000001", "wrong-password");
    // Waits for any toast, then checks its text exactly.
    waitFor("the refusal", () -> ShadowToast.getTextOfLatestToast() != null);
    assertEquals("Wrong phone number or password", ShadowToast.getTextOfLatestToast());
    // Nothing was started, so there is no intent queued for the map.
    assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    assertEquals("", SPUtils.Companion.getInstance().getString("token"));
    assertFalse(a.isFinishing());
  }
}
