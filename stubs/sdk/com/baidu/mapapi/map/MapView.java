/*
 * 替身：百度地图 SDK 的 MapView。不取地图瓦片，只在空白底上按经纬度画出给定的点和标题（门店分布）。
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.mapapi.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class MapView extends View {

	/** 地图上的一个点 */
	public static class Point {
		public final GeoPoint geoPoint;
		public final String title;

		Point(GeoPoint geoPoint, String title) {
			this.geoPoint = geoPoint;
			this.title = title;
		}
	}

	private List<Point> points = new ArrayList<Point>();
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void addPoint(GeoPoint geoPoint, String title) {
		points.add(new Point(geoPoint, title));
		invalidate();
	}

	public List<Point> getPoints() {
		return points;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(Color.rgb(238, 238, 230));
		if (points.isEmpty()) {
			return;
		}
		// 取所有点的经纬度范围，铺满视图（四边留白）
		int minLat = Integer.MAX_VALUE, maxLat = Integer.MIN_VALUE, minLon = Integer.MAX_VALUE, maxLon = Integer.MIN_VALUE;
		for (Point p : points) {
			minLat = Math.min(minLat, p.geoPoint.getLatitudeE6());
			maxLat = Math.max(maxLat, p.geoPoint.getLatitudeE6());
			minLon = Math.min(minLon, p.geoPoint.getLongitudeE6());
			maxLon = Math.max(maxLon, p.geoPoint.getLongitudeE6());
		}
		float margin = Math.min(getWidth(), getHeight()) / 6f;
		float w = getWidth() - 2 * margin, h = getHeight() - 2 * margin;
		paint.setTextSize(margin / 3);
		for (Point p : points) {
			float x = margin + (maxLon == minLon ? w / 2 : w * (p.geoPoint.getLongitudeE6() - minLon) / (float) (maxLon - minLon));
			float y = margin + (maxLat == minLat ? h / 2 : h * (maxLat - p.geoPoint.getLatitudeE6()) / (float) (maxLat - minLat));
			paint.setColor(Color.RED);
			canvas.drawCircle(x, y, margin / 8, paint);
			if (p.title != null) {
				paint.setColor(Color.BLACK);
				canvas.drawText(p.title, x + margin / 6, y + margin / 10, paint);
			}
		}
	}
}
