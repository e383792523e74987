/*
 * Builds the "more" screen: a grid of category entries fetched over the network, and below it rows
 * of fixed shortcut buttons. onCreate sets up the window and layout, starts the fetch, and then
 * builds the button rows at once. The fetch callback fills the grid later through initTable. Each
 * button carries a resource id as its view id, and onClick switches on that id to open a screen,
 * check for updates, or open the rating link.
 */
package cn.dravetra.ui.more;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.dravetra.BaseActivity;
import cn.dravetra.dataaccess.bean.MoreCatBean;
import cn.dravetra.service.BaseService;
import cn.dravetra.service.more.MoreCatSerivceImpl;
import cn.dravetra.ui.upgrade.UpdateManager;
import cn.dravetra.util.AnimCommon;
import cn.dravetra.util.AppUtil;
import cn.dravetra.util.NetDataLoader;
import cn.dravetra.util.NetDataLoader.DataCallback;
import cn.oblatec.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 更多
 */
public class MoreIndexActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Filled by the fetch callback and null until then; initTable turns a null into an empty list.
	 */
	private List<MoreCatBean> moreCatBeans;
	private NetDataLoader netDataLoader;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android rejects window features requested after
		// the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.more_index);
		// Only starts the fetch. The grid is filled later in the callback, so initView runs before
		// the data arrives.
		loadData();
		initView();
	}
	
	/**
	 * 网络加载数据
	 */
	public void loadData()
	{
		netDataLoader=new NetDataLoader();
		// The loading indicator added here is removed only in the callback, after initTable
		// succeeds. If that step throws, the catch only logs, and the indicator stays.
		AppUtil.addLoading(this);
		
		MoreCatSerivceImpl moreCatSerivceImpl=new MoreCatSerivceImpl(this);
		DataCallback dataCallback=new DataCallback(){
			public void dataLoaded(BaseService service) {
				try {
					MoreCatSerivceImpl moreCatSerivceImpl=(MoreCatSerivceImpl)service;
					moreCatBeans=moreCatSerivceImpl.getMoreCatBeans();
					
					initTable();
					AppUtil.removeLoading(MoreIndexActivity.this);
				} catch (Exception e) {
					Log.e("norvevik", e.getMessage());	
				}
			}
		};
		netDataLoader.loadData(moreCatSerivceImpl,dataCallback, 0);
	}
	
	
	private void initView() {
		
		// Collects the shortcut entries in display order. Four are always present, and the map and
		// rating entries are added only when their checks pass, so the list holds four to six
		// entries.
		ArrayList<SettingTag> separate_line = new ArrayList<SettingTag>();
		//意见反馈
		SettingTag sugget_layout=new SettingTag();
		sugget_layout.name="意见反馈";
		sugget_layout.bitmap=R.drawable.reaction_img_icon;
		sugget_layout.id=R.id.feedback_layout;
		separate_line.add(sugget_layout);
		
		//系统设置
		SettingTag weibo_layout=new SettingTag();
		weibo_layout.name="系统设置";
		weibo_layout.bitmap=R.drawable.sesetting_img_icon;
		weibo_layout.id=R.id.setting_layout;
		separate_line.add(weibo_layout);
		
		//推荐
		SettingTag recmost_layout=new SettingTag();
		recmost_layout.name="应用推荐";
		recmost_layout.bitmap=R.drawable.recom_soft__img_icon;
		recmost_layout.id=R.id.recommend_layout;
		separate_line.add(recmost_layout);
		
		//分店地图
		 int tag = Integer.parseInt(getResources().getString(R.string.baiduMap));
		 if(tag == 1)
		 {
			 SettingTag map_layout=new SettingTag();
				map_layout.name="分店地图";
				map_layout.bitmap=R.drawable.more_index_map;
				map_layout.id=R.id.map_layout;
				separate_line.add(map_layout);
		 }
		
		//更新
		SettingTag upgrade_layout=new SettingTag();
		upgrade_layout.name="检查更新";
		upgrade_layout.bitmap=R.drawable.upgrade_img_icon;
		upgrade_layout.id=R.id.upgrade_layout;
		separate_line.add(upgrade_layout);
		
		UpdateManager updateManager=new UpdateManager(this,null,null);
		// The rating entry appears only when the update manager reports a usable rating link,
		// which is the same link onClick later opens.
		if(updateManager.isMarkUrlAvailable()){
			//评分
			SettingTag mark_layout=new SettingTag();
			mark_layout.name="为我评分";
			mark_layout.bitmap=R.drawable.mark_img_icon;
			mark_layout.id=R.id.mark_layout;
			separate_line.add(mark_layout);
		}
		LinearLayout layout2=(LinearLayout)findViewById(R.id.layout2);
		int len=separate_line.size();
		LinearLayout tmp_linearLayout=null;
		// Packs entries four to a row. A new row starts at each index divisible by 4, and each
		// cell has weight 1 out of a sum of 4, so every cell takes a quarter of the width even in
		// a short last row. With six entries, items 0-3 form row one, added at i=3, and items 4-5
		// form row two, added at i=5 as the last item, which leaves half of that row empty.
		for(int i=0;i<len;i++)
		{
			if(i%4==0){
				tmp_linearLayout=new LinearLayout(this);
				tmp_linearLayout.setWeightSum(4);
			}
			SettingTag settingTag=separate_line.get(i);
			
			LinearLayout linearLayout=new LinearLayout(this);
			linearLayout.setOrientation(LinearLayout.VERTICAL);
			linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
			
			ImageButton more_index_img=new ImageButton(this);
			more_index_img.setBackgroundResource(R.drawable.more_icon_def);
			more_index_img.setImageDrawable(getResources().getDrawable(settingTag.bitmap));
			// onClick switches on this view id, so each entry's id must match one of its cases.
			more_index_img.setId(settingTag.id);
			more_index_img.setOnClickListener(this);
			more_index_img.setPadding(5, 5, 5, 5);
			linearLayout.addView(more_index_img,new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			TextView more_index_txt=new TextView(this);
			more_index_txt.setText(settingTag.name);
			more_index_txt.setPadding(0, 5, 0, 0);
			more_index_txt.setTextColor(getResources().getColor(R.color.black));
			linearLayout.addView(more_index_txt,new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			
			tmp_linearLayout.addView(linearLayout, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT,1));
			if((i%4==3)||(i==(separate_line.size()-1))){
				LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
				params.setMargins(0,0,0,10);
				layout2.addView(tmp_linearLayout, params);
			}
		}
	}
	
	/**
	 * Plain holder for one shortcut: the label text, the drawable resource for the icon, and the
	 * view id used for click dispatch.
	 */
	public static class SettingTag
	{
		String name;
		int bitmap;
		int id;
	}
	
	/**
	 * Runs inside the fetch callback. A blank MoreCatBean is inserted at position 0 ahead of the
	 * fetched items, so the adapter always gets at least one entry, even when the fetch returned
	 * null.
	 */
	private void initTable() {
		if(moreCatBeans==null){
			moreCatBeans=new ArrayList<MoreCatBean>();
		}
		MoreCatBean moreCatBean=new MoreCatBean();
		moreCatBeans.add(0, moreCatBean);
		MoreIconListAdapter moreIconListAdapter=new MoreIconListAdapter(this, moreCatBeans);
		GridView iconBox=(GridView)findViewById(R.id.icon_list);
		iconBox.setSelector(android.R.color.transparent);
		iconBox.setCacheColorHint(0);
		iconBox.setAdapter(moreIconListAdapter);
	}
	
	
	@Override
	public void onClick(View v) {
		//意见反馈、系统设置、应用推荐、分店地图、检查更新、为我评分
		Intent intent = new Intent();
		// Every case except the update check assigns an intent and falls through to startActivity
		// with the slide animation.
		switch (v.getId()) {
		case R.id.feedback_layout://意见反馈
			intent = new Intent(MoreIndexActivity.this, ReactionActicity.class);
			break;

		case R.id.setting_layout://系统设置
			intent = new Intent(MoreIndexActivity.this, WeiboActivity.class);
			break;
			
			
		case R.id.recommend_layout://推荐
			intent = new Intent(MoreIndexActivity.this, RecomSoftActicity.class);
			break;
			
		case R.id.map_layout://商家位置地图
			intent = new Intent(MoreIndexActivity.this, AppBaiduMapActivity.class);
			break;
		case R.id.upgrade_layout://检查更新
			UpdateManager updateManager=new UpdateManager(this,null,null);
			// The update dialog shows only when a newer version is reported and the network check
			// passes. Otherwise the "already newest" toast appears, even when the real cause is no
			// network.
			if(updateManager.hasNewVersion()&&AppUtil.checkNetworkInfo(this)){
				updateManager.showNoticeDialog();
			}else{
				Toast.makeText(this,R.string.already_newest_release, Toast.LENGTH_LONG).show();
			}
			
			// Returns early, so no activity is started and no transition animation is set.
			return;
		case R.id.mark_layout://为我评分
			UpdateManager updateManager2=new UpdateManager(this,null,null);
			String markUrlString=updateManager2.getMarkUrl();
			Log.e("评分", markUrlString);
			Uri uri = Uri.parse(markUrlString);
			// ACTION_VIEW hands the rating link to whatever app handles that URI.
			intent = new Intent(Intent.ACTION_VIEW,uri);
			break;

		default:
			break;
		}
		startActivity(intent);
		AnimCommon.set(R.anim.push_right_in, R.anim.push_left_out);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns false for every key, reporting it as not handled here.
		return false;
	}

	
}
