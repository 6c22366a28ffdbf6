package com.pririren.hsmart.home.model;

/**
 * One banner of the news feed: its title, image and the page it opens.
 */
public class ADBanner {
	private String topic;
	private String imgUrl;
	private String targetUrl;

	public String getTopic() {
		return topic;
	}

	public void setTopic(String topic) {
		this.topic = topic;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getTargetUrl() {
		return targetUrl;
	}

	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}
}
