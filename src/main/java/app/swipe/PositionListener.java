/*
 * Callback that receives a single int position, such as the adapter position of a swiped row.
 */
package app.swipe;

public interface PositionListener {

    void onPositionChanged(int position);

}
