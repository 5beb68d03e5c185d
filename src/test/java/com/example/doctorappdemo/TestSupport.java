package com.example.doctorappdemo;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.Method;
import java.util.function.BooleanSupplier;

/**
 * Shared test support: the backend stand-in (one per JVM) and waiting for the app.
 */
public final class TestSupport {

	private TestSupport() {
	}

	/**
	 * Starts the stand-in once per JVM (loaded by the system class loader, so every Robolectric
	 * sandbox reaches the same server), points doctorapp.server at it and reloads its sample data.
	 */
	public static String server() {
		String base = (String) call("start", 0);
		System.setProperty("doctorapp.server", base);
		call("reset");
		return base;
	}

	/** The check code the stand-in last sent to a phone. */
	public static String checkCode(String mobile) {
		return (String) call("checkCode", mobile);
	}

	/** Runs the main looper until the condition holds; fails after about 15 s. */
	public static void waitFor(BooleanSupplier what) {
		for (int i = 0; i < 750; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (what.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		throw new AssertionError("condition not met within 15 s");
	}

	private static Object call(String name, Object... args) {
		try {
			Class<?> server = Class.forName("stubserver.StubServer", true, ClassLoader.getSystemClassLoader());
			for (Method m : server.getMethods()) {
				if (m.getName().equals(name) && m.getParameterCount() == args.length) {
					return m.invoke(null, args);
				}
			}
			throw new NoSuchMethodException(name);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("stub server: " + name, e);
		}
	}
}
