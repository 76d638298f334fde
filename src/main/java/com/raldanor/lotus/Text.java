/*
 * Lays out and draws a string of glyphs from a named Font, with word wrapping, inline colour, font
 * and reset tags, and placeholder substitution. Setters store a value and raise textChanged. Set
 * then rebuilds renderText through ProcessString and measures width and height. Render calls Set
 * first when the flag is up, then walks the same layout again while drawing each glyph through the
 * current window's RenderObjects. Set, Render and GetStringLength each parse tags and advance the
 * cursor the same way, so a change to spacing or tag handling must be made in all three, or the
 * measured and drawn sizes drift apart.
 */
package com.raldanor.lotus;

import com.raldanor.lotus.struc.Vector2;
import com.raldanor.lotus.struc.Vector3;
import com.raldanor.lotus.struc.Vector4;
import com.raldanor.lotus.utils.Tools;
import com.raldanor.lotus.window.Window;

import java.util.Arrays;
import java.util.List;

import org.lwjgl.glfw.GLFW;

public class Text {
    /**
     * Field initialisers read these defaults, so changing one affects only Text objects created
     * afterwards. Spacing values are multiples of the font size: 0.05 at size 18 gives 0.9 units
     * on each side of a glyph.
     */
    public static float defaultCharacterSpacing = 0.05f;
    public static float defaultFontSize = 18;
    public static float defaultLineSpacing = 1;
    public static float defaultSpaceWidth = 0.5f;
    public static int defaulthHAlign = 1;
    public static int defaultVAlign = 1;
    public static int defaultTabSize = 8;
    public static int defaultMaxWordCount = Integer.MAX_VALUE;
    public static String defaultFont = "default";

    /**
     * These default colour channels are copied into tr..ta by the constructor. The shorter
     * SetDefaultColor overloads use a single level l for red, green and blue, and alpha 255 unless
     * it is given.
     */
    public static int dr = 0;
    public static int dg = 0;
    public static int db = 0;
    public static int da = 255;
    public static void SetDefaultColor(int r,int g,int b, int a) {
        dr = r;
        dg = g;
        db = b;
        da = a;
    }
    public static void SetDefaultColor(int r,int g,int b) {
        SetDefaultColor(r,g,b,255);
    }
    public static void SetDefaultColor(int l, int a) {
        SetDefaultColor(l,l,l,a);
    }
    public static void SetDefaultColor(int l) {
        SetDefaultColor(l,l,l);
    }

    /**
     * text is the string the caller set. renderText is that string after word truncation and
     * placeholder substitution, and it is what Set and Render lay out.
     */
    String text = "";
    /**
     * Every setter that changes layout raises this flag, and Render rebuilds only while it is
     * true. Substituted values such as the frame rate therefore stay as they were at the last
     * rebuild.
     */
    boolean textChanged = true;
    String renderText = "";
    String textFont = defaultFont;
    float fontSize = defaultFontSize;
    float textureWidth = 0;
    float textureHeight = 0;
    /**
     * Measured size of the last layout, written by Set and again by Render. height is the number
     * of lines times fontSize * lineSpacing.
     */
    float width = 0;
    float height = 0;
    /**
     * Wrapping limit, in the same units as the cursor. A word moves to a new line when the cursor
     * plus the word plus one space would pass it.
     */
    float maxWidth = 1280;
    int halign = defaulthHAlign;
    int valign = defaultVAlign;
    int tr = 0;
    int tg = 0;
    int tb = 0;
    int ta = 255;

    /**
     * Render compares alignment codes by value. Vertical alignment also accepts 2, which shifts by
     * the full height.
     */
    public static int left = 0;
    public static int center = 1;
    public static int right = 2;

    float characterSpacing = defaultCharacterSpacing;
    float lineSpacing = defaultLineSpacing;
    float spaceWidth = defaultSpaceWidth;
    float tabSize = defaultTabSize;
    int maxWordCount = defaultMaxWordCount;

    boolean wrapText = true;

    /**
     * Render resets this to -1 at the start of each call.
     */
    int selectedIndex = -1;

    /**
     * Copies the default colour, then lays out at once. A window for the current GLFW context must
     * already exist, since ProcessString reads that window's frame rate.
     */
    public Text(String text) {
        tr = dr;
        tg = dg;
        tb = db;
        ta = da;
        SetText(text);
        Set();
    }

    private Window window;

