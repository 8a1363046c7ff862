package elviro;

/**
 * Java peer of the managed LinkedAddresssesView. It adds no Java overrides, so __md_methods is
 * empty.
 */
public class LinkedAddresssesView
	extends crc64dc08dfad5ec6fe68.BaseFragmentView
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		// Bind this Java peer to its managed type
		mono.android.Runtime.register ("InstallApp.Droid.Views.ElviRo.LinkedAddresssesView, InstallApp.Droid", LinkedAddresssesView.class, __md_methods);
	}


	public LinkedAddresssesView ()
	{
		super ();
		// Only activate the managed instance when this exact class is constructed
		if (getClass () == LinkedAddresssesView.class)
			mono.android.TypeManager.Activate ("InstallApp.Droid.Views.ElviRo.LinkedAddresssesView, InstallApp.Droid", "", this, new java.lang.Object[] {  });
	}

	/**
	 * Holds references added by the runtime, keeping them reachable from the Java side. It is
	 * allocated on first use.
	 */
	private java.util.ArrayList refList;
	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	@Override
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
