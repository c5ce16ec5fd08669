/*
 * Plain holder for one template entry; both fields are Strings, null until set, with no
 * validation.
 */
package cc.fenlerix.ydt.model;

/**
 * 档案模板（病历、体检、生活记录……）：id 和名称
 */
public class BeanArcTemple {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
