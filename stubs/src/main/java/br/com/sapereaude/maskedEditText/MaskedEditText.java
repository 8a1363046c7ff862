// Stand-in for the edittext-mask library's MaskedEditText (the library is not on Maven Central):
// an EditText that shows its input laid out on a mask, where each '#' takes one typed character
// and every other mask character is a fixed separator; getRawText() gives the typed characters.
package br.com.sapereaude.maskedEditText;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

public class MaskedEditText extends EditText {

    private String mask = "";
    private boolean formatting;

    public MaskedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!formatting) {
                    format(s);
                }
            }
        });
    }

    public String getMask() {
        return mask;
    }

    /** Takes a new mask and lays the typed characters out on it. */
    public void setMask(String mask) {
        this.mask = mask == null ? "" : mask;
        format(getText());
    }

    /** The typed characters without the mask's separators. */
    public String getRawText() {
        return raw(getText().toString());
    }

    private String raw(String text) {
        StringBuilder raw = new StringBuilder();
        for (char c : text.toCharArray()) {
            if (c == '#' || mask.indexOf(c) < 0) {
                raw.append(c);
            }
        }
        return raw.toString();
    }

    private void format(Editable text) {
        if (mask.isEmpty() || text == null) {
            return;
        }
        String raw = raw(text.toString());
        StringBuilder out = new StringBuilder();
        int next = 0;
        for (int i = 0; i < mask.length() && next < raw.length(); i++) {
            out.append(mask.charAt(i) == '#' ? raw.charAt(next++) : mask.charAt(i));
        }
        if (!out.toString().equals(text.toString())) {
            formatting = true;
            text.replace(0, text.length(), out);
            formatting = false;
            setSelection(text.length());
        }
    }
}
