/*
 * Stand-in for ActiveAndroid's Model (the ORM is not served by any registry these machines
 * reach): a row of the table that the subclass's @Table names, with one column for each @Column
 * field (String, Integer or Long), stored in real SQLite. Tables are made from the annotations the
 * first time a model class is used.
 */
package com.activeandroid;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class Model {
    private static SQLiteDatabase database;
    private static final Set<Class<?>> madeTables = new HashSet<>();

    private Long mId;

    public static void open(Context context) {
        if (database != null) {
            database.close();
        }
        // The file name is fixed here. ActiveAndroid takes it from the manifest's AA_DB_NAME
        // meta-data.
        database = context.openOrCreateDatabase("goals.db", Context.MODE_PRIVATE, null);
        madeTables.clear();
    }

    /** The database, with the table of the given model made if it is not there yet. */
    public static SQLiteDatabase database(Class<? extends Model> type) {
        if (madeTables.add(type)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ")
                    .append(tableName(type)).append(" (").append(idName(type))
                    .append(" INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field field : columns(type)) {
                sql.append(", ").append(field.getAnnotation(Column.class).name()).append(
                        field.getType() == String.class ? " TEXT" : " INTEGER");
            }
            database.execSQL(sql.append(")").toString());
        }
        return database;
    }

    public static String tableName(Class<? extends Model> type) {
        return type.getAnnotation(Table.class).name();
    }

    public static String idName(Class<? extends Model> type) {
        return type.getAnnotation(Table.class).id();
    }

    private static List<Field> columns(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Field field : type.getDeclaredFields()) {
            if (field.isAnnotationPresent(Column.class)) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    /** Reads the cursor's current row into a new instance of the model. */
    public static <T extends Model> T fromCursor(Class<T> type, Cursor cursor) {
        try {
            T model = type.getDeclaredConstructor().newInstance();
            ((Model) model).mId = cursor.getLong(cursor.getColumnIndexOrThrow(idName(type)));
            for (Field field : columns(type)) {
                int index = cursor.getColumnIndexOrThrow(field.getAnnotation(Column.class).name());
                Object value = null;
                if (!cursor.isNull(index)) {
                    if (field.getType() == String.class) {
                        value = cursor.getString(index);
                    } else if (field.getType() == Integer.class) {
                        value = cursor.getInt(index);
                    } else {
                        value = cursor.getLong(index);
                    }
                }
                field.set(model, value);
            }
            return model;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static <T extends Model> T load(Class<T> type, long id) {
        List<T> rows = new Select().from(type).where(idName(type) + " = ?", id).execute();
        return rows.isEmpty() ? null : rows.get(0);
    }

    public final Long getId() {
        return mId;
    }

    /** Inserts a new row, or updates the row with this model's id. */
    public final void save() {
        // Returns nothing here, while ActiveAndroid's save returns the row id.
        ContentValues values = new ContentValues();
        try {
            for (Field field : columns(getClass())) {
                String name = field.getAnnotation(Column.class).name();
                Object value = field.get(this);
                if (value == null) {
                    values.putNull(name);
                } else if (value instanceof String) {
                    values.put(name, (String) value);
                } else {
                    values.put(name, ((Number) value).longValue());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        SQLiteDatabase db = database(getClass());
        if (mId == null) {
            mId = db.insertOrThrow(tableName(getClass()), null, values);
        } else {
            db.update(tableName(getClass()), values, idName(getClass()) + " = ?",
                    new String[] {String.valueOf(mId)});
        }
    }

    public final void delete() {
        database(getClass()).delete(tableName(getClass()), idName(getClass()) + " = ?",
                new String[] {String.valueOf(mId)});
    }
}
