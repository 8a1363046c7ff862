package pelmetix;

/**
 * Abstract root of the wizard views. Every class in this package derives from it, either directly
 * or through OneButtonWizardView or SpecialDoorInstructionsWizardView.
 */
public abstract class BaseWizardView
	extends crc64dc08dfad5ec6fe68.BaseFragmentView
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		// Bind this Java peer to its managed type
		mono.android.Runtime.register ("InstallApp.Droid.Views.Wizard.BaseWizards.BaseWizardView, InstallApp.Droid", BaseWizardView.class, __md_methods);
	}


	/**
	 * Because this class is abstract, it never activates itself. Its subclasses do.
	 */
	public BaseWizardView ()
	{
		super ();
		// Only activate the managed instance when this exact class is constructed
		if (getClass () == BaseWizardView.class)
			mono.android.TypeManager.Activate ("InstallApp.Droid.Views.Wizard.BaseWizards.BaseWizardView, InstallApp.Droid", "", this, new java.lang.Object[] {  });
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
