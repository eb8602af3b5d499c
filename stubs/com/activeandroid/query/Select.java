/*
 * Stand-in for ActiveAndroid's Select (the ORM is not served by any registry these machines
 * reach): new Select().from(Model.class).where(...).or(...).orderBy(...).execute() runs one
 * SELECT on the model's table. The where, or and orderBy strings are used as given; values
 * passed beside a where clause are bound to its ? marks.
 */
package com.activeandroid.query;

import android.database.Cursor;

import com.activeandroid.Model;

import java.util.ArrayList;
import java.util.List;

public class Select {
    public <T extends Model> From<T> from(Class<T> type) {
        return new From<>(type);
    }

    public static class From<T extends Model> {
        private final Class<T> type;
        private final StringBuilder sql;
        private final List<String> args = new ArrayList<>();

        From(Class<T> type) {
            this.type = type;
            sql = new StringBuilder("SELECT * FROM ").append(Model.tableName(type));
        }

        public From<T> where(String clause, Object... values) {
            sql.append(" WHERE ").append(clause);
            for (Object value : values) {
                // Each value is bound as its String.valueOf text. ActiveAndroid turns booleans
                // into 1 and 0 first.
                args.add(String.valueOf(value));
            }
            return this;
        }

        public From<T> or(String clause) {
            sql.append(" OR ").append(clause);
            return this;
        }

        public From<T> orderBy(String order) {
            sql.append(" ORDER BY ").append(order);
            return this;
        }

        public List<T> execute() {
            List<T> rows = new ArrayList<>();
            try (Cursor cursor = Model.database(type).rawQuery(sql.toString(),
                    args.toArray(new String[0]))) {
                while (cursor.moveToNext()) {
                    rows.add(Model.fromCursor(type, cursor));
                }
            }
            return rows;
        }
    }
}
