package attrs;

/**
 * Theme attributes that ThemeWrapper reads from a view's attributes.
 */
public final class ThemeAttrs {
    public static final int theme = androidx.appcompat.R.attr.theme;
    public static final int themeOverlay = com.norritec.bode_plot.R.attr.materialThemeOverlay;
}
