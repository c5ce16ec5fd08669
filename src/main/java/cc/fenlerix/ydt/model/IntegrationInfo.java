/*
 * Holds one history entry with text fields as Strings and counts as ints. The ints default to 0
 * until set, so a pointType of 0 is neither a gain nor a loss.
 */
package cc.fenlerix.ydt.model;

/**
 * One row of the point history (point/list): where the points came from, when, and the change.
 * pointType 1 is a gain, 2 a loss.
 */
public class IntegrationInfo {
	private String id;
	private String remark;
	private String createdTime;
	private String userId;
	private String origin;
	/**
	 * pointChange has a getter, but leftPoint can only be set, so the remaining balance is not
	 * readable through this class.
	 */
	private int pointChange;
	private int leftPoint;
	/**
	 * Check pointType before showing pointChange, since the gain or loss direction lives here.
	 */
	private int pointType;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getCreatedTime() {
		return createdTime;
	}

	public void setCreatedTime(String createdTime) {
		this.createdTime = createdTime;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getOrigin() {
		return origin;
	}

	public void setOrigin(String origin) {
		this.origin = origin;
	}

	public int getPointChange() {
		return pointChange;
	}

	public void setPointChange(int pointChange) {
		this.pointChange = pointChange;
	}

	public void setLeftPoint(int leftPoint) {
		this.leftPoint = leftPoint;
	}

	public int getPointType() {
		return pointType;
	}

	public void setPointType(int pointType) {
		this.pointType = pointType;
	}
}
