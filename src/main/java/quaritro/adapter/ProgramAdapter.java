/*
 * Card list of programs, filtered by label, where tapping a card opens the program pages at that
 * program.
 */
package quaritro.adapter;

import ab.quaritro.activity.TxtContentActivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.constants.AppConstants;
import app.model.Option;

/**
 * Program cards; a card opens the subject's programs at that program.
 */
public class ProgramAdapter extends CardFilterAdapter<Option> {

    private Context context;

    public ProgramAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected String nameOf(Option item) {
        return item.getLabel();
    }

    @Override
    protected void onCardClick(Option item) {
        Intent intent = new Intent(context, TxtContentActivity.class);
        Bundle bundle = new Bundle();
        // The program is passed under the same constant that also names the table, and the
        // category is set to the programs label.
        bundle.putSerializable(AppConstants.ProgramsLabelAlt, item);
        intent.putExtras(bundle);
        intent.putExtra(AppConstants.TableNameKey, AppConstants.ProgramsLabelAlt);
        intent.putExtra(AppConstants.CategoryNameColumn, AppConstants.ProgramsLabel);
        context.startActivity(intent);
    }
}
