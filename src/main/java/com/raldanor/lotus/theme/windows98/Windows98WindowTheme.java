/*
 * Draws the window frame itself in place of the OS border. Init sets the grey palette, text
 * colour, icon and font, registers the Win98 widgets as Element defaults and builds the header.
 * CreateElements fills the header renderer with bevel panels, a title bar, resize bars, the icon,
 * the title and the close, maximize and minimize buttons. It records padding, header geometry and
 * the raw render scale. SetupSpace rebuilds the header when the size, icon path, icon readiness or
 * drag state changes, then shrinks and offsets the canvas to sit below the title bar. Restore
 * restores the full-window canvas, runs the header at scale 1 and acts on the three buttons.
 */
package com.raldanor.lotus.theme.windows98;

import com.raldanor.lotus.Font;
import com.raldanor.lotus.Text;
import com.raldanor.lotus.resources.ICON;
import com.raldanor.lotus.struc.Vector2;
import com.raldanor.lotus.struc.Vector4;
import com.raldanor.lotus.texture.Texture;
import com.raldanor.lotus.texture.TextureEngine;
import com.raldanor.lotus.ui.elements.Button;
import com.raldanor.lotus.ui.elements.Element;
import com.raldanor.lotus.ui.elements.ElementRenderer;
import com.raldanor.lotus.ui.elements.Image;
import com.raldanor.lotus.ui.elements.Panel;
import com.raldanor.lotus.ui.elements.TextDisplay;
import com.raldanor.lotus.window.Window;
import com.raldanor.lotus.window.WindowTheme;

public class Windows98WindowTheme extends WindowTheme {

	public Windows98WindowTheme(Window window) {
		super(window);
	}

	/**
	 * Kept across rebuilds so its drag state survives CreateElements.
	 */
	private Win98Header winHeader;

	/**
	 * canvas holds the full window size taken in SetupSpace before the canvas is shrunk. Restore
	 * reapplies it.
	 */
	private Vector2 canvas, translate;

	private ElementRenderer header;

	/**
	 * Built once in Init. The flag is true for right and down and false for left and up.
	 */
	private HorizontalDragBar left;
	private HorizontalDragBar right;

	private VerticalDragBar up;
	private VerticalDragBar down;

	/**
	 * Last seen winHeader.Drag(). A change forces a rebuild, which drops the resize bars while the
	 * header is being dragged.
	 */
	private boolean lastDragState = false;
	public void Init() {
		window.Border(false);

		header = new ElementRenderer();
		winHeader = new Win98Header();
		TextureEngine.AddToGlobalList("window.theme.98.header", "com/raldanor/lotus/theme/windows98/win98_header.png");
		left = new HorizontalDragBar(false);
		right = new HorizontalDragBar(true);
		down = new VerticalDragBar(true);
		up = new VerticalDragBar(false);
		SetPrimaryColor(new Vector4(186, 186, 186, 255), new Vector4(100, 100, 100, 255), new Vector4(0, 0, 0, 255));
		SetSecondaryColor(new Vector4(0, 0, 0, 255), new Vector4(100, 100, 100, 255), new Vector4(0, 0, 0, 255));
		background = new Vector4(192, 192, 192, 255);
		textColor = new Vector4(0, 0, 0, 255);

		Text.dr = textColor.IntX();
		Text.dg = textColor.IntY();
		Text.db = textColor.IntZ();
		Text.da = textColor.IntW();

		// If setting the icon throws, Init carries on without it.
		try {
			window.SetIcon("com/raldanor/lotus/theme/windows98/win98_win.png");
		} catch (Exception e) {

		}

		Font f = new Font("window.theme.98.font");
		f.ImportLocal("com/raldanor/lotus/resources/fonts/pixels.json");
		// Only the font's name is kept. Font() hands it to the title text and the header buttons.
		font = f.Name();

		Element.CreateWindowParms();
		Element.SetDefaultButton(new Win98Button());
		Element.SetDefaultInput(new Win98InputBox());
		Element.SetDefaultDropDown(new Win98DropDown());
		Element.SetDefaultActionDropDown(new Win98ActionDropDown());
		Element.SetDefaultImageButton(new Win98ImageButton());
		Element.SetDefaultCheckbox(new Windows98Checkbox());

		// Runs last because it uses header, winHeader and the four drag bars created above.
		CreateElements();
	}

