/*
 * Decides, per numeric ability type, whether a player feature may run directly or the user must
 * first be prompted, and shows that prompt. The requestAbility methods ask isAbilityAvailable,
 * which reads package info and its version code; when that fails they call showAbilityDialog,
 * which sends lite window types and types 13, 21 and 22 to a FloatDialog and every other type to a
 * plain OK/cancel dialog. Both paths need an Activity context from the player, read shouldInstall
 * once, and record a show statistic keyed by type and that install flag. release stops resource
 * loading and drops the stored context, so it belongs last.
 */
package com.tencent.mtt.video.internal.player.ui.floatelement;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.mtt.video.internal.engine.VideoManager;
import com.tencent.mtt.video.internal.media.IMediaPlayer;
import com.tencent.mtt.video.internal.media.VideoResPlugin;
import com.tencent.mtt.video.internal.player.ui.H5VideoMediaController;
import com.tencent.mtt.video.internal.resource.VideoResources;
import com.tencent.mtt.video.internal.utils.AppInstallUtils;
import com.tencent.mtt.video.internal.utils.StatUtils;
import com.tencent.tbs.common.stat.TBSStatManager;
import com.tencent.tbs.common.ui.dialog.TBSDefaultDialogBuilder;

public class AdDialogController {

	/**
	 * Source of the Activity context for dialogs, and of the fullscreen state, screen mode and
	 * player type used to choose a dialog and to build statistic ids.
	 */
	H5VideoMediaController player;

    /**
     * Context given at construction, used for package lookups and the resource plugin; release
     * sets it to null, so isAbilityAvailable and cancelAd must not run after release.
     */
    private Context context;

    public AdDialogController(H5VideoMediaController player, Context c) {
        context = c;
        this.player = player;
    }

    public void cancelAd() {
        // Passes true as the second argument, unlike release, which passes false and checks
        // isInstanceCreated first.
        VideoResPlugin.getInstance(context).stopLoad(null, true);
    }

    public void handleDownloadRequest(String url, String referer, String title, int type) {
        // A false result means the ability is available and no dialog was shown, so the install
        // starts at once; when a dialog was shown, its callbacks take over instead.
        if (!requestAbilityWithArgs(type, url, referer, title)) {

            // A null or empty url skips both the install and its statistic.
            if (!TextUtils.isEmpty(url)) {
                // Uses the application context rather than the player's, so this path does not
                // need an Activity.
                AppInstallUtils.startInstall(url, referer, title, VideoManager.getInstance().getApplicationContext(), "3001");
                TBSStatManager.getInstance().userBehaviorStatistics("ADNT39");
            }
        }
    }

    /**
     * Returns true when a prompt was shown because the ability is unavailable, and false when the
     * caller may proceed; this variant forwards an argument bundle to the styled dialog but no url
     * or referer.
     */
    public boolean requestAbility(int type, String title, Bundle argBundle) {
        if (isAbilityAvailable(type)) {
            return false;
        }
        showAbilityDialog(type, title, "", "", argBundle);
        return true;
    }

    /**
     * Same contract as requestAbility, without a bundle, url or referer.
     */
    public boolean requestAbilityQuick(int type, String title) {
        if (isAbilityAvailable(type)) {
            return false;
        }
        showDialog(type, title, "", "");
        return true;
    }

    /**
     * Same contract, passing url and referer on to the styled dialog's callback.
     */
    public boolean requestAbilityWithArgs(int type, String title, String url, String referer) {
        if (isAbilityAvailable(type)) {
            return false;
        }
        showDialog(type, title, url, referer);
        return true;
    }

    // available only when the package is installed and, for lite window types, recent enough
    private boolean isAbilityAvailable(int type) {
        PackageInfo pi = AppInstallUtils.getPackageInfo("", context, PackageManager.GET_META_DATA);
        if (pi != null) {
            // Example: versionCode 541099 makes type 2 unavailable while type 1 stays available;
            // 541100 and above pass for every type.
            if (isLiteWndType(type) && pi.versionCode < 541100) {
                return false;
            }
        } else {
            return false;
        }
        return true;
    }

    void showDialog(int type, String title, String url, String referer) {
        showAbilityDialog(type, title, url, referer, null);
    }

