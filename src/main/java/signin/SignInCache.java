/*
 * Reads a stored sign-in account from a private shared preferences file through one process-wide
 * instance. getSignInAccount first reads the default account id, then loads and parses the account
 * JSON saved under a key built from that id. A missing entry or a JSON parse failure gives null.
 */
package signin;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.internal.Preconditions;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;

public class SignInCache {
    /**
     * Created lazily while instanceLock is held, so concurrent first calls still end up with one
     * shared instance.
     */
    private static SignInCache instance;
    private static final Lock instanceLock = new ReentrantLock();
    private final Lock prefsLock = new ReentrantLock();
    private final SharedPreferences prefs;

    SignInCache(Context context) {
        this.prefs = context.getSharedPreferences("com.google.android.gms.signin", Context.MODE_PRIVATE);
    }

    public static SignInCache getInstance(Context context) {
        Preconditions.checkNotNull(context);
        instanceLock.lock();
        try {
            if (instance == null) {
                // Only the first caller's context is used, through its application context; later
                // calls return the same instance whatever context they pass.
                instance = new SignInCache(context.getApplicationContext());
            }
            SignInCache signInCache = instance;
            return signInCache;
        } finally {
            instanceLock.unlock();
        }
    }

    private static final String joinKey(String prefix, String suffix) {
        return prefix + ":" + suffix;
    }

    public GoogleSignInAccount getSignInAccount() {
        String defaultAccount = readString("defaultGoogleSignInAccount");
        if (TextUtils.isEmpty(defaultAccount)) {
            return null;
        }
        // Account entries are keyed "googleSignInAccount:<id>", where id is the value stored under
        // defaultGoogleSignInAccount.
        String accountJson = readString(joinKey("googleSignInAccount", defaultAccount));
        if (accountJson != null) {
            try {
                return GoogleSignInAccount.zab(accountJson);
            } catch (JSONException e) {
                return null;
            }
        }
        return null;
    }

    /**
     * Each read holds prefsLock and returns null when the key is absent.
     */
    protected final String readString(String key) {
        this.prefsLock.lock();
        try {
            return this.prefs.getString(key, null);
        } finally {
            this.prefsLock.unlock();
        }
    }
}
