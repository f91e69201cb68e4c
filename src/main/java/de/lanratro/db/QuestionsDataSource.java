/*
 * Wraps a SQLite table named questions for a quiz game. The constructor builds a helper, and
 * open() stores that helper's writable database in a shared field. Every insert, query and delete
 * then runs against that field, so open() must come before any of them. Rows come back as Question
 * objects through cursorToQuestion, which depends on the column order in allColumns. firstLoad
 * fills the table in one transaction from the fixed list that loadQuestions builds, and the read
 * methods select rows by art or by _id.
 */
package de.lanratro.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class QuestionsDataSource {

  // Database fields
  private SQLiteDatabase database;
  /**
   * Created once per data source; open() and close() both go through it, so database is only
   * usable between those two calls.
   */
  private SQLiteHelper dbHelper;
  /**
   * Order matters here: cursorToQuestion reads columns by position, so _id must stay at index 0
   * and art at index 6, and any change to this array needs the same change to those indexes.
   */
  private String[] allColumns = { "_id",
      "question", "answer_t", "answer_f1", "answer_f2", "answer_f3", "art" };

  public QuestionsDataSource(Context context) {
    dbHelper = new SQLiteHelper(context);
  }

  /**
   * Must run before any other method of this class, because they all use database, which stays
   * null until this assigns it.
   */
  public void open() throws SQLException {
    database = dbHelper.getWritableDatabase();
  }

  /**
   * Closes through the helper, not the database field, so the field still holds the old reference
   * afterwards.
   */
  public void close() {
    dbHelper.close();
  }

  /**
   * Inserts one row and then reads it back by the id that insert returned, so the caller gets a
   * Question whose id is set. SQLiteDatabase.insert returns the new row id, or -1 if the row could
   * not be inserted.
   */
  public Question createQuestion(String Question, String AnswerT, String AnswerF1, String AnswerF2, String AnswerF3, int art) {
    ContentValues values = new ContentValues();
    values.put("question", Question);
    values.put("answer_t", AnswerT);
    values.put("answer_f1", AnswerF1);
    values.put("answer_f2", AnswerF2);
    values.put("answer_f3", AnswerF3);
    values.put("art", art);
    long insertId = database.insert("questions", null,
        values);
    Cursor cursor = database.query("questions",
        allColumns, "_id = " + insertId, null,
        null, null, null);
    // moveToFirst puts the cursor on the single matching row; a fresh cursor sits before the first
    // row, so cursorToQuestion would have nothing to read without this.
    cursor.moveToFirst();
    Question newQuestion = cursorToQuestion(cursor);
    cursor.close();
    return newQuestion;
  }

  /**
   * Deletes by the object's id alone; the other fields of the passed Question play no part, so it
   * must carry an id from this table, such as one returned by createQuestion.
   */
  public void deleteQuestion(Question Question) {
    long id = Question.getId();
    // Prints before the delete runs, so the message appears even when no row has that id.
    System.out.println("Question deleted with id: " + id);
    database.delete("questions", "_id"
        + " = " + id, null);
  }

  /**
   * Despite the name, returns only rows whose art column equals the given value. art is written
   * into the SQL text as given, so it must be a numeric string: "3" gives the selection " art = 3
   * ".
   */
  public List<Question> getAllQuestions(String art) {
    List<Question> questions = new ArrayList<Question>();

    String where;
    
      where = " art = " + art + " ";
    Cursor cursor = database.query("questions",
        allColumns, where, null, null, null, null);
    		
    // Walks the cursor from the first row until it is past the end. On an empty result moveToFirst
    // leaves it after the last row, so the loop is skipped and an empty list is returned.
    cursor.moveToFirst();
    while (!cursor.isAfterLast()) {
      Question question = cursorToQuestion(cursor);
      questions.add(question);
      cursor.moveToNext();
    }
    // make sure to close the cursor
    cursor.close();
    return questions;
  }


  /**
   * Runs one query per id, in the order of ids, and appends whatever matches. An id with no row
   * adds nothing, and a repeated id adds its question twice. For ids [5, 2] the result lists
   * question 5 before question 2; it is not sorted by id.
   */
  public List<Question> getQuestionByIds(List<Long> ids) {
	  List<Question> questions;
	  String where;
	  questions = new ArrayList<Question>();
	  for (Long id: ids){
		  where = "_id = " + id.toString() + " ";
		  Cursor cursor = database.query("questions",
			        allColumns, where, null, null, null, null);
			cursor.moveToFirst();
		    while (!cursor.isAfterLast()) {
		      Question question = cursorToQuestion(cursor);
		      questions.add(question);
		      cursor.moveToNext();
		    }
		    // make sure to close the cursor
		    cursor.close();
	  }
	  return questions;
  }  
  
  /**
   * Reads the cursor's current row by column position, matching allColumns, and overwrites all the
   * placeholder values given to the constructor. It neither moves nor closes the cursor; the
   * caller does both.
   */
  private Question cursorToQuestion(Cursor cursor) {
    Question question = new Question("","","","","", 0);
    question.setId(cursor.getLong(0));
    question.setQuestion(cursor.getString(1));
    question.setAnswerT(cursor.getString(2));
    question.setAnswerF1(cursor.getString(3));
    question.setAnswerF2(cursor.getString(4));
    question.setAnswerF3(cursor.getString(5));
    question.setArt(cursor.getInt(6));
    return question;
  }

  /**
   * Bulk-inserts the built-in question list without checking for rows that are already in the
   * table. Only six columns are bound, so _id gets whatever value the table itself supplies.
   */
  public void firstLoad(){

    String dbName = "questions";
    List<Question> questions = new ArrayList<Question>();
    // loadQuestions appends to the list it is given and returns that same list.
    questions = loadQuestions(questions);

    //Use InsertHelper for bulk insert
    DatabaseUtils.InsertHelper ih = new DatabaseUtils.InsertHelper(database, dbName);

    //Get the indexes of each column to insert into
    final int iQuestion = ih.getColumnIndex("question");
    final int iAnswerT = ih.getColumnIndex("answer_t");
    final int iAnswerF1 = ih.getColumnIndex("answer_f1");
    final int iAnswerF2 = ih.getColumnIndex("answer_f2");
    final int iAnswerF3 = ih.getColumnIndex("answer_f3");
    final int iArt = ih.getColumnIndex("art");

    // Wraps all inserts in one transaction. An exception thrown in the loop skips
    // setTransactionSuccessful, so endTransaction in the finally block rolls back the rows
    // inserted so far.
    database.beginTransaction();
        try {
        //for each question ...
            for (Question question : questions ) {

              // Starts a new row on the helper; it must come before the bind calls and execute for
              // each question.
              ih.prepareForInsert();
              //Prepare each column's data
              ih.bind(iQuestion, question.getQuestion());
              ih.bind(iAnswerT, question.getAnswerT());
              ih.bind(iAnswerF1, question.getAnswerF1());
              ih.bind(iAnswerF2, question.getAnswerF2());
              ih.bind(iAnswerF3, question.getAnswerF3());
              ih.bind(iArt, question.getArt());

              //insert
              ih.execute();
              
            }
        // Reached only after the loop finishes without throwing; this marks the transaction so
        // that endTransaction commits it rather than rolling it back.
        database.setTransactionSuccessful();            
        } finally {
          database.endTransaction();
          // Runs in the finally block, so the helper's statement is released whether or not the
          // inserts went through.
          ih.close();

        }
    }

  /**
   * The questions the game ships: art 1 word round (English), 2 word round (German), 3 quiz
   * (English), 4 quiz (German). A word-round question keeps its answer in answerT.
   */
  private List<Question> loadQuestions(List<Question> questions) {
    // Each row's last argument is the art value that getAllQuestions filters on.
    questions.add(new Question("Which country won the 2014 FIFA World Cup?", "Germany", "", "", "", 1));
    questions.add(new Question("Which club plays its home games at Anfield?", "Liverpool", "", "", "", 1));
    questions.add(new Question("Which country hosted the 2010 FIFA World Cup?", "South Africa", "", "", "", 1));
    questions.add(new Question("Which country has won the most FIFA World Cups?", "Brazil", "", "", "", 1));
    questions.add(new Question("Which Spanish club plays at the Camp Nou?", "Barcelona", "", "", "", 1));
    questions.add(new Question("In which Italian city does Juventus play?", "Turin", "", "", "", 1));
    questions.add(new Question("Which country won the first FIFA World Cup in 1930?", "Uruguay", "", "", "", 1));
    questions.add(new Question("Which French club plays at the Parc des Princes?", "Paris Saint-Germain", "", "", "", 1));
    questions.add(new Question("In which city does FC Bayern play its home games?", "Munich", "", "", "", 1));
    questions.add(new Question("Which country won UEFA Euro 2016?", "Portugal", "", "", "", 1));
    questions.add(new Question("Which country won the 2018 FIFA World Cup?", "France", "", "", "", 1));
    questions.add(new Question("Which English club is nicknamed the Gunners?", "Arsenal", "", "", "", 1));
    questions.add(new Question("Which country won UEFA Euro 1992?", "Denmark", "", "", "", 1));
    questions.add(new Question("Welches Land gewann die Fußball-WM 2014?", "Deutschland", "", "", "", 2));
    questions.add(new Question("In welcher Stadt spielt der FC Bayern?", "München", "", "", "", 2));
    questions.add(new Question("Welcher Verein spielt im Signal Iduna Park?", "Borussia Dortmund", "", "", "", 2));
    questions.add(new Question("Welches Land hat die meisten WM-Titel?", "Brasilien", "", "", "", 2));
    questions.add(new Question("Welches Land gewann die erste WM 1930?", "Uruguay", "", "", "", 2));
    questions.add(new Question("In welcher Stadt spielen die Fohlen der Borussia?", "Mönchengladbach", "", "", "", 2));
    questions.add(new Question("In welcher Stadt fand das WM-Finale 2006 statt?", "Berlin", "", "", "", 2));
    questions.add(new Question("Welcher französische Verein spielt im Prinzenpark?", "Paris Saint-Germain", "", "", "", 2));
    questions.add(new Question("In welcher Stadt spielt Juventus?", "Turin", "", "", "", 2));
    questions.add(new Question("Welches Land gewann die EM 2016?", "Portugal", "", "", "", 2));
    questions.add(new Question("Welches Land gewann die WM 2018?", "Frankreich", "", "", "", 2));
    questions.add(new Question("Aus welchem Land kommt Galatasaray?", "Türkei", "", "", "", 2));
    questions.add(new Question("Welches Land gewann die EM 1992?", "Dänemark", "", "", "", 2));
    // Quiz rows keep the correct answer in answerT and three wrong choices in answerF1 to
    // answerF3; word-round rows leave those three empty.
    questions.add(new Question("Who won the 2014 FIFA World Cup?", "Germany", "Argentina", "Brazil", "Netherlands", 3));
    questions.add(new Question("How many players does a team have on the pitch?", "11", "10", "9", "12", 3));
    questions.add(new Question("How many minutes does a regular match last?", "90", "80", "100", "120", 3));
    questions.add(new Question("Which country hosted the 2006 FIFA World Cup?", "Germany", "France", "Japan", "Italy", 3));
    questions.add(new Question("Which club has won the European Cup most often?", "Real Madrid", "AC Milan", "FC Bayern", "Liverpool", 3));
    questions.add(new Question("Who won UEFA Euro 2016?", "Portugal", "France", "Germany", "Wales", 3));
    questions.add(new Question("Who won the first FIFA World Cup in 1930?", "Uruguay", "Argentina", "Italy", "Brazil", 3));
    questions.add(new Question("Who won the 2010 FIFA World Cup?", "Spain", "Netherlands", "Germany", "Uruguay", 3));
    questions.add(new Question("Which player is known as CR7?", "Cristiano Ronaldo", "Lionel Messi", "Neymar", "Kylian Mbappé", 3));
    questions.add(new Question("How far is the penalty spot from the goal line?", "11 m", "9 m", "16 m", "7 m", 3));
    questions.add(new Question("How many times has Brazil won the FIFA World Cup?", "5", "4", "3", "6", 3));
    questions.add(new Question("Which country hosted the 2018 FIFA World Cup?", "Russia", "Qatar", "Brazil", "South Africa", 3));
    questions.add(new Question("Who won the 2022 FIFA World Cup?", "Argentina", "France", "Croatia", "Morocco", 3));
    questions.add(new Question("In which city is the Camp Nou?", "Barcelona", "Madrid", "Valencia", "Seville", 3));
    questions.add(new Question("Wer gewann die Fußball-WM 2014?", "Deutschland", "Argentinien", "Brasilien", "Niederlande", 4));
    questions.add(new Question("Wie viele Spieler hat eine Mannschaft auf dem Platz?", "11", "10", "9", "12", 4));
    questions.add(new Question("Wie viele Minuten dauert ein reguläres Spiel?", "90", "80", "100", "120", 4));
    questions.add(new Question("Welches Land war Gastgeber der WM 2006?", "Deutschland", "Frankreich", "Japan", "Italien", 4));
    questions.add(new Question("Welcher Verein hat den Europapokal der Landesmeister am häufigsten gewonnen?", "Real Madrid", "AC Mailand", "FC Bayern", "FC Liverpool", 4));
    questions.add(new Question("Wer gewann die EM 2016?", "Portugal", "Frankreich", "Deutschland", "Wales", 4));
    questions.add(new Question("Wer gewann die erste WM 1930?", "Uruguay", "Argentinien", "Italien", "Brasilien", 4));
    questions.add(new Question("Wer gewann die WM 2010?", "Spanien", "Niederlande", "Deutschland", "Uruguay", 4));
    questions.add(new Question("Welcher Spieler wird CR7 genannt?", "Cristiano Ronaldo", "Lionel Messi", "Neymar", "Kylian Mbappé", 4));
    questions.add(new Question("Wie weit ist der Elfmeterpunkt von der Torlinie entfernt?", "11 m", "9 m", "16 m", "7 m", 4));
    questions.add(new Question("Wie oft hat Brasilien die WM gewonnen?", "5", "4", "3", "6", 4));
    questions.add(new Question("Welches Land war Gastgeber der WM 2018?", "Russland", "Katar", "Brasilien", "Südafrika", 4));
    questions.add(new Question("Wer gewann die WM 2022?", "Argentinien", "Frankreich", "Kroatien", "Marokko", 4));
    questions.add(new Question("In welcher Stadt steht das Camp Nou?", "Barcelona", "Madrid", "Valencia", "Sevilla", 4));
    // Returns the list it was given with 54 more entries: 13 each for art 1 and 2, and 14 each for
    // art 3 and 4.
    return questions;
  }

}
