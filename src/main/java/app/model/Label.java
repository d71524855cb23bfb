package app.model;

import java.io.Serializable;

/**
 * The fields are package-private, so classes in app.model can use them without going through the
 * setters.
 */
public class Label implements Serializable {

    String name;
    String description;
    /**
     * This defaults to 0 until setIndex is called.
     */
    int index;

    public String getDescription() {
        return description;
    }
    public void setSortOrder(int order) { }
    public void setHint(String value) { }
    public String getName() {
        return name;
    }
    public void setOffset(int value) { }
    public void setDescription(String description) {
        this.description = description;
    }
    public int getIndex() {
        return index;
    }
    public void setIndex(int index) {
        this.index = index;
    }
    public void setName(String name) {
        this.name = name;
    }
}
