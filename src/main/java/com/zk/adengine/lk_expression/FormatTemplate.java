/*
 * Splits a printf-like format string into literal parts and placeholder markers, builds one
 * argument object per placeholder from the argument string, and sends the joined text to the
 * callback. Arguments are ExpressionTerm or Expression objects that report changes back here, so
 * any argument change re-renders the whole string. The ready flag suppresses renders triggered
 * while the arguments are still being constructed in the constructor.
 */
package com.zk.adengine.lk_expression;

import com.common.decrypt_string;
import com.zk.adengine.lk_sdk.LockScreenEngine;

import java.util.ArrayList;

/**
 * a format value: a format string split into literal parts and placeholders,
 * filled from a list of argument expressions
 */
public class FormatTemplate implements Expression.ExpressionListener, ExpressionTerm.TermListener {
	private LockScreenEngine client;
	private ArrayList<String> parts;
	private ArrayList<Object> args;
	private ExpressionTerm.TermListener callback;
	private boolean ready;
	
	
	public FormatTemplate(LockScreenEngine client, String format, String arg, ExpressionTerm.TermListener callback) {
		this.client = client;
		this.callback = callback;
		parts = parse(format);
		args = createArgs(arg);
		ready = true;
		render();
	}
	
	
	/**
	 * A percent sign switches into placeholder state, and the next character chooses a marker for
	 * d, % or s; any other character after a percent is silently dropped. The literal before each
	 * percent is always added, even when empty, so "a%db" gives "a", the d marker, then "b".
	 */
	private static ArrayList<String> parse(String format) {
		ArrayList<String> parts = new ArrayList<String>();
		int len = format.length();
		String empty = decrypt_string.decrypt(new int[]{27009});
		
		String buf = empty;
		boolean state = false;
		for (int i = 0; i < len; i++) {
			char c = format.charAt(i);
			if (!state && c != '%') {
				buf += c; 
			} else if (!state && c == '%') {
				parts.add(buf);
				buf = empty;
				state = true;
			} else {
				if (c == 'd') {
					parts.add(decrypt_string.decrypt(new int[]{18628,225,160}));
				} else if (c == '%') {
					parts.add(decrypt_string.decrypt(new int[]{24723,182}));
				} else if (c == 's') {
					parts.add(decrypt_string.decrypt(new int[]{43723,238,184}));
				}
				state = false;
			}
		}
		
		// A trailing literal is added only when it is non-empty.
		if (!buf.equals(empty)) {
			parts.add(buf);
		}
		return parts;
	}

	
	private void render() {
		if (!ready) {
			return;
		}
		
		int index = 0;
		StringBuffer result = new StringBuffer();
		result.append(decrypt_string.decrypt(new int[]{1169}));
		
		for (String part : parts) {
			
			// Numeric placeholders truncate the expression's float value to int. For two
			// particular source names, values of 100 or more are shown as a fixed string instead
			// of the number.
			if (part.equals(decrypt_string.decrypt(new int[]{14571,206,143}))) {
				Expression expr = (Expression) args.get(index);
				int value = (int) expr.getValue();
				if (expr.source != null && //check for value greater than a certain level
						(expr.source.equals(decrypt_string.decrypt(new int[]{15492,167,247,233,247,219,241,234,246,225,229,224,219,231,235,241,234,240}))
						|| expr.source.equals(decrypt_string.decrypt(new int[]{48777,170,234,232,229,229,214,228,224,250,250,236,237,214,234,230,252,231,253}))
						)
						&& value >= 100) {
					String str = decrypt_string.decrypt(new int[]{22674,171,171,185});
					result.append(str);
				} else {
					result.append(String.valueOf(value));
				}
			} else if (part.equals(decrypt_string.decrypt(new int[]{42279,2,84}))) {
				ExpressionTerm expr = (ExpressionTerm) args.get(index);
				String str = expr.getValue();
				result.append(str);
			} else {
				// Literal parts consume no argument, so the continue skips the index increment
				// that keeps placeholders matched to arguments in order.
				result.append(part);
				continue;
			}
			
			index++;
		}
		
		callback.onChanged(result.toString());
	}
	
	
	private ArrayList<Object> createArgs(String arg) {
		ArrayList<Object> args = new ArrayList<Object>();
		
		if (arg != null) {
			ArrayList<String> parts = Expression.splitArgs(arg);
			for (String p : parts) {
				// Arguments containing the marker become ExpressionTerm objects and all others
				// become Expression objects, both with this as their listener; their order must
				// match the placeholders in the format.
				if (p.contains(decrypt_string.decrypt(new int[]{21785,89}))) {
					/* -- new expression term -- */
					ExpressionTerm term = new ExpressionTerm(client, p, this);
					args.add(term);
				} else {
					Expression expr = new Expression(client, null, p, 0, this, false);
					args.add(expr);
				}
			}
		}
		
		return args;
	}
	
	
	@Override
	public void onValueChanged(String id, float value) {
		render();
	}
	

	@Override
	public void onChanged(String value) {
		render();
	}
}
