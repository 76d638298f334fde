/*
 * Hosts a ProcessRoutine inside a RenderFrame. Interact runs the routine's update under the
 * frame's translation, and Render draws the routine between Push and Pop.
 */
package com.raldanor.lotus.ui.elements;

import com.raldanor.lotus.struc.ProcessRoutine;
import com.raldanor.lotus.struc.RenderFrame;

public class RFrame extends Clickable {
  private ProcessRoutine process;

  private RenderFrame rf;
  private boolean forceRender = false;

  public RFrame(ProcessRoutine process) {
    this.process = process;
    this.changeCursor = false;
  }

  @Override
  public void Update() {
    // The frame is created on the first Update, so Update must run before Interact or Render.
    if (this.rf == null) {
      this.rf = new RenderFrame(this.window);
    }
    this.rf.Set(this.x, this.y, this.width, this.height);
  }

  @Override
  public void Interact() {
    this.rf.PushTrans();
    this.process.Update();
    this.rf.PopTrans();

    super.Interact();

    this.objectIdentifier = this.BasicObjectIdentifier();
    // When this is set, every Interact call requests a screen update.
    if (this.forceRender) {
      this.ForceScreenUpdate();
    }
  }

  @Override
  public void Render() {
    this.rf.Push();
    this.process.Render();
    this.rf.Pop();
  }

  public void ForceRender(boolean force) {
    this.forceRender = force;
  }

  public ProcessRoutine Process() {
    return this.process;
  }
}
