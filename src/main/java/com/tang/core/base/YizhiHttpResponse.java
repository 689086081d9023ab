package com.tang.core.base;

/**
 * Yizhi记录仪的原始应答 {result, info}，不被 ItemTypeAdapterFactoryYizhi 拆包
 */
public class YizhiHttpResponse<T> {
    public String result;
    public T info;
}
