/*
 * Holds a notification's content, post date and expiry date as strings. The constructor starts
 * each at an empty string, so the getters return empty strings until a setter assigns a value,
 * which may be null.
 */
package com.jaldedex.msign.model;

public class Notification {
    String content;
    String postDate;
    String expiredDate;

    public Notification() {
        this.content = "";
        this.postDate = "";
        this.expiredDate = "";
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setExpiredDate(String expiredDate) {
        this.expiredDate = expiredDate;
    }

    public void setPostDate(String postDate) {
        this.postDate = postDate;
    }

    public String getContent() {
        return content;
    }

    public String getExpiredDate() {
        return expiredDate;
    }

    public String getPostDate() {
        return postDate;
    }
}
