/*
 * 替身：烟花动画视图 com.fireview.MyView。运行时在黑底上不断放出彩色火花，setRunning(false) 后停止。
 */
package com.fireview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import java.util.Random;

public class MyView extends View {

	private static final int SPARKS = 24;

	private boolean running = true;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Random random = new Random();
	private float cx, cy;
	private int color;
	private int step = 100;

	public MyView(Context context) {
		super(context);
	}

	public boolean isRunning() {
		return running;
	}

	public void setRunning(boolean running) {
		this.running = running;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(Color.BLACK);
		if (!running || getWidth() == 0) {
			return;
		}
		// 一朵烟花放 40 帧，之后换个位置和颜色再放
		if (++step > 40) {
			step = 0;
			cx = getWidth() * (0.2f + 0.6f * random.nextFloat());
			cy = getHeight() * (0.2f + 0.4f * random.nextFloat());
			color = Color.HSVToColor(new float[] { random.nextInt(360), 1f, 1f });
		}
		float r = step * Math.min(getWidth(), getHeight()) / 100f;
		paint.setColor(color);
		paint.setAlpha(255 - step * 6);
		for (int i = 0; i < SPARKS; i++) {
			double a = 2 * Math.PI * i / SPARKS;
			canvas.drawCircle(cx + (float) (r * Math.cos(a)), cy + (float) (r * Math.sin(a)) + step * step / 20f, 4, paint);
		}
		postInvalidateDelayed(30);
	}
}
