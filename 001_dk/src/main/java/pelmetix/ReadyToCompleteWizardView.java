/*
 * Abstract Java peer for the managed ready-to-complete wizard base, extended by the unmount
 * variant. Registration binds the managed type name, and refList retains objects passed to
 * monodroidAddReference.
 */
package pelmetix;

public abstract class ReadyToCompleteWizardView
	extends pelmetix.BaseWizardView
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		// Bind this Java peer to its managed type
		mono.android.Runtime.register ("InstallApp.Droid.Views.Wizard.BaseWizards.ReadyToCompleteWizardView, InstallApp.Droid", ReadyToCompleteWizardView.class, __md_methods);
	}


	public ReadyToCompleteWizardView ()
	{
		// Abstract, so activation here is skipped and is done by the concrete class.
		super ();
		// Only activate the managed instance when this exact class is constructed
		if (getClass () == ReadyToCompleteWizardView.class)
			mono.android.TypeManager.Activate ("InstallApp.Droid.Views.Wizard.BaseWizards.ReadyToCompleteWizardView, InstallApp.Droid", "", this, new java.lang.Object[] {  });
	}

	private java.util.ArrayList refList;
	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		// The first add creates the list; each add appends, so a duplicate appears twice.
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
