/*
 * Abstract Java peer for the managed select-box-image wizard base. It registers its managed type
 * on class load and stores references so they stay reachable for the runtime's collector.
 */
package pelmetix;

public abstract class SelectBoxImageWizardView
	extends pelmetix.BaseWizardView
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		// Bind this Java peer to its managed type
		mono.android.Runtime.register ("InstallApp.Droid.Views.Wizard.BaseWizards.SelectBoxImageWizardView, InstallApp.Droid", SelectBoxImageWizardView.class, __md_methods);
	}


	public SelectBoxImageWizardView ()
	{
		// The check below is never true for an abstract class, so concrete subclasses activate
		// their own managed type.
		super ();
		// Only activate the managed instance when this exact class is constructed
		if (getClass () == SelectBoxImageWizardView.class)
			mono.android.TypeManager.Activate ("InstallApp.Droid.Views.Wizard.BaseWizards.SelectBoxImageWizardView, InstallApp.Droid", "", this, new java.lang.Object[] {  });
	}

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
		// Does nothing until a reference has been added.
		if (refList != null)
			refList.clear ();
	}
}
