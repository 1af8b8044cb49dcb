package com.weibo.sdk.android;

/** Stand-in for the Sina Weibo SDK's access token; the expiry is an absolute time in ms. */
public class Oauth2AccessToken {

	private String token = "";
	private long expiresTime = 0;

	public Oauth2AccessToken() {
	}

	public Oauth2AccessToken(String token, String expiresInSeconds) {
		this.token = token;
		if (expiresInSeconds != null && expiresInSeconds.length() > 0)
			expiresTime = System.currentTimeMillis() + Long.parseLong(expiresInSeconds) * 1000;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public long getExpiresTime() {
		return expiresTime;
	}

	public void setExpiresTime(long expiresTime) {
		this.expiresTime = expiresTime;
	}

	public boolean isSessionValid() {
		return token != null && token.length() > 0 && expiresTime > System.currentTimeMillis();
	}
}
