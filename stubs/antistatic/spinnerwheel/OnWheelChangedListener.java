/*
 * Stand-in for android-spinnerwheel's OnWheelChangedListener (not served by any registry these
 * machines reach): told of each change of a wheel's current item.
 */
package antistatic.spinnerwheel;

public interface OnWheelChangedListener {
    void onChanged(AbstractWheel wheel, int oldValue, int newValue);
}
