// Stand-in for the MaterialIntroView library's Focus: how large the focus circle is around the target (only the constant the app uses).
package co.mobiwise.materialintro.shape;

public enum Focus {
    /**
     * The library also has NORMAL and ALL.
     */
    MINIMUM
}
