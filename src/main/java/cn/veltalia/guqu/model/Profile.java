/*
 * Holds a user's profile fields as strings that start empty. Each setter stores its argument
 * exactly as given, with no null check.
 */
package cn.veltalia.guqu.model;

/**
 * 推送消息（各键存入的 setter 见 PushMessageApi、CacheFiles）
 */
public class Profile {
	/**
	 * Birthday, phone and region are plain text, in whatever format the caller passes in.
	 */
	private String birthday = "";
	private String avatar = "";
	private String nickname = "";
	private String gender = "";
	private String email = "";
	private String signature = "";
	private String region = "";
	private String phone = "";

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}
}
