// Stand-in for the microblog SDK: signs in by an OAuth token redirect and keeps statuses, comments and favourites in memory.
package com.microblog.model;

import java.io.Serializable;
import java.util.Date;

public class Status implements Serializable {
    private final long id;
    private final String text;
    private final User user;
    private final Status retweetedStatus;
    private final String picture;
    private final Date createdAt = new Date();
    private boolean favorited;
    public int repostsCount;
    public int commentsCount;

    public Status(long id, String text, User user, Status retweetedStatus, String picture) {
        this.id = id;
        this.text = text;
        this.user = user;
        this.retweetedStatus = retweetedStatus;
        this.picture = picture;
    }

    public long getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public User getUser() {
        return user;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public Status getRetweetedStatus() {
        return retweetedStatus;
    }

    public long getRetweetedId() {
        return retweetedStatus != null ? retweetedStatus.getId() : -1;
    }

    public String getPicture() {
        return picture;
    }

    public String getThumbnailUrl() {
        return picture;
    }

    public String getPictureUrl() {
        return picture;
    }

    public String getImageUrl() {
        return picture;
    }

    public boolean isFavorited() {
        return favorited;
    }

    public void setFavorited(boolean favorited) {
        this.favorited = favorited;
    }

    public String getRepostsCount() {
        return String.valueOf(repostsCount);
    }

    public String getCommentsCount() {
        return String.valueOf(commentsCount);
    }
}
