// Stand-in for LitePal's FluentQuery (org.litepal), which no registry serves: the query that
// LitePal.where starts, read back into an object of the table's class.
package org.litepal;

import android.database.Cursor;

import java.lang.reflect.Field;
import java.util.Arrays;

public class FluentQuery {
    private final String[] conditions;

    FluentQuery(String[] conditions) {
        this.conditions = conditions;
    }

    /**
     * The first matching row by id, or null when none matches.
     */
    public <T> T findFirst(Class<T> modelClass) {
        String[] values = Arrays.copyOfRange(conditions, 1, conditions.length);
        try (Cursor cursor = LitePal.database(modelClass).query(modelClass.getSimpleName(), null,
                conditions[0], values, null, null, "id", "1")) {
            if (!cursor.moveToFirst()) {
                return null;
            }
            T row = modelClass.getDeclaredConstructor().newInstance();
            LitePal.idField(modelClass).setLong(row, cursor.getLong(cursor.getColumnIndexOrThrow("id")));
            for (Field column : LitePal.columns(modelClass)) {
                column.set(row, cursor.getString(cursor.getColumnIndexOrThrow(column.getName())));
            }
            return row;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
