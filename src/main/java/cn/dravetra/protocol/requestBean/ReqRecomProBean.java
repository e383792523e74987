/*
 * Request body for recommended products. It sends a key value, a site id, an update time and a
 * version. The ver accessors appear before the ver field, which Java allows because member order
 * does not matter. Each accessor only stores or returns its field.
 */
package cn.dravetra.protocol.requestBean;

import cn.dravetra.protocol.baseBean.ReqBodyBaseBean;

public class ReqRecomProBean extends ReqBodyBaseBean {

    /**
     * 请求加密串
     */
    private String keyvalue;


    /**
     * Reads the ver field declared further down the class.
     */
    public int getVer() {
        return ver;
    }

    public void setVer(int ver) {
        this.ver = ver;
    }

    /**
     * 站点ID
     */
    private int site_id;

    /**
     * The accessors keep the underscore name of the site_id field.
     */
    public int getSite_id() {
        return site_id;
    }

    public void setSite_id(int site_id) {
        this.site_id = site_id;
    }

    /**
     * 更新时间，第一次传0
     */
    private int updatetime;

    /**
     * 版本号
     */
    private int ver;


    /**
     * 获取请求加密串
     */
    public String getKeyvalue() {
        return keyvalue;
    }

    /**
     * 设置请求加密串
     */
    public void setKeyvalue(String keyvalue) {
        this.keyvalue = keyvalue;
    }


    /**
     * 获取更新时间，第一次传0
     */
    public int getUpdatetime() {
        return updatetime;
    }

    /**
     * 设置更新时间，第一次传0
     */
    public void setUpdatetime(int updatetime) {
        // An int field starts at 0, so a newly built bean already carries the first-request value
        // that the comment asks for.
        this.updatetime = updatetime;
    }


}
