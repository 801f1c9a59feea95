/*
 * ORMLite row for the table t_unsend_message, holding a session's content and extra text with an
 * update time. sessionId is the primary key, so there is at most one row per session.
 */
package cn.lanlelin.quicklibrary.ormlite.mydb.model.nim;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

import com.j256.ormlite.field.DatabaseField;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "t_unsend_message")
public class TUnsentMessageDto extends BaseModel {

    @DatabaseField(id = true)
    public String sessionId;

    @DatabaseField
    public String content;

    @DatabaseField
    public String extra;

    @DatabaseField
    public long updateTime;
}
