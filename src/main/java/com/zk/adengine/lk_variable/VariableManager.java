/*
 * Keeps one VariableItem per key in a map, created on first use by a read, a listener registration
 * or a write, so a value and its listeners always share the same item. Reads of two decrypted keys
 * are answered from the engine's scaled height or width while that size is nonzero. Writes from a
 * thread other than the engine's main thread are posted to its main handler and run there later.
 * Every public method synchronizes on the manager.
 */
package com.zk.adengine.lk_variable;

import com.common.decrypt_string;
import com.zk.adengine.lk_sdk.LockScreenEngine;

import java.util.HashMap;

public class VariableManager {
	private LockScreenEngine sdk;
	private HashMap<String, VariableItem> variables;

	public VariableManager(LockScreenEngine sdk) {
		variables = new HashMap<String, VariableItem>();
		this.sdk = sdk;
	}

	public synchronized String getValue(String key) {
		String result = "";
		// A zero scaled size falls through to the map lookup, so the key then behaves like any
		// other variable.
		if (decrypt_string.decrypt(new int[]{10258, 97, 113, 96, 119, 119, 124, 77, 122, 119, 123, 117, 122, 102}).equals(key) && sdk.getScaledHeight() != 0) {
			result = sdk.getScaledHeight()
					+ decrypt_string.decrypt(new int[]{12008});
		} else if (decrypt_string.decrypt(new int[]{12518, 149, 133, 148, 131, 131, 136, 185, 145, 143, 130, 146, 142})
				.equals(key) && sdk.getScaledWidth() != 0) {
			result = sdk.getScaledWidth()
					+ decrypt_string.decrypt(new int[]{30413});
		} else {
			VariableItem item = variables.get(key);
			if (item == null) {
				item = new VariableItem(sdk, key);
				addVariable(item);
			}
			result = item.getValue();
		}
		return result;
	}

	public synchronized void clear() {
		this.variables.clear();
	}

	@SuppressWarnings("unused")
	public synchronized void addVariable(VariableItem item) {
		// The first item stored for a key is kept and later ones are ignored, so listeners already
		// on it are not lost.
		if (variables.get(item.getKey()) == null) {
			variables.put(item.getKey(), item);
		}
	}

	@SuppressWarnings("unused")
	public synchronized void addListener(String key, VariableListener listener) {
		VariableItem item = variables.get(key);
		if (item == null) {
			item = new VariableItem(sdk, key);
			addVariable(item);
		}
		item.addListener(listener);
	}

	public synchronized void setValue(final String name, final String value) {
		Runnable task = new Runnable() {
			@Override
			public void run() {
				VariableItem item = variables.get(name);
				if (item == null) {
					item = new VariableItem(sdk, name);
					addVariable(item);
				}
				item.setValue(value);
			}
		};
		// With a null engine the task runs inline on the calling thread.
		if (sdk != null && Thread.currentThread() != sdk.mainThread) {
			sdk.mainHandler.post(task);
		} else {
			task.run();
		}
	}

	public synchronized VariableItem getVariable(String key) {
		return variables.get(key);
	}
}
