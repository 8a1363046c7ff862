/*
 * Implements an action mode on top of an ActionBarContextView. Title, subtitle, title-optional and
 * custom-view calls are forwarded to that bar view. Menu work goes to the supplied callback. The
 * constructor builds the menu, an l, on the bar view's context and hands this object, which
 * implements l.a, to it. The two a methods turn menu calls into onActionItemClicked and
 * onPrepareActionMode on the callback. finish takes effect once.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.ActionBarContextView;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import java.lang.ref.WeakReference;

public class ActionModeWrapper extends ActionModeBase implements android.support.v7.view.menu.l.a {
   private Context context;
   private ActionBarContextView actionBarView;
   private ActionModeBase.Callback callback;
   private boolean finished;
   private android.support.v7.view.menu.l menu;
   /**
    * Held weakly, so getCustomView returns null once the view has been garbage-collected, even if
    * it was never cleared.
    */
   private WeakReference<View> customView;

   public ActionModeWrapper(Context context, ActionBarContextView actionBarView, ActionModeBase.Callback callback, boolean isFloating) {
      this.context = context;
      this.actionBarView = actionBarView;
      this.callback = callback;
      android.support.v7.view.menu.l menu = new android.support.v7.view.menu.l(actionBarView.getContext());
      menu.a(1);
      this.menu = menu;
      this.menu.a(this);
   }

   @Override
   public Menu getMenu() {
      return this.menu;
   }

   @Override
   public MenuInflater getMenuInflater() {
      return new CompatMenuInflater(this.actionBarView.getContext());
   }

   @Override
   public CharSequence getTitle() {
      return this.actionBarView.b();
   }

   @Override
   public void setTitle(CharSequence title) {
      this.actionBarView.a(title);
   }

   @Override
   public void setTitle(int resId) {
      // The string is resolved with the context passed to the constructor, not the bar view's
      // context that the menu uses.
      this.actionBarView.a(this.context.getString(resId));
   }

   @Override
   public CharSequence getSubtitle() {
      return this.actionBarView.c();
   }

   @Override
   public void setSubtitle(CharSequence subtitle) {
      this.actionBarView.b(subtitle);
   }

   @Override
   public void setSubtitle(int resId) {
      this.actionBarView.b(this.context.getString(resId));
   }

   @Override
   public void invalidate() {
      this.callback.onPrepareActionMode(this, this.menu);
   }

   @Override
   public void setTitleOptional(boolean titleOptional) {
      // Both the base state and the bar are updated, but isTitleOptional reads its answer back
      // from the bar only.
      super.setTitleOptional(titleOptional);
      this.actionBarView.a(titleOptional);
   }

   @Override
   public boolean isTitleOptional() {
      return this.actionBarView.d();
   }

   @Override
   public View getCustomView() {
      return this.customView != null ? (View) this.customView.get() : null;
   }

   @Override
   public void setCustomView(View view) {
      this.actionBarView.a(view);
      // Passing null clears the stored reference as well as the bar's view.
      this.customView = view != null ? new WeakReference<>(view) : null;
   }

   @Override
   public void finish() {
      // The flag makes repeated calls do nothing, so onDestroyActionMode fires at most once per
      // wrapper.
      if(!this.finished) {
         this.finished = true;
         this.actionBarView.sendAccessibilityEvent(32);
         this.callback.onDestroyActionMode(this);
      }

   }

   @Override
   public boolean a(android.support.v7.view.menu.l menu, MenuItem item) {
      return this.callback.onActionItemClicked(this, item);
   }

   @Override
   public void a(android.support.v7.view.menu.l menu) {
      // Reruns onPrepareActionMode on the wrapped menu before calling f on the bar view, so the
      // callback sees the menu before the bar's f call.
      this.callback.onPrepareActionMode(this, this.menu);
      this.actionBarView.f();
   }
}
