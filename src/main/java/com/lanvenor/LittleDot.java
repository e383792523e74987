/*
 * Models a particle with integer position, per-step velocity and color. setPace sets the velocity,
 * either directly or as a push away from a point plus random jitter of 0 to 9 per axis, and each
 * later setPlace call moves it one step and slows it.
 */
package com.lanvenor;

/**
 * 粒子类
 * 
 */
public class LittleDot {

	int x = 0; // 横坐标
	int y = 0; // 纵坐标
	int horizontal = 0; // 运动的水平分量
	int plumb = 0; // 运动的垂直分量
	int color; // 粒子颜色

	public LittleDot(int x, int y, int col) { // 构造函数
		this.x = x;
		this.y = y;
		color = col;
	}

	// -----给粒子设置位置，完成一次运动-----
	public void setPlace() {
		x = x + horizontal;
		y = y + plumb;

		// 减少它运动的水平和垂直分量，影响位移距离
		if (horizontal > 3) {
			// Speed shrinks by 2 per step only while its size is above 3, so 9 goes to 7, 5, 3 and
			// then holds.
			horizontal = horizontal - 2;
		} else if (horizontal < -3) {
			horizontal = horizontal + 2;
		}
		if (plumb > 3) {
			plumb = plumb - 2;
		} else if (plumb < -3) {
			plumb = plumb + 2;
		}

	}

	// ------给粒子设置运动路线------
	public void setPace(int wallop, int pointX, int pointY) {
		// 要求每次画面变换的时候粒子的移动速度是在某一点的速度的附近
		// 但同时，为了让粒子运动变更自然，运动速度随机设置
		// distance:粒子到该点的距离
		double distance = Math.hypot(Math.abs(y * 1.0 - pointY), Math.abs(x * 1.0 - pointX));

		// 粒子运动的水平速度参数
		horizontal = (int) ((Math.abs(x * 1.0 - pointX)) / distance * wallop) + (int) (Math.random() * 10);

		// 粒子运动的垂直速度参数
		plumb = (int) ((Math.abs(y * 1.0 - pointY)) / distance * wallop) + (int) (Math.random() * 10);

		// 根据粒子与该点的相对位置取方向，使粒子向远离该点的方向运动
		if (x < pointX) {
			// Negating on the near side turns the push away from the point.
			horizontal = horizontal * -1;
		}
		if (y < pointY) {
			plumb = plumb * -1;
		}
	}

	// ------半自动，需要设置粒子路径的参数------
	public void setPace(int paceX, int paceY) {
		this.horizontal = paceX;
		this.plumb = paceY;
	}

}
