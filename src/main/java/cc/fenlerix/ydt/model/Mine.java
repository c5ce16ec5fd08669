/*
 * Stored in the Mine table through afinal's @Table, each field mapping to a column by name. It
 * keeps the account fields, session token and profile display fields together in one object, all
 * plain Strings except id and doctor.
 */
package cc.fenlerix.ydt.model;

import net.tsz.afinal.annotation.sqlite.Table;

/**
 * The logged-in user, one row in the Mine table; doctor is 1 for a doctor account, else 0.
 */
@Table(name = "Mine")
public class Mine {
	private int id;
	/**
	 * myid is a String kept apart from the int row id; the two are different identifiers and are
	 * not interchangeable.
	 */
	private String myid;
	private String account;
	private String password;
	private String userName;
	private String portraitUri;
	private String token;
	private String basicInfoqrcode;
	private String realName;
	private String title;
	/**
	 * An int flag that defaults to 0, so a fresh instance reads as a non-doctor until setDoctor(1)
	 * runs.
	 */
	private int doctor;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getMyid() {
		return myid;
	}

	public void setMyid(String myid) {
		this.myid = myid;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPortraitUri() {
		return portraitUri;
	}

	public void setPortraitUri(String portraitUri) {
		this.portraitUri = portraitUri;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getBasicInfoqrcode() {
		return basicInfoqrcode;
	}

	public void setBasicInfoqrcode(String basicInfoqrcode) {
		this.basicInfoqrcode = basicInfoqrcode;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getDoctor() {
		return doctor;
	}

	public void setDoctor(int doctor) {
		this.doctor = doctor;
	}
}
