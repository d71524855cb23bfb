/*
 * Reads and updates a bundled SQLite database of subjects, tutorials, tutorial sections, programs,
 * important questions and quiz questions, which SQLiteAssetHelper copies from the app's assets.
 * Each read method opens the database into the shared database field and builds a SELECT by
 * concatenating the caller's ids into the SQL text. It then copies every cursor row into a fresh
 * model object, closes the cursor and the database, and returns the list. The update methods use
 * the same open, execute, close pattern to flip bookmark flags, store star ratings, save compiler
 * text and recompute read percentages. The model classes double as carriers for ids through
 * getters such as getWeight, getCount or getSize, so a caller must fill the exact getter each
 * method reads.
 */
package quaritro.adapter;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.constants.AppConstants;
import app.model.Config;
import app.model.Item;
import app.model.ItemGroup;
import app.model.Label;
import app.model.Option;
import app.model.Section;
import app.model.Summary;
import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends SQLiteAssetHelper, so the first open copies the packaged database file from the assets
 * instead of creating tables in code.
 */
public class QuizDatabase extends SQLiteAssetHelper {

	/**
	 * Asset file name handed to SQLiteAssetHelper, which looks it up under the app's databases
	 * asset folder.
	 */
	private static String databaseName = "programming.sqlite";

	/**
	 * Shared handle that every method overwrites with a fresh getReadableDatabase result and
	 * closes before returning; it holds no state between calls.
	 */
	private SQLiteDatabase database;

	public QuizDatabase(Context context) {
		// Schema version 3; the factory argument is null, so the default cursor factory is used.
		super(context, databaseName, null, 3);
		// Forced upgrade up to version 3 makes SQLiteAssetHelper replace an older local copy with
		// the asset file instead of running upgrade scripts. Stars, bookmarks and progress written
		// into an older copy are then lost.
		setForcedUpgrade(3);
	}

	/**
	 * Returns the stars column of the first tutorial row matching both the parent sequence and the
	 * subject id, or 0 when no row matches or the cursor is null.
	 */
	public int getScore(int sequence, int subjectId) {

        database = getReadableDatabase();

        String selectQuery = "SELECT * FROM " + AppConstants.TutorialLabelAlt
                + " WHERE " + AppConstants.ParentSequenceColumn + " = "
                + sequence + " AND " + AppConstants.SubjectIdColumn + " = "
                + subjectId;

        Cursor cursor = database.rawQuery(selectQuery, null);

        int score = 0;

        if (cursor != null) {
            // Only the first matching row is read; moveToFirst returns false on an empty result,
            // so score keeps its default of 0.
            if (cursor.moveToFirst()) {
                score = cursor.getInt(cursor
                        .getColumnIndex(AppConstants.StarsColumn));
            }

            cursor.close();
        }

        database.close();

        return score;
    }

	/**
	 * Lists the subjects that own a subcategory named Quiz, each as a Summary with id, title,
	 * image, sequence, progress and compiler name. Compiler code and input are not filled, unlike
	 * getSubjects.
	 */
	public List<Summary> getQuizSubjects() {

		List<Summary> subjectList = new ArrayList<>();

		database = getReadableDatabase();

		// The query has no ORDER BY, so SQLite decides the row order; the table and column names
		// are written literally here rather than taken from AppConstants.
		String selectQuery = "Select * From Subject Where SubjectID IN (Select SubjectID From Subcategory where Name = 'Quiz')";

		Cursor cursor = database.rawQuery(selectQuery, null);

		if (cursor != null) {
			cursor.moveToFirst();

			// On an empty result, moveToFirst leaves the cursor past the end, so this loop runs
			// zero times and an empty list is returned.
			while (cursor.isAfterLast() == false) {

				Summary subject = new Summary();

				subject.setSubjectId(cursor.getInt(cursor
						.getColumnIndex(AppConstants.SubjectTableIdColumn)));
				subject.setTitle(cursor.getString(cursor
						.getColumnIndex(AppConstants.SubjectNameColumn)));
				subject.setImageName(cursor.getString(cursor
						.getColumnIndex(AppConstants.SubjectImageColumn)));
				subject.setSequence(cursor.getInt(cursor
						.getColumnIndex(AppConstants.SubjectSequenceColumn)));
				subject.setProgress(cursor.getInt(cursor
						.getColumnIndex(AppConstants.SubjectPercentageColumn)));
				subject.setCompilerName(cursor.getString(cursor.getColumnIndex(AppConstants.CompilerNameKey)));

				subjectList.add(subject);

				cursor.moveToNext();
			}

			cursor.close();
		}

		database.close();

		return subjectList;
	}

