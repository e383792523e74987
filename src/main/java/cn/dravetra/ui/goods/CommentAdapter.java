/*
 * Fills a list of product comments, one row per CommentListBean. Each row shows the avatar, the
 * formatted creation time, the user name and the comment text. Rows are reused through
 * convertView. The constructor decodes and rounds one default avatar bitmap, and all rows share
 * it. Each row shows that default first, and a round remote avatar replaces it when the comment
 * has an image URL. A null list counts as empty in getCount.
 */
package cn.dravetra.ui.goods;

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
import cn.dravetra.dataaccess.bean.CommentListBean;
import cn.dravetra.util.AppUtil;
import cn.dravetra.util.ImageLoaderUtil;
import cn.oblatec.R;

import java.util.List;

public class CommentAdapter extends BaseAdapter {
	private List<CommentListBean> commentListBeans;
	private Context context;
	private Bitmap defaultImage;

	public CommentAdapter(Context context, List<CommentListBean> commentListBeans) {
		// The default avatar is decoded and rounded once here, not once per row.
		Bitmap btmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.common_default_gravatar);
		defaultImage = ImageUtil.roundImage(btmap);
		this.context = context;
		this.commentListBeans = commentListBeans;
	}

	@Override
	public int getCount() {
		return (commentListBeans == null) ? 0 : commentListBeans.size();
	}

	@Override
	public Object getItem(int position) {
		// When the list is null, this returns the position itself instead of a comment.
		return (commentListBeans == null) ? position : commentListBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated only when no recycled view is passed in. Otherwise the existing view
		// is reused.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.product_detail_comment_item, null);
		}
		ImageView headImage = (ImageView) convertView.findViewById(R.id.head_img);
		// The avatar is reset before any loading. Without this, a reused row whose comment has no
		// image URL would still show the previous comment's avatar.
		headImage.setImageBitmap(defaultImage);
		TextView timeText = (TextView) convertView.findViewById(R.id.time_text);
		TextView nameText = (TextView) convertView.findViewById(R.id.user_name_text);
		TextView contentText = (TextView) convertView.findViewById(R.id.comment_content_text);

		CommentListBean commentListBean = commentListBeans.get(position);
		// Only the URL is checked here, and the path is passed on without a check.
		if (commentListBean.getImgurl() != null && !commentListBean.getImgurl().equals("")) {
			ImageLoaderUtil.instance.setRoundImageDrawable(commentListBean.getImgpath(), commentListBean.getImgurl(), headImage, true);
		}
		timeText.setText(AppUtil.formatToString(commentListBean.getCreated(), false));
		nameText.setText(commentListBean.getUserName());
		contentText.setText(commentListBean.getContent());

		return convertView;
	}
}
