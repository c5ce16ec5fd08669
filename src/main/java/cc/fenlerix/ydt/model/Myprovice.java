/*
 * Holds one province entry; pid can be set but not read back, pname both.
 */
package cc.fenlerix.ydt.model;

/**
 * 省：id 和名称
 */
public class Myprovice {
	private String pid;
	private String pname;

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getPname() {
		return pname;
	}

	public void setPname(String pname) {
		this.pname = pname;
	}
}
