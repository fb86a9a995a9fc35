/*
 * Plain holder for one category: an integer id, a name and an image URL, each read and written
 * through its own getter and setter with no checks.
 */
package com.example.item;

public class ItemAllNews {
	private int categoryId;
	private String categoryName;
	private String categoryImageurl;

	public int getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public String getCategoryImageurl() {
		return categoryImageurl;
	}

	public void setCategoryImageurl(String categoryImageurl) {
		this.categoryImageurl = categoryImageurl;
	}
}
