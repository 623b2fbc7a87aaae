// Stand-in for the microblog SDK: signs in by an OAuth token redirect and keeps statuses, comments and favourites in memory.
package com.microblog;

import android.net.Uri;

import com.microblog.model.Comment;
import com.microblog.model.Status;
import com.microblog.model.User;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WeiboClient {
    private static final WeiboClient INSTANCE = new WeiboClient();

    private final User account = new User("微博用户");
    private final List<Status> timeline = new ArrayList<Status>();
    private final Map<Long, List<Comment>> comments = new HashMap<Long, List<Comment>>();
    private long nextId = System.currentTimeMillis();

    public static WeiboClient getInstance() {
        return INSTANCE;
    }

    public synchronized List<Status> getUserTimeline(String uid) throws WeiboException {
        return new ArrayList<Status>(timeline);
    }

    public synchronized List<Comment> getComments(String statusId) throws WeiboException {
        return new ArrayList<Comment>(comments.get(find(Long.parseLong(statusId)).getId()));
    }

    public synchronized void createFavorite(long statusId) throws WeiboException {
        find(statusId).setFavorited(true);
    }

    public synchronized void destroyFavorite(long statusId) throws WeiboException {
        find(statusId).setFavorited(false);
    }

    public Status updateStatus(String text) {
        return post(text, null, null);
    }

    public Status upload(String text, File picture) {
        return post(text, null, Uri.fromFile(picture).toString());
    }

    public synchronized Status repost(String text, String statusId) throws WeiboException {
        Status original = find(Long.parseLong(statusId));
        original.repostsCount++;
        return post(text, original, null);
    }

    public synchronized Comment comment(String text, String statusId) throws WeiboException {
        Status status = find(Long.parseLong(statusId));
        Comment comment = new Comment(nextId++, text, account);
        comments.get(status.getId()).add(0, comment);
        status.commentsCount++;
        return comment;
    }

    private synchronized Status post(String text, Status retweeted, String picture) {
        Status status = new Status(nextId++, text, account, retweeted, picture);
        timeline.add(0, status);
        comments.put(status.getId(), new ArrayList<Comment>());
        return status;
    }

    private Status find(long id) throws WeiboException {
        for (Status status : timeline) {
            if (status.getId() == id) {
                return status;
            }
        }
        throw new WeiboException("{\"error\":\"target weibo does not exist!\"}");
    }
}
