/*
 * Carries the header of one saved record as plain strings, with getters and setters and no parsing
 * or validation of any field. Both times stay as text, so any date arithmetic or ordering must
 * parse them first.
 */
package cc.fenlerix.ydt.archives.entity;

import java.io.Serializable;

/**
 * The header of a saved record (healthrecord/{id} recordInfo).
 */
public class ReturnRecordInfo implements Serializable {

    /**
     * Fixed version number for Java serialization; changing it breaks reading previously
     * serialized instances.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    /**
     * The creation time and treatmentTime are two separate texts, and neither is converted to a
     * date here.
     */
    private String createTime;
    private String title;
    /**
     * A single tag string for the record, stored as given.
     */
    private String tag;
    private String treatmentTime;
    private String orderId;
    private String hospital;
    private String templateName;
    private String doctor;

    public void setId(String id) {
        this.id = id;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    public void setTreatmentTime(String treatmentTime) {
        this.treatmentTime = treatmentTime;
    }

    public String getTreatmentTime() {
        return treatmentTime;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setHospital(String hospital) {
        this.hospital = hospital;
    }

    public String getHospital() {
        return hospital;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    public String getTemplateName() {
        return templateName;
    }

    public void setDoctor(String doctor) {
        this.doctor = doctor;
    }

    public String getDoctor() {
        return doctor;
    }
}
