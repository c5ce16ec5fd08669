/*
 * Holds a parent entry plus its sub-entries grouped in int-keyed lists; that array can be set but
 * has no getter here.
 */
package cc.fenlerix.ydt.model;

import android.util.SparseArray;

import java.util.LinkedList;

/**
 * 主科室：id、名称和子科室（按主科室序号存放）
 */
public class DepartmentParent {
	private String parentId;
	private String parentTitle;
	/**
	 * The setter stores the given SparseArray reference, not a copy.
	 */
	private SparseArray<LinkedList<DepartmentChildren>> departmentChildrens;

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public String getParentTitle() {
		return parentTitle;
	}

	public void setParentTitle(String parentTitle) {
		this.parentTitle = parentTitle;
	}

	public void setDepartmentChildrens(SparseArray<LinkedList<DepartmentChildren>> departmentChildrens) {
		this.departmentChildrens = departmentChildrens;
	}
}
