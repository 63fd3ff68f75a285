/*
 * A Dialog whose content comes from one of many bind or init methods, each of which inflates a
 * layout, fills its views, wires click listeners and adds it with addContentView. Image binds
 * close the dialog on tap, and the login bind starts another Activity and finishes the host. Edit
 * binds keep their EditText in a field so getCommentTxt and setCommentTxt can read or replace its
 * text, while the confirm-style inits only pass clicks to the caller's listeners. The dismiss
 * override reports closing to a DismissIF set through bindLayout(int, DismissIF). initMStateDialog
 * shows its status in a separate PopupWindow rather than in this dialog.
 */
package com.evmenia.common.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evmenia.common.PicUtil;
import com.evmenia.common.R;
import com.evmenia.common.SharedPreferencesConfig;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.facebook.drawee.view.SimpleDraweeView;

public class CustomDialog extends Dialog {

    private Context context;
    /**
     * Set only by the two bindEditLayout methods. While it is null, getCommentTxt returns null and
     * setCommentTxt does nothing.
     */
    private EditText et;
    private TextView cancleBtn;
    private TextView sureBtn;
    /**
     * Set only by bindLayout(int, DismissIF); dismiss calls it after the window closes.
     */
    private DismissIF dismissIF;
    /**
     * Leaves cancel behaviour to the arguments. The two constructors below instead block both the
     * back key and outside touches, so only the bound layout's controls close the dialog.
     */
    public CustomDialog(Context context, boolean cancelable,
            OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    public CustomDialog(Context context, int theme) {
        super(context, theme);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        this.context = context;
    }

    /**
     * Uses the custom_dialog style and, like the theme constructor, cannot be cancelled by back or
     * outside touch.
     */
    public CustomDialog(Context context) {
        super(context, R.style.custom_dialog);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        this.context = context;
    }

    /**
     * Returns the bitmap from PicUtil.readBitMap so the caller can tell whether anything was
     * shown. When it is null, no content view or tap handler is added, but dismissIF is still
     * stored and fires on any later dismiss.
     */
    public Bitmap bindLayout(int resId,DismissIF dismissIF) {
        this.dismissIF = dismissIF;
        LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.view_popwindow_img, null);
        ImageView img = (ImageView) layout.findViewById(R.id.img);
        Bitmap bm = PicUtil.readBitMap(context, resId);
        if (bm != null) {
            img.setImageBitmap(bm);
            img.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    CustomDialog.this.dismiss();
                }
            });

            // Each bind or init call adds its layout through addContentView instead of replacing
            // the content, so calling two of them on one dialog stacks both layouts.
            this.addContentView(layout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        return bm;
    }
    
    /**
     * Loads the image from the URI string through the SimpleDraweeView; a tap on the image closes
     * the dialog.
     */
    public void bindImgLayout(String imgUri) {
        LinearLayout layout = (LinearLayout) LayoutInflater.from(context)
                .inflate(R.layout.view_popwindow_url_img, null);
        SimpleDraweeView img = (SimpleDraweeView) layout.findViewById(R.id.img);
       
        img.setImageURI(Uri.parse(imgUri));
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomDialog.this.dismiss();
            }
        });
        this.addContentView(layout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
    
    public void bindImgLayout(String imgUri,ImageView.ScaleType scaleType) {
        LinearLayout layout = (LinearLayout) LayoutInflater.from(context)
                .inflate(R.layout.view_popwindow_url_img, null);
        SimpleDraweeView img = (SimpleDraweeView) layout.findViewById(R.id.img);
       
        img.setImageURI(Uri.parse(imgUri));
        
        // Applies the caller's scale type after the URI is set; otherwise identical to
        // bindImgLayout(String).
        img.setScaleType(scaleType);
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomDialog.this.dismiss();
            }
        });
        this.addContentView(layout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
    
    /**
     * Same tap-to-close image layout, but fed an already decoded bitmap instead of a URI.
     */
    public void bindImgLayout(Bitmap bitmap) {
        LinearLayout layout = (LinearLayout) LayoutInflater.from(context)
                .inflate(R.layout.view_popwindow_url_img, null);
        SimpleDraweeView img = (SimpleDraweeView) layout.findViewById(R.id.img);
        
        img.setImageBitmap(bitmap);
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomDialog.this.dismiss();
            }
        });
        
        this.addContentView(layout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
    
    /**
     * Same tap-to-close image layout, but fed a drawable resource id.
     */
    public void bindImgLayout(int resId) {
        LinearLayout layout = (LinearLayout) LayoutInflater.from(context)
                .inflate(R.layout.view_popwindow_url_img, null);
        SimpleDraweeView img = (SimpleDraweeView) layout.findViewById(R.id.img);
       
        img.setImageResource(resId);
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomDialog.this.dismiss();
            }
        });
        
        this.addContentView(layout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

    }
    
    /**
     * Shows the given text with a close button that only dismisses.
     */
    public void bindLayout(String txt) {
        LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.view_dialog_kebiao, null);
        layout.findViewById(R.id.closeBtn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CustomDialog.this.dismiss();
            }
        });
        TextView tv = (TextView) layout.findViewById(R.id.txt);
        tv.setText(txt);
        this.addContentView(layout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Both buttons cast context to Activity, so this layout needs a dialog built with an Activity;
     * any other Context throws ClassCastException on the first click. The fixed message says the
     * account has been logged in elsewhere.
     */
    public void bindLoginLayout() {
        LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.view_dialog_login, null);
        layout.findViewById(R.id.closeBtn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The token is cleared before the class lookup, so it stays cleared even if the
                // lookup returns null and the dialog stays open.
                SharedPreferencesConfig.saveStringConfig(context, "token", "");
                Class <?> cls = UiTool.getUiClass((Activity) context,"uikey_pwd_login");
                // If no class is registered for the key, the click is ignored and the dialog keeps
                // showing.
                if (cls == null) {
                    return;
                }
                Intent intent = new Intent(context, cls);
                context.startActivity(intent);
                // Here the dialog is dismissed before the Activity is finished, whereas the login
                // button finishes first and dismisses afterwards.
                CustomDialog.this.dismiss();
                ((Activity) context).finish();

            }
        });
        layout.findViewById(R.id.loginBtn).setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
               
                // Goes to the class registered under "uikey_main" and leaves the stored token
                // untouched.
                Class <?> cls = UiTool.getUiClass((Activity) context,"uikey_main");
                if (cls == null) {
                    return;
                }
                Intent intent = new Intent(context, cls);
                context.startActivity(intent);
                ((Activity) context).finish();
                CustomDialog.this.dismiss();
            }
        });
        TextView tv = (TextView) layout.findViewById(R.id.txt);
        tv.setText("您的账号已在异地登录");
        this.addContentView(layout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * The field is filled by precedence. A non-empty strContent becomes the text; otherwise a
     * non-empty score becomes a hint of total score plus the value; otherwise a default prompt to
     * enter a score is shown. What counts as empty is decided by StringTool.isNotNull.
     */
    public void bindEditLayout(String strContent, String score, View.OnClickListener lisn) {
        LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.view_dialog_edittext, null);
        et = (EditText) layout.findViewById(R.id.contentEt);
        
        if (StringTool.isNotNull(strContent)) {
            et.setText(strContent);
        } else if (StringTool.isNotNull(score)) {
            et.setHint("总分" + score);
        } else {
            et.setHint("请输入评分");
        }
        // Cancel and submit share one listener, so it must tell them apart by view id and read the
        // input with getCommentTxt before dismissing.
        layout.findViewById(R.id.cancle).setOnClickListener(lisn);
        layout.findViewById(R.id.submit).setOnClickListener(lisn);
        this.addContentView(layout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Variant on the edittext1 layout with a caller-supplied hint and no prefilled text. It
     * replaces et, so getCommentTxt then reads this new field.
     */
    public void bindEditLayout(View.OnClickListener lisn, String hintStr) {
        LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.view_dialog_edittext1, null);
        et = (EditText) layout.findViewById(R.id.contentEt);
        et.setHint(hintStr);
        layout.findViewById(R.id.cancle).setOnClickListener(lisn);
        layout.findViewById(R.id.submit).setOnClickListener(lisn);
        this.addContentView(layout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        
        
    }
    
    /**
     * Rows are plain simple_list_item_1 text views. The caller's listener receives the position
     * and decides whether to dismiss.
     */
    public void bindListLayout(String[] strings,AdapterView.OnItemClickListener lisn) {
        LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.view_dialog_list, null);
        ListView list = (ListView) layout.findViewById(R.id.list);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, strings);
        list.setAdapter(adapter);
        list.setOnItemClickListener(lisn);
        this.addContentView(layout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Returns null, not an empty string, when no edit layout has been bound.
     */
    public String getCommentTxt() {
        if (et != null) {
            return et.getText().toString();
        }
        return null;
    }

    public void setCommentTxt(String str) {
        if (et != null) {
            et.setText(str);
        }
    }


    @Override
    public void dismiss() {
        // Closing comes first and the callback second, so the callback sees the dialog already
        // closed. The image tap handlers and login buttons also go through this override.
        super.dismiss();
        if (dismissIF != null) {
            dismissIF.dialogDismiss();
        }
    }

    public interface DismissIF {
        public void dialogDismiss();
    }
    
    /**
     * ok triggers mReCard and cancel triggers mCancle. Neither is wrapped, so the dialog stays
     * open unless the caller's listener dismisses it.
     */
    public void initMessageDialog(String contentTxt,View.OnClickListener mReCard,View.OnClickListener mCancle){
        
        LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.view_dialog_single_queren_message, null);
        TextView message = (TextView) layout.findViewById(R.id.course_mag_text);
        message.setText(contentTxt);
        Button cancel = (Button) layout.findViewById(R.id.cancle_btn);
        Button ok = (Button) layout.findViewById(R.id.ok_btn);
        cancel.setOnClickListener(mCancle);
        ok.setOnClickListener(mReCard);
        this.addContentView(layout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        
    }
    
    public void callPhoneDialog(String name,String phoneNumber,View.OnClickListener mReCard,View.OnClickListener mCancle){
        
        LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.view_dialog_callphone, null);
        TextView nameText = (TextView) layout.findViewById(R.id.text_calldlg_name);
        TextView courseName = (TextView) layout.findViewById(R.id.text_calldlg_phone);
        nameText.setText(name);
        courseName.setText(phoneNumber);
        Button cancel = (Button) layout.findViewById(R.id.cancle_btn);
        Button ok = (Button) layout.findViewById(R.id.ok_btn);
        cancel.setOnClickListener(mCancle);
        ok.setOnClickListener(mReCard);
        // Reuses the window's current attributes as the content view's params instead of
        // MATCH_PARENT, and centres the window before the view is added.
        Window mWindow = getWindow();
        WindowManager.LayoutParams params = mWindow.getAttributes();
        mWindow.setGravity(Gravity.CENTER);
        this.addContentView(layout, params);
        
    }
    
    /**
     * Like initMessageDialog, but with a title and a custom label on the confirm button.
     */
    public void initUnbundDialog(String tips,String contentTxt,String str,View.OnClickListener mReCard,View.OnClickListener mCancle){
        
        LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.view_dialog_unbund, null);
        TextView TipsText = (TextView) layout.findViewById(R.id.dialog_title_text);
        TextView message = (TextView) layout.findViewById(R.id.dialog_message_text);
        TipsText.setText(tips);
        message.setText(contentTxt);
        Button cancel = (Button) layout.findViewById(R.id.cancle_btn);
        Button ok = (Button) layout.findViewById(R.id.ok_btn);
        ok.setText(str);
        cancel.setOnClickListener(mCancle);
        ok.setOnClickListener(mReCard);
        this.addContentView(layout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        
    }
    
    /**
     * A message plus a confirm button labelled with str; this layout has no title field.
     */
    public void initConfirmDialog(String contentTxt,String str,View.OnClickListener mReCard,View.OnClickListener mCancle){
        
        LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.view_dialog_confirm, null);
        TextView message = (TextView) layout.findViewById(R.id.dialog_message_text);
        message.setText(contentTxt);
        Button cancel = (Button) layout.findViewById(R.id.cancle_btn);
        Button ok = (Button) layout.findViewById(R.id.ok_btn);
        ok.setText(str);
        cancel.setOnClickListener(mCancle);
        ok.setOnClickListener(mReCard);
        this.addContentView(layout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        
    }
    
    /**
     * Single-button layout: only mReCard is wired, and there is no cancel button.
     */
    public void initQuerenMessageDialog(String contentTxt,View.OnClickListener mReCard){
        
        LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.view_dialog_queren_messges, null);
        TextView message = (TextView) layout.findViewById(R.id.course_mag_text);
        message.setText(contentTxt);
        Button ok = (Button) layout.findViewById(R.id.ok_btn);
        ok.setOnClickListener(mReCard);
        this.addContentView(layout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        
    }
    
    public void initLoginErrorMessageDialog(String contentTxt,View.OnClickListener mReCard){
        
        LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.view_dialog_loginerror_messges, null);
        TextView message = (TextView) layout.findViewById(R.id.course_mag_text);
        message.setText(contentTxt);
        Button ok = (Button) layout.findViewById(R.id.ok_btn);
        ok.setOnClickListener(mReCard);
        this.addContentView(layout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        
    }
    
    /**
     * The whole mainignore container is the click target, so every tap on it goes to ReCard.
     */
    public void initMianIgnoreDialog(View.OnClickListener ReCard){
        
        LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.view_dialog_mainignore, null);
        LinearLayout message = (LinearLayout) layout.findViewById(R.id.dialog_mainignore);
        message.setOnClickListener(ReCard);
        this.addContentView(layout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        
    }
    
    /**
     * number selects the state: 1 shows the success icon with text, -1 the failure icon with text,
     * and 0 a spinning progress icon with the text hidden. Any other value changes neither view,
     * so the layout's defaults show.
     */
    public void initStateDialog(String contentTxt,int number){
        
        LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.view_dialog_state, null);
        ImageView imgview = (ImageView) layout.findViewById(R.id.state_img);
        TextView text = (TextView) layout.findViewById(R.id.state_text);
        if (number==1) {
            text.setVisibility(View.VISIBLE);
            imgview.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_state_success));
            text.setText(contentTxt);
        } else if (number==-1) {
            text.setVisibility(View.VISIBLE);
            text.setText(contentTxt);
            imgview.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_state_failed));
        }else if (number==0) {
            text.setVisibility(View.GONE);
            imgview.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_state_going));
            
            /*
             * 生成旋转动画，以自身中心（RELATIVE_TO_SELF，0.5,0.5）为旋转中心点.
             */
            Animation rotate = new RotateAnimation(0f, 720f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotate.setFillAfter(true); //设置为true，动画转化结束后被应用
            // Two full turns every 5000 ms give a steady 720 / 5 = 144 degrees a second. RESTART
            // jumps from 720 back to 0, which matches visually because both are whole turns.
            rotate.setInterpolator(new LinearInterpolator());
            //动画执行时间
            rotate.setDuration(5000);
            //重复执行的次数，无限循环
            rotate.setRepeatCount(Animation.INFINITE);
            //每次循环都从起点重新开始
            rotate.setRepeatMode(Animation.RESTART);
            //设置动画
            imgview.setAnimation(rotate);
        }
        // Added only after the state views are set, whatever number was passed.
        this.addContentView(layout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        
    }
    
    /**
     * Leaves this dialog untouched and builds a standalone PopupWindow from the same state layout,
     * shown centred in the window of view. That view must already be attached to a window. The
     * number values behave as in initStateDialog.
     */
    public void initMStateDialog(View view,String contentTxt,int number){
        
        View inflate = LayoutInflater.from(context).inflate(R.layout.view_dialog_state, null);
        ImageView imgview = (ImageView) inflate.findViewById(R.id.state_img);
        TextView text = (TextView) inflate.findViewById(R.id.state_text);
        // Sets the root background's alpha to 150 of 255, about 59 percent opaque. The root of
        // view_dialog_state must therefore have a background, or this call throws.
        inflate.getBackground().setAlpha(150);
        
        if (number==1) {
            text.setVisibility(View.VISIBLE);
            imgview.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_state_success));
            text.setText(contentTxt);
        } else if (number==-1) {
            text.setVisibility(View.VISIBLE);
            text.setText(contentTxt);
            imgview.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_state_failed));
        }else if (number==0) {
            text.setVisibility(View.GONE);
            imgview.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_state_going));
            
            /**
             * 生成旋转动画，以自身中心（RELATIVE_TO_SELF，0.5,0.5）为旋转中心点.
             */
            Animation rotate = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotate.setFillAfter(true); //设置为true，动画转化结束后被应用
            // One turn per 5000 ms gives 72 degrees a second, half the speed of the 720-degree
            // version in initStateDialog.
            rotate.setInterpolator(new LinearInterpolator());
            //动画执行时间
            rotate.setDuration(5000);
            //重复执行的次数，无限循环
            rotate.setRepeatCount(Animation.INFINITE);
            //每次循环都从起点重新开始
            rotate.setRepeatMode(Animation.RESTART);
            //设置动画
            imgview.setAnimation(rotate);
        }
        
        // The popup is held only in this local variable, so this class keeps no handle to close it
        // later.
        PopupWindow pop = new PopupWindow(inflate, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        pop.setContentView(inflate);
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.update();
        // Gravity.CENTER with zero offsets places the popup in the middle of the window that holds
        // view.
        pop.showAtLocation(view,Gravity.CENTER, 0, 0);
        
    }

}
