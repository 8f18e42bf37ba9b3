/*
 * Hosts a MenuScrollView in a dialog window that takes half of the larger side of the given size.
 * It docks to the top right in landscape and to the bottom in portrait. Whether web-URL entries
 * are enabled is decided once, in the constructor, through isWebUrlAllowed. show2 applies the
 * window geometry just before showing. animate must be called to pick the enter and exit
 * animations from menuType. The back key closes the dialog.
 */
package com.tencent.mtt.video.internal.player.ui.floatelement;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.webkit.URLUtil;

import com.tencent.mtt.base.utils.DeviceUtilsF;
import com.tencent.mtt.video.internal.utils.AppInstallUtils;
import com.tencent.mtt.video.internal.utils.UrlChecker;
import com.tencent.mtt.video.internal.player.ui.H5VideoMediaController;
import com.tencent.mtt.video.internal.player.ui.base.VideoDialogBase;
import com.tencent.mtt.video.internal.resource.VideoResources;

import java.util.Map;

public class FloatMenuDialog extends VideoDialogBase
{
    public Point position = new Point(0, 0);
    private MenuScrollView menuView;
    /**
     * Half of the larger of width and height, e.g. 1920x1080 gives 960; show2 uses it as the
     * window width in landscape or the height in portrait.
     */
    private int halfSize = 0;
    public int selectedIndex = -1;
    public int menuType = 0;
    public int gravity = Gravity.TOP | Gravity.LEFT;
    private Context context = null;
    private int width;
    private int height;

    public FloatMenuDialog(H5VideoMediaController panelHost,
            Context context, Map<Integer, Map<String, Integer>> menuItems,
            Map<Integer, Integer> menuIds, View.OnClickListener listener, int width, int height)
    {
        super(panelHost, context);
        this.context = context;
        this.width = width;
        this.height = height;
        // Landscape only when width is strictly greater; a square size counts as portrait and
        // halves the height.
        boolean landScape = true;
        if (width > height)
        {
            landScape = true;
            halfSize = width / 2;
        }
        else
        {
            landScape = false;
            halfSize = height / 2;
        }
        menuView = new MenuScrollView(context, menuItems, menuIds, listener, landScape, isWebUrlAllowed());
        menuView.setBackgroundColor(0xcc000000);
        setContentView(menuView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * True only when AppInstallUtils reports availability, the host's web URL is http or https,
     * and UrlChecker accepts it. Any exception, for example from getWebUrl, is printed and yields
     * false.
     */
    boolean isWebUrlAllowed()
    {
        boolean allowed = false;

        if (AppInstallUtils.isAvailable(context))
        {
            try
            {
                String url = panelHost.getWebUrl();
                // URLUtil returns false for a null URL, so a null URL never reaches UrlChecker.
                if (URLUtil.isHttpsUrl(url) || URLUtil.isHttpUrl(url))
                {
                    allowed = UrlChecker.isUrlAllowed(url);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        return allowed;
    }

    public void setPosition(Point position)
    {
        this.position = position;
    }

    @Override
    public void show2()
    {
        WindowManager.LayoutParams lp = getLayoutParams();
        // Landscape: top-right, pushed down by the status bar height, halfSize wide and full
        // height. Portrait: bottom, full width, halfSize high, with window flags turned off.
        if (width > height)
        {
            lp.gravity = Gravity.TOP | Gravity.RIGHT;
            lp.y = DeviceUtilsF.getStatusBarHeightFromSystem();
            lp.width = halfSize;
            lp.height = height;
        }
        else
        {
            lp.gravity = Gravity.BOTTOM;
            lp.width = width;
            lp.height = halfSize;
            setWindowFlagsEnabled(false);
        }
        super.show2();
    }

    public int getHalfSize()
    {
        return halfSize;
    }

    public void updateMenuSize(int width, int height)
    {
        menuView.updateSelection(width, height);
    }

    /**
     * menuType is stored first because the two factory methods read it; 1 selects the sub-menu
     * animations and any other value selects the main-menu ones.
     */
    public void animate(int menuType)
    {
        this.menuType = menuType;
        setAnimations(createEnterAnimation(), createExitAnimation());
    }

    private Animation createEnterAnimation()
    {
        Animation anim = VideoResources
                .getAnimation(menuType == 1 ? "video_sub_menu_showing_enter_anim"
                        : "video_menu_showing_enter_anim");
        // The animation plays once.
        anim.setRepeatCount(0);
        return anim;
    }

    private Animation createExitAnimation()
    {
        Animation anim = VideoResources
                .getAnimation(menuType == 1 ? "video_sub_menu_showing_exit_anim"
                        : "video_menu_showing_exit_anim");
        anim.setRepeatCount(0);
        return anim;
    }

    @Override
    protected void doDismiss()
    {
        super.doDismiss();
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
    {
        boolean result = true;
        // Back dismisses and is reported as handled (true); every other key goes to the base
        // class.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            dismiss();
        }
        else
        {
            result = super.onKey(dialog, keyCode, event);
        }
        return result;
    }

}
