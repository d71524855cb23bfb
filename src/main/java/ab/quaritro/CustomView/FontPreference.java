/*
 * Shows the font size setting as a single-choice dialog of the FontOptions labels, each drawn at
 * its own size. The picked size is stored as an int in the app's shared preferences under
 * AppConstants.FontSizeKey. onCreateView and onPrepareDialogBuilder both reload the two parallel
 * lists and look up the stored size to find the current index. That index sets the summary and the
 * preselected row. Picking a row writes the value, updates the summary and dismisses the dialog,
 * since the OK button is removed.
 */
package ab.quaritro.CustomView;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import app.constants.AppConstants;

import java.util.List;

public class FontPreference extends DialogPreference implements DialogInterface.OnClickListener {

    private List<String> fontSizeValues;
    private List<String> fontSizeLabels;

    public FontPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returns the index whose value string equals the stored size, or 0 when nothing matches. With
     * no stored value, the default 16 matches no entry, so index 0 is used. If values were
     * duplicated, the last match would win.
     */
    private int findSelectedIndex(List<String> list) {
        int selectedIndex = 0;
        int i = 0;
        int fontSize = getContext().getSharedPreferences(AppConstants.PreferencesFileName, Context.MODE_PRIVATE)
                .getInt(AppConstants.FontSizeKey, 16);
        for (String item : list) {
            if (item.equals("" + fontSize)) {
                selectedIndex = i;
            }
            i++;
        }
        return selectedIndex;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // i is the clicked row; the negative ids Android uses for dialog buttons fall outside this
        // range and are ignored.
        if (i >= 0 && i < fontSizeValues.size()) {
            // update the preference summary
            setSummary(fontSizeLabels.get(i));
            // update persistent storage and make available to non-Preference code
            SharedPreferences shared = getContext().getSharedPreferences(AppConstants.PreferencesFileName, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = shared.edit();
            // Example: picking row 3 stores Integer.parseInt("18") = 18.
            editor.putInt(AppConstants.FontSizeKey, Integer.parseInt(fontSizeValues.get(i)));
            editor.apply();
            // close the preference dialog
            dialogInterface.dismiss();
        }
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        // The lists are loaded here as well because the summary needs them before any dialog has
        // been built.
        fontSizeValues = FontOptions.getValues();
        fontSizeLabels = FontOptions.getLabels();
        int index = findSelectedIndex(fontSizeValues);
        String text = fontSizeLabels.get(index);
        setSummary(text);
        return super.onCreateView(parent);
    }

    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        super.onPrepareDialogBuilder(builder);
        fontSizeLabels = FontOptions.getLabels();
        fontSizeValues = FontOptions.getValues();
        int index = findSelectedIndex(fontSizeValues);
        // This preference is the click listener, so onClick receives the chosen row index.
        builder.setSingleChoiceItems(new FontAdapter(), index, this);
        builder.setPositiveButton(null, null); // get rid of the OK button
    }

    /**
     * An inner class, so it reads the outer lists that onPrepareDialogBuilder has just filled.
     */
    public class FontAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return fontSizeLabels.size();
        }

        @Override
        public Object getItem(int position) {
            return fontSizeLabels.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled convertView is reused, and only a null one is inflated.
            View view = convertView;
            if (view == null) {
                LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(android.R.layout.simple_list_item_single_choice, parent, false);
            }
            if (view != null) {
                CheckedTextView checked = view.findViewById(android.R.id.text1);
                String text = fontSizeLabels.get(position);
                checked.setText(text);
                int value = Integer.parseInt(fontSizeValues.get(position));
                // setTextSize with one argument uses scaled pixels, so for example "Large" draws
                // at 18.
                checked.setTextSize(value);
            }
            return view;
        }
    }

}
