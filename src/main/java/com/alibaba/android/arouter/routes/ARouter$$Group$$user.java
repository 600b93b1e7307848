/*
 * Fills the router's table for the user group with four activity routes, each under the group name
 * "user" and none declaring extras.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.solsalio.user.ui.ForgetPwdActivity;
import com.solsalio.user.ui.LoginActivity;
import com.solsalio.user.ui.OrderActivity;
import com.solsalio.user.ui.UserActivity;

import java.util.Map;

public class ARouter$$Group$$user implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/user/login", RouteMeta.build(RouteType.ACTIVITY, LoginActivity.class, "/user/login", "user", null, -1, Integer.MIN_VALUE));
    atlas.put("/user/order", RouteMeta.build(RouteType.ACTIVITY, OrderActivity.class, "/user/order", "user", null, -1, Integer.MIN_VALUE));
    // The path "/user/register" resolves to ForgetPwdActivity, so navigating by this path opens
    // that class rather than one named after registration.
    atlas.put("/user/register", RouteMeta.build(RouteType.ACTIVITY, ForgetPwdActivity.class, "/user/register", "user", null, -1, Integer.MIN_VALUE));
    atlas.put("/user/user", RouteMeta.build(RouteType.ACTIVITY, UserActivity.class, "/user/user", "user", null, -1, Integer.MIN_VALUE));
  }
}
