/*
 * Callback pair for a two-choice dialog, one method per button clicked.
 */
package com.dorvoza.interfaces;

public interface ChooseDialogListener {
	public abstract void onFirstClick();

	public abstract void onSecondClick();
}
