package com.solsalio.power;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.amap.api.location.AMapLocation;
import com.amap.api.maps2d.model.Marker;
import com.solsalio.map.R;
import com.solsalio.map.ui.MainMapActivity;
import com.solsalio.message.ui.MsgActivity;
import com.solsalio.scan.ui.CaptureActivity;
import provider.UserProvider;
import org.junit.Test;
import org.robolectric.Robolectric;

public class MainMapTest extends AppTest {
  /** The map as a new process opens it for the signed-in rider, once it holds the rider's checks that its scan judges. */
  static MainMapActivity readyToScan() {
    UserProvider.Companion.clear();
    MainMapActivity a = Robolectric.buildActivity(MainMapActivity.class).setup().get();
    waitFor("the rider's checks", () -> UserProvider.Companion.getAuthentication() != null && UserProvider.Companion.getWealth() != null);
    return a;
  }

  private MainMapActivity open(String rider) throws Exception {
    signIn(rider);
    MainMapActivity a = Robolectric.buildActivity(MainMapActivity.class).setup().get();
    // The device's location service would deliver this fix.
    AMapLocation fix = new AMapLocation("gps");
    fix.setLatitude(30.259);
    fix.setLongitude(120.164);
    fix.setCity("杭州市");
    a.onLocationChanged(fix);
    return a;
  }

  private static String text(MainMapActivity a, int id) {
    return ((TextView) a.findViewById(id)).getText().toString();
  }

  /** The map's tap on the marker the screen tagged with this site index. */
  private static boolean tapSite(MainMapActivity a, int index) {
    for (Marker m : a.getAMap().getMapScreenMarkers()) {
      if (String.valueOf(index).equals(m.getSnippet())) return a.onMarkerClick(m);
    }
    return false;
  }

  @Test
  public void fixShowsSitesAndReserveThenCancel() throws Exception {
    MainMapActivity a = open(RIDER);
    assertEquals("330100", com.solsalio.base.utilcode.SPUtils.Companion.getInstance().getString("cityKey"));
    waitFor("the sites", () -> tapSite(a, 0));
    assertEquals(View.VISIBLE, a.findViewById(R.id.mainMapStationLayout).getVisibility());
    assertEquals("West Lake Swap Station", text(a, R.id.mainMapStationName));
    RecyclerView cabinets = a.findViewById(R.id.mainMapCabinetRcy);
    waitFor("the battery count", () -> a.findViewById(R.id.mainMapReserve).getVisibility() == View.VISIBLE);
    assertEquals(2, cabinets.getAdapter().getItemCount());
    assertEquals("Charged batteries: 6", text(a, R.id.mainMapBatteryNumber));

    a.findViewById(R.id.mainMapReserve).performClick();
    waitFor("the reservation", () -> a.findViewById(R.id.mainMapReserveLayout).getVisibility() == View.VISIBLE);
    assertTrue(text(a, R.id.mainMapReserveInfo).contains("CB-HZ-0011"));

    a.findViewById(R.id.mainMapReserveCancel).performClick();
    waitFor("the cancel", () -> a.findViewById(R.id.mainMapReserveLayout).getVisibility() == View.GONE);
  }

  @Test
  public void messageIconOpensMessages() throws Exception {
    MainMapActivity a = open(RIDER);
    a.findViewById(com.solsalio.base.R.id.titleMainMapMsg).performClick();
    follow(MsgActivity.class);
  }

  @Test
  public void verifiedRiderWithEverythingScansACabinet() throws Exception {
    signIn(RIDER);
    MainMapActivity a = readyToScan();
    a.findViewById(R.id.mainMapScan).performClick();
    Intent scan = nextStarted();
    assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
    assertEquals("cabinet", scan.getStringExtra("scanType"));
  }
}
