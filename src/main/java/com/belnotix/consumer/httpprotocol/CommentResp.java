/*
 * Reply for one page of comments. AllCount and AllCur arrive alongside CommentList, whose
 * ArrayList of Comment is the type that CommentAdapter takes directly.
 */
package com.belnotix.consumer.httpprotocol;

import com.google.gson.annotations.Expose;
import com.belnotix.consumer.bean.Comment;
import com.belnotix.consumer.network.PacketResp;

import java.util.ArrayList;

/**
 * Comments of a store or hotel, paged; command 10039.
 */
public class CommentResp extends PacketResp {
	@Expose
	private int AllCount;
	@Expose
	private int AllCur;
	@Expose
	private ArrayList<Comment> CommentList;

	public CommentResp() {
		Command = 10039;
	}

	public int getAllCount() {
		return AllCount;
	}

	public int getAllCur() {
		return AllCur;
	}

	public ArrayList<Comment> getCommentList() {
		return CommentList;
	}
}
