/*
 * Java peer for a managed QR scan fragment view, registered with the Mono runtime at class load
 * and bound to its managed object when constructed.
 */
package nordeto;

import crc64dc08dfad5ec6fe68.BaseFragmentView;

public class ManufacturerTestQrScanView
	extends BaseFragmentView
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		mono.android.Runtime.register ("InstallApp.Droid.Views.TestLock.ManufacturerTestQrScanView, InstallApp.Droid", ManufacturerTestQrScanView.class, __md_methods);
	}


	public ManufacturerTestQrScanView ()
	{
		super ();
		// The super() call runs first, so the base constructor has finished before
		// TypeManager.Activate creates the managed side with an empty signature and argument
		// array.
		if (getClass () == ManufacturerTestQrScanView.class)
			mono.android.TypeManager.Activate ("InstallApp.Droid.Views.TestLock.ManufacturerTestQrScanView, InstallApp.Droid", "", this, new java.lang.Object[] {  });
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
