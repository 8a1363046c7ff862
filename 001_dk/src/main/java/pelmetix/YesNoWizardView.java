/*
 * Abstract Java peer for a managed wizard view on BaseWizardView; its static block registers the
 * class with the Mono runtime, and subclasses supply the instances.
 */
package pelmetix;

public abstract class YesNoWizardView
	extends pelmetix.BaseWizardView
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		mono.android.Runtime.register ("InstallApp.Droid.Views.Wizard.BaseWizards.YesNoWizardView, InstallApp.Droid", YesNoWizardView.class, __md_methods);
	}


	public YesNoWizardView ()
	{
		super ();
		if (getClass () == YesNoWizardView.class)
			mono.android.TypeManager.Activate ("InstallApp.Droid.Views.Wizard.BaseWizards.YesNoWizardView, InstallApp.Droid", "", this, new java.lang.Object[] {  });
	}

	private java.util.ArrayList references;
	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		// The list starts null and is created on the first added reference; duplicates are kept,
		// since ArrayList does not filter them.
		if (references == null)
			references = new java.util.ArrayList ();
		references.add (obj);
	}

	@Override
	public void monodroidClearReferences ()
	{
		if (references != null)
			references.clear ();
	}
}
