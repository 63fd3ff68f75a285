/*
 * Backs an image-picker grid for a new notice. Each picked file gets a cell with a delete icon,
 * and while fewer than six files are held, one extra add-photo cell follows them. Taps go back to
 * the owner through IDelImg by position. The file list is the caller's own, so changes the owner
 * makes to it show on the next redraw.
 */
package com.evmenia.myschool.schoolnews.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.evmenia.common.UiTool;
import com.evmenia.myschool.R;

import java.io.File;
import java.util.List;

public class CreateNoticeAdapter extends BaseAdapter {
    private List<File> mFiles;
    private Context mContext;
    private IDelImg mCallBack;

    public CreateNoticeAdapter(Context context, List<File> files, IDelImg callBack) {
        mCallBack = callBack;
        mContext = context;
        mFiles = files;
    }

    @Override
    public int getCount() {
        // Three files give four cells, the fourth being the add cell. Six files give six cells and
        // no add cell.
        int count = mFiles.size();
        if (count < 6) {
            count += 1;
        }

        return count;
    }

    @Override
    public Object getItem(int position) {
        // Indexes the file list directly, so it holds only for positions below the file count and
        // not for the add cell.
        return mFiles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_schoolnews_create_notice, null);
            holder.img = (ImageView) convertView.findViewById(R.id.img);
            holder.closeIv = (ImageView) convertView.findViewById(R.id.closeIv);
            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();
        }

        // The add cell sits at an index equal to the file count, and its delete icon is hidden.
        if (position == mFiles.size()) {
            holder.img.setImageResource(R.drawable.icon_add_photo);
            holder.closeIv.setVisibility(View.GONE);
        } else {
            holder.closeIv.setVisibility(View.VISIBLE);
            if (mFiles.get(position) != null) {
                // A file that fails to decode leaves the cell without a new image, and the error
                // is only printed.
                try {
                    holder.img.setImageBitmap(UiTool.loadBitmap(mFiles.get(position).getPath()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Listeners are set on every bind because a recycled view must report its current
        // position, not the one it was first built for.
        holder.closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallBack.imageDelete(position);
            }
        });

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The add cell also reports here, with a position equal to the file count, which
                // is how the owner can tell it from a photo.
                mCallBack.itemclick(position);
            }
        });

        return convertView;
    }

    public class ViewHolder {
        public ImageView img;
        public ImageView closeIv;
    }

    /**
     * imageDelete comes from a cell's close icon, and itemclick comes from a tap anywhere on a
     * cell.
     */
    public interface IDelImg {
        void imageDelete(int position);
        void itemclick(int position);
    }
}
