/*
 * Builds threads whose name is a fixed decoded prefix followed by a per-factory counter.
 */
package com.welsavel.ignite.authenticator.utils.concurency;

import com.common.decrypt_string;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/*
 * Thread factory for special thread creation
 *
 */
public final class NamedThreadFactory implements ThreadFactory {

	// Fields -----------------------------------------------------

	public final AtomicInteger threadNumber = new AtomicInteger(1);

	// Public -----------------------------------------------------

	@Override
	public final Thread newThread(Runnable runnable) {
		// getAndIncrement is atomic, so concurrent calls still get distinct suffixes: the first
		// thread ends in 1, the second in 2, and so on.
		return new Thread(runnable, decrypt_string.decrypt(new int[] { 20500, 87, 123, 122, 119, 97, 102, 102, 113, 122, 119, 109, 65, 96, 125, 120, 55 }) + threadNumber.getAndIncrement());
	}
}
