/*
 * Forwards GLFW scroll offsets to a Mouse by adding them to its scroll totals, which Mouse.Update
 * clears.
 */
package com.raldanor.lotus.window;

import org.lwjgl.glfw.GLFWScrollCallback;

public class MouseScroll extends GLFWScrollCallback {
    private Mouse mouseObject;
    
    public MouseScroll(Mouse mouse) {
        mouseObject = mouse;
    }

    @Override
    public void invoke(long window, double xoffset, double yoffset) {
        mouseObject.mouseScrollX += xoffset;
        mouseObject.mouseScrollY += yoffset;
    }
}
