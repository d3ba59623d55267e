/*
 * Holds a single order together with its line items as a plain mutable bean: msg and result wrap
 * one DataEntity, which nests a KitchenEntity and a list of DetailsEntity items. Each field is set
 * and read only through its own setter and getter, which store or return the value as given, with
 * no checks or copies. The order type has the same fields as OrderBeen.DataEntity, plus tradeNo
 * and details, but the two classes are unrelated, so one cannot stand in for the other. Before any
 * setter runs, object fields are null, numbers zero and booleans false.
 */
package com.garvotia.Client.Bean.my;

import java.util.List;

public class OrderDetailBean {

    /**
     * A single order rather than a list. It is null until setData runs, so calling
     * getData().getId() on a fresh bean throws a NullPointerException.
     */
    private DataEntity data;
    private String msg;
    /**
     * A plain int with no checks; it reads 0 until setResult is called.
     */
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

    /**
     * Order record. price is stored on its own: nothing here sums the details' price times amount,
     * so a caller who checks the total against the items must do that arithmetic and allow for
     * double rounding, where 0.1 + 0.2 gives 0.30000000000000004.
     */
    public static class DataEntity {
        private String address;
        private int buttStatus;
        private long createTime;
        private int deliveryPrice;
        private int deliveryType;
        private long diningTime;
        private int id;
        private String invoice;

        /**
         * Set independently of kitchenId below; a fresh order has kitchen null and kitchenId 0,
         * and nothing keeps the two in step.
         */
        private KitchenEntity kitchen;
        private int kitchenId;
        /**
         * The order's coordinates are ints while its KitchenEntity uses doubles, so copying 31.23
         * across needs a cast and stores 31.
         */
        private int lat;
        private int lon;
        /**
         * menuPrice and price are doubles while deliveryPrice is an int; no relation between the
         * three is computed or enforced here.
         */
        private double menuPrice;
        private String mobile;
        private String note;
        private String orderNo;
        private int ownerId;
        private int paymentType;
        private double price;
        private int settleStatus;
        private int status;
        /**
         * Present only on this order type, not on OrderBeen.DataEntity; it stays null until
         * setTradeNo is called.
         */
        private String tradeNo;
        private int userId;
        private String zfbNotifyUrl;

        /**
         * Line items of the order. The list is null until setDetails runs, which differs from an
         * empty list, so callers should test for both before iterating.
         */
        private List<DetailsEntity> details;

        public void setAddress(String address) {
            this.address = address;
        }

