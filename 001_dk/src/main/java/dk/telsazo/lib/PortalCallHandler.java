/*
 * Forwards a call on a proxy to the same-signature method of target on the other class loader's
 * side. factory.teleport converts each argument from fromRepository to toRepository and converts
 * the result back the other way. A thrown exception goes through teleportException. targetClass is
 * used only in the error message.
 */
package dk.telsazo.lib;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/*package*/ class PortalCallHandler implements InvocationHandler {
    private TelsazoFactory factory;
    private Object target;
    private TelsazoFactory.Repository fromRepository;
    private TelsazoFactory.Repository toRepository;
    private Class targetClass;

    PortalCallHandler(TelsazoFactory factory, Object target, TelsazoFactory.Repository fromRepository, TelsazoFactory.Repository toRepository, Class targetClass) {
        this.factory = factory;
        this.target = target;
        this.fromRepository = fromRepository;
        this.toRepository = toRepository;
        this.targetClass = targetClass;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        // Matching uses isSameSignature, which compares parameter class names, not Class objects,
        // since the two sides load their own classes. Only methods declared on target's own class
        // are searched, and the first match wins.
        for(Method m : target.getClass().getDeclaredMethods()) {
            if(TelsazoFactory.isSameSignature(m, method)) {
                // Proxy passes null args for a method with no parameters.
                final int N = args == null ? 0 : args.length;
                Object[] newArgs = new Object[N];
                for(int i = 0; i < N; i++) {
                    // Each argument goes from the caller's declared type to the target's declared
                    // type at the same position.
                    newArgs[i] = factory.teleport(fromRepository, toRepository, method.getParameterTypes()[i], m.getParameterTypes()[i], args[i]);
                }
                try {
                    // The repositories are swapped here, because the result travels from the
                    // target back to the caller.
                    return factory.teleport(toRepository, fromRepository, m.getReturnType(), method.getReturnType(), m.invoke(target, newArgs));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                } catch (InvocationTargetException e) {
                    // Exceptions thrown by the target also pass through teleportException before
                    // reaching the caller.
                    throw factory.teleportException(e.getCause(), e.getCause());
                }
            }
        }
        // Reached when no declared method matches, including a method that target only inherits.
        throw new IllegalStateException("Couldn't find target method " + method.getName() + " in class " + targetClass.getName());
    }
}
