/*
 * Abstract Java peer for a managed adjust-Tx wizard base, built on the one-button wizard peer.
 * Static registration binds it to its managed type, and refList keeps added objects reachable.
 */
package pelmetix;

public abstract class AdjustTxWizardView
	extends pelmetix.OneButtonWizardView
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		// Bind this Java peer to its managed type
		mono.android.Runtime.register ("InstallApp.Droid.Views.Wizard.BaseWizards.AdjustTxWizardView, InstallApp.Droid", AdjustTxWizardView.class, __md_methods);
	}


	public AdjustTxWizardView ()
	{
		// Abstract, so the exact-class check below cannot pass; concrete subclasses activate their
		// own managed type.
		super ();
		// Only activate the managed instance when this exact class is constructed
		if (getClass () == AdjustTxWizardView.class)
			mono.android.TypeManager.Activate ("InstallApp.Droid.Views.Wizard.BaseWizards.AdjustTxWizardView, InstallApp.Droid", "", this, new java.lang.Object[] {  });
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
		// Clearing keeps the list allocated for later adds.
		if (refList != null)
			refList.clear ();
	}
}
