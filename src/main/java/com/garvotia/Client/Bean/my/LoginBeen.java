/*
 * Holds the parsed login or registration response: status code, server message and the logged-in
 * user's id, token, mobile and password. LoginBean in the Been package extends it without adding
 * anything, so both types expose exactly these fields.
 */
package com.garvotia.Client.Bean.my;

/**
 * 登录 / 注册的返回 (user/login.htm, user/regist.htm)；Been.LoginBean 是同一个返回
 */
public class LoginBeen {

    private int result;
    private String msg;
    /**
     * Stays null when the response carries no user record, so check it before reading the token or
     * id.
     */
    private DataEntity data;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    /**
     * 登录用户
     */
    public static class DataEntity {

        /**
         * An int, so it reads 0 until a value is set.
         */
        private int id;
        private String token;
        private String mobile;
        private String password;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }
    }
}
