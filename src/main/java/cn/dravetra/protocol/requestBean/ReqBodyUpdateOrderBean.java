/*
 * Request body that updates one order. It names the order by billno, gives the user id and the pay
 * timestamp, and adds a site id and key value. Every accessor only stores or returns its field.
 */
package cn.dravetra.protocol.requestBean;

import cn.dravetra.protocol.baseBean.ReqBodyBaseBean;

public class ReqBodyUpdateOrderBean extends ReqBodyBaseBean {

    private String keyvalue;
    private  int siteId;
    //订单号
    private String billno;
    //用户ID
    private int userId;
    //支付时间戳
    private  int paytime;

    public int getSiteId() {
        return siteId;
    }

    public void setSiteId(int siteId) {
        this.siteId = siteId;
    }

    public String getKeyvalue() {
        return keyvalue;
    }

    public void setKeyvalue(String keyvalue) {
        this.keyvalue = keyvalue;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getPaytime() {
        return paytime;
    }

    /**
     * As an int this holds at most 2147483647, so a current millisecond timestamp would not fit; a
     * count of seconds does.
     */
    public void setPaytime(int paytime) {
        this.paytime = paytime;
    }

    public String getBillno() {
        return billno;
    }

    /**
     * The order number is a String, so leading zeros or letters are kept as given.
     */
    public void setBillno(String billno) {
        this.billno = billno;
    }
}
