package cc.fenlerix.ydt.classes;

import net.tsz.afinal.annotation.sqlite.Table;

/**
 * A friend as the friend list shows it, one row per userId in the FriendModel table; doctor is 1
 * for a doctor, whose realName and title are then set. sortLetters is the list's section letter.
 */
@Table(name = "FriendModel")
public class FriendModel {
	private int id;
	private String userId;
	private String account;
	private int doctor;
	private String url;
	private String remark;
	private String disturbFlag;
	private String realName;
	private String title;
	private String sortLetters;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public int isDoctor() {
		return doctor;
	}

	public void setDoctor(int doctor) {
		this.doctor = doctor;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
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

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
}
