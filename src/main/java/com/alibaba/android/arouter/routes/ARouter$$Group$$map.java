/*
 * Adds the map group's four activity routes to the table passed to loadInto, one put per path,
 * where a later put on an equal key would replace the earlier value as Map.put does.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.solsalio.map.ui.BHistoryActivity;
import com.solsalio.map.ui.FindVehicleActivity;
import com.solsalio.map.ui.HistoryMapActivity;
import com.solsalio.map.ui.MainMapActivity;

import java.util.Map;

public class ARouter$$Group$$map implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // bHistoryMap is the only route here with a declared extra, batteryCode at type code 8, and
    // its camel-case key differs from the lowercase stored path.
    atlas.put("/map/bHistoryMap", RouteMeta.build(RouteType.ACTIVITY, BHistoryActivity.class, "/map/bhistorymap", "map", new java.util.HashMap<String, Integer>() {{put("batteryCode", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/map/findVehicle", RouteMeta.build(RouteType.ACTIVITY, FindVehicleActivity.class, "/map/findvehicle", "map", null, -1, Integer.MIN_VALUE));
    atlas.put("/map/historyMap", RouteMeta.build(RouteType.ACTIVITY, HistoryMapActivity.class, "/map/historymap", "map", null, -1, Integer.MIN_VALUE));
    atlas.put("/map/mainMap", RouteMeta.build(RouteType.ACTIVITY, MainMapActivity.class, "/map/mainmap", "map", null, -1, Integer.MIN_VALUE));
  }
}
