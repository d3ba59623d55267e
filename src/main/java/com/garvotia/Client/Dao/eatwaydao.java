/*
 * Reads and writes rows of the person table. The constructor takes the shared helper's writable
 * database once. add stores a bean's name, tel and addr as a new row, and query returns every row
 * as a list of beans.
 */
package com.garvotia.Client.Dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 用于查询，添加修改数据库中的数据
 */
public class eatwaydao {
    /**
     * Row id of the last insert, or -1 when SQLiteDatabase.insert fails.
     */
    private long insert;
    private SQLiteDatabase database;

    public eatwaydao(Context mcontext) {
        // 获取数据库实例
        MySqlist dbHelper = MySqlist.getinstace(mcontext);
        // 获得sqLiteDatebase
        database = dbHelper.getWritableDatabase();
    }
    
    public boolean add(eatway_been_dao bean) {
        // 通过 ContentValues 对象添加数据
        ContentValues values = new ContentValues();

        values.put("name", bean.getName());
        values.put("tel", bean.getTel());
        values.put("addr", bean.getAddr());
        
        /**
         * table:表名
         * nullColumnHack：语句的空列的名称值
         * values：对数据集的值
         */
        insert = database.insert("person", null, values);
        
        // A row id of 0 or more means the row was written, so only -1 gives false.
        return (insert >= 0) ? true : false;
    }
    
    public List<eatway_been_dao> query() {
        List<eatway_been_dao> list = new ArrayList<eatway_been_dao>();
        
        eatway_been_dao bean;
        String sql="select * from "+"person";
        // There is no ORDER BY, so rows come back in whatever order SQLite returns them.
        Cursor cursor = database.rawQuery(sql, null);
        
        while (cursor.moveToNext()) {
            bean = new eatway_been_dao();
            
            // Columns are looked up by name, so their order in the table does not matter; _id is
            // not read.
            bean.setName(cursor.getString(cursor
                    .getColumnIndex("name")));
            bean.setTel(cursor.getString(cursor.getColumnIndex("tel")));
            bean.setAddr(cursor.getString(cursor.getColumnIndex("addr")));
            
            list.add(bean);
        }
        cursor.close();
        
        return list;
    }
}
