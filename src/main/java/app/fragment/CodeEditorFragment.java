/*
 * Shows program code in an editable field with a line-number column beside it and a row of symbol
 * keys that insert characters at the cursor. onCreateView finds both views, loads the code from
 * the fragment arguments through setCode, applies the stored font size and routes every symbol key
 * to onClick. Line numbers are rebuilt from the editor's line count on each text change, and
 * setCode rebuilds them at once and again after a delay. The font size comes from shared
 * preferences and is applied again whenever the fragment becomes visible to the user. getCode
 * returns the edited text trimmed.
 */
package app.fragment;

import app.constants.AppConstants;

import ab.quaritro.R;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * Класс-фрагмент, который демонстрирует поле ввода кода в пользовательском интерфейсе.
 */


public class CodeEditorFragment extends Fragment implements View.OnClickListener {
    /**
     * Its text is replaced as a whole with "1\n2\n..." up to the current line count each time the
     * numbers are rebuilt.
     */
    TextView lineNumberView;
    /**
     * setCode and getCode both use this field, so neither may be called before onCreateView has
     * found the view.
     */
    EditText codeEditor;

    /**
     * Does nothing when getContext() returns null or before the views are found. Font sizes are read in sp,
     * with 14 as the default.
     */
    private void applyTextSize() {
        if (getContext() != null) {
            SharedPreferences sharedPreferences = getContext().getSharedPreferences(AppConstants.PreferencesFileName, Context.MODE_PRIVATE);
            if (sharedPreferences != null) {
                int initialFontSize = 14;
                int defaultFontSize = sharedPreferences.getInt(AppConstants.FontSizeKey, initialFontSize);
                if (lineNumberView != null)
                    lineNumberView.setTextSize(defaultFontSize);
                if (codeEditor != null)
                    codeEditor.setTextSize(defaultFontSize);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RelativeLayout relativeLayout = (RelativeLayout) inflater.inflate(R.layout.fragment_code, container, false);
        lineNumberView = relativeLayout.findViewById(R.id.tv_LineNumber);
        codeEditor = relativeLayout.findViewById(R.id.et_compiler_text);
        Bundle bundle = getArguments();
        // The code arrives under the ProgramDescriptionColumn key; getArguments() must not be
        // null, and the code should not be null because setCode splits it when the editor has no
        // laid-out lines yet.
        String code = bundle.getString(AppConstants.ProgramDescriptionColumn);
        // Runs before the text watcher is added below, so this first load does not pass through
        // onTextChanged and setCode builds the numbers itself.
        setCode(code);
        // Applied only after both views are found, since applyTextSize skips views that are still
        // null.
        applyTextSize();
        View tabView = relativeLayout.findViewById(R.id.tv_key_tab);
        View roundLeftView = relativeLayout.findViewById(R.id.tv_key_rbrac_left);
        View roundRightView = relativeLayout.findViewById(R.id.tv_key_rbrac_right);
        View curlyLeftView = relativeLayout.findViewById(R.id.tv_key_cbrac_left);
        View curlyRightView = relativeLayout.findViewById(R.id.tv_key_cbrac_right);
        View semicolonView = relativeLayout.findViewById(R.id.tv_key_semicolon);
        View doubleQuoteView = relativeLayout.findViewById(R.id.tv_key_double_quote);
        View exclamationView = relativeLayout.findViewById(R.id.tv_key_exclamation);
        View equalsView = relativeLayout.findViewById(R.id.tv_key_equals);
        View andView = relativeLayout.findViewById(R.id.tv_key_and);
        View pipeView = relativeLayout.findViewById(R.id.tv_key_pipe);
        View lessThanView = relativeLayout.findViewById(R.id.tv_key_less_than);
        View greaterThanView = relativeLayout.findViewById(R.id.tv_key_greater_than);
        View colonView = relativeLayout.findViewById(R.id.tv_key_colon);
        View underscoreView = relativeLayout.findViewById(R.id.tv_key_underscore);
        View plusView = relativeLayout.findViewById(R.id.tv_key_plus);
        View minusView = relativeLayout.findViewById(R.id.tv_key_minus);
        View multiplyView = relativeLayout.findViewById(R.id.tv_key_multiply);
        View percentageView = relativeLayout.findViewById(R.id.tv_key_percentage);
        View questionMarkView = relativeLayout.findViewById(R.id.tv_key_question_mark);
        View backSlashView = relativeLayout.findViewById(R.id.tv_key_back_slash);
        View forwardSlashView = relativeLayout.findViewById(R.id.tv_key_forward_slash);
        View squareLeftView = relativeLayout.findViewById(R.id.tv_key_sbrac_left);
        View squareRightView = relativeLayout.findViewById(R.id.tv_key_sbrac_right);
        View singleQuoteView = relativeLayout.findViewById(R.id.tv_key_single_quote);
        // клавиши дополнительной панели символов
        tabView.setOnClickListener(this);
        roundLeftView.setOnClickListener(this);
        roundRightView.setOnClickListener(this);
        curlyLeftView.setOnClickListener(this);
        curlyRightView.setOnClickListener(this);
        semicolonView.setOnClickListener(this);
        doubleQuoteView.setOnClickListener(this);
        exclamationView.setOnClickListener(this);
        equalsView.setOnClickListener(this);
        andView.setOnClickListener(this);
        pipeView.setOnClickListener(this);
        lessThanView.setOnClickListener(this);
        greaterThanView.setOnClickListener(this);
        colonView.setOnClickListener(this);
        underscoreView.setOnClickListener(this);
        plusView.setOnClickListener(this);
        minusView.setOnClickListener(this);
        multiplyView.setOnClickListener(this);
        percentageView.setOnClickListener(this);
        questionMarkView.setOnClickListener(this);
        backSlashView.setOnClickListener(this);
        forwardSlashView.setOnClickListener(this);
        squareLeftView.setOnClickListener(this);
        squareRightView.setOnClickListener(this);
        singleQuoteView.setOnClickListener(this);

        // Each edit recounts the lines and writes 1 to N, one per row, into the number column;
        // with 3 lines the column text becomes "1\n2\n3\n".
        codeEditor.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int lineCount = codeEditor.getLineCount();

                StringBuilder lineBuilder = new StringBuilder();
                for (int i = 1; i <= lineCount; i++) {
                    lineBuilder.append(i).append("\n");
                }
                lineNumberView.setText(lineBuilder.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        return relativeLayout;
    }
    //Код показывает в текстовом редакторе
    public void setCode(final String code) {
        codeEditor.setText(code);
        /* Повторный пересчёт номеров строк после задержки, когда
           getLineCount() уже отражает отрисованный текст.
         */
        final int delayMillis = 500;
        // new Handler() binds to the looper of the calling thread, so setCode must run on a thread
        // that has one, normally the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Before layout getLineCount() returns 0, so the count falls back to the pieces
                // split on newlines: "a\nb\nc" gives 3, while "a\nb\n" gives 2 because split drops
                // trailing empty strings, and "" gives 1.
                int lineCount = codeEditor.getLineCount() == 0 ? code.split("\n").length : codeEditor.getLineCount();
                StringBuilder lineBuilder = new StringBuilder();
                for (int i = 1; i <= lineCount; i++) {
                    lineBuilder.append(i).append("\n");
                }
                lineNumberView.setText(lineBuilder.toString());
            }
        }, delayMillis);
        // The same count runs once right away so numbers appear at once; the delayed run above
        // replaces them after the text is laid out.
        int lineCount = codeEditor.getLineCount() == 0 ? code.split("\n").length : codeEditor.getLineCount();
        StringBuilder lineBuilder = new StringBuilder();
        for (int i = 1; i <= lineCount; i++) {
            lineBuilder.append(i).append("\n");
        }
        lineNumberView.setText(lineBuilder.toString());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Applying the font size here means a size saved after the view was created shows up when
        // this page becomes visible again.
        if (isVisibleToUser) {
            applyTextSize();
        }
    }

