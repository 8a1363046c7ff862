/*
 * RecyclerView that keeps one AdapterDataObserver registered on its current adapter and triggers
 * it once on every adapter change. An empty view given through setEmptyView is kept in a
 * package-visible field for that observer.
 */
package dk.telsazo.ui.components;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class RecyclerViewEmptySupport extends RecyclerView {
	View emptyView;

	private RecyclerView.AdapterDataObserver adapterDataObserver = new EmptyViewObserver(this);

	private RecyclerView.Adapter observedAdapter;

	public void setEmptyView(View emptyView) {
		this.emptyView = emptyView;
	}

	@Override
	public void setAdapter(RecyclerView.Adapter adapter) {
		/** Called when the adapter is changed. */
		if (observedAdapter != null) {
			// Detach from the old adapter first so it no longer notifies this view after being
			// replaced.
			observedAdapter.unregisterAdapterDataObserver(adapterDataObserver);
			observedAdapter = null;
		}

		super.setAdapter(adapter);

		if (adapter != null) {
			adapter.registerAdapterDataObserver(adapterDataObserver);
			observedAdapter = adapter;
		}

		// Fires the observer once at once, so its handling runs for the new adapter, also when
		// that adapter is null.
		adapterDataObserver.onChanged();
	}

	public RecyclerViewEmptySupport(Context context) {
		super(context, null, 0);
	}

	public RecyclerViewEmptySupport(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
	}

	public RecyclerViewEmptySupport(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
