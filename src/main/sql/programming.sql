-- The bundled database: schema and sample rows. The build turns this file into
-- assets/databases/programming.sqlite with sqlite3.
-- Chapters are numbered 1, 2, ... per subject, the same number in Tutorial.TutorialID and
-- Tutorial.Sequence; TutorialDetail.ReadDate is '' while a page is unread; Tutorial.Stars is -1
-- for a chapter without a quiz.
PRAGMA user_version = 3;

CREATE TABLE Subject (SubjectID INTEGER PRIMARY KEY, Name TEXT, Image TEXT, Sequence INTEGER,
    Percentage INTEGER DEFAULT 0, CompilerName TEXT, CompilerCode TEXT, CompilerInput TEXT);
CREATE TABLE Subcategory (SubcategoryID INTEGER PRIMARY KEY, SubjectID INTEGER, Name TEXT,
    Description TEXT, Image TEXT, Sequence INTEGER);
CREATE TABLE Tutorial (TutorialID INTEGER, SubjectID INTEGER, Name TEXT, Description TEXT, Image TEXT,
    Sequence INTEGER, Format TEXT, Stars INTEGER DEFAULT 0, Percentage INTEGER DEFAULT 0);
CREATE TABLE TutorialDetail (TutorialDetailID INTEGER PRIMARY KEY, SubjectID INTEGER, TutorialID INTEGER,
    Sequence INTEGER, Name TEXT, Description TEXT, IsRead INTEGER DEFAULT 0, ReadDate TEXT DEFAULT '',
    IsBookmarked INTEGER DEFAULT 0);
CREATE TABLE Programs (ProgramID INTEGER PRIMARY KEY, SubjectID INTEGER, Sequence INTEGER, Name TEXT,
    Description TEXT, Output TEXT, Input TEXT, Tag TEXT, IsRead INTEGER DEFAULT 0, ReadDate TEXT DEFAULT '',
    IsBookmarked INTEGER DEFAULT 0);
CREATE TABLE ImportantQuestions (ImportantQuestionsID INTEGER PRIMARY KEY, SubjectID INTEGER, Sequence INTEGER,
    Question TEXT, Answer TEXT, IsBookmarked INTEGER DEFAULT 0, Tag TEXT);
CREATE TABLE Quiz (QuizID INTEGER PRIMARY KEY, SubjectID INTEGER, TutorialID INTEGER, TutorialName TEXT,
    Question TEXT, A TEXT, B TEXT, C TEXT, D TEXT, Answer TEXT, Explanation TEXT);

