/*
 * Abstract Java peer for the managed read-unit-data wizard base, extending the one-button wizard
 * peer. It registers with the Mono runtime and keeps Java references alive until they are cleared.
 */
package pelmetix;

public abstract class ReadUnitDataWizardView
	extends pelmetix.OneButtonWizardView
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		// Bind this Java peer to its managed type
		mono.android.Runtime.register ("InstallApp.Droid.Views.Wizard.BaseWizards.ReadUnitDataWizardView, InstallApp.Droid", ReadUnitDataWizardView.class, __md_methods);
	}


	public ReadUnitDataWizardView ()
	{
		// The check below never passes for this abstract class, so subclasses perform activation.
		super ();
		// Only activate the managed instance when this exact class is constructed
		if (getClass () == ReadUnitDataWizardView.class)
			mono.android.TypeManager.Activate ("InstallApp.Droid.Views.Wizard.BaseWizards.ReadUnitDataWizardView, InstallApp.Droid", "", this, new java.lang.Object[] {  });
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
		// Emptying the list rather than nulling it lets later adds reuse it.
		if (refList != null)
			refList.clear ();
	}
}
