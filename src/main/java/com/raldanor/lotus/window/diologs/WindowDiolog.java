/*
 * Static entry points for message, input, confirm, three-way choice, text-view, file and folder
 * dialogs. Each group of overloads fills in defaults: an empty texture, a null theme, the user
 * home folder, no filters, and "Yes"/"No"/"Cancel" labels. They all funnel into one full method.
 * Message, Input, Confirm and OpenTextSync use native tinyfd boxes on Mac. On other platforms they
 * start one of the library's own dialog processes through the process manager and cast the value
 * it returns. File and folder selection always use tinyfd, on every platform.
 */
package com.raldanor.lotus.window.diologs;

import com.raldanor.lotus.Lotus;
import com.raldanor.lotus.utils.Fs;
import com.raldanor.lotus.window.WindowTheme;

import java.io.File;

import org.lwjgl.PointerBuffer;
import org.lwjgl.system.MemoryStack;
import org.lwjgl.util.tinyfd.TinyFileDialogs;

public class WindowDiolog {

	/**
	 * Maps an icon texture ID to a tinyfd icon name. Any other ID, including "", falls back to
	 * "info".
	 */
	private static String GetAlertType(String textureID) {
		if (textureID.equals("icon.message"))
			return "info";
		if (textureID.equals("icon.warn"))
			return "warning";
		if (textureID.equals("icon.error"))
			return "error";
		if (textureID.equals("icon.internet"))
			return "question";

		return "info";
	}

	public static void Message(String title, String message) {
		Message(title, message, "");
	}

	public static void Message(String title, String message, String texture) {
		Message(title, message, texture, null);
	}

	public static void Message(String title, String message, WindowTheme theme) {
		Message(title, message, "", theme);
	}

	public static void Message(String title, String message, String texture, WindowTheme theme) {
		// On Mac the native box shows the mapped icon and ignores the theme. Elsewhere the texture
		// ID is passed on for OkWindowDiolog to display as an image.
		if (Lotus.singleton.Platform().IsMac()){
			TinyFileDialogs.tinyfd_messageBox(title, message, "ok", GetAlertType(texture), true);
		} else {
			Lotus.singleton.ProcessManager().StartReturnProcess(new OkWindowDiolog(title, message, texture, theme));
		}
	}

	public static String Input(String title, WindowTheme theme) {
		return Input(title, "", theme);
	}

	public static String Input(String title, String defaultValue, WindowTheme theme) {
		return Input(title, defaultValue, "", theme);
	}

	public static String Input(String title, String defaultValue, String message, WindowTheme theme) {
		if (Lotus.singleton.Platform().IsMac()){
			// The message shown by the native input box is the third argument, not the default
			// value.
			return TinyFileDialogs.tinyfd_inputBox(title, message, defaultValue);
		} else {
			// The value returned by the started process is cast to String as the entered text.
			return (String)Lotus.singleton.ProcessManager().StartReturnProcess(new InputBox(title, defaultValue, message, theme));
		}
	}

	public static boolean Confirm(String title, String message) {
		return Confirm(title, message, "");
	}

	public static boolean Confirm(String title, String message, String texture) {
		return Confirm(title, message, texture, null);
	}

	public static boolean Confirm(String title, String message, WindowTheme theme) {
		return Confirm(title, message, "", theme);
	}

	public static boolean Confirm(String title, String message, String texture, WindowTheme theme) {
		return Confirm(title, message, texture, theme, "Yes", "No");
	}
	
	public static boolean Confirm(String title, String message, String texture, WindowTheme theme, String option1, String option2) {
		if (Lotus.singleton.Platform().IsMac()){
			// The native "yesno" box uses its own button labels, so option1 and option2 only apply
			// off Mac.
			return TinyFileDialogs.tinyfd_messageBox(title, message, "yesno", GetAlertType(texture), true);
		} else {
			int data = (int)Lotus.singleton.ProcessManager().StartReturnProcess(new Diolog2ButtonBox(title, message, texture, theme, option1, option2));
			// Only a result of 1 counts as yes. For example, 0 or 2 both return false.
			if (data == 1) {
				return true;
			} else {
				return false;
			}
		}
	}

	public static int YNC(String title, String message) {
		return YNC(title, message, "");
	}

	public static int YNC(String title, String message, String texture) {
		return YNC(title, message, texture, null);
	}

	public static int YNC(String title, String message, WindowTheme theme) {
		return YNC(title, message, "", theme);
	}

	public static int YNC(String title, String message, String texture, WindowTheme theme) {
		return YNC(title, message, texture, theme, "Yes", "No", "Cancel");
	}

