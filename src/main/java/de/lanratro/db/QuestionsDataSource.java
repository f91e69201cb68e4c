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
  private SQLiteHelper dbHelper;
  private String[] allColumns = { "_id",
      "question", "answer_t", "answer_f1", "answer_f2", "answer_f3", "art" };

  public QuestionsDataSource(Context context) {
    dbHelper = new SQLiteHelper(context);
  }

  /**
   * database is only assigned here, so open must be called before any query, insert or delete.
   */
  public void open() throws SQLException {
    database = dbHelper.getWritableDatabase();
  }

  public void close() {
    dbHelper.close();
  }

  public Question createQuestion(String Question, String AnswerT, String AnswerF1, String AnswerF2, String AnswerF3, int art) {
    ContentValues values = new ContentValues();
    values.put("question", Question);
    values.put("answer_t", AnswerT);
    values.put("answer_f1", AnswerF1);
    values.put("answer_f2", AnswerF2);
    values.put("answer_f3", AnswerF3);
    values.put("art", art);
    // insert returns -1 on failure, and the lookup below then finds no row.
    long insertId = database.insert("questions", null,
        values);
    // Reads the row back so the returned Question carries the id the database assigned.
    Cursor cursor = database.query("questions",
        allColumns, "_id = " + insertId, null,
        null, null, null);
    cursor.moveToFirst();
    Question newQuestion = cursorToQuestion(cursor);
    cursor.close();
    return newQuestion;
  }

  public void deleteQuestion(Question Question) {
    long id = Question.getId();
    System.out.println("Question deleted with id: " + id);
    database.delete("questions", "_id"
        + " = " + id, null);
  }

  public List<Question> getAllQuestions(String art) {
    List<Question> questions = new ArrayList<Question>();

    String where;
    
      where = " art = " + art + " ";
    Cursor cursor = database.query("questions",
        allColumns, where, null, null, null, null);
    		
    // On an empty result isAfterLast is already true, so the loop adds nothing.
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


  public List<Question> getQuestionByIds(List<Long> ids) {
	  List<Question> questions;
	  String where;
	  questions = new ArrayList<Question>();
	  // One query per id: results follow the order of ids, unknown ids are skipped, duplicate ids
	  // give duplicate entries, and an empty list returns an empty list.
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
   * Column positions follow the order of allColumns, so reordering that array breaks these reads.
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

  public void firstLoad(){

    String dbName = "questions";
    List<Question> questions = new ArrayList<Question>();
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

    // All inserts commit together; if any bind or execute throws, setTransactionSuccessful is
    // skipped and endTransaction rolls everything back.
    database.beginTransaction();
        try {
        //for each question ...
            for (Question question : questions ) {

              // _id is never bound, so the database assigns it for each row.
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
        database.setTransactionSuccessful();            
        } finally {
          database.endTransaction();
          ih.close();

        }
    }

}
