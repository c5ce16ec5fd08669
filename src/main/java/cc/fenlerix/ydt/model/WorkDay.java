package cc.fenlerix.ydt.model;

/**
 * One period of a doctor's weekly work-time template: weekday "1" (Monday) to "7", am "A" before
 * noon or "M" after, start and end as "HH:mm:ss", and which services it is open for
 * (consultation by phone, register for outpatients, changeexamine).
 */
public class WorkDay {
	private String id;
	private String doctorid;
	private String weekday;
	private String state;
	private String am;
	private String startime;
	private String endtime;
	private boolean consultation;
	private boolean register;
	private boolean changeexamine;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDoctorid() {
		return doctorid;
	}

	public void setDoctorid(String doctorid) {
		this.doctorid = doctorid;
	}

	public String getWeekday() {
		return weekday;
	}

	public void setWeekday(String weekday) {
		this.weekday = weekday;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getAm() {
		return am;
	}

	public void setAm(String am) {
		this.am = am;
	}

	public String getStartime() {
		return startime;
	}

	public void setStartime(String startime) {
		this.startime = startime;
	}

	public String getEndtime() {
		return endtime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public boolean isConsultation() {
		return consultation;
	}

	public void setConsultation(boolean consultation) {
		this.consultation = consultation;
	}

	public boolean isRegister() {
		return register;
	}

	public void setRegister(boolean register) {
		this.register = register;
	}

	public boolean isChangeexamine() {
		return changeexamine;
	}

	public void setChangeexamine(boolean changeexamine) {
		this.changeexamine = changeexamine;
	}
}
