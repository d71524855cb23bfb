/*
 * Serializable holder of an entry's title, body, footer, link, color, image and URL strings plus
 * its weight, rank and priority ints, filled through setters and read through getters. setGroup
 * and setTutorialName accept a value but store nothing, and no getters exist for those values.
 */
package app.model;

import java.io.Serializable;

public class Config implements Serializable {

    private String title;
    private String body;
    private String footer;
    private String link;
    private String color;
    private String image;
    private String url;
    /**
     * The int fields stay 0 until their setters run.
     */
    private int weight;
    private int rank;
    private int priority;

    public String getTitle() {
        return title;
    }
    public void setRank(int rank) {
        this.rank = rank;
    }
    /**
     * Takes the group but keeps no reference to it; Config has no ItemGroup field.
     */
    public void setGroup(ItemGroup group) { }
    public void setTitle(String title) {
        this.title = title;
    }
    public String getFooter() {
        return footer;
    }
    public void setWeight(int weight) {
        this.weight = weight;
    }
    public void setFooter(String footer) {
        this.footer = footer;
    }
    public String getBody() {
        return body;
    }
    public void setPriority(int priority) {
        this.priority = priority;
    }
    public void setBody(String body) {
        this.body = body;
    }
    public String getImage() {
        return image;
    }
    public void setImage(String image) {
        this.image = image;
    }
    public String getColor() {
        return color;
    }
    public void setColor(String color) {
        this.color = color;
    }
    public String getLink() {
        return link;
    }
    public void setLink(String link) {
        this.link = link;
    }
    public String getUrl() {
        return url;
    }
    public void setUrl(String url) {
        this.url = url;
    }
    public int getRank() {
        return rank;
    }
    /**
     * The name is discarded; there is no field to hold it.
     */
    public void setTutorialName(String tutorialName) { }
    public int getWeight() {
        return weight;
    }
    public int getPriority() {
        return priority;
    }

}
