/*
 * Mutable record of one text style: style flags, a start and end range, shader and font names,
 * shadow values and colours.
 */
package app.textadd;

/**
 * Plain holder; offsets, colours and textSize are 0 until assigned.
 */
public class TextStyleState {
    public boolean bold = false;
    public boolean italic = false;
    public boolean strikethrough = false;
    public int end;
    public int start;
    /**
     * shaderName and fontPath stay null until assigned.
     */
    public String shaderName;
    public float shadowDx = 0.0f;
    public float shadowDy = 0.0f;
    public float shadowRadius = 0.0f;
    public int textColor;
    public int textSize = 0;
    public boolean underline = false;
    public String fontPath;
    public int shadowColor;
}
