/*
 * Declares an empty package-private class with no fields, methods or behavior.
 */
package com.tencent.mtt.video.internal.player.ui.base;

class UiBaseMarker
{
}
