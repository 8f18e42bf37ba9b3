/*
 * Stand-in for the video SDK's (com.tencent.qqlive.mediaplayer.api) user of a request: the login
 * cookie and account. The stand-in plays without an account and only keeps them.
 */
package com.tencent.qqlive.mediaplayer.api;

public class TVK_UserInfo {
	final String loginCookie;
	final String uin;

	public TVK_UserInfo(String loginCookie, String uin) {
		this.loginCookie = loginCookie;
		this.uin = uin;
	}
}
