/*
 * Loads the user's book-borrowing records and account status from /appapi/booksManage, then shows
 * the records in a list and the return, credit and fine values in three text views. onCreate binds
 * the views and builds the handler before sending the request, because NetParam receives whatever
 * value the handler field holds when getDate runs. The handler's message case 1 carries the record
 * list as JSON, and handOthers carries the account object. A progress indicator is shown before
 * the request and closed by handleFirst.
 */
package com.evmenia.myschool.bookborrowing.ui.activity;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.evmenia.myschool.cslgbookborrowing.entity.BookAccount;
import com.evmenia.myschool.cslgbookborrowing.entity.BookRecord;
import com.evmenia.myschool.bookborrowing.ui.adapter.BookAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BookManagerActivity extends BaseActivity {
    /**
     * These are filled by setView1 from the account JSON and must be bound by initView before any
     * reply arrives.
     */
    private TextView tvIsReturn, tvOutOfCredit, outOfMoney;
    private ListView lvBook;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_manager);
        TextView tvTitleInclude = (TextView) findViewById(R.id.tv_common_title);
        tvTitleInclude.setText("图书借阅");
        initView();
        setHandler();
        getDate();
    }

    /**
     * The token parameter comes from GlobalParams.getUserPassword(). The code 1 given here is the
     * value that handleMsg's case 1 expects.
     */
    private void getDate() {
        showProgress();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", GlobalParams.getUserPassword());
        NetParam netParam = new NetParam(this, "/appapi/booksManage", params, handler, 1);
        netConnect.addNet(netParam);
    }

    public void setHandler() {
        handler = new BaseHandler(this, false) {

            @Override
            public void handleMsg(int what, String msg) {
                switch (what) {
                case 1:
                    // Gson needs an anonymous TypeToken subclass to keep the generic
                    // ArrayList<BookRecord> type, which erasure would otherwise lose.
                    Type type = new TypeToken<ArrayList<BookRecord>>() {
                    }.getType();
                    // The parsed list goes to setView, which ignores a null or empty list, so an
                    // empty reply leaves the list view without an adapter.
                    ArrayList<BookRecord> bookList = (ArrayList<BookRecord>) JsonTool.paraseObject(msg, type);
                    setView(bookList);
                    break;

                default:
                    break;
                }
            }

            @Override
            public void handleFirst() {
                closeProgress();
            }
            
            @Override
            public void handOthers(int what, Object obj) {
                // obj is turned into text and parsed as a JSON object. If the isReturn,
                // outOfCredit or outOfMoney key is missing, getString throws JSONException, which
                // is only printed. setView1 is then skipped, and the three views keep their layout
                // text.
                super.handOthers(what, obj);
                BookAccount bookAccount=new BookAccount();
                try {
                    JSONObject json=new JSONObject(obj.toString());
                    bookAccount.isReturn=json.getString("isReturn");
                    bookAccount.outOfCredit=json.getString("outOfCredit");
                    bookAccount.outOfMoney=json.getString("outOfMoney");
                    setView1(bookAccount);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

    }

    private void setView(ArrayList<BookRecord> bookList) {
        if (bookList != null && bookList.size() > 0) {
            BookAdapter adapter = new BookAdapter(this, bookList);
            lvBook.setAdapter(adapter);
        }
    }
    
    /**
     * The value "0" shows 未还 (not returned), and any other value, including null, shows 已还
     * (returned). outOfCredit works the same way: "0" gives 否 and anything else gives 是.
     */
    private void setView1(BookAccount bookAccount){
        if(bookAccount!=null){
            tvIsReturn.setText("0".equals(bookAccount.isReturn)?"未还":"已还");
            tvOutOfCredit.setText("0".equals(bookAccount.outOfCredit)?"否":"是");
            // The fine is shown with the unit 元 appended, so a null field appears as the text
            // null元.
            outOfMoney.setText(bookAccount.outOfMoney+"元");
        }
    }

    /**
     * This must run before any handler callback, since the callbacks write to these views.
     */
    private void initView() {
        tvIsReturn = (TextView) findViewById(R.id.tv_isreturn);
        tvOutOfCredit = (TextView) findViewById(R.id.tv_oufofcredit);
        outOfMoney = (TextView) findViewById(R.id.tv_outofmoney);
        lvBook = (ListView) findViewById(R.id.lv_bookrecord);
    }
}
