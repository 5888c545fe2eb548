// A small stand-in for the android-spinnerwheel library (not served by any registry), written
// from the app's callers.
package antistatic.spinnerwheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import antistatic.spinnerwheel.adapters.ArrayWheelAdapter;

/**
 * Shows the current item between its dimmed neighbours, each a third of the height. A vertical
 * drag or fling, or a tap above or below the middle, turns the wheel; every change of the
 * current item, setCurrentItem included, is reported to the changing listeners.
 */
public class AbstractWheel extends LinearLayout {
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private final GestureDetector gestureDetector;
    private ArrayWheelAdapter<?> viewAdapter;
    private int currentItem;
    private float scrolled;

    public AbstractWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                scrolled = 0;
                return viewAdapter != null;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Every item height dragged turns one item; dragging down shows the previous ones.
                scrolled += distanceY;
                int itemHeight = Math.max(1, getHeight() / 3);
                int steps = (int) (scrolled / itemHeight);
                scrolled -= steps * itemHeight;
                turn(steps);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                turn(Math.round(-velocityY / 2000));
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                turn(e.getY() < getHeight() / 3 ? -1 : e.getY() > getHeight() * 2 / 3 ? 1 : 0);
                return true;
            }
        });
    }

    public void setViewAdapter(ArrayWheelAdapter<?> viewAdapter) {
        this.viewAdapter = viewAdapter;
        currentItem = Math.min(currentItem, viewAdapter.getItemsCount() - 1);
        refresh();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        if (viewAdapter == null || index < 0 || index >= viewAdapter.getItemsCount() || index == currentItem) {
            return;
        }
        int oldValue = currentItem;
        currentItem = index;
        refresh();
        for (OnWheelChangedListener listener : changingListeners) {
            listener.onChanged(this, oldValue, index);
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Keeps a surrounding scroll view or pager from taking the drag.
        if (event.getAction() == MotionEvent.ACTION_DOWN && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return gestureDetector.onTouchEvent(event);
    }

    private void turn(int steps) {
        setCurrentItem(Math.max(0, Math.min(viewAdapter.getItemsCount() - 1, currentItem + steps)));
    }

    private void refresh() {
        removeAllViews();
        for (int i = currentItem - 1; i <= currentItem + 1; i++) {
            boolean inRange = i >= 0 && i < viewAdapter.getItemsCount();
            // Past either end an unseen copy of the current item keeps the current one in the middle.
            View item = viewAdapter.getItem(inRange ? i : currentItem, this);
            item.setVisibility(inRange ? VISIBLE : INVISIBLE);
            item.setAlpha(i == currentItem ? 1f : 0.3f);
            addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        }
    }
}
