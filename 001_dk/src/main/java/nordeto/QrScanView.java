/*
 * Java peer for a managed QR scan fragment view; the static block registers the class with the
 * Mono runtime, and the constructor activates a matching managed object.
 */
package nordeto;

import crc64dc08dfad5ec6fe68.BaseFragmentView;

public class QrScanView
	extends BaseFragmentView
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		mono.android.Runtime.register ("InstallApp.Droid.Views.TestLock.QrScanView, InstallApp.Droid", QrScanView.class, __md_methods);
	}


	public QrScanView ()
	{
		super ();
		if (getClass () == QrScanView.class)
			mono.android.TypeManager.Activate ("InstallApp.Droid.Views.TestLock.QrScanView, InstallApp.Droid", "", this, new java.lang.Object[] {  });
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
		// Before any reference is added the list is still null, so clearing at that point does
		// nothing.
		if (references != null)
			references.clear ();
	}
}
