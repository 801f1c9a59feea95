/*
 * Generic response envelope that pairs a payload of type T with two code and message pairs and
 * with paging counts.
 */
package cn.ixsatro.applibrary.data.bean;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

public class AppResponseDto<T> extends BaseModel {
    public int code;
    public String msg;
    public T data;

    public int res_code;
    public String res_msg;

    public int countSize;
    public int page;
    public int pageSize;

}
