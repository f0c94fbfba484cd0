/*
 * Handler subclass that only stores the Context it was given and adds no message handling.
 */
package com.velbevia.library.common.widget.cycleviewpager;

import android.content.Context;
import android.os.Handler;

public class CycleViewPagerHandler extends Handler {

	Context context;

	public CycleViewPagerHandler(Context context) {
		this.context = context;
	}
}
