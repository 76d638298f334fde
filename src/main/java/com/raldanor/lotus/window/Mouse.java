/*
 * Keeps the pointer state for one window. Tick takes the raw position and button states each
 * frame, derives held flags and release clicks, and maps Page Up, Page Down, Home and End to
 * scroll values; Update then clears scroll and applies the requested cursor shape. Wheel scroll
 * from MouseScroll collects in the package-visible fields between Update calls, and the cursor id
 * falls back to the arrow after each Update, so another cursor must be requested every frame.
 */
package com.raldanor.lotus.window;

import com.raldanor.lotus.Lotus;

import java.util.TreeMap;

import static org.lwjgl.glfw.GLFW.*;

public class Mouse {
    private double x = 0;
    private double y = 0;

    private int leftState;
    private int lastLeftState = 0;

    private int rightState;
    private int lastRightState = 0;

    private boolean leftClicked = false;
    private boolean rightClicked = false;

    private boolean inWindow = false;
    private boolean inRenderCanvas = false;

    private boolean left = false;
    private boolean right = false;

    float mouseScrollX = 0;
    float mouseScrollY = 0;

    /**
     * Maps the cursor id constants to GLFW standard cursor handles created in the constructor.
     */
    TreeMap<String, Long> cursors;
    private String cursorID = cursor;
    private String lastCursorID = "";

    public static final String cursor = "cursor";
    public static final String pointer = "pointer";
    public static final String ibeam = "ibeam";
    public static final String resizex = "resizex";
    public static final String resizey = "resizey";

    Window win;

    public Mouse(Lotus singleton, Window window) {
        win = window;

        cursors = new TreeMap<>();
        cursors.put(cursor, glfwCreateStandardCursor(GLFW_ARROW_CURSOR));
        cursors.put(pointer, glfwCreateStandardCursor(GLFW_HAND_CURSOR));
        cursors.put(ibeam, glfwCreateStandardCursor(GLFW_IBEAM_CURSOR));
        cursors.put(resizex, glfwCreateStandardCursor(GLFW_HRESIZE_CURSOR));
        cursors.put(resizey, glfwCreateStandardCursor(GLFW_VRESIZE_CURSOR));
    }

    public void Tick(double x, double y, int left, int right) {
        leftClicked = false;
        rightClicked = false;
        leftState = left;
        rightState = right;

        if(leftState > 0) {
            this.left = true;
        } else {
            this.left = false;
        }

        if(rightState > 0) {
            this.right = true;
        } else {
            this.right = false;
        }

        this.x = x;
        this.y = y;

        // A click counts on release: a button whose last state was 1 and is now 0 sets the flag
        // for this Tick only, since both flags are cleared at its start.
        if (leftState == 0 && lastLeftState == 1) {
            leftClicked = true;
        }

        if (rightState == 0 && lastRightState == 1) {
            rightClicked = true;
        }

        // These keys assign rather than add, replacing any wheel scroll gathered since the last
        // Update; Home and End use a very large magnitude.
        if (win.KeyboardInput().IsPressed(GLFW_KEY_PAGE_UP)) {
            mouseScrollY = 1;
        }
        if (win.KeyboardInput().IsPressed(GLFW_KEY_PAGE_DOWN)) {
            mouseScrollY = -1;
        }
        if (win.KeyboardInput().IsPressed(GLFW_KEY_HOME)) {
            mouseScrollY = 1000000;
        }
        if (win.KeyboardInput().IsPressed(GLFW_KEY_END)) {
            mouseScrollY = -1000000;
        }

        lastLeftState = leftState;
        lastRightState = rightState;
    }

    public void Set(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public void Update() {
        mouseScrollX = 0;
        mouseScrollY = 0;
        // The GLFW cursor is changed only when the id differs from the one last applied.
        if (lastCursorID != cursorID) {
            switch (cursorID)  {
                case "none":
                    glfwSetInputMode(win.window, GLFW_CURSOR, GLFW_CURSOR_HIDDEN);
                    break;
                // "show" falls through to the default branch with the arrow id, restoring the
                // visible normal cursor.
                case "show":
                    cursorID = cursor;
                default:
                    glfwSetInputMode(win.window, GLFW_CURSOR, GLFW_CURSOR_NORMAL);
                    glfwSetCursor(win.window, cursors.get(cursorID));
                    break;
            }
            lastCursorID = cursorID;
        }
        // Because of this reset the arrow returns next frame unless SetCursor is called again
        // before Update.
        cursorID = cursor;
    }

    /**
     * Adds the window position read with the pointer to give screen coordinates.
     */
    public double rawx() {
        return (x + win.cursorWindowPosition.x());
    }

    public double rawy() {
        return (y + win.cursorWindowPosition.y());
    }

    /**
     * Moves the origin to the frame centre and subtracts translation and render offset; with frame
     * width 800, raw x 500 and zero offsets the result is 100.
     */
    public double x() {
        return (x - win.FrameWidth() / 2.0F) - win.Translate().x() - win.RenderOffset().x();
    }

    /**
     * Also flips the axis so y grows upward: frame height 600, raw y 100 and zero offsets give
     * 200.
     */
    public double y() {
        return (win.FrameHeight() / 2.0F) - y - win.Translate().y() - win.RenderOffset().y();
    }

    public boolean LeftDown() {
        return left;
    }

    public boolean RightDown() {
        return right;
    }

    public boolean LeftClicked() {
        return leftClicked;
    }

    public boolean RightClicked() {
        return rightClicked;
    }

    public float ScrollX() {
        return mouseScrollX;
    }

    public float ScrollY() {
        return mouseScrollY;
    }

    public void SetCursor(String id) {
        cursorID = id;
    }

    public String GetCursor() {
        return cursorID;
    }

    /**
     * Tests the centred coordinates against half the window size with strict bounds; the result is
     * stored, so InsideOfWindow reflects only the last call.
     */
    public void CheckIfInWindow() {
        inWindow = (x() < (win.Width() / 2.0F) && x() > (-win.Width() / 2.0F) && y() > (-win.Height() / 2.0F) && y() < (win.Height() / 2.0F));
    }

    public void CheckIfInRenderCanvas() {
        inRenderCanvas = (x() < (win.CanvasWidth() / 2.0F) && x() > (-win.CanvasWidth() / 2.0F) && y() > (-win.CanvasHeight() / 2.0F) && y() < (win.CanvasHeight() / 2.0F));
    }

    public boolean InsideOfWindow() {
        return inWindow;
    }

    public boolean InsideOfRenderCanvas() {
        return inRenderCanvas;
    }
}
