package elviro;

/**
 * Java peer of the managed ReadUnitStatusView fragment view, with no methods registered for
 * managed dispatch.
 */
public class ReadUnitStatusView
	extends crc64dc08dfad5ec6fe68.BaseFragmentView
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		// Bind this Java peer to its managed type
		mono.android.Runtime.register ("InstallApp.Droid.Views.ElviRo.ReadUnitStatusView, InstallApp.Droid", ReadUnitStatusView.class, __md_methods);
	}


	public ReadUnitStatusView ()
	{
		super ();
		// Only activate the managed instance when this exact class is constructed
		if (getClass () == ReadUnitStatusView.class)
			mono.android.TypeManager.Activate ("InstallApp.Droid.Views.ElviRo.ReadUnitStatusView, InstallApp.Droid", "", this, new java.lang.Object[] {  });
	}

	private java.util.ArrayList refList;
	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	/**
	 * Leaves refList null if nothing was added. Otherwise it drops every held reference at once.
	 */
	@Override
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
