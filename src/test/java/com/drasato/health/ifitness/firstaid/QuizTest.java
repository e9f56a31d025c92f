/*
 * Tests the quiz: the Test screen lists categories as map rows keyed by CategoryName, and picking
 * one opens Questions with a scene text. The tests start the questions, answer or skip each one
 * with Check, move with Next and Prev, and read the summary score at the end. answer(…, 0) leaves
 * a question unanswered to reach its default tip.
 */
package com.drasato.health.ifitness.firstaid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class QuizTest extends AppTest {

	private static String text(Questions questions, int id) {
		return ((TextView) questions.findViewById(id)).getText().toString();
	}

	/**
	 * Clicks every row whose CategoryName matches; with no match the tag lookup gives null.
	 */
	private static Questions openQuiz(HomePage home, String topic) {
		click(home, R.id.buttonAidTest);
		ListView list = screen(home, "Test").findViewById(R.id.ListView01);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (topic.equals(((Map<?, ?>) list.getAdapter().getItem(i)).get("CategoryName"))) {
				list.performItemClick(null, i, i);
				idle();
			}
		}
		return screen(home, "Questions");
	}

	private static void answer(Questions questions, int radioId) {
		// An id of 0 skips the choice, so Check runs with nothing picked.
		if (radioId != 0) {
			((RadioGroup) questions.findViewById(R.id.RadioGroup01)).check(radioId);
		}
		click(questions, R.id.ButtonCheck);
	}

	@Test
	public void testListsTheQuizzesByName() {
		HomePage home = launchHome();
		click(home, R.id.buttonAidTest);
		ListView list = screen(home, "Test").findViewById(R.id.ListView01);
		List<Object> names = new ArrayList<Object>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			names.add(((Map<?, ?>) list.getAdapter().getItem(i)).get("CategoryName"));
		}
		assertTrue(names.containsAll(Arrays.asList("Bleeding", "Burns", "Choking")));
		// Exactly three categories are listed, in any order.
		assertEquals(3, names.size());
	}

	@Test
	public void aQuizChecksEachAnswerAndScoresRightWrongAndUnanswered() {
		HomePage home = launchHome();
		Questions quiz = openQuiz(home, "Burns");
		assertTrue(shown(home) instanceof Questions);
		assertTrue(text(quiz, R.id.TextViewScene).startsWith("You are cooking with a friend"));

		click(quiz, R.id.ButtonStartQuestion);
		assertEquals("1.What do you do first?", text(quiz, R.id.TextViewQuestion));
		assertEquals("Put ice on the burn", text(quiz, R.id.RadioButton03));
		// The first question has three choices, so the fourth radio button is GONE.
		assertEquals(View.GONE, quiz.findViewById(R.id.RadioButton04).getVisibility());
		answer(quiz, R.id.RadioButton02);
		assertEquals("Right: cool running water stops the burning.", text(quiz, R.id.TextViewAnswer));

		click(quiz, R.id.ButtonNext);
		assertEquals("2.How long do you cool the burn?", text(quiz, R.id.TextViewQuestion));
		// Checking with nothing picked shows the question's default tip.
		answer(quiz, 0);
		assertEquals("Cool for longer than most people think.", text(quiz, R.id.TextViewAnswer));

		click(quiz, R.id.ButtonNext);
		// The third question has only two choices.
		assertEquals(View.GONE, quiz.findViewById(R.id.RadioButton03).getVisibility());
		answer(quiz, R.id.RadioButton02);
		assertEquals("No: bursting lets germs in.", text(quiz, R.id.TextViewAnswer));

		click(quiz, R.id.ButtonNext);
		assertEquals(View.VISIBLE, quiz.findViewById(R.id.RelativeLayoutSummary).getVisibility());
		// One right answer out of three, with the skipped question not counted as right, gives 33
		// percent.
		assertTrue(text(quiz, R.id.TextViewSummary).startsWith("Your scored is 33%\nCool a burn"));
	}

	@Test
	public void prevMovesBackAndLeavesTheQuizFromTheFirstQuestion() {
		HomePage home = launchHome();
		Questions quiz = openQuiz(home, "Choking");
		click(quiz, R.id.ButtonStartQuestion);
		answer(quiz, R.id.RadioButton01);
		click(quiz, R.id.ButtonNext);
		// This quiz's second question uses all four choices.
		assertEquals(View.VISIBLE, quiz.findViewById(R.id.RadioButton04).getVisibility());
		answer(quiz, R.id.RadioButton04);
		click(quiz, R.id.ButtonPrev);
		assertEquals("1.What do you do first?", text(quiz, R.id.TextViewQuestion));
		// Moving back shows the earlier question with no choice picked, even though one was
		// answered.
		assertEquals(-1, ((RadioGroup) quiz.findViewById(R.id.RadioGroup01)).getCheckedRadioButtonId());
		answer(quiz, 0);
		// Prev on the first question leaves the quiz for the Test list; the class name is fully
		// qualified because JUnit's Test annotation is imported.
		click(quiz, R.id.ButtonPrev);
		assertTrue(shown(home) instanceof com.drasato.health.ifitness.firstaid.Test);
	}
}
