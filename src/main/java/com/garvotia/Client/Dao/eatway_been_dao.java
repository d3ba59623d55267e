/*
 * All three fields are Strings with plain getters and setters and no checks, so null or empty
 * values pass through unchanged.
 */
package com.garvotia.Client.Dao;

/**
 * 本地数据库 person 表的一行: 姓名, 电话, 地址
 */
public class eatway_been_dao {

    private String name;
    private String tel;
    private String addr;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }
}
