// Stand-in for the microblog SDK: signs in by an OAuth token redirect and keeps statuses, comments and favourites in memory.
package com.microblog;

public class AccessToken {
    private String token;
    private long expiresTime;

    public AccessToken(String url) {
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public long getExpiresTime() {
        return expiresTime;
    }

    public void setExpiresTime(long expiresTime) {
        this.expiresTime = expiresTime;
    }
}
