/*
 * Shared constants for the image-picking screens: string keys for Intent extras and saved state,
 * request codes for startActivityForResult, and message codes for the background scan of external
 * image paths. Sender and receiver must use the same key, or the value is silently missing on the
 * other side.
 */
package com.fenlara.commentui.iwebview;

public interface IImageChooseConsts {
	/** Intent传递数据使用 */
	public interface Key {
		/** KEY_SAVESTATE */
		public static final String KEY_SAVESTATE = "key_savestate";
		
		/**
		 * 最大选择张数<br>
		 */
		public static final String KEY_MAX_COUNT = "key_max_count";
		
		/**
		 * 图片选择之后返回<br>
		 */
		public static final String KEY_SELECT_IMAGE_PATHS = "key_select_image_paths";
		
		/**
		 * KEY_SAVESTATE_MAX_COUNT<br>
		 * 当前的最大数<br>
		 */
		public static final String KEY_SAVESTATE_MAX_COUNT = "key_savestate_max_count";
		
		/** KEY_SAVESTATE_CUR_PHOTO_FILE，照相时保存到的File */
		public static final String KEY_SAVESTATE_CUR_PHOTO_FILE = "key_savestate_cur_photo_file";
		/** 当前选择项 */
		public static final String KEY_SAVESTATE_CUR_SELECT_LIST = "key_savestate_cur_select_list";
		/** KEY_TAKE_PHOTO */
		public static final String KEY_TAKE_PHOTO = "key_take_photo";
		/**
		 * 等待扫描结果<br>
		 **/
		public static final String KEY_WAIT_FOR_RESULT = "key_wait_for_result";
		
		/**
		 * 是否正在扫描<br>
		 **/
		public static final String KEY_IS_SCANNING = "key_is_scanning";
		
		/**
		 * 编辑的种类<br>
		 **/
		public static final String KEY_EDIT_TYPE = "key_edit_type";
		
		/**
		 * 点击图片的index<br>
		 **/
		public static final String KEY_CLICK_IMAGE_INDEX = "key_click_image_index";
		
		/**
		 * 文件夹ID<br>
		 **/
		public static final String KEY_BUCKETINFO_ID = "key_bucketinfo_id";
	}
	
	/** startActivityForResult 请求码 */
	public interface RequestCode {
		/**
		 * Request codes 1 to 4 must stay distinct so onActivityResult can tell preview, camera,
		 * gallery and crop results apart.
		 */
		public static final int REQUESTCODE_IMAGE_PREVIEW = 1;
		public static final int REQUESTCODE_GOTO_CAMERA = 2;
		public static final int REQUESTCODE_GOTO_GALLERY = 3;
		public static final int REQUESTCODE_GOTO_CROP = 4;
	}
	
	/** 消息定义 */
	public static interface What {
		/**
		 * Message codes are kept far from the request codes; start is 50000.
		 */
		public static final int WHAT_GETALLEXTERNALIMAGEPATHS_START = 50000;
		/**
		 * Worked: FINISH is 50001 and ERROR below is 50002, so changing START shifts all three
		 * together.
		 */
		public static final int WHAT_GETALLEXTERNALIMAGEPATHS_FINISH = WHAT_GETALLEXTERNALIMAGEPATHS_START + 1;
		public static final int WHAT_GETALLEXTERNALIMAGEPATHS_ERROR = WHAT_GETALLEXTERNALIMAGEPATHS_START + 2;
	}
}
