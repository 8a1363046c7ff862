package daldetix;

/**
 * Java peer extending the shared WizardView. The empty __md_methods registers no overridden
 * methods.
 */
public class UnmountWizardView
	extends rallalor.WizardView
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		// Bind this Java peer to its managed type
		mono.android.Runtime.register ("InstallApp.Droid.Views.Wizard.UnmountWizard.UnmountWizardView, InstallApp.Droid", UnmountWizardView.class, __md_methods);
	}


	public UnmountWizardView ()
	{
		super ();
		// Only activate the managed instance when this exact class is constructed
		if (getClass () == UnmountWizardView.class)
			mono.android.TypeManager.Activate ("InstallApp.Droid.Views.Wizard.UnmountWizard.UnmountWizardView, InstallApp.Droid", "", this, new java.lang.Object[] {  });
	}

	/**
	 * Created on the first monodroidAddReference call. Clearing empties it but keeps the list
	 * allocated.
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
