/*
 * Injection factory that builds ContextClocks from a Context and two Clock instances, each taken
 * from its own Provider. The constructor and create only store the providers. get asks all three
 * providers again on every call and passes the values to newInstance, so each call builds a new
 * ContextClocks and nothing is cached here.
 */
package app.factory;

import android.content.Context;

import com.google.android.datatransport.runtime.dagger.internal.Factory;
import com.google.android.datatransport.runtime.time.Clock;

import javax.inject.Provider;

public final class ThreeProvidersFactory implements Factory<ContextClocks> {
    private final Provider<Context> contextProvider;
    private final Provider<Clock> firstProvider;
    private final Provider<Clock> secondProvider;

    public ThreeProvidersFactory(Provider<Context> contextProvider, Provider<Clock> firstProvider, Provider<Clock> secondProvider) {
        this.contextProvider = contextProvider;
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
    }

    public static ThreeProvidersFactory create(Provider<Context> contextProvider, Provider<Clock> firstProvider, Provider<Clock> secondProvider) {
        return new ThreeProvidersFactory(contextProvider, firstProvider, secondProvider);
    }

    public static ContextClocks newInstance(Context context, Clock first, Clock second) {
        return new ContextClocks(context, first, second);
    }

    @Override
    public ContextClocks get() {
        // The first and second clocks keep their order when passed to the ContextClocks
        // constructor.
        return newInstance(contextProvider.get(), firstProvider.get(), secondProvider.get());
    }
}
