/*
 * Report result whose completion flag counts as done only when it equals 1.
 */
package cn.ixsatro.applibrary.data.bean;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

public class ReportRes extends BaseModel {
    /**
     * 是否完成  1-是 0-否
     */
    private int isComplete;

    public int getIsComplete() {
        return isComplete;
    }

    /**
     * Any value other than 1, such as 0 or 2, reads as not complete.
     */
    public boolean hasComplete() {
        return isComplete == 1;
    }

    public void setIsComplete(int isComplete) {
        this.isComplete = isComplete;
    }

}
