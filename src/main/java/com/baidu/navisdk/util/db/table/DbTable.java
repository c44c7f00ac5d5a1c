/*
 * Generic base for one SQLite table holding OrderedNode rows, where subclasses supply the table
 * name, key column, lock and row mapping. Each query, delete or insert holds the table's lock,
 * opens the shared connection through DbManager, does one statement and closes it again. acquire
 * and release add an outer reference so the connection stays open across several such calls.
 */
package com.baidu.navisdk.util.db.table;

import android.content.ContentValues;
import android.database.Cursor;

import com.baidu.navisdk.util.db.DbManager;
import com.baidu.navisdk.util.db.object.OrderedNode;

import java.util.ArrayList;

public abstract class DbTable<T extends OrderedNode> {
    /**
     * These abstract getters run while the base constructor runs, before subclass fields are set,
     * so they must not depend on subclass instance fields.
     */
    private String tableName = getTableName();
    private Object lock = createLock();
    private String primaryKey = getPrimaryKey();
    private String idClause = this.primaryKey + "=?";

    /**
     * Must be paired with release; the extra reference stops each operation's close from actually
     * closing the database.
     */
    public void acquire() {
        DbManager.open();
    }

    public void release() {
        DbManager.close();
    }

    public ArrayList<T> queryList(String selection, String[] selectionArgs, String orderColumn, String orderDirection) {
        ArrayList<T> arrayList = null;
        synchronized (this.lock) {
            if (DbManager.open()) {
                // readAll closes the cursor before DbManager.close runs; the method returns null
                // only if open failed, otherwise a possibly empty list.
                arrayList = readAll(DbManager.getDatabase().query(this.tableName, null, selection, selectionArgs, null, null, orderColumn + " " + orderDirection));
                DbManager.close();
            }
        }
        return arrayList;
    }

    public void deleteById(int id) {
        synchronized (this.lock) {
            if (DbManager.open()) {
                DbManager.getDatabase().delete(this.tableName, this.idClause, new String[]{"" + id});
                DbManager.close();
            }
        }
    }

    public void deleteWhere(String whereClause, String[] whereArgs) {
        synchronized (this.lock) {
            try {
                if (DbManager.open()) {
                    DbManager.getDatabase().delete(this.tableName, whereClause, whereArgs);
                    // Exceptions are swallowed, so a failed delete is not reported to the caller.
                    DbManager.close();
                }
            } catch (Exception unused) {
            }
        }
    }

    public int insert(T t) {
        synchronized (this.lock) {
            if (t != null) {
                if (DbManager.open()) {
                    // SQLite returns a long row id, or -1 on error; the narrowed value is both
                    // stored with setOrder and returned.
                    int id = (int) DbManager.getDatabase().insert(this.tableName, null, toContentValues(t));
                    t.setOrder(id);
                    DbManager.close();
                    return id;
                }
            }
        }
        // Also returned for a null node, in which case no connection is opened.
        return -1;
    }

    /**
     * If fromCursor throws part way, the rows read so far are kept; the cursor is closed in every
     * case and the result is never null.
     */
    protected ArrayList<T> readAll(Cursor cursor) {
        ArrayList<T> arrayList = null;
        try {
            if (cursor != null && cursor.moveToFirst()) {
                arrayList = new ArrayList<>(cursor.getCount());
                while (!cursor.isAfterLast()) {
                    arrayList.add(fromCursor(cursor));
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (cursor != null) {
            cursor.close();
        }
        return arrayList == null ? new ArrayList<>(0) : arrayList;
    }

    /**
     * Called once per instance; returning a shared object makes several tables serialize against
     * each other.
     */
    public abstract Object createLock();

    /**
     * Reads the current row only: readAll advances the cursor itself, so moving it here would skip
     * rows.
     */
    public abstract T fromCursor(Cursor cursor);

    public abstract String getPrimaryKey();

    public abstract String getTableName();

    public abstract ContentValues toContentValues(T t);
}
