/*
 * Page number and page size for a paged query, and getPageParam fills it with size 10.
 */
package cn.ixsatro.applibrary.data.bean;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

public class PageBean extends BaseModel {
    public int page;
    public int pageSize;
}
