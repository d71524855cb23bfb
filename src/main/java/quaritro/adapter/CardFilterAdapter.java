/*
 * A card list that shows each item's name and calls the subclass when a card is tapped. setItems
 * stores the full list and refreshes the shown list through filter. Every filter call rebuilds the
 * shown list from the full list, so narrowing and widening can happen in any order.
 */
package quaritro.adapter;

import ab.quaritro.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Cards that show one name each and can be narrowed to the names holding a search text; an empty
 * text shows them all again.
 */
public abstract class CardFilterAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Full set from the last setItems call; filtering never changes it.
     */
    private final List<T> allItems = new ArrayList<>();
    /**
     * The subset currently matching the search text; positions and counts come from this list
     * only.
     */
    private final List<T> shownItems = new ArrayList<>();

    /**
     * Must not return null, because filter calls toLowerCase on the result.
     */
    protected abstract String nameOf(T item);

    protected abstract void onCardClick(T item);

    public void setItems(List<T> items) {
        allItems.clear();
        allItems.addAll(items);
        // An empty query is contained in every string, so this shows all items.
        filter("");
    }

    public void filter(String text) {
        // Null counts as empty, and surrounding spaces and case are ignored, so "  Jav " becomes
        // "jav" and matches "Java".
        String query = text == null ? "" : text.trim().toLowerCase();
        shownItems.clear();
        for (T item : allItems) {
            if (nameOf(item).toLowerCase().contains(query)) {
                shownItems.add(item);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return shownItems.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_card, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The click handler captures the item bound at this position, so a tap opens what the card
        // shows even after filtering moves it.
        final T item = shownItems.get(position);
        ((TextView) holder.itemView.findViewById(R.id.tv_item_name)).setText(nameOf(item));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCardClick(item);
            }
        });
    }
}
