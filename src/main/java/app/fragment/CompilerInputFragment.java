/*
 * Shows editable source code with a line-number column beside it, starting from the code passed in
 * the fragment arguments under InputKey. onCreateView binds the two views and fills them through
 * setCodeText. A text watcher then keeps the numbers in step as the user types. The font size
 * comes from the shared preferences file, default 14, and is applied on creation and again each
 * time the page is reported visible. getCode returns the typed text with surrounding whitespace
 * trimmed.
 */
package app.fragment;

import ab.quaritro.R;

import app.constants.AppConstants;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

public class CompilerInputFragment extends Fragment {
    EditText compilerText;
    TextView lineNumbers;

    public CompilerInputFragment() {

    }

    private void applyTextSize() {
        if (getContext() != null) {
            SharedPreferences preferences = getContext().getSharedPreferences(AppConstants.PreferencesFileName, Context.MODE_PRIVATE);
            if (preferences != null) {
                int fontsize = preferences.getInt(AppConstants.FontSizeKey, 14);
                if (lineNumbers != null) {
                    lineNumbers.setTextSize(fontsize);
                }
                if (compilerText != null) {
                    compilerText.setTextSize(fontsize);
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NestedScrollView rootView = (NestedScrollView) inflater.inflate(R.layout.fragment_input, container, false);
        lineNumbers = rootView.findViewById(R.id.tv_LineNumber);
        compilerText = rootView.findViewById(R.id.et_compiler_text);
        setCodeText(getArguments().getString(AppConstants.InputKey));
        applyTextSize();
        compilerText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // getLineCount counts laid-out lines, so a long line that wraps gets more than one
                // number, unlike the newline split in setCodeText.
                int linecount = compilerText.getLineCount();
                StringBuilder lineBuilder = new StringBuilder();

                for (int i = 1; i <= linecount; i++) {
                    lineBuilder.append(i);
                    lineBuilder.append("\n");
                }
                lineNumbers.setText(lineBuilder.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        return rootView;
    }

    public void setCodeText(String text) {
        compilerText.setText(text);
        // Splitting on newlines drops trailing empty pieces: "a\nb" gives 2, "a\nb\n" also gives
        // 2, and an empty string gives 1.
        int linecount = text.split("\n").length;
        StringBuilder lineBuilder = new StringBuilder();

        for (int i = 1; i <= linecount; i++) {
            lineBuilder.append(i);
            lineBuilder.append("\n");
        }
        lineNumbers.setText(lineBuilder.toString());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Reapplies the stored font size when this page becomes visible, so a setting changed
        // elsewhere shows here.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            applyTextSize();
        }
    }

    public String getCode() {
        return compilerText.getText().toString().trim();
    }
}
