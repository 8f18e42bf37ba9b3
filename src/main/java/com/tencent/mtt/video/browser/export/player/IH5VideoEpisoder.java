package com.tencent.mtt.video.browser.export.player;

/**
 * The episode loader of a player, as the host gets it from the media controller (getEpisoder).
 */
public interface IH5VideoEpisoder {
}
