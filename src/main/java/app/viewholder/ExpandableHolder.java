/*
 * Tracks whether a list row is expanded and flips that state on each click once bindClickListener
 * has registered the holder. Expanding or collapsing sets the flag, calls the onExpandStateChanged
 * hook that subclasses may override, then passes the row's adapter position to the listener if one
 * is set.
 */
package app.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Класс который управляет состоянием ParentViewHolder.
 * При нажатии на ParentViewHolder, изменяется состояние списка дочерних обьектов.
 */

public class ExpandableHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private boolean expanded = false;
    private ExpandListener expandListener;

    public ExpandableHolder(View itemView) {
        super(itemView);
    }


    protected void collapse() {
        setExpanded(false);
        // The hook receives the previous state, not the new one: collapse passes true and expand
        // passes false.
        onExpandStateChanged(true);
        if (expandListener != null)
            expandListener.onCollapse(getAdapterPosition());
    }

    protected void expand() {
        setExpanded(true);
        onExpandStateChanged(false);
        if (expandListener != null)
            expandListener.onExpand(getAdapterPosition());
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void bindClickListener() {
        itemView.setOnClickListener(this);
    }

    /**
     * Returns true here; subclasses may override it, but onClick does not check it.
     */
    public boolean isExpandable() {
        return true;
    }

    public void setExpandListener(ExpandListener expandListener) {
        this.expandListener = expandListener;
    }

    @Override
    public void onClick(View v) {
        if (expanded) {
            collapse();
        } else {
            expand();
        }
    }

    public interface ExpandListener {
        void onExpand(int index);

        void onCollapse(int index);
    }

    public void onExpandStateChanged(boolean expanded) {

    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

}
