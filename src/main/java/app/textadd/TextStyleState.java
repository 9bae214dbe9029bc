package app.textadd;

/**
 * Plain holder; colours, alpha and fontIndex are 0 until assigned.
 */
public class TextStyleState {
    public boolean bold = false;
    public boolean italic = false;
    public boolean underline = false;
    public int textColor;
    public int backgroundColor;
    public String fontName;
    public float shadowRadius = 0.0f;
    public float shadowDx = 0.0f;
    public float shadowDy = 0.0f;
    public int shadowColor;
    public int alpha = 0;
    public boolean shadowEnabled = false;
    public String text;
    public int fontIndex;
}
