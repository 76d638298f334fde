/*
 * Invisible bar on a window's left or right edge that resizes the window horizontally while
 * dragged, keeping the opposite edge in place. A press records the raw pointer position and both
 * edge positions in screen coordinates, and each later frame derives the new width from the
 * pointer's travel.
 */
package com.raldanor.lotus.window.theme.abyss;

import com.raldanor.lotus.ui.elements.Clickable;

public class HorizontalDragBar extends Clickable {
    public HorizontalDragBar(boolean isRightSide) {
        this.changeCursorTo = "resizex";
        this.isRightSide = isRightSide;
        this.changeCursor = true;
    }

    public int startX = 0;
    public int startY = 0;
    public int moveByX = 0;
    public int moveByY = 0;
    public float oppositeSideStartX = 0;
    public float currentSideStartX = 0;
    public float winwidth = 0;
    public boolean drag = false;

    private boolean isRightSide = false;

    @Override
    public void Interact() {
        super.Interact();

        // A maximized window cannot be resized from the bar, so a press then starts no drag.
        if (!window.Maximized() && down && !drag) {
            drag = true;
            startX = (int) mouse.rawx();
            startY = (int) mouse.rawy();
            if (isRightSide) {
                this.oppositeSideStartX = (float) window.Position().x();
                this.currentSideStartX = (float) (window.Position().x() + window.Width());
            } else {
                this.oppositeSideStartX = (float) (window.Position().x() + window.Width());
                this.currentSideStartX = (float) (window.Position().x());
                winwidth = window.Width();
            }
        }
        // The release frame ends the drag without a resize: its pointer may have moved on since.
        // Process has just made the last resize keeping the centre, so the window is put back
        // against the opposite edge.
        if (!mouse.LeftDown()) {
            if (drag) {
                window.SetPosition(Math.round(isRightSide ? oppositeSideStartX : oppositeSideStartX - window.Width()), window.Position().IntY());
            }
            drag = false;
        }
        if (drag) {
            moveByX = (int) (mouse.rawx() - startX);
            moveByY = -(int) (mouse.rawy() - startY);

            float w = 0;
            if (isRightSide) {
                // Right edge: the new width is the start width plus the travel, and x - w/2 puts
                // the left edge back at oppositeSideStartX.
                w = this.currentSideStartX - this.oppositeSideStartX + moveByX;
                float x = this.oppositeSideStartX + w / 2;

                window.SetPosition(Math.round(x - w / 2), window.Position().IntY());
                window.SetWindowSize(Math.round(w), Math.round(window.Height()));

            } else {
                // Left edge: moving left widens the window, so the travel is subtracted; a window
                // at 100 that is 400 wide, dragged 50 left, gives w 450.
                w = this.oppositeSideStartX - this.currentSideStartX;
                w -= moveByX;
                // The left edge is set from the width before this frame's resize, so it meets the
                // opposite edge one frame later or on release.
                float x = (this.oppositeSideStartX - window.Width()) - w / 2;

                window.SetPosition(Math.round(x + w / 2), window.Position().IntY());
                window.SetWindowSize(Math.round(w), Math.round(window.Height()));

            }
        }

    }

    /**
     * Draws nothing; the bar only takes input.
     */
    @Override
    public void Render() {
    }

}
