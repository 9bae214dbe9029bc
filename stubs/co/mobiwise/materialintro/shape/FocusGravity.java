// Stand-in for the MaterialIntroView library's FocusGravity: where the focus circle sits on the target (only the constant the app uses).
package co.mobiwise.materialintro.shape;

public enum FocusGravity {
    /**
     * The library also has LEFT and RIGHT.
     */
    CENTER
}
