/*
 * Names every table and column of the local database and builds one CREATE statement for each of
 * the three tables: versionTable with an integer _id key and an integer version, user with 34 TEXT
 * columns, and notice with 16 TEXT columns. The DAOs statically import these constants to read
 * cursor columns by name, and DatabaseHelper runs the CREATE_SQL strings. Neither user nor notice
 * declares a key or unique constraint. NoticeDao's lookup before insert keeps notices unique per
 * msgId and userId, and UserDao's delete before insert keeps the user table to one row.
 */
package cn.veltalia.guqu.db;

/**
 * Every CREATE_SQL uses "if not exists", so editing a column here changes nothing in a database
 * that already has the table. NoticeDao spells notice, msgId, userId and isRead as literals in its
 * SQL, so renaming those constants needs matching edits there. All user and notice values are
 * stored as TEXT, which is why ORDER BY msgId sorts them as strings.
 */
public class DbContract {

    /**
     * 版本信息表
     */
    public static final class VersionColumns {
        /**
         * 表名 versionTable
         */
        public static final String TABLE_NAME = "versionTable";

        /**
         * 版本ID _id
         */
        public static final String ID = "_id";

        /**
         * 版本字段 version
         */
        public static final String VERSION = "version";

        /**
         * 创建版本信息表 SQL语句
         */
        public static final String CREATE_SQL = "create table if not exists "
                + TABLE_NAME + " (_id INTEGER PRIMARY KEY,"
                + VERSION + " INTEGER)";
    }

    /**
     * 用户信息表
     */
    public static final class UserColumns {
        /**
         * 表名
         */
        public static final String TABLE_NAME = "user";

        /**
         * 客户端识别码
         */
        public static final String CLIENT_ID = "clientid";

        /**
         * 用户ID
         */
        public static final String USER_ID = "userID";

        /**
         * 登录名
         */
        public static final String LOGIN_NAME = "loginname";

        /**
         * 昵称
         */
        public static final String NICK_NAME = "nickname";

        /**
         * 密码
         */
        public static final String PWD = "pwd";

        /**
         * 联系电话
         */
        public static final String TEL = "tel";

        /**
         * 性别
         */
        public static final String SEX = "sex";

        /**
         * 出生日期
         */
        public static final String BORN = "born";

        /**
         * 城市
         */
        public static final String CITY = "city";

        /**
         * 注册时间
         */
        public static final String REGISTER_TIME = "registertime";

        /**
         * 最后登录时间
         */
        public static final String LAST_LOGIN_TIME = "lastlogintime";

        /**
         * 头像地址
         */
        public static final String HEAD_COVER = "headcover";

        /**
         * 登录状态
         */
        public static final String LOGIN_STATE = "loginstate";

        /**
         * 是否自动登录
         */
        public static final String AUTO_LOGIN = "autologin";

        /**
         * 电子邮箱地址
         */
        public static final String EMAIL = "email";

        /**
         * QQ号
         */
        public static final String IM_QQ = "imqq";

        /**
         * 微信号
         */
        public static final String IM_WEIXIN = "imweixin";

        /**
         * 真实姓名
         */
        public static final String REALLY_NAME = "reallyname";

        /**
         * 是否实名认证
         */
        public static final String IS_REAL_NAMED = "isRealNamed";

        /**
         * 签名
         */
        public static final String INTRO = "intro";

        /**
         * 是否是明星用户
         */
        public static final String IS_STAR = "isStar";

        /**
         * 状态
         */
        public static final String STATUS = "status";

        /**
         * 粉丝数
         */
        public static final String FANS_NUM = "fansNum";

        /**
         * 关注数
         */
        public static final String FOLLOW_NUM = "followNum";

        /**
         * 省份名称
         */
        public static final String PROVINCE = "province";

        /**
         * 城市编码
         */
        public static final String CITY_CODE = "citycode";

        /**
         * 关注标记
         */
        public static final String TAG_FOLLOW = "tagFollow";

        /**
         * 个推ID
         */
        public static final String IGETUI_ID = "igetuiid";

        /**
         * 二维码
         */
        public static final String MY_QRCODES = "myqrcodes";

        /**
         * 备用1
         */
        public static final String RESERVE1 = "reserve1";

        /**
         * 备用2
         */
        public static final String RESERVE2 = "reserve2";

