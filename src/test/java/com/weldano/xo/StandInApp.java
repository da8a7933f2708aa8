package com.weldano.xo;

import com.orhanobut.hawk.Hawk;

import java.io.IOException;
import java.io.UncheckedIOException;

import stub.server.StubServer;

/**
 * The app as tests and the start command run it: the server stand-in from stubs/ on 127.0.0.1, and the
 * app pointed at it through its own setting (Hawk "domain_url") before App.onCreate reads it.
 */
public class StandInApp extends App {

    private static StubServer server;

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
        Hawk.init(this).build();
        Hawk.put("domain_url", server().baseUrl());
        super.onCreate();
    }
}
