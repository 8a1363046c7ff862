/*
 * Draws a rotor image the user can drag around the view's center, and plays rotor, ring and mask
 * animations chosen by setState. init inflates the layout, finds the views and starts an endless
 * spinner rotation. It then builds the animators through setupAnimators, enters State.NONE and
 * registers sticky with the greenrobot EventBus, a registration that onAttachedToWindow and
 * onDetachedFromWindow keep in step with the window. The action (UNLOCK or any other) sets the
 * sign mul that mirrors every rotation target, so changing it through setAction rebuilds the
 * animators. Touch drags post SwipeEvents and report angles to the onAngleSet and onAngleChanged
 * hooks for subclasses.
 */
package dk.telsazo.ui.components;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;

import dk.telsazo.R;
import dk.telsazo.action.AnimationViewAction;
import dk.telsazo.action.NoOpAction;
import dk.telsazo.event.generic.TextCode;

import unnamed.SwipeEvent;

public class AnimationView extends RelativeLayout {
    static final String TAG = "AnimationView";

    public AnimationView(Context context) {
        super(context);
        init();
    }

    /**
     * spinAnimator and fadeAnimator both last spinDuration plus fadeDuration, so setDuration(1000)
     * gives 1000 + 3000 = 4000 ms. The field is kept so that setupAnimators reuses it when
     * rebuilding.
     */
    public void setDuration(long duration) {
        this.spinDuration = duration;
        spinAnimator.setDuration(spinDuration + fadeDuration);
        fadeAnimator.setDuration(spinDuration + fadeDuration);
    }
    /**
     * Blocks touch, hides the ring and turns the rotor to -360 times mul over 500 ms (-360 for
     * UNLOCK, +360 otherwise), with AnimationStopListener attached. Reversing centerFadeAnimator
     * runs the center mask's alpha from 1 back to 0.
     */
    final void playOpenAnimation() {

        touchEnabled = false;

        ringView.setAlpha(0.0f);
        final int mul = AnimationViewAction.Action.UNLOCK.equals(action) ? 1 : -1;

        rotor.animate()
                .setDuration(500L)
                .rotation(-360 * mul)
                .setInterpolator(interpolator)
                .setListener(new AnimationStopListener(this))
                .start();
        centerFadeAnimator.reverse();
    }

    private void setupAnimators() {

        int mul = AnimationViewAction.Action.UNLOCK.equals(action) ? 1 : -1;

        // Endless 5 s turn from 0 to -360, the same for every action.
        rotateAnimator = ObjectAnimator.ofFloat(rotor, "rotation", new float[]{0.0f, -360});
        rotateAnimator.setDuration(5000L);
        rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotateAnimator.setRepeatMode(ValueAnimator.RESTART);
        rotateAnimator.setInterpolator(interpolator);


        // Starts at currentAngle as it is when this method runs. For UNLOCK it ends at -40 * 4 =
        // -160 degrees, otherwise at +160.
        spinAnimator = ObjectAnimator.ofFloat(rotor, "rotation", new float[]{(float) currentAngle, -40.0f * 4 * mul});
        spinAnimator.setDuration(spinDuration + fadeDuration);
        spinAnimator.setInterpolator(interpolator);


        // Fades the ring out over the same span as the spin, so both end together.
        // AnimationViewAnimatorListener is attached here.
        fadeAnimator = ObjectAnimator.ofFloat(ringView, "alpha", new float[]{1.0f, 0.0f});
        fadeAnimator.setDuration(spinDuration + fadeDuration);
        fadeAnimator.addListener(new AnimationViewAnimatorListener(this));
        fadeAnimator.setInterpolator(interpolator);


        // Continues from the spin's end: -160 to -270 for UNLOCK, +160 to +270 otherwise.
        bounceAnimator = ObjectAnimator.ofFloat(rotor, "rotation", new float[]{-40.0f * 4 * mul, -270.0f * mul});
        bounceAnimator.setDuration(500L);
        bounceAnimator.addListener(new AnimationFinishListener(this));
        bounceAnimator.setInterpolator(interpolator);

        centerFadeAnimator = ObjectAnimator.ofFloat(centerView, "alpha", new float[]{0.0f, 1.0f});
        centerFadeAnimator.setDuration(500L);
        centerFadeAnimator.setInterpolator(interpolator);

        // Swings between -160 and -200 for UNLOCK. With REVERSE mode and three repeats it makes
        // four 500 ms passes, 2000 ms in all, and ends back where it began.
        // AnimationCompleteListener is attached.
        reverseAnimator = ObjectAnimator.ofFloat(rotor, "rotation", new float[]{-40.0f * mul * 4, -50.0f * mul * 4});

        reverseAnimator.setDuration(500L);
        reverseAnimator.setInterpolator(interpolator);
        reverseAnimator.setRepeatMode(ValueAnimator.REVERSE);
        reverseAnimator.setRepeatCount(3);
        reverseAnimator.addListener(new AnimationCompleteListener(this));

        outerFadeAnimator = ObjectAnimator.ofFloat(outerView, "alpha", new float[]{0.0f, 1.0f});
        outerFadeAnimator.setDuration(300L);
        outerFadeAnimator.setInterpolator(interpolator);
    }

