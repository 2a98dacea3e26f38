// Stand-in for LitePal's LitePalSupport (org.litepal.crud), which no registry serves: the base of
// the app's tables, saving and updating a row of the subclass's table.
package org.litepal.crud;

import android.content.ContentValues;

import org.litepal.LitePal;

import java.lang.reflect.Field;

public class LitePalSupport {

    /**
     * Inserts this object as a new row and sets its id, or updates its row when it has one.
     */
    public boolean save() {
        try {
            // The subclass must declare a long id, unlike LitePal, whose LitePalSupport keeps the
            // id; otherwise this throws.
            Field idField = LitePal.idField(getClass());
            long id = idField.getLong(this);
            if (id > 0) {
                return update(id) > 0;
            }
            id = LitePal.database(getClass()).insert(getClass().getSimpleName(), "id", values());
            if (id == -1) {
                return false;
            }
            idField.setLong(this, id);
            return true;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Writes this object's non-null fields into the row with the given id; returns the rows changed.
     */
    public int update(long id) {
        ContentValues values = values();
        if (values.size() == 0) {
            return 0;
        }
        return LitePal.database(getClass()).update(getClass().getSimpleName(), values, "id = ?",
                new String[]{String.valueOf(id)});
    }

    private ContentValues values() {
        ContentValues values = new ContentValues();
        try {
            for (Field column : LitePal.columns(getClass())) {
                Object value = column.get(this);
                if (value != null) {
                    values.put(column.getName(), (String) value);
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }
}
