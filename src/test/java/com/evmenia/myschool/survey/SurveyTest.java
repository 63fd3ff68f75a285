/*
 * Tests the questionnaire screen opened from the menu. It shows the survey's title and first
 * question, refuses to submit while any question has no choice, and sends all answers as one JSON
 * document in the surverInfo field. On success the screen finishes with a toast. A second test
 * checks that the back button starts the home screen and finishes the survey.
 */
package com.evmenia.myschool.survey;

import android.view.View;

import com.evmenia.myschool.R;
import com.evmenia.myschool.survey.ui.activity.SurveyActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.xn.evmenia.Backend;
import com.xn.evmenia.ui.activity.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The questionnaire (com.evmenia.myschool.survey), opened from the school menu (问卷调查). */
@RunWith(RobolectricTestRunner.class)
public class SurveyTest {

	/**
	 * Submission endpoint; the test polls until a request to it has been recorded.
	 */
	private static final String SUBMIT = "/surveyapi/addSurverAnswerInfo";

	@Before
	public void setUp() {
		Backend.SERVER.clearReceived();
		Backend.signIn("token", "tk-20190101-student", "username", "20190101", "zhName", "李明", "userType", "1");
	}

	/**
	 * Returns answer a of question q from the sent JSON; both indexes count from zero.
	 */
	private static JsonObject answer(JsonArray questions, int q, int a) {
		return questions.get(q).getAsJsonObject().getAsJsonArray("surveyAnswerList").get(a).getAsJsonObject();
	}

	@Test
	public void everyQuestionIsAnsweredBeforeTheAnswersAreSent() {
		SurveyActivity survey = Backend.fromMenu("问卷调查", SurveyActivity.class);
		View root = Backend.root(survey);
		assertTrue(Backend.shows(survey, "2023学年学生满意度调查"));
		assertTrue(Backend.shows(survey, "王建国"));
		assertTrue(Backend.shows(survey, "1、你对食堂的总体评价"));

		survey.findViewById(R.id.survey_btn).performClick();
		// The check names the first question without a choice, counting from 1.
		assertEquals("第1题尚未选择选项，请选择！", Backend.toast());
		// Question 1 keeps one choice: tapping B and then A leaves only A checked, as the isCheck
		// values 1 and 0 below show.
		assertTrue(Backend.tap(root, "B.一般"));
		assertTrue(Backend.tap(root, "A.满意"));
		// Question 2 lets choices toggle: tapping 图书馆 twice turns it on and off again, so question
		// 2 counts as unanswered once more.
		assertTrue(Backend.tap(root, "A.图书馆"));
		assertTrue(Backend.tap(root, "A.图书馆"));
		survey.findViewById(R.id.survey_btn).performClick();
		assertEquals("第2题尚未选择选项，请选择！", Backend.toast());
		// Choosing 图书馆 and 宿舍 gives isCheck 1, 0, 1 for the three answers of question 2.
		assertTrue(Backend.tap(root, "A.图书馆"));
		assertTrue(Backend.tap(root, "C.宿舍"));
		survey.findViewById(R.id.survey_btn).performClick();

		assertTrue(Backend.await(() -> !Backend.SERVER.received(SUBMIT).isEmpty()));
		// surverInfo holds the whole survey as a JSON string, and each answer's isCheck marks
		// whether it was chosen.
		JsonObject sent = new JsonParser().parse(Backend.SERVER.received(SUBMIT).get(0).get("surverInfo")).getAsJsonObject();
		assertEquals("2023学年学生满意度调查", sent.getAsJsonObject("surveyTitleInfo").get("titleName").getAsString());
		JsonArray questions = sent.getAsJsonArray("listSurveyContextInfo");
		assertEquals("1", answer(questions, 0, 0).get("isCheck").getAsString());
		assertEquals("0", answer(questions, 0, 1).get("isCheck").getAsString());
		assertEquals("1", answer(questions, 1, 0).get("isCheck").getAsString());
		assertEquals("0", answer(questions, 1, 1).get("isCheck").getAsString());
		assertEquals("1", answer(questions, 1, 2).get("isCheck").getAsString());
		// A question with at least one choice is sent with isAnswer true.
		assertTrue(questions.get(1).getAsJsonObject().get("isAnswer").getAsBoolean());
		assertTrue(Backend.await(() -> survey.isFinishing()));
		assertEquals("提交问卷调查成功！", Backend.toast());
	}

	@Test
	public void backGoesToTheHomeScreen() {
		SurveyActivity survey = Backend.fromMenu("问卷调查", SurveyActivity.class);
		survey.findViewById(R.id.ib_bnt).performClick();
		// Back starts the home screen explicitly rather than just closing the survey.
		assertEquals(MainActivity.class.getName(), Backend.nextStarted().getComponent().getClassName());
		assertTrue(survey.isFinishing());
	}
}
