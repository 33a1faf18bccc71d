package com.qualerex.vip.core.component.view;

/**
 * 操作接口
 **/
public interface ViewBaseAction {

	/**
	 * 显示方法
	 * */
	void show();
	
	
	
	/*
	 * 隐藏显示
	 * */
	void hide();
}
