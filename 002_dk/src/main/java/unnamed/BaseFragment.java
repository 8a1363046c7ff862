/*
 * Base class for screens that host child screens and manage their own navigation, view reuse,
 * event-bus registration, touch handling and permission requests. replaceFragment swaps a child
 * into getContainerId, records it in currentChild and pushes the previous child on backStack when
 * asked. popBackStack asks the current child first and only pops this level when the child has
 * nothing left. routeTo sends a request up to the parent fragment, or to the host BaseActivity at
 * the top level. The view inflated in onCreateView is kept in rootView and reused while the
 * retained instance lives. Each new view tree gets a ClickTouchListener on every non-EditText
 * view.
 */
package unnamed;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.luseen.simplepermission.permissions.Permission;

import dk.telsazo.App;
import dk.telsazo.R;
import dk.telsazo.event.generic.ToggleEvent;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Stack;

public abstract class BaseFragment extends com.luseen.simplepermission.permissions.PermissionFragment {
    /**
     * Looked up once for the class. It stays null if the lookup fails, and onDetach then skips its
     * reset.
     */
    private static final Field childFragmentManagerField;
    private static final String TAG = "jm";
    protected View rootView;
    /**
     * The child most recently passed to replaceFragment, whether or not it went through the back
     * stack.
     */
    protected BaseFragment currentChild;
    /**
     * Holds earlier children, newest on top. It is pushed only when addToBackStack is set and a
     * child was already shown.
     */
    protected Stack<BaseFragment> backStack = new Stack<>();

    public BaseFragment() {
    }

    static {
        Field field = null;

        try {
            // The support Fragment's child manager is private, so setAccessible is needed before
            // onDetach can overwrite it.
            field = Fragment.class.getDeclaredField("mChildFragmentManager");
            field.setAccessible(true);
        } catch (NoSuchFieldException e) {
            Log.e("BaseFragment", "Error getting mChildFragmentManager field", e);
        }

        childFragmentManagerField = field;
    }

    // Reads the click listener stored in View's private ListenerInfo
    public View.OnClickListener findClickListener(View view) throws ClassNotFoundException, IllegalAccessException, NoSuchFieldException {
        Field listenerInfoField = Class.forName("android.view.View").getDeclaredField("mListenerInfo");
        if(listenerInfoField != null) {
            listenerInfoField.setAccessible(true);
        }

        // listenerInfo is null for a view that never had a listener set, which leads to the null
        // return below.
        Object listenerInfo = listenerInfoField.get(view);
        Field clickListenerField = Class.forName("android.view.View$ListenerInfo").getDeclaredField("mOnClickListener");
        return clickListenerField != null && listenerInfo != null?(View.OnClickListener)clickListenerField.get(listenerInfo):null;
    }

    public BaseActivity getHostActivity() {
        return (BaseActivity)this.getActivity();
    }

    public void hideKeyboard() {
        // The focused view is required because its window token identifies the window whose
        // keyboard is hidden.
        if(this.getActivity() != null && this.getActivity().getCurrentFocus() != null) {
            ((InputMethodManager)this.getActivity().getSystemService("input_method")).hideSoftInputFromWindow(this.getActivity().getCurrentFocus().getWindowToken(), 0);
        }

    }

    /**
     * Returns true when this level or a nested child consumed the back action. For example, with
     * backStack [A] and current child B whose own stack is empty, B returns false, so A is popped
     * and shown again. Passing false means A is not pushed back, and it becomes currentChild.
     */
    public boolean popBackStack() {
        if(this.backStack.empty()) {
            return false;
        } else if(this.backStack.peek() == null) {
            return false;
        } else {
            BaseFragment previous = (BaseFragment)this.backStack.peek();
            if(!this.currentChild.popBackStack()) {
                this.backStack.pop();
                this.replaceFragment(previous, false, null);
            }

            return true;
        }
    }

