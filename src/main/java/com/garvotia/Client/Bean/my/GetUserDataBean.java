/*
 * Carries the parsed user-profile response: a status code, a server message and one nested user
 * record with id, name, image and mobile number. The nested DataEntity is a static class, so it
 * can be created without an outer GetUserDataBean instance.
 */
package com.garvotia.Client.Bean.my;

/**
 * 用户资料 (user/get.htm)
 */
public class GetUserDataBean {

    private int result;
    private String msg;
    /**
     * A single object rather than a list, unlike the comment responses. It stays null when the
     * response holds no user, so check it before reading the profile fields.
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
     * 用户资料
     */
    public static class DataEntity {

        /**
         * An int, so it reads 0 until a value is set.
         */
        private int id;
        private String name;
        private String image;
        private String mobile;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }
    }
}
