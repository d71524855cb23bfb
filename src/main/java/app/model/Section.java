/*
 * Serializable row with a title, subtitle, id, subject id, bookmark flag and its subject Summary
 * held as style. setSequence and setTag accept values but store nothing.
 */
package app.model;

import java.io.Serializable;

/**
 * Serializable important-question row. The int fields stay 0 until they are set.
 */
public class Section implements Serializable {

    private String title;
    private String subtitle;
    /**
     * Summary is Serializable, so a Section serializes together with its style.
     */
    private Summary style;
    private int id = 0;
    private int subjectId = 0;
    /**
     * Stored as given, with no check that it is 0 or 1.
     */
    private int bookmarked = 0;

    public String getSubtitle() {
        return subtitle;
    }
    public void setId(int id) {
        this.id = id;
    }
    public void setStyle(Summary style) {
        this.style = style;
    }
    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }
    public int getId() {
        return id;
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
    public void setSequence(int sequence) { }
    public void setTag(String tag) { }
    public String getTitle() {
        return title;
    }
    public void setSubjectId(int subjectId) {
        this.subjectId = subjectId;
    }
    public Summary getStyle() {
        return style;
    }
    public int getSubjectId() {
        return subjectId;
    }

}
