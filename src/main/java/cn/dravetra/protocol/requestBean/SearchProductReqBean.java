package cn.dravetra.protocol.requestBean;

public class SearchProductReqBean {
/** 请求加密串 **/
private String keyvalue;
/**　站点id　**/
private int site_id;
/** 搜索条件串 **/
private String keywords;
/**商品排序 0 倒序 1 升序
 * 红包 0 全部 3 8红包 4 5红包 5 10红包                                          
 * 推荐 0 全部 6 推荐                                                                    
 * 抽奖 0 全部 7 抽奖                                                                          
 * 在售 0 全部 1 在售 2 销售完                                             
 * 栏目专用 0 全部 8 品牌街 9 应季品牌 10 品牌帖 11 获取品牌街
 *自动填补 单品红包 1手动补红包 2 自动填补红包**/
private int orderType;
/**0 根据搜索内容搜索商品  1 根据品牌id搜索商品**/
private int info;


/**红包 0 全部 3 8红包 4 5红包 5 10红包                                          
推荐 0 全部 6 推荐                                                                    
抽奖 0 全部 7 抽奖                                                                          
在售 0 全部 1 在售 2 销售完  
栏目专用 0 全部 8 品牌街 9 应季品牌 10 品牌帖 11 获取品牌街**/
public int getOrderType() {
	return orderType;
}

public void setOrderType(int orderType) {
	this.orderType = orderType;
}

public String getKeyvalue() {
	return keyvalue;
}

public void setKeyvalue(String keyvalue) {
	this.keyvalue = keyvalue;
}

public int getSite_id() {
	return site_id;
}

public void setSite_id(int site_id) {
	this.site_id = site_id;
}

public String getKeywords() {
	return keywords;
}

public void setKeywords(String keywords) {
	this.keywords = keywords;
}

public int getInfo() {
	return info;
}

public void setInfo(int info) {
	this.info = info;
}

private int pageno;



public int getPageno() {
	return pageno;
}

public void setPageno(int pageno) {
	this.pageno = pageno;
}
}
