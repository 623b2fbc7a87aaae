// Stand-in for the microblog SDK: signs in by an OAuth token redirect and keeps statuses, comments and favourites in memory.
package com.microblog;

public class WeiboException extends Exception {

    public WeiboException(String message) {
        super(message);
    }
}