        public void setButtStatus(int buttStatus) {
            this.buttStatus = buttStatus;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public void setDeliveryPrice(int deliveryPrice) {
            this.deliveryPrice = deliveryPrice;
        }

        public void setDeliveryType(int deliveryType) {
            this.deliveryType = deliveryType;
        }

        public void setDiningTime(long diningTime) {
            this.diningTime = diningTime;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setInvoice(String invoice) {
            this.invoice = invoice;
        }

        public void setKitchen(KitchenEntity kitchen) {
            this.kitchen = kitchen;
        }

        public void setKitchenId(int kitchenId) {
            this.kitchenId = kitchenId;
        }

        public void setLat(int lat) {
            this.lat = lat;
        }

        public void setLon(int lon) {
            this.lon = lon;
        }

        public void setMenuPrice(double menuPrice) {
            this.menuPrice = menuPrice;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setNote(String note) {
            this.note = note;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public void setOwnerId(int ownerId) {
            this.ownerId = ownerId;
        }

        public void setPaymentType(int paymentType) {
            this.paymentType = paymentType;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public void setSettleStatus(int settleStatus) {
            this.settleStatus = settleStatus;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setTradeNo(String tradeNo) {
            this.tradeNo = tradeNo;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public void setZfbNotifyUrl(String zfbNotifyUrl) {
            this.zfbNotifyUrl = zfbNotifyUrl;
        }

        /**
         * Stores the caller's list reference, not a copy, so later changes to that list are
         * visible through getDetails.
         */
        public void setDetails(List<DetailsEntity> details) {
            this.details = details;
        }

        public String getAddress() {
            return address;
        }

        public int getButtStatus() {
            return buttStatus;
        }

        public long getCreateTime() {
            return createTime;
        }

        public int getDeliveryPrice() {
            return deliveryPrice;
        }

        public int getDeliveryType() {
            return deliveryType;
        }

        public long getDiningTime() {
            return diningTime;
        }

        public int getId() {
            return id;
        }

        public String getInvoice() {
            return invoice;
        }

        public KitchenEntity getKitchen() {
            return kitchen;
        }

        public int getKitchenId() {
            return kitchenId;
        }

        public int getLat() {
            return lat;
        }

        public int getLon() {
            return lon;
        }

        public double getMenuPrice() {
            return menuPrice;
        }

        public String getMobile() {
            return mobile;
        }

        public String getNote() {
            return note;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public int getOwnerId() {
            return ownerId;
        }

        public int getPaymentType() {
            return paymentType;
        }

        public double getPrice() {
            return price;
        }

        public int getSettleStatus() {
            return settleStatus;
        }

        public int getStatus() {
            return status;
        }

        public String getTradeNo() {
            return tradeNo;
        }

        public int getUserId() {
            return userId;
        }

        public String getZfbNotifyUrl() {
            return zfbNotifyUrl;
        }

        /**
         * Returns the live list, so adding, removing or editing items through it changes this
         * order's details.
         */
        public List<DetailsEntity> getDetails() {
            return details;
        }

        /**
         * Same fields as the kitchen type in OrderBeen, but a distinct class, so values move
         * between the two only by copying field by field.
         */
        public static class KitchenEntity {
            private String address;
            private int byowner;
            private int byownerPrice;
            /**
             * byowner and byself are ints rather than booleans, so any int is accepted and nothing
             * limits them to 0 or 1.
             */
            private int byself;
            private String city;
            private int commentCount;
            private long createTime;
            private int delivery;
            private int deliveryDistance;
            private boolean fav;
            private String feature;
            private int grade;
            private String hobbies;
            private int id;
            /**
             * Doubles here, unlike the int lat and lon of the enclosing order.
             */
            private double lat;
            private double lon;
            private String name;
            private String note;
            private int orderAmount;
            private int ownerId;
            private int room;
            private int status;
            /**
             * Free-text times; nothing parses them or checks their order against each other.
             */
            private String timeFrom;
            private String timeTo;
            private boolean up;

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
             * The is prefix follows the JavaBeans naming rule for booleans, so the property reads
             * as fav.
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
        }

        /**
         * One line item of an order. Each item carries its own orderId, and nothing checks it
         * against the enclosing DataEntity's id. A line cost has to be computed by the caller, for
         * example price 12.5 times amount 2 gives 25.0.
         */
        public static class DetailsEntity {
            /**
             * A whole-number count; the setter accepts any int, including zero or negative values.
             */
            private int amount;
            private int category;
            private long createTime;
            /**
             * Defaults to false. Nothing here filters out items whose del is true, so the details
             * list can hold them next to live ones, and callers decide whether to skip them.
             */
            private boolean del;
            private long diningTime;
            private int id;
            /**
             * menuId, orderId, ownerId and userId are plain ints that read 0 until set, so 0
             * cannot be told apart from an unset id.
             */
            private int menuId;
            private String name;
            private int orderId;
            private int ownerId;
            /**
             * A double, so sums over many items can carry small binary rounding errors.
             */
            private double price;
            private int userId;

            public void setAmount(int amount) {
                this.amount = amount;
            }

            public void setCategory(int category) {
                this.category = category;
            }

            public void setCreateTime(long createTime) {
                this.createTime = createTime;
            }

            public void setDel(boolean del) {
                this.del = del;
            }

            public void setDiningTime(long diningTime) {
                this.diningTime = diningTime;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setMenuId(int menuId) {
                this.menuId = menuId;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setOrderId(int orderId) {
                this.orderId = orderId;
            }

            public void setOwnerId(int ownerId) {
                this.ownerId = ownerId;
            }

            public void setPrice(double price) {
                this.price = price;
            }

            public void setUserId(int userId) {
                this.userId = userId;
            }

            public int getAmount() {
                return amount;
            }

            public int getCategory() {
                return category;
            }

            public long getCreateTime() {
                return createTime;
            }

            /**
             * Boolean getter with the is prefix, so the bean property is del.
             */
            public boolean isDel() {
                return del;
            }

            public long getDiningTime() {
                return diningTime;
            }

            public int getId() {
                return id;
            }

            public int getMenuId() {
                return menuId;
            }

            public String getName() {
                return name;
            }

            public int getOrderId() {
                return orderId;
            }

            public int getOwnerId() {
                return ownerId;
            }

            public double getPrice() {
                return price;
            }

            public int getUserId() {
                return userId;
            }
        }
    }
}
