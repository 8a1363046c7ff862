/*
 * Android-side peer of a managed subclass of the bindable expandable list. Each constructor runs
 * the parent constructor, which skips its own activation because getClass() is this class, and
 * then activates the managed TelsazoSettingsListView with the same arguments. The static block
 * registers this class under its managed name.
 */
package installapp.droid.controls;

import android.content.Context;
import android.util.AttributeSet;

import mono.android.IGCUserPeer;
import mono.android.TypeManager;

public class TelsazoSettingsListView extends
		BindableExpandableListView implements IGCUserPeer {

	public static final String __md_methods = "";

	static {
		mono.android.Runtime.register ("InstallApp.Droid.Controls.TelsazoSettingsListView, InstallApp.Droid", TelsazoSettingsListView.class, __md_methods);
	}

	public TelsazoSettingsListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (getClass () == TelsazoSettingsListView.class)
			TypeManager.Activate ("InstallApp.Droid.Controls.TelsazoSettingsListView, InstallApp.Droid", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android", this, new java.lang.Object[] { context, attrs });
	}

	public TelsazoSettingsListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if (getClass () == TelsazoSettingsListView.class)
			TypeManager.Activate ("InstallApp.Droid.Controls.TelsazoSettingsListView, InstallApp.Droid", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android:System.Int32, mscorlib", this, new java.lang.Object[] { context, attrs, defStyle });
	}

	/**
	 * This private list is separate from the parent's; because both reference methods are
	 * overridden, references added to this view land here and the parent's list stays null.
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
