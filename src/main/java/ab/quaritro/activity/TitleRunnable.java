/*
 * Runs after the delay posted by OffsetListener and reads that listener's activity and toolbar
 * fields. It sets the toolbar title to the app name and the status bar to the primary dark color.
 */
package ab.quaritro.activity;

import ab.quaritro.R;

import android.view.Window;
import android.view.WindowManager;

class TitleRunnable implements Runnable {
    final OffsetListener offsetListener;

    TitleRunnable(OffsetListener offsetListener){
        this.offsetListener = offsetListener;
    }
    @Override
    public void run() {
        offsetListener.collapsingToolbar.setTitle(offsetListener.activity.getString(R.string.app_name));

        Window window = offsetListener.activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(offsetListener.activity.getResources().getColor(R.color.colorPrimaryDark));
    }
}