	/**
	 * Loads the important questions of the subject in item.getSubjectId(), sorted by sequence. The
	 * question text goes into the title, the answer into the subtitle, and the bookmark flag as an
	 * int.
	 */
	public List<Section> getTopics(Section item) {

		List<Section> topicList = new ArrayList<Section>();

		database = getReadableDatabase();

		String selectQuery = "SELECT  * FROM " + AppConstants.ImportantQuestionsTable
				+ " WHERE " + AppConstants.ImportantQuestionSubjectIdColumn + " = "
				+ item.getSubjectId() + " ORDER BY "
				+ AppConstants.ImportantQuestionSequenceColumn;

		Cursor cursor = database.rawQuery(selectQuery, null);

		if (cursor != null) {
			cursor.moveToFirst();

			while (cursor.isAfterLast() == false) {

				Section topic = new Section();

				topic.setId(cursor.getInt(cursor
						.getColumnIndex(AppConstants.ImportantQuestionIdColumn)));
				topic.setSubjectId(cursor.getInt(cursor
						.getColumnIndex(AppConstants.ImportantQuestionSubjectIdColumn)));
				topic.setSequence(cursor.getInt(cursor
						.getColumnIndex(AppConstants.ImportantQuestionSequenceColumn)));
				topic.setTitle(cursor.getString(cursor
						.getColumnIndex(AppConstants.QuestionColumn)));
				topic.setSubtitle(cursor.getString(cursor
						.getColumnIndex(AppConstants.AnswerColumn)));
				topic.setBookmarked(cursor.getInt(cursor
						.getColumnIndex(AppConstants.ImportantQuestionIsBookmarkedColumn)));
				topic.setTag(cursor.getString(cursor
						.getColumnIndex(AppConstants.ImportantQuestionTagColumn)));

				topicList.add(topic);

				cursor.moveToNext();
			}

			cursor.close();
		}

		database.close();

		return topicList;
	}

	/**
	 * Loads the programs whose subject id equals item.getCount(), sorted by program sequence; only
	 * getCount is read from the argument.
	 */
	public List<Option> getModules(Option item) {

		List<Option> programList = new ArrayList<>();

		database = getReadableDatabase();

		String selectQuery = "SELECT  * FROM " + AppConstants.ProgramsLabelAlt
				+ " WHERE " + AppConstants.ProgramSubjectIdColumn + " = "
				+ item.getCount() + " ORDER BY "
				+ AppConstants.ProgramSequenceColumn;

		Cursor cursor = database.rawQuery(selectQuery, null);

		if (cursor != null) {
			cursor.moveToFirst();

			while (cursor.isAfterLast() == false) {

				Option program = new Option();

				// Column mapping: position holds the program id, count the subject id and size the
				// sequence. Label holds the program name, name the description, and description
				// the input text. toggleModule later reads position and the bookmark flag back
				// from these objects.
				program.setPosition(cursor.getInt(cursor
						.getColumnIndex(AppConstants.ProgramIdColumn)));
				program.setCount(cursor.getInt(cursor.getColumnIndex(AppConstants.ProgramSubjectIdColumn)));
				program.setSize(cursor.getInt(cursor
						.getColumnIndex(AppConstants.ProgramSequenceColumn)));
				program.setLabel(cursor.getString(cursor
						.getColumnIndex(AppConstants.ProgramNameColumn)));
				program.setName(cursor.getString(cursor
						.getColumnIndex(AppConstants.ProgramDescriptionColumn)));
				program.setOutput(cursor.getString(cursor
						.getColumnIndex(AppConstants.OutputKey)));
				program.setDescription(cursor.getString(cursor
						.getColumnIndex(AppConstants.InputKey)));
				program.setTag(cursor.getString(cursor
						.getColumnIndex(AppConstants.TagColumn)));
				program.setIsRead(cursor.getInt(cursor
						.getColumnIndex(AppConstants.ProgramIsReadColumn)));
				program.setReadDate(cursor.getString(cursor
						.getColumnIndex(AppConstants.ProgramReadDateColumn)));
				program.setBookmarked(cursor.getInt(cursor
						.getColumnIndex(AppConstants.ProgramIsBookmarkedColumn)));

				programList.add(program);

				cursor.moveToNext();
			}

			cursor.close();
		}

		database.close();

		return programList;
	}

