/*
 * Callback interface that reports a new checked state as a boolean.
 */
package cn.dravetra.ui.more;

public interface OnChangedListener {	
	public void OnChanged(boolean CheckState);
}
