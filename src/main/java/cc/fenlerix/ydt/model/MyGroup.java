/*
 * Stored in the MyGroup table through afinal's @Table, each field mapping to a column by name. The
 * int id is separate from the String groupId, and nothing in this class stops two rows sharing one
 * groupId.
 */
package cc.fenlerix.ydt.model;

import net.tsz.afinal.annotation.sqlite.Table;

/**
 * A group that the user owns or has joined, one row per groupId.
 */
@Table(name = "MyGroup")
public class MyGroup {
	private int id;
	private String groupId;
	private String groupName;
	private String portraitUri;
	/**
	 * Spelled disturbflag here but disturbFlag in Friend_show, so code copying between the two
	 * must map the names by hand.
	 */
	private String disturbflag;
	private String remark;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getPortraitUri() {
		return portraitUri;
	}

	public void setPortraitUri(String portraitUri) {
		this.portraitUri = portraitUri;
	}

	public String getDisturbflag() {
		return disturbflag;
	}

	public void setDisturbflag(String disturbflag) {
		this.disturbflag = disturbflag;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