	/**
	 * Picks up to five random quiz questions for the subject in item.getWeight(), optionally
	 * limited to one tutorial through item.getPriority().
	 */
	public List<Config> getQuestions(Config item) {

		List<Config> questionList = new ArrayList<>();

		database = getReadableDatabase();
		
		String selectQuery = "SELECT * FROM " + AppConstants.QuizLabelAlt
				+ " WHERE " + AppConstants.QuizSubjectIdColumn + " = "
				+ item.getWeight();

		// A priority of 0 means no tutorial filter, so questions come from the whole subject; any
		// other value restricts them to that tutorial id.
		if(item.getPriority()!= 0){
			selectQuery = selectQuery + " AND " + AppConstants.QuizTutorialIdColumn + " = "
					+ item.getPriority();
		}

		// ORDER BY RANDOM() reshuffles on every call, so two calls with the same argument can
		// return different questions. LIMIT 5 caps the list, which holds fewer when the filter
		// matches fewer rows.
		selectQuery = selectQuery  + " ORDER BY  RANDOM() LIMIT 5";

		Cursor cursor = database.rawQuery(selectQuery, null);

		if (cursor != null) {
			cursor.moveToFirst();

			while (cursor.isAfterLast() == false) {

				Config question = new Config();

				// Config fields carry the quiz row. Rank is the question id, weight the subject id
				// and url the question text. Title, body, image and color hold options A to D,
				// footer the answer, link the explanation, and priority the tutorial id.
				question.setRank(cursor.getInt(cursor.getColumnIndex(AppConstants.QuizIdColumn)));
				question.setWeight(cursor.getInt(cursor.getColumnIndex(AppConstants.QuizSubjectIdColumn)));
				question.setUrl(cursor.getString(cursor
						.getColumnIndex(AppConstants.QuizQuestionColumn)));
				question.setTitle(cursor.getString(cursor
						.getColumnIndex(AppConstants.OptionAKey)));
				question.setBody(cursor.getString(cursor
						.getColumnIndex(AppConstants.OptionBKey)));
				question.setImage(cursor.getString(cursor
						.getColumnIndex(AppConstants.OptionCKey)));
				question.setColor(cursor.getString(cursor
						.getColumnIndex(AppConstants.OptionDKey)));
				question.setFooter(cursor.getString(cursor
						.getColumnIndex(AppConstants.QuizAnswerColumn)));
				question.setLink(cursor.getString(cursor
						.getColumnIndex(AppConstants.ExplanationColumn)));
				question.setPriority(cursor.getInt(cursor.getColumnIndex(AppConstants.QuizTutorialIdColumn)));
				question.setTutorialName(cursor.getString(cursor.getColumnIndex(AppConstants.TutorialNameColumn)));

				questionList.add(question);

				cursor.moveToNext();
			}

			cursor.close();
		}

		database.close();

		return questionList;
	}

	/**
	 * Loads the subcategory rows of the subject in item.getSubjectId() as Label objects, sorted by
	 * the sequence column.
	 */
	public List<Label> getLessons(Label item) {

		List<Label> lessonList = new ArrayList<Label>();

		database = getReadableDatabase();

		String selectQuery = "SELECT  * FROM " + AppConstants.SubcategoryLabel
				+ " WHERE " + AppConstants.SubcategorySubjectIdColumn + " = "
				+ item.getSubjectId() + " ORDER BY "
				+ AppConstants.SequenceColumn;

		Cursor cursor = database.rawQuery(selectQuery, null);

		if (cursor != null) {
			cursor.moveToFirst();

			while (cursor.isAfterLast() == false) {

				Label lesson = new Label();

				lesson.setId(cursor.getInt(cursor
						.getColumnIndex(AppConstants.SubcategoryIdColumn)));
				lesson.setSubjectId(cursor.getInt(cursor
						.getColumnIndex(AppConstants.SubcategorySubjectIdColumn)));
				lesson.setName(cursor.getString(cursor
						.getColumnIndex(AppConstants.NameColumn)));
				lesson.setDescription(cursor.getString(cursor
						.getColumnIndex(AppConstants.DescriptionColumn)));
				lesson.setImage(cursor.getString(cursor
						.getColumnIndex(AppConstants.ImageColumn)));
				lesson.setSequence(cursor.getInt(cursor
						.getColumnIndex(AppConstants.SequenceColumn)));

				lessonList.add(lesson);

				cursor.moveToNext();
			}

			cursor.close();
		}

		database.close();

		return lessonList;
	}

