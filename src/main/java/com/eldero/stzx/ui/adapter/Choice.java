/*
 * A single selectable item that holds a chosen flag, an optional Observer told of each change, and
 * an optional parent ChoiceGroup that recounts when this item changes.
 */
package com.eldero.stzx.ui.adapter;

/**
 * 选择模型的通用类
 */
class Choice {
	public ChoiceGroup getParentChoice() {
		return parent_choice;

	}

	public void setParentChoice(ChoiceGroup parent_choice) {
		this.parent_choice = parent_choice;
	}

	protected boolean isChoice;

	private ChoiceGroup parent_choice;

	Observer observer;

	public Choice(boolean isChoice, Observer observer) {
		super();
		this.isChoice = isChoice;
		this.observer = observer;
	}

	public void setObserver(Observer observer) {
		this.observer = observer;
	}

	/**
	 * For a change that starts at this item, it updates the flag, tells the observer, then asks
	 * the parent to recount. It returns false and does nothing if the flag already has that value.
	 */
	public boolean setChoiceCallback(boolean isChoice) {
		boolean changed = false;
		if (this.isChoice != isChoice) {
			this.isChoice = isChoice;
			changed = true;

			if (observer != null) {
				observer.dataChanged(isChoice);

			}
			ChoiceGroup parent = getParentChoice();
			if (parent != null) {
				parent.notifyChoiceCallback();
			}
		}
		return changed;
	}

	/**
	 * Works like setChoiceCallback but never notifies the parent, so a group can push a value down
	 * to its children without each child starting its own recount.
	 */
	public void setChoice(boolean isChoice) {
		if (this.isChoice != isChoice) {
			this.isChoice = isChoice;

			if (observer != null) {
				observer.dataChanged(isChoice);
			}
		}
	}

	public boolean isChoice() {
		return isChoice;

	}

	public interface Observer {
		void dataChanged(boolean ischoice);
	}
}
