/*
 * Fetches the search keyword list from the server and keeps it in a local store, then serves
 * keywords from that store. updateData builds the request from string resources and posts it to
 * the keyword interface. Only when the reply holds at least one keyword does it replace the stored
 * rows. getKeyWords reads the store and never touches the network, so it returns whatever the last
 * successful replacement left there.
 */
package cn.dravetra.service.search;

import android.content.Context;

import cn.dravetra.dataaccess.bean.KeyWordBean;
import cn.dravetra.dataaccess.daoimpl.SearchKeywordDaoImpl;
import cn.dravetra.protocol.requestBean.ShopSearchKeyWordReqBean;
import cn.dravetra.protocol.responseBean.ShopSearchKeyWordRspBodyBean;
import cn.dravetra.protocol.service.SearchKeyWordProtocolImpl;
import cn.dravetra.service.BaseService;
import cn.dravetra.util.Encry;
import cn.oblatec.R;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;

public class SearchKeyWordServiceImpl extends BaseService {
	private Context context; // 应用程序上下文
	private SearchKeyWordProtocolImpl searchKeyWordProtocolImpl; // 网络数据访问类对象
	private ShopSearchKeyWordReqBean shopSearchKeyWordReqBean; // 发送消息体
	private ShopSearchKeyWordRspBodyBean shopSearchKeyWordRspBodyBean; // 接收消息体
	private SearchKeywordDaoImpl searchKeywordDaoImpl; // 搜索关键词数据访问类对象
	private String url = ""; // 接口地址

	public SearchKeyWordServiceImpl(Context context) {
		super(context);
		this.context = context;
		shopSearchKeyWordReqBean = new ShopSearchKeyWordReqBean();
		searchKeyWordProtocolImpl = new SearchKeyWordProtocolImpl();
		searchKeywordDaoImpl = new SearchKeywordDaoImpl(context);
	}

	// 请求关键词，有数据时替换本地缓存
	@Override
	public void updateData() throws IOException, JSONException {
		String keyValue;
		// The site id string is parsed to an int before being joined with SECKEY, so the text
		// given to Encry.md5s uses the int's decimal form; a siteId of "012" would contribute
		// "12". A non-numeric siteId throws NumberFormatException here, before any request is
		// sent.
		keyValue = Encry.md5s(Integer.parseInt(context.getResources()
				.getString(R.string.siteId))
				+ context.getResources().getString(R.string.SECKEY));
		shopSearchKeyWordReqBean.setKeyvalue(keyValue);
		shopSearchKeyWordReqBean.setSit_id(Integer.parseInt(context
				.getResources().getString(R.string.siteId)));
		url = context.getResources().getString(R.string.accessLink)
				+ context.getResources().getString(
						R.string.INTERFACE_KEYWORD_SEARCH);
		shopSearchKeyWordRspBodyBean = searchKeyWordProtocolImpl.dataProcess(
				shopSearchKeyWordReqBean, url);
		// A null, keyword-less or empty reply keeps the old keywords. delete runs only right
		// before insert, so the store is cleared only when replacement rows are in hand.
		if (shopSearchKeyWordRspBodyBean != null
				&& shopSearchKeyWordRspBodyBean.getKeyWordBeans() != null
				&& shopSearchKeyWordRspBodyBean.getKeyWordBeans().size() > 0) {
			searchKeywordDaoImpl.delete();
			searchKeywordDaoImpl.insert(shopSearchKeyWordRspBodyBean
					.getKeyWordBeans());
		}
	}

	public List<KeyWordBean> getKeyWords() {
		return this.searchKeywordDaoImpl.query();
	}

	@Override
	public void getMoreData() {
	}
}
