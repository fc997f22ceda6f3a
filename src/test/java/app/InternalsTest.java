/*
 * Robolectric tests for library-level internals. They check a telemetry record sent over a bound
 * service binder, sign-in account loading from stored JSON, SafeParcel reading that skips unknown
 * fields, a sorted int-keyed sparse array, and platform checks. Service binding is faked by
 * registering a Binder with the shadow application, and results posted to the main looper appear
 * only after it is idled.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Parcel;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.internal.TelemetryData;
import com.google.android.gms.common.internal.TelemetryLoggingOptions;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.server.FavaDiagnosticsEntity;
import com.google.android.gms.tasks.Task;

import kotlin.random.jdk8.PlatformThreadLocalRandom;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.collections.SparseIntObjectArray;
import app.diagnostics.DiagnosticsEntityCreator;
import app.instantapp.InstantAppChecker;
import app.platform.SdkAwareFactory;
import app.telemetry.TelemetryClient;
import signin.SignInCache;

@RunWith(RobolectricTestRunner.class)
public class InternalsTest {
    /**
     * The interface descriptor the fake service enforces; the client must write the same token, or
     * enforceInterface throws.
     */
    static final String TELEMETRY = "com.google.android.gms.common.internal.service.IClientTelemetryService";

    @Test
    public void telemetryRecordReachesTheService() {
        Application app = RuntimeEnvironment.getApplication();
        TelemetryData[] received = new TelemetryData[1];
        Binder service = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                // Transaction 1 carries a presence flag, then the parcelled record; a zero flag
                // means no record, so nothing is stored.
                data.enforceInterface(TELEMETRY);
                if (code == 1 && data.readInt() != 0) received[0] = TelemetryData.CREATOR.createFromParcel(data);
                reply.writeNoException();
                return true;
            }
        };
        Intent bind = new Intent("com.google.android.gms.common.telemetry.service.START").setPackage("com.google.android.gms");
        // Robolectric answers bindService for exactly this action and package with the fake
        // binder, so no real service is needed.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName("com.google.android.gms", "Telemetry"), service);

        Task<Void> result = new TelemetryClient(app, TelemetryLoggingOptions.builder().build()).log(new TelemetryData(5, null));
        // Binding and the task's completion are delivered on the main looper, so the assertions
        // would see an unfinished task without idling it first.
        ShadowLooper.idleMainLooper();

        assertTrue(result.isSuccessful());
        // The record read back on the service side carries the 5 given to the TelemetryData
        // constructor, showing it crossed the binder intact.
        assertEquals(5, received[0].zaa());
    }

    @Test
    public void signInAccountFromStoredJson() {
        Context ctx = RuntimeEnvironment.getApplication();
        SignInCache cache = SignInCache.getInstance(ctx);
        // With nothing stored, the cache yields null rather than throwing.
        assertNull(cache.getSignInAccount());

        // The default-account key holds an id, and the account JSON is stored under the prefixed
        // key "googleSignInAccount:" plus that id, so both entries are needed for a lookup.
        ctx.getSharedPreferences("com.google.android.gms.signin", 0).edit()
                .putString("defaultGoogleSignInAccount", "42")
                .putString("googleSignInAccount:42", "{\"id\":\"42\",\"email\":\"a@b.c\",\"expirationTime\":\"9999999999\",\"obfuscatedIdentifier\":\"o\",\"grantedScopes\":[\"email\"]}")
                .commit();
        GoogleSignInAccount account = cache.getSignInAccount();
        assertEquals("a@b.c", account.getEmail());

        // Asking the same cache instance again after replacing the JSON with a malformed value
        // gives null, so stored data is read per call and parse errors are swallowed.
        ctx.getSharedPreferences("com.google.android.gms.signin", 0).edit().putString("googleSignInAccount:42", "{bad").commit();
        assertNull(cache.getSignInAccount());
    }

    @Test
    public void diagnosticsEntitySkipsUnknownFields() {
        Parcel p = Parcel.obtain();
        // The header returned here is later needed by finishObjectHeader to write the total object
        // length.
        int header = SafeParcelWriter.beginObjectHeader(p);
        SafeParcelWriter.writeInt(p, 1, 7);
        SafeParcelWriter.writeString(p, 2, "abc", false);
        // Field id 9 is not one the creator knows; it sits between known fields to show that it is
        // skipped by its size without disturbing the rest.
        SafeParcelWriter.writeInt(p, 9, 1234);
        SafeParcelWriter.writeInt(p, 3, 9);
        SafeParcelWriter.finishObjectHeader(p, header);
        p.setDataPosition(0);

        FavaDiagnosticsEntity e = (FavaDiagnosticsEntity) new DiagnosticsEntityCreator().createFromParcel(p);
        assertEquals("abc", e.zab);
        assertEquals(9, e.zac);
        // After reading, the position equals the data size, so the creator consumed the whole
        // object including the unknown field.
        assertEquals(p.dataSize(), p.dataPosition());
        assertEquals(3, new DiagnosticsEntityCreator().newArray(3).length);
    }

    @Test
    public void sparseArrayKeepsKeysSorted() {
        SparseIntObjectArray a = new SparseIntObjectArray();
        a.put(5, "five");
        a.put(1, "one");
        // Key 3 is inserted between 1 and 5, and inserting key 5 again replaces its value, so the
        // size stays 3 with keys ordered 1, 3, 5.
        a.insert(3, "three");
        a.insert(5, "FIVE");
        assertEquals(3, a.size());
        assertEquals(1, a.keyAt(0));
        assertEquals("FIVE", a.valueAt(2));
        // Index 1 is the sorted position of key 3, not the order in which it was added.
        assertEquals(1, a.indexOfValue("three"));
        assertNull(a.get(4));
        assertEquals("none", a.getOrDefault(4, "none"));
        assertEquals("{1=one, 3=three, 5=FIVE}", a.toString());

        // clear() on the original leaves the clone's entries intact, so the clone does not share
        // its storage with the original.
        SparseIntObjectArray copy = a.clone();
        a.clear();
        assertEquals(0, a.size());
        assertEquals("three", copy.get(3));
    }

    @Test
    public void platformRandomAndInstantApp() {
        assertTrue(new SdkAwareFactory().defaultPlatformRandom() instanceof PlatformThreadLocalRandom);
        assertFalse(InstantAppChecker.isInstantApp(RuntimeEnvironment.getApplication()));
    }
}
