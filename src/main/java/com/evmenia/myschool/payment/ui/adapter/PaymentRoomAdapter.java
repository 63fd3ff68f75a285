package com.evmenia.myschool.payment.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.common.CommonTool;
import com.evmenia.myschool.R;
import com.evmenia.myschool.payment.entity.PaymentRoomBean;
import com.evmenia.myschool.payment.ui.activity.paymentBuildingListActivity;

import java.util.List;

/**
 * Lists rooms for paymentBuildingListActivity. That activity serves both to inflate rows and as
 * the source of resources.
 */
public class PaymentRoomAdapter extends BaseAdapter {

    private paymentBuildingListActivity context;
    private List<PaymentRoomBean> mList;

    public PaymentRoomAdapter(paymentBuildingListActivity context, List<PaymentRoomBean> mList) {
        this.context = context;
        this.mList = mList;
    }

    /**
     * How many items are in the data set represented by this Adapter.
     *
     * @return Count of items.
     */
    @Override
    public int getCount() {
        return mList.size();
    }

    /**
     * Get the data item associated with the specified position in the data set.
     *
     * @param position Position of the item whose data we want within the adapter's
     *                 data set.
     * @return The data at the specified position.
     */
    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    /**
     * Get the row id associated with the specified position in the list.
     *
     * @param position The position of the item within the adapter's data set whose row id we want.
     * @return Always 0.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Get a View that displays the data at the specified position in the data set. You can either
     * create a View manually or inflate it from an XML layout file. When the View is inflated, the
     * parent View (GridView, ListView...) will apply layout parameters defined in the layout drawable
     * resource id, unless you use {@link LayoutInflater#inflate(int, ViewGroup, boolean)}
     * to specify a root view and to prevent attachment to the root.
     *
     * @param position    The position of the item within the adapter's data set of the item whose view
     *                    we want.
     * @param convertView The old view to reuse, if possible. Note: You should check
     *                    that this view is non-null and of an appropriate type before
     *                    using. If it is not possible to convert this view to display
     *                    the correct data, this method can create a new view.
     * @param parent      The parent that this view will eventually be attached to
     * @return A View corresponding to the data at the specified position.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.layout_payment_room_item, null);

            holder = new ViewHolder();

            holder.item_name = (TextView) convertView.findViewById(R.id.item_room);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CommonTool.showLog("mList.get(position).room --- "+mList.get(position).room);
        // room must be non-null. Surrounding whitespace is trimmed before it is shown.
        holder.item_name.setText(mList.get(position).room.trim());
        // The selected room gets a blue background with white text, and every other room gets
        // gray. Both branches set both values, so recycled rows are fully restyled.
        if (mList.get(position).isCheck) {
            holder.item_name.setBackground(context.getResources().getDrawable(R.drawable.bg_button_blue_style));
            holder.item_name.setTextColor(context.getResources().getColorStateList(R.color.white));
        } else {
            holder.item_name.setBackground(context.getResources().getDrawable(R.drawable.bg_button_gray_style));
            holder.item_name.setTextColor(context.getResources().getColorStateList(R.color.payment_text_gray));
        }
        return convertView;
    }


    class ViewHolder {
        TextView item_name;
    }

}
