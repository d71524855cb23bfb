/*
 * Flattens groups and their children into one row list for a RecyclerView. Each expanded group's
 * children sit directly after it, and a collapsed group has no child rows. Subclasses supply the
 * groups and bind group holders through bindGroupHolder; taps on those holders call expandItem or
 * collapseItem. Those methods edit the rows, notify the exact ranges that changed, and report the
 * group's index to the listener.
 */
package quaritro.adapter;

import androidx.recyclerview.widget.RecyclerView;

import app.swipe.ExpandableGroup;
import app.viewholder.ExpandableHolder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Rows of groups, each followed by its children while it is expanded. The listener and
 * collapseItem speak of a group by its index among the groups.
 */
public abstract class ExpandableRecyclerAdapter<G extends ExpandableGroup> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnItemSelectedListener {
        void onItemExpanded(int index);

        void onItemCollapsed(int index);
    }

    protected static final int TYPE_GROUP = 0;
    protected static final int TYPE_CHILD = 1;

    /**
     * Groups in their given order; the index into this list is what the listener and collapseItem
     * use.
     */
    protected final List<G> groups = new ArrayList<>();
    /**
     * Every row shown, groups and children mixed together. For groups A (2 children) and B,
     * expanding A gives [A, a1, a2, B].
     */
    protected final List<Object> rows = new ArrayList<>();
    /**
     * Expansion is tracked by group object, so this depends on the group type's equals and
     * hashCode.
     */
    private final Set<G> expandedGroups = new HashSet<>();
    private OnItemSelectedListener listener;

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    protected void setGroups(List<G> items) {
        groups.clear();
        groups.addAll(items);
        expandedGroups.clear();
        rows.clear();
        // New groups always start collapsed: no children are in the rows.
        rows.addAll(groups);
        notifyDataSetChanged();
    }

    public void collapseItem(int index) {
        // An out-of-range index or a group that is already collapsed does nothing and does not
        // call the listener.
        if (index < 0 || index >= groups.size() || !expandedGroups.contains(groups.get(index))) {
            return;
        }
        G group = groups.get(index);
        int row = rows.indexOf(group);
        int count = group.getChildren().size();
        // Removes exactly the group's child rows. In [A, a1, a2, B], collapsing A clears rows 1 to
        // 2 and leaves [A, B].
        rows.subList(row + 1, row + 1 + count).clear();
        expandedGroups.remove(group);
        // The group row is refreshed so its holder can show the collapsed state.
        notifyItemChanged(row);
        notifyItemRangeRemoved(row + 1, count);
        if (listener != null) {
            listener.onItemCollapsed(index);
        }
    }

    private void expandItem(int index) {
        G group = groups.get(index);
        if (expandedGroups.contains(group)) {
            return;
        }
        int row = rows.indexOf(group);
        // Children are inserted right after the group's current row, which shifts every later
        // group down by the number of children.
        rows.addAll(row + 1, group.getChildren());
        expandedGroups.add(group);
        notifyItemRangeInserted(row + 1, group.getChildren().size());
        if (listener != null) {
            listener.onItemExpanded(index);
        }
    }

    /**
     * Joins a group row's holder to this adapter: its clicks expand or collapse the group.
     */
    protected void bindGroupHolder(ExpandableHolder holder, G group) {
        holder.setExpanded(expandedGroups.contains(group));
        holder.setExpandListener(new ExpandableHolder.ExpandListener() {
            @Override
            public void onExpand(int position) {
                // The adapter position is mapped to a row and then to the group's index, because
                // later groups move as other groups open and close.
                expandItem(groups.indexOf(rows.get(position)));
            }

            @Override
            public void onCollapse(int position) {
                collapseItem(groups.indexOf(rows.get(position)));
            }
        });
        holder.bindClickListener();
    }

    @Override
    public int getItemViewType(int position) {
        // A row counts as a group only if it is in the groups list; anything else is a child.
        return groups.contains(rows.get(position)) ? TYPE_GROUP : TYPE_CHILD;
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }
}
