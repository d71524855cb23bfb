/*
 * Checks QuizDatabase against the bundled data through the same query objects the screens pass:
 * each query is a model object with only its filter fields set, and the test reads back the fields
 * the screens display. The tests cover reading every table, the quiz entry appended to a chapter's
 * page list, progress percentages after pages are read, the score-to-stars mapping, and bookmark
 * toggles and quoted text written back. Each test method gets its own QuizDatabase through the
 * instance field, built on the Robolectric application.
 */
package quaritro.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import app.model.Config;
import app.model.Item;
import app.model.ItemGroup;
import app.model.Label;
import app.model.Option;
import app.model.Section;
import app.model.Summary;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** QuizDatabase as the screens call it, on the bundled data. */
@RunWith(RobolectricTestRunner.class)
public class QuizDatabaseTest {

    private final QuizDatabase db = new QuizDatabase(RuntimeEnvironment.getApplication());

    /**
     * Count carries the subject and size the chapter, the same fields the returned pages hold, as
     * the first page of subject 1, chapter 1 shows below.
     */
    private static Item page(int subject, int chapter) {
        Item query = new Item();
        query.setCount(subject);
        query.setSize(chapter);
        return query;
    }

    @Test
    public void readsEachTableIntoTheFieldsTheScreensRead() {
        List<Summary> subjects = db.getSubjects(new Summary());
        // Three subjects in all, but only two of them have quizzes.
        assertEquals(3, subjects.size());
        Summary c = subjects.get(0);
        assertEquals(1, c.getSubjectId());
        assertEquals("C Programming", c.getTitle());
        assertEquals("course_c", c.getImageName());
        assertEquals("C", c.getCompilerName());
        assertTrue(c.getCompilerCode().contains("printf"));
        assertEquals(2, db.getQuizSubjects().size());

        Label lessonQuery = new Label();
        lessonQuery.setSubjectId(1);
        List<Label> lessons = db.getLessons(lessonQuery);
        assertEquals("Tutorial", lessons.get(0).getName());
        assertEquals(1, lessons.get(0).getSubjectId());

        ItemGroup chapterQuery = new ItemGroup();
        // Weight selects the subject's chapters; with code set as well, getLessonItems returns
        // just that one chapter.
        chapterQuery.setWeight(2);
        List<ItemGroup> chapters = db.getAllLessonItems(chapterQuery);
        assertEquals(2, chapters.size());
        assertEquals("Classes and Objects", chapters.get(1).getTitle());
        assertEquals(2, chapters.get(1).getPosition());
        assertEquals(2, chapters.get(1).getCode());
        // Stars of -1 belong to Java's second chapter, the one that gets no quiz entry in
        // appendsTheQuizEntryOnlyForChaptersWithAQuiz.
        assertEquals(-1, chapters.get(1).getStars());
        chapterQuery.setCode(2);
        assertEquals(1, db.getLessonItems(chapterQuery).size());

        Item first = db.getSectionsAt(page(1, 1), 0).get(0);
        assertEquals(1, first.getIndex());
        assertEquals(1, first.getCount());
        assertEquals(1, first.getSize());
        assertEquals(1, first.getDepth());
        assertEquals("History of C", first.getName());
        assertEquals("c/history.html", first.getTitle());
        // An unread page has an empty description and score 0; marking it read sets score 1 and
        // fills the description, as the progress test shows.
        assertEquals("", first.getDescription());
        assertEquals(0, first.getScore());
        assertEquals(0, first.getBookmarked());

        Option programQuery = new Option();
        programQuery.setCount(1);
        Option sum = db.getModules(programQuery).get(1);
        assertEquals("Sum of two numbers", sum.getLabel());
        assertEquals("c/sum.c.html", sum.getName());
        assertEquals("c/sum.out.txt", sum.getOutput());
        assertEquals("3 4", sum.getDescription());
        assertEquals(2, sum.getSize());

        Section questionQuery = new Section();
        questionQuery.setSubjectId(2);
        Section question = db.getTopics(questionQuery).get(0);
        assertEquals("What is the JVM?", question.getTitle());
        assertTrue(question.getSubtitle().contains("Virtual Machine"));
        assertEquals(4, question.getId());

        Config quizQuery = new Config();
        quizQuery.setWeight(1);
        quizQuery.setPriority(2);
        // Weight and priority both filter, and every returned question keeps both values and has
        // an answer letter from a to d.
        List<Config> quiz = db.getQuestions(quizQuery);
        assertEquals(5, quiz.size());
        for (Config q : quiz) {
            assertEquals(1, q.getWeight());
            assertEquals(2, q.getPriority());
            assertTrue(q.getFooter().matches("[abcd]"));
        }
        quizQuery.setPriority(0);
        // With priority reset to 0, getRandomQuestions returns ten questions for subject 1;
        // TestSupport.answers builds its answer map from this same query.
        assertEquals(10, db.getRandomQuestions(quizQuery).size());
    }

