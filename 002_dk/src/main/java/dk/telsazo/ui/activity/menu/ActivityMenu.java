/*
 * Host activity for the menu, whose fragments go into R.id.fragmentContainer. It starts with a
 * MenuFragment that shares the activity's title bar and is told through the CHANGE_PASSWORD extra
 * whether a password dialog is pending. A constraint-violation REST error is shown as a message
 * here, and every other error goes to the base class. A FlagState event closes the screen, opening
 * login first when the flag is disabled, and an IndexAction sets the overlay's visibility.
 */
package dk.telsazo.ui.activity.menu;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import dk.telsazo.R;
import dk.telsazo.action.IndexAction;
import dk.telsazo.library.exception.RestError;
import dk.telsazo.ui.activity.login.ActivityLogin;
import dk.telsazo.ui.components.TitleBar;

import unnamed.BaseActivity;
import unnamed.FlagState;

public class ActivityMenu extends BaseActivity implements BaseActivity.GenericEventListener, BaseActivity.BusListener, BaseActivity.ErrorHandler {

    private View menuContainer;
    private TitleBar titleBar;

    @Override public void onBackPressed() {
        // An open popup is dismissed first, so back closes the popup before it leaves the screen.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);
        postInvalidate(findViewById(R.id.shadow));
        
        findViewById(R.id.backButton).setOnClickListener(new ActivityBackListener(this));
        menuContainer = findViewById(R.id.overlay);
        titleBar = findViewById(R.id.titleBar);
        
        // The extra defaults to false, so a plain launch shows the menu with no pending password
        // dialog.
        boolean isChangePassword = getIntent().getBooleanExtra("CHANGE_PASSWORD", false);
        MenuFragment menuFragment = new MenuFragment();
        menuFragment.setPendingDialog(isChangePassword);
        menuFragment.setTitleBar(titleBar);
        replaceFragmentAndStack(menuFragment, false, null);
    }

    @Override public void onEvent(RestError error) {
        if (error.getErrorCode().equals(RestError.ErrorCode.CONSTRAINT_VIOLATION)) {
            showMessage(R.string.error_space_not_empty);
        } else {
            super.onEvent(error);
        }
    }

    @Override public int getContainerId() {
        return R.id.fragmentContainer;
    }

    /**
     * Runs on the main thread and is ignored unless resumed. It removes any fragment tagged
     * DIALOG, then always finishes.
     */
    public void onEventMainThread(FlagState event) {
        if (! isResumed()) return;
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment existing = fragmentManager.findFragmentByTag("DIALOG");
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        
        try {
            if (existing != null) transaction.remove(existing);
        } finally {
            // The commit sits in finally, so it runs even if the removal throws.
            // commitAllowingStateLoss avoids the exception a normal commit raises after state has
            // been saved.
            transaction.commitAllowingStateLoss();
        }
        // A disabled flag opens login without its entry animation, then re-enables the flag on the
        // same event object before this screen finishes.
        if (! event.isEnabled()) {
            Intent intent = new Intent(this, ActivityLogin.class);
            intent.putExtra("SHOULD_ANIMATE", false);
            startActivity(intent);
            event.setEnabled(true);
        }
        finish();
    }
    
    public void onEventMainThread(IndexAction action) {
        // The value goes straight to setVisibility, so it must be one of the View visibility
        // constants. AddressDetailFragment posts 0, which is View.VISIBLE.
        menuContainer.setVisibility(action.getValue());
    }
}
