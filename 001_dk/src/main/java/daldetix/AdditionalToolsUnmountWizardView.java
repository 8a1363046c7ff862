/*
 * Java peer of a managed unmount-wizard view. The static block registers the class with the Mono
 * runtime, the constructor activates its managed object, and the two reference methods keep and
 * drop Java objects for the runtime's collector.
 */
package daldetix;

public class AdditionalToolsUnmountWizardView
	extends pelmetix.AdditionalToolsWizardView
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		// Bind this Java peer to its managed type
		mono.android.Runtime.register ("InstallApp.Droid.Views.Wizard.UnmountWizard.AdditionalToolsUnmountWizardView, InstallApp.Droid", AdditionalToolsUnmountWizardView.class, __md_methods);
	}


	public AdditionalToolsUnmountWizardView ()
	{
		// The parent constructor's own class check fails for this subclass, so activation happens
		// once, here.
		super ();
		// Only activate the managed instance when this exact class is constructed
		if (getClass () == AdditionalToolsUnmountWizardView.class)
			mono.android.TypeManager.Activate ("InstallApp.Droid.Views.Wizard.UnmountWizard.AdditionalToolsUnmountWizardView, InstallApp.Droid", "", this, new java.lang.Object[] {  });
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
