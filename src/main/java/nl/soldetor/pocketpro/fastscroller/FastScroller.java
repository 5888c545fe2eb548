package nl.soldetor.pocketpro.fastscroller;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A drag handle along the right edge of a RecyclerView, with a bubble that shows the text the
 * adapter (a BubbleTextProvider) gives for the position dragged to. The adapter is read on each
 * drag, so it may be set or replaced after setRecyclerView.
 */
public class FastScroller extends LinearLayout {

    private TextView bubble;
    private View handle;
    private RecyclerView recyclerView;
    private boolean dragging;

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView rv, int dx, int dy) {
            // While dragging the handle follows the finger, not the list.
            if (!dragging) {
                int extent = rv.computeVerticalScrollExtent();
                int range = rv.computeVerticalScrollRange() - extent;
                setPosition(range > 0 ? getHeight() * (float) rv.computeVerticalScrollOffset() / range : 0);
            }
        }
    };

    public FastScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setBaselineAligned(false);
        float density = getResources().getDisplayMetrics().density;

        bubble = new TextView(context);
        bubble.setTextColor(Color.WHITE);
        bubble.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
        bubble.setGravity(Gravity.CENTER);
        bubble.setBackgroundColor(0xCC555555);
        bubble.setVisibility(INVISIBLE);
        addView(bubble, new LayoutParams((int) (64 * density), (int) (64 * density)));

        handle = new View(context);
        handle.setBackgroundColor(0xFF888888);
        LayoutParams handleParams = new LayoutParams((int) (8 * density), (int) (48 * density));
        handleParams.leftMargin = (int) (8 * density);
        addView(handle, handleParams);
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.addOnScrollListener(scrollListener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Touches left of the handle (the hidden bubble's area) go to the list below.
                if (event.getX() < bubble.getRight()) {
                    return false;
                }
                dragging = true;
                getParent().requestDisallowInterceptTouchEvent(true);
                bubble.setVisibility(VISIBLE);
                scrollTo(event.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                scrollTo(event.getY());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                bubble.setVisibility(INVISIBLE);
                return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Moves the handle to y and scrolls the list to the matching item, whose text the bubble
     * shows.
     */
    private void scrollTo(float y) {
        setPosition(y);
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        int itemCount = adapter == null ? 0 : adapter.getItemCount();
        if (itemCount <= 0) {
            bubble.setText("");
            return;
        }
        float proportion = Math.max(0f, Math.min(1f, y / getHeight()));
        int position = Math.min(itemCount - 1, (int) (proportion * itemCount));
        ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(position, 0);
        bubble.setText(((BubbleTextProvider) adapter).textForPosition(position));
    }

    private void setPosition(float y) {
        int height = getHeight();
        handle.setY(Math.max(0, Math.min(height - handle.getHeight(), y - handle.getHeight() / 2)));
        bubble.setY(Math.max(0, Math.min(height - bubble.getHeight(), y - bubble.getHeight())));
    }
}
