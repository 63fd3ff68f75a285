package com.evmenia.myschool.payment.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.evmenia.common.StringTool;
import com.evmenia.myschool.R;
import com.evmenia.myschool.payment.entity.PaymentProductBean;

import java.util.List;

/**
 * Shows one button per product. It uses the package-level ViewHolder, because this class declares
 * no nested holder of its own.
 */
public class PaymentMainAdapter extends BaseAdapter {

    private Context context;
    private List<PaymentProductBean> strList;
    private PicLoad picLoad;

    /**
     * Supplies the background drawable for an image key. Returning null leaves the button's
     * current background in place.
     */
    public interface PicLoad {
        Drawable getBgPic(String pic);
    }

    public PaymentMainAdapter(Context context, List<PaymentProductBean> strList, PicLoad picLoad) {
        this.context = context;
        this.strList = strList;
        this.picLoad = picLoad;
    }

    /**
     * How many items are in the data set represented by this Adapter.
     *
     * @return Count of items.
     */
    @Override
    public int getCount() {
        return strList.size();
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
        return strList.get(position);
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
            convertView = View.inflate(context, R.layout.payment_main_item, null);

            holder = new ViewHolder();

            holder.payment_main_item = (Button) convertView.findViewById(R.id.payment_main_item);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.payment_main_item.setText(strList.get(position).productName);
        // The background is replaced only when maxImg is non-empty and the loader returns a
        // drawable. getBgPic is called twice per bind, once to test and once to apply. picLoad
        // must be non-null whenever any product has a non-empty maxImg.
        if (StringTool.isNotNull(strList.get(position).maxImg) && picLoad.getBgPic(strList.get(position).maxImg)!=null){
            holder.payment_main_item.setBackground(picLoad.getBgPic(strList.get(position).maxImg));
        }
        return convertView;
    }

}
