/*
 * Stand-in for the host app's grid for dialogs (com.tencent.tbs.common.ui.dialog.InnerGridView):
 * the platform GridView.
 */
package com.tencent.tbs.common.ui.dialog;

import android.content.Context;
import android.widget.GridView;

public class InnerGridView extends GridView {

	public InnerGridView(Context context) {
		super(context);
	}
}
