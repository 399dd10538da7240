// Stand-in for the VirtualView engine's view interface (com.vivo.advv, the SDK's copy of a
// dynamic-layout library that is not in this tree): the measure and layout calls the engine makes
// on a native view it hosts.
package com.vivo.advv.vaf.virtualview.core;

public interface IView {

    void measureComponent(int widthMeasureSpec, int heightMeasureSpec);

    void comLayout(int l, int t, int r, int b);

    void onComMeasure(int widthMeasureSpec, int heightMeasureSpec);

    void onComLayout(boolean changed, int l, int t, int r, int b);

    int getComMeasuredWidth();

    int getComMeasuredHeight();
}
