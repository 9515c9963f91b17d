/*
 * Fills a list with one comment_item row per Comment, inflating a row only when there is none to
 * recycle. Each getView call rewrites every field of the row, the reply block's visibility
 * included, so a recycled row keeps nothing of the comment it showed before.
 */
package com.belnotix.consumer.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.belnotix.consumer.R;
import com.belnotix.consumer.bean.Comment;
import com.belnotix.consumer.tools.StringUtils;

import java.util.ArrayList;

/**
 * Comments of a store or hotel: who (or 匿名用户 when anonymous), the stars, the text, the time and
 * the business's reply when it has one.
 */
public class CommentAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<Comment> list;

	public CommentAdapter(Context context, ArrayList<Comment> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list shows as no rows instead of failing.
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Passing false leaves attaching the row to the list itself, as an adapter row requires.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.comment_item, parent, false);
		}
		Comment comment = list.get(position);
		((TextView) convertView.findViewById(R.id.txt_user_name))
				.setText(comment.getAnonymous() == 1 ? "匿名用户" : comment.getCommentName());
		((RatingBar) convertView.findViewById(R.id.ratingbar)).setRating(comment.getStarCount());
		((TextView) convertView.findViewById(R.id.txt_content)).setText(comment.getCommentContent());
		((TextView) convertView.findViewById(R.id.txt_time)).setText(comment.getCommentTime());
		// The reply block is shown only when StringUtils.isEmpty returns false, and it is set on
		// every call so that a row recycled from a comment with a reply does not keep showing it.
		boolean replied = !StringUtils.isEmpty(comment.getReply());
		convertView.findViewById(R.id.reply_layout).setVisibility(replied ? View.VISIBLE : View.GONE);
		((TextView) convertView.findViewById(R.id.txt_bussiness_comment)).setText(comment.getReply());
		return convertView;
	}
}
