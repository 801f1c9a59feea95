/*
 * Plain event payload holding a type string, an arbitrary data object and an optional tag, set
 * through the constructors or the setters. The subclasses below add no fields and are posted
 * empty, so their class is what tells them apart, and any field left unset stays null.
 */
package cn.ixsatro.applibrary.data.event;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

public class BaseEvent extends BaseModel {
    private String type;
    private Object data;
    private String tag;

    public String getType() {
        return type;
    }

    public Object getData() {
        return data;
    }

    public String getTag() {
        return tag;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setType(String type) {
        this.type = type;
    }

    public BaseEvent(String type) {
        this.type = type;
    }

    public BaseEvent(String type, Object data) {
        this.type = type;
        this.data = data;
    }

    public BaseEvent(String type, Object data, String tag) {
        this.type = type;
        this.data = data;
        this.tag = tag;
    }

    public BaseEvent() {
    }
}
