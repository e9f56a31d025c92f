/*
 * Lays out its children as a row of equal-width tabs and tracks which one is selected.
 * onFinishInflate tags each child with its index and gives it a shared click listener. A click or
 * setSelectedIndex clears the selected state on the old child, sets it on the new one and records
 * the index. It then tells the OnTabChangeListener the new and previous index.
 * ViewGroup.getChildAt returns null for an out-of-range index, so the starting index of -1 leaves
 * nothing to clear.
 */
package com.drasato.health.ifitness.firstaid.viewtools;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class TabController extends ViewGroup {

	private OnTabChangeListener mTabChangeListener;

	/**
	 * Stays -1 until the first selection, so the first listener call reports previous as -1.
	 */
	private int mSelectedIndex = -1;

	public TabController(Context context) {
		super(context);
	}

	public TabController(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TabController(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnTabChangeListener(
			OnTabChangeListener tabChangeListener) {
		mTabChangeListener = tabChangeListener;
	}

	public int getSelectedIndex() {
		return mSelectedIndex;
	}

	/**
	 * There is no range check: an index outside the children is still stored and reported, but no
	 * child is marked.
	 */
	public void setSelectedIndex(int selectedIndex) {
		int oldIndex = mSelectedIndex;
		mSelectedIndex = selectedIndex;

		View currentView = getChildAt(oldIndex);
		if (currentView != null)
			currentView.setSelected(false);

		View newView = getChildAt(selectedIndex);
		if (newView != null)
			newView.setSelected(true);

		if (mTabChangeListener != null)
			mTabChangeListener.onSelectedTabIndexChanged(selectedIndex,
					oldIndex);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int count = getChildCount();
		// Every tab is stretched to the full inner height, whatever height it measured.
		int h = getHeight() - getPaddingTop() - getPaddingBottom();
		// Needs at least one child. Integer division: a 302 px inner width with 4 tabs gives each
		// tab 75 px and leaves 2 px empty at the right.
		int w = (getWidth() - getPaddingLeft() - getPaddingRight()) / count;
		int x = getPaddingLeft();

		for (int col = 0; col < count; col++) {
			View child = getChildAt(col);

			// Every tab gets an equal share of the width, below the top padding.
			child.layout(x, getPaddingTop(), x + w, getPaddingTop() + h);
			x += w;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int maxWidth = getPaddingLeft() + getPaddingRight();
		int maxHeight = getPaddingTop() + getPaddingBottom();

		// The first child's size is used for every tab
		getChildAt(0).measure(MeasureSpec.UNSPECIFIED,
				MeasureSpec.UNSPECIFIED);
		// Only the first child's size counts. With 3 tabs and a 60 px wide first child, the
		// control asks for 180 px plus padding. Needs at least one child.
		int childWidth = getChildAt(0).getMeasuredWidth();
		int childHeight = getChildAt(0).getMeasuredHeight();

		// Loop through our child views
		for (int i = 1; i < getChildCount(); i++) {
			// Measure each of them
			getChildAt(i).measure(MeasureSpec.UNSPECIFIED,
					MeasureSpec.UNSPECIFIED);
		}

		maxWidth += getChildCount() * childWidth;
		maxHeight += childHeight;

		// Report our final dimensions
		maxWidth = resolveSize(maxWidth, widthMeasureSpec);
		// resolveSize returns the wanted size under UNSPECIFIED, the smaller of wanted size and
		// limit under AT_MOST, and the given size under EXACTLY.
		maxHeight = resolveSize(maxHeight, heightMeasureSpec);
		setMeasuredDimension(maxWidth, maxHeight);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			View child = getChildAt(i);
			// tabClicked reads this tag back to find which tab was pressed. Only children present
			// at inflation get a tag and a listener.
			child.setTag(Integer.valueOf(i));
			child.setOnClickListener(tabClicked);
		}
	}

	// Click handling
	private final View.OnClickListener tabClicked = new View.OnClickListener() {
		public void onClick(View v) {
			// Unboxing assumes the tag was set in onFinishInflate; an untagged view would throw
			// here.
			int index = (Integer) v.getTag();
			int oldIndex = mSelectedIndex;

			View currentView = getChildAt(oldIndex);
			if (currentView != null)
				currentView.setSelected(false);

			View newView = getChildAt(index);
			if (newView != null)
				newView.setSelected(true);

			// Same steps as setSelectedIndex, but here the index is stored only after the views
			// are updated.
			mSelectedIndex = index;

			if (mTabChangeListener != null)
				mTabChangeListener.onSelectedTabIndexChanged(index, oldIndex);
		}
	};

	public View getTabItemAtIndex(int index) {
		return getChildAt(index);
	}

	/**
	 * Interface definition for a callback to be invoked when
	 * the selected tab changes.
	 */
	public interface OnTabChangeListener {
		void onSelectedTabIndexChanged(int current, int previous);
	}
}
