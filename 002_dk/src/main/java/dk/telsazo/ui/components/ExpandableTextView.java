package dk.telsazo.ui.components;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Row whose text shows on one line, ellipsized at the start, while expanded, and on several lines
 * otherwise. Other views of the row are its children beside the text.
 */
public class ExpandableTextView extends RelativeLayout {
    static final String TAG = "ExpandableTextView";

    TextView textView;
    boolean expanded = true;
    boolean animating;
    float alpha = 1f;
    int heightDiff;
    int expandedHeight;
    private String fullText;

    public ExpandableTextView(Context context) {
        super(context);
        init();
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        textView = new TextView(getContext());
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        addView(textView, 0, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        applyEllipsizeState(this);
    }

    /**
     * Applies the line mode of the current expanded state once the text view is laid out.
     */
    static void applyEllipsizeState(ExpandableTextView view) {
        view.textView.post(new ExpandableEllipsizeRunnable(view));
    }

    public String getFullText() {
        return fullText;
    }

    public void setFullText(String text) {
        fullText = text;
        setDisplayText(text);
    }

    public void setDisplayText(String text) {
        textView.setText(text);
    }
}
