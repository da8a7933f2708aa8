/*
 * Builds the LAN address of the local server through one shared AppConfig. getShareUrl joins the
 * chosen IPv4 address with LocalServer.port. lanAddress walks the network interfaces on every
 * call, so the URL follows whatever network is current.
 */
package app.tv.core.config;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.Enumeration;

import core.app.main.server.LocalServer;

/**
 * App-wide settings; {@code settings.getShareUrl()} is the address of the local server on the LAN.
 */
public class AppConfig {
    private static final AppConfig instance = new AppConfig();

    public final Settings settings = new Settings();

    public static AppConfig getInstance() {
        return instance;
    }

    public static class Settings {
        /** http://&lt;LAN IPv4 of this device, else 127.0.0.1&gt;:&lt;local server port&gt;/ */
        public String getShareUrl() {
            return "http://" + lanAddress() + ":" + LocalServer.port + "/";
        }

        static String lanAddress() {
            String fallback = "127.0.0.1";
            try {
                Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
                // getNetworkInterfaces can return null when the device has no interfaces.
                if (interfaces == null) {
                    return fallback;
                }
                for (NetworkInterface nif : Collections.list(interfaces)) {
                    if (!nif.isUp() || nif.isLoopback()) {
                        continue;
                    }
                    for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                        if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                            if (address.isSiteLocalAddress()) {
                                return address.getHostAddress();
                            }
                            // A non-site-local address is only remembered, since a later interface
                            // may still offer a site-local one.
                            fallback = address.getHostAddress();
                        }
                    }
                }
            } catch (SocketException e) {
                // No interface list: the loopback address is used
            }
            return fallback;
        }
    }
}
