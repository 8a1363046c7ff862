/*
 * ViewSwitcher factory that builds a new centered, white TextView on each call, sized from a
 * dimension resource.
 */
package dk.telsazo.ui.components;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import dk.telsazo.R;

class TextViewFactory implements ViewSwitcher.ViewFactory {
        final AnimationViewMain main;

        TextViewFactory(AnimationViewMain main) {
            this.main = main;
        }

        @Override
        public View makeView() {
            TextView textView = new TextView(main.getContext());
            textView.setGravity(Gravity.CENTER);
            // The size is already in pixels from getDimensionPixelSize, so COMPLEX_UNIT_PX keeps
            // it from being scaled again.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, main.getResources().getDimensionPixelSize(R.dimen.animation_view_text_size));
            textView.setTextColor(Color.WHITE);
            return textView;
        }
    }
