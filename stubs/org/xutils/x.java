/*
 * Replacement of the xUtils library's entry point (xUtils is served in no version): only the
 * members that this app calls, written from its callers.
 */
package org.xutils;

import android.app.Application;

public final class x {
    private static Application app;

    public static class Ext {
        public static void init(Application application) {
            app = application;
        }
    }

    public static Application app() {
        return app;
    }

    public static DbManager getDb(DbManager.DaoConfig daoConfig) {
        return new DbManager(daoConfig);
    }
}
