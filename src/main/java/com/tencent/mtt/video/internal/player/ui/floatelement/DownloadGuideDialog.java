/*
 * Float panel that invites the user to download a browser to cache the video: a dimmed root
 * holding a demo picture, two lines of text and a ThemedButton. createFrameLayout builds the views
 * once, and show2 sizes and docks the window by orientation. A button click registers this as a
 * DownloadBubbleManager listener and forwards the click to the player. A main-looper Handler runs
 * an optional countdown with message 1, one tick per second, and at zero it clicks for the user
 * and closes. Manager callbacks restyle the button, and dismiss and release both cancel the
 * countdown and unregister.
 */
package com.tencent.mtt.video.internal.player.ui.floatelement;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.mtt.video.internal.engine.VideoSettings;
import com.tencent.mtt.video.internal.player.download.DownloadBubbleManager;
import com.tencent.mtt.video.internal.player.download.DownloadViewCallback;
import com.tencent.mtt.video.internal.player.ui.H5VideoMediaController;
import com.tencent.mtt.video.internal.player.ui.VideoProductOperationController;
import com.tencent.mtt.video.internal.player.ui.button.ThemedButton;
import com.tencent.mtt.video.internal.resource.VideoResources;
import com.tencent.mtt.video.internal.utils.ScreenUtils2;

public class DownloadGuideDialog extends BaseFloatElement implements Handler.Callback, DownloadViewCallback {
    FrameLayout rootLayout = null;
    LinearLayout contentLayout = null;
    ImageView demoImageView = null;
    /**
     * Seconds left before the automatic click; startCountdown resets it to 2.
     */
    private int countdown = 2;
    Bitmap demoBitmap = null;
    CharSequence buttonText = "";
    /**
     * Set on the first button click. It keeps the listener from being registered twice and,
     * together with the manager state, picks the click branch in onClick.
     */
    boolean downloadStarted = false;
    /**
     * Bound to the main looper with this as Callback, so countdown ticks and refreshWindow run on
     * the UI thread, where the button may be changed.
     */
    private Handler handler;
    private int mode = 0;
    private ThemedButton progressButton;

    public DownloadGuideDialog(H5VideoMediaController player, VideoProductOperationController operations, Context context, int mode) {
        super(player, operations, context);
        this.handler = new Handler(Looper.getMainLooper(), this);
        this.mode = mode;
    }

    @Override
    public void show2() {
        WindowManager.LayoutParams lp = getLayoutParams();
        lp.height = this.height;
        lp.width = this.width;
        // Otherwise the panel is pinned to the bottom with window flags turned off.
        if (this.panelHost.getScreenHeight() > this.panelHost.getVideoWidth()) {
            // Matches getDefaultSize: in this case the panel is a half-width, full-height strip
            // docked to the right.
            lp.gravity = Gravity.TOP | Gravity.RIGHT;
        } else {
            setWindowFlagsEnabled(false);
            lp.gravity = Gravity.BOTTOM;
        }
        updateViewSize();
        super.show2();
    }

