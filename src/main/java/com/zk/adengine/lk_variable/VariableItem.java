/*
 * Holds one engine variable's string value and reacts when it changes. setValue notifies
 * listeners, then, if command groups exist, compares the old and new values as numbers against
 * threshold and direction to decide whether to run them. parse reads those settings and wires the
 * value source: an Expression for default variables, an ExpressionTerm otherwise. It then consumes
 * child animations and command groups until the closing tag. Values arrive as floats through
 * onValueChanged and as text through onChanged.
 */
package com.zk.adengine.lk_variable;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.zk.adengine.lk_animation.Animation;
import com.zk.adengine.lk_animation.FloatKeyframeAnimation;
import com.zk.adengine.lk_command.CommandGroup;
import com.zk.adengine.lk_expression.Expression;
import com.zk.adengine.lk_expression.ExpressionTerm;
import com.zk.adengine.lk_sdk.LockScreenEngine;

import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class VariableItem implements Expression.ExpressionListener, ExpressionTerm.TermListener {

	private ArrayList<VariableListener> listeners;
	public String name;
	private String value;
	private String key;
	private ArrayList<CommandGroup> commands;
	/**
	 * Stays 0 unless parsed, which makes any numeric change pass the size test.
	 */
	private float threshold;
	/**
	 * Compared against 1 and 2 only. Any other non-zero value makes commands never fire.
	 */
	private float direction = 0;
	private LockScreenEngine sdkContext;
	private ArrayList<Animation> animations;

	public VariableItem(LockScreenEngine sdkContext, String key) {
		this.sdkContext = sdkContext;
		this.key = key;
		listeners = new ArrayList<VariableListener>();
		animations = new ArrayList<Animation>();

		if (key != null) {
			key.equals(decrypt_string.decrypt(new int[] { 29186, 114, 109, 107, 108, 118, 93, 97, 109, 119, 108, 118 }));
		}

	}

	private void parseChild(XmlPullParser parser) {
		Object ani = null;
		ArrayList list = null;
		if (parser.getName().equals(decrypt_string.decrypt(new int[] { 30396, 234, 221, 206, 213, 221, 222, 208, 217, 253, 210, 213, 209, 221, 200, 213, 211, 210 }))) {
			// This variable is passed as the animation's target. The animation is added to the
			// engine list and the local list only if its parse succeeds.
			FloatKeyframeAnimation animation = new FloatKeyframeAnimation(sdkContext, this);
			ani = animation;
			if (!animation.parse(parser))
				return;
			sdkContext.animations.add(animation);
			list = animations;
		} else {
			String tagName = parser.getName();
			String commandTag = decrypt_string.decrypt(new int[] { 23126, 2, 36, 63, 49, 49, 51, 36 });
			if (tagName.equals(commandTag)) {
				CommandGroup cg = new CommandGroup(sdkContext);
				ani = cg;
				if (!cg.parse(parser, commandTag))
					return;
				// Created lazily here, so command groups can run even without a threshold
				// attribute.
				if (commands == null)
					commands = new ArrayList<CommandGroup>();
				list = commands;
			}
		}

		// ani is set only after a recognised child parsed successfully. Unrecognised children are
		// skipped, though their nested start tags still reach parseChild from the main loop.
		if (ani != null)
			list.add(ani);
	}

	public String getKey() {
		return key;
	}

	public void addListener(VariableListener listener) {
		if (!listeners.contains(listener))
			listeners.add(listener);
	}

	public void setValue(String msg) {
		// A repeat of the current value returns early, so listeners and commands run only on a
		// real change. A null new value while the current value is null still passes through.
		if (value != null && value.equals(msg))
			return;
		String oldVal = value;
		value = msg;

		for (int i = 0; i < listeners.size(); i++)
			listeners.get(i).onTextChanged(key, msg);

		try {
			// Both values must be non-empty, so the first assignment never fires commands.
			// Non-numeric text throws, and the exception is printed after the value and listeners
			// are already updated.
			if (commands != null && !TextUtils.isEmpty(oldVal) && !TextUtils.isEmpty(msg)) {
				float vf = Float.parseFloat(msg);
				float of = Float.parseFloat(oldVal);

				// Example: threshold 5, direction 1. Going from "10" to "16" differs by 6 and
				// fires. Going from "10" to "4" passes this test but fails the increase check.
				if (Math.abs(vf - of) >= threshold) {

					// direction 1: only on increase, 2: only on decrease, 0: either way
					boolean fire = false;
					if (direction == 1 && vf - of >= threshold) {
						fire = true;
					} else if (direction == 2 && of - vf >= threshold) {
						fire = true;
					} else if (direction == 0) {
						fire = true;
					}

					if (fire) {
						for (CommandGroup cmd : commands)
							cmd.execute();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onValueChanged(String key, float val) {
		// The float is appended in Java's string form, so 3 becomes "3.0" after the decoded
		// prefix.
		setValue(decrypt_string.decrypt(new int[] { 43529 }) + val);
	}

	public String getValue() {
		return value;
	}

	public boolean parse(XmlPullParser parser) {
		name = parser.getAttributeValue(null, decrypt_string.decrypt(new int[] { 30972, 136, 133, 140, 153 }));
		try {
			String thresholdText = parser.getAttributeValue(null, decrypt_string.decrypt(new int[] { 57180, 40, 52, 46, 57, 47, 52, 51, 48, 56 }));
			if (thresholdText != null) {
				// A parse failure here skips the next line, leaving commands null.
				threshold = Float.parseFloat(thresholdText);
				commands = new ArrayList<CommandGroup>();
				String directionText = parser.getAttributeValue(null, decrypt_string.decrypt(new int[] { 49955, 87, 75, 81, 70, 80, 75, 76, 79, 71, 87, 90, 83, 70 }));
				if (directionText != null)
					direction = Float.parseFloat(directionText);
			}
		} catch (Throwable e) {
			// invalid numbers leave the defaults in place
		}

		String val = parser.getAttributeValue(null, decrypt_string.decrypt(new int[] { 40452, 97, 124, 116, 118, 97, 119, 119, 109, 107, 106 }));
		if (val != null) {
			// Default variables evaluate val as an Expression under this key and listen only if
			// the engine accepts the dependency (no cycle). Others receive val through ExpressionTerm's onChanged
			// callback.
			if (isDefault()) {
				Expression exp = new Expression(sdkContext, key, val, 0, null, false);
				if (key != null && sdkContext.addDependency(key, exp.variableNames))
					exp.setListener(this);
			} else {
				new ExpressionTerm(sdkContext, val, this);
			}
		}

		parser.getAttributeValue(null, decrypt_string.decrypt(new int[] { 55359, 79, 90, 77, 76, 86, 76, 75 }));
		if (val != null && val.indexOf(decrypt_string.decrypt(new int[] { 6812, 238, 253, 242, 248 })) == -1
				&& val.indexOf(decrypt_string.decrypt(new int[] { 36620, 127, 111, 126, 105, 105, 98, 83, 123, 101, 104, 120, 100 })) == -1) {
			val.indexOf(decrypt_string.decrypt(new int[] { 51797, 38, 54, 39, 48, 48, 59, 10, 61, 48, 60, 50, 61, 33 }));
		}

		try {
			while (true) {
				int event = parser.next();
				switch (event) {
				case XmlPullParser.START_TAG:
					parseChild(parser);
					break;
				case XmlPullParser.END_TAG:
					// Ends at the closing tag with this fixed name, not one passed in by the
					// caller.
					if (parser.getName().equals(decrypt_string.decrypt(new int[] { 7747, 21, 34, 49 }))) {
						return true;
					}
					break;
				case XmlPullParser.END_DOCUMENT:
					return false;
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
			return false;
		}
	}

	public boolean isDefault() {
		// VariableGroup overwrites name with its group name, which can change this result.
		return name == null || name.equals(decrypt_string.decrypt(new int[] { 7223, 89, 66, 90, 85, 82, 69 }));
	}

	@Override
	public void onChanged(String val) {
		setValue(val);
	}

}
