/*
 * Registers seven activity routes for the app group by writing one RouteMeta per path into the
 * table the router passes to loadInto. Each entry carries the activity class, the path, the group
 * name "app" and, where the activity takes extras, a map from extra name to a type code.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.solsalio.power.ui.GuideActivity;
import com.solsalio.power.ui.LanguageActivity;
import com.solsalio.power.ui.MainActivity;
import com.solsalio.power.ui.PhoneCodeActivity;
import com.solsalio.power.ui.SetActivity;
import com.solsalio.power.ui.WebActivity;
import com.solsalio.power.wxapi.WXPayEntryActivity;

import java.util.Map;

public class ARouter$$Group$$app implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/app/guide", RouteMeta.build(RouteType.ACTIVITY, GuideActivity.class, "/app/guide", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/language", RouteMeta.build(RouteType.ACTIVITY, LanguageActivity.class, "/app/language", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/main", RouteMeta.build(RouteType.ACTIVITY, MainActivity.class, "/app/main", "app", null, -1, Integer.MIN_VALUE));
    // The key keeps the capital C of "/app/phoneCode" while the stored path is lowercased, so the
    // two strings differ; "/app/wxPayEnter" below does the same.
    atlas.put("/app/phoneCode", RouteMeta.build(RouteType.ACTIVITY, PhoneCodeActivity.class, "/app/phonecode", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/set", RouteMeta.build(RouteType.ACTIVITY, SetActivity.class, "/app/set", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/web", RouteMeta.build(RouteType.ACTIVITY, WebActivity.class, "/app/web", "app", new java.util.HashMap<String, Integer>() {{put("webUrl", 8); put("webUrlType", 8); }}, -1, Integer.MIN_VALUE));
    // Four named extras are declared, each with type code 8, in an anonymous HashMap subclass
    // filled by its instance initializer, as on the web route above.
    atlas.put("/app/wxPayEnter", RouteMeta.build(RouteType.ACTIVITY, WXPayEntryActivity.class, "/app/wxpayenter", "app", new java.util.HashMap<String, Integer>() {{put("rechargeInfo", 8); put("batteryPayInfo", 8); put("packagePayInfo", 8); put("vehiclePayInfo", 8); }}, -1, Integer.MIN_VALUE));
  }
}
