/*
 * Holds one doctor entry as Strings, null until set. Only id, portraitUri, realName and
 * sortLetters can be read back; isAuthorized, title and titleName have setters alone.
 */
package cc.fenlerix.ydt.model;

/**
 * A doctor in my doctors list; sortLetters is the list's section letter.
 */
public class BeanDoctor {
	private String id;
	private String isAuthorized;
	private String portraitUri;
	private String realName;
	private String title;
	private String titleName;
	/**
	 * PinyinComparator accepts FriendModel, not this class, so sorting doctors by this value needs
	 * its own comparator.
	 */
	private String sortLetters;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIsAuthorized(String isAuthorized) {
		this.isAuthorized = isAuthorized;
	}

	public String getPortraitUri() {
		return portraitUri;
	}

	public void setPortraitUri(String portraitUri) {
		this.portraitUri = portraitUri;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleName(String titleName) {
		this.titleName = titleName;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
}
