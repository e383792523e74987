package cn.dravetra.util;

/**
 * 记录下一次切换界面时要用的动画
 */
public class AnimCommon {
	public static int in = 0;
	public static int out = 0;

	public static void set(int a, int b) {
		in = a;
		out = b;
	}

	public static void clear() {
		in = 0;
		out = 0;
	}
}
