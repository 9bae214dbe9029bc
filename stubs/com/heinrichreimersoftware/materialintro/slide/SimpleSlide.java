// Stand-in for the material-intro library's SimpleSlide and its Builder: a slide with a title,
// a description, an image, background colours and an optional call-to-action button.
package com.heinrichreimersoftware.materialintro.slide;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public class SimpleSlide {
    private final Builder b;

    private SimpleSlide(Builder builder) {
        b = builder;
    }

    /** Colour resource of the controls and status bar while the slide shows. */
    public int getBackgroundDark() {
        return b.backgroundDark;
    }

    /** The slide's page: image, title, description and the button when a label is set. */
    public View createView(Context context) {
        LinearLayout page = new LinearLayout(context);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setGravity(Gravity.CENTER);
        int pad = (int) (24 * context.getResources().getDisplayMetrics().density);
        page.setPadding(pad, pad, pad, pad);
        if (b.image != 0) {
            ImageView image = new ImageView(context);
            image.setImageResource(b.image);
            page.addView(image);
        }
        TextView title = new TextView(context);
        title.setTextSize(24);
        // Text is always white here, where the library picks light or dark text from how bright
        // the background is.
        title.setTextColor(0xFFFFFFFF);
        title.setGravity(Gravity.CENTER);
        if (b.title != 0) title.setText(b.title);
        page.addView(title);
        TextView description = new TextView(context);
        description.setTextSize(16);
        description.setTextColor(0xFFFFFFFF);
        description.setGravity(Gravity.CENTER);
        if (b.description != null) description.setText(b.description);
        else if (b.descriptionRes != 0) description.setText(b.descriptionRes);
        page.addView(description);
        if (b.ctaLabel != null || b.ctaLabelRes != 0) {
            Button cta = new Button(context);
            if (b.ctaLabel != null) cta.setText(b.ctaLabel);
            else cta.setText(b.ctaLabelRes);
            cta.setOnClickListener(b.ctaListener);
            page.addView(cta);
        }
        if (b.background != 0) page.setBackgroundColor(context.getColor(b.background));
        if (!b.scrollable) return page;
        ScrollView scroll = new ScrollView(context);
        scroll.setFillViewport(true);
        scroll.addView(page);
        return scroll;
    }

    public static class Builder {
        int title;
        int descriptionRes;
        CharSequence description;
        int image;
        int background;
        int backgroundDark;
        boolean scrollable = true;
        int ctaLabelRes;
        CharSequence ctaLabel;
        View.OnClickListener ctaListener;

        public Builder title(int titleRes) {
            title = titleRes;
            return this;
        }

        public Builder description(int descriptionRes) {
            this.descriptionRes = descriptionRes;
            return this;
        }

        public Builder description(CharSequence description) {
            this.description = description;
            return this;
        }

        public Builder image(int imageRes) {
            image = imageRes;
            return this;
        }

        public Builder background(int colorRes) {
            background = colorRes;
            return this;
        }

        public Builder backgroundDark(int colorRes) {
            backgroundDark = colorRes;
            return this;
        }

        public Builder scrollable(boolean scrollable) {
            this.scrollable = scrollable;
            return this;
        }

        public Builder buttonCtaLabel(int labelRes) {
            ctaLabelRes = labelRes;
            return this;
        }

        public Builder buttonCtaLabel(CharSequence label) {
            ctaLabel = label;
            return this;
        }

        public Builder buttonCtaClickListener(View.OnClickListener listener) {
            ctaListener = listener;
            return this;
        }

        /**
         * Builds with no check, unlike the library, whose build throws IllegalArgumentException
         * when no background colour was set.
         */
        public SimpleSlide build() {
            return new SimpleSlide(this);
        }
    }
}
