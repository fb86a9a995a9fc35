/*
 * Holds one list entry's heading and image string, which Cartoon_Fragment fills from each JSON
 * item.
 */
package com.example.item;

public class ItemNewsList {
	private String newsHeading;
	private String newsImage;

	public String getNewsHeading() {
		return newsHeading;
	}

	public void setNewsHeading(String newsHeading) {
		this.newsHeading = newsHeading;
	}

	public String getNewsImage() {
		return newsImage;
	}

	public void setNewsImage(String newsImage) {
		this.newsImage = newsImage;
	}
}
