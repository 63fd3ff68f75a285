/*
 * Shows the opinion form for one step: a spinner of handlers, an opinion text box, and a list of
 * phrases that a tap appends to the opinion. onCreate runs initView before getData, because
 * getData fills listBeans and notifies the adapter that initView creates. The add button opens
 * OADialog with this activity as its PhraseInterface, and new phrases come back through addPhrase.
 * Confirm returns RESULT_OK, which makes DealDeatilsActivity reload its steps. The handler picks a
 * branch by visitId: it either replaces the phrases from a JSON array or shows a toast from an
 * isSuccess reply.
 */
package com.evmenia.myschool.cslgoaoffice.ui.activity;

import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.JsonTool;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.myschool.R;
import com.evmenia.myschool.cslgoaoffice.entity.PhraseBean;
import com.evmenia.myschool.cslgoaoffice.ui.adapter.PhraseAdapter;
import com.evmenia.myschool.cslgoaoffice.ui.view.OADialog;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.json.JSONObject;

public class ApplyDetailActivity extends BaseActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener, OADialog.PhraseInterface {

    private TextView stepText;
    private TextView addPhraseText, confirmText;
    private ListView phraseList;
    private PhraseAdapter adapter;
    /**
     * Backs the phrase list; getData, the handler and addPhrase all change it and then call
     * notifyDataSetChanged so the ListView redraws.
     */
    private ArrayList<PhraseBean> listBeans = new ArrayList<PhraseBean>();
    private Spinner userSpinner;
    private OADialog dialog;
    private EditText opinionText;

    /**
     * Handler names for the spinner; initData fills it and then copies each name one slot down,
     * behind a prompt entry.
     */
    private ArrayList<String> userArray = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cslgoaoffice_activity_apply_detail);
        initView();
        getData();
    }

    private void initView() {
        TextView topTitle = (TextView) findViewById(R.id.tv_common_title);
        topTitle.setText("待办事项");
        // Built once here and reused for every add-phrase tap; onClick re-initialises it instead
        // of creating a new dialog.
        dialog = new OADialog(this, R.style.dialog);
        stepText = (TextView) findViewById(R.id.step_text);
        addPhraseText = (TextView) findViewById(R.id.add_phrase_btn);
        confirmText = (TextView) findViewById(R.id.confirm_btn);
        opinionText = (EditText) findViewById(R.id.opinion_edit);
        confirmText.setOnClickListener(this);
        addPhraseText.setOnClickListener(this);


        phraseList = (ListView) findViewById(R.id.phraseList);
        adapter = new PhraseAdapter(this, listBeans);
        phraseList.setAdapter(adapter);
        phraseList.setOnItemClickListener(this);
        userSpinner = (Spinner) findViewById(R.id.user_spinner);
        // Runs last, because it needs userSpinner to have been found already.
        initData();

    }

    private void initData() {
        userArray.add("李某某");
        userArray.add("写某某");
        userArray.add("张某某");
        if (userArray != null) {
            // 将可选内容与ArrayAdapter连接起来
            String[] userNames = new String[userArray.size() + 1];
            userNames[0] = "请选择经办人";
            for (int i = 0; i < userArray.size(); i++) {
                userNames[i + 1] = userArray.get(i);
            }
            // A local adapter, separate from the phrase adapter field, that holds plain strings
            // for the spinner.
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                    android.R.layout.simple_spinner_item, userNames);
            // 将adapter 添加到spinner中
            userSpinner.setAdapter(adapter);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.confirm_btn) {
            // The result is set before finish so that DealDeatilsActivity's onActivityResult
            // receives RESULT_OK for request 0 and reloads its steps.
            setResult(RESULT_OK);
            finish();
        } else if (view.getId() == R.id.add_phrase_btn) {
            // Passes this as the PhraseInterface so the dialog can hand a new phrase back to
            // addPhrase.
            dialog.initPostPhraseDialog(this);
            Display display = getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.width = display.getWidth();
            // Full screen width and 40 percent of the height, which is 768 pixels on a 1920 pixel
            // tall display; the attributes are applied before show.
            lp.height = (int) (display.getHeight() * 0.4);
            dialog.getWindow().setAttributes(lp);
            dialog.show();
        }
    }

    /**
     * visitId 1 replaces listBeans with a parsed PhraseBean array; visitId 2 reads isSuccess and
     * shows a success or failure toast.
     */
    BaseHandler handler = new BaseHandler(this) {

        @Override
        public void handleMsg(int visitId, String data) {
            switch (visitId) {
                case 1:
                    // Cleared before adding, so a reply replaces the phrases instead of appending
                    // to them.
                    listBeans.clear();
                    ArrayList<PhraseBean> tempArray = (ArrayList<PhraseBean>) JsonTool.paraseObject(
                            data, new TypeToken<ArrayList<PhraseBean>>() {
                            }.getType());
                    listBeans.addAll(tempArray);
                    adapter.notifyDataSetChanged();

                    break;
                case 2:
                    try {
                        JSONObject json = new JSONObject(data);
                        if (json.getBoolean("isSuccess")) {
                            UiTool.showToast(ApplyDetailActivity.this, "推荐成功");
                        } else {
                            UiTool.showToast(ApplyDetailActivity.this, "推荐失败");
                        }
                    } catch (Exception e) {
                        // Malformed JSON or a missing isSuccess key ends up here; only the stack
                        // trace is printed and no toast is shown.
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void handleFirst() {
            // Hides the progress indicator when BaseHandler calls this hook.
            closeProgress();
        }
    };

    public void getData() {
        // Clears first, so each call resets the list to these three fixed phrases and drops any
        // that were added through addPhrase.
        listBeans.clear();
        PhraseBean bean = new PhraseBean();
        bean.info = "拟办意见刷卡的挥洒";
        listBeans.add(bean);
        PhraseBean bean1 = new PhraseBean();
        bean1.info = "肯定杀开了很多卡时间爱上了空间大大家觉得";
        listBeans.add(bean1);
        PhraseBean bean2 = new PhraseBean();
        bean2.info = "123456789";
        listBeans.add(bean2);
        adapter.notifyDataSetChanged();
    }

    /**
     * Closes the screen for the title bar's left_view; other ids are ignored.
     */
    public void titlebuttonclick(View view) {
        if (view.getId() == R.id.left_view) {
            finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // position indexes listBeans directly, because this ListView has no header view.
        PhraseBean bean = listBeans.get(position);
        if (bean != null && StringTool.isNotNull(bean.info)) {
            // Appends with no separator, so an opinion of 同意 plus the phrase 123456789 becomes
            // 同意123456789; info that StringTool.isNotNull rejects is skipped.
            opinionText.setText(opinionText.getText() + bean.info);
        }
    }

    @Override
    public void addPhrase(PhraseBean bean) {
        // New phrases go to the end of the list; a later getData call clears them.
        listBeans.add(bean);
        adapter.notifyDataSetChanged();
    }
}
