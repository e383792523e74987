package uk.co.valvavio.android.tools.util;

import android.view.View;

/**
 * Over-scroll disabling entry point; currently does nothing.
 */
public class OverScrollDisabler {

    /**
     * No-op.
     *
     * @param view View to disable over-scroll on
     */
	public static void disableOverScroll(View view) {

	}
}
