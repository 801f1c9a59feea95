/*
 * Error types, each with an integer code and a text description. The lookups map a nullable
 * Integer code back to a constant by scanning values() in declaration order, and fall back to
 * NONE.
 */
package cn.lanlelin.quicklibrary.custom.enums;

import java.io.Serializable;

/**
 * @description 错误类型
 */
public enum ErrTypeEnum implements Serializable {


    NONE(-1, "全部"),
    CRITICAL(1, "致命错误或应用程序崩溃"),
    ERROR(2, "可恢复的错误"),
    WARNING(4, "非严重问题"),
    INFORMATION(8, "信息性消息"),
    VERBOSE(16, "详细信息"),


    LOCAL_ERROR(10001, "ERROR"),
    LOCAL_HTTP(10002, "HTTP"),
    LOCAL_DB(10003, "DB");

    ErrTypeEnum(int code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    private int code;

    private String desc;


    /**
     * 获取值是否在枚举值内
     */
    public static boolean isValid(Integer value) {
        if (value == null) {
            return false;
        }
        for (ErrTypeEnum val : ErrTypeEnum.values()) {
            // value is unboxed for the int comparison, and the null check above keeps that from
            // throwing.
            if (val.getCode() == value) {
                return true;
            }
        }
        return false;
    }


    /**
     * Returns NONE for null, for an unmatched code and for -1 alike. Example: valueOfId(3) gives
     * NONE, while isValid(3) gives false, so isValid is needed to tell these apart.
     */
    public static ErrTypeEnum valueOfId(Integer value) {
        if (value == null) {
            return ErrTypeEnum.NONE;
        }
        for (ErrTypeEnum val : ErrTypeEnum.values()) {
            if (val.getCode() == value) {
                return val;
            }
        }
        return ErrTypeEnum.NONE;
    }

    public int getCode() {
        return this.code;
    }

    public String getCodeStr() {
        return String.valueOf(this.code);
    }

    public String getDesc() {
        return desc;
    }

    /**
     * Returns desc, the same as getDesc; getValue likewise matches getCodeStr.
     */
    public String getName() {
        return desc;
    }

    public String getValue() {
        return String.valueOf(this.code);
    }

    /**
     * Overloads the enum's built-in valueOf(String) and looks up by code the same way valueOfId
     * does.
     */
    public static ErrTypeEnum valueOf(Integer value) {
        if (value == null) {
            return ErrTypeEnum.NONE;
        }
        for (ErrTypeEnum val : ErrTypeEnum.values()) {
            if (val.getCode() == value.intValue()) {
                return val;
            }
        }
        return ErrTypeEnum.NONE;
    }

}