    // вставляет символ нажатой клавиши в позицию курсора
    @Override
    public void onClick(View v) {
        // Any exception from the id lookup or the insert is caught and ignored, so the key press
        // then changes nothing.
        try {
            String initInp = "";
            // A view id not listed leaves initInp empty, and inserting an empty string changes
            // nothing.
            switch (v.getId()) {
                case R.id.tv_key_tab:
                    // The tab key inserts four spaces, not a tab character.
                    initInp = "    ";
                    break;
                case R.id.tv_key_rbrac_left:
                    initInp = "(";
                    break;
                case R.id.tv_key_rbrac_right:
                    initInp = ")";
                    break;
                case R.id.tv_key_cbrac_left:
                    initInp = "{";
                    break;
                case R.id.tv_key_cbrac_right:
                    initInp = "}";
                    break;
                case R.id.tv_key_semicolon:
                    initInp = ";";
                    break;
                case R.id.tv_key_double_quote:
                    initInp = "\"";
                    break;
                case R.id.tv_key_exclamation:
                    initInp = "!";
                    break;
                case R.id.tv_key_equals:
                    initInp = "=";
                    break;
                case R.id.tv_key_and:
                    initInp = "&";
                    break;
                case R.id.tv_key_pipe:
                    initInp = "|";
                    break;
                case R.id.tv_key_less_than:
                    initInp = "<";
                    break;
                case R.id.tv_key_greater_than:
                    initInp = ">";
                    break;
                case R.id.tv_key_colon:
                    initInp = ":";
                    break;
                case R.id.tv_key_underscore:
                    initInp = "_";
                    break;
                case R.id.tv_key_plus:
                    initInp = "+";
                    break;
                case R.id.tv_key_minus:
                    initInp = "-";
                    break;
                case R.id.tv_key_multiply:
                    initInp = "*";
                    break;
                case R.id.tv_key_percentage:
                    initInp = "%";
                    break;
                case R.id.tv_key_question_mark:
                    initInp = "?";
                    break;
                case R.id.tv_key_back_slash:
                    initInp = "\\";
                    break;
                case R.id.tv_key_forward_slash:
                    initInp = "/";
                    break;
                case R.id.tv_key_sbrac_left:
                    initInp = "[";
                    break;
                case R.id.tv_key_sbrac_right:
                    initInp = "]";
                    break;
                case R.id.tv_key_single_quote:
                    initInp = "'";
                    break;
            }
            Editable editable = codeEditor.getText();
            // getSelectionStart gives the cursor, or the start of a selected range; the symbol is
            // inserted there and a selection is not replaced. It returns -1 when there is no
            // cursor, and the insert then throws, which the catch below absorbs.
            int start = codeEditor.getSelectionStart();

            editable.insert(start, initInp);
        } catch (Exception err) {
        }

    }

    public String getCode() {

        String code = codeEditor.getText().toString();
        // trim removes leading and trailing whitespace, such as an indent on the first line or
        // trailing newlines; lines in between keep their spacing.
        return code.trim();
    }
}
