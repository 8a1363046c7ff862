/*
 * Shows a confirmation screen for sharing a key. It displays the chosen keys, a sentence built
 * from the address and access settings, and a slider the user drags to the end to send the
 * request. The setters must run before onActivityCreated, which reads settings and address to
 * build the summary and starts an endless spinner rotation. Reaching the end of the slider calls
 * requestAccess, which posts an IdleAction on the EventBus. The fragment then reacts to bus events
 * on the main thread: IdleEvent shows the spinner and locks the slider, PlaceholderAction hides
 * the spinner, and BasicEvent springs the slider back. EnabledEvent either plays the success
 * animation and later clears the parent's back stack, or unlocks the slider.
 */
package dk.telsazo.ui.activity.main.access;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import de.greenrobot.event.EventBus;
import dk.telsazo.R;
import dk.telsazo.action.IdleAction;
import dk.telsazo.action.PlaceholderAction;
import dk.telsazo.event.generic.BasicEvent;
import dk.telsazo.event.generic.IdleEvent;
import dk.telsazo.event.keys.EnabledEvent;
import dk.telsazo.library.model.Address;
import dk.telsazo.library.model.KeyAccessSettings;
import dk.telsazo.manager.AccessManager;
import dk.telsazo.model.NamedValue;
import dk.telsazo.ui.components.ContactsOverflowView;

import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import unnamed.BaseActivity;
import unnamed.BaseFragment;
import unnamed.Oe;
import android.animation.IntEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;

public class AccessDetailsFragment extends BaseFragment implements BaseActivity.ResumeBusListener {
    static final String TAG = "H";

