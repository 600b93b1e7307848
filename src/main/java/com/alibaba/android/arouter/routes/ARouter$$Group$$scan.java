/*
 * Registers the scan group's two activity routes in the table handed to loadInto.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.solsalio.scan.ui.CaptureActivity;
import com.solsalio.scan.ui.InputActivity;

import java.util.Map;

public class ARouter$$Group$$scan implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The capture route declares one extra, scanType, with type code 8; the input route below
    // declares none and passes null rather than an empty map.
    atlas.put("/scan/capture", RouteMeta.build(RouteType.ACTIVITY, CaptureActivity.class, "/scan/capture", "scan", new java.util.HashMap<String, Integer>() {{put("scanType", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/scan/input", RouteMeta.build(RouteType.ACTIVITY, InputActivity.class, "/scan/input", "scan", null, -1, Integer.MIN_VALUE));
  }
}
