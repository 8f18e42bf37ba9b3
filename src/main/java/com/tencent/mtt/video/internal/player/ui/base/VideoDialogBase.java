/*
 * Shows a content view as a panel over the video player, hosted either in its own Dialog window or
 * inside the player host's view tree, a choice fixed in the constructor. The touch, focus, key and
 * outside-cancel setters only take effect while nothing is showing. setContentView supplies the
 * view and its size; show2 scales that geometry by the video-to-screen width ratio, attaches the
 * view and optionally runs the enter animation. dismiss either plays the exit animation or posts a
 * message to DismissHandler, whose doDismiss detaches the view, notifies the listener and returns
 * state to closed.
 */
package com.tencent.mtt.video.internal.player.ui.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build.VERSION_CODES;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.tencent.common.utils.LogUtils;
import com.tencent.mtt.video.internal.engine.VideoPlayerHost;
import com.tencent.mtt.video.internal.engine.VideoManager;
import com.tencent.mtt.video.internal.player.ui.H5VideoMediaController;
import com.tencent.mtt.video.internal.resource.VideoResources;
import com.tencent.mtt.video.internal.utils.DeviceUtils;
import com.tencent.mtt.video.internal.utils.ScreenUtils;

public class VideoDialogBase implements DialogInterface, DialogInterface.OnDismissListener,
		DialogInterface.OnKeyListener, View.OnClickListener, Animation.AnimationListener {
	/**
	 * Host types: HOST_DIALOG uses the inner DialogWindow, HOST_FRAME adds views through
	 * panelHost.
	 */
	protected final byte HOST_DIALOG = 0;
	protected final byte HOST_FRAME = 1;
	protected final int STATE_INIT = 0;
	/**
	 * STATE_CLOSED shares 0 with STATE_INIT, so a fresh object and a fully dismissed one look the
	 * same to animate and onDismiss.
	 */
	protected final int STATE_CLOSED = 0;
	protected final int STATE_OPEN = 1;
	protected final int STATE_DISMISSED = 2;
	protected final int STATE_ENTERING = 3;
	protected final int STATE_EXITING = 4;
	private int state = STATE_INIT;
	private byte hostType = HOST_DIALOG;
	/**
	 * Requested geometry before scaling; show2 and createLayoutParams read width, height, x, y and
	 * gravity from it and write scaled copies elsewhere.
	 */
	private WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(
			WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
	private DialogInterface.OnDismissListener dismissListener;
	private Animation enterAnimation = null;
	private Animation exitAnimation = null;
	private View anchorView = null;
	private View contentView;
	private int screenWidth;
	private int screenHeight;
	private boolean touchModal = true;
	private boolean touchable = true;
	private boolean focusable = true;
	private boolean cancelable = true;
	private boolean cancelOnTouchOutside = true;
	private boolean scaleEnabled = true;
	private boolean flagsEnabled=true;
	public VideoPlayerHost panelHost;
	private FrameLayout frameLayout;
	private DialogWindow dialog;
	private int panelMode = 1;
	WindowManager windowManager;
	/**
	 * Created here, so teardown messages run on the looper of the thread that built this object.
	 */
	private Handler handler = new DismissHandler(this);

	
	/**
	 * Dialog subclass that routes every dismiss, including the one Dialog.cancel triggers on back
	 * key or outside touch, through the outer dismiss so exit animations and state stay in step;
	 * dismissDialog performs the real window removal.
	 */
	private class DialogWindow extends Dialog {
		boolean layoutFlagsEnabled = true;
		/**
		 * -1 means no system UI visibility value is applied on show; setWindowFlagsEnabled fills
		 * it from an H5VideoMediaController host.
		 */
		int decorStyle=-1;
		public DialogWindow(Context context) {
			super(context);
		}

		@Override
		public void show() {
			try {
				if (enterAnimation != null) {// 如果有入场动画，则不用系统的动画
					getWindow().setWindowAnimations(0);
				}
				if(flagsEnabled){
					if (focusable) {// 显示期间暂时设为不可获取焦点
						getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
					}
					if(decorStyle != -1){
						ScreenUtils.setSystemUIVisibility(getWindow().getDecorView(), decorStyle);
					}
					// set_4_4_LayoutFlags is only called on SDK 19 and above, and only when
					// layoutFlagsEnabled; the needWindow branch of the constructor turns it off.
					if (DeviceUtils.getSdkVersion() >= 19) {
						if(layoutFlagsEnabled){
							ScreenUtils.set_4_4_LayoutFlags(getWindow().getDecorView());
						}
					}
				}
				super.show();
				if(flagsEnabled){
					if (focusable) {// 恢复可获取焦点
						getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
					}
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}

		@Override
		public void dismiss() {
			VideoDialogBase.this.dismiss();
		}

		public void dismissDialog() {
			try {
				// Any throwable from the real removal is printed and swallowed, so doDismiss still
				// goes on to notify the listener.
				super.dismiss();
			} catch (Throwable e) {
				e.printStackTrace();
			}

		}
	}

	public VideoDialogBase(final VideoPlayerHost panelHost, Context context) {
		this(panelHost, context, 1);
	}
	public VideoDialogBase(final VideoPlayerHost panelHost, Context context , int panelMode){
		this(panelHost, context, panelMode,false);
	}
	public VideoDialogBase(final VideoPlayerHost panelHost, Context context , int panelMode,boolean needWindow) {
		this.panelMode = panelMode;
		this.panelHost = panelHost;
		// The window manager is used to read the display width; it falls back to the application
		// context when the host has no context.
		Context panelContext = panelHost.getContext2();
		if (panelContext != null) {
			windowManager = (WindowManager) panelContext.getSystemService(Context.WINDOW_SERVICE);
		} else {
			windowManager = (WindowManager) VideoManager.getInstance().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		}
		screenWidth = 0;
		screenHeight = 0;
		if (context == null) {
			context = panelHost.getActivityContext();
		}

		// panelMode 1 为全屏面板
		if (context instanceof Activity && panelHost.isFullscreen() && panelMode == 1) {
				hostType = HOST_DIALOG;
				dialog = new DialogWindow(context);
				dialog.setCancelable(cancelable);
				dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
				Window window = dialog.getWindow();
				window.clearFlags(WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER);
				window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
				window.setBackgroundDrawable(VideoResources.getDrawable("video_transparent"));
				window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
				// requestFeature has to run before any content is set on the window, which is why
				// this happens here and not in setContentView.
				window.requestFeature(Window.FEATURE_NO_TITLE);
				window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
				window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
				if (DeviceUtils.getSdkVersion() >= 11) {
					window.setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
							WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
				}
				dialog.setOnKeyListener(this);
				dialog.setOnDismissListener(this);
			}else if(needWindow){
				hostType = HOST_DIALOG;
				dialog = new DialogWindow(context);
				// Window dialogs created for needWindow skip the 4.4 layout flags and the
				// fullscreen, no-title, soft-input and translucent setup of the first branch.
				dialog.layoutFlagsEnabled=false;
				dialog.setCancelable(cancelable);
				dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
				Window window = dialog.getWindow();
				window.clearFlags(WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER);
				window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
				window.setBackgroundDrawable(VideoResources.getDrawable("video_transparent"));
				if (DeviceUtils.getSdkVersion() >= 11) {
				}
				dialog.setOnKeyListener(this);
				dialog.setOnDismissListener(this);
			}
			else {
				// In frame mode the FrameLayout becomes a full-size backdrop in show2; taps on it
				// that miss the content reach onClick.
				hostType = HOST_FRAME;
				frameLayout = new FrameLayout(context);
				frameLayout.setOnClickListener(this);
			}
		
	}

	protected void setCancelable(boolean canceled) {
		this.cancelable = canceled;
		// In frame mode the flag is only stored.
		if (hostType == HOST_DIALOG) {
			dialog.setCancelable(cancelable);
		}
	}

	/**
	 * 默认可以点击外部取消
	 */
	public void setCancelOnTouchOutside(boolean canceled) {
		// Ignored while showing, because touchModal and cancelOnTouchOutside decide which view
		// show2 attaches and which one isShowing and doDismiss look at.
		if (!isShowing()) {
			if (hostType == HOST_DIALOG) {
				dialog.setCanceledOnTouchOutside(canceled);
			}
			cancelOnTouchOutside = canceled;
		}
	}

	/**
	 * enabled 为 true 时不再由本对象监听按键
	 */
	public void setKeyListenerEnabled(boolean enabled) {
		if (!isShowing()) {
			if (hostType == HOST_DIALOG) {
				// enabled true detaches this object; in frame mode the same switch moves the
				// frame's click listener instead of a key listener.
				dialog.setOnKeyListener(enabled ? null : this);
			} else {
				frameLayout.setOnClickListener(enabled ? null : this);
			}
		}
	}

	/**
	 * 默认可以获取到外部事件 参见 PopupWindow.setTouchModal
	 */
	public void setTouchModal(boolean touchModal) {
		if (!isShowing()) {
			if (hostType == HOST_DIALOG) {
				// FLAG_NOT_TOUCH_MODAL is added when touchModal is false, letting touches outside
				// the window go to windows behind it.
				if (touchModal) {
					dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
				} else {
					dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
				}
			} else {
				// Without the click listener, taps on the frame no longer dismiss the panel.
				if (touchModal) {
					frameLayout.setOnClickListener(this);
				} else {
					frameLayout.setOnClickListener(null);
				}
			}
			this.touchModal = touchModal;
		}
	}

	/**
	 * 默认内部可点击 参见 PopupWindow.setTouchable
	 */
	public void setTouchable(boolean touchable) {
		if (!isShowing()) {
			if (hostType == HOST_DIALOG) {
				if (touchable) {
					dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
				} else {
					dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
				}
			} else {
				if (touchable) {
					frameLayout.setClickable(true);
				} else {
					frameLayout.setClickable(false);
				}
			}
			this.touchable = touchable;
		}
	}

	/**
	 * 默认可获取焦点 参见 PopupWindow.setFocusable
	 */
	public void setFocusable(boolean focusable) {
		if (!isShowing()) {
			if (hostType == HOST_DIALOG) {
				if (focusable) {
					dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
				} else {
					dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
				}
			} else {
				if (focusable) {
					frameLayout.setFocusable(true);
				} else {
					frameLayout.setFocusable(false);
				}
			}
			this.focusable = focusable;
		}
	}

	@Override
	public void onClick(View view) {
		// Only the frame backdrop triggers dismissal, and only when cancelOnTouchOutside is true.
		if (view == frameLayout) {
			if (cancelOnTouchOutside) {
				dismiss();
			}
		}
	}

	public void setContentView(View view, ViewGroup.LayoutParams params) {
		if (hostType == HOST_DIALOG) {
			dialog.setContentView(view, params);
		}
		// params must not be null; only its width and height are kept, and in frame mode the view
		// is not attached until show2.
		layoutParams.width = params.width;
		layoutParams.height = params.height;
		this.contentView = view;
	}

	public static StateImageButton createCloseButton(Context context, View.OnClickListener listener, int id) {

		StateImageButton closeIcon = new StateImageButton(context);
		closeIcon.setIconResource("video_small_window_close");
		closeIcon.setOnClickListener(listener);
		closeIcon.setId(id);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		// Pinned to the top-right corner of a FrameLayout parent, with padding from the video_dp_7
		// dimension enlarging the tap area.
		lp.gravity = Gravity.RIGHT | Gravity.TOP;
		int d = VideoResources.getDimen("video_dp_7");
		closeIcon.setPadding(d, d, d, d);
		closeIcon.setLayoutParams(lp);
		return closeIcon;
	}

	public void setDimAmount2(float dimAmount) {
		if (hostType == HOST_DIALOG) {
			// A dim amount of 0 removes dimming altogether; the amount itself is only applied on
			// SDK 14 and above, and frame hosts ignore the call.
			if (dimAmount != 0) {
				dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
				if (DeviceUtils.getSdkVersion() >=  VERSION_CODES.ICE_CREAM_SANDWICH) {
					dialog.getWindow().setDimAmount(dimAmount);
				}
			} else {
				dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			}
		}
	}
	
	public void setScaleEnabled(boolean scaleEnabled){
		this.scaleEnabled = scaleEnabled;
	}

	public void show2() {
		if (!isShowing()) {

			// Display size is reread on every show rather than kept from construction.
			screenWidth = windowManager.getDefaultDisplay().getWidth();
			screenHeight = windowManager.getDefaultDisplay().getHeight();
			float scalefactor=1;
			if(scaleEnabled){
				// Scales the panel when panelHost.getVideoWidth() is smaller than the display
				// width. For example, 540 / 1080 gives 0.5, so a width of 300 becomes 150 and an x
				// of 25 becomes ceil(12.5) = 13. A factor of 0 falls back to 1.
				scalefactor = Math.min(1, (float)panelHost.getVideoWidth()/ screenWidth);
				if(scalefactor==0){
					scalefactor= 1;
				}
			}
			LogUtils.d("VideoDialogBase", "scalefactor:"+scalefactor+" "+"panelwidth "+panelHost.getVideoWidth()+" screenWidth "+ screenWidth);
			// Only a factor below 1 scales contentView itself; the geometry below is scaled either
			// way, which with factor 1 leaves it unchanged.
			if(scalefactor<1){
				ViewScaleCompat.setScaleX(contentView, scalefactor);
				ViewScaleCompat.setScaleY(contentView, scalefactor);				
			}
			if (hostType == HOST_DIALOG) {
				WindowManager.LayoutParams params = dialog.getWindow().getAttributes();

				// Negative sizes such as MATCH_PARENT (-1) and WRAP_CONTENT (-2) are passed
				// through unscaled; x and y are scaled and rounded up.
				params.width = layoutParams.width>=0? (int) Math.ceil(layoutParams.width*scalefactor):layoutParams.width;
				params.height = layoutParams.height>=0?(int) Math.ceil(layoutParams.height*scalefactor):layoutParams.height;
				params.x = (int) Math.ceil(layoutParams.x*scalefactor);
				params.y = (int) Math.ceil(layoutParams.y*scalefactor);
				params.gravity = layoutParams.gravity;
				dialog.show();
			} else {
				// The frame backdrop is used only when outside taps must be caught; otherwise
				// contentView is added to the host directly.
				if (touchModal || cancelOnTouchOutside) {
					FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(layoutParams);
					params.width = layoutParams.width>=0? (int) Math.ceil(layoutParams.width*scalefactor):layoutParams.width;
					params.height = layoutParams.height>=0?(int) Math.ceil(layoutParams.height*scalefactor):layoutParams.height;
					params.gravity = layoutParams.gravity;
					// x and y become margins on the side named by gravity: with RIGHT|BOTTOM, x 20
					// and y 30 at factor 0.5, rightMargin is 10 and bottomMargin 15; any other
					// gravity uses left and top margins.
					if ((params.gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.RIGHT) {
						params.rightMargin =(int) Math.ceil(layoutParams.x*scalefactor);
					} else {
						params.leftMargin = (int) Math.ceil(layoutParams.x*scalefactor);
					}
					if ((params.gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM) {
						params.bottomMargin =(int) Math.ceil(layoutParams.y*scalefactor);
					} else {
						params.topMargin =(int) Math.ceil(layoutParams.y*scalefactor);
					}
					FrameLayout.LayoutParams framParams = new FrameLayout.LayoutParams(
							FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
					// panelMode 2 adds contentView to the host itself instead of wrapping it in
					// the frame.
					if (panelMode == 2) {
						panelHost.addView2(contentView, params, 1);
					} else {
						frameLayout.addView(contentView, params);
						panelHost.addView2(frameLayout, framParams, 0);
					}
				} else {
					FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(layoutParams);
					params.width = layoutParams.width>=0? (int) Math.ceil(layoutParams.width*scalefactor):layoutParams.width;
					params.height = layoutParams.height>=0?(int) Math.ceil(layoutParams.height*scalefactor):layoutParams.height;
					params.gravity = layoutParams.gravity;
					if ((params.gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.RIGHT) {
						params.rightMargin =(int) Math.ceil(layoutParams.x*scalefactor);
					} else {
						params.leftMargin = (int) Math.ceil(layoutParams.x*scalefactor);
					}
					if ((params.gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM) {
						params.bottomMargin = (int) Math.ceil(layoutParams.y*scalefactor);
					} else {
						params.topMargin = (int) Math.ceil(layoutParams.y*scalefactor);
					}
					if (panelMode == 2) {
						panelHost.addView2(contentView, params, 1);
					} else {
						panelHost.addView2(contentView, params, 0);
					}
				}
			}
			// With no enter animation the panel counts as open at once; otherwise animate moves it
			// through STATE_ENTERING and onAnimationEnd sets STATE_OPEN.
			if (enterAnimation != null) {
				animate(3);
			} else {
				state = STATE_OPEN;
			}
			LogUtils.d("VideoDialogBase", "show");
		}
	}

	@Override
	public void cancel() {
	}

	public void setWindowFlagsEnabled(boolean enabled) {
		// Only dialog hosts are affected; the system UI style is copied only when the host is an
		// H5VideoMediaController.
		if (dialog != null) {
			dialog.layoutFlagsEnabled = enabled;
			if(panelHost instanceof H5VideoMediaController){
				dialog.decorStyle=((H5VideoMediaController)panelHost).getSystemUiVisibility();
			}
		}
	}

	@Override
	public void dismiss() {
		// The exit animation plays only on a visible, laid-out view (height above 0) and when one
		// was set; anything else tears down through the handler.
		View view = anchorView == null ? contentView : anchorView;
		if (view != null && view.getVisibility() == View.VISIBLE && view.getHeight() > 0 && exitAnimation != null) {
			animate(4);
		} else {
			// Removing pending messages first keeps at most one doDismiss queued, however often
			// dismiss is called.
			handler.removeMessages(0);
			handler.sendEmptyMessage(0);
			// STATE_DISMISSED lets onDismiss skip re-entry until doDismiss sets STATE_CLOSED.
			state = STATE_DISMISSED;
		}
		LogUtils.d("VideoDialogBase", "dismiss");
	}

	protected void doDismiss() {
		// Dialog hosts go through dismissDialog, because DialogWindow.dismiss would loop back into
		// dismiss.
		if (hostType == HOST_DIALOG) {
			dialog.dismissDialog();
		} else {
			if (touchModal || cancelOnTouchOutside) {
				panelHost.attachView(frameLayout);
				// contentView is taken out of the frame so the next show2 can add it again;
				// addView refuses a child that already has a parent.
				frameLayout.removeView(contentView);
			} else {
				panelHost.attachView(contentView);
			}
		}
		if (dismissListener != null) {
			dismissListener.onDismiss(this);
		}
		state = STATE_CLOSED;
		LogUtils.d("VideoDialogBase", "doDismiss");
	}

	public WindowManager.LayoutParams getLayoutParams() {
		return layoutParams;
	}

	public void setLayoutParams(WindowManager.LayoutParams params) {
		// The stored geometry is overwritten, then a scaled copy is applied: to the window
		// attributes for dialogs, to contentView's params for frames, which needs setContentView
		// to have run.
		layoutParams.copyFrom(params);
		ViewGroup.LayoutParams ps = createLayoutParams(layoutParams);
		if (hostType == HOST_DIALOG) {
			dialog.getWindow().setAttributes((WindowManager.LayoutParams) ps);
		} else {
			contentView.setLayoutParams(ps);
		}
	}

	public boolean isShowing() {
		if (hostType == HOST_DIALOG) {
			return dialog.isShowing();
		} else {
			// Frame mode checks the parent of frameLayout or contentView, chosen by the same flags
			// show2 uses.
			if (touchModal || cancelOnTouchOutside) {
				return frameLayout.getParent() == null ? false : true;
			} else {
				return contentView.getParent() == null ? false : true;
			}
		}
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Runs when the Dialog itself is dismissed; the state check stops a second pass once
		// dismiss or doDismiss has already run.
		if (state != STATE_CLOSED && state != STATE_DISMISSED) {
			dismiss();
		}
	}

	public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
		this.dismissListener = listener;
	}

	// type: 3 为入场动画，4 为退场动画
	private void animate(int type) {
		// anchorView, when set, is animated in place of contentView.
		View view = anchorView == null ? contentView : anchorView;
		// Enter starts only from the closed state; exit only from open or entering, cancelling the
		// enter animation first, so a dismiss during an exit animation does nothing more.
		if (type == 3) {
			if (state == STATE_CLOSED) {
				Animation animation = enterAnimation;
				animation.setAnimationListener(this);
				state = STATE_ENTERING;
				view.clearAnimation();
				view.setAnimation(animation);
				view.startAnimation(animation);
				LogUtils.d("VideoDialogBase", "ANIMATION_ENTER");
			}
		} else if (type == 4) {
			if (state == STATE_OPEN || state == STATE_ENTERING) {
				if (state == STATE_ENTERING) {
					enterAnimation.cancel();
				}
				Animation animation = exitAnimation;
				animation.setAnimationListener(this);
				state = STATE_EXITING;
				view.clearAnimation();
				view.setAnimation(animation);
				view.startAnimation(animation);
				LogUtils.d("VideoDialogBase", "ANIMATION_EXIT");
			}
		}

	}

	public void setAnchorView(View anchor) {
		this.anchorView = anchor;
	}

	public void setAnimations(Animation enterAnimation, Animation exitAnimation) {
		this.enterAnimation = enterAnimation;
		this.exitAnimation = exitAnimation;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		LogUtils.d("VideoDialogBase", "onAnimationStart");
	}

	@Override
	public void onAnimationEnd(Animation animation) {

		// After the exit animation the content is made INVISIBLE and teardown is posted, as
		// dismiss does without animation.
		if (state == STATE_EXITING) {
			handler.removeMessages(0);
			handler.sendEmptyMessage(0);
			contentView.setVisibility(View.INVISIBLE);
			state = STATE_DISMISSED;
		} else if (state == STATE_ENTERING) {
			state = STATE_OPEN;
			contentView.setVisibility(View.VISIBLE);
		}
		LogUtils.d("VideoDialogBase", "onAnimationEnd");
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		LogUtils.d("VideoDialogBase", "onAnimationRepeat");
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Keys are handed to the host with contentView; a true result consumes the key in the
		// dialog.
		return panelHost.onKey(contentView, keyCode, event);
	}

	/**
	 * Unlike show2, scaling here depends on the host not being fullscreen and ignores
	 * scaleEnabled; the dialog branch edits the window's own attributes object.
	 */
	private ViewGroup.LayoutParams createLayoutParams(WindowManager.LayoutParams layoutParams) {
		float scalefactor = 1f;
		if (!panelHost.isFullscreen()) {
			int width = windowManager.getDefaultDisplay().getWidth();
			scalefactor = Math.min(1, (float)panelHost.getVideoWidth()/ width);
			
			LogUtils.d("VideoDialogBase", "panelwidth "+panelHost.getVideoWidth()+" screenWidth "+ width);
		}
		LogUtils.d("VideoDialogBase", "scalefactor:"+scalefactor);
		ViewGroup.LayoutParams lp = null;
		if (hostType == HOST_DIALOG) {
			WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
			
			params.width = layoutParams.width>=0? (int) Math.ceil(layoutParams.width*scalefactor):layoutParams.width;
			params.height = layoutParams.height>=0?(int) Math.ceil(layoutParams.height*scalefactor):layoutParams.height;
			params.x = (int) Math.ceil(layoutParams.x*scalefactor);
			params.y = (int) Math.ceil(layoutParams.y*scalefactor);
			params.gravity = layoutParams.gravity;
			lp = params;
		} else {
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(layoutParams);
				params.width = layoutParams.width>=0? (int) Math.ceil(layoutParams.width*scalefactor):layoutParams.width;
				params.height = layoutParams.height>=0?(int) Math.ceil(layoutParams.height*scalefactor):layoutParams.height;
				params.gravity = layoutParams.gravity;
				if ((params.gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.RIGHT) {
					params.rightMargin = (int) Math.ceil(layoutParams.x*scalefactor);
				} else {
					params.leftMargin = (int) Math.ceil(layoutParams.x*scalefactor);
				}
				if ((params.gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM) {
					params.bottomMargin = (int) Math.ceil(layoutParams.y*scalefactor);
				} else {
					params.topMargin = (int) Math.ceil(layoutParams.y*scalefactor);
				}
				lp = params;
		}
		
		return lp;
	}
}
