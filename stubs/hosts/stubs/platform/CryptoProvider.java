/*
 * Stand-in for the "Crypto" security provider that Android shipped before 7.0. AesUtil asks it for a
 * SHA1PRNG that, seeded before first use, turns a passphrase into the same AES key every time.
 * The JVM under Robolectric has no such provider; this one hands the request to the JDK's own
 * SHA1PRNG, which is deterministic in the same way. The host (tests, the start launcher) installs it.
 */
package stubs.platform;

import java.security.Provider;
import java.security.Security;

/**
 * Registers, at most once per JVM, a Crypto provider that maps SHA1PRNG to the JDK class and is
 * added last in provider preference.
 */
public final class CryptoProvider extends Provider {

    private CryptoProvider() {
        super("Crypto", "1.0", "SHA1PRNG as the old Android platform offered it");
        put("SecureRandom.SHA1PRNG", "sun.security.provider.SecureRandom");
    }

    /** Adds the provider once. */
    public static synchronized void install() {
        if (Security.getProvider("Crypto") == null) {
            Security.addProvider(new CryptoProvider());
        }
    }
}
