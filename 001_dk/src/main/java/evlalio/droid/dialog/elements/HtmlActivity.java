/*
 * An Activity bridged to a managed type through the Mono Android runtime. Registration maps
 * n_onCreate to its managed handler, and the constructor activates the managed peer for this exact
 * class. refList keeps referenced objects reachable until it is cleared.
 */
package evlalio.droid.dialog.elements;

public class HtmlActivity
	extends android.app.Activity
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onCreate:(Landroid/os/Bundle;)V:GetOnCreate_Landroid_os_Bundle_Handler\n" +
			"";
		mono.android.Runtime.register ("EvlaLio.Droid.Dialog.Elements.HtmlActivity, EvlaLio.Droid", HtmlActivity.class, __md_methods);
	}


	public HtmlActivity ()
	{
		super ();
		if (getClass () == HtmlActivity.class)
			mono.android.TypeManager.Activate ("EvlaLio.Droid.Dialog.Elements.HtmlActivity, EvlaLio.Droid", "", this, new java.lang.Object[] {  });
	}


	public void onCreate (android.os.Bundle p0)
	{
		// All onCreate work happens in the native handler; this method adds nothing of its own.
		n_onCreate (p0);
	}

	private native void n_onCreate (android.os.Bundle p0);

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
