/*
 * Holds no state; its constructor accepts a Context and ignores it.
 */
package com.eldero.stzx.ui.view;

import android.content.Context;

public class ToolBar{

	public ToolBar(Context cont) {
	}

}
