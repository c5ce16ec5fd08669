/*
 * Holds what one entry of a doctor list shows, mostly as text, with plain getters and setters and
 * no logic.
 */
package cc.fenlerix.ydt.classes;

/**
 * 医生列表中的一位医生
 */
public class MyDoctor {
	private String id;
	private String headUrl;
	private String realname;
	private String doctortitle;
	/**
	 * Plain flags for outpatient and telephone service; both are false until set.
	 */
	private boolean outpatient;
	private boolean telephone;
	private String hospital;
	private String familyroom;
	/**
	 * The distance is text, so it is shown as given and cannot be compared numerically without
	 * parsing.
	 */
	private String distance;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getHeadUrl() {
		return headUrl;
	}

	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}

	public String getRealname() {
		return realname;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

	public String getDoctortitle() {
		return doctortitle;
	}

	public void setDoctortitle(String doctortitle) {
		this.doctortitle = doctortitle;
	}

	public boolean isOutpatient() {
		return outpatient;
	}

	public void setOutpatient(boolean outpatient) {
		this.outpatient = outpatient;
	}

	public boolean isTelephone() {
		return telephone;
	}

	public void setTelephone(boolean telephone) {
		this.telephone = telephone;
	}

	public String getHospital() {
		return hospital;
	}

	public void setHospital(String hospital) {
		this.hospital = hospital;
	}

	public String getFamilyroom() {
		return familyroom;
	}

	public void setFamilyroom(String familyroom) {
		this.familyroom = familyroom;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}
}
