/*
 * Displays the result text of a compilation in a scrollable view with a banner ad below it.
 * onCreateView binds the output text and its container, applies the font size stored in
 * preferences (default 14) and requests an ad. setOutput shows the output text with surrounding
 * whitespace trimmed and hides the container. It relies on the views that onCreateView binds.
 */
package app.fragment;

import ab.quaritro.R;

import app.constants.AppConstants;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class CompilerOutputFragment extends Fragment {

    private TextView outputView;
    private LinearLayout outputContainer;

    public CompilerOutputFragment() {

    }

    /**
     * Does nothing while the fragment has no context or before the output view is bound.
     */
    private void applyTextSize() {
        if (getContext() != null) {
            SharedPreferences preferences = getContext().getSharedPreferences(AppConstants.PreferencesFileName, Context.MODE_PRIVATE);
            if (preferences != null) {
                int fontsize = preferences.getInt(AppConstants.FontSizeKey, 14);
                if (outputView != null) {
                    outputView.setTextSize(fontsize);
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NestedScrollView rootView = (NestedScrollView) inflater.inflate(R.layout.fragment_output, container, false);
        outputView = rootView.findViewById(R.id.tv_compiler_output);
        outputContainer = rootView.findViewById(R.id.ll_output_frag);
        applyTextSize();
        AdView adView = rootView.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        return rootView;
    }

    public void setOutput(String text) {
        outputView.setVisibility(View.VISIBLE);
        outputView.setText(text.trim());
        outputContainer.setVisibility(View.GONE);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Font size is reapplied whenever the page is reported visible, picking up a setting
        // changed elsewhere.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            applyTextSize();
        }
    }
}
