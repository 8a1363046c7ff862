/*
 * Orders AuthProvider items so that the one named by the fragment's currentProvider comes first.
 */
package dk.telsazo.ui.activity.login;

import dk.telsazo.library.model.login.AuthProvider;

import java.util.Comparator;

class AuthProviderComparator implements Comparator {

	final AuthProviderFragment fragment;

	AuthProviderComparator(AuthProviderFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public int compare(Object o1, Object o2) {
		AuthProvider left = (AuthProvider) o1;
		AuthProvider right = (AuthProvider) o2;

		// Example: with current "b", the list [a, b, c] sorts to [b, a, c]. All other pairs
		// compare equal, and Collections.sort is stable, so they keep their order.
		return left.getName().equals(fragment.currentProvider) ? -1 : right.getName().equals(fragment.currentProvider) ? 1 : 0;
	}
}
