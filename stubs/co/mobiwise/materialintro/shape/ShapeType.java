// Stand-in for the MaterialIntroView library's ShapeType: the shape of the focus around the target (only the constant the app uses).
package co.mobiwise.materialintro.shape;

public enum ShapeType {
    /**
     * The library also has RECTANGLE.
     */
    CIRCLE
}
