/*
 * Shows one of three kinds of model objects (Item, Option or Section) as cards, with the mode
 * string passed to the constructor choosing the kind; every count, bind, click and swipe branch
 * tests that same mode, and only the matching list is ever created. Callers fill the list through
 * addItems(), and the RecyclerView then creates and binds card holders. A tap opens
 * TxtContentActivity for items and options, or a bottom sheet for sections. When
 * onPositionChanged() reports a position, the object is removed, passed to a QuizDatabase toggle
 * method and offered back through an undo Snackbar, which reinserts it through insertItem() and
 * calls the same toggle again. The Snackbar is attached to the parent captured in
 * onCreateViewHolder(), so a holder must have been created before that callback arrives.
 */
package quaritro.adapter;

import ab.quaritro.R;
import ab.quaritro.activity.TxtContentActivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.constants.AppConstants;
import app.model.Item;
import app.model.Option;
import app.model.Section;
import app.swipe.PositionListener;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;

/**
 * <h>CardListAdapter</h>
 * <p>CardListAdapter Class is used for showing the items of one content type as cards in RecyclerView</p>
 **/
public class CardListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements PositionListener {

    /**
     * Used to load animations and strings, start activities, open the database and build the
     * bottom sheet.
     */
    private Context context;
    /**
     * The parent ViewGroup passed to the most recent onCreateViewHolder() call; it anchors the
     * undo Snackbar and stays null until a holder has been created.
     */
    private View parentView;
    /**
     * Compared with three AppConstants labels on every call; nothing reassigns it after
     * construction, so the chosen list never changes.
     */
    private String mode;
    /**
     * At most one of these three lists is created, the one matching the mode; the other two stay
     * null for the adapter's life.
     */
    private ArrayList<Item> primaryItems;
    private ArrayList<Option> secondaryItems;
    private ArrayList<Section> tertiaryItems;

    /**
     * CardListAdapter Constructor
     *
     * @param context Used for getting Resources in the Method
     * @param mode Selects which kind of items the adapter holds
     */
    public CardListAdapter(Context context, String mode) {
        this.context = context;
        this.mode = mode;

        // For a mode other than these three, all lists stay null and getItemCount() returns 0.
        if(mode.equals(AppConstants.TutorialDetailLabel)) {
            primaryItems = new ArrayList<>();
        } else if(mode.equals(AppConstants.ProgramsLabelAlt)) {
            secondaryItems = new ArrayList<>();
        } else if(mode.equals(AppConstants.ImportantQuestionsTable)) {
            tertiaryItems = new ArrayList<>();
        }
    }

    /**
     * Writes into the first non-null list, which is the one created for the mode. The index is
     * clamped to the list size, so position 5 in a 3-item list appends at index 3. notifyItemInserted() still
     * receives the unclamped position.
     */
    private void insertItem(int position, Item primaryItem, Option secondaryItem, Section tertiaryItem) {
        if(primaryItems != null) {
            primaryItems.add(Math.min(position, primaryItems.size()), primaryItem);
        } else if(secondaryItems != null) {
            secondaryItems.add(Math.min(position, secondaryItems.size()), secondaryItem);
        } else if(tertiaryItems != null) {
            tertiaryItems.add(Math.min(position, tertiaryItems.size()), tertiaryItem);
        }

        notifyItemInserted(position);
    }

    @Override
    public int getItemCount() {
        // Tests the mode rather than which list is non-null, the same way onBindViewHolder() does,
        // so the count and the indexing always refer to the same list.
        if(mode.equals(AppConstants.TutorialDetailLabel)) {
            return primaryItems.size();
        } else if(mode.equals(AppConstants.ProgramsLabelAlt)) {
            return secondaryItems.size();
        } else if(mode.equals(AppConstants.ImportantQuestionsTable)) {
            return tertiaryItems.size();
        }

        return 0;
    }

