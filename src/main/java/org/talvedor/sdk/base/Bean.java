/*
 * Holds process-wide settings as public, mutable static strings; the poly.baseUrl system property
 * overrides the base URL.
 */
package org.talvedor.sdk.base;

public class Bean {
    public static String BeanURL_Base = System.getProperty("poly.baseUrl", "http://sdk-host.example");
    public static String BeanPid      = "YOUR_PID";
    public static String BeanGid      = "YOUR_GID";
    public static String BeanCode     = "true";

}
