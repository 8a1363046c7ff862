/*
 * Drives a rotating lock/unlock control: the base AnimationView reports angles, and this subclass
 * turns them into icon states, event-bus actions and button wiring. init finds the label switcher
 * and four icons in the inflated view_animation_main layout, applies the keysType visibility rule,
 * wires the buttons when interactive and posts a ViewMainUpdateRunnable. While the angle moves,
 * onAngleSet restyles the icons. When it settles, onAngleChanged posts an AnimationViewAction LOCK
 * or UNLOCK once the angle reaches halfStep, and otherwise snaps back through resetAngle. Touches
 * during a rotation post SwipeEvent(false), which DisableableViewPager uses to stop paging.
 */
package dk.telsazo.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextSwitcher;

import dk.telsazo.R;
import dk.telsazo.action.AnimationViewAction;

import unnamed.SwipeEvent;

public class AnimationViewMain extends AnimationView {

	private static final String TAG = AnimationViewMain.class.getSimpleName();

	/**
	 * BOTH is the only value that shows the left and lock icons, and only LOCK or BOTH lets a
	 * positive swipe post LOCK.
	 */
	public static enum KeysType {LOCK, UNLOCK, BOTH, NONE}

	/**
	 * Null until setKeysType is called; onAngleChanged calls equals on it, so it must be set
	 * before any swipe completes.
	 */
	private KeysType keysType;

	/**
	 * Read only by setupButtons; true makes both action buttons visible and clickable.
	 */
	private boolean interactive;

	ImageView leftIcon;

	ImageView rightIcon;

	ImageView lockIcon;

	ImageView unlockIcon;

	private TextSwitcher textSwitcher;

	public AnimationViewMain(Context context) {
		super(context);
	}

