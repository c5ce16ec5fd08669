/*
 * Stand-in for afinal's FinalDb (the afinal library is not served here).
 * A small working ORM over android.database.sqlite: one table per model class, made from the
 * class's declared fields (a field named "id" is the key), rows read back into new instances by
 * reflection. Only the members that the app calls.
 */
package net.tsz.afinal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.tsz.afinal.annotation.sqlite.Table;

/**
 * Stores plain Java objects in SQLite, one table per class. checkTable creates a class's table the
 * first time this instance sees that class, with one column for each non-static, non-transient
 * field of a simple type. query then reads each row back into a new object, made through the
 * class's no-argument constructor, and sets its fields by column name. Instances are kept per
 * database name in a shared map, so create returns the same instance while its application context
 * matches and its database is still open. Fields of any other type, such as other model objects,
 * get no column and are never written or read.
 */
public class FinalDb {

    private static final String TAG = "FinalDb";

    /** One FinalDb (and so one open database) per database name. */
    private static final Map<String, FinalDb> INSTANCES = new HashMap<String, FinalDb>();

    private final Context context;
    private final SQLiteOpenHelper helper;
    private final SQLiteDatabase db;
    private final boolean debug;
    private final Set<String> checkedTables = new HashSet<String>();

    private FinalDb(Context context, String dbName, boolean debug) {
        this.context = context;
        this.debug = debug;
        this.helper = new SQLiteOpenHelper(context, dbName, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase database) {
                // tables are made on first use of each model class
            }

            @Override
            public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
            }
        };
        this.db = helper.getWritableDatabase();
    }

    public static FinalDb create(Context context, String dbName, boolean isDebug) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        synchronized (INSTANCES) {
            FinalDb finalDb = INSTANCES.get(dbName);
            // a new application (e.g. a new test) or a closed database gets a fresh helper
            if (finalDb == null || finalDb.context != app || !finalDb.db.isOpen()) {
                finalDb = new FinalDb(app, dbName, isDebug);
                INSTANCES.put(dbName, finalDb);
            }
            return finalDb;
        }
    }

    /** Inserts the object as a new row; an integer id is left to AUTOINCREMENT. */
    public void save(Object entity) {
        Class<?> clazz = entity.getClass();
        String table = checkTable(clazz);
        ContentValues values = toValues(entity, !isIntegerKey(clazz));
        debugSql("INSERT INTO " + table + " " + values);
        // a row with no other values needs a column to hold NULL
        String nullColumnHack = values.size() == 0 && idField(clazz) != null ? "id" : null;
        db.insert(quote(table), nullColumnHack, values);
    }

    /** Updates the row whose id equals the object's id. */
    public void update(Object entity) {
        Class<?> clazz = entity.getClass();
        Field idField = idField(clazz);
        if (idField == null) {
            throw new IllegalArgumentException("update(Object) needs a field named id in " + clazz.getName());
        }
        Object id = get(idField, entity);
        String table = checkTable(clazz);
        ContentValues values = toValues(entity, false);
        debugSql("UPDATE " + table + " SET " + values + " WHERE id=" + id);
        db.update(quote(table), values, "\"id\"=?", new String[]{String.valueOf(id)});
    }

    /** Updates the rows matching the given SQL where-clause (appended as is). */
    public void update(Object entity, String strWhere) {
        Class<?> clazz = entity.getClass();
        String table = checkTable(clazz);
        ContentValues values = toValues(entity, false);
        debugSql("UPDATE " + table + " SET " + values + " WHERE " + strWhere);
        db.update(quote(table), values, emptyToNull(strWhere), null);
    }

    public void deleteAll(Class<?> clazz) {
        String table = checkTable(clazz);
        debugSql("DELETE FROM " + table);
        db.delete(quote(table), null, null);
    }

    /** Deletes the rows matching the given SQL where-clause (appended as is). */
    public void deleteByWhere(Class<?> clazz, String strWhere) {
        String table = checkTable(clazz);
        debugSql("DELETE FROM " + table + " WHERE " + strWhere);
        db.delete(quote(table), emptyToNull(strWhere), null);
    }

    public <T> List<T> findAll(Class<T> clazz) {
        return query(clazz, "SELECT * FROM " + quote(checkTable(clazz)));
    }

    /** orderBy is appended as is after ORDER BY (it may carry LIMIT/OFFSET). */
    public <T> List<T> findAll(Class<T> clazz, String orderBy) {
        String sql = "SELECT * FROM " + quote(checkTable(clazz));
        if (emptyToNull(orderBy) != null) {
            sql += " ORDER BY " + orderBy;
        }
        return query(clazz, sql);
    }

    /** strWhere is appended as is after WHERE. */
    public <T> List<T> findAllByWhere(Class<T> clazz, String strWhere) {
        String sql = "SELECT * FROM " + quote(checkTable(clazz));
        if (emptyToNull(strWhere) != null) {
            sql += " WHERE " + strWhere;
        }
        return query(clazz, sql);
    }

    // ---- internals ----

    private <T> List<T> query(Class<T> clazz, String sql) {
        debugSql(sql);
        ArrayList<T> result = new ArrayList<T>();
        List<Field> fields = columns(clazz);
        Cursor cursor = db.rawQuery(sql, null);
        try {
            while (cursor.moveToNext()) {
                T entity = newInstance(clazz);
                for (Field field : fields) {
                    int index = cursor.getColumnIndex(field.getName());
                    if (index >= 0) {
                        readColumn(cursor, index, field, entity);
                    }
                }
                result.add(entity);
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    /** Makes the class's table if this FinalDb has not seen it yet; answers the table name. */
    private String checkTable(Class<?> clazz) {
        String table = tableName(clazz);
        synchronized (checkedTables) {
            if (!checkedTables.contains(table)) {
                StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(table)).append(" (");
                boolean first = true;
                for (Field field : columns(clazz)) {
                    if (!first) {
                        sql.append(", ");
                    }
                    first = false;
                    sql.append(quote(field.getName())).append(' ').append(sqlType(field.getType()));
                    // Only a field named id becomes the key in this stub, while afinal also takes
                    // a field marked with its own @Id annotation.
                    if ("id".equals(field.getName())) {
                        sql.append(isInteger(field.getType()) ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
                    }
                }
                sql.append(")");
                debugSql(sql.toString());
                db.execSQL(sql.toString());
                checkedTables.add(table);
            }
        }
        return table;
    }

    private static String tableName(Class<?> clazz) {
        Table table = clazz.getAnnotation(Table.class);
        if (table != null && table.name() != null && table.name().length() > 0) {
            return table.name();
        }
        return clazz.getName().replace('.', '_');
    }

    /** The fields stored as columns: non-static, non-transient fields of simple types. */
    private static List<Field> columns(Class<?> clazz) {
        List<Field> fields = new ArrayList<Field>();
        Set<String> names = new HashSet<String>();
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()
                        || sqlType(field.getType()) == null || !names.add(field.getName())) {
                    continue;
                }
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    private static Field idField(Class<?> clazz) {
        for (Field field : columns(clazz)) {
            if ("id".equals(field.getName())) {
                return field;
            }
        }
        return null;
    }

    private static boolean isIntegerKey(Class<?> clazz) {
        Field id = idField(clazz);
        return id != null && isInteger(id.getType());
    }

    private static boolean isInteger(Class<?> type) {
        return type == int.class || type == Integer.class || type == long.class || type == Long.class;
    }

    private static String sqlType(Class<?> type) {
        if (type == String.class || type == char.class || type == Character.class) {
            return "TEXT";
        }
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == short.class || type == Short.class || type == byte.class || type == Byte.class
                || type == boolean.class || type == Boolean.class || Date.class.isAssignableFrom(type)) {
            return "INTEGER";
        }
        if (type == double.class || type == Double.class || type == float.class || type == Float.class) {
            return "REAL";
        }
        return null;
    }

    /** Non-null field values; the id only when withId. */
    private static ContentValues toValues(Object entity, boolean withId) {
        ContentValues values = new ContentValues();
        for (Field field : columns(entity.getClass())) {
            String name = field.getName();
            if (!withId && "id".equals(name)) {
                continue;
            }
            Object value = get(field, entity);
            if (value == null) {
                continue;
            }
            if (value instanceof String) {
                values.put(name, (String) value);
            } else if (value instanceof Character) {
                values.put(name, String.valueOf(value));
            } else if (value instanceof Integer) {
                values.put(name, (Integer) value);
            } else if (value instanceof Long) {
                values.put(name, (Long) value);
            } else if (value instanceof Short) {
                values.put(name, (Short) value);
            } else if (value instanceof Byte) {
                values.put(name, (Byte) value);
            } else if (value instanceof Boolean) {
                values.put(name, ((Boolean) value) ? 1 : 0);
            } else if (value instanceof Double) {
                values.put(name, (Double) value);
            } else if (value instanceof Float) {
                values.put(name, (Float) value);
            } else if (value instanceof Date) {
                values.put(name, ((Date) value).getTime());
            }
        }
        return values;
    }

    private static void readColumn(Cursor cursor, int index, Field field, Object entity) {
        Class<?> type = field.getType();
        if (cursor.isNull(index)) {
            if (!type.isPrimitive()) {
                set(field, entity, null);
            }
            return;
        }
        Object value;
        if (type == String.class) {
            value = cursor.getString(index);
        } else if (type == char.class || type == Character.class) {
            String s = cursor.getString(index);
            value = s.length() > 0 ? s.charAt(0) : '\0';
        } else if (type == int.class || type == Integer.class) {
            value = cursor.getInt(index);
        } else if (type == long.class || type == Long.class) {
            value = cursor.getLong(index);
        } else if (type == short.class || type == Short.class) {
            value = cursor.getShort(index);
        } else if (type == byte.class || type == Byte.class) {
            value = (byte) cursor.getInt(index);
        } else if (type == boolean.class || type == Boolean.class) {
            value = cursor.getInt(index) != 0;
        } else if (type == double.class || type == Double.class) {
            value = cursor.getDouble(index);
        } else if (type == float.class || type == Float.class) {
            value = cursor.getFloat(index);
        } else if (Date.class.isAssignableFrom(type)) {
            value = new Date(cursor.getLong(index));
        } else {
            return;
        }
        set(field, entity, value);
    }

    private static <T> T newInstance(Class<T> clazz) {
        try {
            Constructor<T> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (Exception e) {
            throw new RuntimeException("cannot make a " + clazz.getName() + " (a no-argument constructor is needed)", e);
        }
    }

    private static Object get(Field field, Object entity) {
        try {
            return field.get(entity);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private static void set(Field field, Object entity, Object value) {
        try {
            field.set(entity, value);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private static String quote(String name) {
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }

    private static String emptyToNull(String s) {
        return s == null || s.trim().length() == 0 ? null : s;
    }

    private void debugSql(String sql) {
        if (debug) {
            Log.d(TAG, sql);
        }
    }
}
