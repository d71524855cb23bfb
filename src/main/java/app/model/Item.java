/*
 * Serializable record of one item, with its name, title and description strings, position and size
 * counters, a link to its ItemGroup and its Summary. Every field has a plain getter and setter
 * with no checks, so null or any int is stored as given.
 */
package app.model;

import java.io.Serializable;

/**
 * Serializable item record. Score and bookmarked are set to 0 explicitly, and the other ints default to
 * 0.
 */
public class Item implements Serializable {

    private String name;
    private String title;
    private String description;
    private int score = 0;
    /**
     * This is an int, not a boolean; nothing here limits it to 0 or 1.
     */
    private int bookmarked = 0;
    private int index;
    private int size;
    private int count;
    private int depth;
    /**
     * Serializing an Item also serializes this group and, through its children list, the group's
     * other items.
     */
    private ItemGroup group;
    /**
     * Named style, but it holds the Summary subject row.
     */
    private Summary style;

    public String getTitle() {
        return title;
    }
    public void setBookmarked(int bookmarked) {
        this.bookmarked = bookmarked;
    }
    public void setStyle(Summary style) {
        this.style = style;
    }
    public void setGroup(ItemGroup group) {
        this.group = group;
    }

    public void setTitle(String title) {
        this.title = title;
    }
    public int getBookmarked() {
        return bookmarked;
    }
    public void setScore(int score) {
        this.score = score;
    }
    public void setName(String name) {
        this.name = name;
    }
    public int getScore() {
        return score;
    }
    public void setDepth(int depth) {
        this.depth = depth;
    }
    public void setDescription(String description) {
        this.description = description;
    }
    public String getName() {
        return name;
    }
    public void setCount(int count) {
        this.count = count;
    }
    public String getDescription() {
        return description;
    }
    public void setIndex(int index) {
        this.index = index;
    }
    public int getDepth() {
        return depth;
    }
    public void setSize(int size) {
        this.size = size;
    }
    public Summary getStyle() {
        return style;
    }
    public int getCount() {
        return count;
    }
    public ItemGroup getGroup() {
        return group;
    }
    public int getIndex() {
        return index;
    }
    public int getSize() {
        return size;
    }
}
