package cn.dravetra.dataaccess.bean;

/**
 * 分享信息
 * 
 */
public class ShareBaseBean {
}