	/**
	 * While the icon texture is missing or has no GL texture yet, this is set to 60 and the header
	 * is rebuilt. It is decremented twice per call once the texture is ready, so at about 58, 56
	 * and so on down to 2 it rebuilds 29 more times.
	 */
	int iconLoadFrames = 0;
	public void SetupSpace() {
		if (window.Border()) {
			window.Border(false);
		}
		Element.Reset();
		// Border and header positions come from the window width and height, so a resize needs a
		// rebuild.
		if (window.SizeChanged()) {
			CreateElements();
		}
		// The icon texture key includes window.window, so each window has its own icon. A new path
		// destroys the old texture and registers the new one before rebuilding.
		if (!window.IconPath().equals(lastIconPath)) {
			lastIconPath = window.IconPath();
			window.TextureEngine().DestroyTexture("window.theme.98.win_" + window.window + ".icon");
			TextureEngine.RemoveFromGlobalList("window.theme.98.win_" + window.window + ".icon");
			TextureEngine.AddToGlobalList("window.theme.98.win_" + window.window + ".icon", lastIconPath, false, true);
			CreateElements();
		}
		// keep rebuilding the header while the icon texture is not yet available
		iconLoadFrames--;
		Texture tex = window.TextureEngine().GetTexture("window.theme.98.win_" + window.window + ".icon");
		if (tex == null) {
			iconLoadFrames = 60;
		} else if (!tex.GLCreated()) {
			iconLoadFrames = 60;
		}
		if (iconLoadFrames > 0) {
			iconLoadFrames--;
			CreateElements();
		}
		if (winHeader != null) {
			boolean changed = lastDragState != winHeader.Drag();
			if (changed) {
				lastDragState = winHeader.Drag();
				CreateElements();
			}
		}

		window.RenderOffset().Set(0, 0);
		canvas = new Vector2(window.Width(), window.Height());
				// With a 1280x720 window, scale 1, padding 4, header 20 and headerY 346, the
				// canvas becomes 1272 by 346 - 4 - 10 + 360 = 692. The offset is -360 + 346 + 4 =
				// -10, which puts the canvas top at 336, just under the title bar, and its bottom
				// at -356.
				if (!window.NotWindowed()) {
					window.RenderOffset().Move(0, -window.Height() / 2);
					window.SetCanvasSize(new Vector2(headerWidth, headerY - padding - headerHeight / 2 + window.Height() / 2));
					window.RenderOffset().Move(0, window.CanvasHeight() / 2 + padding);
					window.RenderOffset().Set(0, window.RenderOffset().y() * window.RenderPercentage());
					window.SetCanvasSize(new Vector2(window.CanvasWidth() * window.RenderPercentage(), window.CanvasHeight() * window.RenderPercentage()));
					// renderScale is the raw scale saved by CreateElements before it forced the
					// scale to 1.
					window.SetRenderUnitScale(renderScale);
					window.Translate().Set(0, 0);
				}
	}
	public void RenderBackground() {
		window.RenderObjects().SetColor(background);

		window.RenderObjects().DrawRect(0, 0, window.CanvasWidth(), window.CanvasHeight(), 0);
	}
	/**
	 * Header elements were built at unit scale 1, so that scale is set while they run and the
	 * previous value is restored afterwards.
	 */
	public void Restore() {
		Element.Reset();
		try {
			window.SetCanvasSize(canvas);
			window.Translate().Set(0, 0);
			window.RenderOffset().Set(0, 0);
			float last = window.RawRenderUnitScale();
			window.SetRenderUnitScale(1);
			header.Update();
			header.Interact();
			// The header is drawn when it changed or the window rendered last cycle. A header
			// change also forces a window draw.
			if (header.HasChanged() || window.RenderedOnLastCycle()) {
				header.Render();
			}
			if (header.HasChanged()) {
				window.ForceWindowDraw();
			}
			// The buttons are null until a windowed rebuild has created them.
			if (close != null && close.Clicked()) {
				window.ShouldClose(true);
			}
			if (maximize != null && maximize.Clicked()) {
				if (window.Maximized()) {
					window.RestoreWindow();
				} else {
					window.Maximize();
				}
			}
			if (minimize != null && minimize.Clicked()) {
				window.Minimize();
			}
			window.SetRenderUnitScale(last);
		} catch (Exception e) {}
	}
	public void RenderForeground() {
	}

	float headerX = 0, headerY;
	/**
	 * Recreated on every rebuild, so Restore always checks the newest instances.
	 */
	private Button close;
	private Button maximize;
	private Button minimize;

	float padding;

