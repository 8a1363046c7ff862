/*
 * Abstract Java peer for the managed additional-tools wizard base. It registers itself with the
 * Mono runtime and holds Java references for the collector, while concrete subclasses such as the
 * unmount variant extend it.
 */
package pelmetix;

public abstract class AdditionalToolsWizardView
	extends pelmetix.BaseWizardView
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		// Bind this Java peer to its managed type
		mono.android.Runtime.register ("InstallApp.Droid.Views.Wizard.BaseWizards.AdditionalToolsWizardView, InstallApp.Droid", AdditionalToolsWizardView.class, __md_methods);
	}


	public AdditionalToolsWizardView ()
	{
		// Because the class is abstract, getClass never equals it, so the activation below is left
		// to subclasses.
		super ();
		// Only activate the managed instance when this exact class is constructed
		if (getClass () == AdditionalToolsWizardView.class)
			mono.android.TypeManager.Activate ("InstallApp.Droid.Views.Wizard.BaseWizards.AdditionalToolsWizardView, InstallApp.Droid", "", this, new java.lang.Object[] {  });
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
		if (refList != null)
			refList.clear ();
	}
}
