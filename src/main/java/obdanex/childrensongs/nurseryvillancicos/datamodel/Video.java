package obdanex.childrensongs.nurseryvillancicos.datamodel;

/**
 * One entry of a category's video list, filled by Gson from the API.
 */
public class Video {

	/**
	 * Gson fills fields by their name, so this keeps the JSON key _id; the getter's name plays no
	 * part.
	 */
	private String _id;
	private String title;
	private String url;
	private String thumbnail;

	public String get_Id() {
		return _id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}
}
