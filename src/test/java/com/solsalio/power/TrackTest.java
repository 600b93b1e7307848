/*
 * Drives map screens built on the AMap 2D map and reads their state back. map reaches the
 * activity's private aMap field by reflection, and markerAt zooms that map out and looks for a
 * marker at a given latitude. The battery track's date range is set through pick, which opens the
 * date dialog, turns its three NumberPicker wheels and presses Confirm, with later keeping taps
 * more than a second apart. The last two tests check that the riding history list binds again
 * correctly and that one pixel of the cycling chart survives a second draw.
 */
package com.solsalio.power;

import static com.solsalio.power.HardwareTest.route;
import static com.solsalio.power.HardwareTest.row;
import static com.solsalio.power.HardwareTest.text;
import static com.solsalio.power.HardwareTest.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.model.Marker;
import com.solsalio.hardware.ui.CycHistoryActivity;
import com.solsalio.hardware.ui.CyclingActivity;
import com.solsalio.map.R;
import com.solsalio.map.ui.BHistoryActivity;
import com.solsalio.map.ui.FindVehicleActivity;
import com.solsalio.map.ui.HistoryMapActivity;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The battery's track, finding the vehicle, and the riding history screens. */
public class TrackTest extends AppTest {
  static AMap map(Activity a) {
    // Walks from the activity's own class up through its superclasses until one declares aMap; the
    // loop has no stop of its own, so a chain without the field ends when getSuperclass gives null
    // and getDeclaredField throws NullPointerException.
    for (Class<?> c = a.getClass(); ; c = c.getSuperclass()) {
      try {
        Field f = c.getDeclaredField("aMap");
        f.setAccessible(true);
        return (AMap) f.get(a);
      } catch (ReflectiveOperationException e) {
        // declared higher up
      }
    }
  }

  /** Whether the map, zoomed out around where it looks, shows a marker at that latitude. */
  static boolean markerAt(Activity a, double lat) {
    // Zoom 11 widens the view, so markers near the camera's target count as on screen; latitudes
    // match within 1e-6 degrees, so 30.2590000004 counts as 30.2590.
    map(a).moveCamera(CameraUpdateFactory.zoomTo(11));
    for (Marker m : map(a).getMapScreenMarkers()) {
      if (Math.abs(m.getPosition().latitude - lat) < 1e-6) return true;
    }
    return false;
  }

