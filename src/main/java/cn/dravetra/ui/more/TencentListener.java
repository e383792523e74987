/*
 * Callback for a change of a checked state, passing the new state.
 */
package cn.dravetra.ui.more;

public interface TencentListener {

	public void OnChanged(boolean CheckState);
}
