// Stand-in for the VirtualView engine (com.vivo.advv, the SDK's copy of a dynamic-layout library
// that is not in this tree): a click or other event a view sends to the engine, with the touch point.
package com.vivo.advv.vaf.virtualview.event;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.ViewBase;

public class EventData {
    public VafContext mContext;
    public ViewBase mVB;
    public int rawX;
    public int rawY;
    public int x;
    public int y;

    public static EventData obtainData(VafContext context, ViewBase view) {
        EventData data = new EventData();
        data.mContext = context;
        data.mVB = view;
        return data;
    }
}
