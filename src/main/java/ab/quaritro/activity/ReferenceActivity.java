/*
 * Shows a references page read from an HTML file in the app's assets, rendered as formatted text
 * in the shared text-content layout. Views of that layout that this screen does not use are
 * hidden, and the up arrow behaves like the back button.
 */
package ab.quaritro.activity;

import ab.quaritro.R;

import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import java.io.InputStream;

public class ReferenceActivity extends AppCompatActivity {
    //reads file from assets folder
    private String readAssetText(String fileName) {
        // The not-found string is returned both for an empty file name and for any exception while
        // opening or reading the asset. The buffer is sized from available(), filled by a single
        // read, and decoded with the platform default charset.
        String notFound = getString(R.string.content_not_found);
        try {
            if (!fileName.equals("")) {
                InputStream is = getApplicationContext().getAssets().open(fileName);
                int size = is.available();
                byte[] buffer = new byte[size];
                is.read(buffer);
                is.close();
                return new String(buffer);
            } else {
                return notFound;
            }
        } catch (Exception e) {
            return notFound;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.txt_content_display);
        TextView tvTitle = findViewById(R.id.tv_txt_content_title);
        tvTitle.setText(getText(R.string.settings_references));
        TextView tvDesc = findViewById(R.id.tv_txt_content_desc);
        //loads the html content
        String content = readAssetText("references.html");
        // If the asset cannot be read, the not-found string is passed through Html.fromHtml as
        // well and shown in its place.
        tvDesc.setText(Html.fromHtml(content));
        //Hides the view as not required in this activity
        findViewById(R.id.iv_txt_content_bookmark).setVisibility(View.GONE);
        findViewById(R.id.cv_txt_content_output_card).setVisibility(View.GONE);
        findViewById(R.id.btn_open_in_compiler).setVisibility(View.GONE);
        findViewById(R.id.adView).setVisibility(View.GONE);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow is handled as a back press and consumed; all other items go to the default
        // handling.
        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
