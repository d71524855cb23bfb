/*
 * Serializable option row with name, description, output and label strings, bookmark, position,
 * count and size ints, and its subject Summary. setIsRead, setTag, setSubtitle and setReadDate
 * take values but store nothing, so those values cannot be read back.
 */
package app.model;

import java.io.Serializable;

public class Option implements Serializable {

    private String name;
    private String description;
    private String output;
    private String label;
    /**
     * The ints start at 0; bookmarked is stored as given, with no range check.
     */
    private int bookmarked = 0;
    private int position = 0;
    private int count = 0;
    private int size = 0;
    private Summary style;

    public String getName() {
        return name;
    }
    public void setBookmarked(int bookmarked) {
        this.bookmarked = bookmarked;
    }
    public void setStyle(Summary style) {
        this.style = style;
    }
    public void setName(String name) {
        this.name = name;
    }
    public String getDescription() {
        return description;
    }
    public void setIsRead(int isRead) { }
    public void setTag(String tag) { }
    public int getBookmarked() {
        return bookmarked;
    }
    public void setPosition(int position) {
        this.position = position;
    }
    /**
     * Although the parameter is called label, it fills description, not the label field.
     */
    public void setDescription(String label) {
        this.description = label;
    }
    public String getLabel() {
        return label;
    }
    public void setSize(int size) {
        this.size = size;
    }
    public void setLabel(String label) {
        this.label = label;
    }
    public String getOutput() {
        return output;
    }
    public void setCount(int count) {
        this.count = count;
    }
    public void setOutput(String output) {
        this.output = output;
    }
    public int getPosition() {
        return position;
    }
    public void setSubtitle(String value) { }
    public int getSize() {
        return size;
    }
    public void setReadDate(String readDate) { }
    public Summary getStyle() {
        return style;
    }
    public int getCount() {
        return count;
    }
    
}
