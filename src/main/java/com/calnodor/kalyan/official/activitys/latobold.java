/*
 * A text view that replaces its typeface with Lato Bold from the app's assets. It works in code
 * and when inflated from XML, because each of the three constructors calls applyFont after the
 * superclass constructor.
 */
package com.calnodor.kalyan.official.activitys;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class latobold extends AppCompatTextView {

    public latobold(Context context) {
        super(context);
        applyFont(context);
    }

    public latobold(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont(context);
    }

    public latobold(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyFont(context);
    }

    /**
     * Loads the asset again for each new view. Typeface.createFromAsset throws if the font file is
     * missing from assets.
     */
    private void applyFont(Context context) {
        Typeface typeface = Typeface.createFromAsset(
                context.getAssets(),
                "fonts/Lato-Bold.ttf"
        );
        setTypeface(typeface);
    }
}
