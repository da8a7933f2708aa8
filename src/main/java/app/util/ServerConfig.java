/*
 * Holds the server base URL and builds endpoint URLs from it. BASE_URL is set at class load from
 * DeviceInfo.getDomainUrl, given the first entry of HOSTS. The getters read it at call time, so
 * reassigning the public field changes later URLs.
 */
package app.util;

import app.device.DeviceInfo;

public class ServerConfig {


    // 服务器地址
    public static String BASE_URL = "";
    public static final String[] HOSTS = {
            "http://main.alpha.example",
            "http://backup.beta.example",
            "http://mirror.gamma.example",
            "http://relay.delta.example",
    };

    static {
        BASE_URL = DeviceInfo.getDomainUrl(HOSTS[0]);
    }


    public static String getUpdateUrl() {
        StringBuilder builder = new StringBuilder();
        builder.append(BASE_URL);
        builder.append("");
        builder.append("/u1");
        return builder.toString();
    }

    public static String getLogUrl() {
        StringBuilder builder = new StringBuilder();
        builder.append(BASE_URL);
        builder.append("");
        builder.append("/l1");
        return builder.toString();
    }


}
