/*
 * Turns a list of comment beans into Android list rows, each showing the commenter's rounded
 * avatar, shortened name, creation time and text. The adapter keeps the caller's list by
 * reference, so getCount and getItem read that list as it currently stands. getView fills each row
 * from the bean at the requested position.
 */
package cn.dravetra.ui.comment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dravetra.common.ImageUtil;
import cn.dravetra.dataaccess.bean.CommentBean;
import cn.dravetra.util.ImageLoaderUtil;
import cn.oblatec.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * * 类描述:所有评论列表适配器
 */
public class CommentListAdapter extends BaseAdapter {

	private List<CommentBean> commentBeans;

	private LayoutInflater inflater;

	/**
	 * Holds the bean for the row being bound; getView reassigns it before reading its name, time
	 * and content.
	 */
	private CommentBean itemCommentBean;

	public CommentListAdapter(Context context, List<CommentBean> commentBeanlist) {
		this.commentBeans = commentBeanlist;
		itemCommentBean = new CommentBean();
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return commentBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return commentBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call, and convertView is not used.
		View rowView = inflater.inflate(R.layout.comment_list_item, null);
		TextView username = (TextView) rowView.findViewById(R.id.user_name_text);
		TextView time = (TextView) rowView.findViewById(R.id.time_text);
		TextView content = (TextView) rowView.findViewById(R.id.comment_content_text);
		ImageView headImg = (ImageView) rowView.findViewById(R.id.head_img);

		// An empty avatar URL falls back to the bundled default image, rounded the same way as
		// loaded avatars.
		if (commentBeans.get(position).getHeadImgUrl().equals("")) {
			Bitmap bm = BitmapFactory.decodeResource(inflater.getContext().getResources(), R.drawable.common_default_gravatar);
			headImg.setImageBitmap(ImageUtil.roundImage(bm));
		} else {
			ImageLoaderUtil.instance.setRoundImageDrawable(commentBeans.get(position).getHeadImgPath(), commentBeans.get(position).getHeadImgUrl(), headImg, true);
		}
		if (null != commentBeans && commentBeans.size() > 0) {
			itemCommentBean = commentBeans.get(position);
		}
		String nameString = itemCommentBean.getUsername();
		// Names longer than ten characters keep their first ten plus "...", so a 12-character name
		// shows 10 characters and the ellipsis.
		if (nameString.length() > 10) {
			nameString = nameString.substring(0, 10) + "...";
		}
		username.setText(nameString);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		long dataString = itemCommentBean.getCreated();
		// created is in seconds, and Date takes milliseconds, so 1 becomes 1000 ms; the time is
		// formatted in the device's default time zone.
		String date = sdf.format(new Date(dataString * 1000));
		time.setText(date);
		content.setText(itemCommentBean.getContent());
		return rowView;
	}
}
