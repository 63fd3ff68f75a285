/*
 * Supplies grid cells for a list of MenuBean entries, each showing a name and an icon. Cells are
 * recycled through a ViewHolder kept in the view's tag. An entry with an icon URI loads it into
 * the SimpleDraweeView, and an entry without one falls back to the bundled ico_moreandmore
 * drawable.
 */
package com.xn.evmenia.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmenia.common.StringTool;
import com.facebook.drawee.view.SimpleDraweeView;
import com.xn.evmenia.R;
import com.xn.evmenia.entity.MenuBean;

import java.util.List;

public class NewMainGridViewAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Held by reference from the constructor; it must be non-null because getCount and getView
     * read it without a check.
     */
    private List<MenuBean> mList ;

    public NewMainGridViewAdapter(Context mContext,List<MenuBean> tempList) {
        this.mContext=mContext;
        this.mList=tempList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        // A cell is inflated only when no recycled view is offered; the holder in the tag spares
        // later binds the findViewById lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.griditem_myschool_main, null);
            holder.iconIv= (SimpleDraweeView) convertView.findViewById(R.id.iconIv);
            holder.textView = (TextView) convertView.findViewById(R.id.tx_item_main_function);
            holder.managerIv= (ImageView) convertView.findViewById(R.id.managerIv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MenuBean bean=mList.get(position);
        // Both branches set the same visibilities: text and icon shown, managerIv hidden. A
        // recycled cell is therefore reset the same way in either case, and only the image source
        // differs.
        if(StringTool.isNotNull(bean.icon)){
            holder.textView.setVisibility(View.VISIBLE);
            holder.iconIv.setVisibility(View.VISIBLE);
            holder.managerIv.setVisibility(View.GONE);
            holder.iconIv.setImageURI(Uri.parse(bean.icon));
        }else{
            holder.textView.setVisibility(View.VISIBLE);
            holder.iconIv.setVisibility(View.VISIBLE);
            holder.managerIv.setVisibility(View.GONE);
            // Loaded directly from resources instead of by URI, so this fallback needs no network
            // or file access.
            holder.iconIv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ico_moreandmore));
        }
        // The name goes through StringTool.getNotNullStr before being displayed.
        holder.textView.setText(StringTool.getNotNullStr(bean.name));
        return convertView;
    }

    class ViewHolder {
        TextView textView;
        SimpleDraweeView iconIv;
        ImageView managerIv;
    }

}
