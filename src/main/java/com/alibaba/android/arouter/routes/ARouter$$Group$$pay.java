/*
 * Puts the pay group's three activity routes into the router's table, keyed by path under the
 * group name "pay".
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.solsalio.pay.ui.PackageActivity;
import com.solsalio.pay.ui.SubmitOrderActivity;
import com.solsalio.pay.ui.WalletActivity;

import java.util.Map;

public class ARouter$$Group$$pay implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/pay/package", RouteMeta.build(RouteType.ACTIVITY, PackageActivity.class, "/pay/package", "pay", null, -1, Integer.MIN_VALUE));
    // submitOrder declares four extras, vehicleInfo, packageInfo, hardwarePayType and batteryInfo,
    // all at type code 8; the map holds names only, not values, and the key's capital O is
    // lowercased in the stored path.
    atlas.put("/pay/submitOrder", RouteMeta.build(RouteType.ACTIVITY, SubmitOrderActivity.class, "/pay/submitorder", "pay", new java.util.HashMap<String, Integer>() {{put("vehicleInfo", 8); put("packageInfo", 8); put("hardwarePayType", 8); put("batteryInfo", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/pay/wallet", RouteMeta.build(RouteType.ACTIVITY, WalletActivity.class, "/pay/wallet", "pay", null, -1, Integer.MIN_VALUE));
  }
}
