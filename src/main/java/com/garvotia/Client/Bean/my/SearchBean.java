/*
 * Holds the parsed kitchen-search response: a status code and a list of matching kitchens. Each
 * kitchen carries id, name, address, comment count, open status, star grade, coordinates and the
 * owner's image. The owner is a separate nested object, so read its image as getOwner().getImage()
 * only after checking that owner is not null.
 */
package com.garvotia.Client.Bean.my;

import java.util.List;

/**
 * 搜索厨房的返回 (search/kitchen.htm)
 */
public class SearchBean {

    private int result;
    /**
     * Stays null when the response holds no list.
     */
    private List<DataEntity> data;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public List<DataEntity> getData() {
        return data;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    /**
     * 搜到的厨房。status: 1 营业中, 2 休息中；grade 是 0-5 的星级。
     */
    public static class DataEntity {

        private int id;
        private String name;
        private String address;
        private int commentCount;
        /**
         * An int, so 0, the value before anything is set, is neither of the two listed states.
         */
        private int status;
        /**
         * A whole number, so half stars cannot be expressed.
         */
        private int grade;
        /**
         * Coordinates are in degrees; pass lon before lat to BaseFragment.getDistance.
         */
        private double lat;
        private double lon;
        private OwnerEntity owner;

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

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public int getCommentCount() {
            return commentCount;
        }

        public void setCommentCount(int commentCount) {
            this.commentCount = commentCount;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getGrade() {
            return grade;
        }

        public void setGrade(int grade) {
            this.grade = grade;
        }

        public double getLat() {
            return lat;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }

        public double getLon() {
            return lon;
        }

        public void setLon(double lon) {
            this.lon = lon;
        }

        public OwnerEntity getOwner() {
            return owner;
        }

        public void setOwner(OwnerEntity owner) {
            this.owner = owner;
        }

        /**
         * 厨房的主人
         */
        public static class OwnerEntity {

            private String image;

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }
        }
    }
}
