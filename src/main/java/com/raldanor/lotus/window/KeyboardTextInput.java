package com.raldanor.lotus.window;

import org.lwjgl.glfw.GLFWCharCallback;

public class KeyboardTextInput extends GLFWCharCallback {
    private String characters = "";

    @Override
    public void invoke(long window, int codepoint) {
        // Appends characters until Reset. Each codepoint is cast to a single char.
        characters += (char) codepoint;
    }

    public String Value() {
        return characters;
    }

    public void Reset() {
        characters = "";
    }
}
