/*
 * Abstract Java peer for the managed performed-actions wizard base. Loading the class registers
 * its managed type name, and each instance can hold references for the runtime's garbage
 * collector.
 */
package pelmetix;

public abstract class PerformedActionsWizardView
	extends pelmetix.BaseWizardView
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		// Bind this Java peer to its managed type
		mono.android.Runtime.register ("InstallApp.Droid.Views.Wizard.BaseWizards.PerformedActionsWizardView, InstallApp.Droid", PerformedActionsWizardView.class, __md_methods);
	}


	public PerformedActionsWizardView ()
	{
		// Activation is left to the concrete subclass, since getClass of an instance never returns
		// an abstract class.
		super ();
		// Only activate the managed instance when this exact class is constructed
		if (getClass () == PerformedActionsWizardView.class)
			mono.android.TypeManager.Activate ("InstallApp.Droid.Views.Wizard.BaseWizards.PerformedActionsWizardView, InstallApp.Droid", "", this, new java.lang.Object[] {  });
	}

	private java.util.ArrayList refList;
	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		// References accumulate until monodroidClearReferences is called.
		refList.add (obj);
	}

	@Override
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
