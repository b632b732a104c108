/*
 * Dismiss option that makes the user solve a random sum before the alarm can be dismissed.
 * generateQuestion draws two operands, writes the question, and puts the correct sum on one of the
 * four answer buttons chosen at random, with other numbers on the rest. A correct tap dismisses
 * and a wrong tap builds a new question. Snooze stays available unless the rule is gone or the
 * alarm is disabled.
 */
package com.bradero.ui.alarm;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.bradero.main.App;
import com.bradero.main.LayoutRes;
import com.bradero.main.ViewIds;
import com.bradero.utils.MiscUtils;

public class MathPuzzleDismissSnoozeOption extends DismissSnoozeOption {
	private static String[] OPERATORS = { "+" };

	TextView questionText;
	Button snoozeButton;
	Button[] answerButtons = new Button[4];

	int firstOperand = 0;
	int secondOperand = 0;

	// Inflates the option's view
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(LayoutRes.dismiss_option_math_puzzle, null);

		snoozeButton = (Button) v.findViewById(ViewIds.snooze_button);
		snoozeButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				host.snooze();
			}
		});

		questionText = (TextView) v.findViewById(ViewIds.math_question);

		answerButtons[0] = (Button) v.findViewById(ViewIds.answer_1);
		answerButtons[1] = (Button) v.findViewById(ViewIds.answer_2);
		answerButtons[2] = (Button) v.findViewById(ViewIds.answer_3);
		answerButtons[3] = (Button) v.findViewById(ViewIds.answer_4);

		generateQuestion();

		return v;
	}

	@Override
	public void onResume() {
		super.onResume();

		//Disable buttons if the rule no longer exists or it has been disabled
		if (App.getRuleManager().getRule(host.getAlarm().getRuleId()) == null || !host.getAlarm().isEnabled()) {
			snoozeButton.setVisibility(Button.GONE);
			host.setActionsEnabled(false);
		}
	}

	/**
	 * Generates the puzzle question and sets everything up.
	 */
	private void generateQuestion() {
		// Decoys are drawn from 100 to 400, the same span as the sums of two operands from 50 to
		// 200, so the answer can't be picked out by size; e.g. 75 + 120 = ? has answer 195.
		firstOperand = MiscUtils.randomInt(50, 200);
		secondOperand = MiscUtils.randomInt(50, 200);
		int operator = MiscUtils.randomInt(0, OPERATORS.length - 1);

		questionText.setText(firstOperand + " " + OPERATORS[operator] + " " + secondOperand + " = ?");

		// answerIndex is final so each click listener can compare its own captured index with it.
		final int answerIndex = MiscUtils.randomInt(0, 3);

		for (int i = 0; i < 4; i++) {
			final int index = i;

			if (i == answerIndex)
				answerButtons[i].setText(computeAnswer(firstOperand, secondOperand, operator));
			else {
				String decoy;
				// Redraws until the decoy differs from the correct answer, so exactly one button
				// shows the right sum.
				do {
					decoy = Integer.toString(MiscUtils.randomInt(100, 400));
				} while (decoy.equals(computeAnswer(firstOperand, secondOperand, operator)));
				answerButtons[i].setText(decoy);
			}

			// Listeners are replaced with each new question, so each one compares against the
			// answerIndex of the question it was built for.
			answerButtons[i].setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (index == answerIndex)
						host.dismiss(false, false);
					else
						generateQuestion();
				}
			});
		}
	}

	/**
	 * Computes the result of the question.
	 */
	private String computeAnswer(int firstOperand, int secondOperand, int operator) {
		// Index 0 maps to addition and index 1 to subtraction; any other index gives an empty
		// answer string.
		if (operator == 1)
			return Integer.toString(firstOperand - secondOperand);
		else if (operator == 0)
			return Integer.toString(firstOperand + secondOperand);
		else
			return "";
	}
}
