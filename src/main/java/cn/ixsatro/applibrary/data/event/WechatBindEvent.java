/*
 * Marker event with no own fields, posted empty by EventPoster.
 */
package cn.ixsatro.applibrary.data.event;

public class WechatBindEvent extends BaseEvent {

}
