/*
 * Returns the H5 URL stored under contact_customer in the business global info, or an empty string
 * when that info or its URL map is absent.
 */
package cn.ixsatro.applibrary.support;

import cn.ixsatro.applibrary.data.bean.BusinessGlobalInfoDto;

public class ContactHelper {

    public static String getContactUrl() {
        BusinessGlobalInfoDto infoDto = GlobalInfoManager.getInstance().getBusinessGlobalInfo();
        if (infoDto == null || infoDto.getH5UrlMap() == null) {
            return "";
        }
        return infoDto.getH5UrlByKey("contact_customer");
    }

}
