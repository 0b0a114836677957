package com.jaldedex.msign.run;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Starts the app on this machine: runs {@link AppSession} outside of surefire, so the launcher
 * activity comes up in a Robolectric sandbox, with the backend stand-in beside it, driven by
 * commands typed at the prompt or given in -Dapp.script="cmd; cmd; ...". See README.md.
 */
public final class AppMain {
    public static void main(String[] args) {
        Result r = new JUnitCore().run(AppSession.class);
        for (Failure f : r.getFailures()) {
            System.err.println(f.getTrace());
        }
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
