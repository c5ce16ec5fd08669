/*
 * Plain holder for one city entry; cid and cname are Strings, null until set.
 */
package cc.fenlerix.ydt.model;

/**
 * 市：id 和名称
 */
public class MyCity {
	private String cid;
	private String cname;

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getCname() {
		return cname;
	}

	public void setCname(String cname) {
		this.cname = cname;
	}
}
