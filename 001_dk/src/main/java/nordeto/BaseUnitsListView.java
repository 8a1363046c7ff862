/*
 * Abstract Java peer for a managed list view, registered with the Mono runtime when the class
 * loads; TestLockListView and TestLockAndQRListView extend it and supply the instances.
 */
package nordeto;

import crc64dc08dfad5ec6fe68.BaseFragmentView;

public abstract class BaseUnitsListView
	extends BaseFragmentView
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		mono.android.Runtime.register ("InstallApp.Droid.Views.TestLock.BaseUnitsListView, InstallApp.Droid", BaseUnitsListView.class, __md_methods);
	}


	public BaseUnitsListView ()
	{
		super ();
		// A subclass that reaches here through super() fails this exact-class check, so only the
		// most-derived constructor activates the managed object.
		if (getClass () == BaseUnitsListView.class)
			mono.android.TypeManager.Activate ("InstallApp.Droid.Views.TestLock.BaseUnitsListView, InstallApp.Droid", "", this, new java.lang.Object[] {  });
	}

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
