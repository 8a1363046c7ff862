/*
 * A ScrollView whose Java side only bridges to a managed type. The static block registers the
 * class with the Mono Android runtime, and each constructor passes its arguments to
 * TypeManager.Activate to build the paired managed object. refList holds objects strongly, keeping
 * them reachable until monodroidClearReferences empties it.
 */
package evlalio.droid.dialog;

public class LinearDialogScrollView
	extends android.widget.ScrollView
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		// Empty, so no overridden methods are routed to managed handlers.
		__md_methods = 
			"";
		mono.android.Runtime.register ("EvlaLio.Droid.Dialog.LinearDialogScrollView, EvlaLio.Droid", LinearDialogScrollView.class, __md_methods);
	}


	public LinearDialogScrollView (android.content.Context p0, android.util.AttributeSet p1)
	{
		super (p0, p1);
		// Activation is skipped when a subclass is under construction.
		if (getClass () == LinearDialogScrollView.class)
			mono.android.TypeManager.Activate ("EvlaLio.Droid.Dialog.LinearDialogScrollView, EvlaLio.Droid", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android", this, new java.lang.Object[] { p0, p1 });
	}


	public LinearDialogScrollView (android.content.Context p0, android.util.AttributeSet p1, int p2)
	{
		super (p0, p1, p2);
		if (getClass () == LinearDialogScrollView.class)
			mono.android.TypeManager.Activate ("EvlaLio.Droid.Dialog.LinearDialogScrollView, EvlaLio.Droid", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android:System.Int32, mscorlib", this, new java.lang.Object[] { p0, p1, p2 });
	}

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
