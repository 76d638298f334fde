/*
 * Holds up to sixteen controllers in slots indexed by GLFW joystick id and answers input queries
 * across all of them. Poll refreshes each connected controller's cached state, so it must run
 * before the queries if they are to see current input. The query methods skip empty slots.
 */
package com.raldanor.lotus.gamepad;

public class ControllerManager
{

    public static final int max_controllers = 16;

    private Controller[] controllers = new Controller[max_controllers];

    public void ConnectController(int jid)
    {
        // Replaces any controller already in the slot.
        controllers[jid] = new Controller(jid);
    }

    public Controller GetController(int id) { return controllers[id]; }

    public boolean GetAnyButton(int button)
    {
        boolean val = false;

        for (int c = 0; c < controllers.length; c++)
        {
            Controller controller = controllers[c];

            if (controller == null) { continue; }
            if (controller.Button(button)) { val = true; }
        }

        return val;
    }

    /**
     * Returns the signed value with the largest magnitude across controllers. With readings of
     * -0.8 and 0.5 it returns -0.8. Ties keep the lower slot, and no connected controller gives 0.
     */
    public float GetAnyAxis(int axis)
    {
        float extreme = 0f;
        float val = 0f;

        for (int c = 0; c < controllers.length; c++)
        {
            Controller controller = controllers[c];

            if (controller == null) { continue; }
            float a = controller.Axis(axis);
            float abs = Math.abs(a);

            if (abs > extreme)
            {
               extreme = abs;
               val = a; 
            }
        }

        return val;
    }

    /**
     * Uses the same selection over Value, so a button held on any controller yields 1.0.
     */
    public float GetAnyValue(int input)
    {
        float extreme = 0f;
        float val = 0f;

        for (int c = 0; c < controllers.length; c++)
        {
            Controller controller = controllers[c];

            if (controller == null) { continue; }
            float a = controller.Value(input);
            float abs = Math.abs(a);

            if (abs > extreme)
            {
               extreme = abs;
               val = a; 
            }
        }

        return val;
    }

    public void Poll()
    {
        for (int c = 0; c < controllers.length; c++)
        {
            if (controllers[c] == null) { continue; }
            controllers[c].GetStates();
        }
    }

    public void DisconnectController(int jid)
    {
        if (controllers[jid] != null) { controllers[jid].Disconnected(); }
        controllers[jid] = null;
    }

}
