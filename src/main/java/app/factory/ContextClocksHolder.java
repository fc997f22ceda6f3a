package app.factory;

import android.content.Context;

/**
 * A context with the ContextClocks built for it.
 */
public class ContextClocksHolder {
    final Context context;
    final ContextClocks clocks;

    ContextClocksHolder(Context context, ContextClocks clocks) {
        this.context = context;
        this.clocks = clocks;
    }
}
