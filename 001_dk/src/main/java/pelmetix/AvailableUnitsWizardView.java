/*
 * Abstract Java peer for the managed available-units wizard base. The class registers with the
 * Mono runtime on load and collects Java references on behalf of the runtime's collector.
 */
package pelmetix;

public abstract class AvailableUnitsWizardView
	extends pelmetix.BaseWizardView
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		// Bind this Java peer to its managed type
		mono.android.Runtime.register ("InstallApp.Droid.Views.Wizard.BaseWizards.AvailableUnitsWizardView, InstallApp.Droid", AvailableUnitsWizardView.class, __md_methods);
	}


	public AvailableUnitsWizardView ()
	{
		// It never activates for itself, being abstract; only a concrete subclass passes its own
		// check.
		super ();
		// Only activate the managed instance when this exact class is constructed
		if (getClass () == AvailableUnitsWizardView.class)
			mono.android.TypeManager.Activate ("InstallApp.Droid.Views.Wizard.BaseWizards.AvailableUnitsWizardView, InstallApp.Droid", "", this, new java.lang.Object[] {  });
	}

	/**
	 * Null until monodroidAddReference is first called.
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
