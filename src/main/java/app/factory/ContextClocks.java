package app.factory;

import android.content.Context;

import com.google.android.datatransport.runtime.time.Clock;

/**
 * A context with the two clocks that go with it.
 */
public class ContextClocks {
    final Context context;
    final Clock first;
    final Clock second;

    ContextClocks(Context context, Clock first, Clock second) {
        this.context = context;
        this.first = first;
        this.second = second;
    }
}
