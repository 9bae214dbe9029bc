// Stand-in for PhotoEditor's CustomEffect: the type of PhotoEditorView's setFilterEffect
// argument, which the filter view keeps; the app reads nothing from it.
package ja.burhanrashid52.photoeditor;

public class CustomEffect {
}
