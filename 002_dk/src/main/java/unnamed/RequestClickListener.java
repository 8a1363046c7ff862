/*
 * Click listener that builds an ActionRequest for the fragment's current address and passes it to
 * the fragment's routeTo with true and null.
 */
package unnamed;

import android.view.View;

class RequestClickListener implements View.OnClickListener {

	final AddressDetailFragment detailFragment;

	RequestClickListener(AddressDetailFragment detailFragment) {
		this.detailFragment = detailFragment;
	}

	@Override
	public void onClick(View v) {
		ActionRequest request = new ActionRequest();
		request.setAddress(detailFragment.address);
		detailFragment.routeTo(request, true, null);
	}

}
