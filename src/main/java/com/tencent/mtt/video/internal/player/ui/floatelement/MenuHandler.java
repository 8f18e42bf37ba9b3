/*
 * Turns two message codes into menu actions on the controller. -64256 opens menu arg1 at the Point
 * in obj, with arg2 as the message type, unless that menu is already showing. -64255 closes menu
 * arg1 if it is the open one.
 */
package com.tencent.mtt.video.internal.player.ui.floatelement;

import android.graphics.Point;
import android.os.Handler;
import android.os.Message;

class MenuHandler extends Handler {

    final PlayerMenuController controller;

    MenuHandler(PlayerMenuController controller) {
        this.controller = controller;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case -64256:
                if (!controller.isShowing(msg.arg1)) {
                    Point location = (Point) msg.obj;
                    controller.showMenu(msg.arg1, location,0,msg.arg2);
                }
                break;
            case -64255:
                controller.dismissById(msg.arg1);
                break;
        }
    }
}
