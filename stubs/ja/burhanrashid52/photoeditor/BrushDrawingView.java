// Stand-in for PhotoEditor's BrushDrawingView: the app only adds it (hidden) to PhotoEditorView
// and never draws with it, so it is a plain view.
package ja.burhanrashid52.photoeditor;

import android.content.Context;
import android.view.View;

public class BrushDrawingView extends View {

    public BrushDrawingView(Context context) {
        super(context);
    }
}
