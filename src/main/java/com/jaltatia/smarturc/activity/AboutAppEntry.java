package com.jaltatia.smarturc.activity;

// 关于app入口
public class AboutAppEntry {
	
	public String localUri;

	public int status; // 顺序
	
	/**
	 * The owning page. localUri and status are public and left unset by the constructor.
	 */
	final AboutAppActivity activity;	// 关于app页面

	/**
	 * AboutAppEntry constructor.<br>
	 * 关于app页面入口构造方法。
	 * 
	 */
	protected AboutAppEntry(AboutAppActivity activity) {
		this.activity = activity;
	}
}
