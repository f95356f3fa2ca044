/*
 * Plain holder for one feedback entry parsed from the server: the user's text and submission date,
 * and the reply text and its date. Each is a string that stays null until it is set.
 */
package com.nornenix.calendar.ui.feedback;

public final class FeedBackItem {

	private String feedBack;
	private String inDate;
	private String feedBackDate;
	private String feedContent;

	

	public FeedBackItem() {
		super();
	}

	public final String getFeedBack() {
		return feedBack;
	}

	public final void setFeedBack(String feedBack) {
		this.feedBack = feedBack;
	}

	public final String getInDate() {
		return inDate;
	}

	public final void setInDate(String inDate) {
		this.inDate = inDate;
	}

	public final String getFeedBackDate() {
		return feedBackDate;
	}

	public final void setFeedBackDate(String feedBackDate) {
		this.feedBackDate = feedBackDate;
	}

	public final String getFeedContent() {
		return feedContent;
	}

	public final void setFeedContent(String feedContent) {
		this.feedContent = feedContent;
	}

}
