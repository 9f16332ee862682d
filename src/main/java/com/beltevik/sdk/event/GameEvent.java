package com.beltevik.sdk.event;

/**
 * Static event hooks. Every body is empty, so calls have no effect and need no setup.
 */
public class GameEvent {
	/**
	 * @Title: register
	 * @Description: 注册
	 */
	public static void register(String accountType, String gender, String email, String phone) {

	}

	/**
	 * @Title: login
	 * @Description: 登录
	 */
	public static void login(String accountId) {

	}

	/**
	 * @Title: userRunningTime
	 * @Description: 运行时长
	 */
	public static void userRunningTime(int time, String name) {

	}

	/**
	 * @Title: mobileBind
	 * @Description: 手机绑定
	 */
	public static void mobileBind(String phone) {

	}

	public static void exitEvent() {
	}

	/**
	 * @Title: logout
	 * @Description: 登出
	 */
	public static void logout() {

	}

	/**
	 * @Title: buttonClick
	 * @Description: 按钮点击
	 */
	public static void buttonClick(String event) {

	}

	/**
	 * @Title: otherEvent
	 * @Description: 其他事件
	 */
	public static void otherEvent(String name, String event) {

	}

	public static void activityLife(String name, String event) {

	}
}
