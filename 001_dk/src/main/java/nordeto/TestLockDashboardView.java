/*
 * Java peer for a managed dashboard fragment view, registered with the Mono runtime on class load
 * and activated as a managed object when built directly.
 */
package nordeto;

import crc64dc08dfad5ec6fe68.BaseFragmentView;

public class TestLockDashboardView
	extends BaseFragmentView
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		mono.android.Runtime.register ("InstallApp.Droid.Views.TestLock.TestLockDashboardView, InstallApp.Droid", TestLockDashboardView.class, __md_methods);
	}


	public TestLockDashboardView ()
	{
		super ();
		// Activation happens only when the runtime class is exactly this one; a subclass would
		// fail the check and activate its own managed type.
		if (getClass () == TestLockDashboardView.class)
			mono.android.TypeManager.Activate ("InstallApp.Droid.Views.TestLock.TestLockDashboardView, InstallApp.Droid", "", this, new java.lang.Object[] {  });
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
