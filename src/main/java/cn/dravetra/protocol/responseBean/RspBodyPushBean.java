package cn.dravetra.protocol.responseBean;

import cn.dravetra.protocol.baseBean.RspBodyBaseBean;

/**
 * 推送消息响应
 */
public class RspBodyPushBean extends RspBodyBaseBean {

	/** 消息内容 **/
	private String content;

	/** 资讯id **/
	private int infoID;

	/** 消息类型 **/
	private int type;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getInfoID() {
		return infoID;
	}

	public void setInfoID(int infoID) {
		this.infoID = infoID;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
