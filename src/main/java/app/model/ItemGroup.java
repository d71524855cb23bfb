/*
 * A titled group of Items that reports its child list and a fixed collapsed state through
 * ExpandableGroup. Setting the position also derives the background level through LevelMapper, so
 * the two always agree. setPercentage, setFormat, setDescription and setImage accept values but
 * keep nothing.
 */
package app.model;

import ab.quaritro.CustomView.LevelMapper;
import app.swipe.ExpandableGroup;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ItemGroup implements ExpandableGroup, Serializable {

    private String title;
    private int position = 0;
    private int background = 0;
    private int stars = 0;
    private int code;
    private int weight;
    /**
     * Public and mutable; getChildren returns this same list, so a change made through either one
     * is seen by both.
     */
    public List<Item> children = new ArrayList<>();

    @Override
    public List<?> getChildren() {
        return children;
    }
    public void setPercentage(int percentage) { }
    public void setFormat(String format) { }

    public void setPosition(int position) {
        this.position = position;
        // The background is recomputed from the position on every call. Changing the position is
        // the only way the background changes.
        this.background = LevelMapper.toLevel(position);
    }

    public void setDescription(String description) { }
    @Override
    public boolean isExpanded() {
        return false;
    }
    public int getBackground() {
        return background;
    }
    /**
     * The chapter quiz's stars, 0 to 3, or -1 for a chapter without a quiz.
     */
    public void setStars(int stars) {
        this.stars = stars;
    }
    public void setImage(String image) { }
    public String getTitle() {
        return title;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public void setWeight(int weight) {
        this.weight = weight;
    }

    public int getPosition() {
        return position;
    }
    public void setCode(int code) {
        this.code = code;
    }
    public int getStars() {
        return stars;
    }
    public int getWeight() {
        return weight;
    }
    public int getCode() {
        return code;
    }
}
