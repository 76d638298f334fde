package com.raldanor.lotus.gamepad;

import java.nio.ByteBuffer;

import org.lwjgl.glfw.GLFW;
import org.lwjgl.glfw.GLFWGamepadState;

/**
 * Wraps one GLFW gamepad. The getters read the snapshot taken by the last GetStates; before the
 * first call, every value is zero.
 */
public class Controller
{
    
    /**
     * Ids 0–14 index buttons and 15–20 index axes, shifted by 15 in Axis. RightTrigger (20) reads
     * axes[5].
     */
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
     * Sized to GLFW's gamepad layout of 15 buttons and 6 axes, matching the id constants.
     */
    private byte[] buttons = new byte[15];
    private float[] axes = new float[6];

    private ByteBuffer buffer;
    private GLFWGamepadState state;

    public Controller(int jid)
    {
        this.id = jid;
        name = GLFW.glfwGetGamepadName(id);
        System.out.println(name);

        // Direct buffer, since GLFW fills the state struct natively.
        buffer = ByteBuffer.allocateDirect(1048);
        state = new GLFWGamepadState(buffer);
    }

    public void GetStates()
    {
        GLFW.glfwGetGamepadState(id, state);
        
        for (int i = 0; i < buttons.length; i++) { buttons[i] = state.buttons(i); }
        for (int i = 0; i < axes.length; i++) { axes[i] = state.axes(i); }
    }

    public void Disconnected() {

    }

    /**
     * Any id of 15 or more counts as an axis; ids above 20 go past the end of axes and throw.
     */
    public boolean IsAxis(int button) { return button >= 15; }
    public float Axis(int axis) { return axes[axis - 15]; }
    /**
     * A pressed button is stored as 1.
     */
    public boolean Button(int button) { return buttons[button] == 1; }

    /**
     * Buttons map to 1.0 or 0.0 so they can be compared with axis values.
     */
    public float Value(int button) 
    { 
        if (IsAxis(button)) { return Axis(button); }
        return Button(button) ? 1.0f : 0.0f;
    }

    public float LXStick() { return axes[0]; }
    public float LYStick() { return axes[1]; }
    public float RXStick() { return axes[2]; }
    public float RYStick() { return axes[3]; }
    public float LTrigger() { return axes[4]; }
    public float RTrigger() { return axes[5]; }


    /**
     * Guide (8) has no getter of its own; read it through Button(Guide).
     */
    public boolean A() { return buttons[0] == 1; }
    public boolean B() { return buttons[1] == 1; }
    public boolean X() { return buttons[2] == 1; }
    public boolean Y() { return buttons[3] == 1; }

    public boolean LBumber() { return buttons[4] == 1; }
    public boolean RBumper() { return buttons[5] == 1; }

    public boolean Select() { return buttons[6] == 1; }
    public boolean Start() { return buttons[7] == 1; }
    
    public boolean LStick() { return buttons[9] == 1; }
    public boolean RStick() { return buttons[10] == 1; }

    public boolean Up() { return buttons[11] == 1; }
    public boolean Right() { return buttons[12] == 1; }
    public boolean Down() { return buttons[13] == 1; }
    public boolean Left() { return buttons[14] == 1; }

}
