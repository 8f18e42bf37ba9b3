/*
 * Manages the native decoder plugin: loads its shared libraries from the plugin's unzip directory
 * and works out which hardware decode paths the device may use. When preparation succeeds,
 * onPrepareFinished loads the CPU-specific ffmpeg library and the common player library, then the
 * hardware library when the decode type has stagefright, recording progress in loadState. The
 * decode type comes from the plugin's ext info, a '#'-separated list of JSON rules turned into
 * per-codec flag bits and cached until the ext string changes. Plugin events schedule or cancel a
 * delayed message on a private handler thread.
 */
package com.tencent.mtt.video.internal.media;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;

import com.tencent.common.plugin.PluginStatBehavior;
import com.tencent.common.plugin.QBPluginItemInfo;
import com.tencent.common.utils.Base64;
import com.tencent.common.utils.CpuInfoUtils;
import com.tencent.common.utils.LogUtils;
import com.tencent.mtt.video.internal.utils.ScreenUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WonderPlayerSoSession extends BasePluginSession
{
  /**
   * Created lazily by getInstance with the first context passed; later contexts are ignored.
   */
  public static WonderPlayerSoSession instance = null;

  /**
   * Runs on its own HandlerThread, started in the constructor, and receives the delayed 1000
   * messages from onPluginEvent.
   */
  Handler loadHandler = null;
  /**
   * Library file names in load order, filled once by addLibraries.
   */
  List<LibraryItem> libraries = new ArrayList();
  /**
   * The ext string last parsed; compared with the plugin's current ext to decide whether to parse
   * again.
   */
  private String decodeExt = "";
  Context context = null;
  // decoder bits per codec taken from the plugin's ext info: 4 = "mc", 2 = "sf", 1 = "nalu"
  int h264Flags = 0;

  /**
   * Same bits for H.265; the two combine into decodeValue as h265 << 8 | h264.
   */
  int h265Flags = 0;

  /**
   * UNKNOW until ext info is first parsed; e.g. h264 flags 6 and h265 flags 4 give 4 << 8 | 6 =
   * 1030.
   */
  int decodeValue = IMediaPlayer.DecodeType.UNKNOW.value();
  private boolean enabled = true;

  private boolean loading = false;

  // bit 1: common libraries loaded, bit 2: hardware library loaded
  private int loadState = 0;

  private boolean needCopy = true;

  private WonderPlayerSoSession(Context paramContext)
  {
    super(paramContext);
    this.context = paramContext;
    HandlerThread localHandlerThread = new HandlerThread("wonderPluginThread");
    localHandlerThread.start();
    this.loadHandler = new PluginLoadHandler(this, localHandlerThread.getLooper());
  }

  public static WonderPlayerSoSession getInstance(Context paramContext)
  {
    if (instance == null)
      instance = new WonderPlayerSoSession(paramContext);
    return instance;
  }

  private QBPluginItemInfo getVideoDecodeInfo()
  {
    QBPluginItemInfo localQBPluginItemInfo = null;
    try
    {
      localQBPluginItemInfo = this.pluginManager.getPluginInfo("com.tencent.qb.plugin.videodecode", 2);
    }
    catch (RemoteException localRemoteException)
    {
      localRemoteException.printStackTrace();
    }
    return localQBPluginItemInfo;
  }

  public boolean isHardwareDecodeReady()
  {
    // Both load bits (mask 3) mean ready. Otherwise, with stagefright in the decode type, both
    // bits are still required so the answer is false; without it the common libraries alone (bit
    // 1) suffice.
    if (hasFlag(this.loadState, 3))
      return true;
    if (computeDecodeType().hasStageFright())
      return hasFlag(this.loadState, 3);
    return hasFlag(this.loadState, 1);
  }

  public int getPackageSize()
  {
    int i = 0;
    if (this.pluginInfo != null)
    {
      try
      {
        // mPackageSize is a string; a non-numeric value is logged and gives 0.
        i = Integer.parseInt(this.pluginInfo.mPackageSize);
      }
      catch (NumberFormatException localNumberFormatException)
      {
        localNumberFormatException.printStackTrace();
      }
    }
    return i;
  }

  public void loadPlugin(PluginLoadCallback paramPluginLoadCallback, boolean paramBoolean)
  {
    load(paramPluginLoadCallback, paramBoolean);
  }

  public int needsDownload()
  {
    return this.pluginManager.isPluginNeedDownload("com.tencent.qb.plugin.videodecode", 1, 2);
  }

  @Override
  public void onPrepareFinished(String paramString, QBPluginItemInfo paramQBPluginItemInfo, int paramInt1, int paramInt2)
  {
    if (paramInt1 == 0)
    {
      // Status 0 only means the files are ready; a nonzero library code becomes status -1 with
      // that code as the second value.
      int i = loadPluginLibs(paramString, paramQBPluginItemInfo, paramInt1);
      super.onPrepareFinished(paramString, paramQBPluginItemInfo, i != 0 ? -1 : i, i);
      return;
    }
    super.onPrepareFinished(paramString, paramQBPluginItemInfo, paramInt1, paramInt2);
  }

  public void unloadPlugin(PluginLoadCallback paramPluginLoadCallback, boolean paramBoolean)
  {
    removeLoadCallback(paramPluginLoadCallback);
    // true stops the plugin task, false only removes this session as a listener.
    if (paramBoolean)
      this.pluginManager.stopPluginTask("com.tencent.qb.plugin.videodecode", 2);
    else
      this.pluginManager.removePluginListner("com.tencent.qb.plugin.videodecode", 2, this);
  }

  private IMediaPlayer.DecodeType computeDecodeType()
  {
    IMediaPlayer.DecodeType localDecodeType = IMediaPlayer.DecodeType.SW_SW;
    // CPU type 6 skips the ext info and gets SW_SW with extra value 15.
    if (CpuInfoUtils.getCPUType() == 6)
    {
      localDecodeType.setExtravalue(15);
      return localDecodeType;
    }
    // resolveDecodeValue must run first: it refreshes decodeValue, which valueOf maps to the
    // decode type, and its return code becomes the extra value.
    int i = resolveDecodeValue();
    localDecodeType = IMediaPlayer.DecodeType.valueOf(this.decodeValue);
    localDecodeType.setExtravalue(i);
    LogUtils.d("WonderPlayerSoSession", "getDecodeType return " + localDecodeType + ", extraValue = " + i);
    return localDecodeType;
  }

  private int resolveDecodeValue()
  {
    // Flags are cleared on every call; on the cached path they stay 0 and only decodeValue carries
    // the earlier result.
    this.h265Flags = 0;
    this.h264Flags = 0;
    QBPluginItemInfo localQBPluginItemInfo = getVideoDecodeInfo();
    int i;
    if ((localQBPluginItemInfo != null) && (!TextUtils.isEmpty(localQBPluginItemInfo.mPackageName)))
    {
      // the ext info was already parsed, keep the cached value
      if ((TextUtils.equals(this.decodeExt, localQBPluginItemInfo.mExt)) && (this.decodeValue != IMediaPlayer.DecodeType.UNKNOW.value()))
      {
        // Cached path only reports stats (ext as Base64, display info, cached value, plugin
        // version and md5) and returns 21.
        String str1 = "ext1:" + (!TextUtils.isEmpty(localQBPluginItemInfo.mExt) ? Base64.encode(localQBPluginItemInfo.mExt.getBytes()) : "")
            + "#dis:" + ScreenUtils.getDisplayInfo() + " #result:" + this.decodeValue + "#pluginVers:"
            + localQBPluginItemInfo.mVersion + "#pluginmd5:" + localQBPluginItemInfo.mMd5;
        LogUtils.d("XXXXX", "supp  setPluginExtInfo decodeInfo:" + str1);
        PluginStatBehavior.setPluginExtInfo("com.tencent.qb.plugin.videodecode", 4, str1);
        i = 21;
      }
      else
      {
        String str2 = localQBPluginItemInfo.mExt;
        this.decodeExt = str2;
        LogUtils.d("WonderPlayerSoSession", "supportHW , extInfo:" + str2);
        i = parseExtInfo(str2);
        // The return code is that of the last rule parsed: 0 on success, 19 when a rule excludes
        // this device, 22 on bad JSON.
        this.decodeValue = this.h265Flags << 8 | this.h264Flags;
        String str3 = "ext:" + (!TextUtils.isEmpty(str2) ? Base64.encode(str2.getBytes()) : "") + "#dis:"
            + ScreenUtils.getDisplayInfo() + "#result:" + this.decodeValue + "#pluginVers:" + localQBPluginItemInfo.mVersion
            + "#pluginmd5:" + localQBPluginItemInfo.mMd5;
        LogUtils.d("XXXXX", "supp  setPluginExtInfo decodeInfo:" + str3);
        PluginStatBehavior.setPluginExtInfo("com.tencent.qb.plugin.videodecode", 4, str3);
      }
      LogUtils.d("WonderPlayerSoSession", "supportHW , mVideoDecodeValue = " + this.decodeValue);
    }
    else
    {
      // Without plugin info or a package name, decodeValue is 0 and the code is 17.
      this.decodeValue = 0;
      i = 17;
    }
    return i;
  }

  // a mask of 0 only asks whether any flag is set
  private boolean hasFlag(int paramInt1, int paramInt2)
  {
    if (paramInt2 == 0)
      return paramInt1 > 0;
    // E.g. state 1 with mask 3 is false, state 3 with mask 1 is true.
    return (paramInt1 & paramInt2) == paramInt2;
  }

  private int parseExtInfo(String paramString)
  {
    int i = 0;
    LogUtils.d("WonderPlayerSoSession", "parseExtInfo");
    if (!TextUtils.isEmpty(paramString))
    {
      // Parsing stops at the first piece that is not valid JSON, leaving code 22.
      String[] arrayOfString = paramString.split("#");
      if (arrayOfString != null)
      {
        String str1 = Build.VERSION.RELEASE;
        String str2 = ScreenUtils.getDisplayInfo();
        for (String str3 : arrayOfString)
        {
          i = parseExtItem(str3, str1, str2);
          if (i == 22)
            break;
        }
      }
      LogUtils.d("WonderPlayerSoSession", "TTTTTTTTTTT test , extraValue = " + i);
    }
    return i;
  }

  private int parseExtItem(String paramString1, String paramString2, String paramString3)
  {
    int i = 0;
    // An empty piece, as between two '#', gives 23 without touching any flags.
    if (TextUtils.isEmpty(paramString1))
    {
      i = 23;
    }
    else
    {
      JSONObject localJSONObject1;
      try
      {
        localJSONObject1 = new JSONObject(paramString1);
        if (localJSONObject1 == null)
          return i;
      }
      catch (JSONException localJSONException)
      {
        localJSONException.printStackTrace();
        return 22;
      }
      String str1 = localJSONObject1.optString("format");
      String str2 = localJSONObject1.optString("dectype");
      String str3 = localJSONObject1.optString("nalu");
      // A rule applies only when the display info is not listed under 'dis', the Android release
      // not under 'ad', and the CPU class not under 'blimit'; otherwise 19.
      if ((!listContains(localJSONObject1, "dis", paramString3)) && (!listContains(localJSONObject1, "ad", paramString2)) && (!isCpuTypeLimited(localJSONObject1)))
      {
        int j;
        // 'mc' gives bit 4, 'sf' bit 2, anything else no bit; the bit goes to the codec named by
        // 'format', ignoring case.
        if (str2.equals("mc"))
          j = 4;
        else if (str2.equals("sf"))
          j = 2;
        else
          j = 0;
        if ((!TextUtils.isEmpty(str1)) && (str1.equalsIgnoreCase("h264")))
          this.h264Flags |= j;
        if ((!TextUtils.isEmpty(str1)) && (str1.equalsIgnoreCase("h265")))
          this.h265Flags = j | this.h265Flags;
        // The nalu bit is added only once H.264 already has the sf bit, e.g.
        // {"format":"h264","dectype":"sf","nalu":"1"} gives h264Flags 3.
        if (((this.h264Flags & 0x2) != 0) && (str3.equals("1")))
          this.h264Flags |= 1;
      }
      else
      {
        i = 19;
      }
    }
    return i;
  }

  private boolean isCpuTypeLimited(JSONObject paramJSONObject)
  {
    // The CPU class is '64' for type 18, 'x86' for type 2 and '32' otherwise; e.g.
    // 'blimit':'32,x86' limits every type except 18.
    int i = CpuInfoUtils.getCPUType();
    String str = "32";
    if (i == 18)
    {
      LogUtils.d("WonderPlayerSoSession", "checkCPUTypeLimited 64bite");
      listContains(paramJSONObject, "blimit", "64");
      str = "64";
    }
    if (i == 2)
    {
      str = "x86";
      LogUtils.d("WonderPlayerSoSession", "checkCPUTypeLimited x86__" + i);
    }
    LogUtils.d("WonderPlayerSoSession", "checkCPUTypeLimited 32bite__" + i);
    return listContains(paramJSONObject, "blimit", str);
  }

  // true when the comma separated value under the key holds the given entry
  private boolean listContains(JSONObject paramJSONObject, String paramString1, String paramString2)
  {
    String str = "";
    try
    {
      // A missing key, or one that cannot be read as a string, yields false; matching is exact, so
      // 'a, b' does not match 'b'.
      if (paramJSONObject.has(paramString1))
        str = paramJSONObject.getString(paramString1);
    }
    catch (Exception localException)
    {
    }
    if (!TextUtils.isEmpty(str))
    {
      try
      {
        String[] arrayOfString = str.split(",");
        for (int i = 0; i < arrayOfString.length; i++)
          if (paramString2.equals(arrayOfString[i]))
            return true;
      }
      catch (Throwable localThrowable)
      {
      }
    }
    return false;
  }

  private int loadHwLibrary(String paramString)
  {
    // SDK 19, for example, gives libwonderplayer_hw4.4.so.
    return loadLibrary(paramString, "libwonderplayer_hw" + sdkToAndroidVersion(ScreenUtils.getSdkVersion()) + ".so");
  }

  private String sdkToAndroidVersion(int paramInt)
  {
    String str;
    switch (paramInt)
    {
    case 8:
      str = "2.2";
      break;
    case 9:
    case 10:
    case 11:
    case 12:
    case 13:
      str = "2.3";
      break;
    case 14:
    case 15:
      str = "4.0";
      break;
    case 16:
      str = "4.1";
      break;
    case 17:
      str = "4.2";
      break;
    case 18:
      str = "4.3";
      break;
    case 19:
      str = "4.4";
      break;
    case 21:
      str = "5.0";
      break;
    case 22:
      str = "5.1";
      break;
    default:
      str = "4.4";
      break;
    }
    return str;
  }

  private int loadLibrary(String paramString1, String paramString2)
  {
    // Codes: 31 for an empty directory or name or a failed System.load, 20 for a missing file, 0
    // on success; the directory needs a trailing separator since the two are concatenated.
    if ((TextUtils.isEmpty(paramString1)) || (TextUtils.isEmpty(paramString2)))
      return 31;
    String str = paramString1 + paramString2;
    File localFile = new File(str);
    LogUtils.d("WonderPlayerSoSession", "will load " + str);
    if (!localFile.exists())
    {
      LogUtils.d("WonderPlayerSoSession", "not found [ " + str + " ]");
      return 20;
    }
    try
    {
      System.load(str);
      LogUtils.d("WonderPlayerSoSession", "success to load [ " + str + " ]");
      return 0;
    }
    catch (Throwable localThrowable)
    {
      this.lastError = localThrowable;
      LogUtils.e("WonderPlayerSoSession", localThrowable);
    }
    return 31;
  }

  private int loadLibs(String paramString)
  {
    int i = 0;
    for (LibraryItem localLibraryItem : this.libraries)
    {
      // Stops at the first library that fails and returns its code.
      i = loadLibrary(paramString, localLibraryItem.name);
      if (i != 0)
        break;
    }
    if (i == 0)
    {
      try
      {
        WonderPlayer.setAndroidSDKVersion(ScreenUtils.getSdkVersion());
        // Spaces, '/', '_', '&' and '|' are stripped and the name lowercased, e.g. 'Pixel 3a'
        // becomes 'pixel3a'.
        WonderPlayer.setMachineModel(Build.MODEL.replaceAll("[ |\\/|\\_|\\&|\\|]", "").toLowerCase());
        WonderPlayer.setCPUType(CpuInfoUtils.getCPUType());
      }
      catch (Throwable localThrowable)
      {
        LogUtils.d("WonderPlayerSoSession", "WDP: LoadLibs failed:  " + localThrowable.toString());
        this.lastError = localThrowable;
        // Code 32 means the libraries loaded but configuring the native player threw; the success
        // log still follows.
        i = 32;
      }
      LogUtils.d("WonderPlayerSoSession", "WDP: LoadLibs success:  wonderplayer_common");
    }
    return i;
  }

  // the ffmpeg build matching the CPU comes first, the common player library last
  private boolean addLibraries(List<LibraryItem> paramList)
  {
    // Filled only when empty; an unrecognized CPU type gets no ffmpeg entry, only the common
    // library.
    if (paramList.size() <= 0)
    {
      if (CpuInfoUtils.getCPUType() == 17)
        paramList.add(new LibraryItem("libffmpeg_neon.so"));
      else if (CpuInfoUtils.getCPUType() == 9)
        paramList.add(new LibraryItem("libffmpeg_v7vfp.so"));
      else if (CpuInfoUtils.getCPUType() == -2)
        paramList.add(new LibraryItem("libffmpeg_v6.so"));
      else if (CpuInfoUtils.getCPUType() == 6)
        paramList.add(new LibraryItem("libffmpeg_x86sse3.so"));
      else if (CpuInfoUtils.getCPUType() == 18)
        paramList.add(new LibraryItem("libffmpeg_v8.so"));
      paramList.add(new LibraryItem("libwonderplayer_common.so"));
    }
    return true;
  }

  public int loadPluginLibs(String paramString, QBPluginItemInfo paramQBPluginItemInfo, int paramInt)
  {
    int i = 0;
    LogUtils.d("WonderPlayerSoSession", "WDP: WonderPlayerSoSession loadPluginSO,local:false,need copy:" + this.needCopy);
    // Code 29 without an unzip directory, otherwise the first failing library code or 0.
    if ((paramQBPluginItemInfo != null) && (!TextUtils.isEmpty(paramQBPluginItemInfo.mUnzipDir)))
    {
      String str = paramQBPluginItemInfo.mUnzipDir + File.separator;
      if (this.libraries.size() == 0)
        addLibraries(this.libraries);
      // Skipped once the hardware bit is set. Common libraries load once (bit 1); the hardware
      // library is retried on each call while bit 2 is unset and stagefright is in the decode
      // type, and its failure code is returned while bit 1 stays.
      if ((!hasFlag(this.loadState, 3)) && (!hasFlag(this.loadState, 2)))
      {
        if (!hasFlag(this.loadState, 1))
        {
          i = loadLibs(str);
          if (i != 0)
            return i;
          setLoadState(this.loadState | 0x1);
        }
        if (computeDecodeType().hasStageFright())
        {
          i = loadHwLibrary(str);
          if (i == 0)
            setLoadState(this.loadState | 0x2);
        }
      }
    }
    else
    {
      i = 29;
    }
    return i;
  }

  @Override
  protected void onPluginEvent(String paramString, int paramInt)
  {
    if ((!TextUtils.isEmpty(paramString)) && (TextUtils.equals(paramString, "com.tencent.qb.plugin.videodecode")))
    {
      switch (paramInt)
      {
      // Event 0 restarts a five-second countdown: any pending 1000 message is replaced by one
      // carrying the current time and package name; events 1 and 2 only cancel it.
      case 0:
      {
        this.loadHandler.removeMessages(1000);
        Bundle localBundle = new Bundle();
        localBundle.putLong("time", System.currentTimeMillis());
        localBundle.putString("pkgName", "com.tencent.qb.plugin.videodecode");
        Message localMessage = this.loadHandler.obtainMessage(1000);
        localMessage.obj = localBundle;
        this.loadHandler.sendMessageDelayed(localMessage, 5000L);
        break;
      }
      case 1:
      case 2:
        this.loadHandler.removeMessages(1000);
        break;
      // Event 3 cancels the countdown, stops listening and sends message 2000 with arg1 1 and arg2
      // -9999 to mainHandler.
      case 3:
      {
        this.loadHandler.removeMessages(1000);
        this.pluginManager.removePluginListner("com.tencent.qb.plugin.videodecode", 2, this);
        this.mainHandler.sendMessage(this.mainHandler.obtainMessage(2000, 1, -9999, paramString));
        break;
      }
      default:
        break;
      }
    }
  }

  @Override
  protected String getPluginPackageName()
  {
    return "com.tencent.qb.plugin.videodecode";
  }

  public IMediaPlayer.DecodeType getDecodeType()
  {
    return computeDecodeType();
  }

  private void setLoadState(int paramInt)
  {
    this.loadState = paramInt;
  }

  public class LibraryItem
  {
    public String name;

    public LibraryItem(String paramString)
    {
      this.name = paramString;
    }
  }
}
