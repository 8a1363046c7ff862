/*
 * Finds a public method on a target's runtime class by name, parameter types and, when given,
 * return type, and calls it by reflection. The lookup runs again on every call. isSupported and
 * invokeOrNull treat a missing method as a normal outcome, while invoke and invokeStrict raise
 * AssertionError. An exception thrown by the called method reaches callers of invoke and
 * invokeOrNull as the original RuntimeException, or otherwise as the cause of an AssertionError.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

class MethodInvoker<T> {
	private final String methodName;
	private final Class<?>[] parameterTypes;
	private final Class<?> returnType;

	/**
	 * A null methodName makes every lookup fail; a null returnType accepts any return type.
	 */
	MethodInvoker(Class<?> returnType, String methodName, Class<?>... parameterTypes) {
		this.returnType = returnType;
		this.methodName = methodName;
		this.parameterTypes = parameterTypes;
	}


	public boolean isSupported(T target) {
		return findMethod(target.getClass()) != null;
	}

	public Object invokeOrNull(T target, Object... args) {
		try {
			Method method = findMethod(target.getClass());
			if (method != null) {
				try {
					return method.invoke(target, args);
				} catch (IllegalAccessException ignored) {
					// Not allowed to access
				}
			}
			return null;
		} catch (InvocationTargetException e) {
			// Throw underlying runtime exception
			Throwable targetException = e.getTargetException();
			if ((targetException instanceof RuntimeException)) {
				throw ((RuntimeException) targetException);
			}
			AssertionError error = new AssertionError("Unexpected exception");
			error.initCause(targetException);
			throw error;
		}
	}

	public Object invoke(T target, Object... args) {
		try {
			return invokeStrict(target, args);
		} catch (InvocationTargetException e) {
			// Throw underlying runtime exception
			Throwable targetException = e.getTargetException();
			if ((targetException instanceof RuntimeException)) {
				throw ((RuntimeException) targetException);
			}
			AssertionError error = new AssertionError("Unexpected exception");
			error.initCause(targetException);
			throw error;
		}
	}


	public Object invokeStrict(T target, Object... args) throws InvocationTargetException {
		try {
			Method method = findMethod(target.getClass());
			if (method != null) {
				try {
					return method.invoke(target, args);
				} catch (IllegalAccessException e) {
					AssertionError error = new AssertionError("Unexpectedly could not call: " + method);
					error.initCause(e);
					throw error;
				}
			}
			throw new AssertionError("Method " + methodName + " not supported for object " + target);
		} catch (Throwable throwable) {
			// The catch rethrows whatever it gets unchanged, including the
			// InvocationTargetException from method.invoke and the AssertionErrors above, because
			// the cast in rethrowUnchecked is erased.
			throw rethrowUnchecked(throwable);
		}
	}

	private Method findMethod(Class<?> cls) {
		if (methodName == null) {
			return null;
		}
		Method method = null;
		try {
			method = cls.getMethod(methodName, parameterTypes);
			if ((method.getModifiers() & Modifier.PUBLIC) == 0) {
				method = null;
			}
		} catch (NoSuchMethodException ignored) {
			// Method not present
		}
		// The declared return type must be assignable to returnType: with Object.class a method
		// returning String passes, and with String.class one returning Object is dropped.
		if (method != null && returnType != null && !returnType.isAssignableFrom(method.getReturnType())) {
			method = null;
		}
		return method;
	}

	/**
	 * Callers infer T as RuntimeException, so they need no throws clause, and the RuntimeException
	 * return type lets call sites write throw.
	 */
	private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable throwable) throws T {
		throw (T) throwable;
	}

}
