/*
 * Lets the user style the text of one edit field (colour, gradient or bitmap fill, shadow, size,
 * font, alignment and style flags) and returns a picture of it. onCreate binds the views and hands
 * this activity to the listener objects, and onClick dispatches each button by its view id. Colour
 * and pattern buttons first call saveSelectionStyle, which records a partial selection as a
 * TextStyleState in the list chosen by the field's tag. They then either change the whole field's
 * paint, or rewrite that list and rebuild the spans through applyShaderName and
 * setTextColorForTag. Saving draws the text frame into a bitmap, crops it to its opaque pixels,
 * stores it in a static field and finishes.
 */
package sticker.my.photo.TextAdd;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.TextAppearanceSpan;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import app.textadd.BackClickListener;
import app.textadd.TextColorSeekListener;
import app.textadd.FontSelectListener;
import app.textadd.ShadowSeekListener;
import app.textadd.TextSizeSeekListener;
import app.textadd.TextColorPickListener;
import app.textadd.ShadowColorPickListener;
import app.textadd.ShaderSpan;
import app.textadd.ShadowSpan;
import app.textadd.CustomTypefaceSpan;
import app.textadd.FontProvider;
import app.textadd.FontListAdapter;
import app.textadd.GradientFactory;
import app.textadd.TextStyleState;
import app.textadd.TextChangeWatcher;

import yuku.ambilwarna.AmbilWarnaDialog;

import sticker.my.photo.R;

import java.util.ArrayList;
import java.util.Random;

/**
 * Registered as the click listener for the buttons, option rows and save image bound in onCreate,
 * so one onClick handles them all. Fields are public, and the listener objects built in onCreate
 * receive this activity. Five parallel sets of per-tag state are kept (span list, font path,
 * shader name), with no suffix or suffix 1 to 4. The field's tag, text_tv to text_tv4, chooses
 * which set each method reads or changes.
 */
public class Act_TextEffect extends AppCompatActivity implements View.OnClickListener {

    /**
     * Set by the save case to the cropped capture of textFrame; being static, it can still be read
     * after finish(). It is null before any save, and also after a save whose frame drew no pixel
     * with alpha above zero, because cropToOpaque returns null in that case.
     */
    public static Bitmap selectedBitmap;
    /**
     * These set the edit field's gravity to left, horizontal centre or right for all of its text
     * at once; saveSelectionStyle records no alignment, so rebuilt spans never carry it.
     */
    public Button alignLeftButton;
    public Button alignCenterButton;
    public Button alignRightButton;

    /**
     * Starting progress of the size seek bar. onCreate sets that bar's maximum to 70, so the bar
     * runs from 0 to 70 and starts at 30.
     */
    public int defaultTextSize = 30;
    /**
     * Bold and italic change the whole field's typeface style, underline and strike its paint
     * flags; none of these four cases touch the span lists.
     */
    public Button boldButton;
    public Button italicButton;
    public Button underlineButton;
    public Button strikeButton;
    /**
     * Tapping one of the four option rows hides the other panels and toggles its own, as handled
     * in onClick.
     */
    public LinearLayout colorOptionLayout;
    /**
     * Save control; its onClick case checks the text, captures the frame and finishes the
     * activity.
     */
    public ImageView saveImage;
    public LinearLayout sizeOptionLayout;
    /**
     * Range 0 to 70 with starting progress defaultTextSize; its changes go to a
     * TextSizeSeekListener that receives this activity.
     */
    public SeekBar sizeSeekBar;
    public String textColorMode = "textclr";
    /**
     * Back control; it has its own listener object rather than going through onClick.
     */
    public ImageView backImage;
    /**
     * Last colour chosen by a colour button. The colour picker dialog opens on it, after textclr
     * mode re-reads it from the field or the other mode takes it from the first recorded entry.
     */
    public int currentTextColor = Color.WHITE;
    /**
     * Rebuilt on every gradient click from the field's width and height at that moment, so the
     * gradient covers the field as it is sized then; before layout both values are zero.
     */
    public GradientFactory gradientFactory;
    public int gradientHeight;
    public int gradientWidth;
    /**
     * Each tap builds a new gradient of a randomly chosen kind over the whole field.
     */
    public Button gradientButton;

    /**
     * Starting colour of the shadow colour dialog; in "textshadow" mode the shadow colour button
     * first overwrites it with the field's current shadow colour.
     */
    public int shadowColor = Color.BLACK;
    /**
     * Shadow colour button and shadow strength bar; the bar starts at progress 1 and reports later
     * changes to a ShadowSeekListener.
     */
    public Button shadowColorButton;
    public SeekBar shadowSeekBar;
    public LinearLayout shadowOptionLayout;
    /**
     * Panels under the option rows. onClick hides the others before toggling one, except that the
     * size and opacity panels open and close together.
     */
    public RelativeLayout shadowPanel;
    public LinearLayout shaderOptionLayout;
    public LinearLayout shaderPanel;
    /**
     * When it equals "textshader", the pattern buttons set a BitmapShader on the whole field's
     * paint. Any other value stores the drawable's name in the active tag's entries through
     * applyShaderName instead.
     */
    public String shaderMode = "textshader";
    /**
     * The string "null", not a null reference, is the initial per-tag shader name.
     */
    public String textShaderName = "null";
    /**
     * Shader names for tags text_tv1 to text_tv4, read by saveSelectionStyle when a new entry is
     * recorded for that tag.
     */
    public String textShaderName1 = "null";
    public String textShaderName2 = "null";
    public String textShaderName3 = "null";
    public String textShaderName4 = "null";

    /**
     * The one edit field every style operation acts on. Its tag must be non-null, because every
     * tag check in this class calls equals on getTag().
     */
    public EditText textInput;
    /**
     * The container drawn into the bitmap on save; its current pixel size sets the capture size
     * before cropping.
     */
    public FrameLayout textFrame;
    public RelativeLayout colorPanel;
    /**
     * Adapter that presents fontList in fontSpinner.
     */
    public FontListAdapter fontAdapter;
    /**
     * Typefaces handed to the spinner's adapter, in the order they are added in onCreate.
     */
    public ArrayList<Typeface> fontList;
    public Spinner fontSpinner;
    /**
     * Holds the opacity bar; onClick shows and hides it only together with sizePanel.
     */
    public RelativeLayout opacityPanel;
    public SeekBar opacitySeekBar;
    public RelativeLayout sizePanel;

    /**
     * Recorded selection styles for tag text_tv, appended by saveSelectionStyle in the order they
     * were recorded. Nothing in this class removes an entry, so ranges outlive edits to the text
     * and are filtered against its length whenever spans are rebuilt. The four lists below play
     * the same part for text_tv1 to text_tv4.
     */
    public ArrayList<TextStyleState> textSpans = new ArrayList<>();
    public ArrayList<TextStyleState> textSpans1 = new ArrayList<>();
    public ArrayList<TextStyleState> textSpans2 = new ArrayList<>();
    public ArrayList<TextStyleState> textSpans3 = new ArrayList<>();
    public ArrayList<TextStyleState> textSpans4 = new ArrayList<>();
    /**
     * These per-tag font paths are copied into new entries by saveSelectionStyle.
     */
    public String textFontPath = "";
    public String textFontPath1 = "";
    public String textFontPath2= "";
    public String textFontPath3 = "";
    public String textFontPath4 = "";
    /**
     * Set to "textshadow" in the constructor; with that value the shadow colour button starts its
     * dialog from the field's current shadow colour.
     */
    public String shadowMode;
    public boolean autoSelect = true;
    /**
     * Range computed by the last saveSelectionStyle call, always with start <= end. It holds the
     * normalised selection when the field was focused, and otherwise 0 to the text length.
     */
    public int selectionEnd;
    public int selectionStart;
    /**
     * Picks one of the three gradient kinds on each gradient click.
     */
    public Random random;

    /**
     * Clears the fill pattern; shaderButton1 to shaderButton36 apply drawables sh1 to sh36 through
     * their cases in onClick.
     */
    public Button shaderButton;
    public Button shaderButton1;
    public Button shaderButton2;
    public Button shaderButton3;
    public Button shaderButton4;
    public Button shaderButton5;
    public Button shaderButton6;
    public Button shaderButton7;
    public Button shaderButton8;
    public Button shaderButton9;
    public Button shaderButton10;
    public Button shaderButton11;
    public Button shaderButton12;
    public Button shaderButton13;
    public Button shaderButton14;
    public Button shaderButton15;
    public Button shaderButton16;
    public Button shaderButton17;
    public Button shaderButton18;
    public Button shaderButton19;
    public Button shaderButton20;
    public Button shaderButton21;
    public Button shaderButton22;
    public Button shaderButton23;
    public Button shaderButton24;
    public Button shaderButton25;
    public Button shaderButton26;
    public Button shaderButton27;
    public Button shaderButton28;
    public Button shaderButton29;
    public Button shaderButton30;
    public Button shaderButton31;
    public Button shaderButton32;
    public Button shaderButton33;
    public Button shaderButton34;
    public Button shaderButton35;
    public Button shaderButton36;

    /**
     * Gradient last put on the field's paint by the gradient button; pattern buttons replace the
     * paint's shader without updating this field.
     */
    public Shader currentShader;
    /**
     * Runs before onCreate, when no view exists yet, so only plain values are set here; all views
     * are bound later in onCreate.
     */
    public Act_TextEffect() {

        this.selectionStart = 0;
        this.selectionEnd = 0;
        this.shadowMode = "textshadow";
        this.random = new Random();
    }

