/*
 * ORMLite row in table t_cache: cacheKey is the primary key and json is the stored text.
 */
package cn.lanlelin.quicklibrary.ormlite.mydb.model;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 一条缓存：接口结果（key为url+suffix）或安全存储的键值
 */
@DatabaseTable(tableName = "t_cache")
public class TCacheDto extends BaseModel {

    @DatabaseField(id = true)
    public String cacheKey;

    @DatabaseField
    public String json;

    /**
     * CacheStore.put fills this from System.currentTimeMillis, so it is in epoch milliseconds.
     */
    @DatabaseField
    public long updateTime;
}
