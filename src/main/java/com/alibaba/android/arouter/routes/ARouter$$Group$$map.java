package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.solsalio.map.ui.MainMapActivity;

import java.util.Map;

/**
 * Routes of the "map" group. Every key is mixed case while the stored path is lowercase, so
 * navigation must use the keys as written.
 */
public class ARouter$$Group$$map implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // "batteryCode" is the only declared extra in this group, with type code 8.
    atlas.put("/map/mainMap", RouteMeta.build(RouteType.ACTIVITY, MainMapActivity.class, "/map/mainmap", "map", null, -1, Integer.MIN_VALUE));
  }
}
