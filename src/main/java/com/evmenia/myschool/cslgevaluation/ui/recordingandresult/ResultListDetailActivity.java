/*
 * Shows one evaluation entry chosen in ResultListActivity: its number, its content text and its
 * time. All three are read from the "uid" and "data" extras that ResultListActivity puts in the
 * intent.
 */
package com.evmenia.myschool.cslgevaluation.ui.recordingandresult;

import android.os.Bundle;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.myschool.R;
import com.evmenia.myschool.cslgevaluation.response.vo.RecordingResultVo;

public class ResultListDetailActivity extends BaseActivity {
    private TextView uid;
    private TextView content;
    private TextView time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.evaluation_result_list_detail);
        uid = (TextView) findViewById(R.id.evaluation_result_item_uid);
        content = (TextView) findViewById(R.id.evaluation_result_item_content);
        time = (TextView) findViewById(R.id.evaluation_result_item_time);
        ((TextView) findViewById(R.id.tv_common_title)).setText("教学课堂评价详情");
        Bundle mBundle = getIntent().getExtras();
        RecordingResultVo vo = (RecordingResultVo) mBundle.getSerializable("data");
        // Appending "" turns the int into a string. Passing the int to setText directly would make
        // it look the value up as a string resource id instead.
        uid.setText(mBundle.getInt("uid") + "");
        content.setText(vo.getContent());
        time.setText(vo.getTime());
    }
}
