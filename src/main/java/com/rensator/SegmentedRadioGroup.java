/*
 * Adds nothing to RadioGroup; the two constructors let it be built in code or inflated from layout
 * XML with attributes.
 */
package com.rensator;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

/**
 * The row of map type buttons on the map screen.
 */
public class SegmentedRadioGroup extends RadioGroup {
	public SegmentedRadioGroup(Context context) {
		super(context);
	}

	public SegmentedRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
