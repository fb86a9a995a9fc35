package com.zalmedor.MyanmarMusic;

/**
 * Lists the items of the photo category in Constants.CATEGORY_IDD.
 */
public class Cartoon2_Fragment extends Cartoon_Fragment {

	public Cartoon2_Fragment() {
		itemUrl = Constants.Cartoon2_ITEM_URL;
		cartoonIndex = 2;
	}
}
