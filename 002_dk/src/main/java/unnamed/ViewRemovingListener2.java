package unnamed;

import android.view.View;
import android.view.ViewGroup;

class ViewRemovingListener2 implements ce.a {
	final ViewGroup parent;
	final View view;

	ViewRemovingListener2(BaseActivity baseActivity, ViewGroup parent, View view) {
		this.parent = parent;
		this.view = view;
	}

	/**
	 * Removes the view from its parent when d is invoked; the other three callbacks do nothing.
	 */
	@Override
	public void d(ce animation) {
		parent.removeView(view);
	}

	@Override
	public void a(ce animation) {

	}

	@Override
	public void b(ce animation) {

	}

	@Override
	public void c(ce animation) {

	}
}
