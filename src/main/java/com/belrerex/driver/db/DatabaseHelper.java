/*
 * Creates and migrates the app's local SQLite database through Android's SQLiteOpenHelper. When no
 * database file exists, onCreate builds four tables: info, neworder, rmaps and chat. When the
 * stored schema version is lower than the version constant, onUpgrade drops and rebuilds only
 * neworder. Its rows are lost, while the other three tables keep their data and their original
 * columns.
 */
package com.belrerex.driver.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库帮助类
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "QuJianPinChe.db";
    /**
     * Raising this number makes the next open of the database run onUpgrade. Lowering it below the
     * installed value makes the open fail with a downgrade error.
     */
    private static final int version = 16;

    /**
     * Passing a null cursor factory uses the default cursors. The database file is not opened
     * until a readable or writable handle is first requested.
     */
    public DatabaseHelper(Context context) {
        super( context, DB_NAME, null, version );
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
//通知类型表
        db.execSQL( "create table info(" + "_id INTEGER PRIMARY KEY AUTOINCREMENT,type INTEGER NOT NULL , " +
                "time VARCHAR(50) NOT NULL," +
                "content VARCHAR(100) NOT NULL" +
                ");" );
//订单表
        db.execSQL( "create table neworder(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "order_id VARCHAR(10) NOT NULL, " +
                "time VARCHAR(50) NOT NULL," +
                "start_place VARCHAR(50) NOT NULL," +
                "end_place VARCHAR(50) NOT NULL," +
                "slon VARCHAR(20) NOT NULL," +
                "slat VARCHAR(20) NOT NULL," +
                "elon VARCHAR(20) NOT NULL," +
                "elat VARCHAR(20) NOT NULL," +
                "number VARCHAR(10) NOT NULL," +
                "yytime VARCHAR(50)," +
                "remark VARCHAR(50)," +
                "chartered_bus VARCHAR(10)," +
                "p_status VARCHAR(10)," +
                "thank_tip VARCHAR(10)," +
                "others VARCHAR(10)," +
                "h_id VARCHAR(10)," +
                "mode VARCHAR(10) NOT NULL," +
                "voice VARCHAR(10) NOT NULL," +
                "voicetime VARCHAR(10) NOT NULL," +
                "is_girl VARCHAR(10)," +
                "send_time VARCHAR(10)," +
                "alldistance VARCHAR(10)" +
                ");" );
        // rmaps holds just an auto-increment key and a required city_id.
        db.execSQL( "create table rmaps(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "city_id VARCHAR(10) NOT NULL" +
                ");" );
        //聊天信息表
        db.execSQL( "create table chat(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "d_phone VARCHAR(15) NOT NULL," +
                "p_phone VARCHAR(15) NOT NULL," +
                "time VARCHAR(50) NOT NULL," +
                "content VARCHAR(200) NOT NULL," +
                "type VARCHAR(10) NOT NULL" +
                ");" );
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The drop-then-create pair ignores oldVersion and newVersion, so an upgrade from any
        // older version ends with an empty neworder table of the current shape.
        db.execSQL( "DROP TABLE neworder" );
        db.execSQL( "create table neworder(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "order_id VARCHAR(10) NOT NULL, " +
                "time VARCHAR(50) NOT NULL," +
                "start_place VARCHAR(50) NOT NULL," +
                "end_place VARCHAR(50) NOT NULL," +
                "slon VARCHAR(20) NOT NULL," +
                "slat VARCHAR(20) NOT NULL," +
                "elon VARCHAR(20) NOT NULL," +
                "elat VARCHAR(20) NOT NULL," +
                "number VARCHAR(10) NOT NULL," +
                "yytime VARCHAR(50)," +
                "remark VARCHAR(50)," +
                "chartered_bus VARCHAR(10)," +
                "p_status VARCHAR(10)," +
                "thank_tip VARCHAR(10)," +
                "others VARCHAR(10)," +
                "h_id VARCHAR(10)," +
                "mode VARCHAR(10) NOT NULL," +
                "voice VARCHAR(10) NOT NULL," +
                "voicetime VARCHAR(10) NOT NULL," +
                "is_girl VARCHAR(10)," +
                "send_time VARCHAR(10)," +
                "alldistance VARCHAR(10)" +
                ");" );
    }
}
