/*
 * Persisted as rows of the Friend_show table through afinal's @Table; each field maps to a column
 * by name, so renaming a field changes the column it reads and writes.
 */
package cc.fenlerix.ydt.model;

import net.tsz.afinal.annotation.sqlite.Table;

/**
 * A user's name and head image as shown in chats and lists, one row per userId.
 */
@Table(name = "Friend_show")
public class Friend_show {
	/**
	 * The int id is separate from the String userId; nothing in this class stops two rows sharing
	 * one userId.
	 */
	private int id;
	private String userId;
	private String name;
	private String portraitUri;
	/**
	 * remark and disturbFlag are free Strings; no values for the flag are defined in this class.
	 */
	private String remark;
	private String disturbFlag;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPortraitUri() {
		return portraitUri;
	}

	public void setPortraitUri(String portraitUri) {
		this.portraitUri = portraitUri;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getDisturbFlag() {
		return disturbFlag;
	}

	public void setDisturbFlag(String disturbFlag) {
		this.disturbFlag = disturbFlag;
	}
}
