// Stand-in for AndroidAutoSize's CustomAdapt (me.jessyan.autosize), which no registry serves:
// a screen's own design size for AutoSizeCompat.
package me.jessyan.autosize.internal;

public interface CustomAdapt {
    boolean isBaseOnWidth();

    float getSizeInDp();
}
