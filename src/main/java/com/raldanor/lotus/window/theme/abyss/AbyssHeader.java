package com.raldanor.lotus.window.theme.abyss;

import com.raldanor.lotus.ui.elements.Clickable;

/**
 * Title bar that moves the window while dragged. The cursor is left unchanged over it.
 */
public class AbyssHeader extends Clickable {
    public AbyssHeader() {
        this.changeCursor = false;
    }

    public int startX = 0;
    public int startY = 0;
    public int moveByX = 0;
    public int moveByY = 0;
    public boolean drag = false;
    // Was the left button held on the last frame: a pointer that comes onto the header with the
    // button held, say past an edge being dragged, starts no drag.
    private boolean held = false;

    @Override
    public void Interact() {
        super.Interact();

        // A drag starts only once per press and never while maximized. The start point is captured
        // at that moment.
        if (down && !drag && !held && !window.Maximized()) {
            drag = true;
            startX = (int) mouse.x();
            startY = (int) mouse.y();
        }
        // The frame that sees the release ends the drag without a move: its pointer may have moved
        // on after the release.
        if (!mouse.LeftDown()) {
            drag = false;
        }
        if (drag) {
            moveByX = (int) (mouse.x() - startX);
            // The vertical mouse delta is negated before being added to the window's y position.
            moveByY = -(int) (mouse.y() - startY);
            window.SetPosition((int) Math.round(window.Position().x() + moveByX),
                    (int) Math.round(window.Position().y() + moveByY));
            window.ForceWindowDraw();
        }
        held = mouse.LeftDown();
    }

    @Override
    public void Render() {
        window.RenderObjects().SetColor(30);
        window.RenderObjects().DrawRect(x, y, width, height, 0);
    }

    public boolean Drag() {
        return drag;
    }
}
