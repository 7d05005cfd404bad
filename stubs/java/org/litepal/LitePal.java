// Stand-in for LitePal (org.litepal, not served by any registry): only the members this app calls.
package org.litepal;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;

import org.litepal.crud.LitePalSupport;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stores LitePalSupport objects in the SQLite database "litepal.db": one table per class, named
 * after the class in lower case, with an "litepal_id" key plus one column per non-static,
 * non-transient field (the class's and its superclasses' up to LitePalSupport). Strings, numbers
 * and booleans get plain columns; any other field (e.g. a List) is kept as Gson JSON and read back
 * only by eager finds. The Application must call initialize(Context) first.
 */
public class LitePal {

    /**
     * LitePal itself names the key column id; this stub uses litepal_id instead.
     */
    private static final String ID_COLUMN = "litepal_id";

    @SuppressLint("StaticFieldLeak")
    private static Helper sHelper;
    private static final Set<String> sCreatedTables = new HashSet<>();
    private static final Gson GSON = new Gson();

    public static synchronized void initialize(Context context) {
        sHelper = new Helper(context.getApplicationContext());
        sCreatedTables.clear();
    }

    /**
     * All rows of the class (or only those with the given ids), in insertion order.
     */
    public static <T> List<T> findAll(Class<T> modelClass, boolean isEager, long... ids) {
        String where = null;
        String[] args = null;
        if (ids.length > 0) {
            StringBuilder marks = new StringBuilder();
            args = new String[ids.length];
            for (int i = 0; i < ids.length; i++) {
                marks.append(i == 0 ? "?" : ",?");
                args[i] = String.valueOf(ids[i]);
            }
            where = ID_COLUMN + " IN (" + marks + ")";
        }
        List<T> result = new ArrayList<>();
        Cursor cursor = db(modelClass).query(table(modelClass), null, where, args, null, null, ID_COLUMN);
        try {
            while (cursor.moveToNext()) {
                T item = modelClass.getDeclaredConstructor().newInstance();
                for (Field field : fields(modelClass)) {
                    int index = cursor.getColumnIndex(field.getName());
                    // In LitePal isEager loads associated models; here it only decides whether
                    // fields kept as JSON are read back.
                    if (index >= 0 && !cursor.isNull(index) && (isEager || isSimple(field.getType()))) {
                        field.set(item, read(cursor, index, field));
                    }
                }
                result.add(item);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        } finally {
            cursor.close();
        }
        return result;
    }

    /**
     * conditions: an optional where clause with ? placeholders, then its values. Returns the number
     * of rows deleted.
     */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        return db(modelClass).delete(table(modelClass), where(conditions), whereArgs(conditions));
    }

    /**
     * Used by LitePalSupport.save().
     */
    public static boolean insert(LitePalSupport model) {
        return db(model.getClass()).insert(table(model.getClass()), null, values(model)) != -1;
    }

    /**
     * Used by LitePalSupport.saveOrUpdate(); returns the number of rows updated.
     */
    public static int update(LitePalSupport model, String... conditions) {
        return db(model.getClass()).update(table(model.getClass()), values(model), where(conditions), whereArgs(conditions));
    }

    private static String where(String[] conditions) {
        return conditions.length > 0 ? conditions[0] : null;
    }

    private static String[] whereArgs(String[] conditions) {
        return conditions.length > 1 ? Arrays.copyOfRange(conditions, 1, conditions.length) : null;
    }

    private static String table(Class<?> modelClass) {
        return modelClass.getSimpleName().toLowerCase();
    }

    private static List<Field> fields(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = modelClass; c != null && c != LitePalSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && !field.isSynthetic()) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    private static boolean isSimple(Class<?> type) {
        return type == String.class || type.isPrimitive() || Number.class.isAssignableFrom(type)
                || type == Boolean.class;
    }

    private static String columnType(Class<?> type) {
        if (type == float.class || type == double.class || type == Float.class || type == Double.class) {
            return "REAL";
        }
        return type == String.class || !isSimple(type) ? "TEXT" : "INTEGER";
    }

    private static ContentValues values(Object model) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : fields(model.getClass())) {
                Object value = field.get(model);
                String name = field.getName();
                if (value == null) {
                    values.putNull(name);
                } else if (value instanceof Boolean) {
                    values.put(name, (Boolean) value ? 1 : 0);
                } else if (value instanceof Number || value instanceof String) {
                    values.put(name, value.toString());
                } else {
                    // Collections and other non-simple fields go into one JSON text column here,
                    // while LitePal keeps generic collection fields in tables of their own.
                    values.put(name, GSON.toJson(value, field.getGenericType()));
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        return values;
    }

    private static Object read(Cursor cursor, int index, Field field) {
        Class<?> type = field.getType();
        if (type == String.class) {
            return cursor.getString(index);
        } else if (type == int.class || type == Integer.class) {
            return cursor.getInt(index);
        } else if (type == long.class || type == Long.class) {
            return cursor.getLong(index);
        } else if (type == short.class || type == Short.class) {
            return cursor.getShort(index);
        } else if (type == byte.class || type == Byte.class) {
            return (byte) cursor.getInt(index);
        } else if (type == float.class || type == Float.class) {
            return cursor.getFloat(index);
        } else if (type == double.class || type == Double.class) {
            return cursor.getDouble(index);
        } else if (type == boolean.class || type == Boolean.class) {
            return cursor.getInt(index) != 0;
        }
        return GSON.fromJson(cursor.getString(index), field.getGenericType());
    }

    private static synchronized SQLiteDatabase db(Class<?> modelClass) {
        if (sHelper == null) {
            throw new IllegalStateException("LitePal.initialize(Context) must be called first");
        }
        SQLiteDatabase db = sHelper.getWritableDatabase();
        String table = table(modelClass);
        if (sCreatedTables.add(table)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table)
                    .append(" (").append(ID_COLUMN).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field field : fields(modelClass)) {
                sql.append(", ").append(field.getName()).append(' ').append(columnType(field.getType()));
            }
            db.execSQL(sql.append(')').toString());
        }
        return db;
    }

    private static class Helper extends SQLiteOpenHelper {

        Helper(Context context) {
            // Name and version are fixed and litepal.xml is never read, unlike LitePal, which
            // takes the database name, version and mapped classes from assets/litepal.xml.
            super(context, "litepal.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Tables are created on first use of each class.
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
