/*
 * Plain holder for one patient row in a doctor's archive list: seven String fields, each with a
 * getter and a setter that store and return values with no checks. Any field stays null until its
 * setter is called.
 */
package cc.fenlerix.ydt.archives;

/**
 * 医生看到的一位患者的档案：患者 id、档案 recordId、最近一条记录的标题、模板、时间和患者头像
 */
public class BeanPatientArchives {
    private String recordId;
    private String id;
    private String title;
    private String realName;
    /**
     * Kept as the text received; nothing here parses it as a date, so its format is whatever the
     * setter was given.
     */
    private String treatmentTime;
    private String templateName;
    /**
     * Stored as given; nothing here checks that it is a loadable image address, so a view showing
     * it must handle null or empty values.
     */
    private String imgPath;

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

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

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getTreatmentTime() {
        return treatmentTime;
    }

    public void setTreatmentTime(String treatmentTime) {
        this.treatmentTime = treatmentTime;
    }

    public String getTemplateName() {
        return templateName;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }
}
