/*
 * Android-side peer of a managed ExpandableListView subclass for the Mono runtime. The static
 * block registers the class with mono.android.Runtime under its managed type name. Each
 * constructor builds the Android view and then, only for an exact instance of this class, calls
 * TypeManager.Activate with the managed constructor signature and the same arguments.
 * monodroidAddReference and monodroidClearReferences keep objects reachable from this view in a
 * list created lazily.
 */
package installapp.droid.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

import mono.android.IGCUserPeer;
import mono.android.TypeManager;

public class BindableExpandableListView extends
		ExpandableListView implements IGCUserPeer {

	public static final String __md_methods = "";

	static {
		mono.android.Runtime.register ("InstallApp.Droid.Controls.BindableExpandableListView, InstallApp.Droid", BindableExpandableListView.class, __md_methods);
	}

	public BindableExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Skipped for subclasses such as TelsazoSettingsListView, which activate their own managed
		// peer instead.
		if (getClass () == BindableExpandableListView.class)
			TypeManager.Activate ("InstallApp.Droid.Controls.BindableExpandableListView, InstallApp.Droid", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android", this, new java.lang.Object[] { context, attrs });
	}

	public BindableExpandableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// The signature string lists managed parameter types, separated by ':', in the order of
		// the Java arguments, with System.Int32 standing for defStyle.
		if (getClass () == BindableExpandableListView.class)
			TypeManager.Activate ("InstallApp.Droid.Controls.BindableExpandableListView, InstallApp.Droid", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android:System.Int32, mscorlib", this, new java.lang.Object[] { context, attrs, defStyle });
	}

	/**
	 * Objects held here stay reachable as long as the view does; the list is created on the first
	 * add.
	 */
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
