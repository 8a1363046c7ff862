/*
 * An abstract fragment view, extending BaseFragmentView, bridged to a managed type through the
 * Mono Android runtime. Registration routes onOptionsItemSelected to a managed handler. refList
 * keeps objects reachable from this instance until monodroidClearReferences empties it.
 */
package rallalor;

public abstract class WizardView
	extends crc64dc08dfad5ec6fe68.BaseFragmentView
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onOptionsItemSelected:(Landroid/view/MenuItem;)Z:GetOnOptionsItemSelected_Landroid_view_MenuItem_Handler\n" +
			"";
		mono.android.Runtime.register ("InstallApp.Droid.Views.Wizard.WizardView, InstallApp.Droid", WizardView.class, __md_methods);
	}


	public WizardView ()
	{
		super ();
		if (getClass () == WizardView.class)
			mono.android.TypeManager.Activate ("InstallApp.Droid.Views.Wizard.WizardView, InstallApp.Droid", "", this, new java.lang.Object[] {  });
	}


	public boolean onOptionsItemSelected (android.view.MenuItem p0)
	{
		// The boolean comes from the managed handler, which decides whether the menu item counts
		// as handled.
		return n_onOptionsItemSelected (p0);
	}

	private native boolean n_onOptionsItemSelected (android.view.MenuItem p0);

	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
