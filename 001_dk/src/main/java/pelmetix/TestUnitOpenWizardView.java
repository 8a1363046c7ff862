/*
 * Abstract Java peer for a managed wizard view on OneButtonWizardView, registered with the Mono
 * runtime at class load; instances come from concrete subclasses.
 */
package pelmetix;

public abstract class TestUnitOpenWizardView
	extends pelmetix.OneButtonWizardView
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		mono.android.Runtime.register ("InstallApp.Droid.Views.Wizard.BaseWizards.TestUnitOpenWizardView, InstallApp.Droid", TestUnitOpenWizardView.class, __md_methods);
	}


	public TestUnitOpenWizardView ()
	{
		super ();
		// Each subclass constructor passes through here; the exact-class test keeps this line from
		// activating a second managed object for it.
		if (getClass () == TestUnitOpenWizardView.class)
			mono.android.TypeManager.Activate ("InstallApp.Droid.Views.Wizard.BaseWizards.TestUnitOpenWizardView, InstallApp.Droid", "", this, new java.lang.Object[] {  });
	}

	private java.util.ArrayList references;
	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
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