	public static int YNC(String title, String message, String texture, WindowTheme theme, String option1,
			String option2, String option3) {
		// The three-way dialog has no Mac branch. It always runs as a process, and its returned
		// value is cast to int.
		return (int)Lotus.singleton.ProcessManager().StartReturnProcess(new Diolog3ButtonBox(title, message, texture, theme, option1, option2, option3));
	}

	public static void OpenTextFile(File file, WindowTheme theme) {
		String text = Fs.ReadText(file);
		// The file name, not the full path, becomes the window title.
		WindowDiolog.OpenText(file.getName(), text, theme);
	}

	public static void OpenText(String title, String message, WindowTheme theme) {
		// The viewer is registered with AddProcess and its result is not awaited. The Sync
		// variants go through StartReturnProcess instead.
		Lotus.singleton.ProcessManager().AddProcess(new TextView(title, message, theme));
	}

	public static void OpenTextFileSync(File file, WindowTheme theme) {
		String text = Fs.ReadText(file);
		WindowDiolog.OpenTextSync(file.getName(), text, theme);
	}

	public static void OpenTextSync(String title, String message, WindowTheme theme) {
		if (Lotus.singleton.Platform().IsMac()){
			// On Mac the text goes into a plain message box. "info" is not one of the mapped icon
			// IDs, so GetAlertType returns its default, "info".
			WindowDiolog.Message(title, message, "info", theme);
		} else {
			Lotus.singleton.ProcessManager().StartReturnProcess(new TextView(title, message, theme));
		}
	}

	public static String[] SelectFile(String title) {
		return SelectFile(title, Lotus.singleton.FileLocations().UserHome());
	}
	
	public static String[] SelectFile(String title, boolean multi) {
		return SelectFile(title, Lotus.singleton.FileLocations().UserHome(), multi);
	}

	public static String[] SelectFile(String title, File defaultLocation) {
		return SelectFile(title, defaultLocation, new String[] {});
	}

	public static String[] SelectFile(String title, String[] types) {
		return SelectFile(title, Lotus.singleton.FileLocations().UserHome(), types);
	}

	public static String[] SelectFile(String title, File defaultLocation, String[] types) {
		return SelectFile(title, defaultLocation, types, false, null);
	}
	
	public static String[] SelectFile(String title, File defaultLocation,boolean multi) {
		return SelectFile(title, defaultLocation, new String[] {}, multi, null);
	}

	public static String[] SelectFile(String title, File location, String[] types, boolean multipleFiles,
			WindowTheme theme) {
		// Every SelectFile overload ends here and forwards straight to the tinyfd-based
		// SystemSelectFile.
		return SystemSelectFile(title, location, types, multipleFiles, theme);
	}

	public static String[] SystemSelectFile(String title) {
		return SystemSelectFile(title, Lotus.singleton.FileLocations().UserHome());
	}
	
	public static String[] SystemSelectFile(String title,boolean multi) {
		return SystemSelectFile(title, Lotus.singleton.FileLocations().UserHome(),multi);
	}

	public static String[] SystemSelectFile(String title, File defaultLocation) {
		return SystemSelectFile(title, defaultLocation, new String[] {});
	}

	public static String[] SystemSelectFile(String title, String[] types) {
		return SystemSelectFile(title, Lotus.singleton.FileLocations().UserHome(), types);
	}

	public static String[] SystemSelectFile(String title, File defaultLocation, String[] types) {
		return SystemSelectFile(title, defaultLocation, types, false, null);
	}
	
	public static String[] SystemSelectFile(String title, File defaultLocation, boolean multi) {
		return SystemSelectFile(title, defaultLocation, new String[] {}, multi, null);
	}

	public static String[] SystemSelectFile(String title, File location, String[] types, boolean multipleFiles,
			WindowTheme theme) {
		String selection = "";
		if (types.length > 0) {
			// The filter strings are allocated on the stack frame pushed here. The dialog call
			// must stay inside this try block, because that memory is released when the stack is
			// popped.
			try (MemoryStack stack = MemoryStack.stackPush()) {
				PointerBuffer aFilterPatterns = stack.mallocPointer(types.length);
				for (int i = 0; i < types.length; i++) {
					aFilterPatterns.put(stack.UTF8(types[i]));
				}
				// flip sets the limit to the number of patterns written and rewinds to the start,
				// so the native side reads exactly types.length entries.
				aFilterPatterns.flip();
				selection = TinyFileDialogs.tinyfd_openFileDialog(title, // title
						location.getAbsolutePath(), // defaultPathAndFile
						aFilterPatterns, // aFilterPatterns
						null, multipleFiles); // singleFilterDescription

			}
		} else {
			// Without filters, backslashes become forward slashes and a trailing "/" is added, so
			// the path is given as a folder rather than a file name.
			selection = TinyFileDialogs.tinyfd_openFileDialog(title, // title
					location.getAbsolutePath().replace("\\", "/") + "/", // defaultPathAndFile
					null, // aFilterPatterns
					null, multipleFiles); // singleFilterDescription
		}
		String[] data;
		if (selection != null) {
			// Multiple selections come back as one string joined by "|". A single file yields a
			// one-element array.
			data = selection.split("\\|");
		} else {
			// A null result, as when the dialog is cancelled, becomes an empty array rather than
			// null.
			data = new String[] {};
		}
		return data;
	}
	