    /**
     * Sets the shader name of every recorded entry for the active tag to name, then replaces the
     * field's text with a copy built from its plain characters. The string "null" means no
     * pattern, and rebuilt ShaderSpans then hold a null shader; any other name is looked up as a
     * drawable resource through getIdentifier. An exception while building one entry's spans is
     * printed, that entry keeps the spans set before the failure, and the next entry is processed.
     */
    public void applyShaderName(String name) {
        // toString() drops the spans already on the text, so the result carries only the spans
        // rebuilt from the list below.
        SpannableString spannableString = new SpannableString(this.textInput.getText().toString());
        // Assigned only inside the text_tv loop, so it stays null for the other tags and for an
        // empty text_tv list, and then no span is rebuilt at all.
        ArrayList<TextStyleState> textStyledStates = null;
        // Only the "text_tv" spans are reapplied; the other tags just store the new shader name.
        if (this.textInput.getTag().equals("text_tv")) {
            // Every entry in the list is updated, whatever range it covers, not only the one for
            // the current selection.
            for (int i = 0; i < this.textSpans.size(); i++) {
                TextStyleState state = this.textSpans.get(i);
                // The entry object is changed in place; set() stores the same reference back, so
                // the list keeps its size and order.
                state.shaderName = name;
                this.textSpans.set(i, state);
                textStyledStates = this.textSpans;
            }
        } else if (this.textInput.getTag().equals("text_tv1")) {
            for (int i2 = 0; i2 < this.textSpans1.size(); i2++) {
                TextStyleState state1 = this.textSpans1.get(i2);
                state1.shaderName = name;
                this.textSpans1.set(i2, state1);
            }
        } else if (this.textInput.getTag().equals("text_tv2")) {
            for (int i3 = 0; i3 < this.textSpans2.size(); i3++) {
                TextStyleState state2 = this.textSpans2.get(i3);
                state2.shaderName = name;
                this.textSpans2.set(i3, state2);
            }
        } else if (this.textInput.getTag().equals("text_tv3")) {
            for (int i4 = 0; i4 < this.textSpans3.size(); i4++) {
                TextStyleState state3 = this.textSpans3.get(i4);
                state3.shaderName = name;
                this.textSpans3.set(i4, state3);
            }
        } else if (this.textInput.getTag().equals("text_tv4")) {
            for (int i5 = 0; i5 < this.textSpans4.size(); i5++) {
                TextStyleState state4 = this.textSpans4.get(i5);
                state4.shaderName = name;
                this.textSpans4.set(i5, state4);
            }
        }
        ArrayList<TextStyleState> localStyledSpans = textStyledStates;
        if (localStyledSpans != null) {
            // Entries are applied in list order and each gets its own set of spans, so overlapping
            // ranges end up with several spans of the same kind.
            for (int i6 = 0; i6 < localStyledSpans.size(); i6++) {
                // Entries are stored as [start, end), and saveSelectionStyle always records
                // start <= end. Checking only the end against
                // the current length is enough to keep setSpan from throwing
                // IndexOutOfBoundsException after text was deleted. For example, a range 4..9
                // recorded on 12 characters is skipped once the text is cut to 8.
                if (localStyledSpans.get(i6).end <= this.textInput.getText().length()) {
                    try {
                        // textSize holds the text size in dp as saved by saveSelectionStyle.
                        // Multiplying by density gives pixels for TextAppearanceSpan, so 30 at
                        // density 2.0 becomes 60 px; the cast truncates any fraction.
                        spannableString.setSpan(new TextAppearanceSpan(null, 0, (int) (((float) localStyledSpans.get(i6).textSize) * getResources().getDisplayMetrics().density), null, null), localStyledSpans.get(i6).start, localStyledSpans.get(i6).end, 0);
                        // Characters typed later at either edge of a SPAN_EXCLUSIVE_EXCLUSIVE span
                        // do not take this colour.
                        spannableString.setSpan(new ForegroundColorSpan(localStyledSpans.get(i6).textColor), localStyledSpans.get(i6).start, localStyledSpans.get(i6).end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // An empty font path falls back to the field's current typeface instead
                        // of loading an asset.
                        spannableString.setSpan(new CustomTypefaceSpan(!localStyledSpans.get(i6).fontPath.equals("") ? Typeface.createFromAsset(getAssets(), localStyledSpans.get(i6).fontPath) : this.textInput.getTypeface()), localStyledSpans.get(i6).start, localStyledSpans.get(i6).end, 0);
                        // Shadow radius, offsets and colour are the field-wide values captured
                        // when the entry was recorded.
                        spannableString.setSpan(new ShadowSpan(localStyledSpans.get(i6).shadowRadius, localStyledSpans.get(i6).shadowDx, localStyledSpans.get(i6).shadowDy, localStyledSpans.get(i6).shadowColor), localStyledSpans.get(i6).start, localStyledSpans.get(i6).end, 0);
                        // The drawable is decoded anew for each entry and tiled with MIRROR on
                        // both axes; the "null" marker gives a ShaderSpan with no shader.
                        spannableString.setSpan(new ShaderSpan(!localStyledSpans.get(i6).shaderName.equals("null") ? new BitmapShader(BitmapFactory.decodeResource(getResources(), getResources().getIdentifier(localStyledSpans.get(i6).shaderName, "drawable", getPackageName())), Shader.TileMode.MIRROR, Shader.TileMode.MIRROR) : null), localStyledSpans.get(i6).start, localStyledSpans.get(i6).end, 0);
                        // saveSelectionStyle stores false in all four style flags, so these spans
                        // are added only for entries whose flags were set to true elsewhere.
                        if (localStyledSpans.get(i6).bold) {
                            spannableString.setSpan(new StyleSpan(Typeface.BOLD), localStyledSpans.get(i6).start, localStyledSpans.get(i6).end, 0);
                        }
                        if (localStyledSpans.get(i6).italic) {
                            spannableString.setSpan(new StyleSpan(Typeface.ITALIC), localStyledSpans.get(i6).start, localStyledSpans.get(i6).end, 0);
                        }
                        if (localStyledSpans.get(i6).underline) {
                            spannableString.setSpan(new UnderlineSpan(), localStyledSpans.get(i6).start, localStyledSpans.get(i6).end, 0);
                        }
                        if (localStyledSpans.get(i6).strikethrough) {
                            spannableString.setSpan(new StrikethroughSpan(), localStyledSpans.get(i6).start, localStyledSpans.get(i6).end, 0);
                        }
                    } catch (Exception mye) {
                        mye.printStackTrace();
                    }
                }
            }
        }
        if (!name.equals("null")) {
            new BitmapShader(BitmapFactory.decodeResource(getResources(), getResources().getIdentifier(name, "drawable", getPackageName())), Shader.TileMode.MIRROR, Shader.TileMode.MIRROR);
        }
        // The builder copy is passed through subSequence to setText; setText notifies the
        // TextChangeWatcher registered on the field in onCreate.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(spannableString);
        this.textInput.setText(spannableStringBuilder.subSequence(0, spannableStringBuilder.length()));
    }

    /**
     * Writes clr into the stored colour (the textColor field) of every recorded entry for the
     * active tag. Only the "text_tv" entries are turned back into spans. For the other tags only
     * the list changes, and the text is reset to an unstyled copy.
     */
    public void setTextColorForTag(int clr) {
            // Plain characters of the current text, without spans; every path below ends by
            // setting the field's text from this object.
            SpannableString spannableString = new SpannableString(this.textInput.getText().toString());
            if (this.textInput.getTag().equals("text_tv")) {
                // With an empty text_tv list nothing is rebuilt here, but the closing setText
                // still replaces the text with this unstyled copy.
                if (this.textSpans.size() > 0) {
                    ArrayList<TextStyleState> textStyledStates = null;
                    for (int i = 0; i < this.textSpans.size(); i++) {
                        TextStyleState state = this.textSpans.get(i);
                        state.textColor = clr;
                        this.textSpans.set(i, state);
                        textStyledStates = this.textSpans;
                    }
                    ArrayList<TextStyleState> localStyledSpans = textStyledStates;
                    if (localStyledSpans != null) {
                        for (int i6 = 0; i6 < localStyledSpans.size(); i6++) {
                            // Same length filter and span rebuild as in applyShaderName; a span
                            // kind added there needs adding here as well, or a colour change drops
                            // it from the text.
                            if (localStyledSpans.get(i6).end <= this.textInput.getText().length()) {
                                try {
                                    spannableString.setSpan(new TextAppearanceSpan(null, 0, (int) (((float) localStyledSpans.get(i6).textSize) * getResources().getDisplayMetrics().density), null, null), localStyledSpans.get(i6).start, localStyledSpans.get(i6).end, 0);
                                    spannableString.setSpan(new ForegroundColorSpan(localStyledSpans.get(i6).textColor), localStyledSpans.get(i6).start, localStyledSpans.get(i6).end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    spannableString.setSpan(new CustomTypefaceSpan(!localStyledSpans.get(i6).fontPath.equals("") ? Typeface.createFromAsset(getAssets(), localStyledSpans.get(i6).fontPath) : this.textInput.getTypeface()), localStyledSpans.get(i6).start, localStyledSpans.get(i6).end, 0);
                                    spannableString.setSpan(new ShadowSpan(localStyledSpans.get(i6).shadowRadius, localStyledSpans.get(i6).shadowDx, localStyledSpans.get(i6).shadowDy, localStyledSpans.get(i6).shadowColor), localStyledSpans.get(i6).start, localStyledSpans.get(i6).end, 0);
                                    spannableString.setSpan(new ShaderSpan(!localStyledSpans.get(i6).shaderName.equals("null") ? new BitmapShader(BitmapFactory.decodeResource(getResources(), getResources().getIdentifier(localStyledSpans.get(i6).shaderName, "drawable", getPackageName())), Shader.TileMode.MIRROR, Shader.TileMode.MIRROR) : null), localStyledSpans.get(i6).start, localStyledSpans.get(i6).end, 0);
                                    if (localStyledSpans.get(i6).bold) {
                                        spannableString.setSpan(new StyleSpan(Typeface.BOLD), localStyledSpans.get(i6).start, localStyledSpans.get(i6).end, 0);
                                    }
                                    if (localStyledSpans.get(i6).italic) {
                                        spannableString.setSpan(new StyleSpan(Typeface.ITALIC), localStyledSpans.get(i6).start, localStyledSpans.get(i6).end, 0);
                                    }
                                    if (localStyledSpans.get(i6).underline) {
                                        spannableString.setSpan(new UnderlineSpan(), localStyledSpans.get(i6).start, localStyledSpans.get(i6).end, 0);
                                    }
                                    if (localStyledSpans.get(i6).strikethrough) {
                                        spannableString.setSpan(new StrikethroughSpan(), localStyledSpans.get(i6).start, localStyledSpans.get(i6).end, 0);
                                    }
                                } catch (Exception mye) {
                                    mye.printStackTrace();
                                }
                            }
                        }
                    }
                    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                    spannableStringBuilder.append(spannableString);
                    this.textInput.setText(spannableStringBuilder.subSequence(0, spannableStringBuilder.length()));
                }
            } else if (this.textInput.getTag().equals("text_tv1")) {
                // The text_tv1 list is changed only when it has entries; the loops for text_tv2 to
                // text_tv4 run unconditionally and simply do nothing on an empty list.
                if (this.textSpans1.size() > 0) {
                    for (int i2 = 0; i2 < this.textSpans1.size(); i2++) {
                        TextStyleState state1 = this.textSpans1.get(i2);
                        state1.textColor = clr;
                        this.textSpans1.set(i2, state1);
                    }
                    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                    spannableStringBuilder.append(spannableString);
                    this.textInput.setText(spannableStringBuilder.subSequence(0, spannableStringBuilder.length()));
                }
            } else {
                if (this.textInput.getTag().equals("text_tv2")) {
                    for (int i3 = 0; i3 < this.textSpans2.size(); i3++) {
                        TextStyleState state2 = this.textSpans2.get(i3);
                        state2.textColor = clr;
                        this.textSpans2.set(i3, state2);
                    }
                } else if (this.textInput.getTag().equals("text_tv3")) {
                    for (int i4 = 0; i4 < this.textSpans3.size(); i4++) {
                        TextStyleState state3 = this.textSpans3.get(i4);
                        state3.textColor = clr;
                        this.textSpans3.set(i4, state3);
                    }
                } else if (this.textInput.getTag().equals("text_tv4")) {
                    for (int i5 = 0; i5 < this.textSpans4.size(); i5++) {
                        TextStyleState state4 = this.textSpans4.get(i5);
                        state4.textColor = clr;
                        this.textSpans4.set(i5, state4);
                    }
                }
                // Also reached when the tag matches none of the five names; then no list changes
                // and only the text is reset to the plain copy.
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                spannableStringBuilder.append(spannableString);
                this.textInput.setText(spannableStringBuilder.subSequence(0, spannableStringBuilder.length()));
            }
            // Runs on every path. spannableString already carries any spans set above, so the text
            // set here matches what the branch set, and the watcher is notified once more.
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            spannableStringBuilder.append(spannableString);
            this.textInput.setText(spannableStringBuilder.subSequence(0, spannableStringBuilder.length()));
    }

    /**
     * Back is the base activity's: it finishes the screen without a result.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Binds every view and listener. The shadow and size bars get their maximum and starting
     * progress before their listeners are attached, so those initial values never reach the
     * listeners. Buttons, option rows and the save image share this activity's onClick; the back
     * image, seek bars, spinner and text field get separate listener objects that each receive
     * this activity.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_effect);
        // Bound first; every style operation in this class acts on this one field.
        this.textInput = findViewById(R.id.texteffect_tabtxt_demo);
        // The watcher is called for each later setText, including the ones made by applyShaderName
        // and setTextColorForTag.
        this.textInput.addTextChangedListener(new TextChangeWatcher(this));
        this.alignLeftButton = findViewById(R.id.g1);
        this.alignLeftButton.setOnClickListener(this);
        this.alignCenterButton = findViewById(R.id.g2);
        this.alignCenterButton.setOnClickListener(this);
        this.alignRightButton = findViewById(R.id.g3);
        this.alignRightButton.setOnClickListener(this);
        this.boldButton = findViewById(R.id.bold);
        this.boldButton.setOnClickListener(this);
        this.italicButton = findViewById(R.id.italic);
        this.italicButton.setOnClickListener(this);
        this.underlineButton = findViewById(R.id.underline);
        this.underlineButton.setOnClickListener(this);
        this.strikeButton = findViewById(R.id.strike);
        this.strikeButton.setOnClickListener(this);
        this.opacitySeekBar = findViewById(R.id.opacity_seek);
        this.backImage = findViewById(R.id.ivBack);
        this.backImage.setOnClickListener(new BackClickListener(this));
        // The opacity bar gets a listener but no starting progress here; the colour cases in
        // onClick later set it to 255.
        this.opacitySeekBar.setOnSeekBarChangeListener(new TextColorSeekListener(this));
        this.sizeOptionLayout = findViewById(R.id.la_size);
        this.sizeOptionLayout.setOnClickListener(this);
        this.colorOptionLayout = findViewById(R.id.la_color);
        this.colorOptionLayout.setOnClickListener(this);
        this.shaderOptionLayout = findViewById(R.id.la_shader);
        this.shaderOptionLayout.setOnClickListener(this);
        this.shadowOptionLayout = findViewById(R.id.la_shadow);
        this.shadowOptionLayout.setOnClickListener(this);
        // Panels are only looked up here; their starting visibility comes from the layout.
        this.sizePanel = findViewById(R.id.top_option);
        this.shadowPanel = findViewById(R.id.shadow_rel);
        this.colorPanel = findViewById(R.id.color_rel);
        this.opacityPanel = findViewById(R.id.opacity_rel);
        this.shaderPanel = findViewById(R.id.shader_rel);
        this.textFrame = findViewById(R.id.FLText);
        // List indexes follow the order of these calls, not the getter numbers: index 0 holds
        // getFont9 and index 4 holds getFont1, so reordering these lines changes which typeface
        // sits at each index.
        this.fontList = new ArrayList<>();
        this.fontList.add(FontProvider.getFont9(getApplicationContext()));
        this.fontList.add(FontProvider.getFont20(getApplicationContext()));
        this.fontList.add(FontProvider.getFont23(getApplicationContext()));
        this.fontList.add(FontProvider.getFont24(getApplicationContext()));
        this.fontList.add(FontProvider.getFont1(getApplicationContext()));
        this.fontList.add(FontProvider.getFont2(getApplicationContext()));
        this.fontList.add(FontProvider.getFont3(getApplicationContext()));
        this.fontList.add(FontProvider.getFont4(getApplicationContext()));
        this.fontList.add(FontProvider.getFont5(getApplicationContext()));
        this.fontList.add(FontProvider.getFont6(getApplicationContext()));
        this.fontList.add(FontProvider.getFont7(getApplicationContext()));
        this.fontList.add(FontProvider.getFont8(getApplicationContext()));
        this.fontList.add(FontProvider.getFont10(getApplicationContext()));
        this.fontList.add(FontProvider.getFont11(getApplicationContext()));
        this.fontList.add(FontProvider.getFont12(getApplicationContext()));
        this.fontList.add(FontProvider.getFont13(getApplicationContext()));
        this.fontList.add(FontProvider.getFont14(getApplicationContext()));
        this.fontList.add(FontProvider.getFont15(getApplicationContext()));
        this.fontList.add(FontProvider.getFont16(getApplicationContext()));
        this.fontList.add(FontProvider.getFont17(getApplicationContext()));
        this.fontList.add(FontProvider.getFont18(getApplicationContext()));
        this.fontList.add(FontProvider.getFont19(getApplicationContext()));
        this.fontList.add(FontProvider.getFont21(getApplicationContext()));
        this.fontList.add(FontProvider.getFont22(getApplicationContext()));
        this.fontSpinner = findViewById(R.id.spinnerFont);
        // The adapter gets this activity, the 24 typefaces and the label "Font"; it is set on the
        // spinner just below.
        this.fontAdapter = new FontListAdapter(this, this.fontList, "Font");
        this.gradientButton = findViewById(R.id.gradiend_color);
        this.gradientButton.setOnClickListener(this);
        this.fontSpinner.setAdapter(this.fontAdapter);
        this.fontSpinner.setOnItemSelectedListener(new FontSelectListener(this));
        // Each pattern button only registers onClick here; the drawable it applies is chosen by
        // its id in onClick.
        this.shaderButton = findViewById(R.id.sh);
        this.shaderButton.setOnClickListener(this);
        this.shaderButton1 = findViewById(R.id.sh1);
        this.shaderButton1.setOnClickListener(this);
        this.shaderButton2 = findViewById(R.id.sh2);
        this.shaderButton2.setOnClickListener(this);
        this.shaderButton3 = findViewById(R.id.sh3);
        this.shaderButton3.setOnClickListener(this);
        this.shaderButton4 = findViewById(R.id.sh4);
        this.shaderButton4.setOnClickListener(this);
        this.shaderButton5 = findViewById(R.id.sh5);
        this.shaderButton5.setOnClickListener(this);
        this.shaderButton6 = findViewById(R.id.sh6);
        this.shaderButton6.setOnClickListener(this);
        this.shaderButton7 = findViewById(R.id.sh7);
        this.shaderButton7.setOnClickListener(this);
        this.shaderButton8 = findViewById(R.id.sh8);
        this.shaderButton8.setOnClickListener(this);
        this.shaderButton9 = findViewById(R.id.sh9);
        this.shaderButton9.setOnClickListener(this);
        this.shaderButton10 = findViewById(R.id.sh10);
        this.shaderButton10.setOnClickListener(this);
        this.shaderButton11 = findViewById(R.id.sh11);
        this.shaderButton11.setOnClickListener(this);
        this.shaderButton12 = findViewById(R.id.sh12);
        this.shaderButton12.setOnClickListener(this);
        this.shaderButton13 = findViewById(R.id.sh13);
        this.shaderButton13.setOnClickListener(this);
        this.shaderButton14 = findViewById(R.id.sh14);
        this.shaderButton14.setOnClickListener(this);
        this.shaderButton15 = findViewById(R.id.sh15);
        this.shaderButton15.setOnClickListener(this);
        this.shaderButton16 = findViewById(R.id.sh16);
        this.shaderButton16.setOnClickListener(this);
        this.shaderButton17 = findViewById(R.id.sh17);
        this.shaderButton17.setOnClickListener(this);
        this.shaderButton18 = findViewById(R.id.sh18);
        this.shaderButton18.setOnClickListener(this);
        this.shaderButton19 = findViewById(R.id.sh19);
        this.shaderButton19.setOnClickListener(this);
        this.shaderButton20 = findViewById(R.id.sh20);
        this.shaderButton20.setOnClickListener(this);
        this.shaderButton21 = findViewById(R.id.sh21);
        this.shaderButton21.setOnClickListener(this);
        this.shaderButton22 = findViewById(R.id.sh22);
        this.shaderButton22.setOnClickListener(this);
        this.shaderButton23 = findViewById(R.id.sh23);
        this.shaderButton23.setOnClickListener(this);
        this.shaderButton24 = findViewById(R.id.sh24);
        this.shaderButton24.setOnClickListener(this);
        this.shaderButton25 = findViewById(R.id.sh25);
        this.shaderButton25.setOnClickListener(this);
        this.shaderButton26 = findViewById(R.id.sh26);
        this.shaderButton26.setOnClickListener(this);
        this.shaderButton27 = findViewById(R.id.sh27);
        this.shaderButton27.setOnClickListener(this);
        this.shaderButton28 = findViewById(R.id.sh28);
        this.shaderButton28.setOnClickListener(this);
        this.shaderButton29 = findViewById(R.id.sh29);
        this.shaderButton29.setOnClickListener(this);
        this.shaderButton30 = findViewById(R.id.sh30);
        this.shaderButton30.setOnClickListener(this);
        this.shaderButton31 = findViewById(R.id.sh31);
        this.shaderButton31.setOnClickListener(this);
        this.shaderButton32 = findViewById(R.id.sh32);
        this.shaderButton32.setOnClickListener(this);
        this.shaderButton33 = findViewById(R.id.sh33);
        this.shaderButton33.setOnClickListener(this);
        this.shaderButton34 = findViewById(R.id.sh34);
        this.shaderButton34.setOnClickListener(this);
        this.shaderButton35 = findViewById(R.id.sh35);
        this.shaderButton35.setOnClickListener(this);
        this.shaderButton36 = findViewById(R.id.sh36);
        this.shaderButton36.setOnClickListener(this);
        this.shadowColorButton = findViewById(R.id.sd_color);
        this.shadowColorButton.setOnClickListener(this);
        this.saveImage = findViewById(R.id.ivSave);
        this.saveImage.setOnClickListener(this);
        this.shadowSeekBar = findViewById(R.id.shadow_seekBar);
        // Progress 1 is set before the listener is attached, so this starting value is not
        // reported to ShadowSeekListener.
        this.shadowSeekBar.setProgress(1);
        this.shadowSeekBar.setOnSeekBarChangeListener(new ShadowSeekListener(this));
        this.sizeSeekBar = findViewById(R.id.size_seek);
        // The maximum is set before the progress, which is clamped to the current maximum; with 70
        // as maximum, the starting 30 lies inside the range.
        this.sizeSeekBar.setMax(70);
        this.sizeSeekBar.setProgress(this.defaultTextSize);
        this.sizeSeekBar.setOnSeekBarChangeListener(new TextSizeSeekListener(this));
    }

    /**
     * Dispatches on the clicked view's id. Every case ends the method with return or break,
     * because no code follows the switch. Colour and pattern cases call saveSelectionStyle first,
     * so a partial selection's style is recorded before the field-wide colour or shader changes;
     * ids without a case fall to the empty default.
     */
    @Override
    @SuppressLint({"WrongConstant", "NewApi"})
    public void onClick(View v) {
        Shader shader;
        switch (v.getId()) {
            case R.id.c1:
                // Runs before setTextColor, so the getCurrentTextColor read during recording still
                // returns the old colour and the new entry keeps it.
                saveSelectionStyle();
                // Setting progress 255 notifies TextColorSeekListener whenever the bar's value
                // actually changes.
                this.opacitySeekBar.setProgress(255);
                if (this.textColorMode.equals("textclr")) {
                    // A shader on the paint is drawn in place of the paint's colour, so it is
                    // cleared here or the new solid colour would not show.
                    this.textInput.getPaint().setShader(null);
                    this.textInput.postInvalidate();
                    this.textInput.requestLayout();
                    this.textInput.setTextColor(Color.RED);
                }
                else {
                    // First clears the pattern name of the active tag's entries, then writes the
                    // colour into them; both calls reset the text, and for text_tv both rebuild
                    // the spans.
                    applyShaderName("null");
                    setTextColorForTag(Color.RED);
                }
                // Updated in both modes, so the colour picker starts from this value next time.
                this.currentTextColor = Color.RED;
                return;
            // Cases c2 to c6 repeat the c1 steps with another Color constant.
            case R.id.c2:
                saveSelectionStyle();
                this.opacitySeekBar.setProgress(255);
                if (this.textColorMode.equals("textclr")) {
                    this.textInput.getPaint().setShader(null);
                    this.textInput.postInvalidate();
                    this.textInput.requestLayout();
                    this.textInput.setTextColor(Color.GREEN);
                }
                else {
                    applyShaderName("null");
                    setTextColorForTag(Color.GREEN);
                }
                this.currentTextColor = Color.GREEN;
                return;
            case R.id.c3:
                saveSelectionStyle();
                this.opacitySeekBar.setProgress(255);
                if (this.textColorMode.equals("textclr")) {
                    this.textInput.getPaint().setShader(null);
                    this.textInput.postInvalidate();
                    this.textInput.requestLayout();
                    this.textInput.setTextColor(Color.BLUE);
                }
                else {
                    applyShaderName("null");
                    setTextColorForTag(Color.BLUE);
                }
                this.currentTextColor = Color.BLUE;
                return;
            case R.id.c4:
                saveSelectionStyle();
                this.opacitySeekBar.setProgress(255);
                if (this.textColorMode.equals("textclr")) {
                    this.textInput.getPaint().setShader(null);
                    this.textInput.postInvalidate();
                    this.textInput.requestLayout();
                    this.textInput.setTextColor(Color.YELLOW);
                }
                else {
                    applyShaderName("null");
                    setTextColorForTag(Color.YELLOW);
                }
                this.currentTextColor = Color.YELLOW;
                return;
            case R.id.c5:
                saveSelectionStyle();
                this.opacitySeekBar.setProgress(255);
                if (this.textColorMode.equals("textclr")) {
                    this.textInput.getPaint().setShader(null);
                    this.textInput.postInvalidate();
                    this.textInput.requestLayout();
                    this.textInput.setTextColor(Color.WHITE);
                }
                else {
                    applyShaderName("null");
                    setTextColorForTag(Color.WHITE);
                }
                this.currentTextColor = Color.WHITE;
                return;
            case R.id.c6:
                saveSelectionStyle();
                this.opacitySeekBar.setProgress(255);
                if (this.textColorMode.equals("textclr")) {
                    this.textInput.getPaint().setShader(null);
                    this.textInput.postInvalidate();
                    this.textInput.requestLayout();
                    this.textInput.setTextColor(Color.BLACK);
                }
                else {
                    applyShaderName("null");
                    setTextColorForTag(Color.BLACK);
                }
                this.currentTextColor = Color.BLACK;
                return;
            // Cases c11 to c14 repeat the c1 steps with a literal ARGB integer in place of a Color
            // constant.
            case R.id.c11:
                saveSelectionStyle();
                this.opacitySeekBar.setProgress(255);
                if (this.textColorMode.equals("textclr")) {
                    this.textInput.getPaint().setShader(null);
                    this.textInput.postInvalidate();
                    this.textInput.requestLayout();
                    this.textInput.setTextColor(-1702802);
                }
                else {
                    applyShaderName("null");
                    setTextColorForTag(-1702802);
                }
                this.currentTextColor = -1702802;
                return;
            case R.id.c12:
                saveSelectionStyle();
                this.opacitySeekBar.setProgress(255);
                if (this.textColorMode.equals("textclr")) {
                    this.textInput.getPaint().setShader(null);
                    this.textInput.postInvalidate();
                    this.textInput.requestLayout();
                    this.textInput.setTextColor(-223198);
                }
                else {
                    applyShaderName("null");
                    setTextColorForTag(-223198);
                }
                this.currentTextColor = -223198;
                return;
            case R.id.c13:
                saveSelectionStyle();
                this.opacitySeekBar.setProgress(255);
                if (this.textColorMode.equals("textclr")) {
                    this.textInput.getPaint().setShader(null);
                    this.textInput.postInvalidate();
                    this.textInput.requestLayout();
                    this.textInput.setTextColor(-5366888);
                }
                else {
                    applyShaderName("null");
                    setTextColorForTag(-5366888);
                }
                this.currentTextColor = -5366888;
                return;
            case R.id.c14:
                saveSelectionStyle();
                this.opacitySeekBar.setProgress(255);
                if (this.textColorMode.equals("textclr")) {
                    this.textInput.getPaint().setShader(null);
                    this.textInput.postInvalidate();
                    this.textInput.requestLayout();
                    this.textInput.setTextColor(-16238219);
                }
                else {
                    applyShaderName("null");
                    setTextColorForTag(-16238219);
                }
                this.currentTextColor = -16238219;
                return;
            // Toggles the bold bit of the whole field's style: BOLD becomes NORMAL, BOLD_ITALIC
            // becomes NORMAL and then ITALIC, and anything else gets BOLD ORed in, so NORMAL gives
            // BOLD and ITALIC gives BOLD_ITALIC. setTypeface with a style can synthesise bold or
            // slant when the typeface lacks that style.
            case R.id.bold:
                if (this.textInput.getTypeface().getStyle() == Typeface.BOLD) {
                this.textInput.setTypeface(Typeface.create(this.textInput.getTypeface(), Typeface.NORMAL), Typeface.NORMAL);
            } else if (this.textInput.getTypeface().getStyle() == Typeface.BOLD_ITALIC) {
                // Typeface.create with NORMAL first strips both bits; the next call adds ITALIC
                // back onto that plain style.
                this.textInput.setTypeface(Typeface.create(this.textInput.getTypeface(), Typeface.NORMAL), Typeface.NORMAL);
                this.textInput.setTypeface(this.textInput.getTypeface(), this.textInput.getTypeface().getStyle() | Typeface.ITALIC);
            } else {
                this.textInput.setTypeface(this.textInput.getTypeface(), this.textInput.getTypeface().getStyle() | Typeface.BOLD);
            }
                // Bold glyphs can change width, so layout is requested as well as a redraw.
                this.textInput.invalidate();
                this.textInput.requestLayout();
                return;
            // Chooses the dialog's starting colour: in textclr mode the field's current colour,
            // otherwise the colour of the first entry in the active tag's list, keeping
            // currentTextColor when that list is empty. The chosen colour is handled by
            // TextColorPickListener.
            case R.id.colorpicker:
                saveSelectionStyle();
                if (this.textColorMode.equals("textclr")) {
                    this.currentTextColor = this.textInput.getCurrentTextColor();
                }
                else {
                    ArrayList<TextStyleState> textStyledStates = null;
                    if (this.textInput.getTag().equals("text_tv")) {
                        textStyledStates = this.textSpans;
                    }
                    else if (this.textInput.getTag().equals("text_tv1")) {
                        textStyledStates = this.textSpans1;
                    }
                    else if (this.textInput.getTag().equals("text_tv2")) {
                        textStyledStates = this.textSpans2;
                    }
                    else if (this.textInput.getTag().equals("text_tv3")) {
                        textStyledStates = this.textSpans3;
                    }
                    else if (this.textInput.getTag().equals("text_tv4")) {
                        textStyledStates = this.textSpans4;
                    }
                    // Only the first entry's colour is read; setTextColorForTag gives every entry
                    // of a list the same colour, so after such a call the first stands for all.
                    if (textStyledStates.size() > 0) {
                        this.currentTextColor = textStyledStates.get(0).textColor;
                    }
                }
            // The dialog opens on currentTextColor; saveSelectionStyle has already run at the top
            // of this case.
            new AmbilWarnaDialog(this, this.currentTextColor, new TextColorPickListener(this)).show();

                return;
            case R.id.g1:
                this.textInput.setGravity(Gravity.LEFT);
                return;
            case R.id.g2:
                this.textInput.setGravity(Gravity.CENTER_HORIZONTAL);
                return;
            case R.id.g3:
                this.textInput.setGravity(Gravity.RIGHT);
                return;
            // Builds a new GradientFactory sized to the field, then picks a kind with nextInt(3):
            // 0 gives linear, 1 radial and 2 sweep, each about a third of the time. This case
            // skips saveSelectionStyle and ignores textColorMode and shaderMode, so it always
            // paints the whole field.
            case R.id.gradiend_color:
                // Sizes are read at click time, so a gradient made before layout gets a zero-sized
                // Point.
                this.gradientWidth = this.textInput.getWidth();
                this.gradientHeight = this.textInput.getHeight();
                this.gradientFactory = new GradientFactory(this, new Point(this.gradientWidth, this.gradientHeight));
                int randomNumber = this.random.nextInt(3);
                if (randomNumber == 0) {
                    this.currentShader = this.gradientFactory.createLinearGradient();
                } else if (randomNumber == 1) {
                    this.currentShader = this.gradientFactory.createRadialGradient();
                } else {
                    this.currentShader = this.gradientFactory.createSweepGradient();
                }
                // Layer type 1 is the platform's software layer type; the gradient is then set on
                // the field's own paint, replacing any pattern shader already there.
                this.textInput.setLayerType(1, null);
                this.textInput.getPaint().setShader(this.currentShader);
                return;
            // Mirror of the bold case with the bits swapped: ITALIC becomes NORMAL, BOLD_ITALIC
            // becomes BOLD, NORMAL becomes ITALIC and BOLD becomes BOLD_ITALIC.
            case R.id.italic:
                if (this.textInput.getTypeface().getStyle() == Typeface.ITALIC) {
                this.textInput.setTypeface(Typeface.create(this.textInput.getTypeface(), Typeface.NORMAL), Typeface.NORMAL);
            } else if (this.textInput.getTypeface().getStyle() == Typeface.BOLD_ITALIC) {
                this.textInput.setTypeface(Typeface.create(this.textInput.getTypeface(), Typeface.NORMAL), Typeface.NORMAL);
                this.textInput.setTypeface(this.textInput.getTypeface(), this.textInput.getTypeface().getStyle() | Typeface.BOLD);
            } else {
                this.textInput.setTypeface(this.textInput.getTypeface(), this.textInput.getTypeface().getStyle() | Typeface.ITALIC);
            }
                return;
            // The keyboard's composing region and the focus are cleared before drawing. Empty text
            // shows an error on the field and returns, leaving the activity open without a result.
            case R.id.ivSave:
                this.textInput.clearComposingText();
                this.textInput.clearFocus();
                if (this.textInput.getText().toString().isEmpty()) {
                    this.textInput.setError("Please Enter Text");
                    return;
                }
              // The stored bitmap is null when the frame drew nothing opaque, and RESULT_OK is
              // still set in that case. captureView throws if the frame has zero width or height.
              selectedBitmap = captureView(textFrame);
                // The caller receives RESULT_OK with no Intent data; the picture is passed only
                // through selectedBitmap.
                setResult(Activity.RESULT_OK);
                finish();
                return;
            // Hides the size, opacity, pattern and shadow panels, then toggles the colour panel,
            // so only the colour panel can be open after this tap.
            case R.id.la_color:
                this.sizePanel.setVisibility(View.GONE);
                this.opacityPanel.setVisibility(View.GONE);
                this.shaderPanel.setVisibility(View.GONE);
                this.shadowPanel.setVisibility(View.GONE);
                if (this.colorPanel.getVisibility() == View.VISIBLE) {
                    this.colorPanel.setVisibility(View.GONE);
                }
                else {
                    this.colorPanel.setVisibility(View.VISIBLE);
                }
                return;
            // Same exclusive toggle, for the pattern panel.
            case R.id.la_shader:
                this.opacityPanel.setVisibility(View.GONE);
                this.sizePanel.setVisibility(View.GONE);
                this.colorPanel.setVisibility(View.GONE);
                this.shadowPanel.setVisibility(View.GONE);
                if (this.shaderPanel.getVisibility() == View.VISIBLE) {
                    this.shaderPanel.setVisibility(View.GONE);
                }
                else {
                    this.shaderPanel.setVisibility(View.VISIBLE);
                }
                return;
            // Same exclusive toggle, for the shadow panel.
            case R.id.la_shadow:
                this.opacityPanel.setVisibility(View.GONE);
                this.sizePanel.setVisibility(View.GONE);
                this.colorPanel.setVisibility(View.GONE);
                this.shaderPanel.setVisibility(View.GONE);
                if (this.shadowPanel.getVisibility() == View.VISIBLE) {
                    this.shadowPanel.setVisibility(View.GONE);
                }
                else {
                    this.shadowPanel.setVisibility(View.VISIBLE);
                }
                return;
            // Opacity is made visible before the toggle test, so the size and opacity panels open
            // together and close together. Example: with size hidden, both end up visible; a
            // second tap finds size visible and hides both.
            case R.id.la_size:
                this.colorPanel.setVisibility(View.GONE);
                this.opacityPanel.setVisibility(View.VISIBLE);
                this.shaderPanel.setVisibility(View.GONE);
                this.shadowPanel.setVisibility(View.GONE);
                if (this.sizePanel.getVisibility() == View.VISIBLE) {
                    this.sizePanel.setVisibility(View.GONE);
                    this.opacityPanel.setVisibility(View.GONE);
                }
                else {
                    this.sizePanel.setVisibility(View.VISIBLE);
                }
                return;
            // In "textshadow" mode the dialog starts from the field's current shadow colour,
            // otherwise from the last stored shadowColor; the chosen colour is handled by
            // ShadowColorPickListener.
            case R.id.sd_color:
                if (this.shadowMode.equals("textshadow")) {
                    this.shadowColor = this.textInput.getShadowColor();
                }

            new AmbilWarnaDialog(this, shadowColor, new ShadowColorPickListener(this)).show();
                return;
            // Removes the pattern: in textshader mode by clearing the paint's shader on a software
            // layer, otherwise by storing "null" in the active tag's entries.
            case R.id.sh:
                saveSelectionStyle();
                if (this.shaderMode.equals("textshader")) {
                    this.textInput.setLayerType(1, null);
                    this.textInput.getPaint().setShader(null);
                    this.textInput.invalidate();
                    this.textInput.requestLayout();
                    return;
                }
                applyShaderName("null");
                return;
            // The drawable is decoded before saveSelectionStyle runs. In textshader mode it is
            // tiled with MIRROR on the field's paint; otherwise the name "sh1" is stored in the
            // entries and applyShaderName looks the drawable up again by that name, so the string
            // must match the resource name.
            case R.id.sh1:
                shader = new BitmapShader(BitmapFactory.decodeResource(getResources(), R.drawable.sh1), Shader.TileMode.MIRROR, Shader.TileMode.MIRROR);
                saveSelectionStyle();
                if (!this.shaderMode.equals("textshader")) {
                    applyShaderName("sh1");
                    // break and return both leave onClick here, as no code follows the switch.
                    break;
                }
                else {
                    this.textInput.setLayerType(1, null);
                    this.textInput.getPaint().setShader(shader);
                    this.textInput.invalidate();
                    this.textInput.requestLayout();
                    return;
                }
            // Cases sh2 to sh36 follow this same form with their own drawable and name.
            case R.id.sh10:
                shader = new BitmapShader(BitmapFactory.decodeResource(getResources(), R.drawable.sh10), Shader.TileMode.MIRROR, Shader.TileMode.MIRROR);
                saveSelectionStyle();
                if (!this.shaderMode.equals("textshader")) {
                    applyShaderName("sh10");
                    break;
                }
                else {
                    this.textInput.setLayerType(1, null);
                    this.textInput.getPaint().setShader(shader);
                    this.textInput.invalidate();
                    this.textInput.requestLayout();
                    return;
                }
            case R.id.sh11:
                shader = new BitmapShader(BitmapFactory.decodeResource(getResources(), R.drawable.sh11), Shader.TileMode.MIRROR, Shader.TileMode.MIRROR);
                saveSelectionStyle();
                if (!this.shaderMode.equals("textshader")) {
                    applyShaderName("sh11");
                    break;
                }
                else {
                    this.textInput.setLayerType(1, null);
                    this.textInput.getPaint().setShader(shader);
                    this.textInput.invalidate();
                    this.textInput.requestLayout();
                    return;
                }
            case R.id.sh12:
                shader = new BitmapShader(BitmapFactory.decodeResource(getResources(), R.drawable.sh12), Shader.TileMode.MIRROR, Shader.TileMode.MIRROR);
                saveSelectionStyle();
                if (!this.shaderMode.equals("textshader")) {
                    applyShaderName("sh12");
                    break;
                }
                else {
                    this.textInput.setLayerType(1, null);
                    this.textInput.getPaint().setShader(shader);
                    this.textInput.invalidate();
                    this.textInput.requestLayout();
                    return;
                }
            // Same behaviour as sh1, with the two branches written in the opposite order.
            case R.id.sh13:
                shader = new BitmapShader(BitmapFactory.decodeResource(getResources(), R.drawable.sh13), Shader.TileMode.MIRROR, Shader.TileMode.MIRROR);
                saveSelectionStyle();
                if (this.shaderMode.equals("textshader")) {
                    this.textInput.setLayerType(1, null);
                    this.textInput.getPaint().setShader(shader);
                    this.textInput.invalidate();
                    this.textInput.requestLayout();
                    return;
                }
                applyShaderName("sh13");
                return;
            case R.id.sh14:
                shader = new BitmapShader(BitmapFactory.decodeResource(getResources(), R.drawable.sh14), Shader.TileMode.MIRROR, Shader.TileMode.MIRROR);
                saveSelectionStyle();
                if (this.shaderMode.equals("textshader")) {
                    this.textInput.setLayerType(1, null);
                    this.textInput.getPaint().setShader(shader);
                    this.textInput.invalidate();
                    this.textInput.requestLayout();
                    return;
                }
                applyShaderName("sh14");
                return;
            case R.id.sh15:
                shader = new BitmapShader(BitmapFactory.decodeResource(getResources(), R.drawable.sh15), Shader.TileMode.MIRROR, Shader.TileMode.MIRROR);
                saveSelectionStyle();
                if (!this.shaderMode.equals("textshader")) {
                    applyShaderName("sh15");
                    break;
                }
                else {
                    this.textInput.setLayerType(1, null);
                    this.textInput.getPaint().setShader(shader);
                    this.textInput.invalidate();
                    this.textInput.requestLayout();
                    return;
                }
            case R.id.sh16:
                shader = new BitmapShader(BitmapFactory.decodeResource(getResources(), R.drawable.sh16), Shader.TileMode.MIRROR, Shader.TileMode.MIRROR);
                saveSelectionStyle();
                if (!this.shaderMode.equals("textshader")) {
                    applyShaderName("sh16");
                    break;
                }
                else {
                    this.textInput.setLayerType(1, null);
                    this.textInput.getPaint().setShader(shader);
                    this.textInput.invalidate();
                    this.textInput.requestLayout();
                    return;
                }
            case R.id.sh17:
                shader = new BitmapShader(BitmapFactory.decodeResource(getResources(), R.drawable.sh17), Shader.TileMode.MIRROR, Shader.TileMode.MIRROR);
                saveSelectionStyle();
                if (this.shaderMode.equals("textshader")) {
                    this.textInput.setLayerType(1, null);
                    this.textInput.getPaint().setShader(shader);
                    this.textInput.invalidate();
                    this.textInput.requestLayout();
                    return;
                }
                applyShaderName("sh17");
                return;
            case R.id.sh18:
                shader = new BitmapShader(BitmapFactory.decodeResource(getResources(), R.drawable.sh18), Shader.TileMode.MIRROR, Shader.TileMode.MIRROR);
                saveSelectionStyle();
                if (this.shaderMode.equals("textshader")) {
                    this.textInput.setLayerType(1, null);
                    this.textInput.getPaint().setShader(shader);
                    this.textInput.invalidate();
                    this.textInput.requestLayout();
                    return;
                }
                applyShaderName("sh18");
                return;
            case R.id.sh19:
                shader = new BitmapShader(BitmapFactory.decodeResource(getResources(), R.drawable.sh19), Shader.TileMode.MIRROR, Shader.TileMode.MIRROR);
                saveSelectionStyle();
                if (this.shaderMode.equals("textshader")) {
                    this.textInput.setLayerType(1, null);
                    this.textInput.getPaint().setShader(shader);
                    this.textInput.invalidate();
                    this.textInput.requestLayout();
                    return;
                }
                applyShaderName("sh19");
                return;
            case R.id.sh2:
                shader = new BitmapShader(BitmapFactory.decodeResource(getResources(), R.drawable.sh2), Shader.TileMode.MIRROR, Shader.TileMode.MIRROR);
                saveSelectionStyle();
                if (!this.shaderMode.equals("textshader")) {
                    applyShaderName("sh2");
                    break;
                }
                else {
                    this.textInput.setLayerType(1, null);
                    this.textInput.getPaint().setShader(shader);
                    this.textInput.invalidate();
                    this.textInput.requestLayout();
                    return;
                }
            case R.id.sh20:
                shader = new BitmapShader(BitmapFactory.decodeResource(getResources(), R.drawable.sh20), Shader.TileMode.MIRROR, Shader.TileMode.MIRROR);
                saveSelectionStyle();
                if (this.shaderMode.equals("textshader")) {
                    this.textInput.setLayerType(1, null);
                    this.textInput.getPaint().setShader(shader);
                    this.textInput.invalidate();
                    this.textInput.requestLayout();
                    return;
                }
                applyShaderName("sh20");
                return;
            case R.id.sh21:
                shader = new BitmapShader(BitmapFactory.decodeResource(getResources(), R.drawable.sh21), Shader.TileMode.MIRROR, Shader.TileMode.MIRROR);
                saveSelectionStyle();
                if (!this.shaderMode.equals("textshader")) {
                    applyShaderName("sh21");
                    break;
                }
                else {
                    this.textInput.setLayerType(1, null);
                    this.textInput.getPaint().setShader(shader);
                    this.textInput.invalidate();
                    this.textInput.requestLayout();
                    return;
                }
            case R.id.sh22:
                shader = new BitmapShader(BitmapFactory.decodeResource(getResources(), R.drawable.sh22), Shader.TileMode.MIRROR, Shader.TileMode.MIRROR);
                saveSelectionStyle();
                if (!this.shaderMode.equals("textshader")) {
                    applyShaderName("sh22");
                    break;
                }
                else {
                    this.textInput.setLayerType(1, null);
                    this.textInput.getPaint().setShader(shader);
                    this.textInput.invalidate();
                    this.textInput.requestLayout();
                    return;
                }
            case R.id.sh23:
                shader = new BitmapShader(BitmapFactory.decodeResource(getResources(), R.drawable.sh23), Shader.TileMode.MIRROR, Shader.TileMode.MIRROR);
                saveSelectionStyle();
                if (!this.shaderMode.equals("textshader")) {
                    applyShaderName("sh23");
                    break;
                }
                else {
                    this.textInput.setLayerType(1, null);
                    this.textInput.getPaint().setShader(shader);
                    this.textInput.invalidate();
                    this.textInput.requestLayout();
                    return;
                }
            case R.id.sh24:
                shader = new BitmapShader(BitmapFactory.decodeResource(getResources(), R.drawable.sh24), Shader.TileMode.MIRROR, Shader.TileMode.MIRROR);
                saveSelectionStyle();
                if (this.shaderMode.equals("textshader")) {
                    this.textInput.setLayerType(1, null);
                    this.textInput.getPaint().setShader(shader);
                    this.textInput.invalidate();
                    this.textInput.requestLayout();
                    return;
                }
                applyShaderName("sh24");
                return;
            case R.id.sh25:
                shader = new BitmapShader(BitmapFactory.decodeResource(getResources(), R.drawable.sh25), Shader.TileMode.MIRROR, Shader.TileMode.MIRROR);
                saveSelectionStyle();
                if (this.shaderMode.equals("textshader")) {
                    this.textInput.setLayerType(1, null);
                    this.textInput.getPaint().setShader(shader);
                    this.textInput.invalidate();
                    this.textInput.requestLayout();
                    return;
                }
                applyShaderName("sh25");
                return;
            case R.id.sh26:
                shader = new BitmapShader(BitmapFactory.decodeResource(getResources(), R.drawable.sh26), Shader.TileMode.MIRROR, Shader.TileMode.MIRROR);
                saveSelectionStyle();
                if (this.shaderMode.equals("textshader")) {
                    this.textInput.setLayerType(1, null);
                    this.textInput.getPaint().setShader(shader);
                    this.textInput.invalidate();
                    this.textInput.requestLayout();
                    return;
                }
                applyShaderName("sh26");
                return;
            case R.id.sh27:
                shader = new BitmapShader(BitmapFactory.decodeResource(getResources(), R.drawable.sh27), Shader.TileMode.MIRROR, Shader.TileMode.MIRROR);
                saveSelectionStyle();
                if (!this.shaderMode.equals("textshader")) {
                    applyShaderName("sh27");
                    break;
                }
                else {
                    this.textInput.setLayerType(1, null);
                    this.textInput.getPaint().setShader(shader);
                    this.textInput.invalidate();
                    this.textInput.requestLayout();
                    return;
                }
            case R.id.sh28:
                shader = new BitmapShader(BitmapFactory.decodeResource(getResources(), R.drawable.sh28), Shader.TileMode.MIRROR, Shader.TileMode.MIRROR);
                saveSelectionStyle();
                if (!this.shaderMode.equals("textshader")) {
                    applyShaderName("sh28");
                    break;
                }
                else {
                    this.textInput.setLayerType(1, null);
                    this.textInput.getPaint().setShader(shader);
                    this.textInput.invalidate();
                    this.textInput.requestLayout();
                    return;
                }
            case R.id.sh29:
                shader = new BitmapShader(BitmapFactory.decodeResource(getResources(), R.drawable.sh29), Shader.TileMode.MIRROR, Shader.TileMode.MIRROR);
                saveSelectionStyle();
                if (!this.shaderMode.equals("textshader")) {
                    applyShaderName("sh29");
                    break;
                }
                else {
                    this.textInput.setLayerType(1, null);
                    this.textInput.getPaint().setShader(shader);
                    this.textInput.invalidate();
                    this.textInput.requestLayout();
                    return;
                }
            case R.id.sh3:
                shader = new BitmapShader(BitmapFactory.decodeResource(getResources(), R.drawable.sh3), Shader.TileMode.MIRROR, Shader.TileMode.MIRROR);
                saveSelectionStyle();
                if (!this.shaderMode.equals("textshader")) {
                    applyShaderName("sh3");
                    break;
                }
                else {
                    this.textInput.setLayerType(1, null);
                    this.textInput.getPaint().setShader(shader);
                    this.textInput.invalidate();
                    this.textInput.requestLayout();
                    return;
                }
            case R.id.sh30:
                shader = new BitmapShader(BitmapFactory.decodeResource(getResources(), R.drawable.sh30), Shader.TileMode.MIRROR, Shader.TileMode.MIRROR);
                saveSelectionStyle();
                if (!this.shaderMode.equals("textshader")) {
                    applyShaderName("sh30");
                    break;
                }
                else {
                    this.textInput.setLayerType(1, null);
                    this.textInput.getPaint().setShader(shader);
                    this.textInput.invalidate();
                    this.textInput.requestLayout();
                    return;
                }
            case R.id.sh31:
                shader = new BitmapShader(BitmapFactory.decodeResource(getResources(), R.drawable.sh31), Shader.TileMode.MIRROR, Shader.TileMode.MIRROR);
                saveSelectionStyle();
                if (!this.shaderMode.equals("textshader")) {
                    applyShaderName("sh31");
                    break;
                }
                else {
                    this.textInput.setLayerType(1, null);
                    this.textInput.getPaint().setShader(shader);
                    this.textInput.invalidate();
                    this.textInput.requestLayout();
                    return;
                }
            case R.id.sh32:
                shader = new BitmapShader(BitmapFactory.decodeResource(getResources(), R.drawable.sh32), Shader.TileMode.MIRROR, Shader.TileMode.MIRROR);
                saveSelectionStyle();
                if (!this.shaderMode.equals("textshader")) {
                    applyShaderName("sh32");
                    break;
                }
                else {
                    this.textInput.setLayerType(1, null);
                    this.textInput.getPaint().setShader(shader);
                    this.textInput.invalidate();
                    this.textInput.requestLayout();
                    return;
                }
            case R.id.sh33:
                shader = new BitmapShader(BitmapFactory.decodeResource(getResources(), R.drawable.sh33), Shader.TileMode.MIRROR, Shader.TileMode.MIRROR);
                saveSelectionStyle();
                if (!this.shaderMode.equals("textshader")) {
                    applyShaderName("sh33");
                    break;
                }
                else {
                    this.textInput.setLayerType(1, null);
                    this.textInput.getPaint().setShader(shader);
                    this.textInput.invalidate();
                    this.textInput.requestLayout();
                    return;
                }
            case R.id.sh34:
                shader = new BitmapShader(BitmapFactory.decodeResource(getResources(), R.drawable.sh34), Shader.TileMode.MIRROR, Shader.TileMode.MIRROR);
                saveSelectionStyle();
                if (!this.shaderMode.equals("textshader")) {
                    applyShaderName("sh34");
                    break;
                }
                else {
                    this.textInput.setLayerType(1, null);
                    this.textInput.getPaint().setShader(shader);
                    this.textInput.invalidate();
                    this.textInput.requestLayout();
                    return;
                }
            case R.id.sh35:
                shader = new BitmapShader(BitmapFactory.decodeResource(getResources(), R.drawable.sh35), Shader.TileMode.MIRROR, Shader.TileMode.MIRROR);
                saveSelectionStyle();
                if (!this.shaderMode.equals("textshader")) {
                    applyShaderName("sh35");
                    break;
                }
                else {
                    this.textInput.setLayerType(1, null);
                    this.textInput.getPaint().setShader(shader);
                    this.textInput.invalidate();
                    this.textInput.requestLayout();
                    return;
                }
            case R.id.sh36:
                shader = new BitmapShader(BitmapFactory.decodeResource(getResources(), R.drawable.sh36), Shader.TileMode.MIRROR, Shader.TileMode.MIRROR);
                saveSelectionStyle();
                if (!this.shaderMode.equals("textshader")) {
                    applyShaderName("sh36");
                    break;
                }
                else {
                    this.textInput.setLayerType(1, null);
                    this.textInput.getPaint().setShader(shader);
                    this.textInput.invalidate();
                    this.textInput.requestLayout();
                    return;
                }
            case R.id.sh4:
                shader = new BitmapShader(BitmapFactory.decodeResource(getResources(), R.drawable.sh4), Shader.TileMode.MIRROR, Shader.TileMode.MIRROR);
                saveSelectionStyle();
                if (!this.shaderMode.equals("textshader")) {
                    applyShaderName("sh4");
                    break;
                }
                else {
                    this.textInput.setLayerType(1, null);
                    this.textInput.getPaint().setShader(shader);
                    this.textInput.invalidate();
                    this.textInput.requestLayout();
                    return;
                }
            case R.id.sh5:
                shader = new BitmapShader(BitmapFactory.decodeResource(getResources(), R.drawable.sh5), Shader.TileMode.MIRROR, Shader.TileMode.MIRROR);
                saveSelectionStyle();
                if (!this.shaderMode.equals("textshader")) {
                    applyShaderName("sh5");
                    break;
                }
                else {
                    this.textInput.setLayerType(1, null);
                    this.textInput.getPaint().setShader(shader);
                    this.textInput.invalidate();
                    this.textInput.requestLayout();
                    return;
                }
            case R.id.sh6:
                shader = new BitmapShader(BitmapFactory.decodeResource(getResources(), R.drawable.sh6), Shader.TileMode.MIRROR, Shader.TileMode.MIRROR);
                saveSelectionStyle();
                if (!this.shaderMode.equals("textshader")) {
                    applyShaderName("sh6");
                    break;
                }
                else {
                    this.textInput.setLayerType(1, null);
                    this.textInput.getPaint().setShader(shader);
                    this.textInput.invalidate();
                    this.textInput.requestLayout();
                    return;
                }
            case R.id.sh7:
                shader = new BitmapShader(BitmapFactory.decodeResource(getResources(), R.drawable.sh7), Shader.TileMode.MIRROR, Shader.TileMode.MIRROR);
                saveSelectionStyle();
                if (!this.shaderMode.equals("textshader")) {
                    applyShaderName("sh7");
                    break;
                }
                else {
                    this.textInput.setLayerType(1, null);
                    this.textInput.getPaint().setShader(shader);
                    this.textInput.invalidate();
                    this.textInput.requestLayout();
                    return;
                }
            case R.id.sh8:
                shader = new BitmapShader(BitmapFactory.decodeResource(getResources(), R.drawable.sh8), Shader.TileMode.MIRROR, Shader.TileMode.MIRROR);
                saveSelectionStyle();
                if (!this.shaderMode.equals("textshader")) {
                    applyShaderName("sh8");
                    break;
                }
                else {
                    this.textInput.setLayerType(1, null);
                    this.textInput.getPaint().setShader(shader);
                    this.textInput.invalidate();
                    this.textInput.requestLayout();
                    return;
                }
            case R.id.sh9:
                shader = new BitmapShader(BitmapFactory.decodeResource(getResources(), R.drawable.sh9), Shader.TileMode.MIRROR, Shader.TileMode.MIRROR);
                saveSelectionStyle();
                if (!this.shaderMode.equals("textshader")) {
                    applyShaderName("sh9");
                    break;
                }
                else {
                    this.textInput.setLayerType(1, null);
                    this.textInput.getPaint().setShader(shader);
                    this.textInput.invalidate();
                    this.textInput.requestLayout();
                    return;
                }
            case R.id.strike:
                // This applies to the whole field, not to the selection.
                if ((this.textInput.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) == Paint.STRIKE_THRU_TEXT_FLAG) {
                    // ANDing with the complement clears only the strike bit and leaves the other
                    // paint flags as they are.
                    this.textInput.setPaintFlags(this.textInput.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                    return;
                }
                this.textInput.setPaintFlags(this.textInput.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                return;
            // Tests the underline bit of the field's paint flags and flips it, leaving the other
            // flags alone; like strike, it covers the whole field.
            case R.id.underline:
                if ((this.textInput.getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG) == Paint.UNDERLINE_TEXT_FLAG) {
                    this.textInput.setPaintFlags(this.textInput.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
                    return;
                }
                this.textInput.setPaintFlags(this.textInput.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                return;
            // Ids without a case do nothing.
            default:
        }
    }

    // Records the style of a partial selection so it can later be reapplied as spans.
    public void saveSelectionStyle() {
        // Defaults to the whole text; only a focused field can narrow this range.
        this.selectionStart = 0;
        this.selectionEnd = this.textInput.getText().length();
        // Hides the cursor on every call; nothing in this class shows it again.
        this.textInput.setCursorVisible(false);
        // Without focus the selection indexes are not read, so the range stays the whole text and
        // nothing is recorded.
        if (this.textInput.isFocused()) {
            int start = this.textInput.getSelectionStart();
            int end = this.textInput.getSelectionEnd();
            // min and max put a backwards selection in order, and Math.max(0, ...) lifts the -1
            // returned when there is no selection to 0. Example: start 9 and end 4 give 4 to 9.
            this.selectionStart = Math.max(0, Math.min(start, end));
            this.selectionEnd = Math.max(0, Math.max(start, end));
        }
        // Continues only for a range other than 0 to the text length, so a full selection records
        // nothing and leaves the keyboard alone. Example: on 12 characters, 0 to 12 stops here
        // while 4 to 9 goes on.
        if (this.selectionStart != 0 || this.selectionEnd != this.textInput.length()) {
            this.selectionStart = 0;
            this.selectionEnd = this.textInput.getText().length();
            if (this.textInput.isFocused()) {
                int start2 = this.textInput.getSelectionStart();
                int end2 = this.textInput.getSelectionEnd();
                this.selectionStart = Math.max(0, Math.min(start2, end2));
                this.selectionEnd = Math.max(0, Math.max(start2, end2));
                // An empty selection, a bare cursor such as 5 to 5, records no entry but still
                // hides the keyboard below.
                if (this.selectionStart != this.selectionEnd) {
                    // A new entry takes a snapshot of the field-wide style at the moment of
                    // recording.
                    TextStyleState style = new TextStyleState();
                    style.start = this.selectionStart;
                    style.end = this.selectionEnd;
                    // Pixel size divided by density and truncated gives dp: 60 px at density 2.0
                    // stores 30, and 45 px at 2.0 stores 22.
                    style.textSize = (int) (this.textInput.getTextSize() / getResources().getDisplayMetrics().density);
                    // This is the field-wide colour, not the colour of any span over the
                    // selection.
                    style.textColor = this.textInput.getCurrentTextColor();
                    // With a tag matching none of the five names, fontPath and shaderName stay
                    // empty and no list below receives the entry.
                    String fontPath = "";
                    if (this.textInput.getTag().equals("text_tv")) {
                        fontPath = this.textFontPath;
                    }
                    else if (this.textInput.getTag().equals("text_tv1")) {
                        fontPath = this.textFontPath1;
                    }
                    else if (this.textInput.getTag().equals("text_tv2")) {
                        fontPath = this.textFontPath2;
                    }
                    else if (this.textInput.getTag().equals("text_tv3")) {
                        fontPath = this.textFontPath3;
                    }
                    else if (this.textInput.getTag().equals("text_tv4")) {
                        fontPath = this.textFontPath4;
                    }
                    // The shader name comes from the per-tag field, not from the shader currently
                    // on the field's paint.
                    String shaderName = "";
                    if (this.textInput.getTag().equals("text_tv")) {
                        shaderName = this.textShaderName;
                    }
                    else if (this.textInput.getTag().equals("text_tv1")) {
                        shaderName = this.textShaderName1;
                    }
                    else if (this.textInput.getTag().equals("text_tv2")) {
                        shaderName = this.textShaderName2;
                    }
                    else if (this.textInput.getTag().equals("text_tv3")) {
                        shaderName = this.textShaderName3;
                    }
                    else if (this.textInput.getTag().equals("text_tv4")) {
                        shaderName = this.textShaderName4;
                    }
                    style.fontPath = fontPath;
                    // Shadow values are read from the field as a whole.
                    style.shadowDx = this.textInput.getShadowDx();
                    style.shadowDy = this.textInput.getShadowDy();
                    style.shadowRadius = this.textInput.getShadowRadius();
                    style.shadowColor = this.textInput.getShadowColor();
                    style.shaderName = shaderName;
                    // Style flags are recorded as false whatever the field's typeface style or
                    // paint flags are.
                    style.bold = false;
                    style.italic = false;
                    style.underline = false;
                    style.strikethrough = false;
                    // An entry with the same start and end already in the tag's list blocks the
                    // new one, so the first style recorded for a range is kept and later ones are
                    // dropped. Ranges that only overlap, such as 2 to 6 and 3 to 6, are both kept.
                    if (this.textInput.getTag().equals("text_tv")) {
                        boolean exists = false;
                        if (this.textSpans.size() > 0) {
                            for (int i = 0; i < this.textSpans.size(); i++) {
                                if (this.textSpans.get(i).start == this.selectionStart) {
                                    if (this.textSpans.get(i).end == this.selectionEnd) {
                                        exists = true;
                                    }
                                }
                            }
                        }
                        if (!exists) {
                            this.textSpans.add(style);
                        }
                    }
                    else if (this.textInput.getTag().equals("text_tv1")) {
                        boolean exists = false;
                        if (this.textSpans1.size() > 0) {
                            for (int i = 0; i < this.textSpans1.size(); i++) {
                                if (this.textSpans1.get(i).start == this.selectionStart) {
                                    if (this.textSpans1.get(i).end == this.selectionEnd) {
                                        exists = true;
                                    }
                                }
                            }
                        }
                        if (!exists) {
                            this.textSpans1.add(style);
                        }
                    }
                    else if (this.textInput.getTag().equals("text_tv2")) {
                        boolean exists = false;
                        if (this.textSpans2.size() > 0) {
                            for (int i = 0; i < this.textSpans2.size(); i++) {
                                if (this.textSpans2.get(i).start == this.selectionStart) {
                                    if (this.textSpans2.get(i).end == this.selectionEnd) {
                                        exists = true;
                                    }
                                }
                            }
                        }
                        if (!exists) {
                            this.textSpans2.add(style);
                        }
                    }
                    else if (this.textInput.getTag().equals("text_tv3")) {
                        boolean exists = false;
                        if (this.textSpans3.size() > 0) {
                            for (int i = 0; i < this.textSpans3.size(); i++) {
                                if (this.textSpans3.get(i).start == this.selectionStart) {
                                    if (this.textSpans3.get(i).end == this.selectionEnd) {
                                        exists = true;
                                    }
                                }
                            }
                        }
                        if (!exists) {
                            this.textSpans3.add(style);
                        }
                    }
                    else if (this.textInput.getTag().equals("text_tv4")) {
                        boolean exists = false;
                        if (this.textSpans4.size() > 0) {
                            for (int i = 0; i < this.textSpans4.size(); i++) {
                                if (this.textSpans4.get(i).start == this.selectionStart) {
                                    if (this.textSpans4.get(i).end == this.selectionEnd) {
                                        exists = true;
                                    }
                                }
                            }
                        }
                        if (!exists) {
                            this.textSpans4.add(style);
                        }
                    }
                }
            }
            // The keyboard is hidden only on this partial-range path.
            View view = getCurrentFocus();
            // getCurrentFocus returns null when no view in the window has focus, and then no
            // keyboard call is made.
            if (view != null) {
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    // Crops the bitmap to the bounds of its non-transparent pixels; null if it is fully transparent.
    public Bitmap cropToOpaque(Bitmap bmp) {
        // Minimum bounds start past the last pixel and maximum bounds at -1, so if no pixel has
        // alpha above zero the maxima stay below the minima and null is returned.
        int minx = bmp.getWidth();
        int miny = bmp.getHeight();
        int maxx = -1;
        int maxy = -1;
        // Reads every pixel through getPixel, so the cost grows with width times height.
        for (int y = 0; y < bmp.getHeight(); y++) {
            for (int x = 0; x < bmp.getWidth(); x++) {
                // Shifting the ARGB int right by 24 and masking with 255 gives alpha from 0 to
                // 255; any non-zero alpha, even 1, widens the box.
                int alpha = (bmp.getPixel(x, y) >> 24) & 255;
                if (alpha > 0) {
                    if (x < minx) {
                        minx = x;
                    }
                    if (x > maxx) {
                        maxx = x;
                    }
                    if (y < miny) {
                        miny = y;
                    }
                    if (y > maxy) {
                        maxy = y;
                    }
                }
            }
        }
        if (maxx < minx || maxy < miny) {
            return null;
        }
        // Bounds are inclusive, hence the +1: opaque columns 3 through 7 give a width of 5.
        return Bitmap.createBitmap(bmp, minx, miny, (maxx - minx) + 1, (maxy - miny) + 1);
    }

    /**
     * Draws the view into a new ARGB_8888 bitmap of its current size. The bitmap starts fully
     * transparent, so only what the view paints becomes opaque and cropToOpaque trims the rest.
     * Bitmap.createBitmap throws IllegalArgumentException for a zero width or height, as before
     * layout.
     */
    public final Bitmap captureView(View view) {
        Bitmap b = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        // draw renders the view and its children at the canvas origin, whatever the view's
        // position on screen.
        view.draw(new Canvas(b));
        return cropToOpaque(b);
    }
}
