package theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.view.ContextThemeWrapper;

import attrs.ThemeAttrs;

/**
 * Wraps a context with the theme overlay referenced by a view's attributes and applies
 * any {@code android:theme} or {@code app:theme} on top of it.
 */
public abstract class ThemeWrapper {
    private static final int[] themeAttrs = {android.R.attr.theme, ThemeAttrs.theme};
    private static final int[] appearanceAttrs = {ThemeAttrs.themeOverlay};

    /**
     * Reads {@code android:theme} first and {@code app:theme} second from the parsed XML
     * attributes.
     */
    private static int readThemeId(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, themeAttrs);
        int androidTheme = typedArray.getResourceId(0, 0);
        int appTheme = typedArray.getResourceId(1, 0);
        typedArray.recycle();

        // android:theme wins over app:theme. A value of 0 means neither attribute was set.
        return androidTheme != 0 ? androidTheme : appTheme;
    }

    private static int readAppearanceId(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, appearanceAttrs, defStyleAttr, defStyleRes);
        int appearanceRes = typedArray.getResourceId(0, 0);
        typedArray.recycle();
        return appearanceRes;
    }

    /**
     * Returns a context wrapped with the overlay and inline theme resources referenced by
     * {@code attrs}, or the original context when no overlay is requested or it is already applied.
     */
    public static Context wrapContext(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        int appearanceRes = readAppearanceId(context, attrs, defStyleAttr, defStyleRes);
        // Only the androidx ContextThemeWrapper is matched. A context already carrying this
        // overlay is returned as is, so wrappers with the same overlay do not stack.
        boolean isAlreadyWrapped = context instanceof ContextThemeWrapper && ((ContextThemeWrapper) context).getThemeResId() == appearanceRes;

        if (appearanceRes == 0 || isAlreadyWrapped) {
            return context;
        }

        Context wrappedContext = new ContextThemeWrapper(context, appearanceRes);
        // Read from the original context and attrs, not from the wrapper.
        int themeId = readThemeId(context, attrs);

        if (themeId != 0) {
            // force=true lets the inline theme override values the overlay already set.
            wrappedContext.getTheme().applyStyle(themeId, true);
        }

        return wrappedContext;
    }
}
