/*
 * Accumulates myths appended in order and reads them back by position, with getLength as the
 * bound.
 */
package com.drasato.health.ifitness.firstaid.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The myths file's title and its myths in file order; getMyth takes a 0-based index.
 */
public class MythsBean {
	private String title;
	private final List<Myth> myths = new ArrayList<Myth>();

	public void setTitle(String title) {
		this.title = title;
	}

	public void addMyth(Myth myth) {
		myths.add(myth);
	}

	public Myth getMyth(int index) {
		// ArrayList.get throws IndexOutOfBoundsException for an index below 0 or not below
		// getLength().
		return myths.get(index);
	}

	public int getLength() {
		return myths.size();
	}
}
