/*
 * Holds the parsed response of comments near the user: a status code and a list of entries. Each
 * entry carries the comment text, time and rating type, the kitchen's id, the commenting user and
 * the commented kitchen. The kitchen adds address, order count and coordinates on top of name and
 * image. Coordinates are stored as lat and lon, but BaseFragment.getDistance takes longitude
 * first, so a caller measuring distance to a kitchen passes getLon before getLat.
 */
package com.garvotia.Client.Bean.my;

import java.util.List;

/**
 * 附近的评论列表 (kcomment/nearby.htm)
 */
public class NearbyComment {

    private int result;
    /**
     * Stays null when the response holds no list, so check it before iterating.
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
     * 一条附近的评论。contentType 是评分: 1 好评, 2 中评, 3 差评；createTime 是毫秒时间戳。
     */
    public static class DataEntity {

        /**
         * kitchenId is carried separately from the nested kitchen object, which has no id field of
         * its own.
         */
        private int kitchenId;
        private String content;
        private long createTime;
        private int contentType;
        /**
         * Both user and kitchen are null until the response fills them, so read their fields only
         * after a null check, as CommentUserAdapter does for its kitchen.
         */
        private UserEntity user;
        private KitchenEntity kitchen;

        public int getKitchenId() {
            return kitchenId;
        }

        public void setKitchenId(int kitchenId) {
            this.kitchenId = kitchenId;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public int getContentType() {
            return contentType;
        }

        public void setContentType(int contentType) {
            this.contentType = contentType;
        }

        public UserEntity getUser() {
            return user;
        }

        public void setUser(UserEntity user) {
            this.user = user;
        }

        public KitchenEntity getKitchen() {
            return kitchen;
        }

        public void setKitchen(KitchenEntity kitchen) {
            this.kitchen = kitchen;
        }

        /**
         * 发表评论的用户
         */
        public static class UserEntity {

            /**
             * The author's name is called username here, unlike name in KitChenCommentBean's
             * UserEntity, so code copying between the two types must map the field by hand.
             */
            private String username;
            private String image;

            public String getUsername() {
                return username;
            }

            public void setUsername(String username) {
                this.username = username;
            }

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }
        }

        /**
         * 被评论的厨房
         */
        public static class KitchenEntity {

            private String name;
            private String image;
            private String address;
            /**
             * An int count that reads 0 until set.
             */
            private int orderAmount;
            /**
             * BaseFragment.getDistance reads its coordinates as degrees and converts them with
             * Math.toRadians, so values passed from here must be in degrees.
             */
            private double lat;
            private double lon;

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

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public int getOrderAmount() {
                return orderAmount;
            }

            public void setOrderAmount(int orderAmount) {
                this.orderAmount = orderAmount;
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
        }
    }
}
