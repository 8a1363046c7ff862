/*
 * A labelled input row built from an inflated layout: an EditText with a floating caption, an
 * optional country prefix and flag icon, and an error colouring. The caption is either shown above
 * the input (LABEL) or folded into the italic hint (HINT), and focus changes, typing and setValue
 * move between the two. The Type, set from XML or setType, picks the keyboard and whether the
 * prefix column has width. Once attached, the field sets up IME next and done navigation across
 * sibling FormFields and forwards each text change to the InputListener and the ChangeListener.
 * The mobile helpers split a number into a country prefix and a local part, using the
 * CountryManager country list and its selection.
 */
package dk.telsazo.ui.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import dk.telsazo.R;
import dk.telsazo.manager.CountryManager;
import dk.telsazo.manager.ProductInfo;
import dk.telsazo.manager.UserManager;
import unnamed.ChangeListener;
import unnamed.InputListener;

public class FormField extends FrameLayout implements ExpandableTextCallback {

    EditText editText;

    /**
     * When set, it handles every editor action, and the built-in move to the next FormField does
     * not run.
     */
    TextView.OnEditorActionListener editorActionListener;

    /**
     * Receives the Editable after every edit, from afterTextChanged.
     */
    ChangeListener changeListener;

    /**
     * Receives the whole current text as a String on each change, or an empty string when the
     * sequence is null.
     */
    InputListener inputListener;

    /**
     * Assigned on attach, and the IME navigation reads siblings from it, so it is null until the
     * field has been attached.
     */
    ViewGroup parent;
    /**
     * Null until setType runs; the mobile helpers throw unless it is MOBILE.
     */
    private Type type;
    private TextView labelView;
    private TextView prefixView;
    private View prefixContainer;
    private TextView errorView;
    private ImageView iconView;
    /**
     * Kept so that a repeated attach removes the earlier watcher before adding a new one, which
     * keeps callbacks from firing twice.
     */
    private TextWatcher textWatcher;

    public FormField(Context context) {
        this(context, null);
    }