    /**
     * Measures the text without drawing. The cursor starts at 0,0, moves right per glyph and steps
     * yIndex negative once per line, while width keeps the widest line.
     */
    private void Set() {
        Font font = Font.GetFont(textFont);
        textureWidth = font.Width();
        textureHeight = font.Height();
        renderText = ProcessString(text);


        width = 0;
        height = 0;
        float xIndex = 0;
        float yIndex = 0;

        // Splitting on single spaces gives an empty word for each extra space, and every word but
        // the last still adds one space width, so "a  b" measures two spaces.
        String[] words = renderText.split(" ");
        // Words beyond maxWordCount are ignored here as well, repeating the cut that ProcessString
        // has already made.
        for (int w = 0; w < Tools.ClampVar(words.length,0,maxWordCount); w++) {
            if (wrapText) {
                // The wrap test runs before the word is placed, so a word moves to the next line
                // whole and is never broken inside.
                if (xIndex + GetStringLength(words[w]) + (spaceWidth * fontSize) > maxWidth) {
                    if (xIndex > width) {
                        width = xIndex;
                    }
                    xIndex = 0;
                    yIndex -= fontSize * lineSpacing;
                }
            }

            char[] chars = words[w].toCharArray();
            for (int i = 0; i < chars.length; i++) {

                // A newline inside a word breaks the line only when wrapping is on; otherwise it
                // counts as one space width.
                if (chars[i] == '\n') {
                    if (wrapText) {
                        if (xIndex > width) {
                            width = xIndex;
                        }
                        xIndex = 0;
                        yIndex -= fontSize * lineSpacing;
                    } else {
                        xIndex += spaceWidth * fontSize;
                    }
                }
                if (chars[i] == '\t') {
                    // Example: space width 0.5, size 18 and tab size 8 give 0.5 * 18 * 8 = 72
                    // units.
                    xIndex += spaceWidth * fontSize * tabSize;
                }

                // The colour tag %^cRRGGBB is 9 characters and adds no width, like the reset tag
                // %^r.
                if ((chars.length - i) > 8) {
                    if (chars[i] == '%' && chars[i + 1] == '^' && chars[i + 2] == 'c') {
                        // This leaves i on the first character after the tag. If fewer than 9
                        // characters remain in the word, the tag is measured as ordinary glyphs.
                        i += 9;
                    }
                }
                if ((chars.length - i) > 4) {
                    // The font name is read up to the semicolon, or to the end of the word if
                    // there is none. i ends on the semicolon, and the later i++ steps past it.
                    // Example: in "%^fbold;Hi", i goes 0, 3, 7, 8 and lands on 'H'.
                    if (chars[i] == '%' && chars[i + 1] == '^' && chars[i + 2] == 'f') {
                        i += 3;
                        boolean fd = false;
                        String fontName = "";
                        for (int s = i; s < chars.length; s++) {
                            if (!fd) {
                                if (chars[s] != ';') {
                                    fontName += chars[s];
                                    i++;
                                } else {
                                    fd = !fd;
                                }
                            }
                        }
                        // font is declared outside the word loop, so the switched font stays in
                        // effect for the following words too, until another font tag.
                        font = Font.GetFont(fontName);
                        i++;
                    }
                }
                // The reset tag adds no width; colour only matters in Render.
                if ((chars.length - i) > 2 && chars[i] == '%' && chars[i + 1] == '^' && chars[i + 2] == 'r') {
                    i += 3;
                }

                // A tag at the end of a word pushes i past the last character, leaving nothing to
                // measure.
                if (i >= chars.length) {
                    continue;
                }

                Font.Char charObj = font.GetChar(chars[i]);
                // A character without a glyph adds no width beyond anything added above for it.
                if (charObj == null) {
                    continue;
                }

                // Glyphs are scaled so the font's tallest glyph is fontSize high, keeping their
                // aspect ratio. Example: a glyph 20 wide and 40 high, with tallest 50 and size 18,
                // gives height 14.4 and width 7.2.
                float charHeight = charObj.height() / font.LargestCharHeight() * fontSize;
                float charWidth = charHeight / charObj.height() * charObj.width();

                // The advance is split into two halves around the glyph centre, matching Render,
                // which draws between them. With spacing 0.05 at size 18, the glyph above advances
                // 7.2 + 2 * 0.9 = 9.
                xIndex += (charWidth / 2) + (fontSize * characterSpacing);
                xIndex += (charWidth / 2) + (fontSize * characterSpacing);
            }
            // This adds no trailing space after the last counted word.
            if (Tools.ClampVar(words.length,0,maxWordCount) - 1.0f != w) {
                xIndex += spaceWidth * fontSize;
            }
        }
        // Closes the last line, which no wrap has yet compared against width.
        if (xIndex > width) {
            width = xIndex;
        }
        if (width == 0) {
            width = xIndex;
        }
        // One line of size 18 with spacing 1 gives 18, and each wrap or newline adds another 18.
        height = -yIndex + (fontSize * lineSpacing);


        textChanged = false;
    }

