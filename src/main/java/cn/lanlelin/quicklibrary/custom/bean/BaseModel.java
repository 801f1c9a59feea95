package cn.lanlelin.quicklibrary.custom.bean;

import java.io.Serializable;

/**
 * 数据对象的基类（json / 数据库）
 */
public class BaseModel implements Serializable {
}
