package cn.dravetra.dataaccess.bean;

/**
 * 用户某个抽奖活动的抽奖次数纪录
 * 
 */
public class DrawForUserBean {
	private int userId;// 用户id
	private int drawId;// 抽奖活动id
	private int residueNum;// 当天剩余抽奖次数
	private String data;// 日期

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public int getDrawId() {
		return drawId;
	}

	public void setDrawId(int drawId) {
		this.drawId = drawId;
	}

	public int getResidueNum() {
		return residueNum;
	}

	public void setResidueNum(int residueNum) {
		this.residueNum = residueNum;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
