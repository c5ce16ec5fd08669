package cc.fenlerix.ydt.model;

import net.tsz.afinal.annotation.sqlite.Table;

/**
 * An order message kept on the phone, one row each; the newest has the highest id.
 */
@Table(name = "OrderMessage")
public class OrderMessage {
	private int id;
	private String message;

	public String getMessage() {
		return message;
	}
}
