package com.beltevik.sdk.modle;

/** The active notice: its image and the page it links to. */
public class Notice {

	private String imgUrl;
	private String url;

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
