/*
 * Stand-in for the core library's content helper under its shrunk name: hands on to Context.
 */
package androidx.core.content;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class a {

    /** A drawable resource. */
    public static Drawable c(Context context, int id) { return context.getDrawable(id); }
}
