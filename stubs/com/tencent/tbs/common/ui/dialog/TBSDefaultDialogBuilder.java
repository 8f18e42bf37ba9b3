/*
 * Stand-in for the host app's dialog builder (com.tencent.tbs.common.ui.dialog.TBSDefaultDialogBuilder):
 * the platform AlertDialog.Builder with the host's default look left out.
 */
package com.tencent.tbs.common.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;

public class TBSDefaultDialogBuilder extends AlertDialog.Builder {

	public TBSDefaultDialogBuilder(Context context) {
		super(context);
	}
}
