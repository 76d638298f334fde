package com.raldanor.lotus.window;

import org.lwjgl.glfw.GLFWCharCallback;

public class KeyboardTextInput extends GLFWCharCallback {
    private String characters = "";

    @Override
    public void invoke(long window, int codepoint) {
        // Appends characters until Reset. A codepoint above the Basic Multilingual Plane takes
        // two chars.
        characters += Character.toString(codepoint);
    }

    public String Value() {
        return characters;
    }

    public void Reset() {
        characters = "";
    }
}
