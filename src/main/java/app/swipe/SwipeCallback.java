package app.swipe;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Swipe-only callback for ItemTouchHelper. Each swipe is forwarded to the PositionListener given
 * at construction.
 */
public class SwipeCallback extends ItemTouchHelper.Callback {

    private PositionListener listener;

    public SwipeCallback(PositionListener listener) {

        this.listener = listener;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder holder, int direction) {

        int position = holder.getAdapterPosition();

        // The listener gets the value from holder.getAdapterPosition() as it is. The swipe direction is not passed
        // on.
        listener.onPositionChanged(position);

    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {

        // No data is reordered here. The result only compares getItemViewType() of the two holders.
        return viewHolder.getItemViewType() == target.getItemViewType();

    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {

        // Grid layouts pass 0 as both arguments. Every other layout passes START | END as the
        // second one.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {

            return ItemTouchHelper.Callback.makeMovementFlags(0, 0);
        }
        else {

            return ItemTouchHelper.Callback.makeMovementFlags(0, ItemTouchHelper.START | ItemTouchHelper.END);
        }

    }

}