    @Override
    protected FrameLayout createFrameLayout() {
        this.demoBitmap = VideoResources.getBitmap("video_download_demo_pic");
        this.buttonText = VideoResources.getText("video_download_btn_text2");
        // The null checks build the views only once. The bitmap and text are still reloaded on
        // each call, but buttonText reaches the button only when the button is first built.
        if (this.rootLayout == null) {
            setCancelOnTouchOutside(true);
            this.rootLayout = new FrameLayout(this.context);
            this.rootLayout.setBackgroundColor(-872415232);
        }
        if (this.contentLayout == null) {
            this.contentLayout = new LinearLayout(this.context);
            this.contentLayout.setOrientation(LinearLayout.VERTICAL);
            this.contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            lp2.gravity = Gravity.CENTER;
            this.rootLayout.addView(this.contentLayout, lp2);
            // The demo picture has a fixed size of 248x168 dp, with a 20 dp gap below it.
            LinearLayout.LayoutParams lparam = new LinearLayout.LayoutParams(ScreenUtils2.dpToPx(248), ScreenUtils2.dpToPx(168));
            ImageView demoImageView = new ImageView(this.context);
            demoImageView.setImageBitmap(this.demoBitmap);
            lparam.setMargins(0, 0, 0, ScreenUtils2.dpToPx(20));
            this.contentLayout.addView(demoImageView, lparam);
            // Both text lines share one params object: full width, height fitted to the text.
            lparam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            for (CharSequence text2 : new CharSequence[]{VideoResources.getText("video_ability_cache_text1"), VideoResources.getText("video_ability_cache_text2")}) {
                TextView textView = new TextView(this.context);
                textView.setGravity(Gravity.CENTER_HORIZONTAL);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
                textView.setTextColor(Color.WHITE);
                textView.setText(text2);
                this.contentLayout.addView(textView, lparam);
            }
            this.progressButton = new ThemedButton(this.context, 7);
            this.progressButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) VideoResources.getDimensionPixelSize("video_dp_14"));
            this.progressButton.setText(this.buttonText);
            this.progressButton.setGravity(Gravity.CENTER);
            this.progressButton.setTextColor(Color.WHITE);
            // View id 74 identifies the download button in onClick
            this.progressButton.setId(74);
            // Clicks arrive at onClick below, which recognises the button by id 74.
            this.progressButton.setOnClickListener(this);
            lparam = new LinearLayout.LayoutParams(ScreenUtils2.dpToPx(128), ScreenUtils2.dpToPx(36), 17.0f);
            lparam.setMargins(0, ScreenUtils2.dpToPx(12), 0, ScreenUtils2.dpToPx(12));
            this.contentLayout.addView(this.progressButton, lparam);
        }
        return this.rootLayout;
    }

    @Override
    protected ViewGroup.LayoutParams createLayoutParams() {
        // The root fills the whole window, so its dim background covers the panel.
        return new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
    }

    @Override
    protected int[] getDefaultSize() {
        // For example, a 1080x608 video gives 540x608 in the first case and 1080x304 otherwise.
        if (this.panelHost.getScreenHeight() > this.panelHost.getVideoWidth()) {
            return new int[]{this.player.getVideoWidth() / 2, this.player.getVideoHeight()};
        }
        return new int[]{this.player.getVideoWidth(), this.player.getVideoHeight() / 2};
    }

    @Override
    protected int[] getDefaultPosition() {
        int width = getWidthForOrientation();
        int height = getHeightForOrientation();
        int xPos = (width - this.width) / 2;
        int yPos = (height - this.height) / 2;
        return new int[]{0, 0};
    }

    @Override
    public void onInstalling() {
    }

    @Override
    public void onInstalled() {
        // After the install the same button switches to the open action.
        this.progressButton.setText(VideoResources.getText("video_download_dialog_open_qb"));
        this.progressButton.setStyle(7);
    }

    @Override
    public void onFailed() {
        // A later click takes the non-started-or-state branch in onClick again, which retries the
        // request.
        this.progressButton.setText("下载失败,请点击重试");
        this.progressButton.setStyle(7);
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only the press hides the controller's floats (this dialog among them), and it is
        // consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            this.controller.hideAll();
            return true;
        }
        return super.onKey(dialog, keyCode, event);
    }

    @Override
    public void dismiss() {
        // The countdown is cancelled and the listener unregistered before the window closes, so no
        // late tick or download callback restyles a closed dialog's button.
        this.player.resetFloatPanels();
        this.player.onFloatDialogDismiss();
        cancelCountdown();
        DownloadBubbleManager.getInstance().unregisterListener(this);
        super.dismiss();
    }

    /**
     * Does the same cleanup as dismiss without closing the window or notifying the player.
     */
    public void release() {
        cancelCountdown();
        DownloadBubbleManager.getInstance().unregisterListener(this);
    }

    /**
     * Goes straight to the player without using onClick here, so nothing is registered and
     * downloadStarted stays unchanged.
     */
    public void clickProgressButton() {
        this.player.onClick(this.progressButton);
    }

    /**
     * Trace: the button shows 2, one second later it shows 1, and after another second it reaches
     * 0, which clicks and dismisses.
     */
    public void startCountdown() {
        this.countdown = 2;
        updateCountdownText();
        this.handler.sendMessageDelayed(Message.obtain(this.handler, 1), 1000);
    }

    public void cancelCountdown() {
        this.handler.removeMessages(1);
    }

    public void updateCountdownText() {
        this.progressButton.setStyle(7);
        // The remaining seconds are appended to the label.
        this.progressButton.setText("打开QQ浏览器缓存该视频..." + this.countdown);
    }

    public void refreshWindow() {
        // Posting runs the refresh on the UI thread, whatever thread calls this method.
        this.handler.post(new RefreshWindowRunnable(this));
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Message 1 is one countdown tick; at zero the download button is clicked
        if (msg.what == 1) {
            this.countdown--;
            updateCountdownText();
            // Reaching zero clicks through the player directly, then dismiss cancels the countdown
            // and unregisters.
            if (this.countdown == 0) {
                this.player.onClick(this.progressButton);
                dismiss();
            } else {
                this.handler.sendMessageDelayed(Message.obtain(this.handler, 1), 1000);
            }
        }
        // Returning false lets Handler's own handleMessage run after this one.
        return false;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == 74) {
            // Before the first click, or while the manager is not in state 4, the request goes to
            // the player again; otherwise the manager's action handles the click.
            if (!this.downloadStarted || DownloadBubbleManager.getInstance().getState() != 4) {
                // A manual click stops any automatic countdown, so the countdown cannot click a
                // second time.
                if (this.handler.hasMessages(1)) {
                    this.handler.removeMessages(1);
                }
                // The listener is registered only on the first click.
                if (!this.downloadStarted) {
                    DownloadBubbleManager.getInstance().registerListener(this);
                }
                this.downloadStarted = true;
                this.player.onClick(v);
                // Records in the settings that a download was requested.
                VideoSettings.getInstance().setHasReqDownloadQb(true);
            } else {
                DownloadBubbleManager.getInstance().onActionClick(null, false);
            }
        }
    }

    public boolean isDownloadStarted() {
        return this.downloadStarted;
    }

    @Override
    public void onReady() {
    }

    @Override
    public void afterFailed() {
    }

    @Override
    public void afterInstalling() {
    }

    @Override
    public void onProgress(int progress) {
        // The button switches to style 13 and shows both the percentage label and the progress
        // bar.
        this.progressButton.setStyle(13);
        this.progressButton.setText(VideoResources.getString("video_downloading_qqbrowser_progress", Integer.valueOf(progress)));
        this.progressButton.setProgress(progress);
    }

    @Override
    public void onPaused(int progress) {
        this.progressButton.setProgress(progress);
        this.progressButton.setStyle(13);
        this.progressButton.setText(VideoResources.getString("video_download_qqbrowser_paused", Integer.valueOf(progress)));
        // The paused state also changes the text colour, which onProgress does not set back.
        this.progressButton.setTextColor(VideoResources.getColor("video_common_color_b1"));
    }
}
