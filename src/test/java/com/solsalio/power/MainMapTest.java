/*
 * Tests the main map screen. A location fix sets the city and loads nearby swap sites as markers;
 * tapping a marker shows that site's cabinets and charged-battery count, and the screen can
 * reserve a cabinet and cancel the reservation. Helpers find markers by the site index in their
 * snippet and find cabinet rows by their shown name after forcing a layout. readyToScan is shared
 * with GuideTest and HardwareTest. It opens the map fresh and waits until the rider's
 * authentication and wealth are loaded, which the scan button decides from.
 */
package com.solsalio.power;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.amap.api.location.AMapLocation;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.model.Marker;
import com.solsalio.base.bean.map.CabinetBean;
import com.solsalio.map.R;
import com.solsalio.map.ui.MainMapActivity;
import com.solsalio.message.ui.MsgActivity;
import com.solsalio.scan.ui.CaptureActivity;
import provider.UserProvider;
import java.util.ArrayList;
import java.util.List;
import map.ui.adapter.CabinetAdapter;
import org.junit.Test;
import org.robolectric.Robolectric;

public class MainMapTest extends AppTest {
  /** The map as a new process opens it for the signed-in rider, once it holds the rider's checks that its scan judges. */
  static MainMapActivity readyToScan() {
    // Clearing UserProvider drops checks loaded earlier, so the wait below only ends once this map
    // has fetched them itself.
    UserProvider.Companion.clear();
    MainMapActivity a = Robolectric.buildActivity(MainMapActivity.class).setup().get();
    waitFor("the rider's checks", () -> UserProvider.Companion.getAuthentication() != null && UserProvider.Companion.getWealth() != null);
    return a;
  }

  private MainMapActivity open(String rider) throws Exception {
    signIn(rider);
    MainMapActivity a = Robolectric.buildActivity(MainMapActivity.class).setup().get();
    // The test hands the fix to the screen's listener itself.
    a.onLocationChanged(hangzhou());
    return a;
  }

  /** The fix the device's location service would deliver. */
  private static AMapLocation hangzhou() {
    AMapLocation fix = new AMapLocation("gps");
    fix.setLatitude(30.259);
    fix.setLongitude(120.164);
    fix.setCity("杭州市");
    return fix;
  }

  /** The row of the cabinet list that shows this name. */
  private static View cabinetRow(RecyclerView list, String name) {
    // Forces a layout so that rows exist; only rows that fit in the 1920 px height are searched.
    HardwareTest.row(list, 0);
    for (int i = 0; i < list.getChildCount(); i++) {
      if (name.equals(((TextView) list.getChildAt(i).findViewById(R.id.itemCabinet)).getText().toString())) return list.getChildAt(i);
    }
    throw new AssertionError("no row " + name);
  }

  private static String checkedCabinet(RecyclerView list) {
    // The code of the first cabinet the adapter's current list marks as checked, or null when none
    // is.
    for (CabinetBean c : ((CabinetAdapter) list.getAdapter()).getCurrentList()) if (c.getCheck()) return c.getCode();
    return null;
  }

  private static String text(MainMapActivity a, int id) {
    return ((TextView) a.findViewById(id)).getText().toString();
  }

  /** The map's tap on the marker the screen tagged with this site index. */
  private static boolean tapSite(MainMapActivity a, int index) {
    for (Marker m : a.getAMap().getMapScreenMarkers()) {
      // Returns what the screen's own click handler returns. Only markers on screen are searched,
      // so a site out of view gives false, which lets waitFor retry.
      if (String.valueOf(index).equals(m.getSnippet())) return a.onMarkerClick(m);
    }
    return false;
  }

  @Test
  public void fixShowsSitesAndReserveThenCancel() throws Exception {
    MainMapActivity a = open(RIDER);
    // Read with no wait, so the city key is already saved when onLocationChanged returns.
    assertEquals("330100", com.solsalio.base.utilcode.SPUtils.Companion.getInstance().getString("cityKey"));
    // The tap is retried until the sites have loaded and site 0's marker is on screen.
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
  public void failedFixLeavesTheCityToTheNextFix() throws Exception {
    signIn(RIDER);
    MainMapActivity a = Robolectric.buildActivity(MainMapActivity.class).setup().get();
    // A fix with an error code must not set the city, so the good fix that follows still sets the
    // key.
    AMapLocation failed = new AMapLocation("");
    failed.setErrorCode(12);
    a.onLocationChanged(failed);
    a.onLocationChanged(hangzhou());
    assertEquals("330100", com.solsalio.base.utilcode.SPUtils.Companion.getInstance().getString("cityKey"));
  }

  @Test
  public void cabinetRowsFollowTheSiteAndTheTap() throws Exception {
    MainMapActivity a = open(RIDER);
    RecyclerView list = a.findViewById(R.id.mainMapCabinetRcy);
    waitFor("the sites", () -> tapSite(a, 0));
    waitFor("the battery count", () -> a.findViewById(R.id.mainMapReserve).getVisibility() == View.VISIBLE);
    // Zooming out to level 11 brings site 1, Wulin, into view so its marker can be tapped.
    a.getAMap().moveCamera(CameraUpdateFactory.zoomTo(11));
    waitFor("Wulin's marker in view", () -> tapSite(a, 1));
    // Tapping a site swaps the list for that site's cabinets and checks one of them: CB-HZ-0021 at
    // Wulin, CB-HZ-0011 back at West Lake.
    waitFor("Wulin's cabinets", () -> list.getAdapter().getItemCount() == 1 && "CB-HZ-0021".equals(checkedCabinet(list)));
    assertTrue(tapSite(a, 0));
    waitFor("West Lake's cabinets", () -> list.getAdapter().getItemCount() == 2 && "CB-HZ-0011".equals(checkedCabinet(list)));
    View b = cabinetRow(list, "West Lake Cabinet B");

    // The site answers again with one more cabinet in front: B's row moves along unbound.
    List<CabinetBean> more = new ArrayList<>();
    more.add(new CabinetBean("CB-HZ-0010", "West Lake Cabinet N", false));
    more.add(new CabinetBean("CB-HZ-0011", "West Lake Cabinet A", false));
    more.add(new CabinetBean("CB-HZ-0012", "West Lake Cabinet B", false));
    // Resends the site's cabinets with N inserted in front; the adapter must keep B's existing row
    // view, which is checked just below by identity.
    a.showCabinets(more, "SITE_CABINET", 0);
    waitFor("three cabinets", () -> list.getAdapter().getItemCount() == 3);
    assertEquals(b, cabinetRow(list, "West Lake Cabinet B"));
    cabinetRow(list, "West Lake Cabinet N");
    // A click on the moved row must choose B's own code, CB-HZ-0012, not the cabinet that was at
    // the row's earlier position.
    b.findViewById(R.id.itemCabinet).performClick();
    waitFor("B chosen", () -> "CB-HZ-0012".equals(checkedCabinet(list)));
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
    // A verified rider with everything in place goes straight to the capture screen for a cabinet
    // instead of the guide.
    assertEquals("cabinet", scan.getStringExtra("scanType"));
  }
}
