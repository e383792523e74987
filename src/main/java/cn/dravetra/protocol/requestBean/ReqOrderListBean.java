/*
 * Request body for querying a user's orders on one site. It can name a single order number, a
 * create time and a last refresh time. It also carries a status condition code and a version. The
 * accessors store values as given, so the meaning of each code and time rests with the receiver.
 */
package cn.dravetra.protocol.requestBean;

import cn.dravetra.protocol.baseBean.ReqBodyBaseBean;

public class ReqOrderListBean extends ReqBodyBaseBean {

    /** 查询订单号 **/
    private  String billno;
	/** 加密字符串 **/
	private String keyvalue;

	/** 站点id **/
	private int siteId;

	/** 用户ID **/
	private int userId;

	/** 下单时间 **/
	private int createtime;

    /** 最近刷新时间 **/
    private int lasttime;
	/**
	 * 0 全部 1-->待审核 2-->待发货 3－-> 待收货 4 – > 等待评价 5.*等待退货处理
	 * 6.*处理失败 7.*处理完成 8.*换货中 9.*等待换货发货处理 10.*换货处理成功 11.*等待确认退换货收货
	 * 12.*已收货，待重发 13.*已完成
	 **/

	private int condition;

	/**版本号**/
	private int ver;

    public String getBillno() {
        return billno;
    }

    /**
     * Order number to look up; it stays null unless set.
     */
    public void setBillno(String billno) {
        this.billno = billno;
    }

    public String getKeyvalue() {
		return keyvalue;
	}

	public void setKeyvalue(String keyvalue) {
		this.keyvalue = keyvalue;
	}

	public int getSiteId() {
		return siteId;
	}

	public void setSiteId(int siteId) {
		this.siteId = siteId;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public int getCreatetime() {
		return createtime;
	}

	/**
	 * Create time as an int; no unit is applied in this class.
	 */
	public void setCreatetime(int createtime) {
		this.createtime = createtime;
	}

	public int getCondition() {
		return condition;
	}

	/**
	 * No range check: values outside the documented 0 to 13 codes are stored unchanged, and an
	 * unset bean sends 0, the "all" code.
	 */
	public void setCondition(int condition) {
		this.condition = condition;
	}

	public int getVer() {
		return ver;
	}

	public void setVer(int ver) {
		this.ver = ver;
	}

    public int getLasttime() {
        return lasttime;
    }

    /**
     * Last refresh time; like the other times it is a plain int that defaults to 0.
     */
    public void setLasttime(int lasttime) {
        this.lasttime = lasttime;
    }
}
