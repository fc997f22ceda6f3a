/*
 * Injection factory that builds a ContextClocksHolder from a Context and a ContextClocks taken
 * from two Providers. get reads both providers on every call and builds a new holder through
 * newInstance, which can also be called directly with ready values.
 */
package app.factory;

import android.content.Context;

import com.google.android.datatransport.runtime.dagger.internal.Factory;

import javax.inject.Provider;

public final class TwoProvidersFactory implements Factory<ContextClocksHolder> {
    private final Provider<Context> contextProvider;
    private final Provider<ContextClocks> dependencyProvider;

    public TwoProvidersFactory(Provider<Context> contextProvider, Provider<ContextClocks> dependencyProvider) {
        this.contextProvider = contextProvider;
        this.dependencyProvider = dependencyProvider;
    }

    public static TwoProvidersFactory create(Provider<Context> contextProvider, Provider<ContextClocks> dependencyProvider) {
        return new TwoProvidersFactory(contextProvider, dependencyProvider);
    }

    public static ContextClocksHolder newInstance(Context context, Object dependency) {
        // The dependency is typed Object and cast here, so passing anything but a ContextClocks
        // throws ClassCastException.
        return new ContextClocksHolder(context, (ContextClocks) dependency);
    }

    @Override
    public ContextClocksHolder get() {
        return newInstance(contextProvider.get(), dependencyProvider.get());
    }
}
