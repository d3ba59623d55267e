/*
 * Holds an outer object with an int result, a String msg and a list of DataEntity records, each of
 * which can reference one OwnerEntity. Each member stores or returns its field unchanged, with no
 * validation, copying or derived values, and unset fields keep Java defaults of null, 0 or false.
 * The record has the fields of AttentionHallBean's record plus image, and its OwnerEntity carries
 * idcardBack where the others carry healthCard. The types stay distinct, so moving data between
 * them means copying field by field.
 */
package com.garvotia.Client.Bean.my;

import java.util.List;

/**
 * Unlike KitchenDetailsData, neither this class nor its nested classes implement Serializable, so
 * passing an instance to ObjectOutputStream.writeObject throws NotSerializableException.
 */
public class NearbyBean {

    private int result;

    /**
     * data keeps the caller's list by reference and is null until setData runs; callers must
     * handle null as well as an empty list.
     */
    private List<DataEntity> data;
    private String msg;

    public void setResult(int result) {
        this.result = result;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getResult() {
        return result;
    }

    public List<DataEntity> getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Static nested record type; instances need no outer NearbyBean and can be built on their own.
     */
    public static class DataEntity {
        private int room;
        private int commentCount;
        private String feature;
        private String address;
        /**
         * deliveryDistance is an int with no unit attached in this code, and reads 0 when never
         * set.
         */
        private int deliveryDistance;
        private int byowner;
        /**
         * lat and lon are stored unchanged; nothing here computes a distance from them, and
         * deliveryDistance is not derived from them.
         */
        private double lat;
        private double lon;
        private int orderAmount;
        private String city;
        private int status;
        private int byself;
        private int delivery;
        private int grade;
        private int id;
        private String timeTo;
        private String timeFrom;
        /**
         * ownerId is not kept in step with owner: setOwner does not update it and setOwnerId does
         * not touch owner.
         */
        private int ownerId;
        private boolean up;
        private long createTime;
        private int byownerPrice;

        private OwnerEntity owner;
        private String note;
        private String hobbies;
        private String name;
        /**
         * image is a single String returned exactly as set.
         */
        private String image;
        private boolean fav;

        public void setAddress(String address) {
            this.address = address;
        }

        public void setByowner(int byowner) {
            this.byowner = byowner;
        }

        public void setByownerPrice(int byownerPrice) {
            this.byownerPrice = byownerPrice;
        }

        public void setByself(int byself) {
            this.byself = byself;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setCommentCount(int commentCount) {
            this.commentCount = commentCount;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public void setDelivery(int delivery) {
            this.delivery = delivery;
        }

        public void setDeliveryDistance(int deliveryDistance) {
            this.deliveryDistance = deliveryDistance;
        }

        public void setFav(boolean fav) {
            this.fav = fav;
        }

        public void setFeature(String feature) {
            this.feature = feature;
        }

        public void setGrade(int grade) {
            this.grade = grade;
        }

        public void setHobbies(String hobbies) {
            this.hobbies = hobbies;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }

        public void setLon(double lon) {
            this.lon = lon;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNote(String note) {
            this.note = note;
        }

        public void setOrderAmount(int orderAmount) {
            this.orderAmount = orderAmount;
        }

        public void setOwner(OwnerEntity owner) {
            this.owner = owner;
        }

        public void setOwnerId(int ownerId) {
            this.ownerId = ownerId;
        }

        public void setRoom(int room) {
            this.room = room;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setTimeFrom(String timeFrom) {
            this.timeFrom = timeFrom;
        }

        public void setTimeTo(String timeTo) {
            this.timeTo = timeTo;
        }

        public void setUp(boolean up) {
            this.up = up;
        }

        public String getAddress() {
            return address;
        }

        public int getByowner() {
            return byowner;
        }

        public int getByownerPrice() {
            return byownerPrice;
        }

        public int getByself() {
            return byself;
        }

        public String getCity() {
            return city;
        }

        public int getCommentCount() {
            return commentCount;
        }

        public long getCreateTime() {
            return createTime;
        }

        public int getDelivery() {
            return delivery;
        }

        public int getDeliveryDistance() {
            return deliveryDistance;
        }

        /**
         * fav and up use is-prefixed getters, the JavaBeans form for boolean properties; both read
         * false until set.
         */
        public boolean isFav() {
            return fav;
        }

        public String getFeature() {
            return feature;
        }

        public int getGrade() {
            return grade;
        }

        public String getHobbies() {
            return hobbies;
        }

        public int getId() {
            return id;
        }

        public String getImage() {
            return image;
        }

        public double getLat() {
            return lat;
        }

        public double getLon() {
            return lon;
        }

        public String getName() {
            return name;
        }

        public String getNote() {
            return note;
        }

        public int getOrderAmount() {
            return orderAmount;
        }

        public OwnerEntity getOwner() {
            return owner;
        }

        public int getOwnerId() {
            return ownerId;
        }

        public int getRoom() {
            return room;
        }

        public int getStatus() {
            return status;
        }

        public String getTimeFrom() {
            return timeFrom;
        }

        public String getTimeTo() {
            return timeTo;
        }

        public boolean isUp() {
            return up;
        }

        /**
         * This OwnerEntity lacks healthCard and adds idcardBack, so code that calls getHealthCard
         * on the other files' owner types will not compile against this one.
         */
        public static class OwnerEntity {
            private String name;
            private String birthday;
            private int status;
            private int sex;
            private String mobile;
            private String platform;
            /**
             * regTime is a long with no unit fixed by this code.
             */
            private long regTime;
            private String idcardFront;
            /**
             * idcardBack and idcardFront are independent Strings; setting one leaves the other
             * unchanged.
             */
            private String idcardBack;
            private int id;
            private String image;
            private String selfIntro;
            private String hometown;

            public void setBirthday(String birthday) {
                this.birthday = birthday;
            }

            public void setHometown(String hometown) {
                this.hometown = hometown;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setIdcardBack(String idcardBack) {
                this.idcardBack = idcardBack;
            }

            public void setIdcardFront(String idcardFront) {
                this.idcardFront = idcardFront;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setPlatform(String platform) {
                this.platform = platform;
            }

            public void setRegTime(long regTime) {
                this.regTime = regTime;
            }

            public void setSelfIntro(String selfIntro) {
                this.selfIntro = selfIntro;
            }

            public void setSex(int sex) {
                this.sex = sex;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public String getBirthday() {
                return birthday;
            }

            public String getHometown() {
                return hometown;
            }

            public int getId() {
                return id;
            }

            public String getIdcardBack() {
                return idcardBack;
            }

            public String getIdcardFront() {
                return idcardFront;
            }

            public String getImage() {
                return image;
            }

            public String getMobile() {
                return mobile;
            }

            public String getName() {
                return name;
            }

            public String getPlatform() {
                return platform;
            }

            public long getRegTime() {
                return regTime;
            }

            public String getSelfIntro() {
                return selfIntro;
            }

            /**
             * sex and status accept any int; no range or set of allowed values is enforced.
             */
            public int getSex() {
                return sex;
            }

            public int getStatus() {
                return status;
            }
        }
    }
}
