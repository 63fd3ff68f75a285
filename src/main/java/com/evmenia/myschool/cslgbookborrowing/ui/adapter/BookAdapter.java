/*
 * Fills list rows from borrowing records, each showing book name, operation time, return time,
 * book number and an operation label. A row's views are looked up once when it is inflated, kept
 * in a ViewHolder stored as the view's tag, and reused when Android recycles that row.
 */
package com.evmenia.myschool.cslgbookborrowing.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.myschool.R;
import com.evmenia.myschool.cslgbookborrowing.entity.BookRecord;

import java.util.List;

/**
 * 借阅记录列表适配器
 */
public class BookAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference, so getCount() reflects the caller's list as it is at each call.
     */
    private List<BookRecord> bookRecordList;

    public BookAdapter(Context context, List<BookRecord> bookRecordList) {
        this.context = context;
        this.bookRecordList = bookRecordList;
    }

    @Override
    public int getCount() {
        return bookRecordList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the BookRecord; a caller wanting the record has to
        // index the list.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // With no recycled row, a new one is inflated and its five text views are cached in the
        // tag; otherwise the cached holder is reused.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.cslgbook_item_book_list, null);
            viewHolder.tvBooksName = (TextView) convertView.findViewById(R.id.tv_booksname);
            viewHolder.tvOperTime = (TextView) convertView.findViewById(R.id.tv_opertime);
            viewHolder.tvReturnTime = (TextView) convertView.findViewById(R.id.tv_returntime);
            viewHolder.tvBookNo = (TextView) convertView.findViewById(R.id.tv_bookno);
            viewHolder.tvOptype = (TextView) convertView.findViewById(R.id.tv_optype);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.tvBooksName.setText(bookRecordList.get(position).booksName);
        viewHolder.tvOperTime.setText(bookRecordList.get(position).operTime);
        viewHolder.tvReturnTime.setText(bookRecordList.get(position).returnTime);
        viewHolder.tvBookNo.setText(bookRecordList.get(position).booksNO);
        // opType "1" shows 借 (borrow), "2" shows 还 (return) and "3" shows 续借 (renew).
        if ("1".equals(bookRecordList.get(position).opType)) {
            viewHolder.tvOptype.setText("借");
        }
        if ("2".equals(bookRecordList.get(position).opType)) {
            viewHolder.tvOptype.setText("还");
        }
        if ("3".equals(bookRecordList.get(position).opType)) {
            viewHolder.tvOptype.setText("续借");
        }
        notifyDataSetChanged();
        return convertView;
    }

    /**
     * One instance per inflated row, holding the text views so findViewById runs only on
     * inflation.
     */
    private class ViewHolder {
        TextView tvBooksName, tvOperTime, tvReturnTime, tvBookNo, tvOptype;
    }

}
