/*
 * Base RecyclerView holder that only passes the row view to the superclass constructor.
 */
package app.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Базовый класс для ViewHolder'а.
 */


public class BaseItemHolder extends RecyclerView.ViewHolder {
    public BaseItemHolder(View itemView) {
        super(itemView);
    }
}
