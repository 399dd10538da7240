/*
 * Finds and invokes a static method by class name, method name and exactly four arguments,
 * matching parameter types through reflection. Each argument's type comes from its runtime class
 * or, for a TypedArg wrapper, from the type it declares, so a caller can pass null or a subtype
 * under a chosen type. The search starts at the named class, moves up through its superclasses,
 * and takes the first declared method whose four parameters accept those types. Boxed and
 * primitive forms of a type count as equal. Any exception is logged and null is returned.
 */
package com.ralnevan.insight.nativeload;

import android.util.Log;

import com.common.decrypt_string;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public final class ReflectUtils {
	/**
	 * type is used only for matching; value is what is passed to the call.
	 */
	public static final class TypedArg<T> {
		public Class<? extends T> type;
		public T value;
	}

	/**
	 * Both the boxed and the primitive class map to the primitive class, so Integer.class and
	 * int.class both give int.class and compare equal.
	 */
	private static final Map<Class<?>, Class<?>> primitiveTypes = new HashMap<>();
	static {
		primitiveTypes.put(Boolean.class, boolean.class);
		primitiveTypes.put(Byte.class, byte.class);
		primitiveTypes.put(Character.class, char.class);
		primitiveTypes.put(Short.class, short.class);
		primitiveTypes.put(Integer.class, int.class);
		primitiveTypes.put(Float.class, float.class);
		primitiveTypes.put(Long.class, long.class);
		primitiveTypes.put(Double.class, double.class);
		primitiveTypes.put(boolean.class, boolean.class);
		primitiveTypes.put(byte.class, byte.class);
		primitiveTypes.put(char.class, char.class);
		primitiveTypes.put(short.class, short.class);
		primitiveTypes.put(int.class, int.class);
		primitiveTypes.put(float.class, float.class);
		primitiveTypes.put(long.class, long.class);
		primitiveTypes.put(double.class, double.class);
	}
	// Only static methods taking exactly four arguments are looked up.
	public static <T> T invokeStaticMethod(String name, String method, Object... args) {
		try {
			Class clzz = Class.forName(name);
			// args needs at least four elements; with fewer, the indexing throws and the catch
			// returns null. Elements after the fourth are ignored.
			Class<?>[] clazzs = new Class<?>[4];
			for (int i = 0; i < 4; i++) {
				// A plain null argument leaves its type null, which matches any reference
				// parameter.
				Class<?> clazz = null;
				if (args[i] != null && args[i] instanceof TypedArg) {
					TypedArg<?> typedArg = (TypedArg<?>) args[i];
					clazz = typedArg.type;
				} else if (args[i] != null) {
					clazz = args[i].getClass();
				}
				clazzs[i] = clazz;
			}
			// Climbs one superclass per pass. When the top of the hierarchy has no match,
			// NoSuchMethodException is thrown, caught below, and null is returned.
			while (true) {
				Method[] declaredMethods = clzz.getDeclaredMethods();
				Method existMethod = null;
				// getDeclaredMethods has no defined order, so among several matching overloads the
				// one chosen is not fixed.
				for (Method declaredMethod : declaredMethods) {
					if (declaredMethod.getName().equals(method)) {
						boolean b = true;
						Class<?>[] ptypes = declaredMethod.getParameterTypes();
						if (ptypes == null || ptypes.length != 4) {
							continue;
						}
						for (int i = 0; i < ptypes.length; i++) {
							// A null type fails only against a primitive parameter. Otherwise the
							// parameter must be assignable from the type, or both must map to the
							// same primitive. For example, an Integer argument passes an int
							// parameter, while a null argument fails one because the lookup of a
							// null key yields null.
							if (clazzs[i] == null ? ptypes[i].isPrimitive() : !ptypes[i].isAssignableFrom(clazzs[i])) {
								if (primitiveTypes.containsKey(ptypes[i])) {
									if (primitiveTypes.get(ptypes[i]).equals(primitiveTypes.get(clazzs[i]))) {
										continue;
									}
								}
								b = false;
								break;
							}
						}
						if (b) {
							existMethod = declaredMethod;
							break;
						}
					}
				}
				if (existMethod == null) {
					if (clzz.getSuperclass() != null) {
						clzz = clzz.getSuperclass();
						continue;
					} else {
						throw new NoSuchMethodException();
					}
				}
				// Allows private and package-private methods to be invoked.
				existMethod.setAccessible(true);
				Object[] vals = new Object[4];
				for (int i = 0; i < vals.length; i++) {
					if (args[i] != null && args[i] instanceof TypedArg) {
						vals[i] = ((TypedArg<?>) args[i]).value;
					} else {
						vals[i] = args[i];
					}
				}
				// The null receiver means only static methods can succeed. The cast to T is
				// unchecked, so a wrong T surfaces at the caller's assignment.
				return (T) existMethod.invoke(null, vals);
			}
		} catch (Exception e) {
			// The warning includes the method and class names, along with the exception.
			Log.w(decrypt_string.decrypt(new int[]{65346, 8, 35, 52, 35, 1, 35, 46, 46, 49}),
					new StringBuilder(decrypt_string.decrypt(new int[]{42197, 152, 176, 176, 161, 245, 176, 173, 182,
							176, 165, 161, 188, 186, 187, 245, 162, 189, 176, 187, 245, 182, 180, 185, 185, 245, 152, 176,
							161, 189, 186, 177, 245, 242}))
							.append(method)
							.append(decrypt_string.decrypt(new int[]{4326, 193, 198, 143, 136, 198}))
							.append(name).toString(), e);
			return null;
		}
	}
}
