/*
 * Concrete Java peer for the managed special-door-instructions mount view, extending the abstract
 * special-door-instructions peer. Registration binds its managed type, and the constructor
 * activates it.
 */
package pelmetix;

public class SpecialDoorInstructionsMountWizardView
	extends pelmetix.SpecialDoorInstructionsWizardView
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		// Bind this Java peer to its managed type
		mono.android.Runtime.register ("InstallApp.Droid.Views.Wizard.BaseWizards.SpecialDoorInstructionsMountWizardView, InstallApp.Droid", SpecialDoorInstructionsMountWizardView.class, __md_methods);
	}


	public SpecialDoorInstructionsMountWizardView ()
	{
		// The abstract parent's check fails for this class, so the managed object is activated
		// only once, by the check below.
		super ();
		// Only activate the managed instance when this exact class is constructed
		if (getClass () == SpecialDoorInstructionsMountWizardView.class)
			mono.android.TypeManager.Activate ("InstallApp.Droid.Views.Wizard.BaseWizards.SpecialDoorInstructionsMountWizardView, InstallApp.Droid", "", this, new java.lang.Object[] {  });
	}

	/**
	 * Holds objects from monodroidAddReference until monodroidClearReferences empties it.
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
