/*
 * Is filled by setter calls while a question is built and then read back; the choices keep the
 * order in which addChoices was called.
 */
package com.drasato.health.ifitness.firstaid.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One quiz question: its title, the tip shown when no choice is picked, and its choices in order.
 */
public class Question {
	private String quesTitle;
	private String defaultTip;
	private final List<Choice> choices = new ArrayList<Choice>();

	public void setQuesTitle(String title) {
		quesTitle = title;
	}

	public String getQuesTitleString() {
		return quesTitle;
	}

	public void setDefaultTip(String tip) {
		defaultTip = tip;
	}

	public String getDefaultTip() {
		return defaultTip;
	}

	public void addChoices(Choice choice) {
		choices.add(choice);
	}

	/**
	 * Returns the field's own list, so a caller's add or remove changes this question and what
	 * getChoiceLength reports.
	 */
	public List<Choice> getChoices() {
		return choices;
	}

	public int getChoiceLength() {
		return choices.size();
	}
}