	/**
	 * Loads subjects sorted by sequence, including the saved compiler code and input that
	 * updateSubject writes.
	 */
	public List<Summary> getSubjects(Summary item) {

		List<Summary> subjectList = new ArrayList<Summary>();

		database = getReadableDatabase();

		String selectQuery = "SELECT  * FROM " + AppConstants.SubjectLabel;


		// A subject id of 0 selects every subject; any other value narrows the result to that
		// single subject, for example subject 3 gives at most one Summary.
		if(item.getSubjectId() != 0){
			selectQuery = selectQuery + " WHERE " + AppConstants.SubjectTableIdColumn + " = "
					+ item.getSubjectId();
		}

		selectQuery = selectQuery + " ORDER BY "
				+ AppConstants.SubjectSequenceColumn;

		Cursor cursor = database.rawQuery(selectQuery, null);

		if (cursor != null) {
			cursor.moveToFirst();

			while (cursor.isAfterLast() == false) {

				Summary subject = new Summary();

				subject.setSubjectId(cursor.getInt(cursor
						.getColumnIndex(AppConstants.SubjectTableIdColumn)));
				subject.setTitle(cursor.getString(cursor
						.getColumnIndex(AppConstants.SubjectNameColumn)));
				subject.setImageName(cursor.getString(cursor
						.getColumnIndex(AppConstants.SubjectImageColumn)));
				subject.setSequence(cursor.getInt(cursor
						.getColumnIndex(AppConstants.SubjectSequenceColumn)));
				subject.setProgress(cursor.getInt(cursor
						.getColumnIndex(AppConstants.SubjectPercentageColumn)));
				subject.setCompilerName(cursor.getString(cursor
						.getColumnIndex(AppConstants.CompilerNameKey)));
				subject.setCompilerCode(cursor.getString(cursor
						.getColumnIndex(AppConstants.CompilerCodeKey)));
				subject.setCompilerInput(cursor.getString(cursor
						.getColumnIndex(AppConstants.CompilerInputKey)));

				subjectList.add(subject);
				
				cursor.moveToNext();
			}

			cursor.close();
		}

		database.close();

		return subjectList;
	}

	/**
	 * Loads tutorial rows for the subject in item.getWeight(), sorted by parent sequence; each
	 * ItemGroup carries the stars and percentage written by setStatus and updateProgress.
	 */
	public List<ItemGroup> getLessonItems(ItemGroup item) {

		List<ItemGroup> lessonItemList = new ArrayList<ItemGroup>();

		database = getReadableDatabase();

		String selectQuery = "SELECT  * FROM " + AppConstants.TutorialLabelAlt;
		
		selectQuery = selectQuery + " WHERE " + AppConstants.SubjectIdColumn
				+ " = " + item.getWeight();
		
		// A code of 0 returns every tutorial of the subject; a non-zero code keeps only the
		// tutorial with that parent sequence, which is the same key getScore and setStatus use.
		if(item.getCode()!= 0){
			selectQuery = selectQuery + " AND " + AppConstants.ParentSequenceColumn
					+ " = " + item.getCode();
		}

		selectQuery = selectQuery + " ORDER BY "
				+ AppConstants.ParentSequenceColumn;

		Cursor cursor = database.rawQuery(selectQuery, null);

		if (cursor != null) {
			cursor.moveToFirst();

			while (cursor.isAfterLast() == false) {

				ItemGroup lessonItem = new ItemGroup();

				lessonItem.setPosition(cursor.getInt(cursor
						.getColumnIndex(AppConstants.TutorialIdColumn)));
				lessonItem
						.setWeight(cursor
								.getInt(cursor
										.getColumnIndex(AppConstants.SubjectIdColumn)));
				lessonItem.setTitle(cursor.getString(cursor
						.getColumnIndex(AppConstants.ParentNameColumn)));
				lessonItem.setDescription(cursor.getString(cursor
						.getColumnIndex(AppConstants.ParentDescriptionColumn)));
				lessonItem.setImage(cursor.getString(cursor
						.getColumnIndex(AppConstants.ParentImageColumn)));
				lessonItem.setCode(cursor.getInt(cursor
						.getColumnIndex(AppConstants.ParentSequenceColumn)));
				lessonItem.setFormat(cursor.getString(cursor
						.getColumnIndex(AppConstants.FormatColumn)));
				lessonItem.setStars(cursor.getInt(cursor
						.getColumnIndex(AppConstants.StarsColumn)));
				lessonItem.setPercentage(cursor.getInt(cursor
						.getColumnIndex(AppConstants.PercentageColumn)));

				lessonItemList.add(lessonItem);
				cursor.moveToNext();
			}

			cursor.close();
		}

		database.close();

		return lessonItemList;
	}

