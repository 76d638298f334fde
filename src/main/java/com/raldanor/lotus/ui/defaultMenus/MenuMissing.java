package com.raldanor.lotus.ui.defaultMenus;

import com.raldanor.lotus.Text;
import com.raldanor.lotus.ui.Menu;
import com.raldanor.lotus.ui.elements.Button;
import com.raldanor.lotus.ui.elements.Element;
import com.raldanor.lotus.utils.Tools;

/**
 * Fallback menu shown when no menu exists for the manager's current index. It reports that index
 * and offers a Back button only if there is history to return to.
 */
public class MenuMissing extends Menu {
    @Override
    public void Open()
    {
        // What to do when menu opens
    }

    @Override
    public void Update()
    {
        // What to do when menu is updated
    }

    float menuHeight = 0;
    float fontSize = 0;
    @Override
    public void Render()
    {
        // All Rendering Goes below
        window.RenderObjects().SetColor(window.GetTheme().Background());
        window.RenderObjects().DrawRect(0,0,window.CanvasWidth(), window.CanvasHeight(), 0);

        // Font size follows canvas width, so a 1200-wide canvas gives a size of 30.
        fontSize = window.CanvasWidth()/40.0f;
        float yIndex = 0;
        Text text = new Text("Error");
        text.MaxWidth(window.CanvasWidth() - 100);
        text.Color(255,0,0);
        text.Align(1,0);
        text.SetFont(window.GetTheme().Font());
        text.FontSize(fontSize);
        text.Render(0,yIndex);
        // yIndex grows more negative: each line moves it down by its own height plus a scaled
        // 5-unit gap.
        yIndex -= text.Height() + window.RenderScale()*5;

        text = new Text("A Menu with an ID of " + menuManager.Index() + " does not exist");
        text.MaxWidth(window.CanvasWidth() - 100);
        text.Color(window.GetTheme().TextColor());
        text.Align(1,0);
        text.SetFont(window.GetTheme().Font());
        text.FontSize(fontSize);
        text.Render(0,yIndex);
        yIndex -= text.Height() + window.RenderScale()*5;

        if(menuManager.HistorySize() > 0)
        {
            // Drops by a 10-unit gap plus half of the button's fontSize*1.2 height, so the Back
            // button's centre clears the text. The other half is added after the button.
            yIndex += -window.RenderScale()*10 - fontSize * 1.2f/2;
            Button button = Element.Button();
            button.Set("Back", 0, yIndex, Tools.SetLargest(window.RenderScale() * 200, window.CanvasWidth() - 100), fontSize * 1.2f);
            button.Interact();
            button.Render();
            if(button.Clicked())
            {
                menuManager.GoBack();
            }
            yIndex += -fontSize * 1.2f/2;
        }

        // Stored as a positive total height of everything drawn this frame.
        menuHeight = -yIndex;
    }

    @Override
    public void Events()
    {
        // All key and mouse events that need to be done should go in here
    }

    @Override
    public void Leave()
    {
        // What to do when menu is leaving
    }
}
