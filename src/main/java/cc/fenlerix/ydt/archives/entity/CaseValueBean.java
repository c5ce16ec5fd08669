/*
 * Serializable holder for one item of a saved record, filled through setters and read through
 * getters. children holds items of the same type, so a record forms a tree. Every field, limits
 * and flags included, is a String, and nothing here parses, checks or converts them. seq,
 * minlength and readonly have setters but no getters in this class.
 */
package cc.fenlerix.ydt.archives.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One saved item of a record (healthrecord/{id}) below the top level: its item id, template id, name, type, unit, limits, flags, value and child items.
 */
public class CaseValueBean implements Serializable {

    /**
     * Fixed serialization version, so stored instances stay readable across builds as long as the
     * fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    private String name;
    private String value;
    private String unit;
    private String id;
    private String templateId;
    /**
     * Flag kept as the text received; no boolean form is offered, so callers must compare the
     * string themselves.
     */
    private String required;
    private String minlength;
    private String maxlength;
    private String seq;
    private String lowerlimit;
    /**
     * The limits are text as well; a caller comparing numbers must parse them and handle empty or
     * non-numeric values.
     */
    private String upperlimit;
    private String type;
    private String readonly;
    /**
     * Null until setChildren is called, so a caller walking the tree should check it before
     * iterating.
     */
    private List<CaseValueBean> children;

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getValue() {
        return value;
    }

    public String getName() {
        return name;
    }

    public String getUnit() {
        return unit;
    }

    public String getTemplateId() {
        return templateId;
    }

    public String getRequired() {
        return required;
    }

    public String getId() {
        return id;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public void setMinlength(String minlength) {
        this.minlength = minlength;
    }

    public void setMaxlength(String maxlength) {
        this.maxlength = maxlength;
    }

    public void setSeq(String seq) {
        this.seq = seq;
    }

    public void setLowerlimit(String lowerlimit) {
        this.lowerlimit = lowerlimit;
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

    public void setChildren(List<CaseValueBean> children) {
        this.children = children;
    }

    public List<CaseValueBean> getChildren() {
        return children;
    }

    public String getType() {
        return type;
    }

    public String getMaxlength() {
        return maxlength;
    }

    public String getLowerlimit() {
        return lowerlimit;
    }

    public String getUpperlimit() {
        return upperlimit;
    }
}
