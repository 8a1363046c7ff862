// Stand-in for the Xamarin.Android (Mono) runtime, which these machines lack: register() binds a
// Java peer class to its managed type and the native methods it overrides. Here it records each
// registration (managed type name -> peer class and method list) so the peers' own code runs and
// can be seen to have registered; no managed code stands behind it.
package mono.android;

import java.util.LinkedHashMap;
import java.util.Map;

public final class Runtime {
    /** One registration: the peer class and its method list. */
    public static final class Registration {
        public final Class<?> peerClass;
        public final String methods;

        Registration(Class<?> peerClass, String methods) {
            this.peerClass = peerClass;
            this.methods = methods;
        }
    }

    private static final Map<String, Registration> REGISTERED = new LinkedHashMap<>();

    private Runtime() {
    }

    public static synchronized void register(String managedType, Class<?> peerClass, String methods) {
        REGISTERED.put(managedType, new Registration(peerClass, methods));
    }

    /** The registration made for the given managed type name, or null. */
    public static synchronized Registration getRegistration(String managedType) {
        return REGISTERED.get(managedType);
    }
}
