/*
 * Holds a version-check response as a plain mutable bean: msg and result wrap one DataEntity with
 * two parallel sets of version, url and forced values, one plain and one with an owner_ infix.
 * Getters and setters only store and return fields; nothing here compares versions or reads
 * meaning into the forced ints.
 */
package com.garvotia.Client.Bean.my;

public class Versiondata {

    private DataEntity data;

    private String msg;
    private int result;

    public void setData(DataEntity data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public DataEntity getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public int getResult() {
        return result;
    }

    public static class DataEntity {

        private String android_owner_url;
        private String android_owner_version;

        /**
         * The forced flags are ints, not booleans, so any int is accepted, and both read 0 until
         * set.
         */
        private int android_forced;
        private int android_owner_forced;

        private String android_url;
        private String android_version;

        /**
         * Accessor names keep the underscores of their fields, so the bean property is
         * android_owner_forced and has no camel-case form.
         */
        public int getAndroid_owner_forced() {
            return android_owner_forced;
        }

        public void setAndroid_owner_forced(int android_owner_forced) {
            this.android_owner_forced = android_owner_forced;
        }

        public String getAndroid_owner_url() {
            return android_owner_url;
        }

        public void setAndroid_owner_url(String android_owner_url) {
            this.android_owner_url = android_owner_url;
        }

        public String getAndroid_owner_version() {
            return android_owner_version;
        }

        public void setAndroid_owner_version(String android_owner_version) {
            this.android_owner_version = android_owner_version;
        }

        public void setAndroid_forced(int android_forced) {
            this.android_forced = android_forced;
        }

        public void setAndroid_url(String android_url) {
            this.android_url = android_url;
        }

        public void setAndroid_version(String android_version) {
            this.android_version = android_version;
        }

        public int getAndroid_forced() {
            return android_forced;
        }

        public String getAndroid_url() {
            return android_url;
        }

        public String getAndroid_version() {
            return android_version;
        }
    }
}
