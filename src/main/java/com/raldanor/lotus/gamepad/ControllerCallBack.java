package com.raldanor.lotus.gamepad;

import org.lwjgl.glfw.GLFW;
import org.lwjgl.glfw.GLFWJoystickCallback;

/**
 * Keeps a ControllerManager in step with GLFW joystick events. The constructor connects every slot
 * that already holds a gamepad. invoke connects newly attached gamepads and disconnects removed
 * joysticks. Joysticks without a gamepad mapping are never connected.
 */
public class ControllerCallBack extends GLFWJoystickCallback
{

    private ControllerManager cmanager;

    public ControllerCallBack(ControllerManager cmanager)
    {
        this.cmanager = cmanager;

        // Connect any controllers that have already been connected
        for (int i = 0; i < ControllerManager.max_controllers; i++)
        {
            if (GLFW.glfwJoystickIsGamepad(i))
            {
                cmanager.ConnectController(i);
            }
        }
    }

    @Override
    public void invoke(int jid, int event)
    {
        if (event == GLFW.GLFW_CONNECTED)
        {
            if (GLFW.glfwJoystickIsGamepad(jid)) { cmanager.ConnectController(jid); }
        }
        else if (event == GLFW.GLFW_DISCONNECTED)
        {
            // No gamepad check is needed here, because the manager skips the Disconnected call
            // when the slot is empty.
            cmanager.DisconnectController(jid);
        }
    }

}
