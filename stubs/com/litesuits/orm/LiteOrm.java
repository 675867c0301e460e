// Stand-in for litesuits orm's LiteOrm: keeps entity objects in Android SQLite, one table per class with a column per field.
package com.litesuits.orm;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import com.google.gson.Gson;
import com.litesuits.orm.db.assit.QueryBuilder;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Table name: the class name without its package, '$' turned into '_'. Columns: the class's (and its
 * superclasses') non-static, non-transient fields; numbers and booleans as INTEGER, float/double
 * as REAL, String, char, enum and BigDecimal as TEXT, Date as INTEGER millis, byte[] as BLOB, any
 * other type as TEXT holding Gson JSON. A field named id or _id (int, long or String) is the primary
 * key: save replaces the row with the same key, and a numeric key of 0 is assigned by SQLite and
 * written back. Without such a field, save always adds a row and update changes nothing.
 */
public class LiteOrm {
    private static final Gson GSON = new Gson();
    private final SQLiteOpenHelper helper;
    private final Map<Class<?>, Table> tables = new HashMap<Class<?>, Table>();

    protected LiteOrm(Context context, String dbName) {
        // The database version is fixed at 1, and the create and upgrade hooks are empty. Tables
        // are created, and missing columns added, only when a class is first used in table(). The
        // library instead takes the version and an upgrade callback from its configuration.
        helper = new SQLiteOpenHelper(context, dbName, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static LiteOrm newSingleInstance(Context context, String dbName) {
        Context app = context.getApplicationContext();
        return new LiteOrm(app != null ? app : context, dbName);
    }

    public synchronized long save(Object entity) {
        if (entity == null) {
            return 0;
        }
        return saveOne(helper.getWritableDatabase(), entity);
    }

    public synchronized int save(Collection<?> entities) {
        if (entities == null || entities.isEmpty()) {
            return 0;
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        int count = 0;
        db.beginTransaction();
        try {
            for (Object entity : entities) {
                if (entity != null) {
                    count += saveOne(db, entity);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return count;
    }

    public synchronized int update(Object entity) {
        if (entity == null) {
            return 0;
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        Table table = table(db, entity.getClass());
        Object key = table.keyValue(entity);
        if (key == null) {
            return 0;
        }
        StringBuilder sql = new StringBuilder("UPDATE ").append(quote(table.name)).append(" SET ");
        List<Object> args = new ArrayList<Object>();
        for (Field field : table.fields) {
            if (field == table.key) {
                continue;
            }
            if (!args.isEmpty()) {
                sql.append(',');
            }
            sql.append(quote(field.getName())).append("=?");
            args.add(toSql(field, entity));
        }
        if (args.isEmpty()) {
            return 0;
        }
        sql.append(" WHERE ").append(quote(table.key.getName())).append("=?");
        args.add(key);
        SQLiteStatement statement = db.compileStatement(sql.toString());
        try {
            bind(statement, args);
            return statement.executeUpdateDelete();
        } finally {
            statement.close();
        }
    }

    public synchronized <T> ArrayList<T> query(Class<T> claxx) {
        SQLiteDatabase db = helper.getWritableDatabase();
        Table table = table(db, claxx);
        return read(db, table, claxx, "SELECT * FROM " + quote(table.name) + " ORDER BY rowid", null);
    }

    public synchronized <T> ArrayList<T> query(QueryBuilder<T> builder) {
        SQLiteDatabase db = helper.getWritableDatabase();
        Table table = table(db, builder.getQueryClass());
        return read(db, table, builder.getQueryClass(), builder.createSql(table.name), builder.createArgs());
    }

    /** Deletes the rows from position start (inclusive) to end (exclusive), ordered by orderAscColumn, or by insertion when it is null. */
    public synchronized int delete(Class<?> claxx, long start, long end, String orderAscColumn) {
        if (start < 0 || end < start) {
            throw new IllegalArgumentException("bad range " + start + ".." + end);
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        Table table = table(db, claxx);
        String order = "rowid";
        if (orderAscColumn != null) {
            if (table.field(orderAscColumn) == null) {
                throw new IllegalArgumentException("no column " + orderAscColumn + " in " + table.name);
            }
            order = quote(orderAscColumn);
        }
        String name = quote(table.name);
        SQLiteStatement statement = db.compileStatement("DELETE FROM " + name + " WHERE rowid IN (SELECT rowid FROM "
                + name + " ORDER BY " + order + " LIMIT ? OFFSET ?)");
        try {
            statement.bindLong(1, end - start);
            statement.bindLong(2, start);
            return statement.executeUpdateDelete();
        } finally {
            statement.close();
        }
    }

    private long saveOne(SQLiteDatabase db, Object entity) {
        Table table = table(db, entity.getClass());
        boolean assignKey = table.numericKey && table.keyValue(entity) == null;
        StringBuilder columns = new StringBuilder();
        StringBuilder marks = new StringBuilder();
        List<Object> args = new ArrayList<Object>();
        for (Field field : table.fields) {
            if (assignKey && field == table.key) {
                continue;
            }
            if (!args.isEmpty()) {
                columns.append(',');
                marks.append(',');
            }
            columns.append(quote(field.getName()));
            marks.append('?');
            args.add(toSql(field, entity));
        }
        String sql = args.isEmpty()
                ? "INSERT INTO " + quote(table.name) + " DEFAULT VALUES"
                : "INSERT OR REPLACE INTO " + quote(table.name) + " (" + columns + ") VALUES (" + marks + ")";
        SQLiteStatement statement = db.compileStatement(sql);
        long rowId;
        try {
            bind(statement, args);
            rowId = statement.executeInsert();
        } finally {
            statement.close();
        }
        if (rowId == -1) {
            return 0;
        }
        if (assignKey) {
            setField(table.key, entity, table.key.getType() == int.class || table.key.getType() == Integer.class
                    ? Integer.valueOf((int) rowId) : Long.valueOf(rowId));
        }
        return 1;
    }

    private <T> ArrayList<T> read(SQLiteDatabase db, Table table, Class<T> claxx, String sql, String[] args) {
        ArrayList<T> list = new ArrayList<T>();
        Cursor cursor = db.rawQuery(sql, args);
        try {
            int[] index = new int[table.fields.size()];
            for (int i = 0; i < index.length; i++) {
                index[i] = cursor.getColumnIndex(table.fields.get(i).getName());
            }
            while (cursor.moveToNext()) {
                T item = newInstance(claxx);
                for (int i = 0; i < index.length; i++) {
                    if (index[i] >= 0) {
                        fromSql(cursor, index[i], table.fields.get(i), item);
                    }
                }
                list.add(item);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    private synchronized Table table(SQLiteDatabase db, Class<?> claxx) {
        Table table = tables.get(claxx);
        if (table != null) {
            return table;
        }
        table = new Table(claxx);
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(table.name)).append(" (");
        for (int i = 0; i < table.fields.size(); i++) {
            Field field = table.fields.get(i);
            if (i > 0) {
                sql.append(',');
            }
            sql.append(quote(field.getName())).append(' ').append(sqlType(field.getType()));
            if (field == table.key) {
                sql.append(" PRIMARY KEY");
            }
        }
        db.execSQL(sql.append(')').toString());
        Set<String> existing = new HashSet<String>();
        Cursor cursor = db.rawQuery("PRAGMA table_info(" + quote(table.name) + ")", null);
        try {
            int nameIndex = cursor.getColumnIndex("name");
            while (cursor.moveToNext()) {
                existing.add(cursor.getString(nameIndex));
            }
        } finally {
            cursor.close();
        }
        for (Field field : table.fields) {
            if (!existing.contains(field.getName())) {
                db.execSQL("ALTER TABLE " + quote(table.name) + " ADD COLUMN " + quote(field.getName()) + ' '
                        + sqlType(field.getType()));
            }
        }
        tables.put(claxx, table);
        return table;
    }

    private static final class Table {
        final String name;
        final List<Field> fields = new ArrayList<Field>();
        final Field key;
        final boolean numericKey;

        Table(Class<?> claxx) {
            String className = claxx.getName();
            // Any @Table annotation on the class is ignored here. The name always comes from the
            // simple class name, unlike the library, which uses the annotated name when one is
            // given.
            name = className.substring(className.lastIndexOf('.') + 1).replace('$', '_');
            Set<String> names = new HashSet<String>();
            Field keyField = null;
            for (Class<?> c = claxx; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    // LiteOrm's own field annotations, such as @Ignore or @Column, are not read in
                    // this stub. Only the static, transient and synthetic modifiers decide which
                    // fields become columns, and the field name is always the column name.
                    if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
                            || !names.add(field.getName())) {
                        continue;
                    }
                    field.setAccessible(true);
                    fields.add(field);
                    Class<?> type = field.getType();
                    // The key is picked by field name alone, not by the library's @PrimaryKey
                    // annotation and its assign type. For example, a class whose annotated key is
                    // named code gets no key here, so each save adds a new row.
                    if (keyField == null && ("id".equals(field.getName()) || "_id".equals(field.getName()))
                            && (isIntegral(type) || type == String.class)) {
                        keyField = field;
                    }
                }
            }
            if (fields.isEmpty()) {
                throw new IllegalArgumentException(claxx.getName() + " has no fields to store");
            }
            key = keyField;
            numericKey = key != null && key.getType() != String.class;
        }

        Field field(String column) {
            for (Field f : fields) {
                if (f.getName().equals(column)) {
                    return f;
                }
            }
            return null;
        }

        Object keyValue(Object entity) {
            if (key == null) {
                return null;
            }
            Object value = getField(key, entity);
            if (numericKey && value != null && ((Number) value).longValue() == 0) {
                return null;
            }
            return value;
        }
    }

    private static boolean isIntegral(Class<?> t) {
        return t == int.class || t == long.class || t == short.class || t == byte.class || t == Integer.class
                || t == Long.class || t == Short.class || t == Byte.class;
    }

    private static String sqlType(Class<?> t) {
        if (isIntegral(t) || t == boolean.class || t == Boolean.class || t == Date.class) {
            return "INTEGER";
        }
        if (t == float.class || t == double.class || t == Float.class || t == Double.class) {
            return "REAL";
        }
        if (t == byte[].class) {
            return "BLOB";
        }
        return "TEXT";
    }

    private static Object toSql(Field field, Object entity) {
        Object value = getField(field, entity);
        if (value == null) {
            return null;
        }
        Class<?> t = field.getType();
        if (t == boolean.class || t == Boolean.class) {
            return (Boolean) value ? 1L : 0L;
        }
        if (isIntegral(t)) {
            return ((Number) value).longValue();
        }
        if (t == float.class || t == double.class || t == Float.class || t == Double.class) {
            return ((Number) value).doubleValue();
        }
        if (t == Date.class) {
            return ((Date) value).getTime();
        }
        if (t.isEnum()) {
            return ((Enum<?>) value).name();
        }
        if (t == byte[].class || t == String.class) {
            return value;
        }
        if (t == char.class || t == Character.class || t == BigDecimal.class || t == BigInteger.class) {
            return value.toString();
        }
        return GSON.toJson(value, field.getGenericType());
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void fromSql(Cursor cursor, int i, Field field, Object target) {
        Class<?> t = field.getType();
        Object value;
        if (cursor.isNull(i)) {
            if (t.isPrimitive()) {
                return;
            }
            value = null;
        } else if (t == boolean.class || t == Boolean.class) {
            value = cursor.getLong(i) != 0;
        } else if (t == int.class || t == Integer.class) {
            value = cursor.getInt(i);
        } else if (t == long.class || t == Long.class) {
            value = cursor.getLong(i);
        } else if (t == short.class || t == Short.class) {
            value = cursor.getShort(i);
        } else if (t == byte.class || t == Byte.class) {
            value = (byte) cursor.getInt(i);
        } else if (t == float.class || t == Float.class) {
            value = cursor.getFloat(i);
        } else if (t == double.class || t == Double.class) {
            value = cursor.getDouble(i);
        } else if (t == Date.class) {
            value = new Date(cursor.getLong(i));
        } else if (t == byte[].class) {
            value = cursor.getBlob(i);
        } else {
            String text = cursor.getString(i);
            if (t == String.class) {
                value = text;
            } else if (t == char.class || t == Character.class) {
                if (text.isEmpty()) {
                    return;
                }
                value = text.charAt(0);
            } else if (t.isEnum()) {
                value = Enum.valueOf((Class) t, text);
            } else if (t == BigDecimal.class) {
                value = new BigDecimal(text);
            } else if (t == BigInteger.class) {
                value = new BigInteger(text);
            } else {
                value = GSON.fromJson(text, field.getGenericType());
            }
        }
        setField(field, target, value);
    }

    private static void bind(SQLiteStatement statement, List<Object> args) {
        for (int i = 0; i < args.size(); i++) {
            Object arg = args.get(i);
            if (arg == null) {
                statement.bindNull(i + 1);
            } else if (arg instanceof Long || arg instanceof Integer) {
                statement.bindLong(i + 1, ((Number) arg).longValue());
            } else if (arg instanceof Double) {
                statement.bindDouble(i + 1, (Double) arg);
            } else if (arg instanceof byte[]) {
                statement.bindBlob(i + 1, (byte[]) arg);
            } else {
                statement.bindString(i + 1, arg.toString());
            }
        }
    }

    private static <T> T newInstance(Class<T> claxx) {
        try {
            Constructor<T> constructor;
            try {
                constructor = claxx.getDeclaredConstructor();
                constructor.setAccessible(true);
                return constructor.newInstance();
            } catch (NoSuchMethodException e) {
                Class<?> outer = claxx.getEnclosingClass();
                if (outer == null || Modifier.isStatic(claxx.getModifiers())) {
                    throw new IllegalArgumentException(claxx.getName() + " has no no-argument constructor", e);
                }
                constructor = claxx.getDeclaredConstructor(outer);
                constructor.setAccessible(true);
                return constructor.newInstance((Object) null);
            }
        } catch (NoSuchMethodException | InstantiationException | IllegalAccessException e) {
            throw new IllegalArgumentException("cannot create " + claxx.getName(), e);
        } catch (InvocationTargetException e) {
            throw new IllegalStateException("cannot create " + claxx.getName(), e.getCause());
        }
    }

    private static Object getField(Field field, Object target) {
        try {
            return field.get(target);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void setField(Field field, Object target, Object value) {
        try {
            field.set(target, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String quote(String name) {
        return '"' + name.replace("\"", "\"\"") + '"';
    }
}
