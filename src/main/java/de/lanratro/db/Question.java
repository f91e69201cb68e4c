/*
 * Holds one quiz question in memory: its text, an answer in answerT, three more in answerF1 to
 * answerF3 and an int art, matching the columns SQLiteHelper creates. Each field has a plain
 * getter and setter, and the id is the only field the constructor leaves out.
 */
package de.lanratro.db;

public class Question {
  private long id;
  private String question;
  private String answerT;
  private String answerF1;
  private String answerF2;
  private String answerF3;
  private int art;

  /**
   * The id stays 0 until setId assigns one.
   */
  public Question(String question, String answerT, String answerF1, 
		  String answerF2, 
		  String answerF3,
		  int art) {
    this.question = question;
    this.answerT = answerT;
    this.answerF1 = answerF1;
    this.answerF2 = answerF2;
    this.answerF3 = answerF3;
    this.art = art;
  }

  public long getId() {
    return id;
  }

  public void setId(long id) {
    this.id = id;
  }

  public String getQuestion() {
    return question;
  }
  public String getAnswerT() {
	    return answerT;
  }
  public void setAnswerT(String answer) {
	    this.answerT = answer;
  }
  public String getAnswerF1() {
	    return answerF1;
  }
  public void setAnswerF1(String answer) {
	    this.answerF1 = answer;
  }
  public String getAnswerF2() {
	    return answerF2;
  }
  public void setAnswerF2(String answer) {
	    this.answerF2 = answer;
  }

  public String getAnswerF3() {
	    return answerF3;
  }
  public void setAnswerF3(String answer) {
	    this.answerF3 = answer;
}

  public void setQuestion(String question) {
    this.question = question;
  }

  public int getArt() {
	  return art;
  }

  public void setArt(int art) {
	  this.art = art;
 }
  
  /**
   * Returns only the question text, so anything that prints or displays the object through
   * toString shows the question and none of the answers.
   */
  @Override
  public String toString() {
    return  question;
  }
}
