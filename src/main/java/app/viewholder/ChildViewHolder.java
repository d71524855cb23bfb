package app.viewholder;

import app.model.Item;

import ab.quaritro.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Класс создает обьект view для содержания каждого item'а списка (TutorialDetail).
 */

public class ChildViewHolder extends BaseItemHolder {
    public TextView nameView;
    public ImageView readView;
    public ImageView bookmarkView;
    public TextView circleView;

    public ChildViewHolder(View itemView) {
        super(itemView);
        nameView = itemView.findViewById(R.id.tv_child_name);
        circleView = itemView.findViewById(R.id.circle);
        bookmarkView = itemView.findViewById(R.id.iv_child_bookmark);
        readView = itemView.findViewById(R.id.iv_child_read);

    }

    /**
     * Holders are recycled, so every branch sets both icons and both visibilities. Leaving one out
     * would keep the state of the previous item.
     */
    public void bind(Item item) {
        nameView.setText(item.getName());
        // The row takes its chapter's circle, so the item must carry its group.
        circleView.setBackgroundResource(item.getGroup().getBackground());
        // Concatenating with "" passes a String. TextView.setText(int) would treat the number as a
        // resource id.
        circleView.setText("" + item.getDepth());
        if (item.getScore() == 1) {
            readView.setImageResource(R.drawable.ic_done_all_green);
        } else {
            readView.setImageResource(R.drawable.ic_done_black);
        }
        // A value of 1 shows the filled bookmark, which matches the filter the bookmark list
        // applies.
        if (item.getBookmarked() == 1) {
            bookmarkView.setImageResource(R.drawable.ic_filled_bookmark);
        } else {
            bookmarkView.setImageResource(R.drawable.ic_bookmark_black);
        }
        // The name match ignores case, so "quiz" also hides both icons.
        if (item.getName().equalsIgnoreCase("Quiz")) {
            readView.setVisibility(View.INVISIBLE);
            bookmarkView.setVisibility(View.INVISIBLE);
        } else {
            readView.setVisibility(View.VISIBLE);
            bookmarkView.setVisibility(View.VISIBLE);
        }
    }
}
