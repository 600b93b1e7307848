/*
 * Registers the message group's single activity route, so the table loadInto fills gains exactly
 * one entry, "/message/msg", whose key and stored path are identical and which declares no extras.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.solsalio.message.ui.MsgActivity;

import java.util.Map;

public class ARouter$$Group$$message implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/message/msg", RouteMeta.build(RouteType.ACTIVITY, MsgActivity.class, "/message/msg", "message", null, -1, Integer.MIN_VALUE));
  }
}
