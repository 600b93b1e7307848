/*
 * Runs the account screens under Robolectric and checks the outcome both on screen and on the
 * server. Activities are built with Robolectric.buildActivity, the screens they open are reached
 * through follow, and conditions that depend on the server are awaited with waitFor. Sent codes
 * are read back from server.lastCode, and password checks go around the app through call. Every
 * screen that starts a code countdown is kept in counting so the @After method can stop it.
 */
package com.solsalio.power;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solsalio.base.ui.BaseActivity;
import com.solsalio.base.utilcode.SPUtils;
import com.solsalio.map.ui.MainMapActivity;
import com.solsalio.power.ui.LanguageActivity;
import com.solsalio.power.ui.PhoneCodeActivity;
import com.solsalio.user.ui.ForgetPwdActivity;
import com.solsalio.user.ui.LoginActivity;
import com.solsalio.user.ui.RegisterActivity;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Register, password reset, dial code and language, from the login screen as the app opens them. */
public class AccountTest extends AppTest {
  static String text(Activity a, int id) {
    return ((TextView) a.findViewById(id)).getText().toString();
  }

  static void type(Activity a, int id, String text) {
    ((TextView) a.findViewById(id)).setText(text);
  }

  static void click(Activity a, int id) {
    // performClick returns true only when a click listener ran, so this assertion catches a view
    // with no listener.
    assertTrue(a.findViewById(id).performClick());
  }

  /** Taps a row of a list screen once it is laid out. */
  static void tapRow(Activity a, int list, int position, int row) {
    RecyclerView rcy = a.findViewById(list);
    // findViewHolderForAdapterPosition stays null until the row has been laid out, hence the wait
    // before the click.
    waitFor("row " + position, () -> rcy.findViewHolderForAdapterPosition(position) != null);
    assertTrue(rcy.findViewHolderForAdapterPosition(position).itemView.findViewById(row).performClick());
  }

  static void waitForToast(String text) {
    // Only the latest toast is compared, so a toast shown later replaces the one being awaited.
    waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
  }

