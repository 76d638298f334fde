/*
 * Button callback that exits the whole application with status 0 through Lotus.singleton.Exit when
 * the button fires.
 */
package com.raldanor.lotus.ui;

import com.raldanor.lotus.Lotus;
import com.raldanor.lotus.ui.elements.Button;
import com.raldanor.lotus.ui.elements.ButtonEventCallBack;

public class QuitAppEvent extends ButtonEventCallBack {

    @Override
    public void CallBack(Button button) {
        Lotus.singleton.Exit(0);
    }
    
}
