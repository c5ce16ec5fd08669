package cc.fenlerix.ydt.model;

import java.io.Serializable;

/**
 * The upload data of a case form: the forms create it and read nothing from it.
 */
public class BeanCaseUpload implements Serializable {

	private static final long serialVersionUID = 1L;

}
