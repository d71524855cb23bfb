/*
 * Holds the string keys the app shares: column names for database rows, preference keys, bundle
 * argument keys, screen labels and external link addresses. Other classes read these fields by
 * name. The bookmark list picks its query by comparing a table-name argument with labels here, and
 * the code editor reads its text from an argument keyed by a column name and its font size from a
 * preference key. The fields are static but not final, so each read fetches the current value
 * instead of one copied in at compile time.
 */
package app.constants;

public class AppConstants {
    /**
     * Name of the private SharedPreferences file; the code editor opens it to read the font size
     * stored under FontSizeKey.
     */
    public static String PreferencesFileName = "MyPrefFile";

    /**
     * Column names repeat across tables: NameColumn, ParentNameColumn, ItemNameColumn,
     * ProgramNameColumn and SubjectNameColumn all hold "Name", but each is a separate field, so
     * reassigning one leaves the others unchanged.
     */
    public static String NameColumn = "Name";
    public static String UserIdKey = "UserID";
    public static String DescriptionColumn = "Description";
    public static String UserNameKey = "UserName";
    public static String ImageColumn = "Image";
    /**
     * Preference keys may contain spaces, as in "User Level"; a read must use the exact same
     * string, spaces and case included, or the stored value is not found and the caller's default
     * comes back.
     */
    public static String UserLevelKey = "User Level";
    public static String SequenceColumn = "Sequence";
    public static String UserXpKey = "User XP";
    public static String TutorialIdColumn = "TutorialID";
    public static String UserCoinsKey = "User Coins";
    public static String SubjectIdColumn = "SubjectID";
    public static String HighScoreKey = "High Score";
    public static String ParentNameColumn = "Name";
    public static String GamesPlayedKey = "Games Played";
    public static String ParentDescriptionColumn = "Description";
    /**
     * Holds the editor font size as an int; CodeEditorFragment reads it with 14 as the default
     * when the key is absent.
     */
    public static String FontSizeKey = "Font Size";
    public static String ParentImageColumn = "Image";
    public static String AutoSignInKey = "Auto Sign In";
    public static String ParentSequenceColumn = "Sequence";
    public static String FullAdCountKey = "FullAdCount";
    public static String FormatColumn = "Format";
    public static String RateCountKey = "RateCount";
    public static String PercentageColumn = "Percentage";
    public static String TodayDateKey = "TodayDate";
    public static String StarsColumn = "Stars";
    public static String CompilationRemainKey = "CompilationRemain";
    public static String TutorialDetailIdColumn = "TutorialDetailID";
    public static String PlayStoreUrl = "https://play.google.com/store/apps/details?id=example.sampleapp";
    public static String ParentSubjectIdColumn = "SubjectID";
    public static String FacebookAppLinkUrl = "https://links.sampleapp.example/FbAppLink";
    public static String ParentTutorialIdColumn = "TutorialID";
    public static String InstagramAppLinkUrl = "https://links.sampleapp.example/IgAppLink";
    public static String ItemSequenceColumn = "Sequence";
    public static String TelegramUrl = "https://t.me/sampleapp";
    public static String ItemNameColumn = "Name";
    public static String PrivacyPolicyUrl = "http://sampleapp.example/privacy-policy.html";
    public static String ItemDescriptionColumn = "Description";
    public static String Judge0SubmissionsUrl = "https://api.judge0.com/submissions/";
    public static String IsReadColumn = "IsRead";
    public static String Judge0LanguagesUrl = "https://api.judge0.com/languages";
    public static String HelpUsUrl = "https://www.brainbox.example/help/helpus.php";
    public static String ReadDateColumn = "ReadDate";
    public static String AlarmRepeatKey = "alarm_repeat";

    public static String IsBookmarkedColumn = "IsBookmarked";
    public static String LogTag = "MyLogTag";

    public static String ProgramIdColumn = "ProgramID";
    public static String LinkAction = "link";