    void showAbilityDialog(int type, String title, String url, String referer, Bundle argsBundle){
        // Types 2, 7, 14, 13, 21 and 22 use the styled FloatDialog; all others, such as 1 or 3,
        // get the plain builder dialog with OK and cancel buttons.
        if (!isLiteWndType(type)
                && type != 13
                && type != 21
                && type != 22){

            // The player's context is used here, shadowing the field; without an Activity nothing
            // is shown and no statistic is recorded.
            Context context = player.getContext2();
            if (context instanceof Activity) {
                // Read once so the message, the click listener and the show statistic all use the
                // same install state.
                boolean installState = shouldInstall();
                TBSDefaultDialogBuilder dialogBuilder = new TBSDefaultDialogBuilder(context);
                dialogBuilder.setOnCancelListener(new DialogCancelListener(this));
                dialogBuilder.setMessage(buildDialogMessage(type, installState));
                dialogBuilder.setNegativeButton(""
                        + VideoResources.getString("video_cancel"), new DismissClickListener(this));
                dialogBuilder.setPositiveButton(this.getPositiveText(installState),
                        new DownloadClickListener(this, type, title, installState));
                dialogBuilder.create().show();
                reportDialogShown(type, installState);
            }
        }else{
            showStyledDialog(type, title, url, referer, argsBundle);
        }
    }

    void showStyledDialog(int type, String title, String url, String referer, Bundle bundle) {
        Context context = player.getContext2();
        if (context instanceof Activity) {
            boolean installState = shouldInstall();
            boolean fullscreen = player.isFullscreen();
            boolean wonderPlayer = player.getPlayerType() == IMediaPlayer.PlayerType.WONDER_PLAYER;
            // From showAbilityDialog only types 13, 21, 22 and the lite window types arrive here,
            // so CACHE_DIALOG is in practice the type 13 case.
            FloatDialog.DialogType dialogType = type == 21 ? FloatDialog.DialogType.SPEED_PLAY_DIALOG
                    : isLiteWndType(type) ? FloatDialog.DialogType.LITE_WND_DIALOG
                    : type == 22 ? FloatDialog.DialogType.STOP_RECOMMAND_DIALOG
                    : FloatDialog.DialogType.CACHE_DIALOG;
            // The callback captures type, title, url, referer and the install state at show time
            // for use when the user acts.
            FloatDialog dialog = new FloatDialog(player, context, dialogType, fullscreen, wonderPlayer,
                    new DownloadTaskCallback(this, type, title, url, referer, installState), bundle);

            dialog.show2();
            reportDialogShown(type, installState);
        }
    }

    /**
     * Records which dialog was shown; lite window types get a screen mode suffix only in
     * fullscreen, type 14 is matched before the lite window check, and types with no branch, such
     * as 3 or 22, record nothing.
     */
    private void reportDialogShown(int type, boolean installState) {
        if (!installState) {
            if(type == 1) {
                TBSStatManager.getInstance().userBehaviorStatistics("ADNT1");
            } else if(type == 14) {
                TBSStatManager.getInstance().userBehaviorStatistics("ADNT63");
            } else {
                if (isLiteWndType(type)) {
                    if (player.isFullscreen()) {
                        TBSStatManager.getInstance()
                            .userBehaviorStatistics(
                                "ADNT2"
                                        + StatUtils.screenModeSuffix(player
                                        .getPlayerScreenMode()));
                    } else {
                        TBSStatManager.getInstance().userBehaviorStatistics("ADNT3");
                    }
                } else {
                    if (type == 13) {
                        TBSStatManager.getInstance().userBehaviorStatistics("ADNT62");
                    } else {
                        if (type == 21) {
                            TBSStatManager.getInstance().userBehaviorStatistics(
                                    ""
                                            + StatUtils.screenModeSuffix(player
                                            .getPlayerScreenMode()));
                        }
                    }
                }
            }
        }
        else {
            if (type == 1) {
                TBSStatManager.getInstance().userBehaviorStatistics(
                        "ADNT4" + StatUtils.screenModeSuffix(player.getPlayerScreenMode()));
            } else {
                if (type == 14) {
                    TBSStatManager.getInstance().userBehaviorStatistics("ADNT65");
                } else {
                    if (isLiteWndType(type)) {
                        if (player.isFullscreen()) {
                            TBSStatManager.getInstance()
                                    .userBehaviorStatistics(
                                            "ADNT5"
                                                    + StatUtils.screenModeSuffix(player
                                                    .getPlayerScreenMode()));
                        } else {
                            TBSStatManager.getInstance().userBehaviorStatistics("ADNT6");
                        }
                    } else if (type == 13) {
                        TBSStatManager.getInstance().userBehaviorStatistics("ADNT64");
                    } else {
                        if (type == 21) {
                            TBSStatManager.getInstance().userBehaviorStatistics(
                                    ""
                                            + StatUtils.screenModeSuffix(player
                                            .getPlayerScreenMode()));
                        }


                    }
                }
            }
        }
    }

