package cn.veltalia.guqu.model;

/**
 * 专业：username 为专业ID，password 为名称
 */
public class Credential {
	private String username = "";
	private String password = "";

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
