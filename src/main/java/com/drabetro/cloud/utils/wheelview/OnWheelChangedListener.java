package com.drabetro.cloud.utils.wheelview;

/**
 * Hears every change of a wheel's current item, whether by a drag or by setCurrentItem.
 */
public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
