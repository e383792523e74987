/*
 * Exposes the coupon list as a public field with no accessors; it is null until assigned.
 */
package cn.dravetra.protocol.responseBean;

import cn.dravetra.dataaccess.bean.CouponsBean;
import cn.dravetra.protocol.baseBean.RspBodyBaseBean;

import java.util.List;

/**
 * 获得优惠券响应
 */
public class RspBodyCouponsListBean extends RspBodyBaseBean {
	
	public List<CouponsBean> couponsList; 
}
