/*
 * Shows a bottom sheet holding a five-column grid of emoji characters built from a string-array
 * resource. setupDialog applies the window style and inflates the layout. It also hooks the
 * sheet's behavior to an EmojiSheetCallback, so hiding the sheet dismisses the fragment, and
 * installs an EmojiAdapter. Each cell's EmojiClickListener reaches back through its view holder
 * and adapter to this fragment's listener. The listener must therefore be assigned before a tap if
 * it is to receive the emoji.
 */
package emoji.picker;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;

import sticker.my.photo.R;

public class EmojiPickerDialog extends BottomSheetDialogFragment {

    /**
     * Receives the tapped emoji; it may stay null, in which case a tap only dismisses the sheet.
     */
    public EmojiSelectionListener listener;
    /**
     * Created with the fragment and attached in setupDialog; it dismisses the fragment once the
     * sheet reaches the hidden state.
     */
    public BottomSheetBehavior.BottomSheetCallback behaviorCallback = new EmojiSheetCallback(this);

    @SuppressLint({"RestrictedApi", "ResourceType"})
    @Override
    public void setupDialog(Dialog dialog, int style) {
        // AppCompat dialogs need supportRequestWindowFeature while plain dialogs use
        // requestWindowFeature; apart from that, both branches apply the same style rules.
        if (dialog instanceof AppCompatDialog) {
            AppCompatDialog d = (AppCompatDialog) dialog;
            // STYLE_NO_TITLE and STYLE_NO_FRAME drop the title bar. STYLE_NO_INPUT also drops it
            // and makes the window neither focusable nor touchable. Any other style leaves the
            // window as it is.
            if (style != DialogFragment.STYLE_NO_TITLE && style != DialogFragment.STYLE_NO_FRAME) {
                if (style == DialogFragment.STYLE_NO_INPUT) {
                    dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    d.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
                }

            } else {
                d.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
            }
        } else {
            if (style != DialogFragment.STYLE_NO_TITLE && style != DialogFragment.STYLE_NO_FRAME) {
                if (style == DialogFragment.STYLE_NO_INPUT) {
                    dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                }

            } else {
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            }
        }

        View contentView = View.inflate(getContext(), R.layout.fragment_bottom_sticker_emoji_dialog, null);
        dialog.setContentView(contentView);

        // The inflated view's parent is the sheet container inside a CoordinatorLayout, and its
        // layout params carry the BottomSheetBehavior, so this lookup only works after
        // setContentView.
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) ((View) contentView.getParent()).getLayoutParams();
        CoordinatorLayout.Behavior behavior = params.getBehavior();
        if (behavior != null && behavior instanceof BottomSheetBehavior) {
            ((BottomSheetBehavior) behavior).setBottomSheetCallback(behaviorCallback);
        }
        ((View) contentView.getParent()).setBackgroundColor(getResources().getColor(android.R.color.transparent));

        RecyclerView rvEmoji = contentView.findViewById(R.id.rvEmoji);
        rvEmoji.setLayoutManager(new GridLayoutManager(getContext(), 5));
        rvEmoji.setAdapter(new EmojiAdapter());
    }

    /**
     * Receives the chosen emoji as the character string produced by buildEmojisList.
     */
    public interface EmojiSelectionListener {
        void onEmojiSelected(String emoji);
    }

    /**
     * A non-static inner class, so each adapter is tied to the dialog that created it and can read
     * that dialog's listener through picker.
     */
    public class EmojiAdapter extends RecyclerView.Adapter {

        // enclosing dialog, read by EmojiClickListener
        final EmojiPickerDialog picker = EmojiPickerDialog.this;

        public ArrayList<String> emojis;

        /**
         * The list is built once from the dialog's context, so the adapter must be created while
         * the fragment is attached.
         */
        public EmojiAdapter() {
            this.emojis = buildEmojisList(EmojiPickerDialog.this.getContext());
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new EmojiViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_emojies, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((EmojiViewHolder) holder).emojiText.setText(emojis.get(position));
        }

        @Override
        public int getItemCount() {
            return emojis.size();
        }

        /**
         * Each holder registers its click listener once at creation. The listener reads the
         * position only at tap time, so a recycled holder reports the emoji it currently shows.
         */
        class EmojiViewHolder extends RecyclerView.ViewHolder {
            // enclosing adapter, read by EmojiClickListener
            final EmojiAdapter adapter = EmojiAdapter.this;

            public TextView emojiText;

            public EmojiViewHolder(View itemView) {
                super(itemView);
                emojiText = itemView.findViewById(R.id.txtEmoji);
                itemView.setOnClickListener(new EmojiClickListener(this, EmojiAdapter.this));
            }
        }

        /**
         * Converts each resource entry into its character string. E.g. a rest of 1F600 parses to
         * 128512; that is above 0xFFFF, so Character.toChars returns a two-char surrogate pair.
         */
        private ArrayList<String> buildEmojisList(Context mContext) {
            ArrayList<String> temp = new ArrayList<>();
            String[] emojis = mContext.getResources().getStringArray(R.array.photo_editor_emoji);
            for (String emoji : emojis) {
                // skips the two-character prefix and reads the rest as a hex code point
                try {
                    int emojiUni = Integer.parseInt(emoji.substring(2), 16);
                    String emojiUnicode = new String(Character.toChars(emojiUni));

                    temp.add(emojiUnicode);
                } catch (NumberFormatException e) {
                    // Keeps a blank cell in place of an unparsable entry, so list indices stay
                    // aligned with the resource array.
                    temp.add("");
                }
            }
            return temp;
        }
    }
}
