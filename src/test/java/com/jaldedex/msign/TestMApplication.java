package com.jaldedex.msign;

import com.jaldedex.msign.backend.BackendServer;
import com.jaldedex.msign.base.MApplication;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The app's Application as Robolectric runs it on this machine. Two things differ from a device:
 * the backend is the stand-in, started once per JVM on a free port of 127.0.0.1 (or taken from
 * -Dmsign.server), and Retrofit is made to see Android, so that its callbacks run on the main
 * looper as on a device instead of on OkHttp's threads.
 */
public class TestMApplication extends MApplication {
    private static BackendServer backend;
    /** OkHttp's request log (the app's NetConfig.SHOW_NET_LOG) stays off the host's console. */
    private static final Logger OKHTTP_LOG = Logger.getLogger("okhttp3");

    static {
        OKHTTP_LOG.setLevel(Level.WARNING);
    }

    @Override
    public void onCreate() {
        if (System.getProperty("msign.server", "").isEmpty()) {
            backend = BackendServer.start(0);
            System.setProperty("msign.server", "http://127.0.0.1:" + backend.port() + "/");
        }
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform", true, getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        } finally {
            System.setProperty("java.vm.name", vm);
        }
        super.onCreate();
    }

    /** The stand-in backend of this JVM, or null where -Dmsign.server names another. */
    public static BackendServer backend() {
        return backend;
    }
}
