/*
 * Builds a UTF-8 url-encoded form body from the three fields, writes it as a POST to FEEDBACK_URL
 * and hands back the response status.
 */
package com.telririo.protocol.impl;

import com.telririo.protocol.IFeedback;
import com.telririo.utils.Setting;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Posts the feedback form to the server; returns the HTTP status, or -1 on any failure.
 * Call it off the main thread.
 */
public class Feedback implements IFeedback {

	public int feedback(String feedtitle, String feedcontent, String feedcontact) {
		try {
			// Each value is encoded so an & or = in user text cannot split the fields; a null
			// value throws here and ends in -1.
			String body = "title=" + URLEncoder.encode(feedtitle, "UTF-8")
					+ "&content=" + URLEncoder.encode(feedcontent, "UTF-8")
					+ "&contact=" + URLEncoder.encode(feedcontact, "UTF-8");
			HttpURLConnection conn = (HttpURLConnection) new URL(Setting.FEEDBACK_URL).openConnection();
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			// Connecting and reading each wait at most 5000 ms; a timeout lands in the catch as
			// -1.
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(5000);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = conn.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
			// Reading the status waits for the server's reply; an error status such as 500 is
			// returned as is, not as -1.
			int code = conn.getResponseCode();
			conn.disconnect();
			return code;
		} catch (Exception e) {
			return -1;
		}
	}
}
