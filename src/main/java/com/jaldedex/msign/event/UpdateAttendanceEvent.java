/*
 * Marker event with no fields; subscribers act on its type alone.
 */
package com.jaldedex.msign.event;

public class UpdateAttendanceEvent {
  // 更新签到界面数据

  public UpdateAttendanceEvent() {}
}
