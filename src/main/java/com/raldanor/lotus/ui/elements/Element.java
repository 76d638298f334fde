/*
 * Base class for UI elements, plus shared state kept per window. The static map is keyed by the
 * current window's window field and holds a stopInteract flag and one prototype element of each
 * kind. Reset or CreateWindowParms must run for a window before the other static methods, which
 * otherwise dereference a missing entry. The factory methods build a fresh object of the stored
 * prototype's runtime class, so a subclass registered through a SetDefault method is what later
 * factory calls return. Instances bind to the window that is current at construction and store
 * coordinates with its translation already added.
 */
package com.raldanor.lotus.ui.elements;

import com.raldanor.lotus.Lotus;
import com.raldanor.lotus.window.Window;

import java.util.HashMap;

//Element Template
public abstract class Element {
	private static HashMap<Long, HashMap<String, Object>> windowSpecific = new HashMap<>();
	
	/**
	 * The flag acts as a per-frame claim on the mouse: once an element calls StopInteract, the
	 * elements that interact after it see true. ElementRenderer orders those from the highest z
	 * down.
	 */
	public static boolean ShouldStopInteract() {
		return (boolean)windowSpecific.get(
				Lotus.singleton.WindowManager().GetCurrentWindow().window).get("stopInteract");
	}
	
	public static void StopInteract() {
		windowSpecific.get(Lotus.singleton.WindowManager().GetCurrentWindow().window)
			.put("stopInteract", true);
	}
	
	/**
	 * Creates the window's entry if it is missing, then clears the claim.
	 */
	public static void Reset() {
		CreateWindowParms();
		windowSpecific.get(Lotus.singleton.WindowManager().GetCurrentWindow().window)
			.put("stopInteract", false);
	}
	
	public static void CreateWindowParms() {
		if(windowSpecific.get(Lotus.singleton.WindowManager().GetCurrentWindow().window) == null) {
			HashMap<String, Object> vals = new HashMap<>();
			vals.put("stopInteract", false);
			// The prototypes serve only for their runtime class; the factory methods return new
			// instances, never these ones.
			vals.put("defaultButton", new Button());
			vals.put("defaultInput", new InputField());
			vals.put("defaultCheckbox", new Checkbox());
			vals.put("defaultDropDown", new DropDown());
			vals.put("defaultActionDropDown", new ActionDropDown());
			vals.put("defaultImageButton", new ImageButton());
			windowSpecific.put(Lotus.singleton.WindowManager().GetCurrentWindow().window, vals);
		}
	}
	
	public static void SetDefaultButton(Button button) {
		windowSpecific.get(Lotus.singleton.WindowManager().GetCurrentWindow().window)
			.put("defaultButton", button);
	}
	
	public static void SetDefaultInput(InputField inputField) {
		windowSpecific.get(Lotus.singleton.WindowManager().GetCurrentWindow().window)
			.put("defaultInput", inputField);
	}
	
	public static void SetDefaultCheckbox(Checkbox checkbox) {
		windowSpecific.get(Lotus.singleton.WindowManager().GetCurrentWindow().window)
			.put("defaultCheckbox", checkbox);
	}
	
	public static void SetDefaultDropDown(DropDown dropDown) {
		windowSpecific.get(Lotus.singleton.WindowManager().GetCurrentWindow().window)
			.put("defaultDropDown", dropDown);
	}
	
	public static void SetDefaultActionDropDown(ActionDropDown dropDown) {
		windowSpecific.get(Lotus.singleton.WindowManager().GetCurrentWindow().window)
			.put("defaultActionDropDown", dropDown);
	}
	
	public static void SetDefaultImageButton(ImageButton imageButton) {
		windowSpecific.get(Lotus.singleton.WindowManager().GetCurrentWindow().window)
			.put("defaultImageButton", imageButton);
	}
	
	/**
	 * The registered class needs a no-arg constructor. As in each factory below, any failure
	 * prints the stack trace and returns null.
	 */
	public static Button Button() {
		try {
			return ((Button)windowSpecific.get
					(Lotus.singleton.WindowManager().GetCurrentWindow().window).get("defaultButton")).getClass()
					.getDeclaredConstructor().newInstance();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public static InputField InputField() {
		try {
			return ((InputField)windowSpecific.get
					(Lotus.singleton.WindowManager().GetCurrentWindow().window).get("defaultInput")).getClass()
					.getDeclaredConstructor().newInstance();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public static Checkbox Checkbox() {
		try {
			return ((Checkbox)windowSpecific.get
					(Lotus.singleton.WindowManager().GetCurrentWindow().window).get("defaultCheckbox")).getClass()
					.getDeclaredConstructor().newInstance();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public static DropDown DropDown() {
		try {
			return ((DropDown)windowSpecific.get
					(Lotus.singleton.WindowManager().GetCurrentWindow().window).get("defaultDropDown")).getClass()
					.getDeclaredConstructor().newInstance();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public static ActionDropDown ActionDropDown() {
		try {
			return ((ActionDropDown)windowSpecific.get
					(Lotus.singleton.WindowManager().GetCurrentWindow().window).get("defaultActionDropDown")).getClass()
					.getDeclaredConstructor().newInstance();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public static ImageButton ImageButton() {
		try {
			return ((ImageButton)windowSpecific.get
					(Lotus.singleton.WindowManager().GetCurrentWindow().window).get("defaultImageButton")).getClass()
					.getDeclaredConstructor().newInstance();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	protected Window window;
	
	protected float x = 0;
	protected float y = 0;
	protected float width = 0;
	protected float height = 0;
	protected float zHeight = 0;
	
	protected double interactX = 0;
	protected double interactY;
	
	/**
	 * A one-shot request: after Interact, ElementRenderer reads it, adds a random tag to the frame
	 * signature and then clears it.
	 */
	private boolean shouldUpdateScreen = false;
	
	protected String objectIdentifier = "";
	
	/**
	 * The element binds to whichever window is current at construction, and subclass constructors
	 * and Set rely on this field being set first.
	 */
	public Element() {
		window = Lotus.singleton.WindowManager().GetCurrentWindow();
	}
	
	public void Set(float x, float y, float width, float height) {
		Set(x, y, width, height, 0);
	}
	
	/**
	 * The translation is added once here: translate (100, 0) and x 10 store 110. zHeight is not
	 * stored here; ElementRenderer.AddElement assigns it.
	 */
	public void Set(float x, float y, float width, float height, float zHeight) {
		this.x = (float) (x+window.Translate().x());
		this.y = (float) (y+window.Translate().y());
		this.width = width;
		this.height = height;
		// This also discards any state a subclass appended to the identifier, until that
		// subclass's next Interact.
		objectIdentifier = BasicObjectIdentifier();
	}
	
	public abstract void Update();
	
	public abstract void Interact();
	
	public abstract void Render();
	
	public float x() {
		return x;
	}

	public float y() {
		return y;
	}

	public float Width() {
		return width;
	}

	public float Height() {
		return height;
	}
	
	public float zHeight() {
		return zHeight;
	}
	
	public boolean ShouldUpdateScreen() {
		return shouldUpdateScreen;
	}
	
	public void ForceScreenUpdate() {
		shouldUpdateScreen = true;
	}
	
	public void DoNotUpdateScreen() {
		shouldUpdateScreen = false;
	}
	
	/**
	 * For example, x 10, y 20, width 100 and height 30 give "10.0_20.0_100.0_30.0".
	 */
	protected String BasicObjectIdentifier() {
		return x+"_"+y+"_"+width+"_"+height;
	}
	
	public String ObjectIdentifier() {
		return objectIdentifier;
	}

}
