package com.beltevik.sdk.event;

import com.weltazo.tool.Gamer;

/**
 * Static event hooks. Each forwards to the matching GamerCenter call once Gamer has made one;
 * before that a call has no effect.
 */
public class GameEvent {
	/**
	 * @Title: register
	 * @Description: 注册
	 */
	public static void register(String accountType, String gender, String email, String phone) {
		if (Gamer.gamerCenter != null) {
			Gamer.gamerCenter.Register(accountType, gender, email, phone);
		}
	}

	/**
	 * @Title: login
	 * @Description: 登录
	 */
	public static void login(String accountId) {
		if (Gamer.gamerCenter != null) {
			Gamer.gamerCenter.Login(accountId);
		}
	}

	/**
	 * @Title: userRunningTime
	 * @Description: 运行时长
	 */
	public static void userRunningTime(int time, String name) {
		if (Gamer.gamerCenter != null) {
			Gamer.gamerCenter.ActivityUserRunningTime(time, name);
		}
	}

	/**
	 * @Title: mobileBind
	 * @Description: 手机绑定
	 */
	public static void mobileBind(String phone) {
		if (Gamer.gamerCenter != null) {
			Gamer.gamerCenter.MobileBind(phone, true);
		}
	}

	public static void exitEvent() {
		if (Gamer.gamerCenter != null) {
			Gamer.gamerCenter.ExitEvent();
		}
	}

	/**
	 * @Title: logout
	 * @Description: 登出
	 */
	public static void logout() {
		if (Gamer.gamerCenter != null) {
			Gamer.gamerCenter.logout();
		}
	}

	/**
	 * @Title: buttonClick
	 * @Description: 按钮点击
	 */
	public static void buttonClick(String event) {
		if (Gamer.gamerCenter != null) {
			Gamer.gamerCenter.ButtonClick(event);
		}
	}

	/**
	 * @Title: otherEvent
	 * @Description: 其他事件
	 */
	public static void otherEvent(String name, String event) {
		if (Gamer.gamerCenter != null) {
			Gamer.gamerCenter.OtherEvent(name, event);
		}
	}

	public static void activityLife(String name, String event) {
		if (Gamer.gamerCenter != null) {
			Gamer.gamerCenter.ActivityLife(name, event);
		}
	}
}
