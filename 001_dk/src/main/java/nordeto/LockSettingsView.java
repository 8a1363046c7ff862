/*
 * Java peer of a managed settings fragment view: the static block registers it with the Mono
 * runtime, and construction activates the managed counterpart.
 */
package nordeto;

import crc64dc08dfad5ec6fe68.BaseFragmentView;

public class LockSettingsView
	extends BaseFragmentView
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		mono.android.Runtime.register ("InstallApp.Droid.Views.TestLock.LockSettingsView, InstallApp.Droid", LockSettingsView.class, __md_methods);
	}


	public LockSettingsView ()
	{
		super ();
		if (getClass () == LockSettingsView.class)
			mono.android.TypeManager.Activate ("InstallApp.Droid.Views.TestLock.LockSettingsView, InstallApp.Droid", "", this, new java.lang.Object[] {  });
	}

	/**
	 * Holds Java objects added through monodroidAddReference so they stay reachable while the
	 * managed side needs them; monodroidClearReferences empties the list but keeps it.
	 */
	private java.util.ArrayList references;
	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (references == null)
			references = new java.util.ArrayList ();
		references.add (obj);
	}

	@Override
	public void monodroidClearReferences ()
	{
		if (references != null)
			references.clear ();
	}
}
