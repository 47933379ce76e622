/*
 * Replacement of xUtils' WHERE builder (xUtils is served in no version): conditions joined by AND,
 * each value passed to SQLite as a parameter.
 */
package org.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.List;

public class WhereBuilder {
    private final StringBuilder sql = new StringBuilder();
    private final List<String> args = new ArrayList<>();

    public static WhereBuilder b() {
        return new WhereBuilder();
    }

    public WhereBuilder and(String columnName, String op, Object value) {
        if (sql.length() > 0) {
            sql.append(" AND ");
        }
        sql.append('"').append(columnName).append("\" ").append(op).append(" ?");
        args.add(value instanceof Boolean ? ((Boolean) value ? "1" : "0") : String.valueOf(value));
        return this;
    }

    /** The bound values, in the order of their placeholders in {@link #toString()}. */
    public List<String> args() {
        return args;
    }

    @Override
    public String toString() {
        return sql.toString();
    }
}
