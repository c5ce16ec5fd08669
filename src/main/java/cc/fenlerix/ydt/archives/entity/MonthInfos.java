/*
 * Carries one timeline entry as four plain strings with getters and setters and no logic of its
 * own.
 */
package cc.fenlerix.ydt.archives.entity;

/**
 * 时间轴上的一条记录：记录id、日期、标题和所属档案模板名称
 */
public class MonthInfos {
    private String id;
    /**
     * The date stays as text and is never parsed here; ordering by it needs parsing or a sortable
     * text format.
     */
    private String date;
    private String title;
    private String templateName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTemplateName() {
        return templateName;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }
}
