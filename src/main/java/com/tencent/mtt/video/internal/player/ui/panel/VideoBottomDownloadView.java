/*
 * Shows a dark bottom strip that tracks a download through callbacks from the
 * DownloadBubbleManager singleton. The view registers itself in its constructor and unregisters in
 * release. Progress, pause and failure callbacks show the strip and recolour the progress ring;
 * ready, installed, afterInstalling and afterFailed hide it. setOpenParams stores a bundle that
 * onInstalled uses to open a URL, and reset then clears it. setId and setOnClickListener are
 * redirected to the inner container, so clicks and the id belong to the dark strip.
 */
package com.tencent.mtt.video.internal.player.ui.panel;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.tencent.mtt.video.internal.utils.AppInstallUtils;
import com.tencent.mtt.video.internal.player.download.DownloadBubbleManager;
import com.tencent.mtt.video.internal.player.download.DownloadViewCallback;
import com.tencent.mtt.video.internal.resource.VideoResources;

public class VideoBottomDownloadView extends LinearLayout implements DownloadViewCallback
{
  private LinearLayout container;
  private CircleProgressView progressView;
  private TextView titleText;
  private int maskColor = Color.argb(51, 255, 255, 255);
  
  /**
   * Ring colour used by every onProgress call.
   */
  private int pendingColor = Color.parseColor("#737373");
  private int pausedColor = Color.parseColor("#737373");
  private int failedColor = Color.parseColor("#7A4A17");
  
  private int defaultTextColor = Color.parseColor("#E6cccccc");
  /**
   * Text colour for the percentage style that updateProgressText uses while downloading is true.
   */
  private int progressTextColor = Color.parseColor("#FF4C9AFA");
  
  /**
   * Chooses between the percentage title and the fixed title.
   */
  private boolean downloading = false;
  
  /**
   * Bundle read by onInstalled; it opens a URL only when canOpen is true and this is non-null.
   */
  private Bundle openParams = null;
  private boolean canOpen = false;
  private int openFrom = 0;

  public VideoBottomDownloadView(Context context)
  {
    this(context, null);
  }

  public VideoBottomDownloadView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initViews();
    // Registered from the constructor; release must be called to stop the callbacks.
    DownloadBubbleManager.getInstance().registerListener(this);
  }

  private void initViews() {
    Context context = getContext();
    this.container = new LinearLayout(context);
    // The dark container fills this layout and its children wrap their content.
    LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    this.container.setBackgroundColor(Color.argb(224, 0, 0, 0));
    addView(this.container, params);
    // Centres the progress ring and title as one group.
    this.container.setGravity(Gravity.CENTER);

    this.progressView = new CircleProgressView(context);

    // Fixed id for the progress ring inside the container.
    this.progressView.setId(78);
    params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    this.progressView.setStrokeWidth((float) VideoResources.getDimen("video_dp_8"));
    this.container.addView(this.progressView, params);
    this.titleText = new TextView(context);
    this.titleText.setText("正在下载QQ浏览器");
    this.titleText.setTextColor(this.defaultTextColor);
    // The dimension is taken as raw pixels.
    this.titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, VideoResources.getDimen("video_dp_12"));
    this.titleText.setGravity(Gravity.CENTER);
    params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    params.leftMargin = VideoResources.getDimen("video_dp_8");
    this.container.addView(this.titleText, params);
    
    // The strip stays hidden until a callback calls showViews().
    this.container.setVisibility(View.GONE);
    setOrientation(HORIZONTAL);
    setGravity(Gravity.CENTER);
  }

  /**
   * Only records whether the percentage style is used. The text is redrawn on the main thread with
   * progress 0, and the next onProgress call shows the real value.
   */
  public void setDownloading(boolean downloading)
  {
    this.downloading = downloading;
    // Views are changed only on the main thread; other threads post a DownloadUpdateTask that does
    // the same call there.
    if (Looper.myLooper() == Looper.getMainLooper()) {
      updateProgressText(downloading, 0);
    }
    else
      new Handler(Looper.getMainLooper()).post(new DownloadUpdateTask(this, downloading));
  }

  final void updateProgressText(boolean downloading, int progress)
  {
    if (downloading) {
      // The progress number fills a resource format string, so 37 is passed in as the integer 37.
      String text = VideoResources.formatString("video_downloading_qb_progress_new_style", Integer.valueOf(progress));
      this.titleText.setText(text);
      this.titleText.setTextColor(this.progressTextColor);
    } else {
      // Returns to the fixed title and default colour.
      this.titleText.setText("正在下载QQ浏览器");
      this.titleText.setTextColor(this.defaultTextColor);
    }
  }

  /**
   * Clears the open request, so a later install event opens nothing.
   */
  public void reset() {
    this.openParams = null;
    this.canOpen = false;
    this.openFrom = 0;
  }

  public void setOpenParams(Bundle openParams, boolean canOpen, int openFrom) {
    this.openParams = openParams;
    this.canOpen = canOpen;
    this.openFrom = openFrom;
  }

  private void showViews() {
    this.progressView.setVisibility(View.VISIBLE);
    this.titleText.setVisibility(View.VISIBLE);
    this.container.setVisibility(View.VISIBLE);
  }

  private void hideViews() {
    this.progressView.setVisibility(View.GONE);
    this.titleText.setVisibility(View.GONE);
    this.container.setVisibility(View.GONE);  
  }  

  private void hideAllViews() {
    this.progressView.setVisibility(View.GONE);
    this.titleText.setVisibility(View.GONE);
    this.container.setVisibility(View.GONE);
  }

  @Override
  public void onProgress(int progress) {
    // Each progress event shows the strip again, even after it was hidden.
    showViews();
    this.progressView.setProgressColor(this.pendingColor);
    this.progressView.setProgress(progress);
    updateProgressText(this.downloading, progress);
  }

  @Override
  public void onPaused(int progress) {
    showViews();
    // The ring keeps its last value; only its colour and the text change.
    this.progressView.setProgressColor(this.pausedColor);
    this.titleText.setText("点击继续下载QQ浏览器");
  }

  @Override
  public void onReady() {
    hideViews();
  }

  @Override
  public void onInstalled() {
    // The URL is read from the "openUrl" key. It is opened before reset, because reset drops the
    // bundle.
    if ((this.canOpen) && (this.openParams != null)) {
      String openUrl = this.openParams.getString("openUrl");
      AppInstallUtils.openUrl(getContext(), openUrl, "videoProduct", this.openParams);
    }
    reset();
    hideViews();
  }

  @Override
  public void onFailed() {
    showViews();
    this.progressView.setProgressColor(this.failedColor);
    this.titleText.setText("下载失败，请稍后再试");
  }

  @Override
  public void onInstalling()
  {
    // Changes only the text; visibility stays as it was.
    this.titleText.setText("下载完成");
  }

  @Override
  public void afterInstalling() {
    this.progressView.setVisibility(View.GONE);
    this.titleText.setVisibility(View.GONE);
    this.container.setVisibility(View.GONE);
  }

  @Override
  public void afterFailed()
  {
    hideAllViews();
  }

  @Override
  public void setId(int id) {
    // The id goes to the container, not to this layout.
    this.container.setId(id);
  }

  @Override
  public void setOnClickListener(View.OnClickListener l) {
    // Clicks are taken by the container, the area that shows and hides.
    this.container.setOnClickListener(l);
  }

  public void release()
  {
    // Undoes the registration made in the constructor.
    DownloadBubbleManager.getInstance().unregisterListener(this);
  }
}
