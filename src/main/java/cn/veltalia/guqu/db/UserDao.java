/*
 * Keeps a single locally cached user in the user table. saveUser replaces whatever is stored with
 * one new row built from UserInfo.toContentValues, and getUser maps the first stored row back into
 * a UserInfo. getUser never returns null: with no row it returns a freshly constructed UserInfo.
 */
package cn.veltalia.guqu.db;

import static cn.veltalia.guqu.db.DbContract.UserColumns.*;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import cn.veltalia.guqu.model.UserInfo;

public class UserDao extends DatabaseHelper {

    /**
     * 构造函数
     *
     * @param context 上下文
     */
    public UserDao(Context context) {
        super(context);
    }

    /**
     * 获取用户信息
     *
     * @return 用户信息
     */
    public UserInfo getUser() {

        UserInfo user = new UserInfo();
        Cursor cursor = null;

        try {
            // "limit 1" means the loop body runs at most once. With an empty table it never runs,
            // and the UserInfo created above is returned.
            cursor = database.rawQuery("SELECT * FROM user limit 1 ", null);

            while (cursor.moveToNext()) {

                // An exception while copying columns is printed, and the partly filled object is
                // returned.
                user = new UserInfo();
                user.setClientId(cursor.getString(cursor.getColumnIndex(CLIENT_ID)));
                user.setUserId(cursor.getString(cursor.getColumnIndex(USER_ID)));
                user.setLoginName(cursor.getString(cursor.getColumnIndex(LOGIN_NAME)));
                user.setNickname(cursor.getString(cursor.getColumnIndex(NICK_NAME)));
                user.setPwd(cursor.getString(cursor.getColumnIndex(PWD)));
                user.setTel(cursor.getString(cursor.getColumnIndex(TEL)));
                user.setSex(cursor.getString(cursor.getColumnIndex(SEX)));
                user.setBirthday(cursor.getString(cursor.getColumnIndex(BORN)));
                user.setCity(cursor.getString(cursor.getColumnIndex(CITY)));
                user.setRegisterTime(cursor.getString(cursor.getColumnIndex(REGISTER_TIME)));
                user.setLastLoginTime(cursor.getString(cursor.getColumnIndex(LAST_LOGIN_TIME)));
                user.setHeadCover(cursor.getString(cursor.getColumnIndex(HEAD_COVER)));
                user.setLoginState(cursor.getString(cursor.getColumnIndex(LOGIN_STATE)));
                user.setAutoLogin(cursor.getString(cursor.getColumnIndex(AUTO_LOGIN)));
                user.setEmail(cursor.getString(cursor.getColumnIndex(EMAIL)));
                user.setQq(cursor.getString(cursor.getColumnIndex(IM_QQ)));
                user.setWeixin(cursor.getString(cursor.getColumnIndex(IM_WEIXIN)));
                user.setRealName(cursor.getString(cursor.getColumnIndex(REALLY_NAME)));
                user.setIsRealNamed(cursor.getString(cursor.getColumnIndex(DbContract.UserColumns.RESERVE1)));
                user.setIntro(cursor.getString(cursor.getColumnIndex(INTRO)));
                user.setIsStar(cursor.getString(cursor.getColumnIndex(IS_STAR)));
                user.setStatus(cursor.getString(cursor.getColumnIndex(STATUS)));
                user.setFansNum(cursor.getString(cursor.getColumnIndex(FANS_NUM)));
                user.setFollowNum(cursor.getString(cursor.getColumnIndex(FOLLOW_NUM)));
                user.setProvince(cursor.getString(cursor.getColumnIndex(PROVINCE)));
                user.setCityCode(cursor.getString(cursor.getColumnIndex(CITY_CODE)));
                user.setTagFollow(cursor.getString(cursor.getColumnIndex(TAG_FOLLOW)));
                user.setGetuiId(cursor.getString(cursor.getColumnIndex(IGETUI_ID)));
                user.setQrCodes(cursor.getString(cursor.getColumnIndex(MY_QRCODES)));
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return user;
    }

    /**
     * 保存用户信息
     *
     * @param currentUser 用户信息
     */
    public void saveUser(UserInfo currentUser) {
        Cursor cursor = null;

        try {

            // A null user returns here without touching the table. The finally block still runs,
            // with cursor still null.
            if (currentUser == null) {
                return;
            }

            cursor = database.rawQuery("SELECT * FROM " + DbContract.UserColumns.TABLE_NAME,
                    null);

            // The values are built before anything is deleted, so a failure in toContentValues
            // leaves the stored user in place.
            ContentValues args = currentUser.toContentValues();

            // Any existing row causes the whole table to be cleared, so after a successful save
            // only the new row is stored. On an empty table only the insert runs.
            if (cursor.moveToNext()) {
                database.delete(DbContract.UserColumns.TABLE_NAME, null, null);
            }

            // If the insert fails after the delete has run, the table is left empty, and getUser
            // then returns a freshly constructed UserInfo.
            database.insert(DbContract.UserColumns.TABLE_NAME, null, args);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

}
