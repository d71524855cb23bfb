package app.model;

import java.io.Serializable;

/**
 * Style object held by Section, Option and Item. It must stay Serializable or serializing those
 * classes fails.
 */
public class Summary implements Serializable {

    /**
     * The fields are package-private, so classes in app.model can bypass the setters.
     */
    String title;
    String note;
    String summary;
    String heading;
    String brand;
    int rank;
    int count;

    public String getSummary() {
        return summary;
    }
    public void setCount(int count) {
        this.count = count;
    }
    public void setSummary(String summary) {
        this.summary = summary;
    }
    public String getNote() {
        return note;
    }
    public void setPriority(int priority) { }
    public void setNote(String note) {
        this.note = note;
    }
    public String getBrand() {
        return brand;
    }
    public void setRank(int rank) {
        this.rank = rank;
    }
    public void setBrand(String brand) {
        this.brand = brand;
    }
    public String getHeading() {
        return heading;
    }
    public void setHeading(String heading) {
        this.heading = heading;
    }
    public String getTitle() {
        return title;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public int getCount() {
        return count;
    }
    public int getRank() {
        return rank;
    }
}
