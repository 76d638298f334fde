/*
 * Keeps menus by numeric ID for one window and shows one at a time, using the menu under -1 as the
 * fallback for any ID with no menu. GoTo only records the target. The next Update makes the
 * switch, calling Leave on the old menu and Open on the new one before updating it, while Render
 * and Events act on the current menu. A history list, newest first, lets GoBack return to earlier
 * menus.
 */
package com.raldanor.lotus.ui;

import com.raldanor.lotus.ui.defaultMenus.MenuMissing;
import com.raldanor.lotus.window.Window;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

public class MenuManager {
    
    private Window win;
    
    private TreeMap<Long, Menu> menus;
    
    private long currentMenu = 0;
    private long goToMenu = 0;
    /**
     * A negative value that can never be a menu key, so the first Update always calls Open, as
     * does the first after the shown menu is removed.
     */
    private static final long NO_MENU_SHOWN = -483;
    private long lastMenu = NO_MENU_SHOWN;
    private ArrayList<Long> history;
    
    public MenuManager(Window win) {
        this.win = win;
        
        menus = new TreeMap<>();
        
        SetMissingMenu(new MenuMissing());
        
        history = new ArrayList<>();
    }
    
    public void Update() {
        // A switch asked for by GoTo takes effect here, so Render and Events keep using the old
        // menu until Update runs. Example: while menu 1 is shown, GoTo(3) followed by Update
        // leaves menu 1, then opens 3 and updates it in that same frame.
        currentMenu = goToMenu;
        Menu cm = menus.get(currentMenu);
        if(cm == null) {
            cm = menus.get(-1L);
        }
        if(lastMenu != currentMenu) {
            Menu lm = menus.get(lastMenu);
            // A shown ID with no menu showed the fallback, which leaves in its place.
            if(lm == null && lastMenu != NO_MENU_SHOWN) lm = menus.get(-1L);
            if(lm != null) lm.Leave();
            lastMenu = currentMenu;
            cm.Open();
        }
        cm.Update();
    }
    
    public void Render() {
        Menu cm = menus.get(currentMenu);
        if(cm == null) {
            cm = menus.get(-1L);
        }
        cm.Render();
    }
    
    public void Events() {
        Menu cm = menus.get(currentMenu);
        if(cm == null) {
            cm = menus.get(-1L);
        }
        cm.Events();
    }
    
    public void GoTo(long MenuID) {
        GoTo(MenuID, true);
    }
    
    public void GoTo(long MenuID, boolean AddToHistory) {
        goToMenu = MenuID;
        // Only the menu being shown is pushed, at the front, and only if it is still in the map;
        // calling GoTo twice before an Update pushes it twice.
        if(AddToHistory && menus.get(lastMenu) != null) {
            history.add(0, lastMenu);
        }
    }
    
    public boolean GoBack() {
        if(history.size() > 0) {
            Long menuID = history.get(0);
            history.remove(0);
            // GoBack passes false so that going back is not itself pushed onto the history.
            GoTo(menuID, false);
            return true;
        }
        return false;
    }
    
    public boolean AddMenu(long MenuID, Menu menu) {
        // Negative IDs are refused, which keeps -1 free for the fallback set through
        // SetMissingMenu.
        if(MenuID >= 0) {
            menu.SetWindow(win);
            menu.SetMenuManager(this);
            menus.put(MenuID, menu);
            return true;
        }
        return false;
    }
    
    public Menu GetMenuAtID(long ID) {
        return menus.get(ID);
    }
    
    public boolean RemoveMenu(long MenuID) {
        // Returns true for any non-negative ID, even one that had no menu.
        if(MenuID >= 0) {
            // The shown menu leaves, and the next Update opens what takes its place.
            Menu removed = menus.remove(MenuID);
            if(removed != null && MenuID == lastMenu) {
                removed.Leave();
                lastMenu = NO_MENU_SHOWN;
            }
            return true;
        }
        return false;
    }
    
    public long NumMenus() {
        long n = 0;
        for(Map.Entry<Long, Menu> menu : menus.entrySet()) {
            // Only non-negative keys are counted, which leaves out the fallback; TotalNumMenus
            // includes it.
            if(menu.getKey() >= 0) {
                n++;
            }
        }
        return n;
    }
    
    public long TotalNumMenus() {
        return menus.size();
    }
    
    public long Index() {
        return currentMenu;
    }
    
    public void ClearHistory() {
        history.clear();
    }
    
    public Long GetLastMenu() {
        // History must not be empty here, or ArrayList.get throws IndexOutOfBoundsException.
        return history.get(0);
    }
    
    public int HistorySize() {
        return history.size();
    }
    
    public TreeMap<Long, String> List() {
        TreeMap<Long, String> results = new TreeMap<>();
        for(Map.Entry<Long, Menu> menu : menus.entrySet()) {
            results.put(menu.getKey(), menu.getValue().getClass().getCanonicalName());
        }
        return results;
    }
    
    public void SetMissingMenu(Menu menu) {
        menus.put(-1L, menu);
        menus.get(-1L).SetWindow(win);
        menus.get(-1L).SetMenuManager(this);
    }
    
}
