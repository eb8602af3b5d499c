/*
 * Stand-in for android-spinnerwheel's AbstractWheelTextAdapter (not served by any registry these
 * machines reach): a subclass gives the count and the text of each item; getItem makes the view
 * that the wheel shows for one item.
 */
package antistatic.spinnerwheel.adapters;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

public abstract class AbstractWheelTextAdapter {
    private final Context context;

    protected AbstractWheelTextAdapter(Context context) {
        this.context = context;
    }

    public abstract int getItemsCount();

    protected abstract CharSequence getItemText(int index);

    public TextView getItem(int index) {
        TextView view = new TextView(context);
        view.setText(getItemText(index));
        view.setGravity(Gravity.CENTER);
        view.setTextSize(18);
        view.setPadding(0, 12, 0, 12);
        return view;
    }
}