    /**
     * Counterpart of reportDialogShown for clicks, keyed by the install state passed in; only
     * types 1, 2, 7, 13 and 14 record anything, and only 1 and 2 carry the screen mode suffix.
     */
    protected void reportDialogClicked(int type, boolean installState) {
        if (!installState) {
            if (type == 1) {
                TBSStatManager.getInstance().userBehaviorStatistics("ADNT7");
            } else {
                if (type == 2) {
                    TBSStatManager.getInstance().userBehaviorStatistics(
                            "ADNT8"
                                    + StatUtils.screenModeSuffix(player.getPlayerScreenMode()));
                } else {
                    if (type == 7) {
                        TBSStatManager.getInstance().userBehaviorStatistics("ADNT9");
                    } else {
                        if (type == 13) {
                            TBSStatManager.getInstance().userBehaviorStatistics("ADNT66");
                        } else {
                            if (type == 14) {
                                TBSStatManager.getInstance().userBehaviorStatistics("ADNT67");
                            }
                        }
                    }
                }
            }
        }
        else {
            if (type == 1) {
                TBSStatManager
                        .getInstance()
                        .userBehaviorStatistics(
                                "ADNT10"
                                        + StatUtils.screenModeSuffix(player
                                        .getPlayerScreenMode()));
            } else {
                if (type == 2) {
                    TBSStatManager
                            .getInstance()
                            .userBehaviorStatistics(
                                    "ADNT11"
                                            + StatUtils.screenModeSuffix(player
                                            .getPlayerScreenMode()));
                } else {
                    if (type == 7) {
                        TBSStatManager.getInstance().userBehaviorStatistics("ADNT12");
                    } else {
                        if (type == 13) {
                            TBSStatManager.getInstance().userBehaviorStatistics("ADNT68");
                        } else {
                            if (type == 14) {
                                TBSStatManager.getInstance().userBehaviorStatistics("ADNT69");
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Lite window types: isAbilityAvailable gives them a minimum version and showAbilityDialog
     * routes them to the styled dialog.
     */
    public static boolean isLiteWndType(int type) {
        return type == 2 || type == 7 || type == 14;
    }

    public void release() {
        // Checked first so release does not go through getInstance when no plugin instance exists.
        if (VideoResPlugin.isInstanceCreated()) {
            VideoResPlugin.getInstance(context).stopLoad(null, false);
        }
        context = null;
    }
    
    private String getPositiveText(boolean installState) {
    	return "" + VideoResources.getString("video_ok");
    }

    private boolean shouldInstall() {
        // True selects the install wording and the install-side statistic ids; false selects the
        // download wording.
        return FloatDownloadManager.getInstance().isDownloadAvailable(player);
    }

    /**
     * Joins a type-specific body with a button hint chosen by isInstall; for example type 13 with
     * isInstall false gives the download text followed by the download button text, while an
     * unmatched type such as 5 gives the button hint alone.
     */
    private String buildDialogMessage(int type, boolean isInstall) {
        String message = "";
        if (isLiteWndType(type)) {
            message = message + VideoResources.getString("video_ability_lite_wnd_text");
        } else if ((type == 1) || (type == 13)) {
            message = message + VideoResources.getString("video_ability_download_text");
        } else if (type == 3) {
            message = message + VideoResources.getString("video_ability_switch_hd_text");
        }

        if (isInstall) {
            message = message + VideoResources.getString("video_install_btn_text") + "";
        } else
        {
            message = message + VideoResources.getString("video_download_btn_text") + "";
        }
        return message;
    }

    /**
     * Returns true when the ability is available; when it is not, the quick dialog is shown as a
     * side effect and false is returned.
     */
    public boolean shouldSkipDialog(int type) {
		 return !requestAbilityQuick(type, null);
	}
}
