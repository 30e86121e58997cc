/*
 * Holds the text of one feed entry as plain strings, set and read through getters and setters with
 * no checks or conversion.
 */
package com.norvavio.admin.commonActivities.pojo;

/**
 * One news-feed entry, as read from buzz.php.
 */
public class BuzzPojo {
    /**
     * All six fields are null until set. Some accessors are spelled with a lower-case tv prefix,
     * so callers must use those exact names.
     */
    private String img_buzzimg, tv_buzz_url, tv_host, tv_date, tv_desc, tv_username;

    public String getImg_buzzimg() {
        return img_buzzimg;
    }

    public void setImg_buzzimg(String img_buzzimg) {
        this.img_buzzimg = img_buzzimg;
    }

    public String getTv_buzz_url() {
        return tv_buzz_url;
    }

    public void setTv_buzz_url(String tv_buzz_url) {
        this.tv_buzz_url = tv_buzz_url;
    }

    public String getTv_host() {
        return tv_host;
    }

    public void setTv_host(String tv_host) {
        this.tv_host = tv_host;
    }

    public String gettv_date() {
        return tv_date;
    }

    public void settv_date(String tv_date) {
        this.tv_date = tv_date;
    }

    public String gettv_desc() {
        return tv_desc;
    }

    public void settv_desc(String tv_desc) {
        this.tv_desc = tv_desc;
    }

    public String gettv_username() {
        return tv_username;
    }

    public void settv_username(String tv_username) {
        this.tv_username = tv_username;
    }
}
