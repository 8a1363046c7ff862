/*
 * Concrete Java peer for the managed comment-and-photo wizard view, sitting directly on the base
 * wizard peer. Constructing it from Java activates the matching managed object once.
 */
package pelmetix;

public class CommentAndPhotoWizardView
	extends pelmetix.BaseWizardView
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		// Bind this Java peer to its managed type
		mono.android.Runtime.register ("InstallApp.Droid.Views.Wizard.BaseWizards.CommentAndPhotoWizardView, InstallApp.Droid", CommentAndPhotoWizardView.class, __md_methods);
	}


	public CommentAndPhotoWizardView ()
	{
		// If a subclass is constructed instead, the check below fails and that subclass activates
		// its own type.
		super ();
		// Only activate the managed instance when this exact class is constructed
		if (getClass () == CommentAndPhotoWizardView.class)
			mono.android.TypeManager.Activate ("InstallApp.Droid.Views.Wizard.BaseWizards.CommentAndPhotoWizardView, InstallApp.Droid", "", this, new java.lang.Object[] {  });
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
		// Does nothing if no reference was ever added.
		if (refList != null)
			refList.clear ();
	}
}
