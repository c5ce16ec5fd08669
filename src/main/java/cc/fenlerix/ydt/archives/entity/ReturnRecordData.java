/*
 * Holds one top-level item of a saved record as plain strings plus two optional nested lists with
 * different element types. Neither list is initialized here, so a reader must null-check whichever
 * one it uses. Each list is a tree of its own element type.
 */
package cc.fenlerix.ydt.archives.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One top-level item of a saved record (healthrecord/{id} recordData): item id, template id, name, type, unit, flags and value; children holds the items of a physical exam field, children1 the check items of a check field.
 */
public class ReturnRecordData implements Serializable {

    /**
     * Fixed version number for Java serialization; changing it breaks reading previously
     * serialized instances.
     */
    private static final long serialVersionUID = 1L;

    private String templateId;
    private String minlength;
    private String id;
    private String maxlength;
    private String name;
    /**
     * The item's entered value, held as text whatever the item's type is.
     */
    private String value;
    private String seq;
    /**
     * CaseValueBean is used without an import, so it lives in this same package; moving either
     * class means adding the import.
     */
    private List<CaseValueBean> children;
    private String type;
    private String required;
    private String readonly;
    private String unit;
    /**
     * Second child list with a different element type, named children1 so both lists can coexist
     * with distinct accessors.
     */
    private List<CheckValueEntity> children1;

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public void setMinlength(String minlength) {
        this.minlength = minlength;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMaxlength(String maxlength) {
        this.maxlength = maxlength;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setSeq(String seq) {
        this.seq = seq;
    }

    public void setChildren(List<CaseValueBean> children) {
        this.children = children;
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

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public List<CaseValueBean> getChildren() {
        return children;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setChildren1(List<CheckValueEntity> children1) {
        this.children1 = children1;
    }

    public String getId() {
        return id;
    }

    public String getRequired() {
        return required;
    }

    public String getUnit() {
        return unit;
    }

    public List<CheckValueEntity> getChildren1() {
        return children1;
    }

    public String getTemplateId() {
        return templateId;
    }
}