    /**
     * Appends the first given non-null list to the matching item list
     *
     */
    public void addItems(List<Item> primaryItems, List<Option> secondaryItems, List<Section> tertiaryItems) {
        // Only one argument is used, tested in the order items, options, sections. The field it is
        // added to must be the list the constructor created for the mode, since the other two are
        // null.
        if(primaryItems != null) {
            this.primaryItems.addAll(primaryItems);
        } else if(secondaryItems != null) {
            this.secondaryItems.addAll(secondaryItems);
        } else if(tertiaryItems != null) {
            this.tertiaryItems.addAll(tertiaryItems);
        }

        // Every visible card is rebound, so each one replays the move_up animation.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Kept so onPositionChanged() has a view for the Snackbar; each call overwrites it.
        parentView = parent;
        // attachToRoot is false because the RecyclerView adds the card view to itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_card, parent, false);
        return new CardHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if(holder instanceof CardHolder) {
            final CardHolder cardHolder = (CardHolder) holder;
            // The animation is loaded and started on every bind, so recycled cards that scroll
            // back into view also replay it.
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.move_up);
            cardHolder.cardView.startAnimation(animation);

            // The name text shows the item's name, the option's label or the section's title, and
            // the tag always shows the title of the object's style.
            if(mode.equals(AppConstants.TutorialDetailLabel)) {
                cardHolder.nameText.setText(primaryItems.get(position).getName());
                cardHolder.tagText.setText(primaryItems.get(position).getStyle().getTitle());
            } else if(mode.equals(AppConstants.ProgramsLabelAlt)) {
                cardHolder.nameText.setText(secondaryItems.get(position).getLabel());
                cardHolder.tagText.setText(secondaryItems.get(position).getStyle().getTitle());
            } else if(mode.equals(AppConstants.ImportantQuestionsTable)) {
                cardHolder.nameText.setText(tertiaryItems.get(position).getTitle());
                cardHolder.tagText.setText(tertiaryItems.get(position).getStyle().getTitle());
            }

            // The listener reads the card's position when clicked, so a card that moved up after
            // a swipe still opens its own item.
            cardHolder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = cardHolder.getAdapterPosition();
                    Intent intent;
                    Bundle bundle = new Bundle();

                    if(mode.equals(AppConstants.TutorialDetailLabel)) {
                        intent = new Intent(context, TxtContentActivity.class);
                        // Both activity branches store the object under the mode's own key and
                        // also pass that key as the table name, so the activity receives the
                        // object together with the key it was stored under.
                        bundle.putSerializable(AppConstants.TutorialDetailLabel, primaryItems.get(position));
                        intent.putExtras(bundle);
                        intent.putExtra(AppConstants.TableNameKey, AppConstants.TutorialDetailLabel);
                        intent.putExtra(AppConstants.CategoryNameColumn, AppConstants.ParentDescriptionColumn);
                        context.startActivity(intent);
                    } else if(mode.equals(AppConstants.ProgramsLabelAlt)) {
                        intent = new Intent(context, TxtContentActivity.class);
                        bundle.putSerializable(AppConstants.ProgramsLabelAlt, secondaryItems.get(position));
                        intent.putExtras(bundle);
                        intent.putExtra(AppConstants.TableNameKey, AppConstants.ProgramsLabelAlt);
                        intent.putExtra(AppConstants.CategoryNameColumn, AppConstants.ParentDescriptionColumn);
                        context.startActivity(intent);
                    } else if(mode.equals(AppConstants.ImportantQuestionsTable)) {
                        // Sections open in a bottom sheet instead of an activity, with the title
                        // as the question and the subtitle rendered from HTML as the answer.
                        Section section = tertiaryItems.get(position);
                        final BottomSheetDialog dialog = new BottomSheetDialog(context);
                        View view = LayoutInflater.from(context).inflate(R.layout.item_bottom_sheet, null);

                        ((TextView) view.findViewById(R.id.tv_bs_question)).setText(section.getTitle());
                        ((TextView) view.findViewById(R.id.tv_bs_answer)).setText(Html.fromHtml(section.getSubtitle()));
                        // The bookmark icon of the sheet layout is hidden here, and the close icon
                        // only dismisses the dialog.
                        view.findViewById(R.id.iv_bs_bookmark).setVisibility(View.GONE);
                        view.findViewById(R.id.iv_bs_close).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });

