/*
 * A text view whose typeface is set in code to the system sans-serif-medium family in normal
 * style, so layouts do not need a font attribute.
 */
package net.vallara.ads.interstitialad.NativeInterstitial.UI;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/** A TextView in Roboto Medium (the system's sans-serif-medium). */
public class RobotoMediumTextView extends AppCompatTextView {
    public RobotoMediumTextView(Context context) {
        this(context, null);
    }

    public RobotoMediumTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Set after super, so it replaces any typeface applied from the XML attributes.
        setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
    }
}
