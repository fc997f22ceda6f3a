/*
 * Switches the language used to look up resources for one context by changing both the JVM default
 * locale and that context's resource configuration. Only strings loaded after the call follow the
 * new language.
 */
package v4;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

public class LanguageHelper {
    Context context;

    public LanguageHelper(Context context) {
        this.context = context;
    }

    /**
     * Points the context's resources at the language, so the strings that follow use it.
     */
    public void setLanguage(String language, String country) {
        Locale locale = new Locale(language, country);
        Locale.setDefault(locale);
        Resources res = context.getResources();
        // The current configuration is copied before changing it, so the object returned by
        // getConfiguration is never modified in place.
        Configuration config = new Configuration(res.getConfiguration());
        config.setLocale(locale);
        // This updates the Resources of the held context only, and views already showing text keep
        // their old strings.
        res.updateConfiguration(config, res.getDisplayMetrics());
    }
}
