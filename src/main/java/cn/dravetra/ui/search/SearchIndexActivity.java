/*
 * Shows a search screen whose hot keywords, fetched through NetDataLoader, are laid out as rows of
 * coloured, animated TextViews sized to the screen width, and opens SearchResultActivity with
 * typed or tapped text. After loading, initData picks up to ten keywords into keyWordBeans, and
 * refreshKeyWord rebuilds the display through initKeyWord, calWord and showAnimWord, in that
 * order. A shake picks a new random ten from the full list and runs the same rebuild. Each keyword
 * view's id is its index in keyWordBeans, which onClick uses to find the tapped keyword.
 */
package cn.dravetra.ui.search;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.dravetra.BaseActivity;
import cn.dravetra.dataaccess.bean.KeyWordBean;
import cn.dravetra.service.BaseService;
import cn.dravetra.service.search.SearchKeyWordServiceImpl;
import cn.dravetra.util.AppUtil;
import cn.dravetra.util.NetDataLoader;
import cn.oblatec.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public class SearchIndexActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Display data for one keyword view: a size level and a colour index, each mapped to concrete
	 * values by the getters below.
	 */
	class HotWord {
		private int color=0;
		private Spanned htmlText = null;
		private int level = 1;
		private boolean needBold=false;
		private String text;

		public HotWord(int sizeLevel, String text, int color,boolean needBold) {
			this.level = sizeLevel;
			this.text = text;
			this.color = color;
			this.needBold = needBold;
		}
		
		/**
		 * Maps the colour index to one of five fixed RGB colours; any index outside 0 to 4 gets
		 * the same colour as index 0, so callers can pass i % 5 or anything else.
		 */
		public int getColor() {
			int cl;
			switch (this.color) {
			case 0:
				cl= Color.rgb(204, 0, 0);
				break;
			case 1:
				cl= Color.rgb(1, 99, 221);
				break;
			case 2:
				cl= Color.rgb(238, 90, 0);
				break;
			case 3:
				cl= Color.rgb(59, 179, 1);
				break;
			case 4:
				cl= Color.rgb(155, 0, 199);
				break;
			default:
				cl= Color.rgb(204, 0, 0);
				break;
			}

			return cl;
		}

		public int getLevel() {
			return level;
		}

		public String getText() {
			return text;
		}

		/**
		 * Maps level 0 to 6 onto 14 to 26 sp in steps of 2, and any other level to 12 sp; for
		 * example, level 6, which initKeyWord always uses, gives 26 sp.
		 */
		public int getTextSize() {
			int size;

			switch (level) {
			case 0:
				size=14;
				break;
			case 1:
				size=16;
				break;
			case 2:
				size=18;
				break;
			case 3:
				size=20;
				break;
			case 4:
				size=22;
				break;
			case 5:
				size=24;
				break;
			case 6:
				size=26;
				break;
			default:
				size=12;
				break;
			}
			
			return size;
		}

		public boolean isNeedBold() {
			return needBold;
		}

	}

	class Shake implements ShakeListener.OnShakeListener{

		@Override
		public void onShake() {
			// The full list is null until the network callback has run, so a shake before loading
			// does nothing.
			if(keyWordBeanList==null){
				return;
			}
			int[] indexs = genNum(10,keyWordBeanList.size()-1);
			keyWordBeans.clear();
			// Random picking applies only above ten keywords, so genNum always gets a maxNum of at
			// least 10.
			if(keyWordBeanList.size()>10){
				for(int i=0;i<indexs.length;i++){
					keyWordBeans.add(keyWordBeanList.get(indexs[i]));
				}
			}else{
				keyWordBeans.addAll(keyWordBeanList);
			}
			refreshKeyWord();
		}
		
	}

	private TextView cancelText;
	
	private EditText editText;

	/**
	 * Views built by calWord, kept so showAnimWord can animate each one; recreated on every
	 * refresh.
	 */
	private ArrayList<TextView> hotWordsView;

	private ArrayList<HotWord> hotWords;
	private LinearLayout linearLayout;
	
	private List<KeyWordBean> keyWordBeanList;
	
	private List<KeyWordBean> keyWordBeans;
	private NetDataLoader netDataLoader;
	private ShakeListener mShakeListener = null; //摇一摇
	
	/**
	 * Row layouts built by calWord and attached to linearLayout by showAnimWord.
	 */
	private ArrayList<LinearLayout> raws;
	private TextView serchText;
	
	private Random random=new Random();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.search_index);
		netDataLoader = new NetDataLoader();
		initView();
		initKeyWordData();
	}

	private void initView(){
		editText = (EditText)findViewById(R.id.search_edittext);
		cancelText = (TextView)findViewById(R.id.search_cancel);
		cancelText.setOnClickListener(this);
		serchText = (TextView)findViewById(R.id.search_go);
		serchText.setOnClickListener(this);
		linearLayout=(LinearLayout)findViewById(R.id.ll);
		mShakeListener = new ShakeListener(this);
		mShakeListener.setOnShakeListener(new Shake());
		editText.addTextChangedListener(new TextWatcher(){

			@Override
			public void afterTextChanged(Editable s) {
				
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// With an empty field only the cancel action is shown; once text is typed, the
				// search action replaces it.
				if(editText.getText().toString().length()==0){
					serchText.setVisibility(View.GONE);
					cancelText.setVisibility(View.VISIBLE);
				}else{
					if(serchText.getVisibility()==View.GONE){
						serchText.setVisibility(View.VISIBLE);
						cancelText.setVisibility(View.GONE);
					}
				}
			}
		});
	}

	/**
	 * 生成随机数
	 * @param needCount 需要多少个随机数
	 * @param maxNum 随机数最大范围
	 */
	public int[] genNum(int needCount, int maxNum) {

		// Rejection sampling: draws values in 0..maxNum and keeps only those not already in the
		// filled part of the array, so the result holds needCount distinct indices; when maxNum is
		// below needCount no draws happen and the array stays all zeros.
		int randomArray[] = new int[needCount];
		int randomNumCount = 0;
		int randomCount = needCount;
		if (maxNum >= randomCount) {
			boolean continuteRandom = true;// 是否继续生成随机数
			while (continuteRandom) {
				Random rd = new Random();
				int tempRandomNum = rd.nextInt(maxNum + 1);
				if (randomNumCount < randomCount) {
					if (!isHas(tempRandomNum, randomArray, randomNumCount)) {
						randomArray[randomNumCount++] = tempRandomNum;
					}
				} else {
					// The loop ends on the first pass after the array is full; that pass's draw is
					// discarded.
					continuteRandom = false;
				}
			}
			return randomArray;
		} else {
			return randomArray;
		}
	}

	/**
	 * Linear scan of only the first count slots, since the rest of the array still holds default
	 * zeros that must not count as taken.
	 */
	private static boolean isHas(int tempRandomNum, int[] arr, int count) {
		boolean has = false;
		for (int i = 0; i < count; i++) {
			if (tempRandomNum == arr[i]) {
				has = true;
				break;
			}
		}
		return has;
	}
	
	private void initKeyWordData(){
		// The loading indicator stays up until the callback below removes it.
		AppUtil.addLoading(this);
		SearchKeyWordServiceImpl service = new SearchKeyWordServiceImpl(this);
		NetDataLoader.DataCallback callback = new NetDataLoader.DataCallback() {
			@Override
			public void dataLoaded(BaseService baseService) {
				SearchKeyWordServiceImpl keyWordService = (SearchKeyWordServiceImpl) baseService;
				AppUtil.removeLoading(SearchIndexActivity.this);
				initData(keyWordService);
			}
		};
		netDataLoader.loadData(service, callback, 0);
	}
	
	private void initData(SearchKeyWordServiceImpl searchKeyWordServiceImpl){
		// Reused on reload so references to the list stay valid.
		if(keyWordBeans==null){
			keyWordBeans = new ArrayList<KeyWordBean>();
		}else{
			keyWordBeans.clear();
		}
		if(keyWordBeanList==null){
			keyWordBeanList = searchKeyWordServiceImpl.getKeyWords();
			// An empty server result leaves the previous rows on screen, since refreshKeyWord is
			// not called.
			if(keyWordBeanList.size()>0){
				if(keyWordBeanList.size()>10){
					int[] indexs = genNum(10,keyWordBeanList.size()-1);
					for(int i=0;i<indexs.length;i++){
						keyWordBeans.add(keyWordBeanList.get(indexs[i]));
					}
				}else{
					keyWordBeans.addAll(keyWordBeanList);
				}
				if(keyWordBeans!=null && keyWordBeans.size()>0){
					refreshKeyWord();
				}
			}
		}else{
			if(keyWordBeanList.size()>0){
				if(keyWordBeanList.size()>10){
					int[] indexs = genNum(10,keyWordBeanList.size()-1);
					for(int i=0;i<keyWordBeanList.size();i++){
						keyWordBeans.add(keyWordBeanList.get(indexs[i]));
					}
				}else{
					keyWordBeans.addAll(keyWordBeanList);
				}
				if(keyWordBeans!=null && keyWordBeans.size()>0){
					refreshKeyWord();
				}
			}
		}
	}
	
	private void refreshKeyWord(){
		// Clearing and recreating all three lists first means a shake replaces the rows rather
		// than appending to them.
		linearLayout.removeAllViews();
		hotWords=new ArrayList<HotWord>();
		hotWordsView=new ArrayList<TextView>();
		raws = new ArrayList<LinearLayout>();
		initKeyWord();
		calWord();
		showAnimWord();
	}
	
	private void initKeyWord() {
		for(int i=0;i<keyWordBeans.size();i++){
			// Every word gets size level 6, and colours cycle through the five indices by
			// position.
			final HotWord hw = new HotWord(6,keyWordBeans.get(i).getKeyword(),i%5,false);
			hotWords.add(hw);
		}
	}
	
	private void calWord(){
		float wordLen=0;
		WindowManager wm = getWindowManager();
		Display d = wm.getDefaultDisplay();
		int screenHeight = d.getHeight();
		int screenWidth = d.getWidth();
		// Margins scale with the screen; on a 720-pixel-wide screen Hmargin is 36 and a row may
		// hold 715 pixels of word widths.
		int Vmargin=screenHeight/30;
		int Hmargin=screenWidth/20;
		int newlineLen=screenWidth-5;
		int wordpoi=0;
		final int dataSize=keyWordBeans.size();
		for(int k=0;k<keyWordBeans.size();k++){
			keyWordBeans.get(k).toString();
		}

		// 按屏幕宽度把关键字排成多行
		while(wordpoi<dataSize){
			final LinearLayout layout = new LinearLayout(this);
			layout.setOrientation(LinearLayout.HORIZONTAL);
			layout.setGravity(Gravity.CENTER);
			LinearLayout.LayoutParams l_param = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			l_param.setMargins(Hmargin/2, Vmargin/2, Hmargin/2, Vmargin/2);
			layout.setLayoutParams(l_param);
			for(int i=wordpoi;i<(hotWords.size());i++){
				HotWord hw = hotWords.get(i);
				final TextView word = new TextView(this);
				word.setBackgroundResource(R.drawable.hot_keywprd_bg);
				word.setTextSize(TypedValue.COMPLEX_UNIT_SP,
						hw.getTextSize());
				word.setMaxLines(1);
				word.setGravity(Gravity.CENTER);
				word.setTextColor(hw.getColor());
				final TextPaint textPaint = word.getPaint();
				word.setOnClickListener(this);
				// The id doubles as the index into keyWordBeans that onClick reads back.
				word.setId(i);
				textPaint.setTextSize(word.getTextSize());
				word.setText(hw.getText());
				// Each word reserves its measured text width plus one Hmargin on each side; this
				// width is kept in the tag for the row stretching below.
				float wl=textPaint.measureText(hw.getText())+2*Hmargin;
				word.setTag(Float.valueOf(wl));
				wordLen+=wl;
				// The first word of a row is always accepted even when it alone is wider than the
				// row, so the outer loop always advances.
				if(wordLen<=newlineLen || layout.getChildCount()==0){
					hotWordsView.add(word);
					layout.addView(word);
					// The last row's words share the row equally by weight 1.0 instead of being
					// stretched by pixel width.
					if(i==hotWords.size()-1){
						float extralen=newlineLen-wordLen+wl;
						float ptime=extralen/layout.getChildCount();
						for(int j=0;j<layout.getChildCount();j++){
							TextView tv=(TextView) layout.getChildAt(j);
							LinearLayout.LayoutParams t_param = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT,1.0f);
							t_param.setMargins(Hmargin/4, 0, Hmargin/4, 0);
							tv.setLayoutParams(t_param);
						}
					}
					wordpoi++;
				}else{
					// Leftover width is the row length minus the widths already placed, shared
					// equally; for widths 200, 250 and 300 with 715 available, 300 overflows,
					// extralen is 265 and ptime is 132.5, so the first two become 296 and 346
					// pixels.
					float extralen=newlineLen-wordLen+wl;
					float ptime=extralen/layout.getChildCount();
					for(int j=0;j<layout.getChildCount();j++){
						TextView tv=(TextView) layout.getChildAt(j);
						LinearLayout.LayoutParams t_param = new LinearLayout.LayoutParams(
								(int)(((Float) tv.getTag()).floatValue()-Hmargin+ptime), LayoutParams.WRAP_CONTENT);
						t_param.setMargins(Hmargin/2, 0, Hmargin/2, 0);
						tv.setLayoutParams(t_param);
					}
					// Restarting at i, not i+1, puts the overflowing word first on the next row;
					// wordLen resets because that row starts empty.
					wordpoi=i;
					wordLen=0;
					break;
				} 
			}
			raws.add(layout);
		}
	}
	
	private void showAnimWord() {
		Iterator<LinearLayout> raw=raws.iterator();
		// Animations are started before the rows are attached, so each word plays it once it is
		// shown.
		for(int i=0;i<hotWordsView.size();i++){
			hotWordsView.get(i).startAnimation(getTextViewAnimation());
		}
		while(raw.hasNext()){
			LinearLayout layout=raw.next();
			linearLayout.addView(layout);
		}
	}
	
	private Animation getTextViewAnimation() {
		Animation animation;
		if(random.nextBoolean()){
			animation= AnimationUtils.loadAnimation(this,
					R.anim.push_left_in);
		}else{
			animation= AnimationUtils.loadAnimation(this,
					R.anim.push_right_in);
		}
		// Duration is either 1000 or 2000 ms, and every word waits 300 ms before starting.
		animation.setDuration(random.nextInt(2)*1000+1000);
		animation.setStartOffset(300);
		return animation;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Sensor listening runs only while the screen is in the foreground, paired with start in
		// onResume.
		mShakeListener.stop(); 
	}

	@Override
	protected void onResume() {
		super.onResume();
		mShakeListener.start(); 
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mShakeListener.stop();
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.search_cancel:
			AppUtil.hideSoftInput(this, editText);
			finish();
			overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
			break;
		case R.id.search_go:
			// Input made only of spaces is rejected with a toast instead of being searched.
			if(editText.getText().toString().replace(" ", "").length()!=0){
				Intent intent = new Intent(this,SearchResultActivity.class);
				intent.putExtra("keyWords", editText.getText().toString());
				startActivity(intent);
			}else{
				Toast.makeText(this, "关键字不合法", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.search_edittext:
			break;
		default:
			// Any other id comes from a keyword view, so it is an index into keyWordBeans and that
			// keyword is sent as the search term.
			Intent intent = new Intent(this,SearchResultActivity.class);
			if(keyWordBeans!=null && keyWordBeans.size()>0){
				if(keyWordBeans.get(v.getId())!=null){
					intent.putExtra("keyWords", keyWordBeans.get(v.getId()).getKeyword());
				}
			}
			startActivity(intent);
			break;
		}
	}
}
