/*
 * Contract for a group that exposes its child list and whether it is shown expanded.
 */
package app.swipe;

import java.util.List;

public interface ExpandableGroup {

    List<?> getChildren();

    boolean isExpanded();

}
