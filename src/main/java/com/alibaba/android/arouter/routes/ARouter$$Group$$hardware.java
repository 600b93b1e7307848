/*
 * Fills the router's table for the hardware group with five activity routes keyed by path, each
 * carrying the group name "hardware" and the same -1 and Integer.MIN_VALUE trailing values.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.solsalio.hardware.ui.BatteryActivity;
import com.solsalio.hardware.ui.ChangeSureActivity;
import com.solsalio.hardware.ui.RSBatteryActivity;
import com.solsalio.hardware.ui.RSVehicleActivity;
import com.solsalio.hardware.ui.VehicleActivity;

import java.util.Map;

public class ARouter$$Group$$hardware implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/hardware/battery", RouteMeta.build(RouteType.ACTIVITY, BatteryActivity.class, "/hardware/battery", "hardware", null, -1, Integer.MIN_VALUE));
    // Only this route declares an extra, cabinetCode with type code 8, held in an anonymous
    // HashMap subclass; its key "/hardware/changeSure" differs in case from the lowercased stored
    // path.
    atlas.put("/hardware/changeSure", RouteMeta.build(RouteType.ACTIVITY, ChangeSureActivity.class, "/hardware/changesure", "hardware", new java.util.HashMap<String, Integer>() {{put("cabinetCode", 8); }}, -1, Integer.MIN_VALUE));
    // Underscored paths such as rs_battery are already lowercase, so the key and the stored path
    // match.
    atlas.put("/hardware/rs_battery", RouteMeta.build(RouteType.ACTIVITY, RSBatteryActivity.class, "/hardware/rs_battery", "hardware", null, -1, Integer.MIN_VALUE));
    atlas.put("/hardware/rs_vehicle", RouteMeta.build(RouteType.ACTIVITY, RSVehicleActivity.class, "/hardware/rs_vehicle", "hardware", null, -1, Integer.MIN_VALUE));
    atlas.put("/hardware/vehicle", RouteMeta.build(RouteType.ACTIVITY, VehicleActivity.class, "/hardware/vehicle", "hardware", null, -1, Integer.MIN_VALUE));
  }
}
