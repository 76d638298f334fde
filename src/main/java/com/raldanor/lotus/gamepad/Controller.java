/*
 * Wraps one GLFW joystick id that has a gamepad mapping and caches its state. GetStates copies
 * GLFW's current gamepad state into local button and axis arrays. Every getter reads those arrays,
 * so it returns values from the last poll rather than querying GLFW. Ids 0–14 follow GLFW's
 * gamepad button order and index the button array directly. Ids 15–20 name the six axes and are
 * shifted down by 15 to index the axis array.
 */
package com.raldanor.lotus.gamepad;

import java.nio.ByteBuffer;

import org.lwjgl.glfw.GLFW;
import org.lwjgl.glfw.GLFWGamepadState;

public class Controller
{
    
    public static final int Button_A = 0;
    public static final int Button_B = 1;
    public static final int Button_X = 2;
    public static final int Button_Y = 3;

    public static final int Left_Bumper = 4;
    public static final int Right_Bumber = 5;
    public static final int Select = 6;
    public static final int Start = 7;
    public static final int Guide = 8;
    
    public static final int LeftStick = 9;
    public static final int RightStick = 10;

    public static final int DPad_UP = 11;
    public static final int DPad_RIGHT = 12;
    public static final int DPad_DOWN = 13;
    public static final int DPad_LEFT = 14;

    public static final int LeftJoystick_X = 15;
    public static final int LeftJoystick_Y = 16;
    public static final int RightJoystick_X = 17;
    public static final int RightJoystick_Y = 18;
    public static final int LeftTrigger = 19;
    public static final int RightTrigger = 20;

    private int id;
    private String name;

    /**
     * Fifteen buttons and six axes, matching the sizes of GLFW's gamepad state arrays.
     */
    private byte[] buttons = new byte[15];
    private float[] axes = new float[6];

    private ByteBuffer buffer;
    private GLFWGamepadState state;

    public Controller(int jid)
    {
        this.id = jid;
        // The gamepad name is printed to standard output each time a controller is created.
        name = GLFW.glfwGetGamepadName(id);
        System.out.println(name);

        buffer = ByteBuffer.allocateDirect(1048);
        state = new GLFWGamepadState(buffer);
    }

    public void GetStates()
    {
        GLFW.glfwGetGamepadState(id, state);
        
        // Buttons hold GLFW_PRESS or GLFW_RELEASE, and axes run from -1 to 1 as GLFW reports them.
        for (int i = 0; i < buttons.length; i++) { buttons[i] = state.buttons(i); }
        for (int i = 0; i < axes.length; i++) { axes[i] = state.axes(i); }
    }

    public void Disconnected() {

    }

    public boolean IsAxis(int button) { return button >= LeftJoystick_X; }
    /**
     * Expects an axis id: Axis(LeftTrigger) reads axes[19 - 15], which is axes[4].
     */
    public float Axis(int axis) { return axes[axis - LeftJoystick_X]; }
    public boolean Button(int button) { return buttons[button] == GLFW.GLFW_PRESS; }

    public float Value(int button) 
    { 
        // Gives one float for either kind of input. An axis id returns its raw value, and a button
        // id returns 1.0 when pressed and 0.0 otherwise, so Value(Button_A) with A held is 1.0.
        if (IsAxis(button)) { return Axis(button); }
        return Button(button) ? 1.0f : 0.0f;
    }

    /**
     * These index the axes with GLFW's own 0–5 constants, not with the 15–20 ids that Axis
     * expects.
     */
    public float LXStick() { return axes[GLFW.GLFW_GAMEPAD_AXIS_LEFT_X]; }
    public float LYStick() { return axes[GLFW.GLFW_GAMEPAD_AXIS_LEFT_Y]; }
    public float RXStick() { return axes[GLFW.GLFW_GAMEPAD_AXIS_RIGHT_X]; }
    public float RYStick() { return axes[GLFW.GLFW_GAMEPAD_AXIS_RIGHT_Y]; }
    public float LTrigger() { return axes[GLFW.GLFW_GAMEPAD_AXIS_LEFT_TRIGGER]; }
    public float RTrigger() { return axes[GLFW.GLFW_GAMEPAD_AXIS_RIGHT_TRIGGER]; }


    public boolean A() { return buttons[Button_A] == GLFW.GLFW_PRESS; }
    public boolean B() { return buttons[Button_B] == GLFW.GLFW_PRESS; }
    public boolean X() { return buttons[Button_X] == GLFW.GLFW_PRESS; }
    public boolean Y() { return buttons[Button_Y] == GLFW.GLFW_PRESS; }

    public boolean LBumber() { return buttons[Left_Bumper] == GLFW.GLFW_PRESS; }
    public boolean RBumper() { return buttons[Right_Bumber] == GLFW.GLFW_PRESS; }

    public boolean Select() { return buttons[Select] == GLFW.GLFW_PRESS; }
    public boolean Start() { return buttons[Start] == GLFW.GLFW_PRESS; }
    
    public boolean LStick() { return buttons[LeftStick] == GLFW.GLFW_PRESS; }
    public boolean RStick() { return buttons[RightStick] == GLFW.GLFW_PRESS; }

    public boolean Up() { return buttons[DPad_UP] == GLFW.GLFW_PRESS; }
    public boolean Right() { return buttons[DPad_RIGHT] == GLFW.GLFW_PRESS; }
    public boolean Down() { return buttons[DPad_DOWN] == GLFW.GLFW_PRESS; }
    public boolean Left() { return buttons[DPad_LEFT] == GLFW.GLFW_PRESS; }

}
