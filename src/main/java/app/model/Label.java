/*
 * Serializable label with a name, a description and a subject id; setId, setImage and setSequence
 * store nothing. The fields are package-private, so other app.model classes can read them
 * directly.
 */
package app.model;

import java.io.Serializable;

public class Label implements Serializable {

    String name;
    String description;
    /**
     * This defaults to 0 until setSubjectId is called.
     */
    int subjectId;

    public String getDescription() {
        return description;
    }
    public void setId(int id) { }
    public void setImage(String image) { }
    public String getName() {
        return name;
    }
    public void setSequence(int sequence) { }
    public void setDescription(String description) {
        this.description = description;
    }
    public int getSubjectId() {
        return subjectId;
    }
    public void setSubjectId(int subjectId) {
        this.subjectId = subjectId;
    }
    public void setName(String name) {
        this.name = name;
    }
}