                        dialog.setContentView(view);
                        dialog.show();
                    }
                }
            });
        }
    }

    @Override
    public void onPositionChanged(final int position) {
        // Starts as a plain Object, so for an unknown mode nothing is removed or toggled, but the
        // removal notice and the Snackbar still run.
        Object decisionObject = new Object();

        if(mode.equals(AppConstants.TutorialDetailLabel)) {
            decisionObject = primaryItems.get(position);
            // The item is removed from the list before it is toggled in the database and before
            // notifyItemRemoved() is called.
            primaryItems.remove(position);
            // Each swipe opens a new QuizDatabase on the adapter's context for this single call.
            new QuizDatabase(context).toggleSection((Item) decisionObject);
        } else if(mode.equals(AppConstants.ProgramsLabelAlt)) {
            decisionObject = secondaryItems.get(position);
            secondaryItems.remove(position);
            new QuizDatabase(context).toggleModule((Option) decisionObject);
        } else if(mode.equals(AppConstants.ImportantQuestionsTable)) {
            decisionObject = tertiaryItems.get(position);
            tertiaryItems.remove(position);
            new QuizDatabase(context).toggleTopic((Section) decisionObject);
        }

        // The removal is reported at the position that was removed, so the cards below shift up by
        // one.
        notifyItemRemoved(position);
        // Copied into a final local so the undo listener can use it, since decisionObject is
        // reassigned above.
        final Object capturedItem = decisionObject;

        // The undo action is offered only while this short Snackbar is shown; after that the
        // removal stays.
        Snackbar snackbar = Snackbar.make(parentView, context.getString(R.string.item_swipe_dismissed), Snackbar.LENGTH_SHORT);
        snackbar.setAction(context.getString(R.string.item_swipe_undo), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Undo reinserts at the original swipe position, which insertItem() clamps if the
                // list has since shrunk. It then sets the bookmarked value to 0 and passes the
                // object to the same toggle method used on removal, so the database is called once
                // per swipe and once per undo.
                if(mode.equals(AppConstants.TutorialDetailLabel)) {
                    insertItem(position, (Item) capturedItem, null, null);
                    ((Item) capturedItem).setBookmarked(0);
                    new QuizDatabase(context).toggleSection((Item) capturedItem);
                } else if(mode.equals(AppConstants.ProgramsLabelAlt)) {
                    insertItem(position, null, (Option) capturedItem, null);
                    ((Option) capturedItem).setBookmarked(0);
                    new QuizDatabase(context).toggleModule((Option) capturedItem);
                } else if(mode.equals(AppConstants.ImportantQuestionsTable)) {
                    insertItem(position, null, null, (Section) capturedItem);
                    ((Section) capturedItem).setBookmarked(0);
                    new QuizDatabase(context).toggleTopic((Section) capturedItem);
                }
            }
        });
        snackbar.show();
    }

    /**
     * Caches the views read during binding; the whole inflated card is both the click target and
     * the animation target.
     */
    private class CardHolder extends RecyclerView.ViewHolder {
        private View cardView;
        private TextView nameText;
        private TextView tagText;

        private CardHolder(View view) {
            super(view);
            cardView = view;
            nameText = cardView.findViewById(R.id.tv_item_name);
            tagText = cardView.findViewById(R.id.tv_item_tag_top);
            // The tag text is made visible and sized to 10 sp on every card, whatever the layout
            // defines.
            tagText.setVisibility(View.VISIBLE);
            tagText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        }
    }
}
