/*
 * A transparent full-screen overlay listing share targets found among apps that accept plain-text
 * SEND, sending the page url and title to the chosen app. The constructor queries apps, maps ids
 * to labels and, when sharing is enabled, builds a sorted menu panel. show3 and dismiss toggle the
 * panel through the host, and message 1 closes it 5 seconds after the last show or click. Item 102
 * instead shares a JPEG made from a background-fetched video frame or a default picture, guarded
 * by sharePending and a 3-second fallback message.
 */
package com.tencent.mtt.video.internal.player.ui;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.tencent.common.utils.FileUtils;
import com.tencent.common.utils.LogUtils;
import com.tencent.mtt.video.internal.engine.BackgroundExecutor;
import com.tencent.mtt.video.internal.utils.AppInstallUtils;
import com.tencent.mtt.video.internal.utils.ScreenUtils;
import com.tencent.mtt.video.internal.utils.UrlChecker;
import com.tencent.mtt.video.internal.resource.VideoResources;
import com.tencent.tbs.common.stat.TBSStatManager;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class VideoShareController extends FrameLayout
  implements View.OnClickListener, View.OnTouchListener
{
  Context context = null;
  /**
   * Always a ShareMessageHandler; snapshotAndShare casts it back to that type.
   */
  Handler handler = null;

  /**
   * Screen size read once in the constructor; the fallback share image is drawn at this size.
   */
  int screenHeight;
  int screenWidth;
  private int topMargin = 0;
  /**
   * Size of the blank placeholder used when no video frame can be taken.
   */
  int snapshotHeight = 150;
  int snapshotWidth = 110;
  /**
   * Filled with the external storage path and an index from 0 to 99; e.g. /sdcard and 3 give
   * /sdcard/tencent/tbs/video/snapshot_3.jpg.
   */
  private String snapshotPathFormat = "%s/tencent/tbs/video/snapshot_%d.jpg";
  /**
   * Set when a frame-snapshot share starts; the first of the background result and the fallback
   * message to see it set clears it and shares, and the other then does nothing.
   */
  boolean sharePending = false;
  ClarityPanel shareMenu = null;
  private H5VideoMediaController videoInfo = null;
  /**
   * Null when no PackageManager is available.
   */
  private ArrayList<ResolveInfo> shareApps = null;
  // Share targets keyed by menu item id
  private HashMap<Integer, String> shareTargets = new HashMap();
  /**
   * Value 1 selects the alternate menu background and the ADNT73 stat prefix.
   */
  private int displayMode = 0;
  private ControlPanelHost controller;
  /**
   * Key code of the last ACTION_DOWN, so only a full BACK press dismisses.
   */
  private int pendingKeyCode;
  private boolean shareEnabled = true;

  /**
   * Passes a null host with sharing disabled, so no panel is built and show3 and dismiss do
   * nothing.
   */
  public VideoShareController(Context paramContext, H5VideoMediaController paramH5VideoMediaController, int paramInt)
  {
    this(paramContext, paramH5VideoMediaController, null, 0, paramInt, false);
  }

  /**
   * Enables sharing, so the host must be non-null: setupMenu reads its panel height.
   */
  public VideoShareController(Context paramContext, H5VideoMediaController paramH5VideoMediaController, ControlPanelHost paramControlPanelHost, int paramInt1, int paramInt2)
  {
    this(paramContext, paramH5VideoMediaController, paramControlPanelHost, paramInt1, paramInt2, true);
  }

  public VideoShareController(Context paramContext, H5VideoMediaController paramH5VideoMediaController, ControlPanelHost paramControlPanelHost, int paramInt1, int paramInt2, boolean paramBoolean)
  {
    super(paramContext);
    this.shareEnabled = paramBoolean;
    this.displayMode = paramInt2;
    this.topMargin = paramInt1;
    this.videoInfo = paramH5VideoMediaController;
    this.controller = paramControlPanelHost;
    this.context = paramContext;
    this.screenWidth = ScreenUtils.getScreenWidth(paramContext);
    this.screenHeight = ScreenUtils.getScreenHeight(paramContext);
    this.handler = new ShareMessageHandler(this);
    // The app list must exist before buildShareTargets iterates it, and the menu is built from the
    // map that call fills.
    this.shareApps = queryShareApps();
    buildShareTargets();
    if (this.shareEnabled)
      setupMenu(paramContext, paramControlPanelHost);
  }

  /**
   * Maps menu ids to labels by package substring: 101 and 102 for com.tencent.mm, 103 for
   * com.tencent.mobileqq, 104 for com.qzone. When the platform check passes and the page url is
   * http or https and flagged by UrlChecker, only the 101/102 pair is added. Repeat matches
   * overwrite the same keys.
   */
  private void buildShareTargets()
  {
    boolean bool1 = false;
    boolean bool2;
    if (AppInstallUtils.isSupported(this.context))
    {
      try
      {
        String str = this.videoInfo.getWebUrl();
        // Non-http(s) urls keep bool1, which is false, so they count as unrestricted.
        bool2 = ((URLUtil.isHttpsUrl(str)) || (URLUtil.isHttpUrl(str))) ? UrlChecker.isRestricted(str) : bool1;
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
        bool2 = false;
      }
    }
    else
    {
      bool2 = false;
    }
    // Restricted pages only offer the WeChat target
    for (ResolveInfo localResolveInfo : this.shareApps)
    {
      if ((!bool2) && (localResolveInfo.activityInfo.packageName.contains("com.qzone")))
        this.shareTargets.put(Integer.valueOf(104), "QQ空间");
      else if (localResolveInfo.activityInfo.packageName.contains("com.tencent.mm"))
      {
        this.shareTargets.put(Integer.valueOf(101), "微信好友");
        this.shareTargets.put(Integer.valueOf(102), "微信朋友圈");
      }
      else if ((!bool2) && (localResolveInfo.activityInfo.packageName.contains("com.tencent.mobileqq")))
        this.shareTargets.put(Integer.valueOf(103), "QQ好友");
      // Four is every id this loop can add, so later apps cannot change the map.
      if (this.shareTargets.size() >= 4)
        break;
    }
  }

  /**
   * Plays close animation 2 and hides the panel through the host, then drops focus.
   */
  protected void dismiss()
  {
    if (this.shareEnabled)
    {
      if (this.shareMenu != null)
        this.shareMenu.playAnimation(2);
      this.controller.hideChildPanel(this);
      setFocusEnabled(false);
    }
  }

  /**
   * Returns a new ARGB_8888 bitmap of the given size, filled with the colour, with the source
   * drawn centred by integer division. A source larger than the target gets a negative offset and
   * is cropped on both sides. The source is only read.
   */
  public Bitmap drawCenteredBitmap(Bitmap paramBitmap, int paramInt1, int paramInt2, int paramInt3)
  {
    int i = paramBitmap.getWidth();
    int j = paramBitmap.getHeight();
    Bitmap localBitmap = Bitmap.createBitmap(paramInt1, paramInt2, Bitmap.Config.ARGB_8888);
    Canvas localCanvas = new Canvas(localBitmap);
    localCanvas.drawColor(paramInt3);
    localCanvas.drawBitmap(paramBitmap, (paramInt1 - i) / 2, (paramInt2 - j) / 2, null);
    localCanvas.save(31);
    localCanvas.restore();
    return localBitmap;
  }

  /**
   * Writes the bitmap as a quality-40 JPEG to the first snapshot_N.jpg, N from 0 to 99, that
   * FileUtils can open. Returns that file, or null when storage is not mounted, free space is
   * under 200000 bytes on API 9 and up, no name opens, or compression fails or returns false.
   */
  @SuppressLint({"NewApi"})
  File saveBitmapToFile(Bitmap paramBitmap)
  {
    File localFile1 = null;
    BufferedOutputStream localBufferedOutputStream = null;
    Bitmap.CompressFormat localCompressFormat = Bitmap.CompressFormat.JPEG;
    File localFile2;
    FileOutputStream localFileOutputStream;
    try
    {
      if (!"mounted".equals(Environment.getExternalStorageState()))
        return localFile1;
      File localFile3 = Environment.getExternalStorageDirectory();
      if ((Build.VERSION.SDK_INT >= 9) && (localFile3.getFreeSpace() < 200000L))
        return localFile1;
      int i = 0;
      localFile2 = null;
      // Try up to 100 numbered file names until one can be opened
      while (true)
      {
        if (i >= 100)
        {
          localFileOutputStream = null;
          break;
        }
        String str = String.format(this.snapshotPathFormat, localFile3.getPath(), Integer.valueOf(i));
        localFile2 = new File(str);
        // Parent folders are made on every attempt so the open does not fail on a missing
        // directory.
        localFile2.getParentFile().mkdirs();
        localFileOutputStream = FileUtils.openOutputStream(localFile2);
        if (localFileOutputStream != null)
          break;
        i++;
      }
      if (localFileOutputStream == null)
        return localFile1;
    }
    catch (Throwable localThrowable1)
    {
      localThrowable1.printStackTrace();
      return localFile1;
    }
    boolean bool;
    try
    {
      localBufferedOutputStream = new BufferedOutputStream(localFileOutputStream);
      bool = paramBitmap.compress(localCompressFormat, 40, localBufferedOutputStream);
    }
    catch (Exception localException)
    {
      FileUtils.closeQuietly(localBufferedOutputStream);
      return localFile1;
    }
    catch (Throwable localThrowable2)
    {
      FileUtils.closeQuietly(localBufferedOutputStream);
      // Throwables that are not Exceptions are rethrown after the stream is closed.
      throw localThrowable2;
    }
    if (bool)
    {
      FileUtils.closeQuietly(localBufferedOutputStream);
      localFile1 = localFile2;
    }
    else
    {
      FileUtils.closeQuietly(localBufferedOutputStream);
    }
    return localFile1;
  }

  /**
   * Shows the panel via the host, plays animation 1 and takes focus so BACK reaches
   * dispatchKeyEvent. It restarts the 5-second auto-dismiss by removing any queued message 1
   * first.
   */
  public void show3()
  {
    if (this.shareEnabled)
    {
      this.controller.showChildPanel(this);
      this.shareMenu.playAnimation(1);
      setFocusEnabled(true);
      this.handler.removeMessages(1);
      this.handler.sendEmptyMessageDelayed(1, 5000L);
    }
  }

  public boolean isShowing()
  {
    return (this.shareMenu != null) && (this.shareMenu.isShown());
  }

  /**
   * Collects every activity that resolves a text/plain SEND intent; buildShareTargets picks its
   * targets from this list.
   */
  private ArrayList<ResolveInfo> queryShareApps()
  {
    Intent localIntent = new Intent("android.intent.action.SEND");
    PackageManager localPackageManager = getContext().getPackageManager();
    localIntent.setType("text/plain");
    ArrayList<ResolveInfo> localArrayList;
    if (localPackageManager == null)
    {
      localArrayList = null;
    }
    else
    {
      localArrayList = new ArrayList<ResolveInfo>();
      localArrayList.addAll(localPackageManager.queryIntentActivities(localIntent, 0));
    }
    return localArrayList;
  }

  /**
   * A touch on the transparent overlay closes an open menu and is consumed; otherwise it passes
   * through.
   */
  @Override
  public boolean onTouch(View paramView, MotionEvent paramMotionEvent)
  {
    boolean bool = false;
    if (isShowing())
    {
      dismiss();
      bool = true;
    }
    return bool;
  }

  /**
   * Restarts the auto-dismiss timer and records a stat key of mode prefix plus item suffix, e.g.
   * mode 1 and id 103 give ADNT73_3. It then shares to that item's package and closes the menu.
   */
  @Override
  public void onClick(View paramView)
  {
    this.handler.removeMessages(1);
    this.handler.sendEmptyMessageDelayed(1, 5000L);
    String str2 = "ADNT74";
    if (this.displayMode == 1)
      str2 = "ADNT73";
    String str1;
    switch (paramView.getId())
    {
    case 101:
      str2 = str2 + "_1";
      str1 = "com.tencent.mm";
      break;
    case 102:
      str2 = str2 + "_2";
      str1 = "com.tencent.mm";
      break;
    case 103:
      str2 = str2 + "_3";
      str1 = "com.tencent.mobileqq";
      break;
    case 104:
      str2 = str2 + "_4";
      str1 = "com.qzone";
      break;
    default:
      // Unknown ids share with no package pinned.
      str1 = null;
      break;
    }
    TBSStatManager.getInstance().userBehaviorStatistics(str2);
    shareBySystem(getContext(), str1, paramView.getId());
    dismiss();
  }

  void shareToWeChatTimeline(Context paramContext, String paramString1, String paramString2, File paramFile)
  {
    if ((paramContext == null) || (TextUtils.isEmpty(paramString1)) || (paramFile == null))
    {
      this.handler.post(new ShareFailedTask(this));
      return;
    }
    try
    {
      Intent localIntent = new Intent("android.intent.action.SEND");
      localIntent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI"));
      localIntent.setType("image/*");
      if (paramFile != null)
      {
        Uri localUri = getShareUri(paramContext, paramFile, localIntent);
        localIntent.putExtra("android.intent.extra.STREAM", localUri);
      }
      localIntent.putExtra("Kdescription", paramString2 + ": \n\r" + paramString1);
      localIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      paramContext.startActivity(localIntent);
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }

  // Uses the support FileProvider via reflection on API 24+, else a file:// uri
  static Uri getShareUri(Context paramContext, File paramFile, Intent paramIntent)
  {
    boolean bool = false;
    String str = "";
    Uri localUri;
    if (Build.VERSION.SDK_INT >= 24)
    {
      try
      {
        ComponentName localComponentName = new ComponentName(paramContext.getPackageName(), "android.support.v4.content.FileProvider");
        str = paramContext.getPackageManager().getProviderInfo(localComponentName, 0).authority;
      }
      catch (Exception localException1)
      {
        localException1.printStackTrace();
      }
      if (!TextUtils.isEmpty(str))
      {
        try
        {
          // setFlags replaces the intent's existing flags, so callers add theirs afterwards, as
          // shareToWeChatTimeline does with CLEAR_TOP.
          paramIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
          Class localClass = Class.forName("android.support.v4.content.FileProvider");
          Method localMethod;
          Object localObject;
          if ((localClass != null)
              && ((localMethod = localClass.getDeclaredMethod("getUriForFile", new Class[] { Context.class, String.class, File.class })) != null)
              && ((localObject = localMethod.invoke(null, new Object[] { paramContext, str, paramFile })) instanceof Uri))
          {
            localUri = (Uri)localObject;
            bool = true;
          }
          else
          {
            bool = false;
            localUri = null;
          }
        }
        catch (Exception localException2)
        {
          localException2.printStackTrace();
          localUri = null;
        }
      }
      else
      {
        localUri = null;
      }
    }
    else
    {
      localUri = null;
    }
    return !bool ? Uri.fromFile(paramFile) : localUri;
  }

  /**
   * Reads url and title from the video controller, and does nothing when the url is empty. Item
   * 102 on com.tencent.mm goes to snapshotAndShare. Every other item sends a text/plain intent
   * with url and title in several extras, pinned to the given package.
   */
  public void shareBySystem(Context paramContext, String paramString, int paramInt)
  {
    String str1 = null;
    String str2 = "";
    try
    {
      str1 = this.videoInfo.getWebUrl();
      str2 = this.videoInfo.getVideoTitle();
    }
    catch (Exception localException1)
    {
      localException1.printStackTrace();
    }
    LogUtils.d("share", "VideoShareController.doSystemShare url =" + str1 + ", packagename = " + paramString + ", ID = " + paramInt);
    if (!TextUtils.isEmpty(str1))
    {
      if ((paramString != null) && (paramString.equalsIgnoreCase("com.tencent.mm")) && (paramInt == 102))
      {
        int i = getSnapshotPosition();
        snapshotAndShare(paramContext, str1, str2, this.videoInfo.getSnapshotVideoUrl(), i);
      }
      else
      {
        try
        {
          Intent localIntent = new Intent("android.intent.action.SEND");
          localIntent.setType("text/plain");
          localIntent.putExtra("sms_body", "分享：" + str2);
          localIntent.putExtra("url", str1);
          localIntent.putExtra("title", str2);
          localIntent.putExtra("android.intent.extra.TEXT", str2 + "：" + str1);
          localIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
          if (!TextUtils.isEmpty(paramString))
          {
            localIntent.setPackage(paramString);
            // setComponent after setPackage fixes the exact target activity for these two
            // packages.
            if (paramString.equalsIgnoreCase("com.tencent.mobileqq"))
              localIntent.setComponent(new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity"));
            else if ((paramString.equalsIgnoreCase("com.tencent.mm")) && (paramInt != 102))
              localIntent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI"));
          }
          int j;
          // j is 1 only when there is no context to start the activity from.
          if (paramContext != null)
          {
            paramContext.startActivity(localIntent);
            j = 0;
          }
          else
          {
            j = 1;
          }
          if (j != 0)
            Toast.makeText(paramContext, "分享失败...", Toast.LENGTH_SHORT).show();
          else
            Toast.makeText(paramContext, "分享成功...", Toast.LENGTH_SHORT).show();
        }
        catch (Exception localException2)
        {
          localException2.printStackTrace();
          Toast.makeText(paramContext, "分享失败...", Toast.LENGTH_SHORT).show();
        }
      }
    }
  }

  /**
   * A BACK down is swallowed and remembered, and the matching up closes the menu. Any other down
   * clears that memory and goes to normal dispatch. Every up is consumed here, even for other
   * keys.
   */
  @Override
  public boolean dispatchKeyEvent(KeyEvent paramKeyEvent)
  {
    boolean bool = true;
    if (paramKeyEvent.getAction() == KeyEvent.ACTION_DOWN)
    {
      switch (paramKeyEvent.getKeyCode())
      {
      case KeyEvent.KEYCODE_BACK:
        this.pendingKeyCode = KeyEvent.KEYCODE_BACK;
        return bool;
      default:
        this.pendingKeyCode = -1;
        break;
      }
    }
    else if (paramKeyEvent.getAction() == KeyEvent.ACTION_UP)
    {
      if (this.pendingKeyCode == KeyEvent.KEYCODE_BACK)
        dismiss();
      return bool;
    }
    bool = super.dispatchKeyEvent(paramKeyEvent);
    return bool;
  }

  private void setFocusEnabled(boolean paramBoolean)
  {
    if (paramBoolean)
    {
      // Skipped when focus is already inside this view, so repeated shows do not move it.
      if (!hasFocus())
      {
        setFocusable(true);
        // The children get focus first.
        setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        setFocusableInTouchMode(true);
        requestFocus();
      }
    }
    else
    {
      setFocusable(false);
      setFocusableInTouchMode(false);
      clearFocus();
    }
  }

  // Position used for the snapshot, at least 2 and at most the player's upper bound
  private int getSnapshotPosition()
  {
    int i = 2;
    int j;
    // Live streams use 1, which the floor of 2 then raises. E.g. a current position of 1 gives 2,
    // and 30 gives 30. With a duration of 20, the result is capped at 20.
    if (this.videoInfo.isLiveStreaming())
      j = 1;
    else
      j = this.videoInfo.getCurrentPosition();
    if (j >= 2)
      i = j;
    return i > this.videoInfo.getDuration() ? this.videoInfo.getDuration() : i;
  }

  /**
   * Sorts the target map with EntryKeyComparator, so items appear as 101 to 104 whatever the hash
   * order. It passes parallel label and id lists to a ClarityPanel that uses this controller as
   * its click listener, pinned top-right below topMargin.
   */
  private void setupMenu(Context paramContext, ControlPanelHost paramControlPanelHost)
  {
    ArrayList localArrayList1 = new ArrayList();
    ArrayList localArrayList2 = new ArrayList();
    ArrayList localArrayList3 = new ArrayList(this.shareTargets.entrySet());
    Collections.sort(localArrayList3, new EntryKeyComparator(this));
    for (Object localObject : localArrayList3)
    {
      Map.Entry localEntry = (Map.Entry)localObject;
      localArrayList1.add(localEntry.getValue());
      localArrayList2.add(localEntry.getKey());
      LogUtils.d("Bubble", String.format("VideoShareController.initContent item(%s, %s)", new Object[] { localEntry.getKey(), localEntry.getValue() }));
    }
    this.shareMenu = new ClarityPanel(paramContext, localArrayList1, localArrayList2, this, paramControlPanelHost.getPanelHeight());
    if (this.displayMode == 1)
      this.shareMenu.setBackgroundDrawable(VideoResources.getDrawable("video_fake_fullscreen_bkg"));
    else
      this.shareMenu.setBackgroundDrawable(VideoResources.getDrawable("video_pop_menu_bg"));
    FrameLayout.LayoutParams localLayoutParams = new FrameLayout.LayoutParams(VideoResources.getDimen("video_dp_138"), this.shareMenu.getContentHeight());
    localLayoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
    localLayoutParams.topMargin = this.topMargin;
    localLayoutParams.rightMargin = VideoResources.getDimen("video_dp_4");
    this.shareMenu.setLayoutParams(localLayoutParams);
    addView(this.shareMenu);
    // The overlay itself fills the parent and stays transparent, so onTouch catches taps outside
    // the panel.
    setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    setBackgroundColor(Color.TRANSPARENT);
    setOnTouchListener(this);
  }

  /**
   * With no frame url, the default image is shared at once on a new thread. Otherwise it queues
   * message 2 for 3 seconds, sets sharePending and starts SnapshotShareTask; the first of the two
   * to reach the handler with the flag set does the share.
   */
  private void snapshotAndShare(Context paramContext, String paramString1, String paramString2, String paramString3, int paramInt)
  {
    LogUtils.d("share", "VideoShareController.snapShotVideoToShare videoFrameUrl = " + paramString3);
    if (TextUtils.isEmpty(paramString3))
    {
      Toast.makeText(paramContext, "正在为您分享...", Toast.LENGTH_SHORT).show();
      try
      {
        Bitmap localBitmap1 = VideoResources.getBitmap("video_snapshot_defulat_img");
        Bitmap localBitmap2 = drawCenteredBitmap(localBitmap1, this.screenWidth, this.screenHeight, Color.parseColor("#EEEEEE"));
        // This path does not use sharePending; the worker shares directly once the image is saved.
        Thread localThread = new Thread(new ShareFileTask((ShareMessageHandler)this.handler, localBitmap2, paramString1, paramString2));
        localThread.setName("VideoShareController");
        localThread.start();
        localBitmap1.recycle();
      }
      catch (Throwable localThrowable)
      {
        Toast.makeText(paramContext, "分享失败...", Toast.LENGTH_SHORT).show();
      }
    }
    else
    {
      Toast.makeText(paramContext, "正在为您分享...", Toast.LENGTH_SHORT).show();
      Bundle localBundle = new Bundle();
      localBundle.putString("url", paramString1);
      localBundle.putString("title", paramString2);
      // Fall back to the default image if the frame is not ready in time
      Message localMessage = this.handler.obtainMessage(2);
      localMessage.setData(localBundle);
      this.handler.sendMessageDelayed(localMessage, 3000L);
      LogUtils.d("Bubble", String.format("VideoShareController.snapShotVideoToShare sendMessageDelayed .....", new Object[0]));
      // Set on this thread before the task is queued, so both racing paths see it set.
      this.sharePending = true;
      BackgroundExecutor.getInstance().execute(new SnapshotShareTask(this, paramString3, paramInt, paramString1, paramString2, paramContext));
    }
  }
}
