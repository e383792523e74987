/*
 * Fills a list of featured topics: each row shows the topic name, a banner and three small product
 * images, and taps on those images lead to other screens. getView binds each ThridPageBean to a
 * recycled row and stores the bean as the tag of both relative layouts in the row. onClick is the
 * shared listener for all four images; it reads the bean back from the clicked image's parent and
 * opens either the topic's product list or a product detail page. The hosting Activity is used
 * both to inflate rows and to start the new screens.
 */
package cn.dravetra.ui.shopindex.thirdpage;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dravetra.dataaccess.bean.ThridPageBean;
import cn.dravetra.ui.goods.ProductDetailActivity;
import cn.dravetra.ui.shopindex.firstpage.CatProductListActivity;
import cn.dravetra.util.ImageLoaderUtil;
import cn.oblatec.R;

import java.util.List;

/**
 * @Description 精品推荐---专题列表
 */
public class ThirdPageAdapter extends BaseAdapter implements View.OnClickListener{
	private List<ThridPageBean>  thridPageBeans;
	private Activity activity;
	/**
	 * Every getView call overwrites this field; onClick reads the bean from the view tag instead.
	 */
	private ThridPageBean thridPageBean;
	public ThirdPageAdapter(Activity activity,List<ThridPageBean>  thridPageBeans){
		this.activity = activity;
		this.thridPageBeans = thridPageBeans;
	}

	@Override
	public int getCount() {
		return thridPageBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return thridPageBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Item ids are simply the row positions.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		 ViewHolder holder= null;  
		 if (convertView == null) {  
			holder=new ViewHolder();
			// The adapter registers itself as the click listener only when a row is first
			// inflated. Recycled rows keep the listener and get fresh bean tags below, so a tap
			// resolves to the bean currently shown.
			convertView = LayoutInflater.from(activity).inflate(R.layout.shop_third_page, null);
			holder.rel1 = (RelativeLayout)convertView.findViewById(R.id.third_page_rel1);
			holder.rel2 = (RelativeLayout)convertView.findViewById(R.id.third_page_rel2);
			holder.pic = (ImageView)convertView.findViewById(R.id.special_product_img_center);
			holder.pic.setOnClickListener(this);
			holder.smallPic1 =(ImageView)convertView.findViewById(R.id.special_product_img_small1);
			holder.smallPic2 =(ImageView)convertView.findViewById(R.id.special_product_img_small2);
			holder.smallPic3 =(ImageView)convertView.findViewById(R.id.special_product_img_small3);
			holder.smallPic1.setOnClickListener(this);
			holder.smallPic2.setOnClickListener(this);
			holder.smallPic3.setOnClickListener(this);
			holder.title= (TextView)convertView.findViewById(R.id.special_product_title);
			//缓存ViewHolder
	        convertView.setTag(holder);
		 }else{
			 holder = (ViewHolder)convertView.getTag();  
		 }
		
		 // The tags are set even when the bean is null, which clears a bean left over from a
		 // recycled row, so taps on such a row do nothing.
		 thridPageBean =  thridPageBeans.get(position);
		 //图片的父布局保存专题数据，点击时取出
		 holder.rel1.setTag(thridPageBean);
		 holder.rel2.setTag(thridPageBean);
		if (thridPageBean != null) {
			holder.title.setText(thridPageBean.getName());
			// Fake bold makes the topic name render bold through the TextView's paint.
			holder.title.getPaint().setFakeBoldText(true);
			// Placeholders are set first so that a recycled row does not keep the previous topic's
			// pictures while new ones load, or when a path or URL is missing.
			holder.pic.setImageResource(R.drawable.special_product_big_img);
			holder.smallPic1.setImageResource(R.drawable.special_product_small_img);
			holder.smallPic2.setImageResource(R.drawable.special_product_small_img);
			holder.smallPic3.setImageResource(R.drawable.special_product_small_img);
			// Each picture is loaded only when both its local path and its URL are non-null;
			// otherwise the placeholder stays.
			if (thridPageBean.getBannerPath()!= null && thridPageBean.getBannerUrl() != null) {
				ImageLoaderUtil.instance.setImageDrawable(thridPageBean
						.getBannerPath(), thridPageBean.getBannerUrl(), holder.pic, true);
			}
			if (thridPageBean.getImgPath1()!= null && thridPageBean.getImgUrl1() != null) {
				ImageLoaderUtil.instance.setImageDrawable(thridPageBean
						.getImgPath1(), thridPageBean.getImgUrl1(), holder.smallPic1, true);
			}
			if (thridPageBean.getImgPath2()!= null && thridPageBean.getImgUrl2() != null) {
				ImageLoaderUtil.instance.setImageDrawable(thridPageBean
						.getImgPath2(), thridPageBean.getImgUrl2(), holder.smallPic2, true);
			}
			if (thridPageBean.getImgPath3()!= null && thridPageBean.getImgUrl3() != null) {
				ImageLoaderUtil.instance.setImageDrawable(thridPageBean
						.getImgPath3(), thridPageBean.getImgUrl3(), holder.smallPic3, true);
			}
		}
		return convertView;
	}

	private static class ViewHolder {  
		RelativeLayout rel1;
        RelativeLayout rel2;  
        ImageView pic;  
       	ImageView smallPic1;
       	ImageView smallPic2;
       	ImageView smallPic3;
       	TextView title;
    }

	@Override
	public void onClick(View view) {
		// The bean lookup depends on the clicked image sitting directly inside rel1 or rel2, whose
		// tags hold the row's bean; a parent without a bean tag yields null, and no screen opens.
		View parentView = (View) view.getParent();
		ThridPageBean thridPageBean = (ThridPageBean) parentView.getTag();
		Intent intent = null; 
		if(thridPageBean!=null){
			switch (view.getId()) {
			// The banner opens the topic's product list. It passes the topic name, the topic id as
			// catId, and isSpecialList so the target treats it as a topic rather than a category.
			case R.id.special_product_img_center://精品、专题列表
				intent = new Intent(activity, CatProductListActivity.class);
				//传专题名称
				intent.putExtra("title", thridPageBean.getName());
				//传专题ID
				intent.putExtra("catId", thridPageBean.getId());
				//标志是专题列表，不是分类列表
				intent.putExtra("isSpecialList", true);
				break;
			case R.id.special_product_img_small1://商品详情
				//获取商品id
				if (thridPageBean.getInfoId1() != 0) {
					intent = new Intent(activity, ProductDetailActivity.class);
					//传商品ID
					intent.putExtra("productId", thridPageBean.getInfoId1());
				}
				break;
			case R.id.special_product_img_small2://商品详情
				if (thridPageBean.getInfoId2() != 0) {
					intent = new Intent(activity, ProductDetailActivity.class);
					//传商品ID
					intent.putExtra("productId", thridPageBean.getInfoId2());
				}
				break;
			case R.id.special_product_img_small3://商品详情
				if (thridPageBean.getInfoId3() != 0) {
					intent = new Intent(activity, ProductDetailActivity.class);
					//传商品ID
					intent.putExtra("productId", thridPageBean.getInfoId3());
				}
				break;
			}
		}
		// A screen starts only when an intent was built. The push_right_in and push_left_out
		// animations are applied right after startActivity so that they govern this transition.
		if(intent!=null){
			activity.startActivity(intent);  
			activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
		}
	}
}
