/*
 * Shows the about screen, which has a collapsing-toolbar header, HTML-formatted body text and
 * three icons that open external links. Each link icon checks connectivity through NetworkUtils
 * when tapped. If there is a connection it launches an ACTION_VIEW intent for a URL from
 * AppConstants, and otherwise it shows a no-internet toast. The body text also counts taps as a
 * hidden way into CheckQuizActivity. An OffsetListener attached to the app bar swaps the toolbar
 * title and status bar color as the header collapses and expands.
 */
package ab.quaritro.activity;

import ab.quaritro.R;
import ab.quaritro.Utility.NetworkUtils;
import app.constants.AppConstants;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public class AboutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        Toolbar toolbar = findViewById(R.id.toolbar_about);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        TextView tvAboutUsBody = findViewById(R.id.tv_about_us_body);
        tvAboutUsBody.setText(Html.fromHtml("<b>Does programming Sound boring? Not anymore!!</b><br/><br/>Learn C, C+ and Java Programming in the easiest possible way for free with numerous tutorial\u2019s, Programs, quizzes etc.<br/><br/>No need to carry those extremely heavy books or notes because all these are just one click away onyour smartphones. Prepare for interviews at a go in our special section \u201c important questions\u201d<br/><br/>Test your programming knowledge with some interesting quizzes. Participate in competition\u2019s to reach the top of the leader board .<br/><br/>Quaritro enables you to carry basic programming tutorials on your android phone.<br/>It contains questions along with solutions to get better conceptual understanding.<br/><br/><b>Happy Learning</b> :)"));

        // Tapping the body text five times opens the quiz check screen
        final int[] clickCount = {0};
        // The counter sits in a one-element array so the anonymous listener can change it. It
        // never resets, so only the fifth tap opens the screen, and taps after that do nothing
        // until the activity is recreated.
        findViewById(R.id.tv_about_us_body).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickCount[0]++;
                if (clickCount[0] == 5){
                    startActivity(new Intent(AboutActivity.this, CheckQuizActivity.class));
                }
            }
        });

        findViewById(R.id.iv_about_fb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Connectivity is checked on each tap rather than once at creation, so a
                    // connection gained later is seen. startActivity can still throw if no app
                    // handles the URL, and the catch only logs that.
                    if (NetworkUtils.isNetworkConnected(AboutActivity.this)) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppConstants.FacebookAppLinkUrl)));
                    }else {
                        Toast.makeText(AboutActivity.this, R.string.noInternet, Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        findViewById(R.id.iv_about_ig).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (NetworkUtils.isNetworkConnected(AboutActivity.this)) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppConstants.InstagramAppLinkUrl)));
                    }else {
                        Toast.makeText(AboutActivity.this, R.string.noInternet, Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        findViewById(R.id.iv_about_tg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (NetworkUtils.isNetworkConnected(AboutActivity.this)) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppConstants.TelegramUrl)));
                    }else {
                        Toast.makeText(AboutActivity.this, R.string.noInternet, Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        final CollapsingToolbarLayout collapsingToolbar = findViewById(R.id.ctl_about_activity);
        AppBarLayout appBarLayout = findViewById(R.id.abl_about_activity);
        // The listener keeps this activity and the collapsing toolbar so that both it and its
        // TitleRunnable can change the title and the window colors.
        appBarLayout.addOnOffsetChangedListener(new OffsetListener(this, collapsingToolbar));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home){
            // The home arrow behaves like the system back button and closes this screen.
            super.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
