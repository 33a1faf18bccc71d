/*
 * Shows a list of Comment objects as list rows. Each row is inflated from an item layout, and its
 * child views are cached in a ViewHolder stored as the row's tag, so recycled rows skip the id
 * lookups. getView fills the avatar, user name, star bar, time and content from the comment at the
 * given position. refresh swaps in a new list and asks the attached view to redraw.
 */
package com.qualerex.vip.merchant.detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.qualerex.vip.R;
import com.qualerex.vip.model.Comment;
import com.qualerex.vip.utils.ImageLoaderUtils;

import java.util.List;

public class CommentAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Read on every getCount and getView call and replaced as a whole by refresh, so it must be
	 * non-null once a view queries the adapter.
	 */
	private List<Comment> commentList ;

	public CommentAdapter(Context context, List<Comment> commentList) {
		this.context = context;
		this.commentList = commentList;
	}

	/**
	 * Keeps the caller's list reference as it is; later changes to that list show up on the next
	 * redraw.
	 */
	public void refresh(List<Comment> commentList){
		this.commentList = commentList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return commentList.size();
	}

	@Override
	public Object getItem(int position) {
		return commentList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflated with a null parent, so the item root's layout_ attributes are not applied
			// when the row is laid out.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_comment, null);
			holder.iv_user_pic = (ImageView) convertView.findViewById(R.id.iv_user_pic);
			holder.tv_user_name = (TextView) convertView.findViewById(R.id.tv_user_name);
			holder.tv_comment_star = (RatingBar) convertView.findViewById(R.id.rb_merchant_star);
			holder.tv_comment_time = (TextView) convertView.findViewById(R.id.tv_comment_time);
			holder.tv_comment_content = (TextView) convertView.findViewById(R.id.tv_comment_content);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		ImageLoaderUtils.getInstance().DisplayImage(commentList.get(position).getAvatar_middle(),
				holder.iv_user_pic);
		holder.tv_user_name.setText(commentList.get(position).getUser().getUserName());
		// The grade comes as text and is parsed as a whole number; a non-numeric grade makes
		// parseInt throw NumberFormatException.
		String stars_str = commentList.get(position).getGrade();
		int stars_int = Integer.parseInt(stars_str);
		// A grade of "0" hides the bar. Any other value, for example "4", shows it with
		// setNumStars(4), so the number of stars drawn equals the grade.
		if (stars_int==0){
			holder.tv_comment_star.setVisibility(View.GONE);
		}else {
			holder.tv_comment_star.setVisibility(View.VISIBLE);
			holder.tv_comment_star.setNumStars(stars_int);
		}
		holder.tv_comment_time.setText(commentList.get(position).getTime());
		holder.tv_comment_content.setText(commentList.get(position).getContent());
		return convertView;
	}

	private class ViewHolder {
		ImageView iv_user_pic;
		TextView tv_user_name;
		RatingBar tv_comment_star;
		TextView tv_comment_time;
		TextView tv_comment_content;
	}
}