	/**
	 * Loads tutorial sections and, when at least one row matched, appends a synthetic Quiz entry
	 * after them. Both filters are optional: getSize() selects the parent tutorial id and
	 * getCount() the subject id.
	 */
	public List<Item> getSections(Item item) {

		List<Item> sectionList = new ArrayList<Item>();

		database = getReadableDatabase();

		String selectQuery = "SELECT  * FROM "
				+ AppConstants.TutorialDetailLabel;

		// Filters apply only for positive values, so 0 or a negative number skips that condition
		// and both at 0 return every section in the table.
		if (item.getSize() > 0) {
			selectQuery = selectQuery + " WHERE "
					+ AppConstants.ParentTutorialIdColumn + " = "
					+ item.getSize();
		}

		if (item.getCount() > 0) {
			// Chooses the joining keyword by checking whether a WHERE was already added. For
			// example, size 0 and count 2 produce WHERE SubjectId = 2, while size 5 and count 2
			// produce WHERE ParentTutorialId = 5 AND SubjectId = 2.
			selectQuery = selectQuery + (selectQuery.contains(" WHERE ") ? " AND " : " WHERE ")
					+ AppConstants.SubjectIdColumn + " = "
					+ item.getCount();
		}

		selectQuery = selectQuery + " ORDER BY "
				+ AppConstants.ParentSequenceColumn;

		Cursor cursor = database.rawQuery(selectQuery, null);

		if (cursor != null) {
			cursor.moveToFirst();

			while (cursor.isAfterLast() == false) {

				Item section = new Item();

				section.setIndex(cursor.getInt(cursor
						.getColumnIndex(AppConstants.TutorialDetailIdColumn)));
				section.setCount(cursor.getInt(cursor
						.getColumnIndex(AppConstants.ParentSubjectIdColumn)));
				section.setSize(cursor.getInt(cursor
						.getColumnIndex(AppConstants.ParentTutorialIdColumn)));
				section.setDepth(cursor.getInt(cursor
						.getColumnIndex(AppConstants.ItemSequenceColumn)));
				section.setName(cursor.getString(cursor
						.getColumnIndex(AppConstants.ItemNameColumn)));
				section.setTitle(cursor.getString(cursor
						.getColumnIndex(AppConstants.ItemDescriptionColumn)));
				section.setScore(cursor.getInt(cursor
						.getColumnIndex(AppConstants.IsReadColumn)));
				section.setDescription(cursor.getString(cursor
						.getColumnIndex(AppConstants.ReadDateColumn)));
				section.setBookmarked(cursor.getInt(cursor
						.getColumnIndex(AppConstants.IsBookmarkedColumn)));

				sectionList.add(section);
				cursor.moveToNext();
			}

            // Append a "Quiz" entry after the last section, when there is one
            if (cursor.getCount() > 0 && getScore(item.getSize(), item.getCount()) >= 0) {
                // After the loop the cursor sits past the end, so one step back lands on the last
                // row. The Quiz entry copies its id, subject id and tutorial id from that row.
                cursor.moveToPrevious();

                Item section = new Item();

                section.setIndex(cursor.getInt(cursor
                        .getColumnIndex(AppConstants.TutorialDetailIdColumn)));
                section.setCount(cursor.getInt(cursor
                        .getColumnIndex(AppConstants.ParentSubjectIdColumn)));
                section.setSize(cursor.getInt(cursor
                        .getColumnIndex(AppConstants.ParentTutorialIdColumn)));
                // The Quiz entry's depth is the row count plus one; with four sections it gets
                // depth 5, placing it after the real sequences when those run from 1 to the count.
                // It has no title, read flag or bookmark flag set.
                section.setDepth((cursor.getCount() + 1));
                section.setName("Quiz");

                sectionList.add(section);
            }

			cursor.close();
		}

		database.close();

		return sectionList;
	}

	/**
	 * Same query and Quiz entry as getSections, but the caller supplies value instead of a
	 * getScore lookup. Any value of 0 or more adds the Quiz entry, and a negative value leaves it
	 * out.
	 */
	public List<Item> getSectionsAt(Item item, int value) {

		List<Item> sectionList = new ArrayList<Item>();

		database = getReadableDatabase();

		String selectQuery = "SELECT  * FROM "
				+ AppConstants.TutorialDetailLabel;

		if (item.getSize() > 0) {
			selectQuery = selectQuery + " WHERE "
					+ AppConstants.ParentTutorialIdColumn + " = "
					+ item.getSize();
		}

		if (item.getCount() > 0) {
			selectQuery = selectQuery + (selectQuery.contains(" WHERE ") ? " AND " : " WHERE ")
					+ AppConstants.SubjectIdColumn + " = "
					+ item.getCount();
		}

		selectQuery = selectQuery + " ORDER BY "
				+ AppConstants.ParentSequenceColumn;

		Cursor cursor = database.rawQuery(selectQuery, null);

		if (cursor != null) {
			cursor.moveToFirst();

			while (cursor.isAfterLast() == false) {

				Item section = new Item();

				section.setIndex(cursor.getInt(cursor
						.getColumnIndex(AppConstants.TutorialDetailIdColumn)));
				section.setCount(cursor.getInt(cursor
						.getColumnIndex(AppConstants.ParentSubjectIdColumn)));
				section.setSize(cursor.getInt(cursor
						.getColumnIndex(AppConstants.ParentTutorialIdColumn)));
				section.setDepth(cursor.getInt(cursor
						.getColumnIndex(AppConstants.ItemSequenceColumn)));
				section.setName(cursor.getString(cursor
						.getColumnIndex(AppConstants.ItemNameColumn)));
				section.setTitle(cursor.getString(cursor
						.getColumnIndex(AppConstants.ItemDescriptionColumn)));
				section.setScore(cursor.getInt(cursor
						.getColumnIndex(AppConstants.IsReadColumn)));
				section.setDescription(cursor.getString(cursor
						.getColumnIndex(AppConstants.ReadDateColumn)));
				section.setBookmarked(cursor.getInt(cursor
						.getColumnIndex(AppConstants.IsBookmarkedColumn)));

				sectionList.add(section);
				cursor.moveToNext();
			}

			// Append a "Quiz" entry after the last section, when there is one
			if (cursor.getCount() > 0 && value >= 0) {
				// Steps back from past-the-end to the last section row, whose ids the Quiz entry
				// reuses.
				cursor.moveToPrevious();

				Item section = new Item();

				section.setIndex(cursor.getInt(cursor
						.getColumnIndex(AppConstants.TutorialDetailIdColumn)));
				section.setCount(cursor.getInt(cursor
						.getColumnIndex(AppConstants.ParentSubjectIdColumn)));
				section.setSize(cursor.getInt(cursor
						.getColumnIndex(AppConstants.ParentTutorialIdColumn)));
				section.setDepth((cursor.getCount() + 1));
				section.setName("Quiz");

				sectionList.add(section);
			}

			cursor.close();

		}

		database.close();
		return sectionList;
	}
	
