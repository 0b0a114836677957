/*
 * Marker event with no fields; it carries no site or class values itself.
 */
package com.jaldedex.msign.event;

public class UpdateSiteAndClassEvent {
  // 更新签到 站点和班级选择的内容

  public UpdateSiteAndClassEvent() {}
}
