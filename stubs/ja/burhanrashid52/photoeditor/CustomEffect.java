// Stand-in for PhotoEditor's CustomEffect: only used as the type of PhotoEditorView's
// setFilterEffect argument; the app reads nothing from it.
package ja.burhanrashid52.photoeditor;

public class CustomEffect {
}