INSERT INTO Subject VALUES
 (1, 'C Programming', 'course_c', 1, 0, 'C', '#include <stdio.h>

int main(void) {
    printf("Hello, C!\n");
    return 0;
}', ''),
 (2, 'Java', 'course_java', 2, 0, 'Java', 'public class Main {
    public static void main(String[] args) {
        System.out.println("Hello, Java!");
    }
}', ''),
 (3, 'Coming Soon', 'course_soon', 3, 0, '', '', '');

INSERT INTO Subcategory VALUES
 (1, 1, 'Tutorial', 'Learn step by step', '', 1),
 (2, 1, 'Programs', 'Worked examples', '', 2),
 (3, 1, 'Important Questions', 'Interview questions', '', 3),
 (4, 1, 'Quiz', 'Test yourself', '', 4),
 (5, 1, 'Compiler', 'Write and run code', '', 5),
 (6, 2, 'Tutorial', 'Learn step by step', '', 1),
 (7, 2, 'Programs', 'Worked examples', '', 2),
 (8, 2, 'Important Questions', 'Interview questions', '', 3),
 (9, 2, 'Quiz', 'Test yourself', '', 4),
 (10, 2, 'Compiler', 'Write and run code', '', 5);

INSERT INTO Tutorial VALUES
 (1, 1, 'Introduction to C', 'What C is', '', 1, 'html', 0, 0),
 (2, 1, 'Variables and Types', 'Storing values', '', 2, 'html', 0, 0),
 (1, 2, 'Introduction to Java', 'What Java is', '', 1, 'html', 0, 0),
 (2, 2, 'Classes and Objects', 'Modelling with classes', '', 2, 'html', -1, 0);

INSERT INTO TutorialDetail (TutorialDetailID, SubjectID, TutorialID, Sequence, Name, Description) VALUES
 (1, 1, 1, 1, 'History of C', 'c/history.html'),
 (2, 1, 1, 2, 'Structure of a C program', 'c/structure.html'),
 (3, 1, 1, 3, 'Compiling and running', 'c/compiling.html'),
 (4, 1, 2, 1, 'Variables', 'c/variables.html'),
 (5, 1, 2, 2, 'Data types', 'c/types.html'),
 (6, 2, 1, 1, 'History of Java', 'java/history.html'),
 (7, 2, 1, 2, 'The JVM', 'java/jvm.html'),
 (8, 2, 2, 1, 'Classes', 'java/classes.html'),
 (9, 2, 2, 2, 'Objects', 'java/objects.html');

INSERT INTO Programs (ProgramID, SubjectID, Sequence, Name, Description, Output, Input, Tag) VALUES
 (1, 1, 1, 'Hello World', 'c/hello.c.html', 'c/hello.out.txt', '', 'basics'),
 (2, 1, 2, 'Sum of two numbers', 'c/sum.c.html', 'c/sum.out.txt', '3 4', 'input'),
 (3, 1, 3, 'Factorial', 'c/factorial.c.html', 'c/factorial.out.txt', '5', 'loops'),
 (4, 2, 1, 'Hello World', 'java/Hello.java.html', 'java/hello.out.txt', '', 'basics'),
 (5, 2, 2, 'Sum of two numbers', 'java/Sum.java.html', 'java/sum.out.txt', '3 4', 'input');

INSERT INTO ImportantQuestions (ImportantQuestionsID, SubjectID, Sequence, Question, Answer, Tag) VALUES
 (1, 1, 1, 'What is a pointer?', 'A pointer is a variable that holds the <b>address</b> of another variable.', 'pointers'),
 (2, 1, 2, 'What is the difference between = and ==?', '<b>=</b> assigns a value; <b>==</b> compares two values.', 'operators'),
 (3, 1, 3, 'What does the static keyword do inside a function?', 'A <b>static</b> local variable keeps its value between calls.', 'storage'),
 (4, 2, 1, 'What is the JVM?', 'The <b>Java Virtual Machine</b> runs compiled Java bytecode.', 'platform'),
 (5, 2, 2, 'What is the difference between an interface and an abstract class?', 'A class can implement many <b>interfaces</b> but extend only one <b>abstract class</b>.', 'oop');

INSERT INTO Quiz VALUES
 (1, 1, 1, 'Introduction to C', 'Who created the C language?', 'Dennis Ritchie', 'James Gosling', 'Bjarne Stroustrup', 'Guido van Rossum', 'a', 'C was created by Dennis Ritchie at Bell Labs.'),
 (2, 1, 1, 'Introduction to C', 'Which function starts every C program?', 'start()', 'main()', 'init()', 'run()', 'b', ''),
 (3, 1, 1, 'Introduction to C', 'Which header declares printf?', 'stdlib.h', 'string.h', 'stdio.h', 'math.h', 'c', 'printf is declared in stdio.h.'),
 (4, 1, 1, 'Introduction to C', 'What ends a statement in C?', 'A period', 'A colon', 'A comma', 'A semicolon', 'd', ''),
 (5, 1, 1, 'Introduction to C', 'What does a compiler produce from C source?', 'Machine code', 'Bytecode', 'HTML', 'Nothing', 'a', ''),
 (6, 1, 2, 'Variables and Types', 'Which type holds a whole number?', 'float', 'int', 'char*', 'void', 'b', 'int holds whole numbers.'),
 (7, 1, 2, 'Variables and Types', 'How many bytes does a char take?', '4', '2', '1', '8', 'c', ''),
 (8, 1, 2, 'Variables and Types', 'Which format prints an int with printf?', '%s', '%f', '%c', '%d', 'd', ''),
 (9, 1, 2, 'Variables and Types', 'Which keyword makes a variable read-only?', 'const', 'static', 'extern', 'register', 'a', ''),
 (10, 1, 2, 'Variables and Types', 'Which type holds a decimal number?', 'int', 'double', 'char', 'short', 'b', ''),
 (11, 2, 1, 'Introduction to Java', 'Who created Java?', 'Dennis Ritchie', 'James Gosling', 'Bjarne Stroustrup', 'Guido van Rossum', 'b', 'Java was created by James Gosling.'),
 (12, 2, 1, 'Introduction to Java', 'What does javac produce?', 'Machine code', 'Source code', 'Bytecode', 'HTML', 'c', ''),
 (13, 2, 1, 'Introduction to Java', 'Which method starts a Java program?', 'start', 'run', 'init', 'main', 'd', ''),
 (14, 2, 1, 'Introduction to Java', 'What runs Java bytecode?', 'The JVM', 'The kernel', 'The browser', 'The linker', 'a', ''),
 (15, 2, 1, 'Introduction to Java', 'Which file extension holds Java source?', '.class', '.java', '.jar', '.js', 'b', '');
