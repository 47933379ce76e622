/*
 * Replacement of xUtils' database manager (xUtils is served in no version), written from this
 * app's callers: a real SQLite database in the app's database folder, one table a bean class,
 * whose columns are the bean's @Column fields (int, long and boolean).
 */
package org.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.xutils.db.Selector;
import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;
import org.xutils.ex.DbException;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class DbManager {

    public interface DbUpgradeListener {
        void onUpgrade(DbManager db, int oldVersion, int newVersion);
    }

    public static class DaoConfig {
        private String dbName;
        private int dbVersion = 1;
        private DbUpgradeListener dbUpgradeListener;

        public DaoConfig setDbName(String dbName) {
            this.dbName = dbName;
            return this;
        }

        public DaoConfig setDbVersion(int dbVersion) {
            this.dbVersion = dbVersion;
            return this;
        }

        public DaoConfig setDbUpgradeListener(DbUpgradeListener dbUpgradeListener) {
            this.dbUpgradeListener = dbUpgradeListener;
            return this;
        }
    }

    /** One step of work on the open database. */
    public interface Work<R> {
        R run(SQLiteDatabase db) throws Exception;
    }

    private final DaoConfig daoConfig;
    private SQLiteDatabase database;
    private Context owner;

    DbManager(DaoConfig daoConfig) {
        this.daoConfig = daoConfig;
    }

    /**
     * Opens the database of the current app on first use, so that a listener set after getDb is
     * seen; a stored version other than the config's runs the upgrade listener first.
     */
    private synchronized SQLiteDatabase database() {
        if (database == null || !database.isOpen() || owner != x.app()) {
            if (database != null) database.close();
            owner = x.app();
            database = owner.openOrCreateDatabase(daoConfig.dbName, Context.MODE_PRIVATE, null);
            int oldVersion = database.getVersion();
            if (oldVersion != daoConfig.dbVersion) {
                if (oldVersion != 0 && daoConfig.dbUpgradeListener != null) {
                    daoConfig.dbUpgradeListener.onUpgrade(this, oldVersion, daoConfig.dbVersion);
                }
                database.setVersion(daoConfig.dbVersion);
            }
        }
        return database;
    }

    /** Runs work on the open database; every failure comes out as a DbException. */
    public <R> R execute(Work<R> work) throws DbException {
        try {
            return work.run(database());
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    public <T> Selector<T> selector(Class<T> entityType) {
        return new Selector<>(this, entityType);
    }

    public void saveBindingId(Object entity) throws DbException {
        save(entity, false);
    }

    /** Replaces the row with the entity's id, or inserts it when the id is still 0. */
    public void saveOrUpdate(Object entity) throws DbException {
        save(entity, true);
    }

    /** Inserts the entity and binds the new id onto it. */
    private void save(Object entity, boolean orUpdate) throws DbException {
        execute(db -> {
            ContentValues values = new ContentValues();
            Field id = null;
            for (Field field : columns(entity.getClass())) {
                Column column = field.getAnnotation(Column.class);
                Object value = field.get(entity);
                if (column.isId()) {
                    id = field;
                    // A new row takes its id from SQLite.
                    if (!orUpdate || ((Number) value).longValue() == 0) continue;
                }
                values.put(column.name(), value instanceof Boolean
                        ? ((Boolean) value ? 1L : 0L) : ((Number) value).longValue());
            }
            long rowId = db.insertWithOnConflict(table(db, entity.getClass()), null, values,
                    orUpdate ? SQLiteDatabase.CONFLICT_REPLACE : SQLiteDatabase.CONFLICT_ABORT);
            if (rowId == -1) {
                throw new IllegalStateException("insert failed: " + entity);
            }
            if (id != null) {
                if (id.getType() == long.class) id.setLong(entity, rowId);
                else id.setInt(entity, (int) rowId);
            }
            return null;
        });
    }

    public void delete(Object entity) throws DbException {
        execute(db -> {
            Field id = idField(entity.getClass());
            return db.delete(table(db, entity.getClass()),
                    '"' + id.getAnnotation(Column.class).name() + "\" = ?",
                    new String[]{String.valueOf(id.get(entity))});
        });
    }

    public void dropTable(Class<?> entityType) throws DbException {
        execute(db -> {
            db.execSQL("DROP TABLE IF EXISTS \"" + entityType.getAnnotation(Table.class).name() + '"');
            return null;
        });
    }

    /** Drops every table of the database. */
    public void dropDb() throws DbException {
        execute(db -> {
            List<String> tables = new ArrayList<>();
            try (Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type = ?"
                    + " AND name NOT LIKE ? AND name <> ?", new String[]{"table", "sqlite_%", "android_metadata"})) {
                while (cursor.moveToNext()) {
                    tables.add(cursor.getString(0));
                }
            }
            for (String table : tables) {
                db.execSQL("DROP TABLE IF EXISTS \"" + table + '"');
            }
            return null;
        });
    }

    /** The entity's table name, creating the table when it is not there yet. */
    public static String table(SQLiteDatabase db, Class<?> entityType) {
        String name = entityType.getAnnotation(Table.class).name();
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(name).append("\" (");
        String separator = "";
        for (Field field : columns(entityType)) {
            Column column = field.getAnnotation(Column.class);
            sql.append(separator).append('"').append(column.name()).append("\" INTEGER")
                    .append(column.isId() ? " PRIMARY KEY AUTOINCREMENT" : "");
            separator = ", ";
        }
        db.execSQL(sql.append(')').toString());
        return name;
    }

    public static List<Field> columns(Class<?> entityType) {
        List<Field> fields = new ArrayList<>();
        for (Field field : entityType.getDeclaredFields()) {
            if (field.isAnnotationPresent(Column.class)) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    private static Field idField(Class<?> entityType) {
        for (Field field : columns(entityType)) {
            if (field.getAnnotation(Column.class).isId()) return field;
        }
        throw new IllegalArgumentException(entityType + " has no id column");
    }
}
