package app.model;

import java.io.Serializable;

/**
 * Counts of one quiz run, filled by the quiz screens and shown on the result screen.
 */
public class QuizStats implements Serializable {

    public int score;
    public int questionsShown;
    public int correctAnswers;
    public int wrongAnswers;
    public int bonusPoints;
    public int bestStreak;
}