        /**
         * 备用3
         */
        public static final String RESERVE3 = "reserve3";

        /**
         * 备用4
         */
        public static final String RESERVE4 = "reserve4";

        /**
         * 备用5
         */
        public static final String RESERVE5 = "reserve5";

        /**
         * 建表SQL语句
         */
        public static final String CREATE_SQL = "create table if not exists "
                + TABLE_NAME
                + "(" + CLIENT_ID + " TEXT,"
                + USER_ID + " TEXT,"
                + LOGIN_NAME + " TEXT,"
                + NICK_NAME + " TEXT,"
                + PWD + " TEXT,"
                + TEL + " TEXT,"
                + SEX + " TEXT,"
                + BORN + " TEXT,"
                + CITY + " TEXT,"
                + REGISTER_TIME + " TEXT,"
                + LAST_LOGIN_TIME + " TEXT,"
                + HEAD_COVER + " TEXT,"
                + LOGIN_STATE + " TEXT,"
                + AUTO_LOGIN + " TEXT,"
                + EMAIL + " TEXT,"
                + IM_QQ + " TEXT,"
                + IM_WEIXIN + " TEXT,"
                + REALLY_NAME + " TEXT,"
                + IS_REAL_NAMED + " TEXT,"
                + INTRO + " TEXT,"
                + IS_STAR + " TEXT,"
                + STATUS + " TEXT,"
                + FANS_NUM + " TEXT,"
                + FOLLOW_NUM + " TEXT,"
                + PROVINCE + " TEXT,"
                + CITY_CODE + " TEXT,"
                + TAG_FOLLOW + " TEXT,"
                + IGETUI_ID + " TEXT,"
                + MY_QRCODES + " TEXT,"
                + RESERVE1 + " TEXT,"
                + RESERVE2 + " TEXT,"
                + RESERVE3 + " TEXT,"
                + RESERVE4 + " TEXT,"
                + RESERVE5 + " TEXT"
                + ")";
    }

    /**
     * 通知信息表
     */
    public static final class NoticeColumns {
        /**
         * 表名
         */
        public static final String TABLE_NAME = "notice";

        /**
         * 通知ID
         */
        public static final String MSG_ID = "msgId";

        /**
         * 动态ID
         */
        public static final String FEED_ID = "feedId";

        /**
         * 动态作者ID
         */
        public static final String FEED_USER_ID = "feedUserId";

        /**
         * 图片
         */
        public static final String COVER = "cover";

        /**
         * 发起人ID
         */
        public static final String FROM_ID = "fromId";

        /**
         * 发起人昵称
         */
        public static final String FROM_NAME = "fromName";

        /**
         * 发起人头像
         */
        public static final String FROM_HEAD = "fromHead";

        /**
         * 是否实名
         */
        public static final String IS_REAL = "isReal";

        /**
         * 是否明星
         */
        public static final String IS_STAR = "isStar";

        /**
         * 接收人ID
         */
        public static final String TO_ID = "toId";

        /**
         * 接收人昵称
         */
        public static final String TO_NAME = "toName";

        /**
         * 内容
         */
        public static final String CONTENT = "content";

        /**
         * 消息类型
         */
        public static final String MSG_TYPE = "msgType";

        /**
         * 发生时间
         */
        public static final String HAPPEN_TIME = "happenTime";

        /**
         * 是否已读 1已读
         */
        public static final String IS_READ = "isRead";

        /**
         * 用户ID
         */
        public static final String USER_ID = "userId";

        /**
         * 建表SQL语句
         */
        public static final String CREATE_SQL = "create table if not exists "
                + TABLE_NAME + "("
                + MSG_ID + " TEXT,"
                + FEED_ID + " TEXT,"
                + FEED_USER_ID + " TEXT,"
                + COVER + " TEXT,"
                + FROM_ID + " TEXT,"
                + FROM_NAME + " TEXT,"
                + FROM_HEAD + " TEXT,"
                + IS_REAL + " TEXT,"
                + IS_STAR + " TEXT,"
                + TO_ID + " TEXT,"
                + TO_NAME + " TEXT,"
                + CONTENT + " TEXT,"
                + MSG_TYPE + " TEXT,"
                + HAPPEN_TIME + " TEXT,"
                + USER_ID + " TEXT,"
                + IS_READ + " TEXT)";

    }
}
