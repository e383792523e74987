/*
 * Fragment base that runs onInit only on the first startInit call. A flag guards the call, and
 * onSaveInstanceState saves it so that after recreation onCreate restores it and onInit is not
 * repeated.
 */
package cn.dravetra;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public abstract class DelayUpdateFragment extends Fragment {

	private boolean alreadyInit;

	protected void setHasAlreadyInit(boolean already) {
		alreadyInit = already;
	}

	protected boolean hasAlreadyInit() {
		return alreadyInit;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("already", alreadyInit);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			alreadyInit = savedInstanceState.getBoolean("already", false);
		}
	}

	public void startInit() {
		if (!hasAlreadyInit()) {
			onInit();
			setHasAlreadyInit(true);
		}
	}

	protected abstract void onInit();

}
