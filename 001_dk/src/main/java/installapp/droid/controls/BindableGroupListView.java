/*
 * Android-side peer of a managed MvxListView subclass. The static block registers the class under
 * its managed type name. Each of the three constructors passes its arguments to MvxListView and,
 * only when the object is exactly this class, activates the managed counterpart with a signature
 * string that matches those arguments. Instances of subclasses skip that activation here.
 */
package installapp.droid.controls;

import android.content.Context;
import android.util.AttributeSet;

import mono.android.IGCUserPeer;
import mono.android.TypeManager;

import mvvmcross.binding.droid.views.MvxListView;

public class BindableGroupListView extends
    MvxListView
    implements IGCUserPeer {

  public static final String __md_methods = "";

  static {
    mono.android.Runtime.register("InstallApp.Droid.Controls.BindableGroupListView, InstallApp.Droid", BindableGroupListView.class, __md_methods);
  }

  /**
   * The signature names one parameter, matching the single Context argument.
   */
  public BindableGroupListView(Context context)
  {
    super(context);
    if (getClass() == BindableGroupListView.class) {
      TypeManager.Activate("InstallApp.Droid.Controls.BindableGroupListView, InstallApp.Droid", "Android.Content.Context, Mono.Android", this, new java.lang.Object[] { context });
    }
  }

  public BindableGroupListView(Context context,
                               AttributeSet attrs)
  {
    super(context, attrs);
    if (getClass() == BindableGroupListView.class) {
      TypeManager.Activate("InstallApp.Droid.Controls.BindableGroupListView, InstallApp.Droid", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android", this, new java.lang.Object[] { context, attrs });
    }
  }

  public BindableGroupListView(Context context,
                               AttributeSet attrs,
                               int defStyle)
  {
    super(context, attrs, defStyle);
    if (getClass() == BindableGroupListView.class) {
      TypeManager.Activate("InstallApp.Droid.Controls.BindableGroupListView, InstallApp.Droid", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android:System.Int32, mscorlib", this, new java.lang.Object[] { context, attrs, defStyle });
    }
  }

  /**
   * Objects handed over through monodroidAddReference are held here until monodroidClearReferences
   * empties the list; clearing keeps the list object for reuse.
   */
  private java.util.ArrayList refList;

  @Override
  public void monodroidAddReference(java.lang.Object obj)
  {
    if (refList == null) {
      refList = new java.util.ArrayList();
    }
    refList.add(obj);
  }

  @Override
  public void monodroidClearReferences()
  {
    if (refList != null) {
      refList.clear();
    }
  }
}
