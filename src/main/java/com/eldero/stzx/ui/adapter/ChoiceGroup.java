/*
 * A Choice that owns string-keyed child choices and derives its own chosen flag from them: it is
 * chosen only when every child is chosen. Changes flow both ways. A group's setChoiceCallback
 * pushes its value down to every descendant. A child's change calls notifyChoiceCallback, which
 * recounts and, if the group's flag flipped, passes the recount up to its own parent. Each recount
 * also reports the chosen and total counts to the ProcessObserver.
 */
package com.eldero.stzx.ui.adapter;

import java.util.HashMap;
import java.util.Set;

/**
 * 选择的分组,继承自Choice,每组由多个Choice组成
 */
class ChoiceGroup extends Choice {

	private HashMap<String, Choice> childchoices = new HashMap<String, Choice>();

	private ProcessObserver processObserver;

	private int choice;

	private int total;

	public ChoiceGroup(boolean isChoice, Observer observer,
			ProcessObserver processObserver) {
		super(isChoice, observer);
		this.processObserver = processObserver;
	}

	public void setProcessObserver(ProcessObserver processObserver) {
		this.processObserver = processObserver;
	}

	public HashMap<String, Choice> getChildchoices() {
		return childchoices;

	}

	public int getChoice() {
		return choice;
	}

	public int getTotal() {
		return total;
	}

	/**
	 * Each child in the new map gets this group as its parent, so its later changes recount here.
	 */
	public void setChildchoices(HashMap<String, Choice> childchoices) {
		this.childchoices = childchoices;

		Set<String> _ss = childchoices.keySet();

		for (String choice : _ss) {
			childchoices.get(choice).setParentChoice(this);
		}
	}

	public void putChildChoices(String key, Choice choice) {
		this.childchoices.put(key, choice);
		choice.setParentChoice(this);
	}

	@Override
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

			// Children are updated after the parent has been notified; the final
			// notifyChoiceCallback recounts so the ProcessObserver sees the new totals.
			Set<String> _ss = childchoices.keySet();

			for (String choice : _ss) {
				setChoiceDeep(childchoices.get(choice), isChoice);
			}
			notifyChoiceCallback();
		}
		return changed;
	}

	/**
	 * Nested groups are recounted after their children change, so their counts and ProcessObserver
	 * stay current.
	 */
	private static void setChoiceDeep(Choice c, boolean isChoice) {
		c.setChoice(isChoice);
		if (c instanceof ChoiceGroup) {
			ChoiceGroup g = (ChoiceGroup) c;
			if (g.childchoices != null) {
				for (Choice child : g.childchoices.values()) {
					setChoiceDeep(child, isChoice);
				}
				g.calcisChoice();
			}
		}
	}

	protected void notifyChoiceCallback() {

		boolean calc_isChoice = calcisChoice();

		if (calc_isChoice != isChoice) {

			isChoice = calc_isChoice;

			if (observer != null) {
				observer.dataChanged(isChoice);

			}
			ChoiceGroup _cg = getParentChoice();

			if (_cg != null) {
				_cg.notifyChoiceCallback();
			}
		}
	}

	/**
	 * Example: three children with two chosen set choice to 2 and total to 3, report (2, 3) and
	 * return false. An empty map gives 0 of 0 and so counts as chosen.
	 */
	private boolean calcisChoice() {
		if (childchoices == null) {
			return this.isChoice;
		} else {
			int _choice = 0;
			Set<String> _ss = childchoices.keySet();
			this.total = _ss.size();
			for (String _key : _ss) {
				if (childchoices.get(_key).isChoice()) {
					_choice++;
				}
			}
			this.choice = _choice;
			if (processObserver != null) {
				processObserver.dataChanged(_choice, total);
			}

			return total == _choice;
		}
	}

	public interface ProcessObserver {

		void dataChanged(int ischoice, int total);
	}

}
