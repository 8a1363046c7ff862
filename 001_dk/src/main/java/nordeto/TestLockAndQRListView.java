/*
 * Concrete Java peer of a managed list view, extending BaseUnitsListView and registered with the
 * Mono runtime under its own type name when the class loads.
 */
package nordeto;

public class TestLockAndQRListView
	extends nordeto.BaseUnitsListView
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		mono.android.Runtime.register ("InstallApp.Droid.Views.TestLock.TestLockAndQRListView, InstallApp.Droid", TestLockAndQRListView.class, __md_methods);
	}


	public TestLockAndQRListView ()
	{
		super ();
		if (getClass () == TestLockAndQRListView.class)
			mono.android.TypeManager.Activate ("InstallApp.Droid.Views.TestLock.TestLockAndQRListView, InstallApp.Droid", "", this, new java.lang.Object[] {  });
	}

	/**
	 * This private list is separate from the one in BaseUnitsListView; because both reference
	 * methods are overridden here, objects added to an instance land only in this list.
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
