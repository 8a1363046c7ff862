package elviro;

/**
 * Java peer registered under the managed JobAddressView type. The empty method list means nothing
 * dispatches into managed code.
 */
public class JobAddressView
	extends crc64dc08dfad5ec6fe68.BaseFragmentView
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		// Bind this Java peer to its managed type
		mono.android.Runtime.register ("InstallApp.Droid.Views.ElviRo.JobAddressView, InstallApp.Droid", JobAddressView.class, __md_methods);
	}


	public JobAddressView ()
	{
		super ();
		// Only activate the managed instance when this exact class is constructed
		if (getClass () == JobAddressView.class)
			mono.android.TypeManager.Activate ("InstallApp.Droid.Views.ElviRo.JobAddressView, InstallApp.Droid", "", this, new java.lang.Object[] {  });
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
	 * Does nothing if no reference was ever added. Otherwise it empties the list without releasing
	 * it.
	 */
	@Override
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
