/*
 * Dialog whose form is chosen by which init method the caller runs: each one replaces the content
 * view with its own layout, finds its widgets and attaches click listeners. The forms are adding a
 * phrase, a notice filter with a year spinner remembered in the "oaConfig" preferences, a to-do
 * filter, a plain message box, and a search by title, department or file name and a date range.
 * Results go back through PhraseInterface, SearchInterface or the OK and cancel listeners the
 * caller passes in. The to-do and search forms share the text and date fields, so these point at
 * whichever of those layouts was set last.
 */
package com.evmenia.myschool.cslgoaoffice.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.view.DatePickerDialog;
import com.evmenia.myschool.R;
import com.evmenia.myschool.cslgoaoffice.entity.PhraseBean;
import com.evmenia.myschool.cslgoaoffice.ui.activity.UserSearchTypeActivity;

import java.util.ArrayList;

public class OADialog extends Dialog {

	private SharedPreferences oaConfig;
	private SharedPreferences.Editor oaEditor;
	private Context Context;
	private Activity activity;
	/**
	 * Filled by initReadyDealSceachDialog or initOACommonSceachDialog from the layout each one
	 * sets; they are null before either runs.
	 */
	private EditText titleText, nameText, processText;
	private TextView startTime, endTime;
	private ImageButton nameBtn;
	/**
	 * Paging values handed unchanged to SearchInterface.search; they stay 1 and 10 unless
	 * initOACommonSceachDialog overwrites them.
	 */
	private int pageIndex = 1,pageSum = 10;

	/**
	 * The two Activity constructors fill activity; the Context constructor fills the Context field
	 * instead.
	 */
	public OADialog(Activity context) {
		super(context);
		this.activity = context;
	}

	public OADialog(Activity context, int theme) {
		super(context, theme);
		this.activity = context;
	}

