/*
 * Expandable tutorial list: chapter rows expand into their page rows through the base adapter, and
 * a page row opens the page viewer at that page. Group rows get a parent holder joined to the
 * expand logic. Child rows get a child holder whose click starts TxtContentActivity with the page
 * and the tutorial table and category.
 */
package quaritro.adapter;

import ab.quaritro.R;
import ab.quaritro.activity.TxtContentActivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.constants.AppConstants;
import app.model.Item;
import app.model.ItemGroup;
import app.viewholder.ChildViewHolder;
import app.viewholder.ParentViewHolder;

import java.util.List;

/**
 * Chapters with their pages. A page row, the chapter quiz included, opens the chapter's pages at
 * that page.
 */
public class TutorialAdapter extends ExpandableRecyclerAdapter<ItemGroup> {

    private Context context;

    public TutorialAdapter(Context context, List<ItemGroup> items) {
        this.context = context;
        // setGroups puts each chapter in as a collapsed row.
        setGroups(items);
    }

    /**
     * Replacing the items also collapses every chapter, since setGroups clears the expanded set.
     */
    public void setItems(List<ItemGroup> items) {
        setGroups(items);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // The view type comes from getItemViewType in the base adapter, which marks a row as a
        // group only if it is in the groups list.
        if (viewType == TYPE_GROUP) {
            return new ParentViewHolder(inflater.inflate(R.layout.item_parent, parent, false));
        }
        return new ChildViewHolder(inflater.inflate(R.layout.item_child, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ParentViewHolder) {
            ItemGroup group = (ItemGroup) rows.get(position);
            ((ParentViewHolder) holder).bind(group);
            // This call gives the holder its expand and collapse handling; without it, tapping a
            // chapter would not open it.
            bindGroupHolder((ParentViewHolder) holder, group);
        } else {
            final Item item = (Item) rows.get(position);
            ((ChildViewHolder) holder).bind(item);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, TxtContentActivity.class);
                    Bundle bundle = new Bundle();
                    // The page is passed as the extra under the detail key, and that key is also
                    // given as the table name.
                    bundle.putSerializable(AppConstants.TutorialDetailLabel, item);
                    intent.putExtras(bundle);
                    intent.putExtra(AppConstants.TableNameKey, AppConstants.TutorialDetailLabel);
                    intent.putExtra(AppConstants.CategoryNameColumn, AppConstants.TutorialLabel);
                    context.startActivity(intent);
                }
            });
        }
    }
}
