/*
 * Extends a linear layout manager so that rows inserted below the top are scrolled into view when
 * they don't fit. onItemsAdded() waits 120 ms, then sums the heights from the bottom of the row
 * above through each inserted row. If an inserted row isn't laid out, or the sum exceeds the
 * layout's height, it asks the RecyclerView to smooth-scroll to that row above. Those requests
 * come back through smoothScrollToPosition(), which uses TopSmoothScroller to bring the target to
 * the start of the list, 24 pixels below the edge, over at least 120 ms.
 */
package quaritro.adapter;

import android.content.Context;
import android.graphics.PointF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.LinearSmoothScroller;

public class ExpandableLayoutManager extends LinearLayoutManager {

    /**
     * Created in both constructors on the constructing thread's looper, which later runs the
     * delayed check.
     */
    private Handler handler;

    public ExpandableLayoutManager(Context context) {
        super(context);
        initHandler();
    }

    public ExpandableLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initHandler();
    }

    private void initHandler() {
        handler = new Handler();
    }

    @Override
    public void onItemsAdded(final RecyclerView recyclerView, final int positionStart, final int itemCount) {
        super.onItemsAdded(recyclerView, positionStart, itemCount);

        // Inserts at the top are ignored, because there is no row above to measure from or scroll
        // to.
        if(positionStart == 0) {
            return;
        }

        // The check is posted instead of run here, so findViewByPosition() is called only after
        // this insert notification has been handled.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                View previousView = findViewByPosition(positionStart - 1);
                // If the row above has no view, nothing is scrolled.
                if(previousView == null) {
                    return;
                }
                // Start from the bottom edge of the row above. For example, a bottom of 300 plus
                // two inserted rows of 150 each gives 600, which is then compared with getHeight().
                int previousTop = previousView.getTop() + previousView.getHeight();

                setSmoothScrollbarEnabled(true);
                // Scroll to the row above the inserted ones when they don't all fit
                for(int idx = positionStart; idx < itemCount + positionStart; idx++) {
                    View currentView = findViewByPosition(idx);
                    // An inserted row without a view is not on screen, so the rows already don't
                    // fit and the scroll starts at once.
                    if(currentView == null) {
                        recyclerView.smoothScrollToPosition(positionStart - 1);
                        return;
                    }
                    previousTop += currentView.getHeight();
                }

                // Compares the bottom of the last inserted row with the layout's height, both in
                // pixels.
                if(previousTop > getHeight()) {
                    recyclerView.smoothScrollToPosition(positionStart - 1);
                }
            }
        }, 120);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // RecyclerView.smoothScrollToPosition() is routed here, so the scrolls requested above
        // follow these snap and speed rules.
        TopSmoothScroller topSmoothScroller = new TopSmoothScroller(recyclerView.getContext());
        topSmoothScroller.setTargetPosition(position);
        startSmoothScroll(topSmoothScroller);
    }

    private class TopSmoothScroller extends LinearSmoothScroller {

        public TopSmoothScroller(Context context) {
            super(context);
        }

        @Override
        public PointF computeScrollVectorForPosition(int targetPosition) {
            return ExpandableLayoutManager.this.computeScrollVectorForPosition(targetPosition);
        }

        @Override
        public int calculateDyToMakeVisible(View view, int snapPreference) {
            // Adding 24 to the start-snap distance leaves the target 24 pixels below the list
            // start. A row with top 500 and start 0 gives -500 + 24 = -476, so the content moves
            // 476 pixels and the row stops at 24.
            return super.calculateDyToMakeVisible(view, snapPreference) + 24;
        }

        @Override
        protected int calculateTimeForScrolling(int dx) {
            int time = super.calculateTimeForScrolling(dx);
            // A 120 ms minimum keeps short scrolls visible: an estimate of 40 ms becomes 120,
            // while 300 stays 300.
            return time < 120 ? 120 : time;
        }

        @Override
        protected int getVerticalSnapPreference() {
            // SNAP_TO_START makes the base distance run from the target's top to the list start.
            return SNAP_TO_START;
        }
    }
}
