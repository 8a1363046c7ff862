/*
 * Java peer for a managed dashboard fragment view; loading the class registers it with the Mono
 * runtime under the type name in the string, and each direct instance gets a new managed object.
 */
package nordeto;

import crc64dc08dfad5ec6fe68.BaseFragmentView;

public class ManufacturerTestDashboardView
	extends BaseFragmentView
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		mono.android.Runtime.register ("InstallApp.Droid.Views.TestLock.ManufacturerTestDashboardView, InstallApp.Droid", ManufacturerTestDashboardView.class, __md_methods);
	}


	public ManufacturerTestDashboardView ()
	{
		super ();
		if (getClass () == ManufacturerTestDashboardView.class)
			mono.android.TypeManager.Activate ("InstallApp.Droid.Views.TestLock.ManufacturerTestDashboardView, InstallApp.Droid", "", this, new java.lang.Object[] {  });
	}

	private java.util.ArrayList references;
	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		// The list is created on the first added reference, so a view that never receives one
		// allocates nothing.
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
