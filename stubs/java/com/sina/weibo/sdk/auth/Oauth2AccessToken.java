// Stand-in for the Sina Weibo SDK access token (com.sina.weibo.sdk.auth.Oauth2AccessToken). Own
// code: a plain holder of uid, token and expiry time.
package com.sina.weibo.sdk.auth;

public class Oauth2AccessToken {

	private String uid = "";
	private String token = "";
	private long expiresTime;

	public Oauth2AccessToken() {
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setExpiresTime(long expiresTime) {
		this.expiresTime = expiresTime;
	}
}
