/*
 * Lets several engine variables switch together over one shared list of values. parse collects
 * variable entries (a key plus a selection expression text, kept at the same index in variables
 * and names). It also collects value entries, each fixed text or an ExpressionTerm, kept at the
 * same index in values and expressions. At the group's closing tag, each variable gets a bound
 * Expression. Its numeric result picks which entry of values the variable shows, through
 * onValueChanged. When a term's text changes, onChanged refreshes that slot and re-applies every
 * binding.
 */
package com.zk.adengine.lk_variable;

import com.common.decrypt_string;
import com.zk.adengine.lk_expression.Expression;
import com.zk.adengine.lk_expression.ExpressionTerm;
import com.zk.adengine.lk_sdk.LockScreenEngine;

import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class VariableGroup implements Expression.ExpressionListener, ExpressionTerm.TermListener {

	private LockScreenEngine sdkContext;
	private ArrayList<VariableItem> variables;
	private ArrayList<String> names;
	private ArrayList<String> values;// 输入的值或者是固定值,或者是一个表达式
	private ArrayList<ExpressionTerm> expressions;// 只表达有效的表达式,其他项为NULL
	private String groupName;
	private ArrayList<Expression> bindings;

	public VariableGroup(LockScreenEngine sdkContext) {
		this.sdkContext = sdkContext;
		variables = new ArrayList<VariableItem>();
		names = new ArrayList<String>();
		values = new ArrayList<String>();// 输入的值或者是固定值,或者是一个表达式
		expressions = new ArrayList<ExpressionTerm>();
		bindings = new ArrayList<Expression>();
	}

	// key is "<variable key>.<suffix>"; val selects the entry of values
	@Override
	public void onValueChanged(String key, float val) {
		// The variable key is the text before the last '.' of the binding name. val is truncated
		// to an index: with three values, 1.8 picks values.get(1), while -1 or 3 leaves the
		// variable unchanged. Only the first matching variable is updated.
		String id = key.substring(0, key.lastIndexOf('.'));
		for (VariableItem var : variables) {
			if (var.getKey().equals(id) && val >= 0 && val < values.size()) {
				var.setValue(values.get((int) val));
				break;
			}
		}
	}

	public boolean parse(XmlPullParser parser) {
		groupName = parser.getAttributeValue(null, decrypt_string.decrypt(new int[] { 43254, 130, 143, 134, 147 }));
		try {
			while (true) {
				int event = parser.next();
				switch (event) {
				case XmlPullParser.START_TAG:
					String tagName = parser.getName();
					if (tagName.equals(decrypt_string.decrypt(new int[] { 65213, 235, 220, 207 }))) {
						String variableKey = parser.getAttributeValue(null, decrypt_string.decrypt(new int[] { 26952, 38, 41, 37, 45 }));
						// Reuses the engine's existing variable with this key, or creates and
						// registers one, so the group and the engine share the same VariableItem.
						VariableItem vitem = sdkContext.variables.getVariable(variableKey);
						if (vitem == null) {
							vitem = new VariableItem(sdkContext, variableKey);
							sdkContext.variables.addVariable(vitem);
						}
						// Overwriting name changes what VariableItem.isDefault reports for this
						// variable.
						vitem.name = groupName;
						variables.add(vitem);

						String itemName = parser.getAttributeValue(null, decrypt_string.decrypt(new int[] { 55232, 169, 174, 164, 165, 184 }));
						names.add(itemName);
					} else if (tagName.equals(decrypt_string.decrypt(new int[] { 26942, 119, 74, 91, 83 }))) {
						// If this attribute is missing, val.contains throws. The catch below then
						// makes parse return false.
						String val = parser.getAttributeValue(null, decrypt_string.decrypt(new int[] { 7275, 29, 10, 7, 30, 14 }));
						// Text containing the marker becomes an ExpressionTerm whose current value
						// is stored. Fixed text gets a null entry in expressions so both lists
						// keep the same indexes.
						if (val.contains(decrypt_string.decrypt(new int[] { 59517, 61 }))) {
							ExpressionTerm et = new ExpressionTerm(sdkContext, val, this);
							values.add(et.getValue());
							expressions.add(et);

						} else {
							expressions.add(null);
							values.add(val);
						}

					}
					break;
				case XmlPullParser.END_TAG:
					String endTagName = parser.getName();
					if (endTagName.equals(decrypt_string.decrypt(new int[] { 25948, 10, 61, 46, 29, 46, 46, 61, 37 }))) {
						// bind every variable to its selection expression
						for (int i = 0; i < variables.size(); i++) {
							VariableItem vitem = variables.get(i);
							// The name is the key plus a suffix, so onValueChanged can cut at the
							// last '.' to recover the key. The starting value is 0.
							Expression exp = new Expression(sdkContext, vitem.getKey() + decrypt_string.decrypt(new int[] { 6698, 4, 67, 68, 78, 79, 82 }), names.get(i), 0, this,
									false);
							bindings.add(exp);
						}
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

	@Override
	public void onChanged(String val) {
		// Only the first term whose current value equals val has its slot replaced.
		for (int i = 0; i < expressions.size(); i++) {
			ExpressionTerm expressionTerm = expressions.get(i);
			if (expressionTerm != null && expressionTerm.getValue().equals(val)) {
				values.remove(i);
				values.add(i, val);
				break;
			}
		}

		// Every binding is re-applied so that variables currently pointing at the updated slot
		// pick up the new text.
		for (Expression expression : bindings) {
			onValueChanged(expression.name, expression.getValue());
		}
	}
}
