// Stand-in for the material-intro library's NavigationPolicy: the intro asks it whether the
// current slide may be left forward or backward.
package com.heinrichreimersoftware.materialintro.app;

public interface NavigationPolicy {
    boolean canGoForward(int position);

    boolean canGoBackward(int position);
}
