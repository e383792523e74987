package cn.dravetra.dataaccess.bean;

/**
 * 活动所属奖品
 * 
 */
public class PrizePicBean extends LuckyPicBean {

	
}
