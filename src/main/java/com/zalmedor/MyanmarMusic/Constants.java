package com.zalmedor.MyanmarMusic;

public final class Constants {
	
	private Constants() {
		// This utility class is not publicly instantiable
	}

	public static class Config {
		public static final boolean DEVELOPER_MODE = false;
	}
	
	public static class Extra {
		public static final String IMAGES = "com.nostra13.example.universalimageloader.IMAGES";
		public static final String IMAGE_POSITION = "com.nostra13.example.universalimageloader.IMAGE_POSITION";
	}
	/**
	 * Constant for store the Cartoon and Photo URL List
	 * These URLs retrieve the whole category list.
	 */
	
	public static final String Cartoon_URL ="http://www.cartoon-api.example/myansong/m_app_cartoon/api_02.php";
	public static final String Cartoon2_URL ="http://www.cartoon-api.example/myansong/m_app_photo/api_02.php";
	
	public static final String albumLink = "http://www.music-api.example/musicmp3net/CodeIgniter/index.php/music02/get_all_albums";
	public static final String songLink = "http://www.music-api.example/musicmp3net/CodeIgniter/index.php/music02/get_m_musics/";
	public static final String imagelink = "http://www.music-api.example/zalmedor/MyanmarMusic/MyanmarMusic.json";
	
	
	
	/**
	 * Constant for store the Cartoon and Photo Server URL List 
	 * Base URLs for category images and thumbnails on the server
	 */
	
	public static final String SERVER_Cartoon_CATEGORY = "http://www.cartoon-api.example/myansong/m_app_cartoon/upload/category/";
	public static final String SERVER_Cartoon_NEWSLIST_THUMBS = "http://www.cartoon-api.example/myansong/m_app_cartoon/upload/thumbs/";
	
	public static final String SERVER_Cartoon2_CATEGORY = "http://www.cartoon-api.example/myansong/m_app_photo/upload/category/";
	public static final String SERVER_Cartoon2_NEWSLIST_THUMBS = "http://www.cartoon-api.example/myansong/m_app_photo/upload/thumbs/";
	
	
	/**
	 * Constant for store the Cartoon and Photo Item URL List
	 * These URLs retrieve the item list under a particular category
	 */
	
	public static final String Cartoon_ITEM_URL = "http://www.cartoon-api.example/myansong/m_app_cartoon/api_02.php?cat_id=";
	public static final String Cartoon2_ITEM_URL = "http://www.cartoon-api.example/myansong/m_app_photo/api_02.php?cat_id=";
	
	
	/**
	 * For count interstitial in detail activity
	 */
	public static int Interstial_detl_count = 0;
	
	
	/**
	 * Notification id counter
	 */
	public static int notification_id = 0;
	
	/**
	 * Keys for parsing the category JSON array
	 */
	public static final String CATEGORY_ARRAY_NAME = "NewsApp";
	public static final String CATEGORY_NAME = "category_name";
	public static final String CATEGORY_CID = "cid";
	public static final String CATEGORY_IMAGE = "category_image";
	 	
	/**
	 * Constant for store the Category Detail List
	 */
	public static final String CATEGORY_ITEM_CID = "cid";
	public static final String CATEGORY_ITEM_CAT_ID = "nid";
	public static final String CATEGORY_ITEM_NAME = "category_name";
	public static final String CATEGORY_ITEM_IMAGE = "category_image";
	public static final String CATEGORY_ITEM_NEWSHEADING = "news_heading";
	public static final String CATEGORY_ITEM_NEWSDESCRI = "news_description";
	public static final String CATEGORY_ITEM_NEWSIMAGE = "news_image";
	public static final String CATEGORY_ITEM_STATUS = "status";
	public static final String CATEGORY_ITEM_NEWSSTATUS = "news_status";
	public static final String CATEGORY_ITEM_NEWSDATE = "news_date";
	
	/**
	 * Constant for setting category menu id
	 */
	public static int CATEGORY_IDD=0;
	public static String CATEGORY_TITLE;
	
	/**
	 * Constant for parsing JSON of COMPANY Details.
	 */
	public static final String COMPANY_DETAILS_ID = "id";
	public static final String COMPANY_DETAILS_APPNAME = "app_name";
	public static final String COMPANY_DETAILS_COMLOGO = "app_logo";
	public static final String COMPANY_DETAILS_COMDES = "app_description";
	public static final String COMPANY_DETAILS_COMSITE = "app_website";
	public static final String COMPANY_DETAILS_COMMAIL = "app_email";
}
