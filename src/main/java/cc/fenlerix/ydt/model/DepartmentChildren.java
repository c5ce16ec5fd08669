/*
 * Plain holder for one sub-department entry; id and title are Strings, null until set.
 */
package cc.fenlerix.ydt.model;

/**
 * 子科室：id 和名称
 */
public class DepartmentChildren {
	private String id;
	private String title;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
