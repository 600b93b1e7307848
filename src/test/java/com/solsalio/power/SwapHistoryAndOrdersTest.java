/*
 * Tests the rider's swap history list, the order tabs and two screens that only have to open. The
 * swap list is paged by scrolling, which scrollDown fakes by setting RecyclerView's private scroll
 * state around a scroll. It is refreshed by calling SwipeRefreshLayout's private listener
 * directly. The order tabs are read through shown, which finds the list inside the ViewPager's
 * current fragment. Every row check goes through waitFor, as the rows change only once the
 * server's answers arrive.
 */
package com.solsalio.power;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import com.alibaba.android.arouter.launcher.ARouter;
import com.solsalio.user.R;
import com.solsalio.user.ui.ChangeInfoActivity;
import com.solsalio.user.ui.FaceCameraOne;
import com.solsalio.user.ui.OrderActivity;
import com.solsalio.user.ui.UpdatePhoneActivity;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import stubs.server.StubServer;
import java.nio.file.Paths;

public class SwapHistoryAndOrdersTest extends RiderScreens {
  /**
   * Gives the adapter's row count, or 0 while the list or its adapter is still missing, so waitFor
   * conditions can be polled before the screen is ready.
   */
  private static int rows(RecyclerView list) {
    return list == null || list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
  }

  /** The rider's finger: a drag down the list that comes to rest. */
  private static void scrollDown(RecyclerView list) throws Exception {
    // setScrollState is private; going to DRAGGING and then IDLE lets scroll listeners see a drag
    // come to rest, as after a real swipe, and scrolling 100000 px reaches the end of however many
    // rows there are.
    Method state = RecyclerView.class.getDeclaredMethod("setScrollState", int.class);
    state.setAccessible(true);
    state.invoke(list, RecyclerView.SCROLL_STATE_DRAGGING);
    list.scrollBy(0, 100000);
    state.invoke(list, RecyclerView.SCROLL_STATE_IDLE);
  }

  @Test
  public void swapsPagedByTenRetriedAndRefreshed() throws Exception {
    signIn(RIDER);
    ChangeInfoActivity a = Robolectric.buildActivity(ChangeInfoActivity.class).setup().get();
    RecyclerView list = a.findViewById(R.id.changeInfoRcy);
    waitFor("the first page", () -> rows(list) == 10);
    // A page that fails is asked for again on the next scroll.
    server.stop();
    // Earlier toasts are cleared so the wait below sees only a toast raised by the failed page.
    ShadowToast.reset();
    scrollDown(list);
    waitFor("the failure", () -> ShadowToast.getTextOfLatestToast() != null);
    // A new StubServer takes the same port and the data folder named by the stub.data system
    // property, so the app's requests reach it again, and the rider signs in again on it.
    server = new StubServer(server.port(), Paths.get(System.getProperty("stub.data")));
    server.start();
    signIn(RIDER);
    scrollDown(list);
    // 12 rows means the 10 of the first page plus 2 from the second, so the page that failed was
    // asked for again, not skipped.
    waitFor("the second page", () -> rows(list) == 12);
    waitToast(string(R.string.string_rcy_add_data));
    scrollDown(list);
    // One more scroll past the 12 rows brings the no-more-data toast.
    waitToast(string(R.string.string_rcy_no_data));

    SwipeRefreshLayout swipe = a.findViewById(R.id.changeInfoSwipe);
    // mListener is private; calling it after setRefreshing(true) stands in for a pull, and the
    // wait needs the spinner stopped and the list back to its first 10 rows.
    Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
    listener.setAccessible(true);
    swipe.setRefreshing(true);
    ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    waitFor("the refresh", () -> !swipe.isRefreshing() && rows(list) == 10);
    // Paging works again after the refresh: the next scroll brings the list back to 12.
    scrollDown(list);
    waitFor("the second page again", () -> rows(list) == 12);
  }

  @Test
  public void ordersByStatus() throws Exception {
    signIn(RIDER);
    // A package order made on the pay screens comes first.
    String combo = HardwareTest.get("store/combo/list?city=330100").getAsJsonArray().get(0).getAsJsonObject().get("id").getAsString();
    String orderNo = HardwareTest.get("order/combo/create?comboId=" + combo).getAsJsonObject().get("orderNo").getAsString();
    ARouter.getInstance().build("/user/order").navigation();
    OrderActivity a = follow(OrderActivity.class);
    ViewPager pages = a.findViewById(R.id.orderViewPager);
    // All orders show 4 rows and the unpaid tab 2, with the new order first and CO202405300001
    // second.
    waitFor("all orders", () -> rows(shown(pages)) == 4);
    // The tab view with id 1 is clicked, and the wait then checks that page 1 is shown.
    a.findViewById(1).performClick();
    waitFor("the unpaid tab", () -> pages.getCurrentItem() == 1 && rows(shown(pages)) == 2);
    View row = shown(pages).getChildAt(0);
    assertTrue(text(row, R.id.orderNo).endsWith(orderNo));
    assertEquals(string(R.string.string_wait_pay), text(row, R.id.orderStatus));
    assertTrue(text(shown(pages).getChildAt(1), R.id.orderNo).endsWith("CO202405300001"));

    // NEW_RIDER has no orders: the wait needs the tab's page to exist and orderEmpty, found under
    // the list's parent, to be visible.
    signIn(NEW_RIDER);
    OrderActivity none = Robolectric.buildActivity(OrderActivity.class).setup().get();
    ViewPager nonePages = none.findViewById(R.id.orderViewPager);
    waitFor("the empty list", () -> shown(nonePages) != null
        && ((View) shown(nonePages).getParent()).findViewById(R.id.orderEmpty).getVisibility() == View.VISIBLE);
  }

  /** The list of the tab shown, once its page exists. */
  private static RecyclerView shown(ViewPager pages) {
    View page = ((FragmentPagerAdapter) pages.getAdapter()).getItem(pages.getCurrentItem()).getView();
    // Null while that fragment has no view yet, which the waits above allow for.
    return page == null ? null : page.findViewById(R.id.orderRcy);
  }

  /**
   * Takes a View, not an activity, so it can read a TextView inside a list row.
   */
  private static String text(View row, int id) {
    return ((android.widget.TextView) row.findViewById(id)).getText().toString();
  }

  @Test
  public void phoneChangeAndFirstFaceScreenOpen() {
    // Only that each screen inflates its layout is checked, without signing in.
    UpdatePhoneActivity phone = Robolectric.buildActivity(UpdatePhoneActivity.class).setup().get();
    assertNotNull(phone.findViewById(R.id.updatePhoneBtn));
    FaceCameraOne face = Robolectric.buildActivity(FaceCameraOne.class).setup().get();
    assertNotNull(face.findViewById(R.id.faceTextureViewOne));
  }
}
