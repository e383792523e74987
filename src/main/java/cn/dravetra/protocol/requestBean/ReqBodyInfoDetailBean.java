/*
 * Public fields with no accessors; callers set keyvalue, siteId and InfoId directly.
 */
package cn.dravetra.protocol.requestBean;

import cn.dravetra.protocol.baseBean.ReqBodyBaseBean;

/**
 * 请求资讯文章详细。
 */

public class ReqBodyInfoDetailBean extends ReqBodyBaseBean{
	public String keyvalue;
	public int siteId;
	public int	InfoId;
}
