// Stand-in for the Xamarin.Android (Mono) runtime, which these machines lack: Activate() creates the
// managed object behind a Java peer. Here it records each activation (managed type, constructor
// signature, the peer and its arguments) so the peers' constructors run and can be seen to have
// activated; no managed code stands behind it.
package mono.android;

import java.util.ArrayList;
import java.util.List;

public final class TypeManager {
    /** One activation as the peer asked for it. */
    public static final class Activation {
        public final String typeName;
        public final String signature;
        public final Object instance;
        public final Object[] args;

        Activation(String typeName, String signature, Object instance, Object[] args) {
            this.typeName = typeName;
            this.signature = signature;
            this.instance = instance;
            this.args = args;
        }
    }

    private static final List<Activation> ACTIVATED = new ArrayList<>();

    private TypeManager() {
    }

    public static synchronized void Activate(String typeName, String signature, Object instance, Object[] args) {
        ACTIVATED.add(new Activation(typeName, signature, instance, args));
    }

    /** The activation made for the given peer instance, or null. */
    public static synchronized Activation getActivation(Object instance) {
        for (Activation a : ACTIVATED) {
            if (a.instance == instance) {
                return a;
            }
        }
        return null;
    }
}
