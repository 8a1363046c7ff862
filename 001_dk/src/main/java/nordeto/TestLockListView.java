/*
 * Concrete Java peer of a managed list view built on BaseUnitsListView; class loading registers it
 * with the Mono runtime.
 */
package nordeto;

public class TestLockListView
	extends nordeto.BaseUnitsListView
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		mono.android.Runtime.register ("InstallApp.Droid.Views.TestLock.TestLockListView, InstallApp.Droid", TestLockListView.class, __md_methods);
	}


	public TestLockListView ()
	{
		super ();
		// BaseUnitsListView's constructor skips activation for this instance, so this check is
		// where the single TypeManager.Activate call for a TestLockListView happens.
		if (getClass () == TestLockListView.class)
			mono.android.TypeManager.Activate ("InstallApp.Droid.Views.TestLock.TestLockListView, InstallApp.Droid", "", this, new java.lang.Object[] {  });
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
