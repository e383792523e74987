/*
 * Feeds a list of recommended apps with an optional banner row in front. getCount reserves one row
 * beyond the beans for the banner, and getView reads bean position-1 for every non-banner row. A
 * banner view is inflated fresh whenever a banner bean exists, while list rows are recycled
 * through a ViewHolder. The adapter is the click listener for both the banner and each row's
 * download image. The banner is recognised by the id set on its view, and a row's bean rides along
 * as a keyed tag on the image so onClick can open that bean's URL.
 */
package cn.dravetra.ui.more;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.dravetra.dataaccess.bean.RecomSoftBean;
import cn.dravetra.dataaccess.bean.RecomSoftTopAdBean;
import cn.dravetra.util.ImageLoaderUtil;
import cn.oblatec.R;

import java.util.ArrayList;
import java.util.List;

public class RecomSoftListAdapter extends BaseAdapter implements View.OnClickListener {
	/**
	 * Never null, because a null list passed to the constructor is replaced with an empty one.
	 */
	private List<RecomSoftBean> recomSoftBeans;
	private LayoutInflater inflater;
	private Context mycontext;
	private RecomSoftTopAdBean recomSoftTopAdBean;

	public RecomSoftListAdapter(Context context,
			List<RecomSoftBean> recomSoftBeanlist,
			RecomSoftTopAdBean recomSoftTopAdBean) {
		mycontext = context;
		inflater = LayoutInflater.from(context);
		if (recomSoftBeanlist != null) {
			this.recomSoftBeans = recomSoftBeanlist;
		} else {
			this.recomSoftBeans = new ArrayList<RecomSoftBean>();
		}
		this.recomSoftTopAdBean = recomSoftTopAdBean;
	}

	@Override
	public int getCount() {
		// One extra row for the banner at position 0: with 3 beans the list shows 4 rows, and
		// position 2 maps to bean 1.
		return recomSoftBeans.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		return recomSoftBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;
		if (position == 0 && recomSoftTopAdBean != null) {
			view = inflater.inflate(R.layout.recom_soft_ad, null);
			// The layout resource id doubles as a view id so onClick can tell a banner tap apart
			// from a download image tap.
			view.setId(R.layout.recom_soft_ad);
			view.setOnClickListener(this);
			ImageView imageView = (ImageView) view.findViewById(R.id.ad_top_image);
			// Only when an image URL exists is the image view made visible and loaded.
			if (recomSoftTopAdBean.getImgUrl() != null) {
				imageView.setVisibility(View.VISIBLE);
				ImageLoaderUtil.instance.setImageDrawable(
						recomSoftTopAdBean.getImgPath(),
						recomSoftTopAdBean.getImgUrl(), imageView, true);
			}
		} else {
			// The banner view never gets a plain tag, so a banner view handed back for reuse fails
			// this check and a fresh list row is inflated instead of being cast to ViewHolder.
			if (null == view || view.getTag() == null) {
				view = inflater.inflate(R.layout.recom_soft_list_item, null);
				holder = new ViewHolder();
				holder.softicon = (ImageView) view.findViewById(R.id.head_icon);
				holder.softname = (TextView) view.findViewById(R.id.recom_soft_name);
				holder.softdesc = (TextView) view.findViewById(R.id.recom_soft_desc);
				holder.loadImageView = (ImageView) view.findViewById(R.id.load_img);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			RecomSoftBean recomSoftBean = recomSoftBeans.get(position - 1);
			if (null != recomSoftBean && null != holder) {
				if (null != recomSoftBean.getAppIconPath() && null != recomSoftBean.getAppIconUrl()) {
					ImageLoaderUtil.instance.setImageDrawable(
							recomSoftBean.getAppIconPath(),
							recomSoftBean.getAppIconUrl(), holder.softicon,
							true);
				}
				// Names over 10 characters are cut to their first 10, so a 14-character name shows
				// 10; descriptions are cut at 12 the same way.
				holder.softname.setText(recomSoftBean.getAppName().length() > 10 ? recomSoftBean.getAppName().substring(0, 10) + "": recomSoftBean.getAppName());
				holder.softdesc.setText(recomSoftBean.getDesc().length() > 12 ? recomSoftBean.getDesc().substring(0, 12) + "": recomSoftBean.getDesc());
			}
			view.setOnClickListener(this);
			holder.loadImageView.setOnClickListener(this);
			// Keyed tags keep the row's bean apart from the ViewHolder stored under the plain tag,
			// and onClick reads the image's tag back.
			holder.loadImageView.setTag(R.id.load_img, recomSoftBean);
			view.setTag(R.layout.recom_soft_list_item, recomSoftBean);
		}
		return view;
	}

	class ViewHolder {
		ImageView softicon, loadimg, loadImageView;
		TextView softname, softdesc;
	}

	@Override
	public void onClick(View v) {
		// A clicked view whose id matches neither case does nothing.
		switch (v.getId()) {
		case R.layout.recom_soft_ad:
			Uri content_url = Uri.parse(recomSoftTopAdBean.getUrl());
			Intent intent = new Intent(Intent.ACTION_VIEW, content_url);
			mycontext.startActivity(intent);
			break;
		case R.id.load_img:
			// A row with no bean shows a short "no data for now" toast instead of opening a link.
			if (null != v.getTag(R.id.load_img)) {
				RecomSoftBean recomSoftBean = (RecomSoftBean) v.getTag(R.id.load_img);
				content_url = Uri.parse(recomSoftBean.getUrl());
				intent = new Intent(Intent.ACTION_VIEW, content_url);
				mycontext.startActivity(intent);
			}else{
				Toast.makeText(mycontext, "暂时没有数据", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

}
