package com.weldano.xo;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.orhanobut.hawk.Hawk;

import org.robolectric.TestLifecycleApplication;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Method;

import stub.server.StubServer;

/**
 * The app as tests and the start command run it: the server stand-in from stubs/ on 127.0.0.1, and the
 * app pointed at it through its own setting (Hawk "domain_url") before App.onCreate reads it.
 */
public class StandInApp extends App implements TestLifecycleApplication {

    private static StubServer server;

    /**
     * Started once per JVM on a free port and shared by every test, so settings a test changes
     * outlive it unless reset. A failure to bind surfaces as an unchecked error at the first
     * caller.
     */
    public static synchronized StubServer server() {
        if (server == null) {
            try {
                server = StubServer.start(0);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return server;
    }

    @Override
    public void onCreate() {
        // Hawk has to be initialised before the put, and the put has to come before
        // super.onCreate, which reads domain_url.
        Hawk.init(this).build();
        Hawk.put("domain_url", server().baseUrl());
        super.onCreate();
    }

    /**
     * Nothing to prepare per test; TestLifecycleApplication requires these hooks.
     */
    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    /**
     * Runs what a test left due on the main thread, as a device would go on running it; Robolectric drops it before
     * the next test, and libraries' static state waits for it (ButterKnife's click debounce, EventBus's main poster).
     */
    @Override
    public void afterTest(Method method) {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
