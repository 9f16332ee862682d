package com.weltazo.tool;

import android.content.Context;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Hands an uncaught exception's stack trace to the listener, then to the handler that was set
 * before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private final Thread.UncaughtExceptionHandler previous;
	private final CrashListener listener;

	private CrashHandler(Thread.UncaughtExceptionHandler previous, CrashListener listener) {
		// a second init replaces the first handler instead of reporting twice
		this.previous = previous instanceof CrashHandler ? ((CrashHandler) previous).previous : previous;
		this.listener = listener;
	}

	public static void init(Context context, CrashListener listener) {
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(Thread.getDefaultUncaughtExceptionHandler(), listener));
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		try {
			StringWriter trace = new StringWriter();
			ex.printStackTrace(new PrintWriter(trace));
			listener.onCrash(trace.toString());
		} catch (Throwable e) {
			e.printStackTrace();
		}
		if (previous != null) {
			previous.uncaughtException(thread, ex);
		}
	}
}
