/*
 * Base for menus run by MenuManager: subclasses supply Open, Update, Render, Events and Leave, and
 * starting the routine calls Open.
 */
package com.raldanor.lotus.ui;

import com.raldanor.lotus.Lotus;
import com.raldanor.lotus.struc.ProcessRoutine;
import com.raldanor.lotus.window.Window;

/**
 * A menu is an extended ProcessRoutine with the create window built in.
 */
public abstract class Menu extends ProcessRoutine {
    
    protected Window window;
    protected MenuManager menuManager;
    
    public Menu() {
        try {
            // The current window is taken if there is one; any exception is ignored, so window may
            // stay null until SetWindow runs.
            window = Lotus.singleton.WindowManager().GetCurrentWindow();
        } catch (Exception ex) {}
    }
    
    public abstract void Open();
    
    public abstract void Update();
    
    public abstract void Render();
    
    public abstract void Events();
    
    public abstract void Leave();
    
    public void SetWindow(Window win) {
        window = win;
    }
    
    public void SetMenuManager(MenuManager mm) {
        menuManager = mm;
    }
    
    @Override
    public void Start() {
        Open();
    }
    
}
