/*
 * Abstract Java peer for the managed one-button wizard base, which the adjust-Tx and
 * read-unit-data peers extend. Its registration, activation check and reference holding follow the
 * same pattern as its base.
 */
package pelmetix;

public abstract class OneButtonWizardView
	extends pelmetix.BaseWizardView
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		// Bind this Java peer to its managed type
		mono.android.Runtime.register ("InstallApp.Droid.Views.Wizard.BaseWizards.OneButtonWizardView, InstallApp.Droid", OneButtonWizardView.class, __md_methods);
	}


	public OneButtonWizardView ()
	{
		// Being abstract, this class is never the runtime class of an instance, so it never
		// activates here.
		super ();
		// Only activate the managed instance when this exact class is constructed
		if (getClass () == OneButtonWizardView.class)
			mono.android.TypeManager.Activate ("InstallApp.Droid.Views.Wizard.BaseWizards.OneButtonWizardView, InstallApp.Droid", "", this, new java.lang.Object[] {  });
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
