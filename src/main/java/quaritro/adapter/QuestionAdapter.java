/*
 * Card list of questions. Tapping a card opens a bottom sheet with the question and its HTML
 * answer. The sheet's bookmark icon switches the question's bookmark in the database and in
 * memory, and the close icon dismisses the sheet.
 */
package quaritro.adapter;

import ab.quaritro.R;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.model.Section;

import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * Question cards; a card shows its answer in a bottom sheet whose bookmark icon toggles the
 * question's bookmark.
 */
public class QuestionAdapter extends CardFilterAdapter<Section> {

    private Context context;

    public QuestionAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected String nameOf(Section item) {
        return item.getTitle();
    }

    @Override
    protected void onCardClick(final Section section) {
        final BottomSheetDialog dialog = new BottomSheetDialog(context);
        View view = LayoutInflater.from(context).inflate(R.layout.item_bottom_sheet, null);
        ((TextView) view.findViewById(R.id.tv_bs_question)).setText(section.getTitle());
        ((TextView) view.findViewById(R.id.tv_bs_answer)).setText(Html.fromHtml(section.getSubtitle()));
        final ImageView bookmarkIcon = view.findViewById(R.id.iv_bs_bookmark);
        // The icon starts from the bookmark value the section had when it was loaded into the
        // list.
        bookmarkIcon.setImageResource(section.getBookmarked() == 1 ? R.drawable.ic_filled_bookmark : R.drawable.ic_bookmark_black);
        bookmarkIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new QuizDatabase(context).toggleTopic(section);
                // After the database toggle, the value in memory is flipped as well, so 1 becomes
                // 0 and 0 becomes 1 through (b+1)%2. The icon and later taps then agree without
                // reading the row again.
                section.setBookmarked((section.getBookmarked() + 1) % 2);
                bookmarkIcon.setImageResource(section.getBookmarked() == 1 ? R.drawable.ic_filled_bookmark : R.drawable.ic_bookmark_black);
            }
        });
        view.findViewById(R.id.iv_bs_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        dialog.show();
    }
}