    /**
     * Draws at x, y by moving the translation of the window owning the current GLFW context, then
     * restoring it. The layout repeats Set's cursor walk and refreshes width and height as it
     * goes.
     */
    public void Render(float x, float y) {
        // Drawing goes through the window manager's current window, while the translation comes
        // from the window owning the current GLFW context. Both lookups happen on every call.
        window = Lotus.singleton.WindowManager().GetCurrentWindow();
        Window win = Lotus.singleton.WindowManager().GetByGL(GLFW.glfwGetCurrentContext());
        Vector2 translate = win.Translate();
        Font font = Font.GetFont(textFont);

        selectedIndex = -1;

        if (textChanged) {
            Set();
        }

        // An empty processed string draws nothing and returns before any translation is moved.
        if (renderText.equals("")) {
            return;
        }
        // Saved so that translate.Set at the end undoes every Move below, including the alignment
        // shifts.
        float lastTransX = (float) translate.x();
        float lastTransY = (float) translate.y();
        translate.Move(x, y);
        // Alignment uses the size from the last layout. Centre shifts back by half the width, and
        // vertical centre shifts by half the height against the direction in which lines advance.
        if (halign == center) {
            translate.Move(-width / 2, 0);
        }
        if (halign == right) {
            translate.Move(-width, 0);
        }
        if (valign == center) {
            translate.Move(0, height / 2);
        }
        if (valign == 2) {
            translate.Move(0, height);
        }


        float xIndex = 0;
        float yIndex = 0;

        // Base colour for the text. Colour tags change it for the glyphs that follow, until a
        // reset tag restores it.
        window.RenderObjects().SetColor(tr, tg, tb, ta);

        String[] words = renderText.split(" ");
        for (int w = 0; w < Tools.ClampVar(words.length,0,maxWordCount); w++) {
            if (wrapText) {
                if (xIndex + GetStringLength(words[w]) + (spaceWidth * fontSize) > maxWidth) {
                    if (xIndex > width) {
                            width = xIndex;
                        }
                    xIndex = 0;
                    yIndex -= fontSize * lineSpacing;
                }
            }
            char[] chars = words[w].toCharArray();
            for (int i = 0; i < chars.length; i++) {

                if (chars[i] == '\n') {
                    if (wrapText) {
                        if (xIndex > width) {
                            width = xIndex;
                        }
                        xIndex = 0;
                        yIndex -= fontSize * lineSpacing;
                    } else {
                        xIndex += spaceWidth * fontSize;
                    }
                }
                if (chars[i] == '\t') {
                    xIndex += spaceWidth * fontSize * tabSize;
                }

                // Inline tags: %^cRRGGBB sets the colour, %^fName; switches the font, %^r resets the colour
                if ((chars.length - i) > 8) {
                    if (chars[i] == '%' && chars[i + 1] == '^' && chars[i + 2] == 'c') {
                        // Two hex digits per channel. A tag with non-hex digits keeps the current
                        // colour and is still skipped, as Set measures it. Alpha stays the text's
                        // own alpha.
                        String hexR = String.valueOf(chars[i + 3]) + String.valueOf(chars[i + 4]);
                        String hexG = String.valueOf(chars[i + 5]) + String.valueOf(chars[i + 6]);
                        String hexB = String.valueOf(chars[i + 7]) + String.valueOf(chars[i + 8]);
                        try {
                            window.RenderObjects().SetColor(Integer.valueOf(hexR, 16), Integer.valueOf(hexG, 16), Integer.valueOf(hexB, 16), ta);
                        } catch (NumberFormatException e) {
                        }
                        // Example: "%^cFF8000x" sets 255, 128, 0 and leaves i on 'x'.
                        i += 9;
                    }
                }
                if ((chars.length - i) > 4) {
                    if (chars[i] == '%' && chars[i + 1] == '^' && chars[i + 2] == 'f') {
                        i += 3;
                        boolean fd = false;
                        String fontName = "";
                        for (int s = i; s < chars.length; s++) {
                            if (!fd) {
                                if (chars[s] != ';') {
                                    fontName += chars[s];
                                    i++;
                                } else {
                                    fd = !fd;
                                }
                            }
                        }
                        font = Font.GetFont(fontName);
                        i++;
                    }
                }
                // The reset tag %^r is 3 characters.
                if ((chars.length - i) > 2) {
                    if (chars[i] == '%' && chars[i + 1] == '^' && chars[i + 2] == 'r') {
                        // This restores the colour set through Color, not the class defaults.
                        window.RenderObjects().SetColor(tr, tg, tb, ta);
                        i += 3;
                    }
                }

                if (i >= chars.length) {
                    continue;
                }

                Font.Char charObj = font.GetChar(chars[i]);
                if (charObj == null) {
                    continue;
                }

                float charHeight = charObj.height() / font.LargestCharHeight() * fontSize;
                float charDept = (charObj.originY() - charObj.height()) / font.LargestCharHeight() * fontSize;
                float charWidth = charHeight / charObj.height() * charObj.width();

                xIndex += (charWidth / 2) + (fontSize * characterSpacing);

                // The glyph is drawn centred at xIndex, which is why the advance is split around
                // this call. Its y is the line position lowered by fontSize / 1.2, raised by half
                // the glyph height and offset by charDept, which scales originY minus the glyph
                // height in the same way as the height.
                window.RenderObjects().DrawImageFromSheet(font.Texture(), xIndex, (yIndex - (fontSize / 1.2f)) + (charHeight / 2f) + charDept, charWidth, charHeight, charObj.x(), charObj.y(), charObj.width(), charObj.height(), 1, 0);

                xIndex += (charWidth / 2) + (fontSize * characterSpacing);
            }
            if (Tools.ClampVar(words.length,0,maxWordCount) - 1 != w) {
                xIndex += spaceWidth * fontSize;
            }
        }
        if (xIndex > width) {
            width = xIndex;
        }
        if (width == 0) {
            width = xIndex;
        }
        height = -yIndex + (fontSize * lineSpacing);
        translate.Set(lastTransX, lastTransY);
    }

