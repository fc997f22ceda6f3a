/*
 * Checks that the generated-style factories pass the objects from their providers straight into
 * what they build. A three-provider factory builds a ContextClocks, and a two-provider factory
 * wraps that with the context into a ContextClocksHolder.
 */
package app.factory;

import static org.junit.Assert.assertSame;

import android.content.Context;

import com.google.android.datatransport.runtime.time.Clock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FactoriesTest {
    @Test
    public void factoriesBuildFromTheirProviders() {
        Context ctx = RuntimeEnvironment.getApplication();
        Clock wall = System::currentTimeMillis;
        // The third provider returns null and still allows construction, which shows this value
        // isn't needed to build ContextClocks.
        ContextClocks clocks = ThreeProvidersFactory.create(() -> ctx, () -> wall, () -> null).get();
        ContextClocksHolder holder = TwoProvidersFactory.create(() -> ctx, () -> clocks).get();
        // assertSame rather than assertEquals shows the exact provider objects are stored, not
        // copies.
        assertSame(wall, clocks.first);
        assertSame(clocks, holder.clocks);
        assertSame(ctx, holder.context);
    }
}
