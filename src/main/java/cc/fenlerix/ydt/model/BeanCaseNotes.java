/*
 * Models one node of a tree: children holds nested nodes of the same type and parentId names the
 * parent, so a template can be walked recursively from its roots. Every attribute is a String,
 * numeric ones included, so callers parse lengths and limits themselves and must handle null or
 * non-numeric text. Serializable lets a whole subtree pass between screens, provided each child
 * list is itself serializable.
 */
package cc.fenlerix.ydt.model;

import java.io.Serializable;
import java.util.List;

/**
 * One node of a record template (healthrecord/template/{id}): the item's template id, name, type, unit, limits, flags and its child items.
 */
public class BeanCaseNotes implements Serializable {

	private static final long serialVersionUID = 1L;

	private String templateId;
	/**
	 * Only maxlength, lowerlimit and upperlimit of the bound fields have getters; minlength,
	 * parentId, seq and readonly can be set but not read back here.
	 */
	private String minlength;
	private String unit;
	private String parentId;
	private String maxlength;
	private String lowerlimit;
	private String name;
	private String seq;
	private String upperlimit;
	private String type;
	/**
	 * The flags are Strings, not booleans, so callers compare their text.
	 */
	private String required;
	private String readonly;
	/**
	 * Null until setChildren runs; getChildren returns this same list reference, so changes made
	 * through it show up in this node.
	 */
	private List<BeanCaseNotes> children;

	public void setTemplateId(String templateId) {
		this.templateId = templateId;
	}

	public void setMinlength(String minlength) {
		this.minlength = minlength;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public void setMaxlength(String maxlength) {
		this.maxlength = maxlength;
	}

	public void setLowerlimit(String lowerlimit) {
		this.lowerlimit = lowerlimit;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setSeq(String seq) {
		this.seq = seq;
	}

	public void setUpperlimit(String upperlimit) {
		this.upperlimit = upperlimit;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setRequired(String required) {
		this.required = required;
	}

	public void setReadonly(String readonly) {
		this.readonly = readonly;
	}

	public void setChildren(List<BeanCaseNotes> children) {
		this.children = children;
	}

	public List<BeanCaseNotes> getChildren() {
		return children;
	}

	public String getTemplateId() {
		return templateId;
	}

	public String getType() {
		return type;
	}

	public String getUnit() {
		return unit;
	}

	public String getRequired() {
		return required;
	}

	public String getLowerlimit() {
		return lowerlimit;
	}

	public String getUpperlimit() {
		return upperlimit;
	}

	public String getMaxlength() {
		return maxlength;
	}
}
