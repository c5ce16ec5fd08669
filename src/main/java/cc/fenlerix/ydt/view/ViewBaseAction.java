/*
 * A contract for views that can be shown and hidden on demand.
 */
package cc.fenlerix.ydt.view;

/**
 * 视图基类接口
 */
public interface ViewBaseAction {

	public void show();
	
	public void hide();

}
