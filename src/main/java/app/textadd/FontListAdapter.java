/*
 * List adapter that shows the same sample text once for each Typeface in the list, with each row
 * set in its own font. Rows are inflated from item_font and reused when the list passes back an
 * old view. The row position doubles as the item id.
 */
package app.textadd;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import sticker.my.photo.R;

public class FontListAdapter extends BaseAdapter {
    public LayoutInflater inflater;
    /**
     * Refers only to the last row's title view, because each getView call overwrites it.
     */
    public TextView textView;
    public ArrayList<Typeface> fonts;
    public final String sampleText;

    public FontListAdapter(Context context, ArrayList<Typeface> fonts, String sampleText) {
        this.fonts = fonts;
        this.sampleText = sampleText;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return fonts.size();
    }

    @Override
    public Object getItem(int i) {
        return fonts.get(i);
    }

    @Override
    public long getItemId(int i) {
        return (long) i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            // With a null parent, the layout parameters of the row's root view from the layout
            // file are not applied.
            view = inflater.inflate(R.layout.item_font, (ViewGroup) null);
        }

        textView = view.findViewById(R.id.menu_item_title);
        textView.setText(sampleText);
        textView.setTypeface(fonts.get(i));
        System.gc();
        return view;
    }
}
