/*
 * Compound view of seven checkboxes showing the weekday pattern of an AccessDate: box n is checked
 * when character n of its weekdays string is 'X'. initViews runs in every constructor. It inflates
 * one of two layouts depending on whether the locale's week starts on Sunday, finds the boxes, and
 * recolors each box's background drawables with a stroke color and an optional text color read
 * from XML attributes. setSchedule stores the schedule and updates the boxes once they exist.
 */
package dk.telsazo.ui.components;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableContainer;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import java.util.Calendar;

import dk.telsazo.R;
import dk.telsazo.library.model.AccessDate;

import unnamed.ViewResizer;

public class AccessWeekdays extends LinearLayout {

    private CheckBox dayBox0;
    private CheckBox dayBox1;
    private CheckBox dayBox2;
    private CheckBox dayBox3;
    private CheckBox dayBox4;
    private CheckBox dayBox5;
    private CheckBox dayBox6;
    private AccessDate schedule;

    public AccessWeekdays(Context context) {
        super(context);
        initViews(null);
    }

    /**
     * attrs is null when the view is built from code, in which case only the default colors apply.
     */
    private void initViews(AttributeSet attrs) {
        Calendar c = Calendar.getInstance();
        int firstDay = c.getFirstDayOfWeek();

        // Calendar.getInstance() uses the default locale, so the first day of the week, and with
        // it the layout, follows the device locale.
        LayoutInflater.from(getContext()).inflate(firstDay == Calendar.SUNDAY ? R.layout.view_available_days_us : R.layout.view_available_days_eu, this);


        dayBox0 = (CheckBox) findViewById(R.id.weekday_0);
        dayBox1 = (CheckBox) findViewById(R.id.weekday_1);
        dayBox2 = (CheckBox) findViewById(R.id.weekday_2);
        dayBox3 = (CheckBox) findViewById(R.id.weekday_3);
        dayBox4 = (CheckBox) findViewById(R.id.weekday_4);
        dayBox5 = (CheckBox) findViewById(R.id.weekday_5);
        dayBox6 = (CheckBox) findViewById(R.id.weekday_6);
        if (schedule != null) {
            setDaysFromString(schedule.getWeekdays());
        }else if (isInEditMode()) {
            setDaysFromString("XxXxXxX");
        }

        strokeColor = getResources().getColor(R.color.list_detail_text);

        if (attrs != null) {
            final TypedArray arr = getContext().obtainStyledAttributes(attrs, R.styleable.AccessWeekdays);
            // getIndex returns positions within the AccessWeekdays styleable array, not attribute
            // ids. Position 0 overrides the stroke color, position 1 sets the text color state
            // list, and any other position is ignored.
            for (int i = 0; i < arr.getIndexCount(); i++) {
                int attr = arr.getIndex(i);
                switch (attr) {
                    case 0:
                        strokeColor = arr.getColor(i, getResources().getColor(R.color.list_detail_text));
                        break;
                    case 1:
                        textColor = arr.getColorStateList(i);
                        break;
                }
            }
            // A TypedArray must be recycled after use so the framework can reuse it.
            arr.recycle();
        }

        // Runs after the attributes are read, so each box gets the final colors.
        applyColors(dayBox0);
        applyColors(dayBox1);
        applyColors(dayBox2);
        applyColors(dayBox3);
        applyColors(dayBox4);
        applyColors(dayBox5);
        applyColors(dayBox6);
    }

    public AccessWeekdays(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews(attrs);
    }


    /**
     * Stays null unless the text color attribute is given; while null, the boxes keep their layout
     * text color.
     */
    private ColorStateList textColor;
    /**
     * Defaults to list_detail_text and can be overridden by the attribute at styleable position 0.
     */
    private int strokeColor;

    /**
     * Sets the line color in the checkbox background to a color and applies the text color, if any.
     */
    private void applyColors( CheckBox cb ) {


        // The background must be a StateListDrawable whose children are LayerDrawables with a
        // GradientDrawable as first layer, or plain GradientDrawables. Other drawable types throw
        // ClassCastException here or in the loop below.
        StateListDrawable stateList = (StateListDrawable) cb.getBackground();
        DrawableContainer.DrawableContainerState drawableContainerState = (DrawableContainer.DrawableContainerState) stateList.getConstantState();
        Drawable[] children = drawableContainerState.getChildren();

        // Layered children get a 1 dp outline in strokeColor, while plain gradients are filled
        // with it. Null slots in the children array are skipped.
        for (Drawable d : children) {
            if (d != null) {
                if (d instanceof LayerDrawable) {
                    LayerDrawable layer = (LayerDrawable) d;
                    GradientDrawable grad = (GradientDrawable) layer.getDrawable(0);

                    grad.setStroke(ViewResizer.dpToPx(1.0F, getContext()), strokeColor);
                } else {
                    GradientDrawable grad = (GradientDrawable) d;
                    grad.setColor(strokeColor);
                }
            }
        }

        if (textColor != null) {
            cb.setTextColor(textColor);
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public AccessWeekdays(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews(attrs);
    }


    /**
     * The boxes exist once any constructor has run, and the check avoids writing to boxes that
     * were not found. The stored schedule is also read by initViews.
     */
    public void setSchedule(AccessDate schedule) {
        this.schedule = schedule;
        if (dayBox0 != null) {
            setDaysFromString(schedule.getWeekdays());
        }
    }

    /**
     * Needs a string of at least seven characters, or charAt throws
     * StringIndexOutOfBoundsException. For example, "X-X----" checks boxes 0 and 2 and clears the
     * rest. Any character other than uppercase 'X' clears its box.
     */
    private void setDaysFromString(String weekdays) {
        dayBox0.setChecked(weekdays.charAt(0) == 'X');
        dayBox1.setChecked(weekdays.charAt(1) == 'X');
        dayBox2.setChecked(weekdays.charAt(2) == 'X');
        dayBox3.setChecked(weekdays.charAt(3) == 'X');
        dayBox4.setChecked(weekdays.charAt(4) == 'X');
        dayBox5.setChecked(weekdays.charAt(5) == 'X');
        dayBox6.setChecked(weekdays.charAt(6) == 'X');
    }

}
