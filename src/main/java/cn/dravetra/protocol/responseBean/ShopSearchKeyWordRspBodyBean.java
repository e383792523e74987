package cn.dravetra.protocol.responseBean;

import cn.dravetra.dataaccess.bean.KeyWordBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索关键字响应
 */
public class ShopSearchKeyWordRspBodyBean {

	/** 关键字列表 **/
	private List<KeyWordBean> keyWordBeans = new ArrayList<KeyWordBean>();

	public List<KeyWordBean> getKeyWordBeans() {
		return keyWordBeans;
	}
}
