// Stand-in for the microblog SDK: signs in by an OAuth token redirect and keeps statuses, comments and favourites in memory.
package com.microblog.model;

import java.io.Serializable;
import java.util.Date;

public class Comment implements Serializable {
    private final long id;
    private final String text;
    private final User user;
    private final Date createdAt = new Date();

    public Comment(long id, String text, User user) {
        this.id = id;
        this.text = text;
        this.user = user;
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
}
