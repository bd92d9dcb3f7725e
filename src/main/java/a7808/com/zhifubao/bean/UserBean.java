/*
 * Reply holding the logged-in user. BaseActivity reads it from ACache with getAsObject and casts
 * it to this type, and both this class and its DataBean implement Serializable. DataBean carries
 * the id, name, face, score, level, type, sex, email, remark, favorite and topic counts, and a
 * token.
 */
package a7808.com.zhifubao.bean;

import java.io.Serializable;

/**
 * Under Java serialization, ReplyBean is not Serializable, so its code and msg are not written and
 * a user read back has code 0 and msg null; this relies on ReplyBean keeping an accessible no-arg
 * constructor.
 */
public class UserBean extends ReplyBean implements Serializable {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Must stay Serializable, since writing a UserBean also writes this object. No
     * serialVersionUID is declared, so Java computes one from the class shape, and changing fields
     * can make users stored earlier fail to deserialize.
     */
    public static class DataBean implements Serializable {

        private int id;
        private String name;
        private String face;
        private int score;
        private int level;
        private String type;
        private String sex;
        private String email;
        private String remark;
        private int favoriteCount;
        private int topicCount;
        private String token;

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

        public String getFace() {
            return face;
        }

        public void setFace(String face) {
            this.face = face;
        }

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public int getFavoriteCount() {
            return favoriteCount;
        }

        public void setFavoriteCount(int favoriteCount) {
            this.favoriteCount = favoriteCount;
        }

        public int getTopicCount() {
            return topicCount;
        }

        public void setTopicCount(int topicCount) {
            this.topicCount = topicCount;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }
    }
}
