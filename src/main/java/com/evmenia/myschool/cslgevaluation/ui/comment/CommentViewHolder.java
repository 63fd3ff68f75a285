/*
 * Looks up every widget of the evaluation form once from an inflated view and keeps it in a public
 * field. CommentActivity and CommentUpdateActivity then read and write the form through these
 * fields without further lookups. The view passed in must contain all the comment_* ids and
 * common_commit_btn. A missing id leaves its field null, and a widget of the wrong type throws
 * ClassCastException in the constructor.
 */
package com.evmenia.myschool.cslgevaluation.ui.comment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.evmenia.myschool.R;

public class CommentViewHolder {

	public TextView tName;
	public TextView tClass;
	public TextView courseName;
	/**
	 * The head counts are EditTexts, so they can be typed in. The update screen fills them from
	 * int fields of RecordingEntity.
	 */
	public EditText should;
	public EditText real;
	public EditText late;
	public EditText content;
	public EditText fraction1;
	public EditText fraction2;
	public EditText fraction3;
	public EditText fraction4;
	public EditText fraction5;
	public EditText fraction6;
	public EditText fraction7;
	public EditText fraction8;
	public EditText fraction9;
	public EditText fraction10;
	public EditText suggest;
	/**
	 * The six Spinners are only located here; no adapter or selection is set on them in this
	 * class.
	 */
	public Spinner week;
	public Spinner day;
	public Spinner lesson;
	public Spinner school;
	public Spinner house;
	public Spinner room;
	public Button commit;
	public TextView contentNum;
	public TextView score;
	public TextView suggestNum;
	/**
	 * address is a TextView rather than a Spinner. The update screen puts RecordingEntity.place
	 * into it.
	 */
	public TextView address;

	public CommentViewHolder(View view) {
		tName = (TextView) view.findViewById(R.id.comment_tName);
		courseName = (TextView) view.findViewById(R.id.comment_courseName);
		tClass = (TextView) view.findViewById(R.id.comment_tClass);
		contentNum = (TextView) view.findViewById(R.id.comment_content_num);
		score = (TextView) view.findViewById(R.id.comment_score);
		suggestNum = (TextView) view.findViewById(R.id.comment_suggest_num);
		address = (TextView) view.findViewById(R.id.comment_address);

		should = (EditText) view.findViewById(R.id.comment_should);
		real = (EditText) view.findViewById(R.id.comment_real);
		late = (EditText) view.findViewById(R.id.comment_late);
		content = (EditText) view.findViewById(R.id.comment_content);

		fraction1 = (EditText) view.findViewById(R.id.comment_fraction1);
		fraction2 = (EditText) view.findViewById(R.id.comment_fraction2);
		fraction3 = (EditText) view.findViewById(R.id.comment_fraction3);
		fraction4 = (EditText) view.findViewById(R.id.comment_fraction4);
		fraction5 = (EditText) view.findViewById(R.id.comment_fraction5);
		fraction6 = (EditText) view.findViewById(R.id.comment_fraction6);
		fraction7 = (EditText) view.findViewById(R.id.comment_fraction7);
		fraction8 = (EditText) view.findViewById(R.id.comment_fraction8);
		fraction9 = (EditText) view.findViewById(R.id.comment_fraction9);
		fraction10 = (EditText) view.findViewById(R.id.comment_fraction10);
		suggest = (EditText) view.findViewById(R.id.comment_suggest);
		week = (Spinner) view.findViewById(R.id.comment_week);
		day = (Spinner) view.findViewById(R.id.comment_day);
		lesson = (Spinner) view.findViewById(R.id.comment_lesson);
		school = (Spinner) view.findViewById(R.id.comment_school);
		house = (Spinner) view.findViewById(R.id.comment_house);
		room = (Spinner) view.findViewById(R.id.comment_room);

		// commit is the only id here without the comment_ prefix, so the layout must include the
		// shared common_commit_btn id.
		commit = (Button) view.findViewById(R.id.common_commit_btn);
	}
}
