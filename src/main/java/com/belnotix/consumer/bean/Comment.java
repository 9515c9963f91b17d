/*
 * Holds one comment record as plain Gson fields with getters and setters and no logic; under
 * Gson's default naming each JSON key must equal the field name exactly, capitals included, so
 * renaming a field changes which key is read or written.
 */
package com.belnotix.consumer.bean;

import com.google.gson.annotations.Expose;

public class Comment {

	@Expose
	private String CommentId;
	@Expose
	private int Anonymous;
	@Expose
	private String CommentName;
	@Expose
	private String CommentContent;
	@Expose
	private int StarCount;
	@Expose
	private String CommentTime;
	@Expose
	private String Reply;
	
	public String getCommentId() {
		return CommentId;
	}

	public void setCommentId(String CommentId) {
		this.CommentId = CommentId;
	}

	public int getAnonymous() {
		return Anonymous;
	}

	public void setAnonymous(int Anonymous) {
		this.Anonymous = Anonymous;
	}

	public String getCommentName() {
		return CommentName;
	}

	public void setCommentName(String CommentName) {
		this.CommentName = CommentName;
	}

	public String getCommentContent() {
		return CommentContent;
	}

	public void setCommentContent(String CommentContent) {
		this.CommentContent = CommentContent;
	}
	
	public int getStarCount() {
		return StarCount;
	}

	public void setStarCount(int StarCount) {
		this.StarCount = StarCount;
	}

	public String getCommentTime() {
		return CommentTime;
	}

	public void setCommentTime(String CommentTime) {
		this.CommentTime = CommentTime;
	}
	
	public String getReply() {
		return Reply;
	}

	public void setReply(String Reply) {
		this.Reply = Reply;
	}
}
