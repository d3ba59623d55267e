/*
 * Opens the local database EATWAY.db at version 1, which holds a person table of name, addr and
 * tel with an autoincrement _id. getinstace lazily creates one helper that all callers share,
 * using a check, then a lock, then a second check.
 */
package com.garvotia.Client.Dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Title: MySqlist
 * Description: 创建数据库
 */
public class MySqlist extends SQLiteOpenHelper {
	
    private static MySqlist instace = null;
    
    // 访问地址数据库
    private String EATWAY_TABLE = String.format("CREATE TABLE IF NOT EXISTS %s ( "
                                                   + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                                                   + "name TEXT, "
                                                   + "addr TEXT, "
                                                   + "tel TEXT"
                                                   + " ); ",
                                                   "person");
    
	//本地数据库名称
    private static String NAME = "EATWAY.db";

    public static MySqlist getinstace(Context mcontext) {

        // The outer check skips the lock once the helper exists; the inner check stops two threads
        // that both saw null from each creating a helper.
        if (instace == null) {
            synchronized (MySqlist.class) {
                if (instace == null) {
                    // The Context from the first caller is the one the shared helper keeps.
                    instace = new MySqlist(mcontext);
                }
            }
        }
        return instace;
    }

    public MySqlist(Context mcontext) {
        // onUpgrade does nothing, so the table comes only from onCreate on a fresh database file.
        super(mcontext, NAME, null, 1);

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file is first created.
        db.execSQL(EATWAY_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}

}