    public int GetSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Forces a layout now, so that Width, Height and substituted placeholder values are current
     * before the next Render.
     */
    public void Calculate() {
        Set();
    }

    public void AllowWrap(boolean val) {
        wrapText = val;
        textChanged = true;
    }

    /**
     * Zero or negative values remove the limit by restoring defaultMaxWordCount.
     */
    public void MaxWordCount(int num) {
        if (num > 0) {
            maxWordCount = num;
        } else {
            maxWordCount = defaultMaxWordCount;
        }
        textChanged = true;
    }

    public int GetMaxWordCount() {
        return maxWordCount;
    }

    public void SetText(String text) {
        this.text = text;
        textChanged = true;
    }

    public void PushText(String text) {
        this.text += text;
        textChanged = true;
    }

    public void UnShiftText(String text) {
        this.text = text + this.text;
        textChanged = true;
    }

    public String GetText() {
        return text;
    }

    public String GetProcessedText() {
        return renderText;
    }

    public void SetFont(String font) {
        textFont = font;
        textChanged = true;
    }

    public void FontSize(float font) {
        fontSize = font;
        textChanged = true;
    }

    public void MaxWidth(float max) {
        maxWidth = max;
        textChanged = true;
    }

    public void SetLineSpacing(float lineSpacing) {
        this.lineSpacing = lineSpacing;
        textChanged = true;
    }

    public void SetSpaceWidth(float spaceWidth) {
        this.spaceWidth = spaceWidth;
        textChanged = true;
    }

    /**
     * Alignment only shifts the draw position in Render, so it does not mark the layout as
     * changed.
     */
    public void Align(int horizontal) {
        halign = horizontal;
    }

    public void Align(int horizontal, int vertical) {
        Align(horizontal);
        valign = vertical;
    }

    public void TabSize(int s) {
        tabSize = s;
        textChanged = true;
    }

    public float Width() {
        return width;
    }

    public float Height() {
        return height;
    }

    public float GetSpaceWidth() {
        return spaceWidth;
    }

    /**
     * Returns the spacing multiplier, not a distance; lines are fontSize times this value apart.
     */
    public float GetLineHeight() {
        return lineSpacing;
    }

    public float GetFontSize() {
        return fontSize;
    }

    /**
     * Vector components are taken as integer channels: two give level and alpha, three give RGB
     * with alpha 255, and four give RGBA.
     */
    public void Color(Vector2 c) {
        Color(c.IntX(), c.IntY());
    }

    public void Color(Vector3 c) {
        Color(c.IntX(), c.IntY(), c.IntZ());
    }

    public void Color(Vector4 c) {
        Color(c.IntX(), c.IntY(), c.IntZ(), c.IntW());
    }

    public void Color(int v) {
        Color(v, 255);
    }

    public void Color(int v, int a) {
        Color(v, v, v, a);
    }

