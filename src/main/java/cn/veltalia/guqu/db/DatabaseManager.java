/*
 * Single access point for local storage: one lazily created instance holds a UserDao and a
 * NoticeDao and forwards each call to one of them. init must run before any other method, because
 * until then both DAO fields are null and every forwarding call throws NullPointerException.
 * Notice calls are limited to the application's current user inside NoticeDao.
 */
package cn.veltalia.guqu.db;

import android.content.Context;

import cn.veltalia.guqu.BaseApplication;
import cn.veltalia.guqu.model.Notice;
import cn.veltalia.guqu.model.UserInfo;

import java.util.List;

public class DatabaseManager {

    private static DatabaseManager instance = null;

    private UserDao userDao = null;
    private NoticeDao noticeDao = null;

    public static DatabaseManager getInstance() {
        if (instance == null) {
            instance = new DatabaseManager();
        }
        return instance;
    }

    /**
     * 初始化数据库
     *
     * @param context 上下文
     */
    public void init(Context context) {
        System.out.println("<<<初始化数据库类>>>");
        // Each DAO constructor opens its own writable handle on the same database file and creates
        // the tables on first run. Calling init again replaces both DAOs with newly opened ones.
        userDao = new UserDao(context);
        noticeDao = new NoticeDao(context);
    }

    // ////////////////////////////////////////////////////////////////////////
    //
    // CRUD通知表
    //
    // ////////////////////////////////////////////////////////////////////////

    public List<Notice> getNotices() {
        return noticeDao.getNotices();
    }

    public void saveNotices(List<Notice> noticeList) {
        noticeDao.insertNotices(noticeList);
    }

    public void markNoticeRead(Notice notice) {
        noticeDao.markRead(notice);
    }

    public void deleteNotice(Notice notice) {
        noticeDao.deleteNotice(notice);
    }

    public void clearNotices() {
        noticeDao.deleteAllNotices();
    }

    public int getUnreadCount() {
        return noticeDao.getUnreadCount();
    }

    // ////////////////////////////////////////////////////////////////////////
    //
    // CRUD用户表
    //
    // ////////////////////////////////////////////////////////////////////////

    /**
     * 获取当前用户信息
     *
     * @return 当前用户信息
     */
    public UserInfo getUser() {
        return userDao.getUser();
    }

    /**
     * 保存当前用户信息
     *
     * @param currentUser 当前用户信息
     */
    public void saveUser(UserInfo currentUser) {
        userDao.saveUser(currentUser);
    }

    /**
     * 把当前用户信息重新保存到数据库
     */
    public void updateLocalCacheInfo() {
        // Rewrites the stored user row from BaseApplication's current user. UserDao.saveUser
        // ignores null, so nothing changes when there is no current user.
        userDao.saveUser(BaseApplication.getCurrentUser());
    }

}