    /**
     * Cancels the spin, fade, reverse and endless-rotate animators, then zeroes the alphas and the
     * rotation. It re-enables clicks and hides the spinner at once, and resetAngle then clears the
     * drag angles.
     */
    final void resetViews() {
        fadeAnimator.cancel();
        spinAnimator.cancel();
        reverseAnimator.cancel();
        rotateAnimator.cancel();
        ringView.setAlpha(0.0f);
        centerView.setAlpha(0.0f);
        outerView.setAlpha(0.0f);
        rotor.setRotation(0.0f);
        setClickable(true);
        spinnerImage.animate()
                .setDuration(0L)
                .alpha(0.0f)
                .start();
        resetAngle(false, 0d);
    }

    /**
     * Turns the rotor back from an open that ended while the view was already idle.
     */
    final void updateIdleState() {
        playOpenAnimation();
    }

    /**
     * The ring has faded out; an open that arrived while the spin still ran is shown now.
     */
    final void finishAnimation() {
        // Pairs with the OPENING case of setState, which skips playCloseAnimation while
        // spinAnimator is still running.
        if (state == State.OPENING) {
            playCloseAnimation();
        }
    }

    /**
     * EventBus calls this on the main thread for each NoOpAction, and because registration is
     * sticky, one posted earlier is delivered on register. It animates the rotor from its dragged
     * angle back to 0 in 200 ms.
     */
    public void onEventMainThread(NoOpAction event) {
        setSpinning(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While touch is disabled every event is consumed, so nothing underneath receives it.
        if (!touchEnabled) {
            return true;
        }
        // Touches starting in the top or bottom sixth of the view are not handled
        if (event.getY() < getHeight() * 0.1666666716337204 || event.getY() > getHeight() * 0.8333333283662796) {
            // Only ACTION_DOWN is rejected in those bands, and returning false stops the rest of
            // that gesture from reaching this view. With a height of 600, downs above y 100 or
            // below y 500 are rejected.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                return false;
            }
        }
        // Uses integer halves, so a width of 301 gives center x 150.
        PointF center = new PointF(getWidth() / 2, getHeight() / 2);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                de.greenrobot.event.EventBus
                        .getDefault()
                        .post(new SwipeEvent(false));
                // Records the touch point; angles are measured relative to it until ACTION_UP.
                tracking = true;
                touchStart.x = event.getX();
                touchStart.y = event.getY();
                break;

            case MotionEvent.ACTION_UP:
                if (tracking) {
                    de.greenrobot.event.EventBus
                            .getDefault()
                            .post(new SwipeEvent(true));
                    tracking = false;
                    onAngleChanged(currentAngle);
                    // The Java remainder keeps the sign of currentAngle, so a negative drag stays
                    // negative. The next drag continues from this angle.
                    lastAngle = (currentAngle % 360);
                }
                break;

            case MotionEvent.ACTION_MOVE:

                if (tracking) {
                    PointF current = new PointF(event.getX(), event.getY());
                    // Moves are skipped only when currentAngle is 0 while lastAngle is not.
                    // mPrevAngle is the previous drag offset relative to lastAngle.
                    if (currentAngle != 0 || lastAngle == 0) {
                        double mPrevAngle = currentAngle - lastAngle;

                        // atan2(-dx, dy) measures each point's angle from straight below the
                        // center, so the difference is the turn since ACTION_DOWN. For example,
                        // starting 100 px straight below and moving to 100 px straight right gives
                        // atan2(-100, 0) - atan2(0, 100) = -90 degrees.
                        currentAngle = Math.toDegrees(Math.atan2(-(current.x - center.x),
                                        current.y - center.y)
                                        - Math.atan2(-(touchStart.x - center.x),
                                        touchStart.y - center.y)
                        );

                        String.format("mPrevAngle = %f lastAngle = %f mCurrAngle=%f", mPrevAngle, lastAngle, currentAngle);

                        if (currentAngle != 0) {
                            // Adds the resting angle, so the rotor continues from where the last
                            // drag left it.
                            double angle = currentAngle + lastAngle;

                            currentAngle = angle;

                            // Undoes the jump when atan2 wraps past ±180. A previous 170 and a new
                            // -185 differ by 355 with opposite signs, so 360 is added, giving 175.
                            if (Math.abs(mPrevAngle - currentAngle) > 90 && mPrevAngle * currentAngle < 0) {

                                currentAngle += (mPrevAngle < 0 ? -360 : 360);

                            }

                            // A new value that exactly mirrors the previous one (30, then -30) is
                            // replaced by the previous one.
                            if (mPrevAngle + currentAngle == 0) {
                                currentAngle = mPrevAngle;
                            }

                            // Limits the angle to ±maxStep, so 60 becomes 45 and -70 becomes -45.
                            if (Math.abs(currentAngle) > maxStep) {
                                currentAngle = maxStep * (0 > currentAngle ? -1 : 1);
                            }

                            // mPrevAngle + lastAngle is the angle before this move, so a 0 ms
                            // animation moves the rotor from the old angle to the new one.
                            rotateTo(mPrevAngle + lastAngle, currentAngle, 0);
                        } else {

                            // With no turn since ACTION_DOWN, the rotor is held at the resting
                            // angle.
                            rotateTo(lastAngle, lastAngle, 0);
                            currentAngle = lastAngle;
                        }
                    }

                    System.out.println(currentAngle);
                    // Runs for every tracked move, including moves skipped by the check above.
                    onAngleSet(currentAngle);
                }
                break;

        }
        return true;
    }

    /**
     * Clears openPending, blocks touch, fades the spinner over 500 ms and starts reverseAnimator.
     */
    final void playCloseAnimation() {
        openPending = false;
        touchEnabled = false;
        spinnerImage.animate().setDuration(500L).alpha(0f).start();
        reverseAnimator.start();

    }

    /**
     * INVISIBLE keeps the label's space in the layout, so hiding it doesn't shift other views.
     */
    public void setHintVisible(boolean b) {

        findViewById(R.id.acceptable_label)
                .setVisibility(b ? View.VISIBLE : View.INVISIBLE);

    }

    public ImageView getRotor() {
        return rotor;
    }

    protected ImageView rotor;
    private View ringView;
    private View centerView;

    private View outerView;
    ImageView indicatorView;
    ImageView spinnerImage;

    private ObjectAnimator spinAnimator;
    private ObjectAnimator fadeAnimator;
    ObjectAnimator bounceAnimator;
    ObjectAnimator centerFadeAnimator;
    private ObjectAnimator reverseAnimator;
    private ObjectAnimator outerFadeAnimator;
    private ObjectAnimator rotateAnimator;

    /**
     * Both are in milliseconds. Their sum, 5000 by default, is the length of the spin and of the
     * ring fade.
     */
    private long spinDuration = 2000;
    private long fadeDuration = 3000;

    /**
     * Shared by the animators from setupAnimators and by playOpenAnimation.
     */
    AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();

    /**
     * Read by setState when going from OPENING to NONE; the open animation is played there only
     * when this is true.
     */
    boolean openPending = false;
    public State getState() {
        return state;
    }

    /**
     * COMMUNICATING has no case in setState, so entering it only records the state. Leaving it for
     * NONE with animation skips resetViews.
     */
    public enum State {
        NONE,
        SEARCHING,
        COMMUNICATING,
        OPENING,
        FAIL,
        SEARCHING_UNDETERMINATE,
        NO_DOOR_FOUND
    }

    protected boolean touchEnabled = true;
    /**
     * Null until init calls setStateAnimated(NONE). At that call the old state is null, so
     * resetViews runs and the state becomes NONE.
     */
    State state;

    /**
     * Subclasses may inflate another layout here, as long as it has every id that init looks up
     * afterwards.
     */
    protected void inflateLayout() {
        inflate(getContext(), R.layout.view_animation, this);
    }

    protected void init() {

        inflateLayout();

        // Queued on the UI thread, so it runs after init and the constructor have returned.
        post(new AnimationViewBackgroundRunnable(this));

        rotor = (ImageView) findViewById(R.id.rotor);
        ringView = findViewById(R.id.ring_view);
        centerView = findViewById(R.id.mask_view);
        outerView = findViewById(R.id.outer_mask_view);
        indicatorView = (ImageView) findViewById(R.id.zone_indicator);
        spinnerImage = (ImageView) findViewById(R.id.spinner);

        // This local animator is separate from the rotateAnimator field. The spinner turns once
        // per second forever, and its visibility is controlled only through the spinner's alpha.
        ObjectAnimator rotateAnimator = ObjectAnimator.ofFloat(spinnerImage, "rotation", new float[]{0.0f, -360});
        rotateAnimator.setDuration(1000L);
        rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotateAnimator.setRepeatMode(ValueAnimator.RESTART);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.start();
        indicatorView.setRotation(-150);

        // Needs the views found above, since every animator targets one of them.
        setupAnimators();


        setStateAnimated(State.NONE);
        // A sticky registration delivers the latest sticky event of each subscribed type right
        // away.
        de.greenrobot.event.EventBus
                .getDefault()
                .registerSticky(this);
    }

    public AnimationViewAction.Action getAction() {
        return action;
    }


    /**
     * x2 and y2 must be screen coordinates, such as getRawX and getRawY, because the drawing rect
     * is shifted by the view's on-screen position. A 50 x 50 view at screen (100, 200) contains
     * (120, 230) but not (160, 230).
     */
    protected boolean isPointInView(View view, int x2, int y2) {

        Rect r = new Rect();
        int location[] = new int[2];

        view.getDrawingRect(r);
        view.getLocationOnScreen(location);


        r.offset(location[0], location[1]);

        return r.contains(x2, y2);
    }

    protected PointF touchStart = new PointF();
    protected double currentAngle = 0;
    protected double lastAngle = 0;
    protected boolean tracking = false;
    /**
     * The largest angle in degrees a drag may turn the rotor to. halfStep is computed once from
     * the initial 45, giving 22.5, and does not follow later changes.
     */
    protected double maxStep = 45.0;
    protected double halfStep = maxStep / 2;
    protected double offsetAngle = 0;

    /**
     * With animate true the rotor turns from the given angle to 0 over 200 ms, otherwise it moves
     * at once. Both drag angles are cleared and the spinner is hidden.
     */
    public void resetAngle(boolean animate, double from) {

        rotateTo(from, 0, animate ? 200 : 0);
        lastAngle = 0;
        currentAngle = 0;
        spinnerImage.setAlpha(0.0f);
    }

    public AnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * The flag only chooses between the animated and the instant reset.
     */
    public void setSpinning(boolean state) {
        resetAngle(state, currentAngle);
    }

    public void setState(State state, boolean animate) {
        // Setting the current state again does nothing, so running animations are not restarted.
        if (state == this.state) {
            return;
        }
        boolean success = true;
        // Clicks stay disabled from here on unless the null branch or resetViews re-enables them.
        setClickable(false);


        // A null state resets the visuals but leaves the stored state unchanged.
        if (state == null) {
            ringView.setAlpha(0.0f);
            centerView.setAlpha(0.0f);
            outerView.setAlpha(0.0f);
            rotor.setRotation(0.0f);
            setClickable(true);
            return;
        }


        String.format("new state = %s", state);
        switch (state) {
            case NONE:

                if (animate) {
                    // From OPENING, NONE either plays the pending open animation and keeps
                    // OPENING, or, with nothing pending, records NONE without touching the views.
                    if (this.state == State.OPENING) {
                        if (openPending) {
                            playOpenAnimation();
                            // the state is updated once the open animation has finished
                            success = false;
                        }
                        break;
                    }

                    // Coming from COMMUNICATING, the current visuals are left as they are.
                    if (this.state != State.COMMUNICATING) {
                        resetViews();
                    }

                } else {
                    resetViews();
                }

                break;
            case SEARCHING:

                if (animate) {
                    spinAnimator.start();
                    fadeAnimator.start();
                } else {
                    // Without animation, the spin and fade jump to their end values instead.
                    spinAnimator.end();
                    fadeAnimator.end();
                }
                break;
            case OPENING:
                if (animate) {
                    // While the spin still runs, the close animation waits for finishAnimation.
                    if (!spinAnimator.isRunning()) {
                        playCloseAnimation();
                    }
                } else {
                    reverseAnimator.end();
                }
                break;

            case SEARCHING_UNDETERMINATE:
                if (animate) {
                    rotateAnimator.start();
                } else {
                    rotateAnimator.end();
                }
                break;
            case FAIL:
                // FAIL and NO_DOOR_FOUND both post a TextCode with R.string.fail. FAIL resets the
                // views at once, while NO_DOOR_FOUND stops the spin and fade and runs
                // ResetAnimationStateRunnable one second later.
                de.greenrobot.event.EventBus
                        .getDefault()
                        .post(new TextCode(R.string.fail));

                spinnerImage.animate().setDuration(500L).alpha(0f).start();
                resetViews();
                break;
            case NO_DOOR_FOUND:
                de.greenrobot.event.EventBus
                        .getDefault()
                        .post(new TextCode(R.string.fail));

                spinnerImage.animate().setDuration(500L).alpha(0f).start();
                spinAnimator.cancel();
                fadeAnimator.cancel();
                postDelayed(new ResetAnimationStateRunnable(this), 1000L);
                break;
        }

        // success is false only in the deferred NONE case above.
        if (success) {
            this.state = state;
        }
    }

    public AnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public AnimationView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public void setStateAnimated(State state) {
        setState(state, true);
    }

    /**
     * Builds a fresh animator for each call; a time of 0 moves the rotor straight to the target.
     */
    protected void rotateTo(double from, double to, long time) {
        ObjectAnimator rotateAnimator = ObjectAnimator.ofFloat(rotor, "rotation", new float[]{(float) from, (float) to});
        rotateAnimator.setDuration(time);
        rotateAnimator.start();
    }

    /**
     * Rebuilds the animators so their targets use the new direction and the current angle.
     */
    public void setAction(AnimationViewAction.Action action) {
        this.action = action;
        setupAnimators();
    }

    private AnimationViewAction.Action action = AnimationViewAction.Action.UNLOCK;

    /** Hook for subclasses, called when a drag gesture ends. */
    protected void onAngleChanged(double angle) {

    }

    /** Hook for subclasses, called while the rotor is dragged. */
    protected void onAngleSet(double angle) {
    }

    /**
     * init has already registered, so this only re-registers after a detach.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!de.greenrobot.event.EventBus.getDefault().isRegistered(this)) {
            de.greenrobot.event.EventBus
                    .getDefault()
                    .registerSticky(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregisters before the view leaves the window, so no more events are delivered to it.
        de.greenrobot.event.EventBus
                .getDefault()
                .unregister(this);
        super.onDetachedFromWindow();
    }


}
