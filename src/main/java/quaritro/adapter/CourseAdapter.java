/*
 * Shows a list of Summary objects as course cards, each with a title, an image found by name among
 * the app's drawables and a progress bar with percentage text. setCourses() replaces the whole
 * list and redraws it, and binding fills a CourseHolder and attaches a click listener. A click on
 * any course whose title is not the coming-soon label logs an analytics event and opens
 * CourseActivity with that Summary.
 */
package quaritro.adapter;

import ab.quaritro.CustomView.TextProgressBar;
import ab.quaritro.R;
import ab.quaritro.activity.CourseActivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.constants.AppConstants;
import app.model.Summary;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;

/**
 * <h>CourseAdapter</h>
 * <p>CourseAdapter Class is used for showing the different Courses in RecyclerView</p>
 **/
public class CourseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used for animations, resource lookups, analytics and starting the course activity.
     */
    private Context context;
    /**
     * Changed only through setCourses(), which copies the caller's elements into this list instead
     * of keeping the caller's list.
     */
    private ArrayList<Summary> courses;

    /**
     * CourseAdapter Constructor
     *
     * @param context Used for getting Resources in the Method
     */
    public CourseAdapter(Context context) {
        this.context = context;
        courses = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return courses.size();
    }

    /**
     * The method to Set Courses
     *
     * @param courses: The courses that is gonna be set.
     */
    public void setCourses(List<Summary> courses) {
        // Clearing before adding replaces the old courses instead of appending to them; an empty
        // argument leaves the adapter with no cards.
        this.courses.clear();
        this.courses.addAll(courses);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_course_card, parent, false);
        return new CourseHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof CourseHolder) {
            final CourseHolder courseHolder = (CourseHolder) holder;
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.move_up);
            courseHolder.cardView.startAnimation(animation);

            courseHolder.nameText.setText(courses.get(position).getTitle());
            // The same progress value drives both the bar and its percent text.
            courseHolder.progressBar.setProgress(courses.get(position).getProgress());
            courseHolder.progressBar.setPercentText(courses.get(position).getProgress());
            // getIdentifier() looks up a drawable by the name the Summary gives and returns 0 when
            // no drawable of that name exists in this package.
            courseHolder.imageView.setImageResource(context.getResources().getIdentifier(
                    courses.get(position).getImageName(), "drawable", context.getPackageName()));

            // The listener keeps the position from bind time rather than asking the holder for it
            // when clicked.
            courseHolder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Because of equalsIgnoreCase, a title that differs from ComingSoonLabel only
                    // in letter case also does nothing on click.
                    if(!courses.get(position).getTitle().equalsIgnoreCase(AppConstants.ComingSoonLabel)) {
                        try {
                            // Analytics failures are caught and ignored, so they never stop the
                            // course from opening. Spaces in the logged title become underscores,
                            // so "Data Structures" is logged as "Data_Structures".
                            FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
                            Bundle bundle = new Bundle();
                            bundle.putString(AppConstants.CourseNameKey, courses.get(position).getTitle().replace(" ", "_"));
                            firebaseAnalytics.logEvent(AppConstants.SelectCourseKey, bundle);
                        } catch (Exception e) {
                        }

                        Intent intent = new Intent(context, CourseActivity.class);
                        Bundle bundle = new Bundle();
                        // The whole Summary is serialized into the extras under SubjectLabel for
                        // CourseActivity to read.
                        bundle.putSerializable(AppConstants.SubjectLabel, courses.get(position));
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                }
            });
        }
    }

    private class CourseHolder extends RecyclerView.ViewHolder {
        private View cardView;
        private TextView nameText;
        private TextProgressBar progressBar;
        private ImageView imageView;

        private CourseHolder(View view) {
            super(view);
            cardView = view;
            nameText = cardView.findViewById(R.id.tv_courseName);
            progressBar = cardView.findViewById(R.id.pb_course_progress);
            imageView = cardView.findViewById(R.id.iv_courseImage);
        }
    }
}