	/**
	 * Stores a star rating for the tutorial identified by subject id and parent sequence; getScore
	 * and getLessonItems read it back from the same column.
	 */
	public void setStatus(int score, int subjectId, int sequence) {
        // Maps the quiz score to a star rating
        int star = 0;

        // Scores of 0, negatives and anything above 5 fall through to 0 stars. For example, a
        // score of 3 gives 2 stars and a score of 5 gives 3 stars.
        if (score == 1) {
            star = 1;
        } else if (score == 2 || score == 3) {
            star = 2;
        } else if (score == 4 || score == 5) {
            star = 3;
        }

        try {
            // The UPDATE runs through getReadableDatabase; any exception, including a failed open
            // or write, is caught and ignored, so the caller gets no signal.
            database = getReadableDatabase();

            String query = "UPDATE " + AppConstants.TutorialLabelAlt + " SET "
                    + AppConstants.StarsColumn + " = " + star + " where "
                    + AppConstants.SubjectIdColumn + " = " + subjectId + " AND "
                    + AppConstants.ParentSequenceColumn + " = " + sequence;

            database.execSQL(query);

            database.close();
        } catch (Exception exception) {
        }
    }

	/**
	 * Same query and Config mapping as getQuestions, but returns up to 50 random questions instead
	 * of 5, with the same priority 0 meaning the whole subject.
	 */
	public List<Config> getRandomQuestions(Config item) {
		
		List<Config> questionList = new ArrayList<Config>();

		database = getReadableDatabase();
		
		String selectQuery = "SELECT * FROM " + AppConstants.QuizLabelAlt
				+ " WHERE " + AppConstants.QuizSubjectIdColumn + " = "
				+ item.getWeight();

		if (item.getPriority() != 0) {
			selectQuery = selectQuery + " AND " + AppConstants.QuizTutorialIdColumn + " = "
					+ item.getPriority();
		}

		// With fewer than 50 matching questions, every matching question is returned once, in
		// random order.
		selectQuery = selectQuery  + " ORDER BY  RANDOM() LIMIT 50";

		Cursor cursor = database.rawQuery(selectQuery, null);

		if (cursor != null) {
			cursor.moveToFirst();

			while (cursor.isAfterLast() == false) {

				Config question = new Config();

				question.setRank(cursor.getInt(cursor.getColumnIndex(AppConstants.QuizIdColumn)));
				question.setWeight(cursor.getInt(cursor.getColumnIndex(AppConstants.QuizSubjectIdColumn)));
				question.setUrl(cursor.getString(cursor
						.getColumnIndex(AppConstants.QuizQuestionColumn)));
				question.setTitle(cursor.getString(cursor
						.getColumnIndex(AppConstants.OptionAKey)));
				question.setBody(cursor.getString(cursor
						.getColumnIndex(AppConstants.OptionBKey)));
				question.setImage(cursor.getString(cursor
						.getColumnIndex(AppConstants.OptionCKey)));
				question.setColor(cursor.getString(cursor
						.getColumnIndex(AppConstants.OptionDKey)));
				question.setFooter(cursor.getString(cursor
						.getColumnIndex(AppConstants.QuizAnswerColumn)));
				question.setLink(cursor.getString(cursor
						.getColumnIndex(AppConstants.ExplanationColumn)));
				question.setPriority(cursor.getInt(cursor.getColumnIndex(AppConstants.QuizTutorialIdColumn)));
				question.setTutorialName(cursor.getString(cursor.getColumnIndex(AppConstants.TutorialNameColumn)));

				questionList.add(question);

				cursor.moveToNext();
			}

			cursor.close();
		}

		database.close();
		
		return questionList;
	}

