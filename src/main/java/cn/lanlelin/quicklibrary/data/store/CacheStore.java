/*
 * Stores string values by key in one SQLite table through ORMLite, with one TCacheDto row per key
 * and an update time in milliseconds. Every read and write goes through getDao, which rebuilds the
 * shared helper whenever AppContext returns a different context object. Database errors are logged
 * and turn into a null read or a skipped write instead of an exception. recordJsonError does not
 * touch the table: it logs a JSON failure and appends it to a log file for the current calendar
 * month.
 */
package cn.lanlelin.quicklibrary.data.store;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import cn.lanlelin.quicklibrary.base.app.AppContext;
import cn.lanlelin.quicklibrary.ormlite.mydb.model.TCacheDto;
import cn.lanlelin.quicklibrary.tools.date.TimeFormat;
import cn.lanlelin.quicklibrary.util.DownloadUtils;
import cn.lanlelin.quicklibrary.util.JsonUtils;
import cn.lanlelin.quicklibrary.util.Logger;
import cn.lanlelin.quicklibrary.util.PathUtils;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.lang.reflect.Type;
import java.sql.SQLException;

/**
 * 本地数据库存储：安全键值（SpUtils的Secure方法）、接口结果缓存、json解析错误记录
 */
public class CacheStore {

    /**
     * Keeps the context it was built for, so getDao can tell when to build a new one. It is only
     * read or replaced inside the synchronized getDao.
     */
    private static DbHelper helper;

    /**
     * 一个应用上下文对应一个数据库连接
     */
    private static synchronized Dao<TCacheDto, String> getDao() throws SQLException {
        Context context = AppContext.getActivityContext();
        // The check is by identity, so any new context object builds a new helper on the same
        // quick_cache.db file.
        if (helper == null || helper.context != context) {
            helper = new DbHelper(context);
        }
        return helper.getDao(TCacheDto.class);
    }

    /**
     * 没有该key时为null
     */
    public static String get(String key) {
        TCacheDto cacheDto = getCache(key);
        return cacheDto == null ? null : cacheDto.json;
    }

    public static void put(String key, String value) {
        TCacheDto cacheDto = new TCacheDto();
        cacheDto.cacheKey = key;
        cacheDto.json = value;
        cacheDto.updateTime = System.currentTimeMillis();
        try {
            // createOrUpdate matches on cacheKey, the id field, so writing an existing key
            // overwrites its value and time.
            getDao().createOrUpdate(cacheDto);
        } catch (SQLException e) {
            Logger.logDbError("put " + key + ": " + e);
        }
    }

    public static TCacheDto getCache(String key) {
        try {
            return getDao().queryForId(key);
        } catch (SQLException e) {
            Logger.logDbError("get " + key + ": " + e);
            return null;
        }
    }

    public static void saveCache(String key, String data) {
        put(key, data);
    }

    public static Object parseCache(TCacheDto cacheDto, Type type) {
        return JsonUtils.fromJsonSafe(cacheDto.json, type, cacheDto.cacheKey);
    }

    /**
     * 记录到按月的 json 错误日志
     */
    public static void recordJsonError(String desc, String reqMethod, String json, Type type, String errType) {
        // The header line holds errType, reqMethod, type and desc, and the raw JSON follows on the
        // next line.
        String line = String.format("[%s] %s, %s, %s\n%s", errType, reqMethod, type, desc, json);
        Logger.logError(line);
        DownloadUtils.writeLogLine(PathUtils.getLogFilePath(String.format("%s_json.log",
                TimeFormat.formatNow("yyyy-MM"))), line);
    }

    private static class DbHelper extends OrmLiteSqliteOpenHelper {
        final Context context;

        DbHelper(Context context) {
            super(context, "quick_cache.db", null, 1);
            this.context = context;
        }

        @Override
        public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
            try {
                TableUtils.createTableIfNotExists(connectionSource, TCacheDto.class);
            } catch (SQLException e) {
                Logger.logDbError("create t_cache: " + e);
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        }
    }
}
