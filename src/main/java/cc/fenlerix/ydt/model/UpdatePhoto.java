package cc.fenlerix.ydt.model;

/**
 * One photo slot of a PickPhotoView: the image's URL (a kept server URL, or the local path of a
 * newly picked photo; "" for an empty slot) and whether the slot changed since it was shown.
 */
public class UpdatePhoto {
	private String imgUrl;
	private boolean changed;

	public UpdatePhoto(String imgUrl, boolean changed) {
		this.imgUrl = imgUrl;
		this.changed = changed;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public boolean isChanged() {
		return changed;
	}

	public void setChanged(boolean changed) {
		this.changed = changed;
	}
}
