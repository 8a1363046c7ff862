/*
 * Switches between a RecyclerViewEmptySupport list and its placeholder view each time the adapter
 * reports a full change. With zero items the placeholder shows and the list is hidden; otherwise
 * it is the reverse.
 */
package dk.telsazo.ui.components;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
* Simple observer which listen to changes in the adapter related to the recyclerview of {@link dk.telsazo.ui.components.RecyclerViewEmptySupport}.
*/
class EmptyViewObserver extends RecyclerView.AdapterDataObserver {

    final RecyclerViewEmptySupport emptyView;

    EmptyViewObserver(RecyclerViewEmptySupport emptyView) {
        super();
        this.emptyView = emptyView;
    }

    @Override
    public void onChanged() {
       RecyclerView.Adapter adapter = emptyView.getAdapter();

        // Nothing changes while there is no adapter or no placeholder, so both views keep their
        // current visibility.
        if(adapter != null && emptyView.emptyView != null) {
            if(adapter.getItemCount() == 0) {
                emptyView.emptyView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
            }
            else {
                emptyView.emptyView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
        }

    }
}
