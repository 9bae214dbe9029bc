package app.stickers.core.packs;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The common base of the pack list and the pack details screens.
 */
public class BaseStickerActivity extends AppCompatActivity {
}