    public static String ProgramSubjectIdColumn = "SubjectID";

    public static String ShareAction = "share";


    public static String ProgramSequenceColumn = "Sequence";

    public static String CoinsKey = "coins";

    public static String ProgramNameColumn = "Name";

    public static String SelectCourseKey = "Select_Course";
    public static String ComingSoonLabel = "Coming Soon";

    /**
     * Also serves as the argument key under which CodeEditorFragment receives the code it shows,
     * so whoever builds that bundle must use this same string.
     */
    public static String ProgramDescriptionColumn = "Description";

    public static String SelectCategoryKey = "Select_Category";

    public static String CategoryNameColumn = "Category_Name";

    public static String OutputKey = "Output";

    public static String CourseNameKey = "Course_Name";
    public static String TutorialLabel = "Tutorial";

    public static String InputKey = "Input";

    public static String CategoryNameKey = "Category_Name";

    public static String ProgramsLabel = "Programs";

    public static String TagColumn = "Tag";

    public static String ImportantQuestionsLabel = "Important Questions";

    public static String ProgramIsReadColumn = "IsRead";

    public static String QuizLabel = "Quiz";

    public static String ProgramReadDateColumn = "ReadDate";

    public static String CompilerLabel = "Compiler";

    public static String ProgramIsBookmarkedColumn = "IsBookmarked";

    public static String BookmarkLabel = "Bookmark";

    public static String ImportantQuestionIdColumn = "ImportantQuestionsID";

    /**
     * Argument key BookmarkListFragment reads to choose which kind of bookmark to load; when the
     * key is absent the fragment falls back to TutorialDetailLabel.
     */
    public static String TableNameKey = "Table_Name";

    public static String ImportantQuestionSubjectIdColumn = "SubjectID";
    public static String SubjectLabel = "Subject";

    public static String ImportantQuestionSequenceColumn = "Sequence";

    public static String SubcategoryLabel = "Subcategory";

    public static String QuestionColumn = "Question";
    public static String TutorialLabelAlt = "Tutorial";

    public static String AnswerColumn = "Answer";

    /**
     * Default value and first branch of the bookmark list's table-name check; it selects the
     * tutorial-detail query.
     */
    public static String TutorialDetailLabel = "TutorialDetail";

    public static String ImportantQuestionIsBookmarkedColumn = "IsBookmarked";
    /**
     * Same text as ProgramsLabel, but the bookmark list compares its argument with this field, so
     * only a change here alters which value selects program bookmarks.
     */
    public static String ProgramsLabelAlt = "Programs";

    public static String ImportantQuestionTagColumn = "Tag";
    /**
     * Third value the bookmark list accepts; a table name matching none of the three loads nothing
     * and shows the no-bookmarks text.
     */
    public static String ImportantQuestionsTable = "ImportantQuestions";

    public static String QuizIdColumn = "QuizID";
    public static String QuizLabelAlt = "Quiz";

    public static String QuizSubjectIdColumn = "SubjectID";

    public static String SubjectTableIdColumn = "SubjectID";


    public static String QuizQuestionColumn = "Question";

    public static String SubjectNameColumn = "Name";

    public static String OptionAKey = "A";

    public static String SubjectImageColumn = "Image";

    public static String OptionBKey = "B";

    public static String SubjectSequenceColumn = "Sequence";

    public static String OptionCKey = "C";

    public static String SubjectPercentageColumn = "Percentage";

    public static String OptionDKey = "D";

    public static String CompilerNameKey = "CompilerName";

    public static String QuizAnswerColumn = "Answer";

    public static String CompilerCodeKey = "CompilerCode";

    public static String ExplanationColumn = "Explanation";

    public static String CompilerInputKey = "CompilerInput";

    public static String QuizTutorialIdColumn = "TutorialID";

    public static String SubcategoryIdColumn = "SubcategoryID";

    public static String TutorialNameColumn = "TutorialName";

    public static String SubcategorySubjectIdColumn = "SubjectID";
}
