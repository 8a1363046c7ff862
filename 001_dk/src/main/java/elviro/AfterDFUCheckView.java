package elviro;

/**
 * Java peer of the managed AfterDFUCheckView fragment view. No methods are routed to managed code.
 */
public class AfterDFUCheckView
	extends crc64dc08dfad5ec6fe68.BaseFragmentView
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		// Bind this Java peer to its managed type
		mono.android.Runtime.register ("InstallApp.Droid.Views.ElviRo.AfterDFUCheckView, InstallApp.Droid", AfterDFUCheckView.class, __md_methods);
	}


	public AfterDFUCheckView ()
	{
		super ();
		// Only activate the managed instance when this exact class is constructed
		if (getClass () == AfterDFUCheckView.class)
			mono.android.TypeManager.Activate ("InstallApp.Droid.Views.ElviRo.AfterDFUCheckView, InstallApp.Droid", "", this, new java.lang.Object[] {  });
	}

	/**
	 * Strong references here keep runtime-registered objects alive while this peer is reachable.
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
