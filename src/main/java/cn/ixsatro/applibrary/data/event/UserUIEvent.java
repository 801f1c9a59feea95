package cn.ixsatro.applibrary.data.event;

/**
 * 更新user的ui信息事件
 */
public class UserUIEvent extends BaseEvent{
}
