/*
 * Abstract Java peer for the managed special-door-instructions wizard base, extended by the mount
 * variant. It registers on load and keeps Java references for the runtime.
 */
package pelmetix;

public abstract class SpecialDoorInstructionsWizardView
	extends pelmetix.BaseWizardView
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		// Bind this Java peer to its managed type
		mono.android.Runtime.register ("InstallApp.Droid.Views.Wizard.BaseWizards.SpecialDoorInstructionsWizardView, InstallApp.Droid", SpecialDoorInstructionsWizardView.class, __md_methods);
	}


	public SpecialDoorInstructionsWizardView ()
	{
		// Abstract, so the exact-class check below never passes; the mount subclass activates
		// instead.
		super ();
		// Only activate the managed instance when this exact class is constructed
		if (getClass () == SpecialDoorInstructionsWizardView.class)
			mono.android.TypeManager.Activate ("InstallApp.Droid.Views.Wizard.BaseWizards.SpecialDoorInstructionsWizardView, InstallApp.Droid", "", this, new java.lang.Object[] {  });
	}

	private java.util.ArrayList refList;
	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		// Created on the first add; later adds append without checking for duplicates.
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
