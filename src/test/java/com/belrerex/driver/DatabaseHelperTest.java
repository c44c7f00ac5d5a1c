/*
 * Robolectric test that opens the app's DatabaseHelper database and inserts one row each into
 * neworder, chat, info and rmaps, using the columns the app's inserts use. SQLiteDatabase.insert
 * returns -1 when a table or column does not exist. Each assertion on a positive row id therefore
 * fails if the schema lacks any of those columns.
 */
package com.belrerex.driver;

import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import com.belrerex.driver.db.DatabaseHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

    /** The tables the app writes take the columns that its inserts use. */
    @Test
    public void createsTheTablesTheAppWrites() {
        // On the fresh test database, getWritableDatabase makes the helper create its tables
        // before the inserts run.
        SQLiteDatabase db = new DatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        ContentValues order = new ContentValues();
        for (String c : new String[]{"order_id", "time", "start_place", "end_place", "slon", "slat", "elon", "elat",
                "number", "yytime", "remark", "mode", "voice", "voicetime", "is_girl", "send_time", "alldistance"}) {
            // Every neworder column gets the string "1", so the test checks only that the columns
            // exist, not their declared types.
            order.put(c, "1");
        }
        assertTrue(db.insert("neworder", null, order) > 0);
        ContentValues chat = new ContentValues();
        chat.put("d_phone", "1"); chat.put("p_phone", "2"); chat.put("time", "t"); chat.put("content", "hi"); chat.put("type", "send");
        assertTrue(db.insert("chat", null, chat) > 0);
        ContentValues info = new ContentValues();
        info.put("type", 100); info.put("time", "t"); info.put("content", "c");
        assertTrue(db.insert("info", null, info) > 0);
        ContentValues map = new ContentValues();
        map.put("city_id", "1");
        assertTrue(db.insert("rmaps", null, map) > 0);
    }
}