  static void pickers(View v, List<NumberPicker> out) {
    // Depth-first, so the wheels come out in layout order, which pick takes as year, month, day.
    if (v instanceof NumberPicker) out.add((NumberPicker) v);
    else if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) pickers(((ViewGroup) v).getChildAt(i), out);
  }

  /** Picks, in the date picker the field opens, the day that many days from today. */
  static void pick(BHistoryActivity a, int field, int days) throws InterruptedException {
    // Waits first, as the previous pick may have tapped a field less than a second before.
    later();
    a.findViewById(field).performClick();
    Dialog d = ShadowDialog.getLatestDialog();
    List<NumberPicker> wheels = new ArrayList<>();
    pickers(d.getWindow().getDecorView(), wheels);
    assertEquals(3, wheels.size());
    Calendar day = Calendar.getInstance();
    day.add(Calendar.DAY_OF_MONTH, days);
    wheels.get(0).setValue(day.get(Calendar.YEAR));
    // Calendar months count from 0 and the month wheel from 1: March is MONTH 2 and is set as 3.
    wheels.get(1).setValue(day.get(Calendar.MONTH) + 1);
    wheels.get(2).setValue(day.get(Calendar.DAY_OF_MONTH));
    List<View> found = new ArrayList<>();
    // Matches views whose text contains Confirm, ignoring case, and clicks the first.
    d.getWindow().getDecorView().findViewsWithText((ArrayList<View>) found, "Confirm", View.FIND_VIEWS_WITH_TEXT);
    found.get(0).performClick();
  }

  /** Lets more than a second pass, as a second tap on a button is ignored within one. */
  static void later() throws InterruptedException {
    Thread.sleep(1100);
  }

  static String date(int days) {
    Calendar day = Calendar.getInstance();
    day.add(Calendar.DAY_OF_MONTH, days);
    // %tF formats the day as year-month-day with dashes, the form the start and end fields are
    // compared against.
    return String.format("%tF", day);
  }

  @Test
  public void trackDrawsChosenDaysWithinSevenDays() throws Exception {
    signIn(RIDER);
    BHistoryActivity a = route("/map/bHistoryMap", BHistoryActivity.class, "batteryCode", "BT2021000001");
    // Both of today's latitudes must show before any day is picked.
    waitFor("today's track", () -> markerAt(a, 30.2590) && markerAt(a, 30.2770));
    pick(a, R.id.bHistoryStartTime, -1);
    assertEquals(date(-1), text(a, R.id.bHistoryStartTime));
    waitFor("the track from yesterday", () -> markerAt(a, 30.2450));

    // Start 9 days back makes the range up to today's end longer than 7 days; end 2 days back
    // falls before a start of yesterday; start tomorrow falls after the end. None of the three
    // changes the fields, which are then checked to be yesterday and today.
    pick(a, R.id.bHistoryStartTime, -9);
    waitToast("The range cannot exceed 7 days");
    pick(a, R.id.bHistoryEndTime, -2);
    waitToast("Please choose a valid date");
    pick(a, R.id.bHistoryStartTime, 1);
    assertEquals(date(-1), text(a, R.id.bHistoryStartTime));
    assertEquals(date(0), text(a, R.id.bHistoryEndTime));

    // Two searches out at once: the answer that comes last leaves no progress dialog open.
    a.showProgress("1");
    // Two shows followed by one cancel leave every dialog shown so far closed.
    a.showProgress("2");
    a.cancelProgress();
    for (Dialog d : ShadowDialog.getShownDialogs()) assertFalse(d.isShowing());
  }

  @Test
  public void findVehicleMarksItAndHandsRouteToMapApp() throws Exception {
    signIn(RIDER);
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    FindVehicleActivity a = route("/map/findVehicle", FindVehicleActivity.class, null, null);
    // The locate button having a click listener is waited for as the sign that the vehicle has
    // arrived.
    waitFor("the vehicle", () -> a.findViewById(R.id.vehicleLocationBtn).hasOnClickListeners());
    a.findViewById(R.id.vehicleLocationBtn).performClick();
    assertTrue(markerAt(a, 30.2611));
    a.findViewById(R.id.findVehicleBtn).performClick();
    // The intent handed on is an amapuri route plan to the vehicle's point, 30.2611, 120.1652.
    assertTrue(nextStarted().getDataString().startsWith("amapuri://route/plan/?dlat=30.2611&dlon=120.1652&"));
    // checkActivities(true) makes Robolectric reject intents that no known activity handles, so
    // the second tap finds no map app and gets the install toast; later keeps that tap from being
    // ignored.
    shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
    later();
    a.findViewById(R.id.findVehicleBtn).performClick();
    waitToast("Please install the AMap app first");
  }

  @Test
  public void ridingHistoryScreensDrawTheirData() throws Exception {
    CycHistoryActivity a = Robolectric.buildActivity(CycHistoryActivity.class).setup().get();
    RecyclerView list = a.findViewById(com.solsalio.hardware.R.id.cycHistoryRcy);
    // 5 groups, the first holding 3 rides.
    assertEquals(5, list.getAdapter().getItemCount());
    View group = row(list, 0);
    ViewGroup rides = group.findViewById(com.solsalio.hardware.R.id.cycHistoryContent);
    assertEquals(3, rides.getChildCount());
    // A holder bound again (as when recycled) shows its new group's rides only.
    list.getAdapter().bindViewHolder(list.getChildViewHolder(group), 1);
    // Group 1 also has 3 rides, so 3 rather than 6 shows that the old ride views were removed
    // before the new ones went in; the title is now group 1's.
    assertEquals(3, rides.getChildCount());
    assertEquals("换电站1", ((TextView) group.findViewById(com.solsalio.hardware.R.id.cycHistoryTitle)).getText().toString());
    rides.getChildAt(0).findViewById(com.solsalio.hardware.R.id.itemCycHistoryBg).performClick();
    HistoryMapActivity history = follow(HistoryMapActivity.class);
    // The ride's point has ten decimals; markerAt matches it within 1e-6.
    assertTrue(markerAt(history, 30.1234123412));
  }

  @Test
  @GraphicsMode(GraphicsMode.Mode.NATIVE)
  public void cyclingChartKeepsItsSolidLinesOnEveryFrame() {
    // NATIVE graphics mode makes drawing write real pixels, which getPixel then reads.
    View chart = Robolectric.buildActivity(CyclingActivity.class).setup().get().findViewById(com.solsalio.hardware.R.id.cyclingData);
    chart.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
    chart.layout(0, 0, 1080, 800);
    Bitmap frame = Bitmap.createBitmap(1080, 800, Bitmap.Config.ARGB_8888);
    chart.draw(new Canvas(frame));
    // The frame is erased and drawn a second time, and only the second drawing is checked, so
    // lines drawn only on the first pass would fail.
    frame.eraseColor(0);
    chart.draw(new Canvas(frame));
    // The top line (y = dp_30) where the middle line's dash (20 on, 10 off) leaves a gap.
    assertEquals(ContextCompat.getColor(chart.getContext(), com.solsalio.base.R.color.color_3b), frame.getPixel(22, 30));
  }
}
