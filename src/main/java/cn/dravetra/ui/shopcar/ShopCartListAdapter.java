/*
 * Backs the shopping-cart list with one row per cart product, or a single placeholder row when the
 * list is empty. It keeps a selection list of product ids, a running total price and a running
 * saving for the selected lines, and pushes these to three label views owned by the screen. Taps
 * on the select icon, the row, the quantity buttons or the image update the beans, the database
 * through the product DAO and the totals together. Quantity changes that reach or leave a
 * product's stock limit record its category id in an application-wide set.
 */
package cn.dravetra.ui.shopcar;

import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.dravetra.AppShopApplication;
import cn.dravetra.dataaccess.bean.ProductBean;
import cn.dravetra.dataaccess.daoimpl.ProductDaoImpl;
import cn.dravetra.ui.goods.GoodsDetailActivity;
import cn.dravetra.util.ButtonUtils;
import cn.dravetra.util.Constants;
import cn.dravetra.util.ImageLoaderUtil;
import cn.oblatec.R;

import com.tencent.mm.sdk.platformtools.Log;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class ShopCartListAdapter extends BaseAdapter implements View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Last value passed to setAllSelected; nothing else in this adapter reads it.
	 */
	private boolean allSelected;
	private List<ProductBean> productBeans;

	private LayoutInflater inflater;

	/**
	 * Ids of the selected products; row selection state is checked against this list, not only
	 * against each bean's flag.
	 */
	public List<Integer> selectedIds;
	/**
	 * Ids of every product in the list, in list order, captured once in the constructor.
	 */
	public List<Integer> productIds;
	/**
	 * Scratch list reused by onItemClick to send a single id to the DAO's list-based update.
	 */
	public List<Integer> tmpIds;

	/**
	 * Scratch per-call amounts used by the add, cut and total methods before they are folded into
	 * the running totals below.
	 */
	private double totalMoney;
	private double saveMoney;
	/**
	 * Running totals for the selected lines, shown by refreshTotalPrice; they start at zero and
	 * change only through the add, cut and total methods.
	 */
	private double allTotalMoney;
	private double allSaveMoney;
	private ProductDaoImpl productDaoImpl;
	/**
	 * Row price format drops trailing zeros, so 12.0 shows as "12" and 12.5 as "12.5".
	 */
	private DecimalFormat df = new DecimalFormat("#.##");
	private TextView priceCount;
	private TextView saveText;
	private TextView tvTotalNum;

	private ShopCarIndexActivity activity;
	/**
	 * Application-wide set shared with other screens; category ids are added here when a quantity
	 * change touches the stock limit.
	 */
	private Set<Integer> setForRefresh;

	public ShopCartListAdapter(ShopCarIndexActivity activity, List<ProductBean> productBeans, TextView priceCount,
			TextView saveText, TextView tvTotalNum) {
		super();
		inflater = activity.getLayoutInflater();
		this.productBeans = productBeans;
		selectedIds = new ArrayList<Integer>();
		productIds = new ArrayList<Integer>();
		tmpIds = new ArrayList<Integer>();
		// Selection is seeded from each bean's stored flag, so rows saved as selected come back
		// selected.
		for (ProductBean productBean : productBeans) {
			productIds.add(productBean.getId());
			if (productBean.getIsSelected() == 1) {
				selectedIds.add(productBean.getId());
			}

		}
		this.activity = activity;
		// Marks the screen as all-selected when every product is selected; with an empty list both
		// sizes are 0, so this also fires.
		if (productIds.size() == selectedIds.size())
			this.activity.setAll();

		productDaoImpl = new ProductDaoImpl(activity);

		this.priceCount = priceCount;
		this.saveText = saveText;
		this.tvTotalNum = tvTotalNum;

		allTotalMoney = 0.00;
		allSaveMoney = 0.00;
		setForRefresh = ((AppShopApplication) this.activity.getApplication()).setForRefresh;
	}

	@Override
	public int getCount() {
		// Reports one row for an empty cart so getView can draw the placeholder at position 0.
		return productBeans.size() == 0 ? 1 : productBeans.size();
	}

	/**
	 * Reads the cart from the DAO with the flag set to true; on any exception it logs and returns
	 * an empty list, never null.
	 */
	public List<ProductBean> GetFocusBean() {
		List<ProductBean> productBeanList = new ArrayList<ProductBean>();
		try {
			// 已选的产品
			productBeanList = productDaoImpl.queryCar(true);
		} catch (Exception ex) {
			Log.d("ShopCartListAdapter", "获取已经选择的产品列表");
		}
		return productBeanList;
	}

	/**
	 * Selects or clears every row, persists that, then rebuilds counts and money from scratch;
	 * totals are zeroed first because getTotal adds onto them.
	 */
	public void setAllSelected(boolean tag) {
		allTotalMoney = 0.00;
		allSaveMoney = 0.00;
		allSelected = tag;
		if (allSelected) {
			productDaoImpl.updateCar(productIds, 1);
			for (int i = 0; i < productBeans.size(); i++)
				productBeans.get(i).setIsSelected(1);

			selectedIds.clear();
			selectedIds.addAll(productIds);
		} else {
			// Only the ids selected so far are written back as unselected, so this must run before
			// selectedIds is cleared.
			productDaoImpl.updateCar(selectedIds, 0);
			for (int i = 0; i < productBeans.size(); i++)
				productBeans.get(i).setIsSelected(0);

			selectedIds.clear();
			allTotalMoney = 0.00;
			allSaveMoney = 0.00;
		}
		getTotalNum();
		getTotal();
		refreshTotalPrice();
		notifyDataSetChanged();
	}

	public void refresh() {
		notifyDataSetChanged();
	}

	public double getMoney() {
		return allTotalMoney;
	}

	public double getAllSaveMoney() {
		return allSaveMoney;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {

		// 数据为空
		if (position == 0 && productBeans.size() == 0) {
			activity.setNodata();
			// The placeholder view gets no tag, so the reuse check below never treats it as a
			// product row.
			convertView = (RelativeLayout) inflater.inflate(R.layout.shop_car_index, null);
			ButtonUtils.highlight(convertView.findViewById(R.id.button_text));
			convertView.findViewById(R.id.button_text).setOnClickListener(this);
			return convertView;
		}
		ViewHolder holder;

		// A recycled view without a holder tag (the placeholder) is replaced by a freshly inflated
		// row.
		if (convertView == null || convertView.getTag() == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.shopping_cart_list_item, null);
			holder.seclectIcon = (ImageView) convertView.findViewById(R.id.item_seclect_img);
			holder.productImg = (ImageView) convertView.findViewById(R.id.product_pic);
			holder.productTitle = (TextView) convertView.findViewById(R.id.product_title_textview);
			holder.productPrice = (TextView) convertView.findViewById(R.id.product_price_textview);
			holder.productPrice2 = (TextView) convertView.findViewById(R.id.product_price_textview2);
			holder.productNum = (EditText) convertView.findViewById(R.id.product_num);
			holder.selectLayout = (RelativeLayout) convertView.findViewById(R.id.select_layout);
			holder.cmdLayout = (LinearLayout) convertView.findViewById(R.id.cmdNumOperLayout);
			holder.cmdMinusBtn = (Button) convertView.findViewById(R.id.cmdMinusBtn);
			holder.cmdMinusBtn.setOnClickListener(this);
			holder.cmdAddBtn = (Button) convertView.findViewById(R.id.cmdAddBtn);
			holder.cmdAddBtn.setOnClickListener(this);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ProductBean productBean = productBeans.get(position);
		if (productBean != null) {

			if (productBean.getIsSelected() == 1)
				holder.seclectIcon.setImageResource(R.drawable.seclect_icon);
			else
				holder.seclectIcon.setImageResource(R.drawable.un_seclect_icon);

			if (productBean.getPictureurl() == null || productBean.getPictureurl().equals("")) {
				holder.productImg.setImageResource(R.drawable.product_default_big);
			} else {
				ImageLoaderUtil.instance.setImageDrawable(productBean.getPicturepath(), productBean.getPictureurl(),
						holder.productImg, true);
			}

			holder.productImg.setOnClickListener(this);
			// The image's own tag holds the list index, which the image case in onClick reads back
			// as the detail screen's starting item.
			holder.productImg.setTag(productBeans.indexOf(productBean));

			// Titles longer than 7 characters are cut, so "abcdefghij" shows as "abcdefg".
			holder.productTitle.setText(productBean.getTitle().length() > 7 ? (productBean.getTitle().substring(0, 7))
					: productBean.getTitle());

			// With a promotion price set, it becomes the main price and the list price is shown
			// struck through; otherwise only the list price shows.
			if (productBean.getPromotionPrice()>0) {
				holder.productPrice.setText("￥" + df.format(productBean.getPromotionPrice()));
				holder.productPrice2.setText("￥" + df.format(productBean.getPrice()));
				holder.productPrice2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
				holder.productPrice2.setVisibility(View.VISIBLE);
			} else {
				holder.productPrice.setText("￥" + df.format(productBean.getPrice()));
				holder.productPrice2.setVisibility(View.GONE);
			}
			holder.productNum.setText(productBean.getBuyNum() + "");

			// onClick finds the bean through the clicked view's parent tag, so these two layouts
			// must carry the bean.
			holder.selectLayout.setTag(productBean);
			holder.cmdLayout.setTag(productBean);
		}
		return convertView;
	}

	@Override
	public Object getItem(int position) {
		return productBeans.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public void onClick(View v) {
		// 父布局的tag存放对应的产品
		View view = (View) v.getParent();
		ProductBean productBean = (ProductBean) view.getTag();
		EditText productNum = (EditText) view.findViewById(R.id.product_num);
		ImageView imageView = (ImageView) view.findViewById(R.id.item_seclect_img);
		switch (v.getId()) {
			case R.id.product_pic:
				// Opens the detail screen with the whole list and this index only when the parent
				// has no bean tag.
				if (productBean == null) {
					Intent intent = new Intent(activity, GoodsDetailActivity.class);
					intent.putExtra("productList", (Serializable) productBeans);
					intent.putExtra("currentItem", Integer.parseInt(v.getTag().toString()));
					intent.putExtra("type", 1); // 标志，表示从购物车打开
					activity.startActivity(intent);
					activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
				}
				break;
			case R.id.button_text: {
				// Placeholder button: switches the shared context to tab 1.
				Constants.context.setCurrent(1);
			}
				break;
			case R.id.item_seclect_img: // 复选
			{
				// 没有选中，选中
				if (selectedIds.indexOf(productBean.getId()) == -1) {
					imageView.setImageResource(R.drawable.seclect_icon);
					selectedIds.add(productBean.getId());

					// Type 0 adds the whole line (unit price times quantity) to the running
					// totals.
					addCurrentItem(productBean, 0);

					if (selectedIds.size() == productBeans.size())
						activity.setAll();

					refreshTotalPrice();
					// 选中，取消选中
				} else {
					imageView.setImageResource(R.drawable.un_seclect_icon);
					selectedIds.remove(selectedIds.indexOf(productBean.getId()));// 根据id删除
					

	                if (selectedIds.size() < productBeans.size())
						activity.setNotAll();
					cutCurrentItem(productBean, 0);
					refreshTotalPrice();
				}
				getTotalNum();
			}
				break;
			case R.id.cmdMinusBtn: // 减数量
				// 比最小值
				if (productBean.getBuyNum() != 1)
				{

					// Checked before decrementing, so the category is recorded when the quantity
					// leaves the stock limit, e.g. sum 5 and buyNum 5 going to 4.
					if (productBean.getBuyNum() == productBean.getSum())
						setForRefresh.add(productBean.getCatId());

					boolean ret = productDaoImpl.delFromCar(0, productBean.getId());
					// The bean, field and totals change only after the DAO reports success,
					// keeping them in step with the database.
					if (ret) // 操作数据库成功
					{
						productBean.setBuyNum(productBean.getBuyNum() - 1);
						// 更新购买数量
						productNum.setText(productBean.getBuyNum() + "");
						// 如果为选择,减钱
						if (selectedIds.indexOf(productBean.getId()) != -1) {
							// Type 1 removes one unit; with price 10 and promotion 8 the total
							// drops by 8 and the saving by 2.
							cutCurrentItem(productBean, 1);
							getTotalNum();
							refreshTotalPrice();
						}
					}
				} else { // 购买数量是1时
					Toast.makeText(activity, R.string.shopping_cart_alert, Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.cmdAddBtn: // 增加数量
				// 是否超过库存
				if (productBean.getSum() > productBean.getBuyNum()) {
					Log.e("==productBean.getBuyNum()===+productBean.getSum()", productBean.getBuyNum() + "=="
							+ productBean.getSum());
					boolean ret = productDaoImpl.insertToCar(productBean);
					if (ret) {
						productBean.setBuyNum(productBean.getBuyNum() + 1);
						productNum.setText(productBean.getBuyNum() + "");

						// 如果选中则计算
						if (selectedIds.indexOf(productBean.getId()) != -1) {
							addCurrentItem(productBean, 1);
							getTotalNum();
							refreshTotalPrice();
						}

						// Checked after incrementing, so reaching the limit, e.g. 4 to 5 with sum
						// 5, records the category.
						if (productBean.getSum() == productBean.getBuyNum())
							setForRefresh.add(productBean.getCatId());
					}
				} else {
					Toast.makeText(activity, "库存不足", Toast.LENGTH_LONG).show();
				}

				break;
		}
	}

	public void refreshTotalPrice() {

		// Totals always show two decimals, so 12.5 shows as "12.50", unlike the row prices.
		DecimalFormat df = new DecimalFormat("0.00");
		priceCount.setText("￥" + df.format(allTotalMoney));
		saveText.setText("" + df.format(allSaveMoney));

	}

	/**
	 * Subtracts a line from the running totals: type 0 takes the whole line, type 1 one unit, and
	 * any other type subtracts nothing. For example, price 10, promotion 8 and quantity 3 with
	 * type 0 takes 24 from the total and 6 from the saving.
	 */
	public void cutCurrentItem(ProductBean productBean, int type) {

		totalMoney = 0.00;
		saveMoney = 0.00;
		if (type == 0) {
			if (productBean.getPromotionPrice()>0) {
				double save = (productBean.getPrice() - productBean.getPromotionPrice()) * productBean.getBuyNum();
				totalMoney += productBean.getPromotionPrice() * productBean.getBuyNum();
				saveMoney += save;
			} else {
				totalMoney += productBean.getPrice() * productBean.getBuyNum();
			}
		} else if (type == 1) {
			if (productBean.getPromotionPrice()>0) {
				double save = productBean.getPrice() - productBean.getPromotionPrice();
				totalMoney += productBean.getPromotionPrice();
				saveMoney += save;
			} else {
				totalMoney += productBean.getPrice();
			}
		}
		allTotalMoney -= totalMoney;
		allSaveMoney -= saveMoney;
	}

	/**
	 * Mirror of cutCurrentItem that adds instead of subtracting, with the same type 0 and type 1
	 * rules.
	 */
	private void addCurrentItem(ProductBean productBean, int type) {

		totalMoney = 0.00;
		saveMoney = 0.00;
		if (type == 0) {
			// Computed before the promotion check but used only inside it, so a zero promotion
			// price adds no saving.
			double save = (productBean.getPrice() - productBean.getPromotionPrice()) * productBean.getBuyNum();
			if (productBean.getPromotionPrice()>0) {
				totalMoney += productBean.getPromotionPrice() * productBean.getBuyNum();
				saveMoney += save;
			} else {
				totalMoney += productBean.getPrice() * productBean.getBuyNum();
			}
		} else if (type == 1) {
			if (productBean.getPromotionPrice()>0) {
				double save = productBean.getPrice() - productBean.getPromotionPrice();
				totalMoney += productBean.getPromotionPrice();
				saveMoney += save;
			} else {
				totalMoney += productBean.getPrice();
			}
		}
		allTotalMoney += totalMoney;
		allSaveMoney += saveMoney;
	}

	/**
	 * Adds every selected line onto the running totals without clearing them first, so the caller
	 * must zero allTotalMoney and allSaveMoney beforehand or amounts are counted twice.
	 */
	public void getTotal() {
		totalMoney = 0.00;
		saveMoney = 0.00;
		for (int i = 0; i < productBeans.size(); i++) {
			totalMoney = 0.00;
			saveMoney = 0.00;
			if (selectedIds.indexOf(productBeans.get(i).getId()) != -1) {
				if (productBeans.get(i).getPromotionPrice()>0) {
					double save = (productBeans.get(i).getPrice() - productBeans.get(i).getPromotionPrice())
							* productBeans.get(i).getBuyNum();
					totalMoney += productBeans.get(i).getPromotionPrice() * productBeans.get(i).getBuyNum();
					saveMoney += save;
				} else {
					totalMoney += productBeans.get(i).getPrice() * productBeans.get(i).getBuyNum();
				}
			}
			allTotalMoney += totalMoney;
			allSaveMoney += saveMoney;
		}
	}

	// 总的里被选中的项目的数量
	public int getTotalNum() {
		int total = 0;
		for (int i = 0; i < productBeans.size(); i++) {
			ProductBean p = productBeans.get(i);
			if (selectedIds.indexOf(p.getId()) != -1) {
				total += p.getBuyNum();
			}
		}
		tvTotalNum.setText("产品数量：" + total);
		return total;
	}



	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Skips the placeholder row: with an empty list, position 0 fails 0 <= -1.
		if (position <= productBeans.size() - 1) {
			ProductBean productBean = productBeans.get(position);
			ImageView imageView = (ImageView) view.findViewById(R.id.item_seclect_img);
			// tmpIds is cleared so the DAO update below carries only this row's id.
			tmpIds.clear();
			// 没有选中，选中
			if (selectedIds.indexOf(productBean.getId()) == -1) {
				imageView.setImageResource(R.drawable.seclect_icon);

				selectedIds.add(productBean.getId());

				tmpIds.add(productBean.getId());
				productDaoImpl.updateCar(tmpIds, 1);
				addCurrentItem(productBean, 0);

				if (selectedIds.size() == productBeans.size())
					activity.setAll();
				refreshTotalPrice();
			} else {
				imageView.setImageResource(R.drawable.un_seclect_icon);
				if (selectedIds.indexOf(productBean.getId()) != -1)
				{
					selectedIds.remove(selectedIds.indexOf(productBean.getId()));
					tmpIds.add(productBean.getId());
					productDaoImpl.updateCar(tmpIds, 0);
				}
				if (selectedIds.size() < productBeans.size())
					activity.setNotAll();
				cutCurrentItem(productBean, 0);
				refreshTotalPrice();
			}
			getTotalNum();
		}
	}

	/**
	 * Caches one row's child views so recycled rows skip repeated findViewById lookups.
	 */
	public static class ViewHolder {
		public ImageView seclectIcon;
		public ImageView productImg;
		public TextView productTitle;
		public TextView productPrice;
		public TextView productPrice2;
		public EditText productNum;
		public LinearLayout cmdLayout;
		public RelativeLayout selectLayout;
		public Button cmdMinusBtn;
		public Button cmdAddBtn;
	}
}
