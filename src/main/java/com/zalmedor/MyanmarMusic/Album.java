/*
 * Holds one album's id, title, description, date and cover image URL as a plain bean with a getter
 * and setter for each field. No setter checks its value, so the strings stay null and the id stays
 * zero until they are set.
 */
package com.zalmedor.MyanmarMusic;

public class Album {
	private int id;
	private String title;
	private String description;
	private String date;
	private String coverImgURL;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getCoverImgURL() {
		return coverImgURL;
	}

	public void setCoverImgURL(String coverImgURL) {
		this.coverImgURL = coverImgURL;
	}
}