	public AnimationViewMain(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AnimationViewMain(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public AnimationViewMain(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
		super(context, attrs, defStyle, defStyleRes);
	}

	// sizes the side icons and the small lock icons relative to the animated view
	static void resizeIcons(AnimationViewMain view) {
		// Sizes come from the view itself, and the (int) casts truncate. A 500x200 px view gives
		// about 55x120 px side icons and about 132x46 px small icons.
		int iconWidth = (int) (view.getWidth() * 0.11);
		int iconHeight = (int) (view.getHeight() * 0.6);
		// Each icon's current LayoutParams are edited and set back, so all four icons must already
		// carry params from their parent layout.
		ViewGroup.LayoutParams leftParams = view.leftIcon.getLayoutParams();
		leftParams.width = iconWidth;
		leftParams.height = iconHeight;
		view.leftIcon.setLayoutParams(leftParams);
		ViewGroup.LayoutParams rightParams = view.rightIcon.getLayoutParams();
		rightParams.width = iconWidth;
		rightParams.height = iconHeight;
		view.rightIcon.setLayoutParams(rightParams);
		ViewGroup.LayoutParams unlockParams = view.unlockIcon.getLayoutParams();
		// The chained assignment puts the small size into the unlock params and into locals, so
		// the lock icon gets exactly the same size.
		int smallWidth = unlockParams.width = (int) (iconWidth * 2.4);
		int smallHeight = unlockParams.height = (int) (iconHeight * 0.39);
		view.unlockIcon.setLayoutParams(unlockParams);
		ViewGroup.LayoutParams lockParams = view.lockIcon.getLayoutParams();
		lockParams.width = smallWidth;
		lockParams.height = smallHeight;
		view.lockIcon.setLayoutParams(lockParams);
	}

	/**
	 * Does nothing when interactive is false, so it never hides buttons shown earlier; hiding is
	 * left to setUnlockVisible and setLockVisible.
	 */
	private void setupButtons() {
		if (interactive) {
			View lockButton = findViewById(R.id.acc_contacts);
			lockButton.setVisibility(VISIBLE);
			lockButton.setOnClickListener(new ManageAccessClickListener(this));

			View sendKeysButton = findViewById(R.id.acc_send_keys);
			sendKeysButton.setVisibility(VISIBLE);
			sendKeysButton.setOnClickListener(new GiveKeysClickListener(this));
		}
	}

	/**
	 * Three bands by absolute angle. Below offsetAngle nothing changes; from offsetAngle up to
	 * halfStep both sides go idle at alpha 0.6. At halfStep or more the sign picks a side: for
	 * example, an angle of -halfStep shows the faded lock and active unlock, with left alpha 0.3
	 * and right alpha 1.
	 */
	@Override
	protected void onAngleSet(double angle) {
		if (Math.abs(angle) < offsetAngle) {
			return;
		}
		if (Math.abs(angle) >= halfStep) {
			if (angle > 0) {
				lockIcon.setImageResource(R.drawable.small_lock_active);
				unlockIcon.setImageResource(R.drawable.small_unlock_faded);
				// highlight left icon, fade right
				leftIcon.setAlpha(1f);
				rightIcon.setAlpha(0.3f);
			} else {
				// angle < 0
				lockIcon.setImageResource(R.drawable.small_lock_faded);
				unlockIcon.setImageResource(R.drawable.small_unlock_active);
				// fade left icon, highlight right
				leftIcon.setAlpha(0.3f);
				rightIcon.setAlpha(1f);
			}
		} else {
			lockIcon.setImageResource(R.drawable.small_lock_idle);
			unlockIcon.setImageResource(R.drawable.small_unlock_idle);
			// both icons at equal alpha
			leftIcon.setAlpha(0.6f);
			rightIcon.setAlpha(0.6f);
		}
	}


	/**
	 * textSwitcher is assigned only in init, so before init the flag is just stored and init's own
	 * setupButtons call applies it.
	 */
	public void setInteractive(boolean interactive) {
		this.interactive = interactive;
		if (textSwitcher != null) {
			setupButtons();
		}
	}

	@Override
	protected void inflateLayout() {
		inflate(getContext(), R.layout.view_animation_main, this);
	}

	@Override
	protected void init() {
		super.init();

		textSwitcher = ((TextSwitcher) findViewById(R.id.textSwitcher));
		textSwitcher.setFactory(new TextViewFactory(this));

		leftIcon = (ImageView) findViewById(R.id.icon_left);
		rightIcon = (ImageView) findViewById(R.id.icon_right);
		lockIcon = (ImageView) findViewById(R.id.small_open_lock);
		unlockIcon = (ImageView) findViewById(R.id.small_closed_lock);

		// Left and lock icons show only for BOTH; INVISIBLE keeps their layout space, and
		// resetAngle repeats this rule.
		int i = View.INVISIBLE;
		if (KeysType.BOTH.equals(keysType)) {
			i = View.VISIBLE;
		}
		leftIcon.setVisibility(i);
		lockIcon.setVisibility(i);

		textSwitcher.setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.text_in));
		textSwitcher.setOutAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.text_out));

		setupButtons();
		// Spinning is stopped only once a keys type exists; setKeysType does the same if the type
		// arrives after init.
		if (keysType != null) {
			setSpinning(false);
		}

		// Posted to the UI queue, so the runnable runs after init returns rather than during it.
		post(new ViewMainUpdateRunnable(this));
	}

	/**
	 * Touch is still consumed while disabled. While the state is not NONE, every event is consumed
	 * and pager swiping is switched off.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!touchEnabled) {
			return true;
		}
		// if not spinning, test top arrows
		if (State.NONE.equals(getState())) {
			// if tapped on Top arrow images then 1 step
			if (ev.getAction() == MotionEvent.ACTION_DOWN) {
				// Only ACTION_DOWN inside the lock or unlock icon is handled here; any other touch
				// goes to the base class.
				if (isPointInView(lockIcon, (int) ev.getX(), (int) ev.getY())) {
					lockIcon.setImageResource(R.drawable.small_lock_active);
					applyOffset(1);
					return true;
				} else if (isPointInView(unlockIcon, (int) ev.getX(), (int) ev.getY())) {
					unlockIcon.setImageResource(R.drawable.small_unlock_active);
					rotateTo(0.0, -maxStep, 0L);
					applyOffset(-1);
					return true;
				}
			}
			return super.onTouchEvent(ev);
		}
		de.greenrobot.event.EventBus.getDefault().post(new SwipeEvent(false));
		return true;
	}

	/**
	 * Jumps without animation (duration 0) to one full step, +1 toward lock or -1 toward unlock.
	 * It records that step as currentAngle and sets tracking, so the base treats the tap as an
	 * ongoing drag.
	 */
	private void applyOffset(int sign) {
		rotateTo(0.0, sign * maxStep, 0L);
		currentAngle = sign * maxStep;
		de.greenrobot.event.EventBus.getDefault().post(new SwipeEvent(false));
		// treat the tap as a touch that started at the view's center
		tracking = true;
		// x is the horizontal center, but y is two thirds of the way down: a 300x300 view starts
		// at (150, 200).
		touchStart.x = getWidth() / 2.0f;
		touchStart.y = getHeight() / 1.5f;
	}

	/**
	 * Shows or hides the give-keys button, which opens the give-keys page.
	 */
	public void setUnlockVisible(boolean visible) {
		// GONE rather than INVISIBLE, so a hidden button frees its space; each call installs a
		// fresh listener, and setLockVisible below works the same way.
		View button = findViewById(R.id.acc_send_keys);
		button.setVisibility(visible ? VISIBLE : GONE);
		button.setOnClickListener(new GiveKeysClickListener(this));
	}

	/**
	 * Shows or hides the access button, which opens the manage-access page.
	 */
	public void setLockVisible(boolean visible) {
		View button = findViewById(R.id.acc_contacts);
		button.setVisibility(visible ? VISIBLE : GONE);
		button.setOnClickListener(new ManageAccessClickListener(this));
	}

	/**
	 * Ignored before init; going through the TextSwitcher plays the text_in and text_out
	 * animations loaded in init.
	 */
	public void setLabelText(String label) {
		if (textSwitcher != null) {
			textSwitcher.setText(label);
		}
	}

	/**
	 * After the base reset, this restores the idle look of onAngleSet's middle band and init's
	 * visibility rule, then clears the label. The null checks let it run before init has found the
	 * icons.
	 */
	@Override
	public void resetAngle(boolean animate, double angle) {
		super.resetAngle(animate, angle);
		int i = View.INVISIBLE;
		if (KeysType.BOTH.equals(keysType)) {
			i = View.VISIBLE;
		}
		if (leftIcon != null) {
			leftIcon.setAlpha(0.6f);
			leftIcon.setVisibility(i);
		}
		if (rightIcon != null) {
			rightIcon.setAlpha(0.6f);
		}
		if (lockIcon != null) {
			lockIcon.setVisibility(i);
			lockIcon.setImageResource(R.drawable.small_lock_idle);
		}
		if (unlockIcon != null) {
			unlockIcon.setImageResource(R.drawable.small_unlock_idle);
		}
		setLabelText("");
	}

	/**
	 * A positive angle past halfStep posts LOCK only for LOCK or BOTH, and otherwise springs back.
	 * A negative angle past halfStep posts UNLOCK for any keys type, and anything below halfStep
	 * springs back.
	 */
	@Override
	protected void onAngleChanged(double angle) {
		if (Math.abs(angle) >= halfStep) {
			if (angle > 0) {
				if (keysType.equals(KeysType.LOCK) || keysType.equals(KeysType.BOTH)) {
					de.greenrobot.event.EventBus.getDefault().post(new AnimationViewAction(AnimationViewAction.Action.LOCK));
				} else {
					resetAngle(true, angle);
				}
			} else {
				de.greenrobot.event.EventBus.getDefault().post(new AnimationViewAction(AnimationViewAction.Action.UNLOCK));
			}
		} else {
			resetAngle(true, angle);
		}
	}

	/**
	 * Only stops spinning; icon visibility from keysType is applied in init and resetAngle, not
	 * here.
	 */
	public void setKeysType(KeysType keysType) {
		this.keysType = keysType;
		setSpinning(false);
	}
}