	/**
	 * Returns every tutorial row of the subject in item.getWeight(), sorted by parent sequence. It
	 * matches getLessonItems called with code 0.
	 */
	public List<ItemGroup> getAllLessonItems(ItemGroup item) {
		List<ItemGroup> lessonItemList = new ArrayList<ItemGroup>();

		database = getReadableDatabase();

		String selectQuery = "SELECT  * FROM " + AppConstants.TutorialLabelAlt
				+ " WHERE " + AppConstants.SubjectIdColumn + " = "
				+ item.getWeight() + " ORDER BY "
				+ AppConstants.ParentSequenceColumn;

		Cursor cursor = database.rawQuery(selectQuery, null);

		if (cursor != null) {
			cursor.moveToFirst();

			while (cursor.isAfterLast() == false) {

				ItemGroup lessonItem = new ItemGroup();

				lessonItem.setPosition(cursor.getInt(cursor
						.getColumnIndex(AppConstants.TutorialIdColumn)));
				lessonItem
						.setWeight(cursor
								.getInt(cursor
										.getColumnIndex(AppConstants.SubjectIdColumn)));
				lessonItem.setTitle(cursor.getString(cursor
						.getColumnIndex(AppConstants.ParentNameColumn)));
				lessonItem.setDescription(cursor.getString(cursor
						.getColumnIndex(AppConstants.ParentDescriptionColumn)));
				lessonItem.setImage(cursor.getString(cursor
						.getColumnIndex(AppConstants.ParentImageColumn)));
				lessonItem.setCode(cursor.getInt(cursor
						.getColumnIndex(AppConstants.ParentSequenceColumn)));
				lessonItem.setFormat(cursor.getString(cursor
						.getColumnIndex(AppConstants.FormatColumn)));
				lessonItem.setStars(cursor.getInt(cursor
						.getColumnIndex(AppConstants.StarsColumn)));
				lessonItem.setPercentage(cursor.getInt(cursor
						.getColumnIndex(AppConstants.PercentageColumn)));

				lessonItemList.add(lessonItem);
				cursor.moveToNext();
			}

			cursor.close();
		}

		database.close();

		return lessonItemList;
	}
	
    /**
     * Flips the bookmark flag of one important question. The new value comes from the flag held in
     * the Section, not from a fresh database read, so a stale Section writes a stale toggle.
     */
    void toggleTopic(Section section) {

        try {

            database = getReadableDatabase();

            String query = "UPDATE " + AppConstants.ImportantQuestionsTable
                    + " SET " + AppConstants.ImportantQuestionIsBookmarkedColumn + " = "
                    + ((section.getBookmarked() + 1) % 2) + " where "
                    + AppConstants.ImportantQuestionIdColumn + " = "
                    + section.getId();

            database.execSQL(query);

            database.close();

        } catch (Exception exception) {

        }
    }

	/**
	 * Flips the bookmark flag of the program whose id is held in item.getPosition(), using the
	 * same (flag + 1) % 2 toggle as toggleTopic; exceptions are dropped.
	 */
	public void toggleModule(Option item) {

		try {

			database = getReadableDatabase();

			String toggleQuery = "UPDATE " + AppConstants.ProgramsLabelAlt
					+ " SET " + AppConstants.ProgramIsBookmarkedColumn + " = "
					+ ((item.getBookmarked() + 1) % 2) + " where "
					+ AppConstants.ProgramIdColumn + " = "
					+ item.getPosition();

			database.execSQL(toggleQuery);

			database.close();

		} catch (Exception exception) {
		}
	}

	/**
	 * Saves the compiler code and input for the subject in subject.getSubjectId(); getSubjects
	 * reads them back.
	 */
	public void updateSubject(Summary subject){
		try {
			database = getReadableDatabase();

			String updateQuery = "UPDATE " + AppConstants.SubjectLabel
					+ " SET " + AppConstants.CompilerCodeKey + " = ?, "
					+ AppConstants.CompilerInputKey + " = ?"
					+" WHERE " + AppConstants.SubjectTableIdColumn + " = "
					+ subject.getSubjectId();

			// The two text values are passed as bound arguments, so quotes or newlines in user
			// code do not change the SQL; the subject id is still concatenated into the statement.
			database.execSQL(updateQuery, new Object[] {
					String.valueOf(subject.getCompilerCode()),
					String.valueOf(subject.getCompilerInput()) });

			database.close();

		} catch (Exception exception) {
		}
	}
	
