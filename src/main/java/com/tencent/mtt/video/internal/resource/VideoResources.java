package com.tencent.mtt.video.internal.resource;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.tencent.common.utils.LogUtils;

/**
 * The module's resources, found by name: in the resource apk that the host names, else in the
 * app context's own resources. Before init, or for a name that is not there, a lookup logs and
 * gives 0, "" or null.
 */
public class VideoResources
{
	private static final String TAG = "VideoResources";

	private static Context sContext;
	private static Resources sResources;
	private static String sPackageName;

	public static void init(Context context, String resApkPath)
	{
		sContext = context;
		sResources = context.getResources();
		sPackageName = context.getPackageName();
		if (TextUtils.isEmpty(resApkPath))
			return;
		try
		{
			PackageManager pm = context.getPackageManager();
			PackageInfo info = pm.getPackageArchiveInfo(resApkPath, 0);
			if (info != null)
			{
				info.applicationInfo.sourceDir = resApkPath;
				info.applicationInfo.publicSourceDir = resApkPath;
				final Resources apkResources = pm.getResourcesForApplication(info.applicationInfo);
				sResources = apkResources;
				sPackageName = info.packageName;
				// Animations are inflated through a context, so give them one that reads the apk.
				sContext = new ContextWrapper(context)
				{
					@Override
					public Resources getResources()
					{
						return apkResources;
					}
				};
			}
			else
				LogUtils.d(TAG, "init: no package in " + resApkPath + ", using the app's resources");
		}
		catch (Exception e)
		{
			LogUtils.d(TAG, "init: cannot load " + resApkPath + ": " + e);
		}
	}

	public static Resources getResources()
	{
		return sResources;
	}

	private static int id(String name, String type)
	{
		int id = sResources == null ? 0 : sResources.getIdentifier(name, type, sPackageName);
		if (id == 0)
			LogUtils.d(TAG, "no " + type + " named " + name);
		return id;
	}

	public static String getString(String name)
	{
		int id = id(name, "string");
		return id == 0 ? "" : sResources.getString(id);
	}

	/** The string with its format arguments filled in (%1$s, %1$d, ...). */
	public static String getString(String name, Object... args)
	{
		int id = id(name, "string");
		return id == 0 ? "" : sResources.getString(id, args);
	}

	public static String getFormattedString(String name, Object... args)
	{
		return getString(name, args);
	}

	public static String formatString(String name, Object... args)
	{
		return getString(name, args);
	}

	public static String getLocalizedString(String name)
	{
		return getString(name);
	}

	/** The string with its styling kept. */
	public static CharSequence getText(String name)
	{
		int id = id(name, "string");
		return id == 0 ? "" : sResources.getText(id);
	}

	public static String[] getStringArray(String name)
	{
		int id = id(name, "array");
		return id == 0 ? new String[0] : sResources.getStringArray(id);
	}

	public static int getColor(String name)
	{
		int id = id(name, "color");
		return id == 0 ? 0 : sResources.getColor(id);
	}

	/** A drawable resource, or a colour resource of that name as a plain colour. */
	public static Drawable getDrawable(String name)
	{
		int id = sResources == null ? 0 : sResources.getIdentifier(name, "drawable", sPackageName);
		if (id == 0)
			id = id(name, "color");
		return id == 0 ? null : sResources.getDrawable(id);
	}

	public static Bitmap getBitmap(String name)
	{
		int id = id(name, "drawable");
		return id == 0 ? null : BitmapFactory.decodeResource(sResources, id);
	}

	/** A dimension in whole pixels, rounded as for a size. */
	public static int getDimensionPixelSize(String name)
	{
		int id = id(name, "dimen");
		return id == 0 ? 0 : sResources.getDimensionPixelSize(id);
	}

	public static int getDimen(String name)
	{
		return getDimensionPixelSize(name);
	}

	public static int getDimension(String name)
	{
		return getDimensionPixelSize(name);
	}

	public static Animation getAnimation(String name)
	{
		int id = id(name, "anim");
		return id == 0 ? null : AnimationUtils.loadAnimation(sContext, id);
	}

	public static Animation loadAnimation(String name)
	{
		return getAnimation(name);
	}
}
