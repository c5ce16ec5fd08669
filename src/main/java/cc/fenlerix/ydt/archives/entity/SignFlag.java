package cc.fenlerix.ydt.archives.entity;

import java.io.Serializable;

/**
 * A record tag offered by the server (archivesTitle): its id, its name and whether it is picked.
 */
public class SignFlag implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String archivesName;
    private boolean select;

    public void setId(String id) {
        this.id = id;
    }

    public void setArchivesName(String archivesName) {
        this.archivesName = archivesName;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public boolean isSelect() {
        return select;
    }

    public String getArchivesName() {
        return archivesName;
    }
}
