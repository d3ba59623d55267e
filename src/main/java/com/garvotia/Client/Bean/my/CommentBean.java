/*
 * Holds the parsed response that lists the current user's comments: a status code and a list of
 * entries. Each entry carries text, creation time, rating type, an image address and the kitchen
 * that was commented on. CommentUserAdapter reads these entries, turning contentType into a star
 * count and imgs into an optional picture.
 */
package com.garvotia.Client.Bean.my;

import java.util.List;

/**
 * 我的评论列表 (kcomment/getUser.htm)
 */
public class CommentBean {

    private int result;
    /**
     * Stays null when the response has no list; passing null to CommentUserAdapter.setList then
     * shows no rows.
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
     * 一条我发表的评论。contentType 是评分: 1 好评, 2 中评, 3 差评；createTime 是毫秒时间戳。
     */
    public static class DataEntity {

        private String content;
        private long createTime;
        private int contentType;
        /**
         * When null or empty, CommentUserAdapter hides the row picture; otherwise it hands this
         * string to ImageLoader.
         */
        private String imgs;
        /**
         * May be null, and CommentUserAdapter then blanks the kitchen name and image instead of
         * reading them.
         */
        private KitchenEntity kitchen;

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

        public String getImgs() {
            return imgs;
        }

        public void setImgs(String imgs) {
            this.imgs = imgs;
        }

        public KitchenEntity getKitchen() {
            return kitchen;
        }

        public void setKitchen(KitchenEntity kitchen) {
            this.kitchen = kitchen;
        }

        /**
         * 评论所属的厨房
         */
        public static class KitchenEntity {

            private String name;
            private String image;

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
        }
    }
}
