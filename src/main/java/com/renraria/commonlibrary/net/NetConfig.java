/*
 * Static network settings: the base URL, and whether requests are logged.
 */
package com.renraria.commonlibrary.net;

public class NetConfig {
    public static String BASE_URL;
    /**
     * 是否显示网络日志
     * true显示 false不显示
     */
    public static boolean SHOW_NET_LOG = true;


}