    public FormField(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflates the layout into this FrameLayout; every findViewById below relies on those ids
        // being present in layout_form_field.
        inflate(getContext(), R.layout.layout_form_field, this);
        labelView = (TextView) findViewById(R.id.textView_label);
        errorView = (TextView) findViewById(R.id.textView_error);
        prefixContainer = findViewById(R.id.formField_prefixContainer);
        prefixView = (TextView) findViewById(R.id.formField_prefixTextView);
        iconView = (ImageView) findViewById(R.id.editText_prepend);
        editText = (EditText) findViewById(R.id.editText_editText);
        // Any focus change, gained or lost, shows the caption, and gaining focus also restores the
        // normal colours. Losing focus with empty text therefore keeps LABEL until the next text
        // change.
        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                FormField.this.updateLabelState(LabelState.LABEL);
                if (hasFocus) {
                    FormField.this.updateErrorState(ErrorState.NORMAL);
                }
            }
        });
        // Fixes the prefix width to the measured width of a five-character sample code plus
        // padding, so prefixes of different lengths keep the input column lined up.
        float prefixWidth = prefixView.getPaint().measureText("+3333");
        prefixView.setWidth(prefixView.getPaddingLeft() + prefixView.getPaddingRight() + (int) prefixWidth);
        // getIndexCount covers only the attributes actually set, so defaults stay in place for
        // anything the XML leaves out.
        TypedArray a = getContext().getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.TelsazoForm,
                0, 0);
        for (int i = 0, length = a.getIndexCount(); i < length; i++) {
            int attrIndex = a.getIndex(i);
            switch (attrIndex) {
                case R.styleable.TelsazoForm_labelText:
                    setLabel(a.getString(attrIndex));
                    break;
                case R.styleable.TelsazoForm_android_gravity:
                    // The value holds Gravity flags: center and center horizontal are centered,
                    // right is right, left is left. Any other value keeps the default.
                    switch (a.getInt(attrIndex, 0)) {
                        case Gravity.CENTER:
                        case Gravity.CENTER_HORIZONTAL:
                            editText.setGravity(Gravity.CENTER_HORIZONTAL);
                            break;
                        case Gravity.RIGHT:
                            editText.setGravity(Gravity.RIGHT);
                            break;
                        case Gravity.LEFT:
                            editText.setGravity(Gravity.LEFT);
                    }
                    break;
                case R.styleable.TelsazoForm_telsazoFormType:
                    // The XML integer is used as an index into Type.values(); a value past the
                    // last constant throws ArrayIndexOutOfBoundsException.
                    setType(Type.values()[a.getInt(attrIndex, 0)]);
                    break;
                case R.styleable.TelsazoForm_android_enabled:
                    // Calls the overridden setEnabled, which changes only the child views.
                    setEnabled(a.getBoolean(attrIndex, true));
                    break;
            }
        }

        a.recycle();
        // Starts in HINT, so an empty field shows its caption as the hint text.
        updateLabelState(LabelState.HINT);
    }

    /**
     * Moves the focus into the given field's input, as a tap on it would.
     */
    static void focusField(FormField field) {
        field.editText.requestFocus();
        field.simulateTap();
    }

    /**
     * Simulates a tap (touch down followed by touch up) on the input field.
     */
    void simulateTap() {
        editText.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
                MotionEvent.ACTION_DOWN, 0f, 0f, 0));
        editText.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
                MotionEvent.ACTION_UP, 0f, 0f, 0));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The parent is cast to ViewGroup. The IME action depends on position: NEXT when the next
        // sibling is a FormField, DONE when this is the last child, and otherwise the EditText
        // keeps its current option. For children [FormField A, FormField B, Button], A gets NEXT
        // and B keeps its option.
        parent = (ViewGroup) getParent();
        int idx = parent.indexOfChild(this);
        if (idx < parent.getChildCount() - 1 && parent.getChildAt(idx + 1) instanceof FormField) {
            editText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        } else if (idx == parent.getChildCount() - 1) {
            editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        }
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A custom listener replaces the default handling entirely, and its return value
                // is passed back.
                if (editorActionListener != null) {
                    return editorActionListener.onEditorAction(v, actionId, event);
                }
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    // The index is looked up again when the action happens, because siblings may
                    // have changed since attach.
                    int idx = parent.indexOfChild(FormField.this);
                    if (idx < parent.getChildCount() - 1 && parent.getChildAt(idx + 1) instanceof FormField) {
                        ((FormField) parent.getChildAt(idx + 1)).requestFocus();
                        // Returns false on every path, so the action is never reported as
                        // consumed.
                        return false;
                    }
                }
                return false;

            }
        });
        // On the first attach textWatcher is still null; on a later attach this removes the
        // previous watcher.
        editText.removeTextChangedListener(textWatcher);
        editText.addTextChangedListener(textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                if (FormField.this.inputListener != null) {
                    FormField.this.inputListener.onValueChanged(charSequence != null ? charSequence.toString() : "");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = getText().toString();
                boolean isFocused = FormField.this.editText.hasFocus();
                // Empty text falls back to HINT only when unfocused, so a focused empty field
                // keeps its caption while the user types; any non-empty text shows LABEL.
                if (TextUtils.isEmpty(text)) {
                    if (!isFocused) {
                        updateLabelState(LabelState.HINT);
                    }
                } else {
                    updateLabelState(LabelState.LABEL);
                }
                if (changeListener != null) {
                    // Called on every edit, not only when the user finishes.
                    changeListener.onConfirmed(s);
                }
            }
        });
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Only the child views change state. super.setEnabled is not called, so this FrameLayout's
        // own enabled flag stays as it was.
        editText.setEnabled(enabled);
        labelView.setEnabled(enabled);
        prefixView.setEnabled(enabled);
        errorView.setEnabled(enabled);
    }

    private void applyHint(String text) {
        // Wraps the text in small italic HTML. An empty string gives an empty hint, which is how
        // LABEL hides it.
        editText.setHint(Html.fromHtml(String.format("<small><i>%s</i></small>", text)));
    }

    public Editable getText() {
        return editText.getText();
    }
    
    public void setValue(String value) {
        // Null becomes empty text, which leads to the HINT state.
        value = value != null ? value : "";
        editText.setText(value);
        updateLabelState(value.length() > 0 ? LabelState.LABEL : LabelState.HINT);
        // Posted, so the cursor moves to the end on a later UI pass, after setText has been
        // handled.
        editText.post(new Runnable() {
            @Override
            public void run() {
                editText.setSelection(editText.getText().length());
            }
        });
    }

    public void setMobileNumber(String number) {
        if (!Type.MOBILE.equals(type)) {
            throw new IllegalStateException("Cannot perform this operation on non-mobile field");
        }
        // Strips a leading 00 or + and matches the rest against each country's code (its value
        // without +), taking the first match in list order. Example: "+4512345678" becomes
        // "4512345678"; if a country's value is "+45", the prefix becomes +45, the value becomes
        // 12345678 and that country is selected.
        number = number != null ? number : "";
        String trimmedNumber = number;
        if (number.startsWith("00")) {
            trimmedNumber = number.substring(2);
        } else if (number.startsWith("+")) {
            trimmedNumber = number.substring(1);
        }
        boolean countrySet = false;
        for (int i = 0; i < CountryManager.getInstance().getCountries().size(); i++) {
            ProductInfo c = (ProductInfo) CountryManager.getInstance().getCountries().get(i);
            if (trimmedNumber.startsWith(c.getValue().replace("+", ""))) {
                // getSize() of the country entry is passed as the icon resource id.
                setIconResource(c.getSize());
                setPrefix(c.getValue());
                setValue(trimmedNumber.substring(c.getValue().replace("+", "").length()));
                CountryManager.getInstance().selectByIndex(i);
                countrySet = true;
                break;
            }
        }
        if (!countrySet) {
            // When no code matched, the device's line-1 number chooses the country instead, again
            // after stripping 00 or +.
            String line1 = UserManager.getInstance().getPhoneLine1Number(getContext());
            if (!TextUtils.isEmpty(line1)) {
                if (line1.startsWith("00")) {
                    line1 = line1.substring(2);
                } else if (line1.startsWith("+")) {
                    line1 = line1.substring(1);
                }
                for (int i = 0; i < CountryManager.getInstance().getCountries().size(); i++) {
                    ProductInfo c = (ProductInfo) CountryManager.getInstance().getCountries().get(i);
                    if (line1.startsWith(c.getValue().replace("+", ""))) {
                        setIconResource(c.getSize());
                        setPrefix(c.getValue());
                        CountryManager.getInstance().selectByIndex(i);
                        countrySet = true;
                        break;
                    }
                }
            }
            // With no match, the field keeps the given number. It drops a single leading 0 only
            // for local numbers, so "0123" becomes "123", while "+999..." or "00999..." stays
            // whole, including its signs.
            setValue(number.length() > 0 && !number.startsWith("+") && !number.startsWith("00") && number.charAt(0) == '0' ?
                    number.substring(1) :
                    number);
            if (!countrySet) {
                // Default used when neither the number nor the device line matched a country.
                CountryManager.getInstance().selectByCode("dk");
                setIconResource(CountryManager.getInstance().getSelectedCountry().getSize());
                setPrefix(CountryManager.getInstance().getSelectedCountry().getValue());
            }
        }
    }

    public void setPrefix(String prefix) {
        prefixView.setText(prefix);
    }

    public void setLabel(String label) {
        labelView.setText(label);
        // The caption is used as is, and the hint gets a trailing "...".
        applyHint(label + "...");
    }

    /**
     * LABEL shows the caption and blanks the hint. HINT hides the caption with INVISIBLE, which
     * keeps its space, and moves its text into the hint.
     */
    void updateLabelState(LabelState state) {
        switch (state) {
            case LABEL:
                labelView.setVisibility(VISIBLE);
                applyHint("");
                break;
            case HINT:
                labelView.setVisibility(INVISIBLE);
                applyHint(labelView.getText().toString() + "...");
        }
    }

    public void setType(Type type) {
        this.type = type;
        // A width of 0 collapses the prefix column; only MOBILE widens it to WRAP_CONTENT.
        prefixContainer.getLayoutParams().width = 0;
        switch (type) {
            case MOBILE:
                editText.setInputType(InputType.TYPE_CLASS_PHONE);
                prefixContainer.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                break;
            case NUMBER:
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            case EMAIL:
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS);
                break;
            case PASSWORD:
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                break;
            case NAME:
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
                break;
            case NUMERIC_PASSWORD:
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                break;
            case MOBILE_NO_CODE:
                // Phone keyboard without the prefix column, and the mobile helpers reject this
                // type.
                editText.setInputType(InputType.TYPE_CLASS_PHONE);
                break;

        }
    }

    public void setError(CharSequence errorMessage) {
        setErrorWithIcon(errorMessage, getResources().getDrawable(R.drawable.ic_error));
    }

    public void setErrorWithIcon(CharSequence errorMessage, Drawable drawableIcon) {
        // Bounds must be set before the icon is passed to EditText.setError, which draws it at
        // those bounds.
        drawableIcon.setBounds(0, 0, drawableIcon.getIntrinsicWidth(), drawableIcon.getIntrinsicHeight());
        // An empty message uses the one-argument form without the icon. Only null restores NORMAL
        // colours; an empty non-null string still switches to ERROR.
        if (TextUtils.isEmpty(errorMessage)) {
            editText.setError(errorMessage);
        } else {
            editText.setError(errorMessage, drawableIcon);
        }
        if (errorMessage != null) {
            updateErrorState(ErrorState.ERROR);
        } else {
            updateErrorState(ErrorState.NORMAL);
        }
    }

    void updateErrorState(ErrorState state) {
        switch (state) {
            case ERROR:
                // ERROR uses fixed black for both texts; NORMAL puts back the state-dependent
                // colour lists.
                editText.setTextColor(getResources().getColor(R.color.black));
                labelView.setTextColor(getResources().getColor(R.color.black));
                break;
            case NORMAL:
                editText.setTextColor(getResources().getColorStateList(R.color.bk_state_color_edittext_inverse));
                labelView.setTextColor(getResources().getColorStateList(R.color.bk_state_color_textview_inverse));
        }
    }

    public void setChangeListener(ChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    public void setIconResource(int iconResource) {
        // A negative id clears the icon; zero or any positive id is passed to setImageResource.
        if (iconResource >= 0) {
            iconView.setImageResource(iconResource);
        } else {
            iconView.setImageDrawable(null);
        }
    }

    public String getMobileNumber() {
        if (!Type.MOBILE.equals(type)) {
            throw new IllegalStateException("Cannot perform this operation on non-mobile field");
        }
        // Joins the prefix text and the local digits directly, so +45 and 12345678 give
        // +4512345678.
        return prefixView.getText().toString() + editText.getText().toString();
    }

    public void setInputListener(InputListener inputListener) {
        this.inputListener = inputListener;
    }

    /**
     * Declaration order is the XML telsazoFormType index, so append new values at the end.
     */
    public enum Type {
        MOBILE,
        PASSWORD,
        NUMERIC_PASSWORD,
        NUMBER,
        NAME,
        EMAIL,
        MOBILE_NO_CODE;
    }

    /**
     * ERROR is applied by setError with any non-null message; NORMAL is applied on focus gain and
     * by setError(null).
     */
    public enum ErrorState {
        ERROR,
        NORMAL
    }

    /**
     * LABEL puts the caption above the input; HINT shows it inside the empty input as an italic
     * hint.
     */
    public enum LabelState {
        LABEL,
        HINT
    }
}
