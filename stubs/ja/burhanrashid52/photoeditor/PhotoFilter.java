// Stand-in for PhotoEditor's PhotoFilter: only used as the type of ImageFilterView's effect;
// the app names no filter, so none is listed.
package ja.burhanrashid52.photoeditor;

public enum PhotoFilter {
}
