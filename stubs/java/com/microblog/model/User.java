// Stand-in for the microblog SDK: signs in by an OAuth token redirect and keeps statuses, comments and favourites in memory.
package com.microblog.model;

import java.io.Serializable;

public class User implements Serializable {
    private final String name;

    public User(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getScreenName() {
        return name;
    }
}