    public void Color(int r, int g, int b) {
        Color(r, g, b, 255);
    }

    /**
     * Colour does not affect layout, so textChanged is left alone, and the new colour applies from
     * the next Render.
     */
    public void Color(int r, int g, int b, int a) {
        tr = r;
        tg = g;
        tb = b;
        ta = a;
    }

    /**
     * Cuts the text to maxWordCount space-separated words, then replaces placeholders with app,
     * engine and platform values and with the frame rates of the window for the current GLFW
     * context. replaceAll treats each placeholder as a regular expression.
     */
    private String ProcessString(String val) {
        Window win = Lotus.singleton.WindowManager().GetByGL(GLFW.glfwGetCurrentContext());
        String text = val;

        String[] words = text.split(" ");
        // Example: "a b c" with a limit of 2 becomes "a b".
        if (words.length > 0 && words.length > maxWordCount) {
            List<String> arrayList = Arrays.asList(words);
            arrayList = arrayList.subList(0, maxWordCount);
            text = String.join(" ", arrayList);
        }

        text = text.replaceAll("%version%", Lotus.singleton.AppInfo().Version().toString());
        text = text.replaceAll("%id%", Lotus.singleton.AppInfo().ID());
        text = text.replaceAll("%appname%", Lotus.singleton.AppInfo().Name());
        text = text.replaceAll("%fps%", String.valueOf(Math.round(win.FPS())));
        text = text.replaceAll("%fps.average%", String.valueOf(Math.round(win.FPS_AVERAGE())));
        text = text.replaceAll("%fps.high%", String.valueOf(Math.round(win.FPS_HIGH())));
        text = text.replaceAll("%fps.low%", String.valueOf(Math.round(win.FPS_LOW())));
        text = text.replaceAll("%lversion%", Lotus.singleton.EngineInfo().Version().toString());
        text = text.replaceAll("%platform%", Lotus.singleton.Platform().OSName());

        // Each token is replaced by one random character
        while (text.contains("%core.gar%")) {
            String setOfCharacters = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890-=[];,./!@#%^&*()_+{}|:<>?";
            // Rounding random * (length - 1) gives an index from 0 to length - 1, so every
            // character in the set can be chosen.
            int randomInt = (int) Math.round(Math.random() * (setOfCharacters.length() - 1));
            text = text.replaceFirst("%core.gar%", String.valueOf(setOfCharacters.charAt(randomInt)));
        }

        return text;
    }

    /**
     * Measures one word by Set's rules, starting from textFont. When wrapping is on, a newline
     * restarts the count and raises the instance width to the length so far, so the call can
     * change Width. Only the length after the last newline is returned.
     */
    public float GetStringLength(String val) {
        Font font = Font.GetFont(textFont);
        float result = 0;

        char[] chars = val.toCharArray();
        for (int i = 0; i < chars.length; i++) {

            if (chars[i] == '\n') {
                if (wrapText) {
                    if (result > width) {
                        width = result;
                    }
                    result = 0;
                } else {
                    result += spaceWidth * fontSize;
                }
            }
            if (chars[i] == '\t') {
                result += spaceWidth * fontSize * tabSize;
            }

            // Tags are skipped exactly as in Set and add no width.
            if ((chars.length - i) > 8) {
                if (chars[i] == '%' && chars[i + 1] == '^' && chars[i + 2] == 'c') {
                    i += 9;
                }
            }
            if ((chars.length - i) > 4) {
                if (chars[i] == '%' && chars[i + 1] == '^' && chars[i + 2] == 'f') {
                    i += 3;
                    boolean fd = false;
                    String fontName = "";
                    for (int s = i; s < chars.length; s++) {
                        if (!fd) {
                            if (chars[s] != ';') {
                                fontName += chars[s];
                                i++;
                            } else {
                                fd = !fd;
                            }
                        }
                    }
                    font = Font.GetFont(fontName);
                    i++;
                }
            }
            if ((chars.length - i) > 2 && chars[i] == '%' && chars[i + 1] == '^' && chars[i + 2] == 'r') {
                i += 3;
            }

            if (i >= chars.length) {
                continue;
            }

            Font.Char charObj = font.GetChar(chars[i]);
            if (charObj == null) {
                continue;
            }

            float charHeight = charObj.height() / font.LargestCharHeight() * fontSize;
            float charWidth = charHeight / charObj.height() * charObj.width();

            result += (charWidth / 2) + (fontSize * characterSpacing);
            result += (charWidth / 2) + (fontSize * characterSpacing);
        }

        return result;
    }


}
