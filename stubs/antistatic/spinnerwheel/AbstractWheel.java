/*
 * Stand-in for android-spinnerwheel's AbstractWheel (not served by any registry these machines
 * reach): shows the adapter's item texts in a column, the current one highlighted; tapping an
 * item, or setCurrentItem, makes it current and tells the changing listeners (wheel, old, new).
 */
package antistatic.spinnerwheel;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import antistatic.spinnerwheel.adapters.AbstractWheelTextAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractWheel extends LinearLayout {
    private static final int CURRENT_COLOR = 0xFFBBDEFB;

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private int currentItem;

    public AbstractWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setViewAdapter(AbstractWheelTextAdapter adapter) {
        removeAllViews();
        for (int i = 0; i < adapter.getItemsCount(); i++) {
            final int index = i;
            addView(adapter.getItem(i));
            getChildAt(i).setOnClickListener(v -> setCurrentItem(index, true));
        }
        showCurrentItem();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    /** The items are all shown at once, so there is no end to wrap around. */
    public void setCyclic(boolean isCyclic) {
    }

    /** animated is accepted for the callers; this stand-in moves at once. */
    public void setCurrentItem(int index, boolean animated) {
        // Any index is taken and reported here. The library ignores an out-of-range index on a
        // non-cyclic wheel.
        if (index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        showCurrentItem();
        for (OnWheelChangedListener listener : changingListeners) {
            listener.onChanged(this, old, index);
        }
    }

    private void showCurrentItem() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setBackgroundColor(i == currentItem ? CURRENT_COLOR : Color.TRANSPARENT);
        }
    }
}
