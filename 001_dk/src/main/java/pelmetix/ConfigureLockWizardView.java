/*
 * Abstract Java peer for the managed configure-lock wizard base. It adds nothing to the base
 * wizard peer but runtime registration and a reference list.
 */
package pelmetix;

public abstract class ConfigureLockWizardView
	extends pelmetix.BaseWizardView
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		// Bind this Java peer to its managed type
		mono.android.Runtime.register ("InstallApp.Droid.Views.Wizard.BaseWizards.ConfigureLockWizardView, InstallApp.Droid", ConfigureLockWizardView.class, __md_methods);
	}


	public ConfigureLockWizardView ()
	{
		// The exact-class test cannot hold for an abstract class, so activation falls to concrete
		// subclasses.
		super ();
		// Only activate the managed instance when this exact class is constructed
		if (getClass () == ConfigureLockWizardView.class)
			mono.android.TypeManager.Activate ("InstallApp.Droid.Views.Wizard.BaseWizards.ConfigureLockWizardView, InstallApp.Droid", "", this, new java.lang.Object[] {  });
	}

	private java.util.ArrayList refList;
	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		// Allocated on first use, so peers that never receive references carry no list.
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
