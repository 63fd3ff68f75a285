/*
 * Binds MyPostVo items to the post row layout for a ListView. It reads straight from the list it
 * was given, so items the owner appends appear after notifyDataSetChanged. getView reuses recycled
 * rows through a ViewHolder kept in the view's tag, then fills four texts and up to three
 * thumbnail images.
 */
package com.evmenia.myschool.corporation.ui;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmenia.myschool.R;
import com.evmenia.myschool.corporation.response.vo.MyPostVo;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class MyPostFragmentAdapter extends BaseAdapter {
    private List<MyPostVo> list;
    private Context context;

    public MyPostFragmentAdapter(List<MyPostVo> list, Context context) {
        super();
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public MyPostVo getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow row order and not the post itself.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates only when there is no recycled row. The holder stores the findViewById results
        // so reused rows skip those lookups.
        if (convertView == null){
            convertView = View.inflate(context, R.layout.bbs_my_post_fragment_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        showUi(holder, getItem(position));
        return convertView;
    }

    private void showUi(ViewHolder holder, MyPostVo vo) {
        holder.date.setText(vo.getDate());
        holder.corpName.setText(vo.getCorpName());
        holder.msgCont.setText(vo.getMsgCont());
        holder.content.setText(vo.getContent());

        if (vo.getImgList() != null) {
            // A recycled row may still show images from an earlier item. Slots 2 and 3 are cleared
            // so the switch only fills the slots this item has; slot 1 is always overwritten
            // whenever the image area is shown.
            holder.img2.setImageURI((Uri) null);
            holder.img3.setImageURI((Uri) null);
            // 最多显示前三张图片
            switch (vo.getImgList().size()) {
                // The cases fall through with no break. A size from 3 to 6 sets img3, then img2,
                // then img1, and shows the layout; for example, size 2 sets only img2 and img1. A
                // size of 0, or more than 6, reaches default and hides the image area.
                case 6:
                case 5:
                case 4:
                case 3:
                    holder.img3.setImageURI(Uri.parse(vo.getImgList().get(2)));
                case 2:
                    holder.img2.setImageURI(Uri.parse(vo.getImgList().get(1)));
                case 1:
                    holder.img1.setImageURI(Uri.parse(vo.getImgList().get(0)));
                    holder.imgLayout.setVisibility(View.VISIBLE);
                    break;
                default:
                    holder.imgLayout.setVisibility(View.GONE);
            }
        } else {
            // A null image list hides the image area, just as an empty list does.
            holder.imgLayout.setVisibility(View.GONE);
        }
    }

    private class ViewHolder {
        public TextView date;
        public TextView corpName;
        public TextView msgCont;
        public TextView content;

        public SimpleDraweeView img1;
        public SimpleDraweeView img2;
        public SimpleDraweeView img3;

        public LinearLayout imgLayout;

        public ViewHolder(View root) {
            this.date = (TextView) root.findViewById(R.id.bbs_my_post_item_date);
            this.content = (TextView) root.findViewById(R.id.bbs_my_post_item_content);
            this.corpName = (TextView) root.findViewById(R.id.bbs_my_post_corp_name);
            this.msgCont = (TextView) root.findViewById(R.id.bbs_my_post_reply_btn);

            this.img1 = (SimpleDraweeView) root.findViewById(R.id.bbs_my_post_item_img01);
            this.img2 = (SimpleDraweeView) root.findViewById(R.id.bbs_my_post_item_img02);
            this.img3 = (SimpleDraweeView) root.findViewById(R.id.bbs_my_post_item_img03);

            this.imgLayout = (LinearLayout) root.findViewById(R.id.bbs_my_post_img_layout);
        }
    }
}
