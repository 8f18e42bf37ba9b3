package com.tencent.mtt.video.internal.player.ui.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.TextView;

/**
 * Menu item text that can draw a one-pixel separator line along its top and bottom edges.
 */
public class H5VideoTextView extends TextView {
	/** Faint white, readable on the dark menus. */
	private static final int LINE_COLOR = 0x1AFFFFFF;
	private final Paint linePaint = new Paint();
	private boolean topLine = false;
	private boolean bottomLine = false;

	public H5VideoTextView(Context context) {
		super(context);
		linePaint.setColor(LINE_COLOR);
	}

	public void setLineSeparators(boolean top, boolean bottom) {
		this.topLine = top;
		this.bottomLine = bottom;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (topLine) {
			canvas.drawRect(0, 0, getWidth(), 1, linePaint);
		}
		if (bottomLine) {
			canvas.drawRect(0, getHeight() - 1, getWidth(), getHeight(), linePaint);
		}
	}
}
