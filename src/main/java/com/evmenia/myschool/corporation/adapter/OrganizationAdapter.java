/*
 * Shows association members with avatar, name and a colored role tag, and lets one row at a time
 * expand an action panel. The itemId field records the expanded position, and getView shows the
 * panel only on that row; tapping a row header changes itemId and rebinds the whole list. Panel
 * actions hand the member's user card to OrganizationActivity and reset itemId.
 */
package com.evmenia.myschool.corporation.adapter;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmenia.common.GlobalParams;
import com.evmenia.myschool.R;
import com.evmenia.myschool.corporation.response.vo.MemberVo;
import com.evmenia.myschool.corporation.ui.OrganizationActivity;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class OrganizationAdapter extends BaseAdapter {
	/**
	 * Compared with the literal 8 to stop a viewer with that value from expanding members whose
	 * role id is also 8.
	 */
	private String isAdmin;
	private OrganizationActivity context;
	private List<MemberVo.PageResultBean.ResultListBean> membervo;
	/**
	 * Position of the row whose action panel is open; -1 means none is open.
	 */
	private int itemId = -1;

	public OrganizationAdapter(OrganizationActivity organizationActivity,
			List<MemberVo.PageResultBean.ResultListBean> membervolist,
			String isAdmin) {
		this.context = organizationActivity;
		this.membervo = membervolist;
		this.isAdmin = isAdmin;

	}

	@Override
	public int getCount() {
		return membervo.size();
	}

	@Override
	public Object getItem(int i) {
		return membervo.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	ViewHolder holder = null;

	@Override
	public View getView(final int i, View view, ViewGroup viewGroup) {

		if (view == null) {

			holder = new ViewHolder();
			view = View.inflate(context, R.layout.item_corporation_chengyuan,
					null);

			holder.tv_shuxing = (TextView) view.findViewById(R.id.tv_shuxing);
			holder.img1 = (SimpleDraweeView) view.findViewById(R.id.img1);
			holder.tv_username = (TextView) view.findViewById(R.id.tv_username);
			holder.lin_item = (LinearLayout) view.findViewById(R.id.lin_item);
			holder.tv_Play = (TextView) view.findViewById(R.id.tv_Play);
			holder.tv_Promote = (TextView) view.findViewById(R.id.tv_Promote);
			holder.rel_tou = (RelativeLayout) view.findViewById(R.id.rel_tou);
			view.setTag(holder);
		} else {

			holder = (ViewHolder) view.getTag();
		}

		if (membervo.get(i).getUserImg() != null) {
			holder.img1.setImageURI(Uri.parse(membervo.get(i).getUserImg()));
		} else {
			holder.img1.setImageURI((Uri) null);
		}
		// The failure image is set on every bind, so a URL that fails to load shows the default
		// user icon.
		holder.img1.getHierarchy().setFailureImage(
				context.getResources().getDrawable(
						R.drawable.default_user_icon));
		holder.tv_username.setText(membervo.get(i).getUserName());

        // Role decides the tag color: the first literal gets red, the second blue and any other
        // role green; the tag text is always the role itself.
        if (membervo.get(i).getAssnUserType().equals("会长")) {
        	
			holder.tv_shuxing.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.bg_button_red_style));
			holder.tv_shuxing.setText(membervo.get(i).getAssnUserType());
		} else if (membervo.get(i).getAssnUserType().equals("副会长")) {
			holder.tv_shuxing.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.bg_button_blue_style));
			holder.tv_shuxing.setText(membervo.get(i).getAssnUserType());
		} else {

			holder.tv_shuxing.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.bg_button_cygreen_style));

			holder.tv_shuxing.setText(membervo.get(i).getAssnUserType());
		}
		// 根据成员类型设置提升或降级操作
		if (membervo.get(i).getAssnUserType().equals("成员")) {

			holder.tv_Promote.setText("提升副会长");
			holder.tv_Promote.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					itemId = -1;
					context.setpromoteManager(membervo.get(i).getUserCard());

				}
			});

		} else if (membervo.get(i).getAssnUserType().equals("副会长")) {

			holder.tv_Promote.setText("降为普通成员");
			holder.tv_Promote.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					itemId = -1;
					context.setDeclineManager(membervo.get(i).getUserCard());

				}
			});
		} else {
			// Other roles get an empty label and no listener, clearing what a recycled row may
			// still carry.
			holder.tv_Promote.setText("");
			holder.tv_Promote.setOnClickListener(null);
		}

		holder.rel_tou.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the open row closes it. Tapping another row opens it unless it is the
				// current user's own row, or both the admin flag and the member's role id are 8.
				// With row 3 open, tapping row 5 moves the panel to row 5, and tapping row 3 again
				// closes it.
				if (i == itemId) {
					itemId = -1;
				} else {
					itemId = i;
					if(GlobalParams.getUserName().equals(membervo.get(i).getUserCard())) {
						itemId = -1;
					} else {
						if(isAdmin.equals("8") && membervo.get(i).getAssnUserTypeId().equals("8")) {
							itemId = -1;
						}
					}
				}
				// Rebinding all rows is what hides the panel on the previously expanded row.
				notifyDataSetChanged();
			}
		});

		if (i == itemId) {
			holder.lin_item.setVisibility(View.VISIBLE);
		} else {
			holder.lin_item.setVisibility(View.GONE);
		}

		// Row 0 never shows the panel, whatever itemId holds.
		if (i == 0)
			holder.lin_item.setVisibility(View.GONE);

		holder.tv_Play.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The reset takes effect at the next rebind; this listener does not request one.
				itemId = -1;
				context.setsetdo_join_assn_apply(membervo.get(i).getUserCard());

			}
		});
		return view;

	}

	private class ViewHolder {
		TextView tv_shuxing;
		TextView tv_username;
		TextView tv_Promote;
		TextView tv_Play;
		LinearLayout lin_item;
		SimpleDraweeView img1;
		RelativeLayout rel_tou;
	}
}
