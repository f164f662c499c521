/*
 * Reads and writes the notice table for whoever BaseApplication reports as the current user,
 * filtering every query, update and delete on that user's id. Notices come back in descending
 * msgId order, and inserts skip any msgId already stored for the user. Marking read and single
 * deletes match on the msgId and userId pair. Each method catches and prints its own exceptions,
 * so callers get an empty, partial or zero result instead of an exception.
 */
package cn.veltalia.guqu.db;

import static cn.veltalia.guqu.db.DbContract.NoticeColumns.*;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import cn.veltalia.guqu.BaseApplication;
import cn.veltalia.guqu.model.Notice;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class NoticeDao extends DatabaseHelper {

    public NoticeDao(Context context) {
        super(context);
    }

    public List<Notice> getNotices() {

        Cursor cursor = null;
        List<Notice> noticeList = new ArrayList<Notice>();

        try {

            String sql = "SELECT * FROM notice WHERE userId=? ORDER BY msgId DESC";

            // Any exception here, including one from getCurrentUser, jumps to the catch. The
            // method then returns the list built so far, and skips the sort.
            cursor = database.rawQuery(sql,
                    new String[]{String.valueOf(BaseApplication.getCurrentUser().getUserId())});
            while (cursor.moveToNext()) {
                Notice notice = new Notice();
                notice.setMsgId(cursor.getString(cursor.getColumnIndex(MSG_ID)));
                notice.setFeedId(cursor.getString(cursor.getColumnIndex(FEED_ID)));
                notice.setFeedUserId(cursor.getString(cursor.getColumnIndex(FEED_USER_ID)));
                notice.setCover(cursor.getString(cursor.getColumnIndex(COVER)));
                notice.setFromId(cursor.getString(cursor.getColumnIndex(FROM_ID)));
                notice.setFromName(cursor.getString(cursor.getColumnIndex(FROM_NAME)));
                notice.setFromHead(cursor.getString(cursor.getColumnIndex(FROM_HEAD)));
                notice.setIsReal(cursor.getString(cursor.getColumnIndex(IS_REAL)));
                notice.setIsStar(cursor.getString(cursor.getColumnIndex(IS_STAR)));
                notice.setToId(cursor.getString(cursor.getColumnIndex(TO_ID)));
                notice.setToName(cursor.getString(cursor.getColumnIndex(TO_NAME)));
                notice.setContent(cursor.getString(cursor.getColumnIndex(CONTENT)));
                notice.setMsgType(cursor.getString(cursor.getColumnIndex(MSG_TYPE)));
                notice.setHappenTime(cursor.getString(cursor.getColumnIndex(HAPPEN_TIME)));
                notice.setIsRead(cursor.getString(cursor.getColumnIndex(IS_READ)));

                noticeList.add(notice);
            }
            // The query orders msgId as text, so the list is put in numeric order here: "10"
            // before "9".
            Collections.sort(noticeList, new Comparator<Notice>() {
                @Override
                public int compare(Notice a, Notice b) {
                    // Worked example: with a="12" and b="105", the lengths give 3-2=1, so "105"
                    // sorts first. Equal-length "42" and "47" fall to "47".compareTo("42"), which
                    // is positive, so "47" sorts first. The result is descending numeric order for
                    // digit-only ids without leading zeros.
                    if (a.msgId.length() != b.msgId.length()) {
                        return b.msgId.length() - a.msgId.length();
                    }
                    return b.msgId.compareTo(a.msgId);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return noticeList;
    }

    public void insertNotices(List<Notice> noticeList) {

        // Null or empty input returns before any cursor is opened.
        if (noticeList == null || noticeList.size() <= 0) {
            return;
        }

        Cursor cursor = null;

        try {
            for (Notice notice : noticeList) {
                // The previous iteration's cursor is closed before the variable is reused, since
                // the finally block closes only the last one.
                if (cursor != null) {
                    cursor.close();
                }
                // 保证插入操作幂等性
                String sql = "SELECT * FROM notice WHERE msgId=? AND userId=?";
                // A notice is written only when no row exists with its msgId under the current
                // user's id. For example, if ids 7 and 8 are already stored for the user, saving
                // 7, 8 and 9 inserts only 9.
                cursor = database.rawQuery(sql, new String[]{String.valueOf(notice.getMsgId()),
                        String.valueOf(BaseApplication.getCurrentUser().getUserId())});
                if (cursor.getCount() > 0) {
                    continue;
                }

                ContentValues values = notice.toContentValues();
                // An exception stops the loop, and notices inserted before it stay in the table.
                database.insert(DbContract.NoticeColumns.TABLE_NAME, null, values);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public void markRead(Notice notice) {
        if (notice == null) {
            return;
        }
        try {
            // isRead is written as the text '1', the value getUnreadCount leaves out. A msgId with
            // no stored row is left unchanged without error.
            database.execSQL("update notice set isRead='1' where msgId=? AND userId=?",
                    new Object[]{notice.getMsgId(), BaseApplication.getCurrentUser().getUserId()});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteNotice(Notice notice) {
        if (notice == null) {
            return;
        }
        try {
            database.execSQL("delete from notice where msgId=? AND userId=?",
                    new Object[]{notice.getMsgId(), BaseApplication.getCurrentUser().getUserId()});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteAllNotices() {
        try {
            // Removes only the current user's notices; rows stored under other user ids remain.
            database.execSQL("delete from notice where userId=?",
                    new Object[]{BaseApplication.getCurrentUser().getUserId()});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getUnreadCount() {

        int count = 0;

        try {
            // isRead has TEXT affinity, so SQLite compares it with 1 as text, and rows holding
            // '1', as markRead writes, are left out of the count. COUNT(*) always yields one row,
            // so count stays 0 only for a zero count or an exception.
            String sql = "SELECT COUNT(*) FROM notice WHERE isRead!=1  AND userId=?";
            Cursor cursor = database.rawQuery(sql,
                    new String[]{String.valueOf(BaseApplication.getCurrentUser().getUserId())});
            if (cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return count;
    }

}