	public OADialog(Context context, int theme) {
		super(context, theme);
		this.Context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * Sets the one-input layout with a four-line text box; OK hands the text to phraseIf only when
	 * it is not empty, and cancel just closes.
	 */
	public void initPostPhraseDialog(final PhraseInterface phraseIf) {
		setContentView(R.layout.cslgoaoffice_layout_one_input_dialog);
		final EditText textView = (EditText) findViewById(R.id.score_text);
		textView.setLines(4);
		TextView title = (TextView) findViewById(R.id.title_text);
		title.setText("添加常用语：");
		Button cancle = (Button) findViewById(R.id.cancle_btn);
		Button ok = (Button) findViewById(R.id.ok_btn);
		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Appending "" turns the Editable into a String.
				String phraseContent = textView.getText()+"";
				if(StringTool.isNotNull(phraseContent)){
					// The dialog closes before addPhrase runs; on empty input it stays open and a
					// toast asks for text.
					dismiss();
					//调接口常用语接口
					PhraseBean item = new PhraseBean();
					item.info = phraseContent;
					phraseIf.addPhrase(item);
				}else{
					UiTool.showToast(getContext(), "请输入常用语");
				}
				
			}
		});
		cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	/**
	 * Receives a new PhraseBean whose info holds the typed phrase.
	 */
	public interface PhraseInterface{	
		void addPhrase(PhraseBean item);
		
	}
	/**
	 * Receives the title, the department or file name, the start and end dates as date-month-day
	 * text or "", and the paging values.
	 */
	public interface SearchInterface{	
		void search(String titleStr,String depaStr,String sartTime,String endTime,int pageIndex,int pageSum);
		
	}
	/**
	 * 通知公告
	 * 
	 * @param context
	 */
	public void initQuestionSceachDialog(Context context, final String[] year,
			int month, int part, final ArrayList<String> monthList,
			View.OnClickListener okListener, View.OnClickListener cancleListener) {
		setContentView(R.layout.cslgoaoffice_layout_notify_dialog);
		oaConfig = context.getSharedPreferences("oaConfig",
				Context.MODE_PRIVATE);
		oaEditor = oaConfig.edit();

		Spinner yearSpinner = (Spinner) findViewById(R.id.year_spinner);
		Spinner monthSpinner = (Spinner) findViewById(R.id.month_spinner);
		Spinner partSpinner = (Spinner) findViewById(R.id.part_spinner);
		EditText inputEdit = (EditText) findViewById(R.id.title_edit);

		if (year != null) {
			// Index 0 is a prompt entry, so spinner position p stands for year[p-1]: with year
			// {"A","B"} the entries are prompt, A, B, and position 2 means "B".
			String[] yearStr = new String[year.length + 1];
			yearStr[0] = "请选择年份";
			for (int i = 0; i < year.length; i++) {
				yearStr[i + 1] = year[i];
			}
			yearSpinner.setAdapter(new ArrayAdapter<String>(context,
					android.R.layout.simple_spinner_item, yearStr));
			// Restores the year last saved in oaConfig by selecting the entry with the same text;
			// an empty saved value leaves the default selection.
			String checkYear = oaConfig.getString("year", "");
			if (StringTool.isNotNull(checkYear)) {
				for (int i = 0; i < yearStr.length; i++) {
					if (checkYear.equals(yearStr[i])) {
						yearSpinner.setSelection(i);
					}
				}
			}
			yearSpinner
					.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

						@Override
						public void onItemSelected(AdapterView<?> parent,
								View view, int pos, long id) {
							if(year!=null&&year.length>0){
								// Picking a real year saves it; picking the prompt saves "", so no
								// year is restored next time.
								if(pos>0){
									String str = year[pos-1];
									if(StringTool.isNotNull(str)){
										oaEditor.putString("year", str);
										oaEditor.commit();
									}
								}else{
									oaEditor.putString("year", "");
									oaEditor.commit();
								}
							}
						}

						@Override
						public void onNothingSelected(AdapterView<?> parent) {
						}
					});
		}

		Button cancle = (Button) findViewById(R.id.cancle_btn);
		Button ok = (Button) findViewById(R.id.ok_btn);
		// The caller's listeners are attached as given; neither button closes the dialog by itself
		// here.
		cancle.setOnClickListener(cancleListener);
		ok.setOnClickListener(okListener);
	}

	private int getWeekNum(String str) {
		if (StringTool.isNotNull(str)) {
			return Integer.parseInt(str);
		} else
			return -1;
	}

	/**
	 * 待办查询
	 * 
	 * @param context
	 */
	public void initReadyDealSceachDialog(final Activity context,
			View.OnClickListener ok, View.OnClickListener cancle) {
		// OK and cancel get only the caller's listeners; the filled widgets stay in the shared
		// fields after this returns.
		setContentView(R.layout.cslgoaoffice_layout_todo_dialog);
		titleText = (EditText) findViewById(R.id.title_edit);
		processText = (EditText) findViewById(R.id.process_edit);
		nameText = (EditText) findViewById(R.id.username_edit);
		nameBtn = (ImageButton) findViewById(R.id.username_icon);
		startTime = (TextView) findViewById(R.id.start_time);
		endTime = (TextView) findViewById(R.id.end_time);
		
		
		// The user icon only opens UserSearchTypeActivity; nothing here writes a result back into
		// nameText.
		nameBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						UserSearchTypeActivity.class);
				context.startActivity(intent);
			}
		});
		startTime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The current text is passed as the picker's starting value, and the chosen date
				// is written back as date-month-day.
				String time = startTime.getText().toString();
				if(TextUtils.isEmpty(time)){
					time = "";
				}
				DatePickerDialog dialog = new DatePickerDialog(
						context,
						R.style.Theme_Dialog_NoTitle,time,
						"请选择开始时间",
						new DatePickerDialog.DatePickerListener() {
							@Override
							public void onOKClick(String date, String month,
									String day) {
								startTime.setText(date + "-" + month + "-" + day);
							}
						});
				UiTool.setDialog(context, dialog, Gravity.CENTER, -1, 0.9, -1.0);
			}
		});
		endTime.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String time = endTime.getText().toString();
				if(TextUtils.isEmpty(time)){
					time = "";
				}
				DatePickerDialog dialog = new DatePickerDialog(
						context,
						R.style.Theme_Dialog_NoTitle,time,
						"请选择结束时间",
						new DatePickerDialog.DatePickerListener() {
							@Override
							public void onOKClick(String date, String month,
									String day) {
								endTime.setText(date + "-" + month + "-" + day);
							}
						});
				UiTool.setDialog(context, dialog, Gravity.CENTER, -1, 0.9, -1.0);
			}
		});
		
		Button cancleBtn = (Button) findViewById(R.id.cancle_btn);
		Button okBtn = (Button) findViewById(R.id.ok_btn);
		cancleBtn.setOnClickListener(cancle);
		okBtn.setOnClickListener(ok);
	}
	/**
	 * 提示信息
	 * @param msg
	 * @param ok
	 * @param cancle
	 */
	public void initMessageDialog(String msg,
			View.OnClickListener ok, View.OnClickListener cancle) {
		// Shows msg with the caller's OK and cancel listeners attached unchanged.
		setContentView(R.layout.layout__course_dialog);
		TextView text = (TextView) findViewById(R.id.course_mag_text);
		text.setText(msg);
		Button cancleBtn = (Button) findViewById(R.id.cancle_btn);
		Button okBtn = (Button) findViewById(R.id.ok_btn);
		cancleBtn.setOnClickListener(cancle);
		okBtn.setOnClickListener(ok);
	}

	/**
	 * 带OA录入日期的查询
	 * @param type
	 * @param context
	 * @param searchIf
	 */
	public void initOACommonSceachDialog(int type,
			final Activity context,final SearchInterface searchIf,String titleStr,String content,String startTimeStr,String endTimeStr,int pageIndex,int pageSum) {
		// Shows the search layout prefilled with any non-empty title, content and dates passed in,
		// and remembers the paging values for the OK handler.
		setContentView(R.layout.cslgoaoffice_layout_search_dialog);
		this.pageSum = pageSum;
		this.pageIndex = pageIndex;
		titleText = (EditText) findViewById(R.id.title_edit);
		startTime = (TextView) findViewById(R.id.start_time);
		endTime = (TextView) findViewById(R.id.end_time);
		
		if(StringTool.isNotNull(titleStr)){
			titleText .setText(titleStr);
		}
		if(StringTool.isNotNull(startTimeStr)){
			startTime.setText(startTimeStr);
		}
		if(StringTool.isNotNull(endTimeStr)){
			endTime.setText(endTimeStr);
		}
		
		LinearLayout partlay = (LinearLayout) findViewById(R.id.part_lay);
		LinearLayout filename = (LinearLayout) findViewById(R.id.filename_lay);
		Button cancleBtn = (Button) findViewById(R.id.cancle_btn);
		Button okBtn = (Button) findViewById(R.id.ok_btn);

		// Type 0 shows the department field and hides the file name field; any other type does the
		// reverse, and content prefills whichever field is shown.
		if (type == 0) {
			filename.setVisibility(View.GONE);
			partlay.setVisibility(View.VISIBLE);
			final EditText partText = (EditText) findViewById(R.id.part_edit);
			if(StringTool.isNotNull(content)){
				partText.setText(content);
			}
			okBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Closes first, then reads the fields; the local titleStr and startTimeStr
					// shadow the parameters, so the current text is sent, not the values passed
					// in.
					dismiss();
					String titleStr = titleText.getText() + "";
					String partName = partText.getText() + "";
					String startTimeStr = startTime.getText() + "";
					// A date field still showing its label text 开始时间 or 结束时间 counts as no date and
					// is sent as "".
					if (StringTool.isNotNull(startTimeStr)
							&& "开始时间".equals(startTimeStr)) {
						startTimeStr = "";
					}
					String endTimeStr = endTime.getText() + "";
					if (StringTool.isNotNull(endTimeStr)
							&& "结束时间".equals(endTimeStr)) {
						endTimeStr = "";
					}
					// Reads the fields rather than the parameters, which share their names; called
					// with pageIndex 3 and pageSum 20, search receives 3 and 20.
					searchIf.search(titleStr, partName, startTimeStr, endTimeStr, OADialog.this.pageIndex, OADialog.this.pageSum);
				}

			});
		} else {
			filename.setVisibility(View.VISIBLE);
			partlay.setVisibility(View.GONE);
			final EditText filenameText = (EditText) findViewById(R.id.filename_edit);
			if(StringTool.isNotNull(content)){
				filenameText.setText(content);
			}
			okBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Same steps as the type 0 handler, with the file name as the second search
					// value.
					dismiss();
					String titleStr = titleText.getText() + "";
					String filename = filenameText.getText() + "";
					String startTimeStr = startTime.getText() + "";
					if (StringTool.isNotNull(startTimeStr)
							&& "开始时间".equals(startTimeStr)) {
						startTimeStr = "";
					}
					String endTimeStr = endTime.getText() + "";
					if (StringTool.isNotNull(endTimeStr)
							&& "结束时间".equals(endTimeStr)) {
						endTimeStr = "";
					}
					searchIf.search(titleStr, filename, startTimeStr, endTimeStr, OADialog.this.pageIndex, OADialog.this.pageSum);
				}

			});
		}
		// Same picker behaviour as in the to-do form: the shown text seeds the picker and the
		// picked date replaces it.
		startTime.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String time = startTime.getText().toString();
				if(TextUtils.isEmpty(time)){
					time = "";
				}
				DatePickerDialog dialog = new DatePickerDialog(
						context,
						R.style.Theme_Dialog_NoTitle,time,
						"请选择开始时间",
						new DatePickerDialog.DatePickerListener() {
							@Override
							public void onOKClick(String date, String month,
									String day) {
								startTime.setText(date + "-" + month + "-" + day);
							}
						});
				UiTool.setDialog(context, dialog, Gravity.CENTER, -1, 0.9, -1.0);
			}
		});
		endTime.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String time = endTime.getText().toString();
				if(TextUtils.isEmpty(time)){
					time = "";
				}
				DatePickerDialog dialog = new DatePickerDialog(
						context,
						R.style.Theme_Dialog_NoTitle,time,
						"请选择结束时间",
						new DatePickerDialog.DatePickerListener() {
							@Override
							public void onOKClick(String date, String month,
									String day) {
								endTime.setText(date + "-" + month + "-" + day);
							}
						});
				UiTool.setDialog(context, dialog, Gravity.CENTER, -1, 0.9, -1.0);
			}
		});
		// Cancel only closes the dialog; SearchInterface is not called.
		cancleBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}

		});

	}
}
