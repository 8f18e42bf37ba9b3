/*
 * Provides an image button whose look follows a 0–3 state code. Normal shows the icon fully
 * opaque, hidden removes it from layout, disabled dims it to alpha 76 and blocks clicks, and
 * selected swaps in a copy of the icon recoloured with PRESSED_COLOR. Touch handling drops the
 * image alpha to pressedAlpha while pressed and restores 255 on release. Actual visibility
 * combines the state code with an externally supplied visibility, so either one can force GONE.
 */
package com.tencent.mtt.video.internal.player.ui.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tencent.mtt.video.internal.resource.VideoResources;

public class StateImageButton extends ImageView {

	protected Drawable normalIcon;
	protected Drawable disabledIcon;
	/**
	 * A value of 0 or below turns off press feedback; the constructor sets 128, about half
	 * opacity.
	 */
	protected int pressedAlpha = -1;
	// 0 正常, 1 隐藏, 2 禁用, 3 选中
	protected int state = 0;
	protected static final int PRESSED_COLOR = VideoResources.getColor("video_btn_pressed");
	private Paint paint;
	private PorterDuffXfermode xfermode;
	private int visibilityState = View.VISIBLE;// 记录视觉上的状态

	public StateImageButton(Context context) {

		super(context);
		paint = new Paint();
		xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
		setClickable(true);
		setScaleType(ScaleType.CENTER);
		setBackgroundDrawable(VideoResources.getDrawable("video_transparent"));
		setPressedAlpha(128);
	}

	public void setPressedAlpha(int alpha) {
		pressedAlpha = alpha;
	}

	public void setIconResource(String resName) {

		normalIcon = VideoResources.getDrawable(resName);
		setImageDrawable(normalIcon);

	}

	/**
	 * Width becomes the drawable's intrinsic width plus both extras, e.g. a 48 px icon with 8 and
	 * 8 gives 64; nothing happens before layout params exist.
	 */
	public void setExtraWidth(int left, int right) {
		ViewGroup.LayoutParams params = getLayoutParams();
		if (params != null) {
			params.width = getIconWidth() + left + right;
		}
	}

	@Override
	@Deprecated
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// State 2 is skipped so a press cannot overwrite the dimmed alpha of 76.
		if (pressedAlpha > 0 && state != 2) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				setAlpha(pressedAlpha);
				break;
			case MotionEvent.ACTION_UP:
				setAlpha(255);
				break;

			}
		}
		return super.onTouchEvent(event);
	}

	public int getIconWidth() {
		return getDrawable() != null ? getDrawable().getIntrinsicWidth() : 0;
	}

	public int getIconHeight() {
		return getDrawable() != null ? getDrawable().getIntrinsicHeight() : 0;
	}

	public boolean setState(int s) {
		boolean changed = false;
		if (s != state) {
			switch (s) {
			case 0:
				setAlpha(255);
				this.setImageDrawable(normalIcon);
				this.setClickable(true);
				setVisibilityInternal(View.VISIBLE);

				break;
			case 1:
				setVisibilityInternal(View.GONE);
				break;
			case 2:

				setImageDrawable(normalIcon);
				setVisibilityInternal(View.VISIBLE);
				setClickable(false);
				setAlpha(76);

				break;
			case 3:
				// The tinted icon is built on first entry into state 3 and cached; it stays null
				// when there is no normal icon or the bitmap could not be made, and then the image
				// is cleared.
				if (disabledIcon == null) {
					disabledIcon = createDisabledIcon();
				}
				setAlpha(255);
				this.setImageDrawable(disabledIcon);
				this.setClickable(true);
				setVisibilityInternal(View.VISIBLE);
				break;
			}
			state = s;
			changed = true;
		}
		return changed;
	}

	/**
	 * 用外部指定的视觉状态来设置真实的视觉状态
	 */
	public void setVisibilityState(int visibility) {
		// The state code takes priority: while hidden (1) the view stays GONE whatever visibility
		// is given.
		visibilityState = visibility;
		super.setVisibility(state == 1 ? View.GONE : visibility);
	}

	protected void setVisibilityInternal(int visibility) {
		setVisibility(visibilityState == View.GONE ? View.GONE : visibility);
	}

	/**
	 * Draws the normal icon into an ARGB_8888 bitmap of its intrinsic size, then fills the whole
	 * bitmap with PRESSED_COLOR under SRC_IN, which keeps colour only where the icon is opaque,
	 * giving the icon's silhouette in that colour; a drawable reporting no intrinsic size makes
	 * createBitmap throw and the catch returns null.
	 */
	private Drawable createDisabledIcon() {

		if (normalIcon == null) {
			return null;
		}
		BitmapDrawable disabledBitmap = null;

		try {
			Bitmap bgBitmap = Bitmap.createBitmap(normalIcon.getIntrinsicWidth(), normalIcon.getIntrinsicHeight(),
					Bitmap.Config.ARGB_8888);
			if (bgBitmap != null) {
				Canvas bgCanvas = new Canvas(bgBitmap);
				bgCanvas.saveLayer(0, 0, normalIcon.getIntrinsicWidth(), normalIcon.getIntrinsicHeight(), null,
						Canvas.ALL_SAVE_FLAG);
				normalIcon.setBounds(0, 0, normalIcon.getIntrinsicWidth(), normalIcon.getIntrinsicHeight());
				normalIcon.draw(bgCanvas);
				paint.setXfermode(xfermode);
				paint.setColor(PRESSED_COLOR);
				bgCanvas.drawRect(0, 0, bgBitmap.getWidth(), bgBitmap.getHeight(), paint);
				bgCanvas.restore();
				disabledBitmap = new BitmapDrawable(VideoResources.getResources(), bgBitmap);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return disabledBitmap;
	}
}
