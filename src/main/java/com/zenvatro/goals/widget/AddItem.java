/*
 * Keeps an editable vertical list of checklist rows, each a text field, a check box and a remove
 * button inflated from one layout. The constructor starts with one blank row. Typing into the last
 * row, or pressing enter while it has text, appends a new blank row, so there is a trailing entry
 * to type into. Rows made through add carry their TaskItem as the view tag, and toggling their
 * check box writes the title and state back and saves it. getTagSet reads all rows into fresh
 * TaskItem objects rather than the tagged ones.
 */
package com.zenvatro.goals.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvatro.goals.R;
import com.zenvatro.goals.entity.TaskItem;

import java.util.LinkedHashSet;

public class AddItem extends LinearLayout {
	/**
	 * The row container, which is this view itself.
	 */
	private LinearLayout newTags;

	public AddItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		newTags = this;
		setOrientation(VERTICAL);
		addTag("", false, null);

	}

	public LinkedHashSet<TaskItem> getTagSet() {
		LinkedHashSet<TaskItem> tags = new LinkedHashSet<TaskItem>();

		// Rows with empty text are skipped. State is 1 when checked and 0 otherwise, and the set
		// keeps row order.
		for (int i = 0; i < newTags.getChildCount(); i++) {
			TaskItem item = new TaskItem();
			TextView tagName = (TextView) newTags.getChildAt(i).findViewById(
					R.id.editText);
			if (tagName.getText().length() != 0) {
				CheckBox checkBox = (CheckBox) newTags.getChildAt(i).findViewById(
						R.id.checkBox1);
				item.setTitle(tagName.getText().toString());
				if (checkBox.isChecked())
					item.setState(1);
				else
					item.setState(0);
				tags.add(item);
			}
		}
		return tags;
	}

	void addTag(String tagName, boolean checked, final TaskItem item) {

		final LayoutInflater inflater = LayoutInflater.from(getContext());

		// A row whose text already equals tagName ends the call. With rows [a, ""], a call for ""
		// adds nothing, and a repeated title is dropped.
		for (int i = 0; i < newTags.getChildCount(); i++) {
			View view = newTags.getChildAt(i);
			TextView existingText = (TextView) view.findViewById(R.id.editText);
			if (existingText.getText().toString().equals(tagName)) {

				return;
			}
		}

		final View tagItem = inflater.inflate(R.layout.widget_item, null);
		// The TaskItem, or null for a blank row, is kept on the view so the check box listener can
		// save through it.
		tagItem.setTag(item);
		newTags.addView(tagItem);

		tagName = tagName == null ? "" : tagName;
		final EditText textView = (EditText) tagItem
				.findViewById(R.id.editText);

		// Text is set before the watcher is attached, so filling in an initial title does not
		// itself append a blank row.
		textView.setText(tagName);
		textView.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// A count above 0 means characters were inserted. Only an insert into the last row
				// appends a blank row: typing b into the trailing blank of [a, ""] gives [a, b,
				// ""].
				if (count > 0) {
					View view = newTags.getChildAt(newTags.getChildCount() - 1);
					if (view == tagItem) {
						addTag("", false, null);
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		textView.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean handled = false;
				// IME_NULL is the action id an enter key press reports. The press is consumed
				// whether or not a row is added.
				if (actionId == EditorInfo.IME_NULL) {
					TextView lastView = getLastTextView();
					// Last textfield does need to have text.
					if (lastView.getText().length() != 0)
						addTag("", false, null);

					handled = true;
				}

				return handled;
			}
		});
		CheckBox checkBox = (CheckBox) tagItem.findViewById(R.id.checkBox1);
		// The checked state is set before the listener is attached, so the initial value does not
		// trigger a save.
		checkBox.setChecked(checked);
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				Object object = tagItem.getTag();
				saveValues(tagItem, object);
			}
		});

		final ImageButton removeButton = (ImageButton) tagItem
				.findViewById(R.id.picker);
		removeButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				TextView lastView = getLastTextView();
				// Removing the trailing blank row does nothing. Otherwise the row is dropped, or,
				// when it is the only row, its text is cleared so one row remains. Only the view
				// goes; its TaskItem is neither saved nor deleted here.
				if (lastView == textView && textView.getText().length() == 0) {
					// Do nothing
				} else {
					if (newTags.getChildCount() > 1) {
						newTags.removeView(tagItem);
					} else
						textView.setText("");
				}
			}
		});
	}

	private void saveValues(View tagItem, Object object) {
		// Only rows created through add have a TaskItem tag. Blank rows and rows the user typed in
		// are not saved here.
		if (object != null && object instanceof TaskItem) {
			TaskItem item = (TaskItem) object;
			TextView tagName = (TextView) tagItem.findViewById(R.id.editText);
			CheckBox checkBox = (CheckBox) tagItem.findViewById(R.id.checkBox1);
			item.setTitle(tagName.getText().toString());
			if (checkBox.isChecked())
				item.setState(1);
			else
				item.setState(0);
			item.save();
		}
	}

	/**
	 * A state of 1 maps to a checked box. After the constructor's blank row, adding an item titled
	 * x gives rows ["", x].
	 */
	public void add(TaskItem item) {
		boolean check = false;
		if (item.getState() == 1) {
			check = true;
		}
		addTag(item.getTitle(), check, item);
	}

	/*
	 * Returns the text field of the last row, or null if there are no rows.
	 */
	private TextView getLastTextView() {
		return (TextView) (newTags.getChildCount() == 0 ? null
				: newTags.getChildAt(newTags.getChildCount() - 1)
						.findViewById(R.id.editText));
	}
}
