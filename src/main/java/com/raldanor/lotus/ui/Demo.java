/*
 * Runs a small UI demo as the only process of its own Lotus app. main configures and starts the
 * engine, Start opens the window, and Update shows a drop-down and a quit button. The page is
 * built again only when the window's size or theme changes, and the process quits when the window
 * closes or quit is clicked.
 */
package com.raldanor.lotus.ui;

import com.raldanor.lotus.ApplicationInfo;
import com.raldanor.lotus.Lotus;
import com.raldanor.lotus.managers.WindowManager;
import com.raldanor.lotus.struc.Version;
import com.raldanor.lotus.ui.elements.Button;
import com.raldanor.lotus.ui.elements.DropDown;
import com.raldanor.lotus.ui.elements.Element;
import com.raldanor.lotus.ui.elements.ElementRenderer;
import com.raldanor.lotus.ui.elements.Panel;
import com.raldanor.lotus.window.Window;

public class Demo extends com.raldanor.lotus.struc.Process {
    
    private Window window;
    private ElementRenderer elr;
    
    private DropDown dropDown;
    private Button quit;
    
    @Override
    public void Start() {
        WindowManager wm = Lotus.singleton.WindowManager();
        // The window opens at 940 by 530 and is resized to 1280 by 720 right after its first
        // render.
        window = wm.GetWindow(wm.CreateWindow(Lotus.singleton.AppInfo().Name(), 940, 530, ID()));
        window.Init();
        window.Render(true);
        elr = new ElementRenderer();
        
        window.SetWindowSize(1280, 720);
                
        Element.CreateWindowParms();
    }

    @Override
    public void Update() {
        
        Element.Reset();
        
        window.TextureEngine().Update();
        
        window.Process();
        
        // CreateElements always comes before CreatePage, so the drop-down is a fresh one and its
        // four fields are not added again on each resize. quit is set only here, so the first
        // Update must see a size or theme change before quit.Clicked is read.
        if(window.SizeChanged() || window.ThemeChanged()) {
            CreateElements();
            CreatePage();
        }
        
        elr.Update();
        elr.Interact();
        elr.Render();
        // Render is told whether any element changed this frame.
        window.Render(elr.HasChanged());
        
        if(window.WantsToClose() || quit.Clicked()) {
            QuitProcess();
        }
        
    }
    
    @Override
    public void Exit() {
        
        window.CleanUp();
        
    }
    
    public void CreateElements() {
        
        dropDown = new DropDown();
        quit = Element.Button();
        
    }
    
    public void CreatePage() {
        elr.ClearCycle();
        elr.AddElement(new Panel(0, 50, window.CanvasWidth(), window.CanvasHeight(), 0, window.GetTheme().Background()));
        dropDown.Set(0, 0, 200, 25);
        dropDown.AddField("tmp");
        dropDown.AddField("tmp1");
        dropDown.AddField("tmp2");
        dropDown.AddField("tmp3");
        
        quit.Set(0, -50, 200, 30);
        quit.SetTextColor(0, 255, 0);
        
        elr.AddElement(quit);
        
        elr.AddElement(dropDown);
        
    }
    
    public static void main(String[] args) {
        // The engine steps run in this order: Config, Setup, Init, then the process is added
        // before Start.
        Lotus lotus = new Lotus(args, Demo.class.getName());
        lotus.Config(new ApplicationInfo("com.raldanor.lotus.ui", new Version("1.0.0"), "Lotus IU Developmental Demo", null));
        lotus.Setup();
        lotus.Init();
        lotus.AddProcess(new Demo());
        lotus.Start();
    }
    
}
