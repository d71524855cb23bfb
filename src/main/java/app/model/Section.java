package app.model;

import java.io.Serializable;

/**
 * Serializable display settings for a section. The int settings stay 0 until they are set.
 */
public class Section implements Serializable {

    private String title;
    private String subtitle;
    /**
     * The style is stored by reference and serialized with the section, so Summary must stay
     * Serializable.
     */
    private Summary style;
    private int fontSize = 0;
    private int spacing = 0;
    private int bookmarked = 0;

    public String getSubtitle() {
        return subtitle;
    }
    public void setFontSize(int size) {
        this.fontSize = size;
    }
    public void setStyle(Summary style) {
        this.style = style;
    }
    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }
    public int getFontSize() {
        return fontSize;
    }
    public void setBookmarked(int bookmarked) {
        this.bookmarked = bookmarked;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public int getBookmarked() {
        return bookmarked;
    }
    public void setAlpha(int alpha) { }
    public void setNote(String value) { }
    public String getTitle() {
        return title;
    }
    public void setSpacing(int spacing) {
        this.spacing = spacing;
    }
    public Summary getStyle() {
        return style;
    }
    public int getSpacing() {
        return spacing;
    }

}
