/*
 * Holds a subject's title, image name, subject id, progress and three compiler strings, each with
 * a plain getter and setter. setSequence keeps nothing. The fields are package-private, so other
 * app.model classes can reach them without the accessors.
 */
package app.model;

import java.io.Serializable;

/**
 * A subject row, held as the style of Section, Option and Item. It must stay Serializable or
 * serializing those classes fails.
 */
public class Summary implements Serializable {

    String title;
    /**
     * The three compiler strings are independent; nothing here ties input, code and name together.
     */
    String compilerInput;
    String compilerCode;
    String compilerName;
    String imageName;
    int subjectId;
    /**
     * Stored as given; no range such as 0 to 100 is enforced here.
     */
    int progress;

    public String getCompilerCode() {
        return compilerCode;
    }
    public void setProgress(int progress) {
        this.progress = progress;
    }
    public void setCompilerCode(String compilerCode) {
        this.compilerCode = compilerCode;
    }
    public String getCompilerInput() {
        return compilerInput;
    }
    public void setSequence(int sequence) { }
    public void setCompilerInput(String compilerInput) {
        this.compilerInput = compilerInput;
    }
    public String getImageName() {
        return imageName;
    }
    public void setSubjectId(int subjectId) {
        this.subjectId = subjectId;
    }
    public void setImageName(String imageName) {
        this.imageName = imageName;
    }
    public String getCompilerName() {
        return compilerName;
    }
    public void setCompilerName(String compilerName) {
        this.compilerName = compilerName;
    }
    public String getTitle() {
        return title;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public int getProgress() {
        return progress;
    }
    public int getSubjectId() {
        return subjectId;
    }
}
