/*
 * Holds the signed-in user's account and profile fields and converts them into a row for the user
 * table. Every field starts as an empty string and every setter passes its argument through
 * value(), so no field is ever null. toContentValues copies each stored field except blank into
 * its column and writes the real-name flag twice.
 */
package cn.veltalia.guqu.model;

import android.content.ContentValues;

import cn.veltalia.guqu.db.DbContract;

/**
 * 用户信息
 */
public class UserInfo {

	private String clientId = "";
	private String userId = "";
	private String loginName = "";
	private String nickname = "";
	/**
	 * Kept exactly as given and written to the PWD column by toContentValues.
	 */
	private String pwd = "";
	private String tel = "";
	private String sex = "";
	private String birthday = "";
	private String city = "";
	private String registerTime = "";
	private String lastLoginTime = "";
	private String headCover = "";
	/**
	 * The login-state and auto-login flags are strings, not booleans, and are stored as given.
	 */
	private String loginState = "";
	private String autoLogin = "";
	private String email = "";
	private String qq = "";
	private String weixin = "";
	private String realName = "";
	/**
	 * Also the source for the RESERVE1 column in toContentValues.
	 */
	private String isRealNamed = "";
	private String intro = "";
	private String isStar = "";
	private String status = "";
	/**
	 * Fan and follow counts are held as strings, so they must be parsed before any arithmetic or
	 * numeric comparison.
	 */
	private String fansNum = "";
	private String followNum = "";
	private String province = "";
	private String cityCode = "";
	private String tagFollow = "";
	/**
	 * Kept apart from clientId; each goes to its own column.
	 */
	private String getuiId = "";
	private String qrCodes = "";
	/**
	 * Has a getter but no setter and is not written to the row, so it stays an empty string.
	 */
	private String blank = "";

	/**
	 * Leaves every field at its empty-string default; callers fill it in through the setters.
	 */
	public UserInfo() {
	}

	/**
	 * Turns null into an empty string, so getters return non-null values and calling methods on
	 * them cannot throw; for example, setCity(null) stores "".
	 */
	private static String value(String s) {
		return s == null ? "" : s;
	}

	public String getClientId() {
		return clientId;
	}

	public void setClientId(String clientId) {
		// Every setter goes through value(); keep doing so when adding fields, or a null could
		// reach the getters and toContentValues.
		this.clientId = value(clientId);
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = value(userId);
	}

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = value(loginName);
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = value(nickname);
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = value(pwd);
	}

	public void setTel(String tel) {
		this.tel = value(tel);
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = value(sex);
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = value(birthday);
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = value(city);
	}

	public void setRegisterTime(String registerTime) {
		this.registerTime = value(registerTime);
	}

	public void setLastLoginTime(String lastLoginTime) {
		this.lastLoginTime = value(lastLoginTime);
	}

	public String getHeadCover() {
		return headCover;
	}

	public void setHeadCover(String headCover) {
		this.headCover = value(headCover);
	}

	public String getLoginState() {
		return loginState;
	}

	public void setLoginState(String loginState) {
		this.loginState = value(loginState);
	}

	public String getAutoLogin() {
		return autoLogin;
	}

	public void setAutoLogin(String autoLogin) {
		this.autoLogin = value(autoLogin);
	}

	public void setEmail(String email) {
		this.email = value(email);
	}

	public void setQq(String qq) {
		this.qq = value(qq);
	}

	public void setWeixin(String weixin) {
		this.weixin = value(weixin);
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = value(realName);
	}

	public String getIsRealNamed() {
		return isRealNamed;
	}

	public void setIsRealNamed(String isRealNamed) {
		this.isRealNamed = value(isRealNamed);
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = value(intro);
	}

	public String getIsStar() {
		return isStar;
	}

	public void setIsStar(String isStar) {
		this.isStar = value(isStar);
	}

	public void setStatus(String status) {
		this.status = value(status);
	}

	public String getFansNum() {
		return fansNum;
	}

	public void setFansNum(String fansNum) {
		this.fansNum = value(fansNum);
	}

	public String getFollowNum() {
		return followNum;
	}

	public void setFollowNum(String followNum) {
		this.followNum = value(followNum);
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = value(province);
	}

	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = value(cityCode);
	}

	public String getTagFollow() {
		return tagFollow;
	}

	public void setTagFollow(String tagFollow) {
		this.tagFollow = value(tagFollow);
	}

	public String getGetuiId() {
		return getuiId;
	}

	public void setGetuiId(String getuiId) {
		this.getuiId = value(getuiId);
	}

	public String getQrCodes() {
		return qrCodes;
	}

	public void setQrCodes(String qrCodes) {
		this.qrCodes = value(qrCodes);
	}

	public String getBlank() {
		return blank;
	}

	/**
	 * 用户表的一行，列名取自 DbContract.UserColumns。实名标记同时写入 reserve1，UserDao 从那里读回。
	 */
	public ContentValues toContentValues() {
		// Because no field can be null, each column gets a string, empty when the field was never
		// set.
		ContentValues values = new ContentValues();
		values.put(DbContract.UserColumns.CLIENT_ID, clientId);
		values.put(DbContract.UserColumns.USER_ID, userId);
		values.put(DbContract.UserColumns.LOGIN_NAME, loginName);
		// Field and column names differ in several places: nickname goes to NICK_NAME, birthday to
		// BORN, qq to IM_QQ, weixin to IM_WEIXIN, realName to REALLY_NAME, getuiId to IGETUI_ID
		// and qrCodes to MY_QRCODES, so match them by hand when adding a column.
		values.put(DbContract.UserColumns.NICK_NAME, nickname);
		values.put(DbContract.UserColumns.PWD, pwd);
		values.put(DbContract.UserColumns.TEL, tel);
		values.put(DbContract.UserColumns.SEX, sex);
		values.put(DbContract.UserColumns.BORN, birthday);
		values.put(DbContract.UserColumns.CITY, city);
		values.put(DbContract.UserColumns.REGISTER_TIME, registerTime);
		values.put(DbContract.UserColumns.LAST_LOGIN_TIME, lastLoginTime);
		values.put(DbContract.UserColumns.HEAD_COVER, headCover);
		values.put(DbContract.UserColumns.LOGIN_STATE, loginState);
		values.put(DbContract.UserColumns.AUTO_LOGIN, autoLogin);
		values.put(DbContract.UserColumns.EMAIL, email);
		values.put(DbContract.UserColumns.IM_QQ, qq);
		values.put(DbContract.UserColumns.IM_WEIXIN, weixin);
		values.put(DbContract.UserColumns.REALLY_NAME, realName);
		values.put(DbContract.UserColumns.IS_REAL_NAMED, isRealNamed);
		values.put(DbContract.UserColumns.INTRO, intro);
		values.put(DbContract.UserColumns.IS_STAR, isStar);
		values.put(DbContract.UserColumns.STATUS, status);
		values.put(DbContract.UserColumns.FANS_NUM, fansNum);
		values.put(DbContract.UserColumns.FOLLOW_NUM, followNum);
		values.put(DbContract.UserColumns.PROVINCE, province);
		values.put(DbContract.UserColumns.CITY_CODE, cityCode);
		values.put(DbContract.UserColumns.TAG_FOLLOW, tagFollow);
		values.put(DbContract.UserColumns.IGETUI_ID, getuiId);
		values.put(DbContract.UserColumns.MY_QRCODES, qrCodes);
		// Reads the same field as the IS_REAL_NAMED put, so in a row built here the two columns
		// always hold the same value.
		values.put(DbContract.UserColumns.RESERVE1, isRealNamed);
		return values;
	}
}
