package com.tencent.mtt.video.internal.player.ui.panel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.tencent.mtt.video.internal.resource.VideoResources;

/**
 * Progress ring: a faint full circle with an arc from the top, clockwise, for 0 to 100 percent.
 */
public class CircleProgressView extends View {
	private static final int TRACK_COLOR = 0x33FFFFFF;
	private final int defaultSize = VideoResources.getDimen("video_dp_20");
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	private int progressColor = 0xFFFFFFFF;
	private int progress = 0;

	public CircleProgressView(Context context) {
		super(context);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeCap(Paint.Cap.ROUND);
	}

	public void setStrokeWidth(float width) {
		paint.setStrokeWidth(width);
		invalidate();
	}

	public void setProgressColor(int color) {
		this.progressColor = color;
		invalidate();
	}

	/** Clamped to 0..100. */
	public void setProgress(int progress) {
		this.progress = Math.max(0, Math.min(progress, 100));
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(resolveSize(defaultSize, widthMeasureSpec), resolveSize(defaultSize, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The stroke is centred on the oval, so half of it is inset to stay inside the view.
		float inset = paint.getStrokeWidth() / 2;
		float size = Math.min(getWidth(), getHeight());
		oval.set(inset, inset, size - inset, size - inset);
		paint.setColor(TRACK_COLOR);
		canvas.drawOval(oval, paint);
		paint.setColor(progressColor);
		canvas.drawArc(oval, -90, progress * 360 / 100F, false, paint);
	}
}