    @Test
    public void appendsTheQuizEntryOnlyForChaptersWithAQuiz() {
        List<Item> pages = db.getSections(page(1, 1));
        assertEquals(4, pages.size());
        assertEquals("Quiz", pages.get(3).getName());
        // The appended entry is named Quiz, has depth 4, one past the three pages, and keeps the
        // chapter in size.
        assertEquals(4, pages.get(3).getDepth());
        assertEquals(1, pages.get(3).getSize());
        // The second argument decides whether the quiz entry is listed: 0 includes it, -1 gives
        // the three pages only.
        assertEquals(4, db.getSectionsAt(page(1, 1), 0).size());
        assertEquals(3, db.getSectionsAt(page(1, 1), -1).size());
        // Java's second chapter has no quiz (stars -1)
        assertEquals(2, db.getSections(page(2, 2)).size());
        // a chapter without pages lists no quiz either
        assertEquals(0, db.getSections(page(1, 9)).size());
        assertEquals(0, db.getSectionsAt(page(1, 9), 0).size());
    }

    @Test
    public void markingAPageReadRecomputesChapterAndSubjectPercentages() {
        // Each page is fetched fresh before it is updated, so both updates start from the stored
        // rows.
        db.updateProgress(db.getSectionsAt(page(1, 1), -1).get(0));
        db.updateProgress(db.getSectionsAt(page(1, 1), -1).get(1));
        Item read = db.getSectionsAt(page(1, 1), -1).get(0);
        assertEquals(1, read.getScore());
        assertTrue(read.getDescription().length() > 0);
        ItemGroup chapterQuery = new ItemGroup();
        chapterQuery.setWeight(1);
        chapterQuery.setCode(1);
        // chapter percentage is kept in the column that the group's no-op setPercentage takes, so read it raw
        assertEquals(66, percentage("SELECT Percentage FROM Tutorial WHERE SubjectID = 1 AND TutorialID = 1"));
        assertEquals(40, db.getSubjects(new Summary()).get(0).getProgress());
    }

    @Test
    public void mapsQuizScoresToStars() {
        // Pairs of score and expected stars: 1 gives 1, 2 and 3 give 2, 4 and 5 give 3, and scores
        // outside 1 to 5 give 0.
        int[][] cases = {{1, 1}, {2, 2}, {3, 2}, {4, 3}, {5, 3}, {0, 0}, {6, 0}, {-1, 0}};
        for (int[] c : cases) {
            // Each case overwrites the same stored score, so the order of the cases does not
            // matter.
            db.setStatus(c[0], 1, 2);
            assertEquals("score " + c[0], c[1], db.getScore(2, 1));
        }
    }

    @Test
    public void togglesBookmarksAndStoresCodeWithQuotes() {
        Item pageItem = db.getSectionsAt(page(1, 2), -1).get(0);
        db.toggleSection(pageItem);
        assertEquals(1, db.getSectionsAt(page(1, 2), -1).get(0).getBookmarked());

        Option programQuery = new Option();
        programQuery.setCount(2);
        db.toggleModule(db.getModules(programQuery).get(0));
        assertEquals(1, db.getModules(programQuery).get(0).getBookmarked());

        Section questionQuery = new Section();
        questionQuery.setSubjectId(1);
        Section question = db.getTopics(questionQuery).get(2);
        db.toggleTopic(question);
        assertEquals(1, db.getTopics(questionQuery).get(2).getBookmarked());
        // toggleTopic is given the object with its flag set to 1, the stored value, and clears the
        // bookmark from that.
        question.setBookmarked(1);
        db.toggleTopic(question);
        assertEquals(0, db.getTopics(questionQuery).get(2).getBookmarked());

        Summary java = db.getSubjects(new Summary()).get(1);
        // Double quotes and apostrophes must survive the update and read back unchanged.
        java.setCompilerCode("System.out.println(\"it's\");");
        java.setCompilerInput("O'Brien");
        db.updateSubject(java);
        Summary stored = db.getSubjects(java).get(0);
        assertEquals("System.out.println(\"it's\");", stored.getCompilerCode());
        assertEquals("O'Brien", stored.getCompilerInput());
    }

    private int percentage(String sql) {
        // Reads the first column of the first row, then closes both the cursor and the helper.
        android.database.Cursor cursor = db.getReadableDatabase().rawQuery(sql, null);
        cursor.moveToFirst();
        int value = cursor.getInt(0);
        cursor.close();
        db.close();
        return value;
    }
}
