/*
 * Contract for an object exposing its Context, an auto-fit enable flag and a square-mode setter.
 */
package cardoor.util;

import android.content.Context;

public interface AutoFitHost {


    void setIsSquare(boolean isSquare);


    boolean shouldAutoFit();


    Context getContext();


    boolean getEnabledAutoFit();


    void setEnabledAutoFit(boolean enabledAutoFit);

}
