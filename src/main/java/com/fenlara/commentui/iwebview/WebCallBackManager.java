/*
 * Lazily created, process-wide HandlerCallBackManager singleton for web callbacks; onDestory tears
 * it down so the next getInstance builds a new one.
 */
package com.fenlara.commentui.iwebview;

import com.valrevik.base.callback.HandlerCallBackManager;

public class WebCallBackManager extends HandlerCallBackManager {
	private WebCallBackManager() {
		super();
	}

	private static WebCallBackManager sSelf;

	public static synchronized WebCallBackManager getInstance() {
		if (sSelf == null) {
			sSelf = new WebCallBackManager();
		}
		return sSelf;
	}
	
	/**
	 * After this call, any reference held to the old instance points at a destroyed manager.
	 */
	public static synchronized void onDestory(){
		if(sSelf !=null){
			sSelf.destory();
			sSelf = null;
		}
	}
}