	float renderScale;
	/**
	 * Rebuilds every header element from scratch at unit scale 1. The raw scale is kept in
	 * renderScale for SetupSpace and put back at the end.
	 */
	public void CreateElements() {
		renderScale = window.RawRenderUnitScale();
		window.RenderOffset().Set(0, 0);
		header.ClearCycle();
		window.SetRenderUnitScale(1);
		// Read after the unit scale is set to 1. At RenderScale 1, padding is 4.
		padding = window.RenderScale() * 4;
		//bot
		header.AddElement(new Panel(0, -window.Height() / 2 + padding / 2, window.Width(), padding, 0, 192));
		//right
		header.AddElement(new Panel(window.Width() / 2 - padding / 2, 0, padding, window.Height(), 0, 192));
		//top
		header.AddElement(new Panel(0, window.Height() / 2 - padding / 2, window.Width(), padding, 0, 192));
		//left
		header.AddElement(new Panel(-window.Width() / 2 + padding / 2, 0, padding, window.Height(), 0, 192));

		//bot
		header.AddElement(new Panel(0, -window.Height() / 2, window.Width(), padding, 0, 100));
		//right
		header.AddElement(new Panel(window.Width() / 2, 0, padding, window.Height(), 0, 100));
		//top
		header.AddElement(new Panel(0, window.Height() / 2, window.Width(), padding, 0, 240));
		//left
		header.AddElement(new Panel(-window.Width() / 2, 0, padding, window.Height(), 0, 240));

		// For width 1280 and padding 4 this is 1272.
		headerWidth = window.Width() - padding * 2;
		headerHeight = 20 * window.RenderScale();

		headerX = 0;
		// For height 720 this is 360 - 4 - 10 = 346, the centre of a title bar that touches the
		// top border.
		headerY = window.Height() / 2 - padding - headerHeight / 2;

		if (!window.NotWindowed()) {
			winHeader.Set(headerX, headerY, headerWidth, headerHeight);
			header.AddElement(winHeader);
			// The 10-pixel resize bars along the canvas edges are added only when the window is
			// neither maximized nor being dragged and can be resized.
			if (!window.Maximized() && window.Resizable() && !winHeader.Drag()) {
				left.Set(-window.CanvasWidth() / 2 + 5, 0, 10, window.CanvasHeight());
				header.AddElement(left);
				right.Set(window.CanvasWidth() / 2 - 5, 0, 10, window.CanvasHeight());
				header.AddElement(right);
				up.Set(0, window.CanvasHeight() / 2 - 5, window.CanvasWidth(), 10);
				header.AddElement(up);
				down.Set(0, -window.CanvasHeight() / 2 + 5, window.CanvasWidth(), 10);
				header.AddElement(down);
			}

			// 20 - 4 = 16 at scale 1.
			float imageSize = headerHeight - padding;
			float imageStartX = headerX - headerWidth / 2;
			// From the left edge at -636, the icon centre moves to -636 + 4 + 8 = -624 and the
			// start then advances to -616. The title therefore starts at -612, or at -632 when
			// there is no icon.
			if (window.TextureEngine().GetTexture("window.theme.98.win_" + window.window + ".icon") != null) {
				imageStartX += padding + imageSize / 2;
				header.AddElement(new Image("window.theme.98.win_" + window.window + ".icon", imageStartX, headerY, imageSize, imageSize, 0, 255, true));
				imageStartX += imageSize / 2;
			} else {
				if (window.TextureEngine().GetTexture("window.theme.98.win_" + window.window + ".icon") != null) {
					window.TextureEngine().LoadFromGlobalList("window.theme.98.win_" + window.window + ".icon");
				}
				window.RenderObjects().DrawImage("window.theme.98.win_" + window.window + ".icon", 0, 0, 1, 1, 0);
			}

			Text text = new Text(window.GetTitle());
			text.Color(255);
			text.Align(0, 1);
			// 20 - 8 = 12 at scale 1.
			text.FontSize(headerHeight - padding * 2);
			text.SetFont(Font());

			header.AddElement(new TextDisplay(text, imageStartX + padding, headerY));

			// The buttons are placed from the right, each one buttonSize + padding further left.
			// With 16 and 4, close is centred at 624, maximize at 604 and minimize at 584.
			float buttonSize = headerHeight - padding;

			close = new Win98ImageButton();
			close.Set(ICON.Texture("win.close"), headerX + headerWidth / 2 - padding - buttonSize / 2,  headerY, buttonSize, buttonSize);
			close.SetFont(Font());
			close.SetTextColor(0);
			header.AddElement(close);

			maximize = new Win98ImageButton();
			maximize.Set(ICON.Texture("win.maximize"), headerX + headerWidth / 2 - padding - buttonSize / 2 - buttonSize - padding, headerY, buttonSize, buttonSize);
			maximize.SetFont(Font());
			maximize.SetTextColor(0);
			header.AddElement(maximize);

			minimize = new Win98ImageButton();
			minimize.Set(ICON.Texture("win.minimize"), headerX + headerWidth / 2 - padding - buttonSize / 2 + (-buttonSize - padding) * 2,  headerY, buttonSize, buttonSize);
			minimize.SetFont(Font());
			minimize.SetTextColor(0);
			header.AddElement(minimize);
		}
		// The raw scale is put back, so a second rebuild in the same frame saves it again.
		window.SetRenderUnitScale(renderScale);
	}

	/**
	 * Depends only on RenderScale, for example 12 at scale 2, and is separate from the padding of
	 * 4 per scale unit.
	 */
	public static float BorderSize(Window window) {
		return 6 * window.RenderScale();
	}
	float headerWidth, headerHeight;
	/**
	 * SetupSpace compares the window's current icon path with this to detect a change.
	 */
	private String lastIconPath = "";
}
