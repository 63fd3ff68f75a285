/*
 * Fills list rows from BookBean objects, showing title, author, publisher and book type. Rows are
 * recycled through a ViewHolder kept in the view's tag, and each field is set to a labelled value
 * or cleared on every bind.
 */
package com.evmenia.myschool.cslgbookborrowing.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.common.StringTool;
import com.evmenia.myschool.R;
import com.evmenia.myschool.cslgbookborrowing.entity.BookBean;

import java.util.List;

/**
 * 图书列表适配器
 *
 */
public class BookListAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference, so changes the caller makes to the list appear after
     * notifyDataSetChanged().
     */
    private List<BookBean> listBeans;

    public BookListAdapter(Context context, List<BookBean> listBeans) {
        this.context = context;
        this.listBeans = listBeans;
    }

    @Override
    public int getCount() {
        return listBeans.size();
    }

    @Override
    public Object getItem(int position) {
        // Unlike getItemId(), this returns the BookBean itself.
        return listBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // New rows are inflated and their four text views cached once; recycled rows reuse the
        // holder from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.cslgbook_layout_book_list_item, null);
            holder.bookName = (TextView) convertView.findViewById(R.id.book_name);
            holder.bookAuthor = (TextView) convertView.findViewById(R.id.book_author_name);
            holder.bookPublisher = (TextView) convertView.findViewById(R.id.book_publisher);
            holder.bookType = (TextView) convertView.findViewById(R.id.book_type);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The title comes from tsmc, not tm, which RecommendAdapter uses.
        BookBean bookBean = listBeans.get(position);

        // Each field is written when StringTool.isNotNull accepts it and cleared otherwise. Type, publisher and
        // author get a Chinese label prefix.
        if (StringTool.isNotNull(bookBean.tsmc)) {
            holder.bookName.setText(bookBean.tsmc);
        } else {
            // Clearing is needed because a recycled row would otherwise keep the previous book's
            // text.
            holder.bookName.setText("");
        }

        if (StringTool.isNotNull(bookBean.wxlxTypeName)) {
            holder.bookType.setText("类型：" + bookBean.wxlxTypeName);
        } else {
            holder.bookType.setText("");
        }
        if (StringTool.isNotNull(bookBean.cbz)) {
            holder.bookPublisher.setText("出版社：" + bookBean.cbz);
        } else {
            holder.bookPublisher.setText("");
        }

        if (StringTool.isNotNull(bookBean.bzz)) {
            // For example, bzz "X" is shown as "作者：X".
            holder.bookAuthor.setText("作者：" + bookBean.bzz);
        } else {
            holder.bookAuthor.setText("");
        }


        return convertView;
    }

    private class ViewHolder {
        TextView bookName;
        TextView bookAuthor;
        TextView bookPublisher;
        TextView bookType;
    }
}
