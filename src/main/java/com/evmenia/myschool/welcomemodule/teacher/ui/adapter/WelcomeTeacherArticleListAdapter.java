/*
 * Binds a list of ProductBean items to rows that show the item name and, depending on the
 * isenabled flag, either an issued-state label or an issue button. Pressing the button opens a
 * MyDialog sized relative to the screen. Confirming it hands the row's bean to the provideIf
 * callback given to the constructor and closes the dialog, while cancelling only closes it. The
 * adapter keeps the caller's list reference, so later changes to that list appear after
 * notifyDataSetChanged.
 */
package com.evmenia.myschool.welcomemodule.teacher.ui.adapter;

import android.app.Activity;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.common.CommonTool;
import com.evmenia.common.StringTool;
import com.evmenia.myschool.R;
import com.evmenia.myschool.welcomemodule.student.ui.view.MyDialog;
import com.evmenia.myschool.welcomemodule.teacher.entity.ProductBean;

import java.util.List;

/**
 * 已选物品
 */
public class WelcomeTeacherArticleListAdapter extends BaseAdapter {
    private Activity mContext ;
    private List<ProductBean> mList ;
    /**
     * Callback that receives the bean once the user confirms the dialog; the adapter itself sends
     * no request.
     */
    private provideIf provideIf ;

    public WelcomeTeacherArticleListAdapter(Activity mContext, List<ProductBean> mList,provideIf provideIf) {
        super();
        this.mContext = mContext;
        this.mList = mList;
        this.provideIf = provideIf ;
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
        // Ids are just row positions, so an item's id changes when the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Views are inflated only for fresh rows; recycled rows reuse the ViewHolder kept in the
        // tag, so every visibility and listener set below carries over to the next item bound to
        // that view.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_welcomemodule_teacher_pay_list, null);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.state = (TextView) convertView.findViewById(R.id.state);
            holder.line = convertView.findViewById(R.id.line);
            holder.tips = (TextView) convertView.findViewById(R.id.tips) ;
            holder.provideBtn = (TextView) convertView.findViewById(R.id.provide_btn) ;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // model is final so the click listeners created below capture this row's bean rather than
        // whatever position is rebound later.
        final ProductBean model = mList.get(position);
        if (model != null) {
            if(StringTool.isNotNull(model.dictDataName)){
                holder.title.setText(model.dictDataName);
            }
            if(StringTool.isNotNull(model.isenabled)){
                // Only the values "0" and "1" change the state label and the button; any other
                // value leaves them as the recycled view already had them.
                if(model.isenabled.equals("0")){
                    holder.state.setVisibility(View.GONE);
                    holder.provideBtn.setVisibility(View.VISIBLE);
                    holder.provideBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The field is overwritten on each click, and both listeners dismiss
                            // whatever dialog the field holds when they run.
                            dialog = new MyDialog(mContext, R.style.dialog);
                            dialog.initCancleMessageDialog("是否发放该物品，确认后将无法修改！", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    CommonTool.showLog("是否发放该物 _model "+model.dictDataName);
                                    provideIf.provideAction(model);
                                    dialog.dismiss();
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                            WindowManager m = mContext.getWindowManager();
                            Display d = m.getDefaultDisplay();
                            WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
                            // The size is a fraction of the default display: on a 1080 by 1920
                            // screen the dialog becomes 864 wide and 537 high, because 1920 × 0.28
                            // = 537.6 is truncated by the int cast.
                            p.width = (int) (d.getWidth() * 0.80);
                            p.height = (int) (d.getHeight() * 0.28) ;
                            dialog.getWindow().setAttributes(p);
                            dialog.show();
                            }
                        }) ;
                }else if(model.isenabled.equals("1")){
                    holder.state.setVisibility(View.VISIBLE);
                    holder.state.setText("已发放");
                    holder.provideBtn.setVisibility(View.GONE) ;
                    // Clearing the listener stops a recycled row that earlier showed the button
                    // from issuing this already issued item.
                    holder.provideBtn.setOnClickListener(null);
                }
            }
        }


        return convertView;
    }
    /**
     * Shared by all rows; holds the most recently opened confirmation dialog.
     */
    private MyDialog dialog ;


    public class ViewHolder {
        public TextView title;
        public TextView tips;
        public TextView state;
        public View line;
        public TextView provideBtn ;

    }

    /**
     * Implemented by the object passed to the constructor to carry out the issue action for the
     * confirmed bean.
     */
    public interface provideIf {
        /**
         * 发放样品事件
         * @param model
         */
        void provideAction(ProductBean model);
    }
}
