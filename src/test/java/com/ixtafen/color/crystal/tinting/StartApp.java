/*
 * Runs the LaunchApp tests through JUnitCore from a plain main method, prints each failure's stack
 * trace to standard error, and exits with 0 on success or 1 otherwise.
 */
package com.ixtafen.color.crystal.tinting;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/** main(): runs the Robolectric-hosted launch (LaunchApp) outside surefire. */
public final class StartApp {
    public static void main(String[] args) {
        Result result = new JUnitCore().run(LaunchApp.class);
        for (Failure f : result.getFailures()) {
            System.err.println(f.getTrace());
        }
        System.out.println(result.wasSuccessful() ? "[start] done" : "[start] FAILED");
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
