// Stand-in for the youyi channel SDK's entry point.
package com.youyisdk.open;

public class YOUYIApiFactory {
    private static final YOUYIApi API = new YOUYIApi();

    public static YOUYIApi getYOUYIApi() {
        return API;
    }
}
