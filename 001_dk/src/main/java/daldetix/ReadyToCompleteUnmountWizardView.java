/*
 * Java peer of a managed ready-to-complete unmount view, extending the shared ready-to-complete
 * base. Registration runs once when the class loads, activation runs for each instance, and
 * refList keeps objects reachable until cleared.
 */
package daldetix;

public class ReadyToCompleteUnmountWizardView
	extends pelmetix.ReadyToCompleteWizardView
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		// Bind this Java peer to its managed type
		mono.android.Runtime.register ("InstallApp.Droid.Views.Wizard.UnmountWizard.ReadyToCompleteUnmountWizardView, InstallApp.Droid", ReadyToCompleteUnmountWizardView.class, __md_methods);
	}


	public ReadyToCompleteUnmountWizardView ()
	{
		super ();
		// Only activate the managed instance when this exact class is constructed
		if (getClass () == ReadyToCompleteUnmountWizardView.class)
			mono.android.TypeManager.Activate ("InstallApp.Droid.Views.Wizard.UnmountWizard.ReadyToCompleteUnmountWizardView, InstallApp.Droid", "", this, new java.lang.Object[] {  });
	}

	private java.util.ArrayList refList;
	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		// The list is created lazily on the first add, and a duplicate is appended again rather
		// than merged.
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	@Override
	public void monodroidClearReferences ()
	{
		// Does nothing before any add.
		if (refList != null)
			refList.clear ();
	}
}
