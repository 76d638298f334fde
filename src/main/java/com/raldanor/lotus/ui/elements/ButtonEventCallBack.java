/*
 * Action that ActionDropDown runs, passing the field button that was clicked.
 */
package com.raldanor.lotus.ui.elements;

public abstract class ButtonEventCallBack {
    public abstract void CallBack(Button button);
}