    /**
     * Goes back to the bottom entry, the first child ever pushed, and drops everything above it.
     * Because the replace passes false, the stack stays empty afterwards. An empty stack does
     * nothing.
     */
    public void clearBackStack() {
        if(!this.backStack.empty()) {
            BaseFragment first = this.backStack.elementAt(0);
            this.backStack.clear();
            if(first != null) {
                this.replaceFragment(first, false, null);
            }
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        BaseActivity activity = (BaseActivity)this.getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeping the instance across configuration changes keeps rootView too, which onCreateView
        // depends on to reuse the view.
        this.setRetainInstance(true);
        // Only GenericEventListener implementers register here. The sticky registration delivers
        // the last posted sticky event at once. The isRegistered check prevents a second
        // registration when onCreate runs again.
        if(this instanceof BaseActivity.GenericEventListener && !(de.greenrobot.event.EventBus.getDefault()).isRegistered(this)) {
            (de.greenrobot.event.EventBus.getDefault()).registerSticky(this);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A retained view is reused and detached from its old parent
        if(this.rootView != null) {
            try {
                if(this.rootView.getParent() != null) {
                    ((ViewGroup)this.rootView.getParent()).removeView(this.rootView);
                }

                return this.rootView;
            } catch (Exception e) {
                this.onViewRecreated();
            }
        }

        // A layout id of -1 skips inflation, and rootView is returned as it stands, which is null
        // on a first call.
        if(this.getLayoutId() != -1) {
            this.rootView = inflater.inflate(this.getLayoutId(), container, false);
            // The typeface and the touch listeners are applied once per inflation. Reused views
            // keep the ones they already have.
            App.applyTypeface(this.rootView);
            this.setupTouchListeners(this.rootView);
        }

        return this.rootView;
    }

    /**
     * Hook for subclasses, called only when reusing the retained view failed and before it is
     * inflated again.
     */
    protected void onViewRecreated() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Mirrors the onCreate condition, so only listeners that could have registered there are
        // unregistered.
        if(this instanceof BaseActivity.GenericEventListener && (de.greenrobot.event.EventBus.getDefault()).isRegistered(this)) {
            (de.greenrobot.event.EventBus.getDefault()).unregister(this);
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
        if(childFragmentManagerField != null) {
            try {
                // Clearing the private field makes the next getChildFragmentManager call build a
                // new manager instead of keeping the detached one.
                childFragmentManagerField.set(this, null);
            } catch (Exception e) {
                Log.e("BaseFragment", "Error setting mChildFragmentManager field", e);
            }
        }

    }

    public void onEvent(ToggleEvent event) {
        if(this instanceof BaseActivity.ToggleEventListener) {
            (de.greenrobot.event.EventBus.getDefault()).removeStickyEvent(event.getClass());
            ViewGroup decorView = (ViewGroup)this.getActivity().getWindow().getDecorView();
            // Fades in a layer over the whole window that swallows all touches
            View layer = LayoutInflater.from(this.getActivity()).inflate(R.layout.layer_disabled_state, null);
            layer.setFocusable(true);
            layer.setFocusableInTouchMode(true);
            layer.setClickable(true);
            // Width and height of -1 are MATCH_PARENT, so the layer covers the whole decor view.
            // Being clickable and focusable lets it take touches before the views below it.
            decorView.addView(layer, new ViewGroup.LayoutParams(-1, -1));
            ObjectAnimator animator = ObjectAnimator.ofFloat(layer, "alpha", new float[]{0.0F, 1.0F});
            ((Animator)animator).setDuration(500L);
            animator.start();
            this.hideKeyboard();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with onResume, so these listeners are registered only while the fragment is
        // resumed.
        if(this instanceof BaseActivity.ResumeBusListener || this instanceof BaseActivity.PauseBusListener) {
            (de.greenrobot.event.EventBus.getDefault()).unregister(this);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // The check also skips GenericEventListener instances that are still registered from
        // onCreate. ResumeBusListener is checked first, so a class implementing both interfaces
        // gets a plain registration.
        if(!(de.greenrobot.event.EventBus.getDefault()).isRegistered(this)) {
            if(this instanceof BaseActivity.ResumeBusListener) {
                (de.greenrobot.event.EventBus.getDefault()).register(this);
            } else if(this instanceof BaseActivity.PauseBusListener) {
                (de.greenrobot.event.EventBus.getDefault()).registerSticky(this);
            }
        }

    }

    /**
     * Walks the tree depth first. Containers get their own listener as well as each child, and
     * EditText views are skipped.
     */
    public void setupTouchListeners(View view) {
        if(!(view instanceof EditText)) {
            view.setOnTouchListener(new ClickTouchListener());
        }

        if(view instanceof ViewGroup) {
            for(int index = 0; index < ((ViewGroup)view).getChildCount(); ++index) {
                this.setupTouchListeners(((ViewGroup)view).getChildAt(index));
            }
        }

    }

    public <T extends View> T findView(int id) {
        // Returns rootView itself when its id matches, otherwise searches beneath it, and returns
        // null when there is no view. The cast is unchecked, so a wrong T fails at the call site.
        return this.rootView != null && this.rootView.getId() != id?(T)this.rootView.findViewById(id):(T)this.rootView;
    }

    public void navigateTo(BaseFragment fragment, String tag) {
        // Always records the current screen on the back stack of whichever container routeTo
        // picks.
        this.routeTo(fragment, true, tag);
    }

    public void requestPermissions(BaseActivity.PermissionCallback callback, Permission[] permissions) {
        boolean missing = false;
        Permission[] permissionArray = permissions;
        // Stops at the first permission for which f.hasPermission returns false. An empty array
        // counts as all granted.
        int count = permissions.length;

        for(int index = 0; index < count; ++index) {
            Permission permission = permissionArray[index];
            if(!android.arch.persistence.room.f.hasPermission(this.getActivity(), permission)) {
                missing = true;
                break;
            }
        }

        if(missing) {
            // Asks the system for the whole array, including permissions already held.
            this.requestPermissions(permissions, new PermissionResultListener(this, callback));
        } else if(callback != null) {
            callback.onGranted();
        }

    }

    /**
     * Asks the system again for permissions that were denied.
     */
    public static void retryPermission(BaseFragment owner, int requestCode, List<Permission> permissions) {
        // Each permission's toString becomes the name sent to the system, and requestCode is
        // passed through unchanged.
        String[] names = new String[permissions.size()];
        for (int index = 0; index < names.length; ++index) {
            names[index] = permissions.get(index).toString();
        }
        owner.requestPermissions(names, requestCode);
    }

    public void routeTo(BaseFragment fragment, boolean addToBackStack, String tag) {
        // A nested fragment replaces itself inside its parent's container, as a sibling swap. The
        // casts assume the parent is a BaseFragment and the activity a BaseActivity.
        if(this.getParentFragment() != null) {
            ((BaseFragment)this.getParentFragment()).replaceFragment(fragment, addToBackStack, tag);
        } else {
            ((BaseActivity)this.getActivity()).replaceFragmentAndStack(fragment, addToBackStack, tag);
        }

    }

    public void focusAndShowKeyboard(final EditText editText) {
        // Posting defers FocusRunnable to the view's message queue instead of running it within
        // this call.
        editText.post(new FocusRunnable(this, editText));
    }

    public void replaceWith(BaseFragment fragment, String tag) {
        // Unlike navigateTo, this swaps a child inside this fragment's own container.
        this.replaceFragment(fragment, true, tag);
    }

    public void replaceFragment(BaseFragment fragment, boolean addToBackStack, String tag) {
        try {
            FragmentTransaction transaction = this.getChildFragmentManager().beginTransaction();
            // The same fade pair is used for enter and exit and for their back-stack reverse.
            transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out).replace(this.getContainerId(), fragment, tag);
            if(addToBackStack && this.currentChild != null) {
                this.backStack.push(this.currentChild);
            }

            this.currentChild = fragment;
            // Allows committing after state has been saved, at the cost that this change may not
            // survive a state restore.
            transaction.commitAllowingStateLoss();
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "Can\'t replace fragment", e);
        }

    }

    /**
     * Return -1 to have onCreateView inflate nothing.
     */
    protected abstract int getLayoutId();

    /**
     * Id of the view inside rootView that replaceFragment fills with children.
     */
    public abstract int getContainerId();

    // Runs a view's click listener on touch release and hides the keyboard
    public class ClickTouchListener implements View.OnTouchListener {
        /**
         * Set on ACTION_DOWN (0) and consumed on ACTION_UP (1), so one press fires the click at
         * most once.
         */
        boolean pressed;

        public ClickTouchListener() {
        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            if(event.getAction() == 0) {
                this.pressed = true;
            } else if(event.getAction() == 1) {
                View.OnClickListener listener = null;

                try {
                    listener = BaseFragment.this.findClickListener(view);
                } catch (ClassNotFoundException e) {
                    Log.e(BaseFragment.TAG, "Can\'t get click listener", e);
                } catch (NoSuchFieldException e) {
                    Log.e(BaseFragment.TAG, "Can\'t get click listener", e);
                } catch (IllegalAccessException e) {
                    Log.e(BaseFragment.TAG, "Can\'t get click listener", e);
                }

                // Returning true consumes the release, so the view's own click handling does not
                // also fire. In every other case false is returned and default handling continues.
                if(listener != null) {
                    if(this.pressed) {
                        this.pressed = false;
                        listener.onClick(view);
                        BaseFragment.this.hideKeyboard();
                        return true;
                    }
                } else {
                    BaseFragment.this.hideKeyboard();
                }
            }

            return false;
        }
    }
}
