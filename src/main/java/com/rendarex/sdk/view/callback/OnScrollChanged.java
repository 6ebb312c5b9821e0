/*
 * Callback reporting a scroll from old x, y offsets to new ones.
 */
package com.rendarex.sdk.view.callback;

public interface OnScrollChanged {
    public void scrollChanged(int x, int y, int oldX, int oldY);
}
