/*
 * Tracks GLFW key events for a window: invoke records whether each key is held and marks a fresh
 * press, and TickKeyUpdate ages those marks once per tick so IsPressed reports a press for a
 * single tick. The static g-prefixed arrays and methods run the same tick logic on state shared by
 * all instances.
 */
package com.raldanor.lotus.window;

import static org.lwjgl.glfw.GLFW.*;

import org.lwjgl.glfw.GLFWKeyCallback;

public class KeyboardInput extends GLFWKeyCallback {
    public static boolean gkeys[] = new boolean[65546];
    public static int gpressed[] = new int[65546];
    public boolean keys[] = new boolean[65546];
    public int pressed[] = new int[65546];
    boolean logKeysToConsole = false;

    @Override
    public void invoke(long window, int key, int scancode, int action, int mode) {
        // GLFW reports unknown keys with a negative code, which cannot index the arrays.
        if(key<0)return;
        try {
            keys[key] = action != GLFW_RELEASE;
            // The && binds before ||, so a press marks only an idle key, while every repeat event
            // marks the key again, giving one press per auto-repeat.
            if (pressed[key] == 0 && action == GLFW_PRESS || action == GLFW_REPEAT)
                pressed[key] = 1;
            if (logKeysToConsole)
                if (keys[key]) {
                    System.out.println("Key " + key + " is down");
                }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean IsKeyDown(int keycode) {
        return keys[keycode];
    }

    public boolean IsPressed(int keycode) {
        boolean isPressed = false;
        if (pressed[keycode] == 1)
            isPressed = true;
        return isPressed;
    }

    public void TickKeyUpdate() {
        for (int i = 0; i < pressed.length; i++) {
            // A press mark ages 1 to 2 on the next tick; at 3 a key still held drops back to 2 and
            // stays there, and after release the next tick goes 3 to 0, leaving the key idle.
            if (pressed[i] >= 1) {
                pressed[i] += 1;
                if (pressed[i] == 3 && keys[i])
                    pressed[i] -= 1;
                if (pressed[i] > 2)
                    pressed[i] = 0;
            }
        }
    }

    public void LogKeys(boolean enable) {
        logKeysToConsole = enable;
    }

    ////Static
    public static boolean GIsKeyDown(int keycode) {
        return gkeys[keycode];
    }

    public static boolean GIsPressed(int keycode) {
        boolean isPressed = false;
        if (gpressed[keycode] == 1)
            isPressed = true;
        return isPressed;
    }

    public static void GTickKeyUpdate() {
        for (int i = 0; i < gpressed.length; i++) {
            if (gpressed[i] >= 1) {
                gpressed[i] += 1;
                if (gpressed[i] == 3 && gkeys[i])
                    gpressed[i] -= 1;
                if (gpressed[i] > 2)
                    gpressed[i] = 0;
            }
        }
    }
}
