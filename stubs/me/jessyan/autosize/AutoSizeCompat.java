// Stand-in for AndroidAutoSize's AutoSizeCompat (me.jessyan.autosize), which no registry serves:
// sets the density so that the screen's width or height (as the CustomAdapt says) measures
// getSizeInDp() dp.
package me.jessyan.autosize;

import android.content.res.Resources;
import android.util.DisplayMetrics;

import me.jessyan.autosize.internal.CustomAdapt;

public final class AutoSizeCompat {

    private AutoSizeCompat() {
    }

    public static void autoConvertDensityOfCustomAdapt(Resources resources, CustomAdapt customAdapt) {
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float scaledRatio = metrics.scaledDensity / metrics.density;
        int pixels = customAdapt.isBaseOnWidth() ? metrics.widthPixels : metrics.heightPixels;
        metrics.density = pixels / customAdapt.getSizeInDp();
        metrics.densityDpi = (int) (metrics.density * DisplayMetrics.DENSITY_DEFAULT);
        metrics.scaledDensity = metrics.density * scaledRatio;
    }
}
