/*
 * Container whose delegate takes a mode and a set of flags from attributes, after the base
 * container's own attribute handling has had a chance to consume the name.
 */
package com.qq.e.dl.layout.container.action;

import com.common.decrypt_string;
import com.qq.e.dl.RenderContext;
import com.qq.e.dl.expr.ExpressionPart;
import com.qq.e.dl.expr.ValueParser;
import com.qq.e.dl.layout.container.ChildContainer;

abstract class ActionContainer extends ChildContainer<ActionContainerDelegate,ActionContainerView> {

    protected ActionContainer(RenderContext context) {
        super(context);
    }

    @Override
    protected boolean applyAttribute(String name, ExpressionPart value) {
        // The base handling goes first, so a name it consumes never reaches the mode or flag
        // checks here.
        if (super.applyAttribute(name,value)) {
            return true;
        }
        if (name.equals(decrypt_string.decrypt(new int[]{6798, 187, 191}))) {
            delegate.setMode(value.asInt());
            return true;
        }
        if (name.equals(decrypt_string.decrypt(new int[]{20131, 146, 151}))) {
            // The raw value is converted by ValueParser.toFlags before being handed to the
            // delegate.
            delegate.setFlags(ValueParser.toFlags(value));
            return true;
        }
        return false;
    }
}
