/*
 * Five no-argument callbacks that a dialog can fire, one for each action slot from primary to
 * quinary.
 */
package com.dalsato.story.ui.dialog;

public interface DialogActionListener {

	public void onPrimaryAction();

	public void onSecondaryAction();

	public void onTertiaryAction();

	public void onQuaternaryAction();

	public void onQuinaryAction();

}