  /** Asks the server directly, as another client would. */
  static JsonObject call(String method, String path, String token, String body) throws Exception {
    // A token goes in the AUTH_TOKEN header, and a body is sent as UTF-8 JSON. getInputStream
    // throws for an error status, so only successful replies are parsed, and each must be a JSON
    // object.
    HttpURLConnection c = (HttpURLConnection) new URL(BuildConfig.SERVER_URL + path).openConnection();
    c.setRequestMethod(method);
    if (token != null) c.setRequestProperty("AUTH_TOKEN", token);
    if (body != null) {
      c.setDoOutput(true);
      c.setRequestProperty("Content-Type", "application/json");
      try (OutputStream o = c.getOutputStream()) {
        o.write(body.getBytes(StandardCharsets.UTF_8));
      }
    }
    return JsonParser.parseReader(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)).getAsJsonObject();
  }

  static int loginCode(String mobile, String password) throws Exception {
    // Returns the code field of the login reply; the tests below expect 1 for the current password
    // and 0 for any other.
    return call("POST", "app/login", null, "{\"mobile\":\"" + mobile + "\",\"code\":\"" + password + "\"}").get("code").getAsInt();
  }

  private static LoginActivity login() {
    return Robolectric.buildActivity(LoginActivity.class).setup().get();
  }

  private final List<BaseActivity> counting = new ArrayList<>();

  /** Stops the code countdowns, as leaving the screen would. */
  @After
  public void stopCountdowns() {
    // The cast picks the cancel overload that takes a CancellationException. Idling the main
    // looper then runs what is still queued there before the next test.
    for (BaseActivity a : counting) a.getTimeJobs().cancel((CancellationException) null);
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** Asks for a code on a register or reset screen and returns the one the server texted. */
  private String getCode(Activity a, int phone, String number, int button, String mobile) {
    // The button must be enabled once a number is typed, and disabled while the countdown runs,
    // whose text starts with Resend. mobile is the dial code and the number joined by a bar, the
    // form server.lastCode takes.
    type(a, phone, number);
    assertTrue(a.findViewById(button).isEnabled());
    click(a, button);
    counting.add((BaseActivity) a);
    waitForToast("Verification code sent");
    waitFor("the countdown", () -> text(a, button).startsWith("Resend"));
    assertFalse(a.findViewById(button).isEnabled());
    return server.lastCode(mobile);
  }

  private static RegisterActivity fillRegister(String number, String code, String pwd, String again) {
    // Each call builds a fresh screen and submits at once, so no code is ever requested from it.
    RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
    type(a, R.id.registerPhone, number);
    type(a, R.id.registerVerCode, code);
    type(a, R.id.registerPwdOne, pwd);
    type(a, R.id.registerPwdTwo, again);
    click(a, R.id.register);
    return a;
  }

  @Test
  public void registerThenSignIn() {
    click(login(), R.id.loginRegister);
    RegisterActivity a = follow(RegisterActivity.class);
    String code = getCode(a, R.id.registerPhone, "13900000003", R.id.registerGetCode, "+86|13900000003");
    type(a, R.id.registerVerCode, code);
    type(a, R.id.registerPwdOne, "secret1");
    type(a, R.id.registerPwdTwo, "secret1");
    click(a, R.id.register);
    // A finishing screen marks a successful registration, and signing in afterwards must reach the
    // map screen.
    waitFor("the screen to close", a::isFinishing);

    LoginActivity l = login();
    type(l, R.id.phone, "13900000003");
    type(l, R.id.loginPwd, "secret1");
    click(l, R.id.login);
    follow(MainMapActivity.class);
  }

  @Test
  public void registerRefusals() {
    // A taken number is refused first, and that same screen then asks for a code for a new number.
    RegisterActivity taken = fillRegister("13800000001", "123456", "secret1", "secret1");
    waitForToast("This phone number is already registered");
    String code = getCode(taken, R.id.registerPhone, "13900000004", R.id.registerGetCode, "+86|13900000004");
    // The wrong code is chosen to differ from the real one: 000000, or 000001 when the real code
    // is 000000.
    RegisterActivity wrong = fillRegister("13900000004", code.equals("000000") ? "000001" : "000000", "secret1", "secret1");
    waitForToast("Wrong verification code");
    RegisterActivity mismatch = fillRegister("13900000004", code, "secret1", "secret2");
    waitForToast("The two passwords do not match");
    // Nothing was sent: the code is still good.
    RegisterActivity ok = fillRegister("13900000004", code, "secret1", "secret1");
    waitFor("the screen to close", ok::isFinishing);
    // Only the last of the four screens may close.
    assertFalse(taken.isFinishing() || wrong.isFinishing() || mismatch.isFinishing());
  }

  @Test
  public void resetPasswordThenSignInWithTheNewOne() throws Exception {
    // The stored dial code is set before the login screen opens, and the reset screen must show
    // it.
    SPUtils.Companion.getInstance().put("phoneVerCode", "+62");
    click(login(), R.id.loginForgetPwd);
    ForgetPwdActivity a = follow(ForgetPwdActivity.class);
    assertEquals("+62", text(a, R.id.forgetPwdMobileCode));
    String code = getCode(a, R.id.forgetPwdPhone, "81200000002", R.id.forgetPwdGetCode, NEW_RIDER);
    type(a, R.id.forgetPwdVerCode, code);
    type(a, R.id.forgetPwdOne, "changed1");
    type(a, R.id.forgetPwdTwo, "changed1");
    click(a, R.id.forgetPwd);
    waitFor("the screen to close", a::isFinishing);
    // Checked on the server directly: the old password must now fail and the new one pass.
    assertEquals(0, loginCode(NEW_RIDER, PASSWORD));
    assertEquals(1, loginCode(NEW_RIDER, "changed1"));
  }

  @Test
  public void dialCodeShowsOnTheScreensThatOpenedIt() {
    LoginActivity l = login();
    click(l, R.id.loginRegister);
    RegisterActivity r = follow(RegisterActivity.class);
    click(r, R.id.registerCodeBtn);
    PhoneCodeActivity p = follow(PhoneCodeActivity.class);
    // Picking row 1 and confirming must close the picker and store its code.
    tapRow(p, R.id.phoneCodeRcy, 1, R.id.itemPhoneCodeBg);
    click(p, R.id.titleRight);
    assertTrue(p.isFinishing());
    assertEquals("+62", SPUtils.Companion.getInstance().getString("phoneVerCode"));
    // The register screen and the login screen beneath it must both show the new code without
    // being reopened.
    waitFor("the new code", () -> text(r, R.id.registerMobileCode).equals("+62") && text(l, R.id.mobileCode).equals("+62"));
  }

  @Test
  public void languageChangesEveryOpenScreen() {
    LoginActivity l = login();
    assertEquals("Log in", text(l, R.id.login));
    click(l, R.id.titleRight);
    LanguageActivity lang = follow(LanguageActivity.class);
    // Confirming the language in use changes nothing.
    tapRow(lang, R.id.languageRcy, 1, R.id.itemLanguageBg);
    click(lang, R.id.titleRight);
    assertFalse(lang.isFinishing());
    tapRow(lang, R.id.languageRcy, 0, R.id.itemLanguageBg);
    try {
      Thread.sleep(1000); // the title's confirm takes one tap a second
    } catch (InterruptedException e) {
      throw new RuntimeException(e);
    }
    click(lang, R.id.titleRight);
    assertTrue(lang.isFinishing());
    // The login screen still open underneath must switch to Chinese text, and the choice must be
    // stored under languageType.
    waitFor("Chinese texts", () -> text(l, R.id.login).equals("登录"));
    assertEquals("语言", text(l, R.id.titleRight));
    assertEquals("注册", text(l, R.id.loginRegister));
    assertEquals("zh", SPUtils.Companion.getInstance().getString("languageType"));
  }
}
