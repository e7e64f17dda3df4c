/*
 * Looks up colorAccent in the context's theme; resolveRefs true follows references to the final
 * colour data.
 */
package com.Telsalor.neonbutterflies;

import android.content.Context;
import android.util.TypedValue;

public final class ThemeResolver {

    /** The theme's accent colour. */
    public static int resolveColor(Context context) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.colorAccent, value, true);
        return value.data;
    }
}
