/*
 * Reacts to app bar scrolling on the about screen. When the header is fully collapsed, it posts a
 * TitleRunnable after a short delay to show the app name and a solid status bar. At any other
 * offset it blanks the title and makes the status bar transparent.
 */
package ab.quaritro.activity;

import ab.quaritro.R;

import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

class OffsetListener implements AppBarLayout.OnOffsetChangedListener {
    final AboutActivity activity;
    int scrollRange;
    final CollapsingToolbarLayout collapsingToolbar;

    OffsetListener(AboutActivity activity, CollapsingToolbarLayout collapsingToolbarLayout){
        this.activity = activity;
        this.collapsingToolbar = collapsingToolbarLayout;
        // -1 marks the scroll range as not yet read; the first callback reads it, and every later
        // callback reuses that value.
        scrollRange = -1;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        if (scrollRange == -1) {
            scrollRange = appBarLayout.getTotalScrollRange();
        }
        // Fully collapsed: show the title, otherwise hide it and make the status bar transparent
        if (scrollRange + verticalOffset == 0) {
            // verticalOffset runs from 0 down to minus the range, so with a range of 300 the sum
            // is zero only at -300. The title change then runs 100 ms later.
            new Handler().postDelayed(new TitleRunnable(this), 100);
        } else {
            collapsingToolbar.setTitle(" ");

            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(activity.getResources().getColor(R.color.transparent));
        }
    }
}
