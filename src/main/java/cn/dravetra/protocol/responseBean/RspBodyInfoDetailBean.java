/*
 * Response body exposing one action info record as a public field, null until assigned.
 */
package cn.dravetra.protocol.responseBean;

import cn.dravetra.dataaccess.bean.ActionInfoBean;
import cn.dravetra.protocol.baseBean.RspBodyBaseBean;

public class RspBodyInfoDetailBean extends RspBodyBaseBean{

	public ActionInfoBean infoBean;
}