    /**
     * Marks one section as read and recomputes the read percentage, first for its tutorial when
     * one is known and then for the whole subject. item.getIndex() names the section, getCount()
     * the subject and getSize() the tutorial.
     */
    public void updateProgress(Item item) {

        try {

            database = getReadableDatabase();

            // The read date is stored as the current time in milliseconds since the epoch, written
            // directly into the SQL text.
            String updateQuery = "UPDATE " + AppConstants.TutorialDetailLabel
                    + " SET " + AppConstants.IsReadColumn + " = 1 , "
                    + AppConstants.ReadDateColumn + " = "
                    + System.currentTimeMillis() + " WHERE "
                    + AppConstants.TutorialDetailIdColumn + " = "
                    + item.getIndex();

            database.execSQL(updateQuery);

            // A size of 0 or less skips the tutorial-level percentage and updates only the
            // subject-level one below.
            if (item.getSize() > 0) {

                String completeSelectQuery = "SELECT * FROM "
                        + AppConstants.TutorialDetailLabel + " WHERE "
                        + AppConstants.IsReadColumn + " = 1 AND "
                        + AppConstants.ParentSubjectIdColumn + " = "
                        + item.getCount() + " AND "
                        + AppConstants.ParentTutorialIdColumn + " = "
                        + item.getSize();

                String selectQuery = "SELECT * FROM "
                        + AppConstants.TutorialDetailLabel + " WHERE "
                        + AppConstants.SubjectIdColumn + " = "
                        + item.getCount() + " AND "
                        + AppConstants.ParentTutorialIdColumn + " = "
                        + item.getSize();

                Cursor completeCursor = database
                        .rawQuery(completeSelectQuery, null);

                Cursor cursor = database.rawQuery(selectQuery, null);

                // The percentage is read rows over all rows, truncated by the int cast. For
                // example, 3 of 4 read gives 75, and 2 of 3 gives 66.66 truncated to 66. With no
                // rows at all, 0f / 0f is NaN and casting NaN to int yields 0.
                int percentage = (int) (((float) completeCursor.getCount() / (float) cursor
                        .getCount()) * 100);

                String query = "UPDATE " + AppConstants.TutorialLabelAlt
                        + " SET " + AppConstants.PercentageColumn + " = "
                        + percentage + " WHERE "
                        + AppConstants.ParentSubjectIdColumn + " = "
                        + item.getCount() + " AND "
                        + AppConstants.ParentTutorialIdColumn + " = "
                        + item.getSize();

                database.execSQL(query);

                completeCursor.close();
                cursor.close();
            }

            // Subject-level recount runs whether or not a tutorial was given, counting read
            // sections against all sections of the subject in item.getCount().
            String completeSelectQuery = "SELECT * FROM "
                    + AppConstants.TutorialDetailLabel + " WHERE "
                    + AppConstants.IsReadColumn + " = 1 AND "
                    + AppConstants.ParentSubjectIdColumn + " = "
                    + item.getCount();

            String selectQuery = "SELECT * FROM "
                    + AppConstants.TutorialDetailLabel + " WHERE "
                    + AppConstants.SubjectIdColumn + " = "
                    + item.getCount();

            Cursor completeCursor = database
                    .rawQuery(completeSelectQuery, null);

            Cursor cursor = database.rawQuery(selectQuery, null);

            // Same float ratio and truncation as the tutorial percentage; for example, 10 read out
            // of 40 sections stores 25 in the subject's percentage column.
            int percentage = (int) (((float) completeCursor.getCount() / (float) cursor
                    .getCount()) * 100);

            String query = "UPDATE " + AppConstants.SubjectLabel + " SET "
                    + AppConstants.SubjectPercentageColumn + " = " + percentage
                    + " WHERE " + AppConstants.ParentSubjectIdColumn + " = "
                    + item.getCount();

            database.execSQL(query);

            completeCursor.close();
            cursor.close();

            database.close();

        } catch (Exception exception) {
        }
    }

	/**
	 * Flips the bookmark flag of the tutorial section whose id is item.getIndex(), using the (flag
	 * + 1) % 2 toggle on the value the Item already holds; exceptions are dropped.
	 */
	public void toggleSection(Item item) {
		try {

			database = getReadableDatabase();

			String toggleQuery = "UPDATE "
					+ AppConstants.TutorialDetailLabel + " SET "
					+ AppConstants.IsBookmarkedColumn + " = "
					+ ((item.getBookmarked() + 1) % 2) + " where "
					+ AppConstants.TutorialDetailIdColumn + " = " + item.getIndex();

			database.execSQL(toggleQuery);

			database.close();

		} catch (Exception exception) {

		}
	}
}