    /**
     * Both formatters are shared by all instances and are fixed to the default locale when the
     * class loads, so a later locale change is not picked up.
     */
    private static final DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault());
    private static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());

    /**
     * The package-private view fields are read directly by LayoutSizeRunnable,
     * RevealAnimationRunnable, SliderChangeListener and SliderTouchListener.
     */
    ImageView animatedView;
    View contentView;

    ImageView iconTop;
    private ImageView successIcon;
    private ImageView modeIcon;

    View sliderTrack;

    private View spinnerView;
    View fadeOutView;
    private View headerView;

    /**
     * Optional: the overflow view only receives contacts when setKeys was called with a non-null
     * list.
     */
    private List<NamedValue> keys;

    SeekBar slider;

    private TextView summaryText;
    private TextView modeLabel;

    private Address address;
    private KeyAccessSettings settings;
    /**
     * Held so onDestroyView can cancel the infinitely repeating spinner rotation.
     */
    private ObjectAnimator spinnerAnimator;



    /**
     * Called from SliderChangeListener and SliderTouchListener once the slider sits at its
     * maximum. FragmentGiveAccess handles the IdleAction by sharing the keys with contacts.
     */
    final void requestAccess() {
        EventBus.getDefault().post(new IdleAction());
        }

        @Override
        public void onActivityCreated (Bundle savedInstanceState)
        {
            super.onActivityCreated(savedInstanceState);

            ContactsOverflowView overflowView = (ContactsOverflowView) findView(R.id.overflowView);
            headerView = findView(R.id.header);
            // Tapping the header acts like the back key.
            headerView.setOnClickListener(new BackPressListener(this));

            if (keys != null) {
                overflowView.setContacts(keys);
            }

            contentView = findView(R.id.contentContainer);
            this.sliderTrack = findView(R.id.sliderTrack);
            this.spinnerView = findView(R.id.spinnerIcon);
            this.successIcon = (ImageView) findView(R.id.successIcon);
            animatedView = (ImageView) findView(R.id.animationView);
            iconTop = (ImageView) findView(R.id.iconTop);
            fadeOutView = findView(R.id.fadeOutView);

            summaryText = (TextView) findView(R.id.summaryText);
            TextView modeValueText = (TextView) findView(R.id.modeValueText);
            modeLabel = (TextView) findView(R.id.modeLabel);
            slider = (SeekBar) findView(R.id.slider);
            modeIcon = (ImageView) findView(R.id.modeIcon);

            slider.setOnSeekBarChangeListener(new SliderChangeListener(this));

            slider.setOnTouchListener(new SliderTouchListener(this));

            // Posted so it runs after the first layout pass, when animatedView has a real width
            // and height to copy.
            animatedView.post(new LayoutSizeRunnable(this));

            // settings must already be set here. Any access type other than FULL gets the timed
            // label and the scheduler image.
            modeLabel.setText(KeyAccessSettings.AccessType.FULL.equals(settings.getAccessType()) ? R.string.full_key : R.string.time_key);
            modeIcon.setImageResource(KeyAccessSettings.AccessType.FULL.equals(settings.getAccessType()) ? R.drawable.access_picture_full : R.drawable.scheduler_image);

            int firstDayOfWeek = Calendar.getInstance().getFirstDayOfWeek();

            StringBuilder builder = new StringBuilder();
            builder.append(String.format(getString(R.string.summary), address.getShortName()));

            // Full access gets only the address sentence. Other types append either the weekday
            // list (active, which SaveSettingsListener sets from the weekly switch) or the date
            // period. A daily time window follows unless confirmed, which comes from the
            // full-range switch.
            if (!KeyAccessSettings.AccessType.FULL.equals(settings.getAccessType()))
            {
                if (settings.isActive()) {
                    StringBuilder dureationBuilder = new StringBuilder();
                    DateFormatSymbols symbols = new DateFormatSymbols();
                    List<Integer> ordered = new ArrayList<>(settings.getAllowedIds());
                    Collections.sort(ordered);
                    // Day indexes are relative to the locale's first day of the week.
                    for (int dayNum : ordered) {
                        dayNum += firstDayOfWeek;

                        // Wraps the index into Calendar's 1 to 7 range, which getWeekdays() is
                        // indexed by. With Monday (2) as the first day, index 0 becomes 2
                        // (Monday), and index 6 becomes 8, then (8-1)%7+1 = 1 (Sunday).
                        dayNum = (dayNum - 1) % 7 + 1;

                        dureationBuilder.append(symbols.getWeekdays()[dayNum]).append(", ");
                    }

                    // Drops the trailing ", ". At least one allowed day is needed: an empty list
                    // gives an end index of -2, and substring throws.
                    StringBuilder buffer = new StringBuilder(dureationBuilder.substring(0, dureationBuilder.length() - 2));
                    builder.append(" ");
                    builder.append(String.format(getString(R.string.summary_weekly), buffer.toString()));
                }
                else {
                    builder.append(" ");
                    builder.append(String.format(getString(R.string.summary_days_period),
                            new Object[]{dateFormat.format(settings.getStartDate()), dateFormat.format(settings.getEndDate())}));
                }

                if (!settings.isConfirmed()) {
                builder.append(" ");
                builder.append(String.format(getString(R.string.summary_duration), timeFormat.format(settings.getValidFrom()), timeFormat.format(settings.getValidUntil())));
                }
            }

            builder.append(".");
            summaryText.setText(builder.toString());


            // Turns the spinner to 360 degrees each second and restarts forever. Hiding the
            // spinner does not stop it; only onDestroyView cancels it.
            ObjectAnimator animator = ObjectAnimator.ofFloat(spinnerView, "rotation", new float[]{360.0F});
            animator.setDuration(1000L);
            animator.setInterpolator(new LinearInterpolator());
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setRepeatMode(ValueAnimator.RESTART);
            animator.start();
            spinnerAnimator = animator;
        }

        @Override
        public void onDestroyView() {
            // Cancels the animator before the view is torn down so the infinite animation stops
            // updating the spinner view.
            if (spinnerAnimator != null) {
                spinnerAnimator.cancel();
                spinnerAnimator = null;
            }
            super.onDestroyView();
        }

        @Override
    public int getContainerId() { return 0; }


        /**
         * On success, the success icon slides in over 500 ms from half the content width to the
         * left; with a width of 720 it starts at -360. The content is revealed after 300 ms, and
         * after 2000 ms the parent's back stack is cleared. The header fades out and is disabled
         * so it cannot be tapped meanwhile. On failure, only the slider is unlocked; IdleEvent or
         * reaching the end had disabled it.
         */
        public void onEventMainThread(EnabledEvent event)
        {
            if ((event).isEnabled()) {
                successIcon.setVisibility(View.VISIBLE);
                final int centerX = contentView.getWidth() / 2;

                Oe animator = Oe.getInstance(sliderTrack);
                animator.e((float)((double)sliderTrack.getWidth() * 1.5D)).a(500L).a();
                ObjectAnimator hideAnimator = ObjectAnimator.ofFloat(successIcon, "translationX", new float[]{-centerX, 0.0F});
                hideAnimator.setDuration(500L);
                hideAnimator.start();
                contentView.postDelayed(new RevealAnimationRunnable(this), 300L);
                contentView.postDelayed(new HideParentRunnable(this), 2000L);
                ObjectAnimator translucent = ObjectAnimator.ofFloat(headerView, "alpha", new float[]{0.0F});
                translucent.setDuration(200L);
                translucent.start();
                headerView.setEnabled(false);
            } else {
                slider.setEnabled(true);
            }

        }

        public void setKeys(List<NamedValue> keys) {
            this.keys = keys;
        }

        public void setSettings(KeyAccessSettings settings) {
            this.settings = settings;
        }

        public void setAddress(Address address) {
            // A null address falls back to the first address in AccessManager's state, which must
            // then hold at least one entry.
            this.address = address == null ? AccessManager.getInstance((Context) null).getState().addresses.get(0) : address;
        }

        public void onEventMainThread(IdleEvent event) {
            // Locks the slider while the request runs. A failed EnabledEvent unlocks it again.
            this.spinnerView.setVisibility(View.VISIBLE);
            slider.setEnabled(false);
        }

        public void onEventMainThread(PlaceholderAction event) {
            this.spinnerView.setVisibility(View.INVISIBLE);
        }

        public void onEventMainThread(BasicEvent event)
        {
            // Springs the slider back to 0. The duration is progress/100 ms in integer division,
            // so any progress below 100 animates in 0 ms.
            ObjectAnimator animator = ObjectAnimator.ofInt(slider, "progress", new int[]{0});
            animator.setDuration((long)(slider.getProgress() / 100));
            animator.start();
        }

        @Override
    protected int getLayoutId() {
            return R.layout.access_details_fragment;
        }

        /**
         * Interpolates integers linearly like IntEvaluator, but also writes each value into the
         * view's layout width, so running the animator resizes the view. For example, going from 0
         * to 300 at fraction 0.5 sets the width to 150.
         */
        class WidthEvaluator extends IntEvaluator
        {
            private View view;
            public WidthEvaluator(View view)
            {
                this.view = view;
            }

            @Override
            public Integer evaluate(float fraction, Integer startValue, Integer endValue)
            {
                Integer value = Integer.valueOf((int)((float)(endValue.intValue() - startValue.intValue()) * fraction + (float)startValue.intValue()));
                ViewGroup.LayoutParams params = view.getLayoutParams();
                params.width = value.intValue();
                view.setLayoutParams(params);
                return value;
            }
        }
}
