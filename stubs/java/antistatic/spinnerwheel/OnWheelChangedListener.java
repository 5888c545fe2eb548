// A small stand-in for the android-spinnerwheel library (not served by any registry), written
// from the app's callers.
package antistatic.spinnerwheel;

public interface OnWheelChangedListener {
    void onChanged(AbstractWheel wheel, int oldValue, int newValue);
}
