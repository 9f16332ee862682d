package standin;

/**
 * One account of the stand-in server: what the account endpoints read and write. Tests read and
 * change the fields directly (StandInServer.addAccount / account).
 */
public class Account {

	/** numeric, increasing: "10001", "10002", ... */
	public String id;
	/** "u" + id */
	public String uid;
	public String username;
	public String password;
	/** "" when none */
	public String email = "";
	/** "" when none */
	public String phone = "";
	/** "0" / "1" */
	public String isNamed = "0";
	public String nickname;
	/** "0" secret, "1" male, "2" female */
	public String sex = "0";
	public String birthday = "";
	public String province = "";
	public String city = "";
	/** "" when none; after an upload the server's URL of the image */
	public String avatarPath = "";
	/** the uploaded image, served at avatarPath; null when none */
	public byte[] avatar;
	public int level = 1;
	/** the balance in cents */
	public int money;
	/** null when not set */
	public String payPassword;
	/** 0 when no security question is set, else 1..N of StandInServer.QUESTIONS */
	public int questionId;
	public String answer = "";
	public String realname = "";
	public String idcard = "";
	/** real-name verified: "0" / "1" */
	public String verify = "0";
	public boolean activated = true;
	public String userType = "USER_NORMAL";

	Account(String id, String username, String password) {
		this.id = id;
		this.uid = "u" + id;
		this.username = username;
		this.password = password;
		this.nickname = username;
	}
}
