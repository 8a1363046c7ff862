/*
 * Abstract Java peer for a managed wizard view that extends OneButtonWizardView; loading the class
 * registers it with the Mono runtime, and concrete subclasses create the instances.
 */
package pelmetix;

public abstract class TestUnitLockWizardView
	extends pelmetix.OneButtonWizardView
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		mono.android.Runtime.register ("InstallApp.Droid.Views.Wizard.BaseWizards.TestUnitLockWizardView, InstallApp.Droid", TestUnitLockWizardView.class, __md_methods);
	}


	public TestUnitLockWizardView ()
	{
		super ();
		if (getClass () == TestUnitLockWizardView.class)
			mono.android.TypeManager.Activate ("InstallApp.Droid.Views.Wizard.BaseWizards.TestUnitLockWizardView, InstallApp.Droid", "", this, new java.lang.Object[] {  });
	}

	private java.util.ArrayList references;
	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (references == null)
			references = new java.util.ArrayList ();
		// Added objects are held in a list private to this class, so they stay reachable from Java
		// until monodroidClearReferences empties it.
		references.add (obj);
	}

	@Override
	public void monodroidClearReferences ()
	{
		if (references != null)
			references.clear ();
	}
}
