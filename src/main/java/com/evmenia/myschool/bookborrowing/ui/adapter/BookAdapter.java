/*
 * Adapts a list of book records to list rows, one row per record, showing book name, operation
 * time, return time, book number and operation type. Row views are recycled through a holder kept
 * in each view's tag, so the child views are looked up only once per inflated row.
 */
package com.evmenia.myschool.bookborrowing.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.myschool.R;
import com.evmenia.myschool.cslgbookborrowing.entity.BookRecord;

import java.util.List;

public class BookAdapter extends BaseAdapter{
    private List<BookRecord> bookRecordList;
    private Context context;
    /**
     * The list reference is kept as given. getCount calls size() on it, so it must not be null;
     * BookManagerActivity only passes non-empty lists.
     */
    public BookAdapter(Context context,List<BookRecord> bookRecordList) {
       this.context=context;
       this.bookRecordList=bookRecordList;
    }
    
    @Override
    public int getCount() {
        return bookRecordList.size();
    }

    @Override
    public Object getItem(int position) {
        // The boxed position itself is returned, not the record, so a caller that needs the
        // BookRecord must index the list.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no row to reuse, so the layout is inflated and its
        // five text views are found and stored in a new holder.
        if (convertView == null) {  
            holder = new ViewHolder();  
            convertView = View.inflate(context, R.layout.cslgbook_item_book_list, null);  
            holder.tvBooksName = (TextView) convertView.findViewById(R.id.tv_booksname);  
            holder.tvOperTime= (TextView) convertView.findViewById(R.id.tv_opertime);
            holder.tvReturnTime= (TextView) convertView.findViewById(R.id.tv_returntime);
            holder.tvBookNo = (TextView) convertView.findViewById(R.id.tv_bookno);  
            holder.tvOptype = (TextView) convertView.findViewById(R.id.tv_optype);  
            convertView.setTag(holder);  
        } else {  
            holder = (ViewHolder) convertView.getTag();  
        }  
        holder.tvBooksName.setText(bookRecordList.get(position).booksName);
        holder.tvOperTime.setText(bookRecordList.get(position).operTime);
        holder.tvReturnTime.setText(bookRecordList.get(position).returnTime);
        holder.tvBookNo.setText(bookRecordList.get(position).booksNO);
        // opType "1", "2" and "3" map to 借 (borrow), 还 (return) and 续借 (renew). Any other value
        // sets nothing, and the view keeps its existing text.
        if("1".equals(bookRecordList.get(position).opType)){
            holder.tvOptype.setText("借");
        }
        if("2".equals(bookRecordList.get(position).opType)){
            holder.tvOptype.setText("还");
        }
        if("3".equals(bookRecordList.get(position).opType)){
            holder.tvOptype.setText("续借");
        }
        this.notifyDataSetChanged();
        return convertView;
    }

    /**
     * Holds the five text views of one inflated row. It is stored as the row's tag and read back
     * when the row is reused.
     */
    private class ViewHolder{
        TextView tvBooksName;
        TextView tvOperTime;
        TextView tvReturnTime;
        TextView tvBookNo;
        TextView tvOptype;
    }
}
