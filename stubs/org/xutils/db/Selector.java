/*
 * Replacement of xUtils' query selector (xUtils is served in no version): SQLite applies the where,
 * order, limit and offset; values are passed as parameters.
 */
package org.xutils.db;

import android.database.Cursor;

import org.xutils.DbManager;
import org.xutils.db.annotation.Column;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Each findAll runs one SELECT on the entity's table, created if absent, binding where values,
 * limit and offset as parameters; SQLite reads the default limit -1 as none. Rows fill new
 * no-argument instances by reflection, booleans from nonzero ints. findFirst leaves limit 1 set.
 */
public class Selector<T> {
    private final DbManager dbManager;
    private final Class<T> entityType;
    private WhereBuilder where;
    private String orderBy;
    private int limit = -1;
    private int offset;

    public Selector(DbManager dbManager, Class<T> entityType) {
        this.dbManager = dbManager;
        this.entityType = entityType;
    }

    public Selector<T> where(WhereBuilder where) {
        this.where = where;
        return this;
    }

    public Selector<T> orderBy(String columnName, boolean desc) {
        orderBy = (orderBy == null ? "" : orderBy + ", ") + '"' + columnName + (desc ? "\" DESC" : "\" ASC");
        return this;
    }

    public Selector<T> limit(int limit) {
        this.limit = limit;
        return this;
    }

    public Selector<T> offset(int offset) {
        this.offset = offset;
        return this;
    }

    public T findFirst() throws DbException {
        List<T> list = limit(1).findAll();
        return list.isEmpty() ? null : list.get(0);
    }

    public List<T> findAll() throws DbException {
        return dbManager.execute(db -> {
            StringBuilder sql = new StringBuilder("SELECT * FROM \"").append(DbManager.table(db, entityType)).append('"');
            List<String> args = new ArrayList<>();
            if (where != null && where.toString().length() > 0) {
                sql.append(" WHERE ").append(where);
                args.addAll(where.args());
            }
            if (orderBy != null) {
                sql.append(" ORDER BY ").append(orderBy);
            }
            sql.append(" LIMIT ? OFFSET ?");
            args.add(String.valueOf(limit));
            args.add(String.valueOf(offset));
            List<T> list = new ArrayList<>();
            List<Field> columns = DbManager.columns(entityType);
            try (Cursor cursor = db.rawQuery(sql.toString(), args.toArray(new String[0]))) {
                while (cursor.moveToNext()) {
                    T entity = entityType.getDeclaredConstructor().newInstance();
                    for (Field field : columns) {
                        int index = cursor.getColumnIndexOrThrow(field.getAnnotation(Column.class).name());
                        if (field.getType() == long.class) field.setLong(entity, cursor.getLong(index));
                        else if (field.getType() == boolean.class) field.setBoolean(entity, cursor.getInt(index) != 0);
                        else field.setInt(entity, cursor.getInt(index));
                    }
                    list.add(entity);
                }
            }
            return list;
        });
    }
}
