/*
 * Base for the app's Robolectric tests. Each test class gets one StubServer, which serves from the
 * stub.data folder on stub.port (18080 by default); it starts before the class and stops after it.
 * Tests sign in over HTTP to leave a saved token, then drive screens by idling the main looper in
 * waitFor until a condition holds. They open each activity the app starts with nextStarted or
 * follow. After every test ARouter's static state is reset.
 */
package com.solsalio.power;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solsalio.base.utilcode.SPUtils;
import java.io.OutputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import stubs.server.StubServer;

/**
 * Runs the app under Robolectric against the server stand-in on this machine's loopback.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
  /**
   * Riders are named by a '+'-prefixed code and a number joined by '|', sent as-is to app/login;
   * each one selects different data on the server.
   */
  public static final String RIDER = "+86|13800000001";
  public static final String NEW_RIDER = "+62|81200000002";
  /** Verified (face not yet), with no vehicle, battery, package or unpaid order. */
  public static final String VERIFIED_RIDER = "+86|13800000003";
  /**
   * Sent as the login code for every rider by signIn; LoginTest types it as the password.
   */
  public static final String PASSWORD = "123456";

  /**
   * Shared by every test in a class, which can change server state through it, as HardwareTest
   * does with creditWallet.
   */
  protected static StubServer server;

  @BeforeClass
  public static void startServer() throws Exception {
    // Integer.getInteger falls back to 18080 when stub.port is unset or not a number.
    server = new StubServer(Integer.getInteger("stub.port", 18080), Paths.get(System.getProperty("stub.data")));
    server.start();
  }

  @AfterClass
  public static void stopServer() {
    server.stop();
  }

  /** Each test is a new process on a device: ARouter starts afresh with the new application. */
  @After
  public void resetRouter() throws Exception {
    // Both the facade and the internal launcher keep a static hasInit flag. Clearing both lets the
    // next test's application initialise ARouter again, as a new process would.
    for (Class<?> c : new Class<?>[] {ARouter.class, Class.forName("com.alibaba.android.arouter.launcher._ARouter")}) {
      Field f = c.getDeclaredField("hasInit");
      f.setAccessible(true);
      f.set(null, false);
    }
    // Empties the routing tables the last initialisation loaded, so they are not carried over into
    // the next test.
    Method clear = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredMethod("clear");
    clear.setAccessible(true);
    clear.invoke(null);
  }

  /** Runs the main looper until cond holds, while the server answers on its own threads. */
  public static void waitFor(String what, BooleanSupplier cond) {
    // 15 s deadline from the first call. The condition is checked after each idle, so a condition
    // that is already true returns after one idle with no sleep.
    long end = System.currentTimeMillis() + 15000;
    while (true) {
      shadowOf(Looper.getMainLooper()).idle();
      if (cond.getAsBoolean()) return;
      if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
      try {
        // The 20 ms pause gives the server's threads time to answer before the next idle runs the
        // app's callbacks.
        Thread.sleep(20);
      } catch (InterruptedException e) {
        throw new RuntimeException(e);
      }
    }
  }

  /** The next screen the app starts, waiting for it to be started. */
  public static Intent nextStarted() {
    // A one-element array lets the lambda keep the intent it polled. getNextStartedActivity takes
    // the intent off the queue, so each call yields a later start.
    Intent[] next = new Intent[1];
    waitFor("a screen to start", () -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
    return next[0];
  }

  /** Opens the next started screen, as the system would. */
  public static <T extends Activity> T follow(Class<T> type) {
    Intent intent = nextStarted();
    assertNotNull(intent.getComponent());
    // Fails naming both classes when the app started a different screen than the test expected.
    if (!intent.getComponent().getClassName().equals(type.getName())) {
      throw new AssertionError("started " + intent.getComponent().getClassName() + ", not " + type.getName());
    }
    return Robolectric.buildActivity(type, intent).setup().get();
  }

  /** Signs in as an earlier run of the app would have, leaving the token saved. */
  public static String signIn(String mobile) throws Exception {
    // Posts the same JSON login body as the login form; the answer's data.token is the session.
    HttpURLConnection c = (HttpURLConnection) new URL(BuildConfig.SERVER_URL + "app/login").openConnection();
    c.setRequestMethod("POST");
    c.setDoOutput(true);
    c.setRequestProperty("Content-Type", "application/json");
    try (OutputStream o = c.getOutputStream()) {
      o.write(("{\"mobile\":\"" + mobile + "\",\"code\":\"" + PASSWORD + "\"}").getBytes(StandardCharsets.UTF_8));
    }
    JsonObject answer = JsonParser.parseReader(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)).getAsJsonObject();
    String token = answer.getAsJsonObject("data").get("token").getAsString();
    // Saved under token, where HardwareTest.get and the app's own calls read it.
    SPUtils.Companion.getInstance().put("token", token);
    return token;
  }
}
