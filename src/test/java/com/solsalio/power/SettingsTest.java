/*
 * Drives the settings screen, a terms web page and the main screen through ARouter paths and
 * button clicks, then reads back titles, the URL the WebView last loaded, stored preferences and a
 * server reply. The sign-out test keeps the token that signIn returned and sends it again after
 * sign-out, so the check covers the server's side too, not only the stored value. The Chinese test
 * shows a stored languageType of zh giving lang=cn in the page URL, where the English one gives
 * lang=en.
 */
package com.solsalio.power;

import static com.solsalio.power.AccountTest.call;
import static com.solsalio.power.AccountTest.click;
import static com.solsalio.power.AccountTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.webkit.WebView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.solsalio.base.utilcode.SPUtils;
import com.solsalio.power.ui.LanguageActivity;
import com.solsalio.power.ui.MainActivity;
import com.solsalio.power.ui.SetActivity;
import com.solsalio.power.ui.WebActivity;
import com.solsalio.user.ui.LoginActivity;
import com.solsalio.user.ui.RegisterActivity;
import java.util.Calendar;
import org.junit.Test;
import org.robolectric.Robolectric;

/** Settings and sign-out, the web pages, and the main screen, opened through their routes. */
public class SettingsTest extends AppTest {
  /**
   * Robolectric's WebView shadow records the URL of the last load call, read here for the
   * webLayout view.
   */
  private static String loaded(WebActivity a) {
    return shadowOf((WebView) a.findViewById(R.id.webLayout)).getLastLoadedUrl();
  }

  @Test
  public void settingsLinksThenSignOut() throws Exception {
    String token = signIn(RIDER);
    ARouter.getInstance().build("/app/set").navigation();
    SetActivity a = follow(SetActivity.class);
    assertEquals("Settings", text(a, R.id.titleMiddle));
    // Only the current year has to appear in the footer, so the check holds whatever year the test
    // runs in.
    assertTrue(text(a, R.id.bottomTv).contains(String.valueOf(Calendar.getInstance().get(Calendar.YEAR))));
    click(a, R.id.languageBtn);
    follow(LanguageActivity.class);
    click(a, R.id.depositBtn);
    WebActivity web = follow(WebActivity.class);
    assertEquals("Deposit terms", text(web, R.id.titleMiddle));
    assertEquals("https://terms.example/static/deposit-agreement.html?lang=en", loaded(web));

    // The click goes to a, the settings screen, which is still at hand after the language and web
    // screens were started from it.
    click(a, R.id.setLoginOut);
    follow(LoginActivity.class);
    assertTrue(a.isFinishing());
    assertEquals("", SPUtils.Companion.getInstance().getString("token"));
    // The token from before sign-out is sent straight to customer/get, and code 407 is expected
    // back.
    assertEquals(407, call("GET", "customer/get", token, null).get("code").getAsInt());
  }

  @Test
  public void webPageThroughItsRouteInChinese() {
    SPUtils.Companion.getInstance().put("languageType", "zh");
    RegisterActivity r = Robolectric.buildActivity(RegisterActivity.class).setup().get();
    click(r, R.id.registerOYIKA);
    WebActivity web = follow(WebActivity.class);
    assertEquals("用户协议", text(web, R.id.titleMiddle));
    assertEquals("https://service.example/static/exchange-service-agreement.html?lang=cn", loaded(web));
  }

  @Test
  public void mainOpensWithItsLayout() {
    ARouter.getInstance().build("/app/main").navigation();
    MainActivity a = follow(MainActivity.class);
    // One child in contentLayout is the whole check that the main screen filled it.
    assertEquals(1, ((ViewGroup) a.findViewById(R.id.contentLayout)).getChildCount());
  }
}