	public static String SystemOpenFolder(String title) {
		return SystemOpenFolder(title, Lotus.singleton.FileLocations().UserHome().getAbsolutePath());
	}
	
	public static String SystemOpenFolder(String title, String location) {
		// The folder path from tinyfd is returned unchanged, with no splitting or null handling.
		return TinyFileDialogs.tinyfd_selectFolderDialog(title, location);
	}

	public static String[] SaveFile(String title) {
		return SaveFile(title, Lotus.singleton.FileLocations().UserHome());
	}

	public static String[] SaveFile(String title, String desc) {
		return SaveFile(title, Lotus.singleton.FileLocations().UserHome(), desc);
	}

	public static String[] SaveFile(String title, File defaultLocation) {
		return SaveFile(title, defaultLocation, new String[] {});
	}
	public static String[] SaveFile(String title, String[] types) {
		return SaveFile(title, Lotus.singleton.FileLocations().UserHome(), types);
	}
	public static String[] SaveFile(String title, File defaultLocation, String[] types) {
		return SaveFile(title, defaultLocation, types, "", null);
	}

	public static String[] SaveFile(String title, File defaultLocation, String desc) {
		return SaveFile(title, defaultLocation, new String[] {}, desc, null);
	}

	public static String[] SaveFile(String title, File location, String[] types, String desc, WindowTheme theme) {
		// Every SaveFile overload ends here and forwards to SystemSaveFile.
		return SystemSaveFile(title, location, types, desc);
	}

	public static String[] SystemSaveFile(String title) {
		return SystemSaveFile(title, Lotus.singleton.FileLocations().UserHome());
	}

	public static String[] SystemSaveFile(String title, String desc) {
		return SystemSaveFile(title, Lotus.singleton.FileLocations().UserHome(), desc);
	}

	public static String[] SystemSaveFile(String title, File defaultLocation) {
		return SystemSaveFile(title, defaultLocation, new String[] {});
	}

	public static String[] SystemSaveFile(String title, String[] types) {
		return SystemSaveFile(title, Lotus.singleton.FileLocations().UserHome(), types);
	}

	public static String[] SystemSaveFile(String title, File defaultLocation, String[] types) {
		return SystemSaveFile(title, defaultLocation, types, "");
	}
	
	public static String[] SystemSaveFile(String title, File defaultLocation, String description) {
		return SystemSaveFile(title, defaultLocation, new String[] {}, description);
	}

	public static String[] SystemSaveFile(String title, File location, String[] types, String description) {
		String selection = "";
		if (types.length > 0) {
			try (MemoryStack stack = MemoryStack.stackPush()) {
				PointerBuffer aFilterPatterns = stack.mallocPointer(types.length);
				for (int i = 0; i < types.length; i++) {
					aFilterPatterns.put(stack.UTF8(types[i]));
				}
				aFilterPatterns.flip();

				// The description labels the filter set in the native dialog. It is "" when a
				// caller gives none.
				selection = TinyFileDialogs.tinyfd_saveFileDialog(title, // title
						location.getAbsolutePath(), // defaultPathAndFile
						aFilterPatterns, // aFilterPatterns
						description); // singleFilterDescription
			}
		} else {
			// As in SystemSelectFile, the unfiltered path is normalised to forward slashes with a
			// trailing "/".
			selection = TinyFileDialogs.tinyfd_saveFileDialog(title, // title
					location.getAbsolutePath().replace("\\", "/") + "/", // defaultPathAndFile
					null, // aFilterPatterns
					description); // singleFilterDescription
		}
		String[] data;
		if (selection != null) {
			// The chosen path is split on "|" the same way as for open dialogs, and null gives an
			// empty array.
			data = selection.split("\\|");
		} else {
			data = new String[] {};
		}
		return data;
	}

}
