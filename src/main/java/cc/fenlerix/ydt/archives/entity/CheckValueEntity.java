/*
 * Holds one node of a tree of check items as plain strings, with children nesting further nodes of
 * this same class so a whole check field can be walked recursively from one root. Nothing is
 * parsed or checked here. Limits, lengths and flags all stay as text, and each nested node is
 * Serializable too.
 */
package cc.fenlerix.ydt.archives.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One saved check item of a record and the items below it (healthrecord/{id}, healthrecord/children): item id, template id, name, type, unit, limits, flags and value.
 */
public class CheckValueEntity implements Serializable {

    /**
     * Fixed version number for Java serialization; changing it stops previously serialized
     * instances from deserializing.
     */
    private static final long serialVersionUID = 1L;

    private String templateId;
    private String minlength;
    private String id;
    private String unit;
    private String parentId;
    private String maxlength;
    /**
     * The lower limit is kept as text like upperlimit, so any caller comparing a value against the
     * limits must parse both and handle null when one was never set.
     */
    private String lowerlimit;
    private String name;
    private String seq;
    private String upperlimit;
    private String type;
    /**
     * The required and readonly flags are strings, not booleans, so checks on them compare text.
     */
    private String required;
    private String readonly;
    private String value;
    /**
     * Child nodes of the same type; null until setChildren is called, so code walking the tree
     * must check before iterating.
     */
    private List<CheckValueEntity> children;

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public void setMinlength(String minlength) {
        this.minlength = minlength;
    }

    public void setId(String id) {
        this.id = id;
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

    public void setValue(String value) {
        this.value = value;
    }

    public void setChildren(List<CheckValueEntity> children) {
        this.children = children;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the stored list itself, so changes made through it change this node's children.
     */
    public List<CheckValueEntity> getChildren() {
        return children;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getRequired() {
        return required;
    }

    public String getValue() {
        return value;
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

    public String getUnit() {
        return unit;
    }
}
