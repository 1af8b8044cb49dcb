/*
 * Contract for sending a feedback entry made of a title, content and contact, returning an int
 * result.
 */
package com.telririo.protocol;

public interface IFeedback {
	public int feedback(String feedtitle, String feedcontent, String feedcontact);
}
