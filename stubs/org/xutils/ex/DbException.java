/*
 * Replacement of xUtils' database exception (xUtils is served in no version).
 */
package org.xutils.ex;

public class DbException extends Exception {
    public DbException(Throwable cause) {
        super(cause);
    }
}
