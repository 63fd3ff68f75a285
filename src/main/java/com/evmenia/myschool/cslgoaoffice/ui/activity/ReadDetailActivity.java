/*
 * Shows the review steps of a document as a row of tabs over a swipeable pager, where each page
 * holds one step's opinion text, plus a submit button and a tappable content link. onCreate fills
 * stepData with six fixed steps. initView then builds one tab and one page per step after an extra
 * leading page, attaches the adapter and wires the listeners. Tapping a tab slides the indicator
 * image, scrolls the tab strip and moves the pager to page tab + 1. Swiping to a page checks the
 * matching tab, which runs the same tab handler. mCurrentCheckedRadioLeft carries the indicator's
 * last left offset between these calls.
 */
package com.evmenia.myschool.cslgoaoffice.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.JsonTool;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.ui.WebViewActivity;
import com.evmenia.myschool.R;
import com.evmenia.myschool.cslgoaoffice.entity.ReadStepBean;
import com.evmenia.myschool.cslgoaoffice.entity.StepBean;
import com.evmenia.myschool.cslgoaoffice.ui.view.OADialog;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 这里有文件批阅的进程流程
 *
 */
public class ReadDetailActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    private ViewPager mViewPager;

    /**
     * Pages for the pager: index 0 is the leading page and index i + 1 is the page of step i. The
     * adapter takes both its count and its views from this list.
     */
    private ArrayList<View> mViews = new ArrayList<View>();
    private RadioGroup mRadioGroup;
    /**
     * Start offset of the next indicator animation, reset from getCurrentCheckedRadioLeft after
     * each tab change.
     */
    private float mCurrentCheckedRadioLeft;// 当前被选中的RadioButton距离左侧的距离
    private ImageView mImageView;
    private HorizontalScrollView mHorizontalScrollView;
    private TextView reportPartText, writerDateText, writerText, stateText, sbNoText;
    private TextView sumbitText, titleText, contentText;
    private OADialog dialog;

    /**
     * Shared with the adapter, which reads page text from it; getData fills it and initData turns
     * each entry into a tab and a page.
     */
    private ArrayList<ReadStepBean> stepData = new ArrayList<ReadStepBean>();
    private MyPagerAdapter adapter;
    private boolean isClicked = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cslgoaoffice_activity_read_detail);

        // stepData must be filled before initView, because initData builds tabs and pages only
        // when it is non-empty; with no steps the pager would get no pages.
        getData();
        // initView assigns mViewPager, which the following setCurrentItem(6) needs; for six steps
        // page 6 is the last page, the one for the sixth step.
        initView();

        // 初始化当前Pager位置
        mViewPager.setCurrentItem(6);

        // 初始化ImageView homeposi 的位置
        mCurrentCheckedRadioLeft = getCurrentCheckedRadioLeft(0);
    }

    private void initView() {
        dialog = new OADialog(this, R.style.dialog);  //初始化弹出框

        TextView commonTitle = (TextView) findViewById(R.id.tv_common_title);
        commonTitle.setText("详情");

        titleText = (TextView) findViewById(R.id.title_text);
        contentText = (TextView) findViewById(R.id.content_text);
        contentText.setOnClickListener(this);
        reportPartText = (TextView) findViewById(R.id.from_part_text);
        writerDateText = (TextView) findViewById(R.id.from_no_text);
        writerText = (TextView) findViewById(R.id.name_text);
        stateText = (TextView) findViewById(R.id.phone_text);
        sbNoText = (TextView) findViewById(R.id.recode_date_text);
        writerDateText = (TextView) findViewById(R.id.report_date_text);

        sumbitText = (TextView) findViewById(R.id.next_step_btn);
        sumbitText.setOnClickListener(this);

        mRadioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        mImageView = (ImageView) findViewById(R.id.img1);
        mHorizontalScrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView);
        mViewPager = (ViewPager) findViewById(R.id.pager);

        /**
         * 实例化ViewPager内每一个page对应的view对象，以便在PagerAdater中调用
         * PagerAdapter所对应的数据集
         */
        initData();

        // 设置当前ViewPager显示的Pager
        adapter = new MyPagerAdapter(stepData);
        // initData has already filled mViews at this point, so the adapter's page count is known
        // when it is attached.
        mViewPager.setAdapter(adapter);
        iniListener();
    }

    /**
     * Adds one RadioButton per step and one page per step after a leading page, so step i is tab
     * i and page i + 1 (7 pages for the 6 fixed steps). An empty stepData leaves both untouched.
     * Each call appends to mViews.
     */
    private void initData() {
        if (stepData.size() > 0) {
            mRadioGroup.removeAllViews();
            // The leading page has no tab of its own; onPageSelected moves the pager on from it to
            // page 1.
            mViews.add(getLayoutInflater().inflate(R.layout.cslgoaoffice_layout_read_scroll_page, null));
            for (int i = 0; i < stepData.size(); i++) {
                RadioButton radioButton = new RadioButton(this);
                // A transparent button drawable hides the radio circle, so only the step name
                // shows as the tab.
                radioButton.setButtonDrawable(android.R.color.transparent);
                radioButton.setText(stepData.get(i).name);
                // Every tab gets the same rdo2 width, which lets onCheckedChanged and
                // getCurrentCheckedRadioLeft place the indicator at rdo2 * index.
                radioButton.setWidth((int) (getResources().getDimension(R.dimen.rdo2)));
                radioButton.setGravity(Gravity.CENTER);
                mRadioGroup.addView(radioButton);

                mViews.add(getLayoutInflater().inflate(R.layout.cslgoaoffice_layout_read_scroll_page, null));
            }
        }
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.next_step_btn) {
            // Asks for confirmation. The confirm listener dismisses the dialog and then runs
            // doAction; the cancel listener only dismisses it.
            dialog.initMessageDialog("是否完成待办事项？", new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    doAction();
                }
            }, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();

                }
            });

            // The dialog spans the full display width and 40% of its height; for example, a 1920
            // px high display gives 768 px.
            Display display = getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.width = display.getWidth();
            lp.height = (int) (display.getHeight() * 0.4);

            dialog.getWindow().setAttributes(lp);
            dialog.show();

        } else if (v.getId() == R.id.content_text) {
            // The content text is treated as a URL and opened in WebViewActivity under the "url"
            // extra, but only when StringTool.isNotNull accepts it.
            String url = "" + contentText.getText();
            if (StringTool.isNotNull(url)) {
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);
            }

        }
    }

    /**
     * Appends six fixed steps: each name becomes a tab label and each content becomes that step's
     * page text. Each call appends again, so it runs once, before initView.
     */
    public void getData() {
        ReadStepBean bean = new ReadStepBean();
        bean.name = "系领导意见";
        bean.content = "审批意见为通过——系领导";
        stepData.add(bean);


        bean = new ReadStepBean();
        bean.name = "院领导意见";
        bean.content = "审批意见为通过——院领导";
        stepData.add(bean);


        bean = new ReadStepBean();
        bean.name = "分院领导意见";
        bean.content = "审批意见为通过——分院领导";
        stepData.add(bean);


        bean = new ReadStepBean();
        bean.name = "总院领导意见";
        bean.content = "审批意见为通过——总院领导";
        stepData.add(bean);
        bean = new ReadStepBean();
        bean.name = "校级领导意见";
        bean.content = "审批意见为通过——校级领导";
        stepData.add(bean);
        bean = new ReadStepBean();
        bean.name = "珍珠领导意见";
        bean.content = "审批意见为通过——珍珠领导";
        stepData.add(bean);
    }

    public void doAction() {

    }

    /**
     * Closes the activity only when the view passed in has the id left_view.
     */
    public void titlebuttonclick(View v) {
        if (v.getId() == R.id.left_view) {
            finish();
        }
    }

    /**
     * 当前ViewPager会显示的View
     */
    private class MyPagerAdapter extends PagerAdapter {
        /**
         * The same list object as stepData, so page text follows the activity's steps.
         */
        ArrayList<ReadStepBean> data;

        public MyPagerAdapter(ArrayList<ReadStepBean> data) {
            this.data = data;
        }

        /**
         * Removes the page's view from the pager, but mViews still holds it, so instantiateItem
         * can add the same view back later.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(mViews.get(position));
        }

        @Override
        public void finishUpdate(View container) {

        }

        @Override
        public int getCount() {
            // The page count comes from mViews, not from data: the leading page and one per step.
            return mViews.size();
        }

        @Override
        public Object instantiateItem(View v, int position) {
            // Views are reused from mViews by position rather than inflated on each call.
            View newView = mViews.get(position);
            TextView stepContentText = (TextView) newView.findViewById(R.id.step_content_text);

            // Page p shows the content of step p - 1, and page 0 also shows step 0, so pages 0 and
            // 1 carry the same text; for example, page 6 with six steps reads data.get(5).
            if (data.size() >= position) {
                String dateStr = "";
                if (position == 0) {
                    dateStr = data.get(position).content;
                } else {
                    dateStr = data.get(position - 1).content;
                }

                // Empty content leaves whatever text the page view already had.
                if (StringTool.isNotNull(dateStr)) {
                    CommonTool.showLog("dateStr == " + dateStr);
                    stepContentText.setText(dateStr);
                }
            }

            ViewPager mViewPager = (ViewPager) v;
            // The view is added only while the pager holds at most stepData.size() children, so
            // the pager never holds more than stepData.size() + 1 children (7 for six steps).
            if (mViewPager.getChildCount() <= stepData.size()) {

                mViewPager.addView(newView);
            }

            CommonTool.showLog("mViews.size() === " + mViews.size() + "position == " + position + " ((ViewPager) v).getChildCount() === "
                    + mViewPager.getChildCount());
            return newView;
        }

        @Override
        public boolean isViewFromObject(View v, Object o) {
            // instantiateItem returns the page view itself, so identity is enough to match a view
            // to its key.
            return v == o;
        }

        @Override
        public void restoreState(Parcelable p, ClassLoader c) {

        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View container) {

        }

    }

    /**
     * Finds the checked button's index by its id and animates the indicator from its last offset
     * to rdo2 * index + img_magin. fillAfter keeps the indicator at the end position. Then it
     * shows page index + 1.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        TranslateAnimation animation;
        AnimationSet animationSet = new AnimationSet(true);
        // 被选中的RadioButton的下标，未找到时为0
        int checkedIndex = 0;
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i).getId() == checkedId) {
                isClicked = true;
                animation = new TranslateAnimation(mCurrentCheckedRadioLeft, (getResources().getDimension(R.dimen.rdo2)) * i
                        + (getResources().getDimension(R.dimen.img_magin)), 0f, 0f);
                animationSet.addAnimation(animation);
                animationSet.setFillBefore(false);
                animationSet.setFillAfter(true);
                animationSet.setDuration(100);
                mImageView.startAnimation(animationSet);
                CommonTool.showLog("onCheckedChanged position = i === " + (i + 1));
                // Button i maps to page i + 1, so the last of six buttons lands on page 6.
                mViewPager.setCurrentItem((i + 1));
                if ((i + 1) == 6) {
                    CommonTool.showLog("---------------------------------------");
                    mViewPager.setCurrentItem(6);
                }
                CommonTool.showLog("mViewPager.getCurrentItem() === " + mViewPager.getCurrentItem());
                checkedIndex = i;
            }
        }
        // If no child matches checkedId, checkedIndex stays 0 and the indicator offset resets to
        // 0.
        mCurrentCheckedRadioLeft = getCurrentCheckedRadioLeft(checkedIndex);
        CommonTool.showLog(" mCurrentCheckedRadioLeft === " + mCurrentCheckedRadioLeft);
        // The scroll x is the tab's left offset minus one tab width plus img_magin, with each
        // dimension cut to an int separately; for example, index 3 gives 3*rdo2 - rdo2 + img_magin
        // = 2*rdo2 + img_magin.
        int scrollStepLength = (int) mCurrentCheckedRadioLeft - (int) (getResources().getDimension(R.dimen.rdo2))
                + (int) (getResources().getDimension(R.dimen.img_magin));
        mHorizontalScrollView.smoothScrollTo(scrollStepLength, 0);
    }

    BaseHandler handler = new BaseHandler(this) {

        @Override
        public void handleMsg(int what, String desc) {
            // A what of 1 parses desc as a JSON list of StepBean. A what of 2 reads isSuccess from
            // a JSON object and shows a toast, and bad JSON or a missing key only prints the stack
            // trace.
            switch (what) {
                case 1:
                    ArrayList<StepBean> listBeans = (ArrayList<StepBean>) JsonTool.paraseObject(desc, new TypeToken<ArrayList<StepBean>>() {
                    }.getType());
                    break;
                case 2:
                    try {
                        JSONObject obj = new JSONObject(desc);
                        if (obj.getBoolean("isSuccess")) {
                            UiTool.showToast(ReadDetailActivity.this, "推荐成功");
                        } else {
                            UiTool.showToast(ReadDetailActivity.this, "推荐失败");
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void handleFirst() {
            // Closes the progress indicator opened by BaseActivity.
            closeProgress();
        }
    };

    /**
     * Returns the indicator's left offset for tab i as i * rdo2; both 0 and negative indices give
     * 0. For example, i = 2 gives 2 * rdo2.
     */
    private float getCurrentCheckedRadioLeft(int i) {

        float mCurrentCheckedRadioLeft = 0;
        if (i > 0) {
            mCurrentCheckedRadioLeft = getResources().getDimension(R.dimen.rdo2) * i;
        } else {
            mCurrentCheckedRadioLeft = 0;
        }

        return mCurrentCheckedRadioLeft;
    }

    private class MyPagerOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int position, float arg1, int arg2) {
            int size = stepData.size() - 1;
        }

        @Override
        public void onPageSelected(int position) {

            CommonTool.showLog(" onPageSelected position=== " + position);
            // Page 0 is the leading page with no tab, so selecting it moves straight on to page 1.
            if (position == 0) {
                mViewPager.setCurrentItem(1);
            } else if (position <= mRadioGroup.getChildCount()) {
                RadioButton radioButton = (RadioButton) ReadDetailActivity.this.mRadioGroup.getChildAt(position - 1);
                isClicked = false;
                radioButton.setChecked(true);
            } else {
                // Any page past the last tab is sent back to page stepData.size(), the page of the
                // last step.
                mViewPager.setCurrentItem((stepData.size()));
            }

        }
    }

    private void iniListener() {
        mViewPager.setOnPageChangeListener(new MyPagerOnPageChangeListener());
        mRadioGroup.setOnCheckedChangeListener(this);

    }
}
