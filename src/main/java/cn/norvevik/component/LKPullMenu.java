package cn.norvevik.component;

/**
 * 下拉菜单，目前只用到其中的尺寸类
 */
public class LKPullMenu {

	/**
	 * 宽高尺寸
	 */
	public static class Size {
		public int width;
		public int height;

		public Size(int w, int h) {
			this.width = w;
			this.height = h;
		}
	}
}
