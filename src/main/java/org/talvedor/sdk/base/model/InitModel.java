/*
 * Passes string key/value init settings to a channel adapter, which reads them by key, e.g. AppId.
 */
package org.talvedor.sdk.base.model;

import java.util.LinkedHashMap;

/**
 * 初始化参数：initMaps 为渠道内容表中该渠道初始化必须存的值，由聚合服务器下发。
 */
public class InitModel {
    public LinkedHashMap<String, String> initMaps;
}
