/*
 * Shows a three-month calendar of training courses and, below it, the courses of the day the user
 * taps. onCreateView builds one GridView page per month (this month and the next two) inside a
 * ViewPager, then requests course dates with the shared MyApplication.condition. successHC stores
 * the reply in dateMap and redraws every grid. Each DateAdapter marks the days found in dateMap
 * and the selected day. A tap on a day sets selectDate, fills the course list from dateMap and
 * shrinks the pager to half its height, and the down arrow restores it; curGridView, kept in step
 * by the page listener, is the grid the tap handler scrolls.
 */
package com.gardevik.app.module.train.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;

import com.gardevik.app.MyApplication;
import com.gardevik.app.R;
import com.gardevik.app.beans.Condition;
import com.gardevik.app.beans.Course;
import com.gardevik.app.httpinterface.HttpInterface;
import com.gardevik.app.json.JsonUtil;
import com.gardevik.app.module.train.adapter.TrainingDateListAdapter;

import frame.base.FrameFragment;
import frame.http.bean.HttpResultBean;
import frame.view.FixedSpeedScroller;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class TrainingDateFragment extends FrameFragment {

    public View view;
    private GridView curGridView;
    private TextView nullview;
    private ImageView leftMBtn, rightMBtn,downView;
    private ViewPager viewpager;
    private ListView listView;
    private TextView yymmTx;
    /**
     * Courses per day, keyed by a Date at local midnight; DateAdapter.getView builds its lookup
     * keys the same way, so keys with any other time of day never match. successHC replaces it
     * whole and never sets it to null.
     */
    public HashMap<Date, ArrayList<Course>> dateMap = new HashMap<Date, ArrayList<Course>>();
    /**
     * viewList, gList and adapterList are filled in the same order with one entry per month page,
     * so one index is both the ViewPager position and the month offset from now.
     */
    private ArrayList<View> viewList = new ArrayList<View>();
    private ArrayList<GridView> gList = new ArrayList<GridView>();
    private ArrayList<DateAdapter> adapterList = new ArrayList<DateAdapter>();
    private TrainingDateListAdapter courseAdapter;
    /**
     * Midnight date of the last tapped day; it is null until the first tap, so no day is drawn as
     * selected before then.
     */
    private Date selectDate;
    /**
     * Full pager height, captured on the first day tap so that later taps halve the original
     * height rather than the already halved one.
     */
    private int viewpagerHeight;
    /**
     * Passed both to the course list adapter and to the date request; it stays null when the
     * no-argument constructor is used.
     */
    private String mType;

    public TrainingDateFragment() {
        super();
    }

    public TrainingDateFragment(String type) {
        super();
        mType = type;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.gld_training_date, container, false);
        viewpager = (ViewPager) view.findViewById(R.id.training_date_viewpager);
        leftMBtn = (ImageView) view.findViewById(R.id.training_date_leftMBtn);
        rightMBtn = (ImageView) view.findViewById(R.id.training_date_rightMBtn);
        listView = (ListView) view.findViewById(R.id.training_date_listview);
        nullview = (TextView) view.findViewById(R.id.training_date_nullview);
        downView= (ImageView) view.findViewById(R.id.gld_date_down_img);
        courseAdapter = new TrainingDateListAdapter(getActivity(), null, mType);
        listView.setAdapter(courseAdapter);
        yymmTx = (TextView) view.findViewById(R.id.training_date_yymmTx);
        // Each pass moves to the 1st of the current month and adds i months, e.g. i=2 in November
        // gives 1 January. Setting DATE to 1 first stops a day like the 31st from rolling into a
        // later month. The month's Date is stored as the page's tag so the header can be read back
        // from it.
        for (int i = 0; i < 3; i++) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.gld_training_date_gridview, null);
            GridView gridView = (GridView) view.findViewById(R.id.training_date_gridview);
            Calendar month = Calendar.getInstance();
            month.set(Calendar.DATE, 1);
            month.add(Calendar.MONTH, i);
            Date date = month.getTime();
            DateAdapter adapter = new DateAdapter(date);
            adapterList.add(adapter);
            gList.add(gridView);
            gridView.setAdapter(adapter);
            view.setTag(date);
            viewList.add(view);
        }
        // Undoes the halving done by a day tap, giving the pager its full height again.
        downView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                viewpager.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
        });
        curGridView = gList.get(0);
        Date date = (Date) viewList.get(0).getTag();
        // Date.getYear counts from 1900 and getMonth from 0, hence the two offsets.
        yymmTx.setText((date.getYear() + 1900) + "年" + (date.getMonth() + 1) + "月");
        // Pages are never recreated: instantiateItem and destroyItem only add and remove the three
        // prebuilt views.
        PagerAdapter mPagerAdapter = new PagerAdapter() {
            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public int getCount() {
                return viewList.size();
            }

            @Override
            public void destroyItem(View container, int position, Object object) {
                ((ViewPager) container).removeView(viewList.get(position));
            }

            @Override
            public Object instantiateItem(View container, int position) {
                ((ViewPager) container).addView(viewList.get(position));
                return viewList.get(position);
            }
        };
        viewpager.setAdapter(mPagerAdapter);
        // Swaps the pager's private scroller through reflection so that page changes animate over
        // 500 ms with acceleration; if the field cannot be found or set, the exception is
        // swallowed and the default scroller stays.
        try {
            // 通过class对象获取属性
            Field field = ViewPager.class.getDeclaredField("mScroller");
            // 将私有成员变量权限设置为可读写
            field.setAccessible(true);
            // 创建自定义的插值器（Interpolator是一个插值器，
            // 作用就是通过一个Y=f（X），输入一个X值的情况下得到一个唯一的Y值）
            FixedSpeedScroller scroller = new FixedSpeedScroller(getActivity(), new AccelerateInterpolator());
            // 将自定义的mScroller设置给ViewPager
            field.set(viewpager, scroller);
            // 设置自定义的mScroller持续时间
            scroller.setmDuration(500);
        }
        catch (Exception e) {
        }
        viewpager.setOnPageChangeListener(new OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // Updates the header and hides the left arrow on the first page and the right arrow on
            // the last (index 2, matching the three pages built above). It also records the
            // visible grid for the day-tap handler.
            @Override
            public void onPageSelected(int position) {
                Date date = (Date) viewList.get(position).getTag();
                yymmTx.setText((date.getYear() + 1900) + "年" + (date.getMonth() + 1) + "月");
                leftMBtn.setVisibility(View.VISIBLE);
                rightMBtn.setVisibility(View.VISIBLE);
                if (position == 0) {
                    leftMBtn.setVisibility(View.GONE);
                }
                if (position >= 2) {
                    rightMBtn.setVisibility(View.GONE);
                }
                curGridView = gList.get(position);
            }
        });
        // The pager starts on page 0 before any page change, so the left arrow begins hidden.
        leftMBtn.setVisibility(View.GONE);
        leftMBtn.setOnClickListener(leftC);
        rightMBtn.setOnClickListener(rightC);
        // Loads course dates once per view creation with the current global condition; the grids
        // show no markers until successHC runs.
        trainingDatelist(MyApplication.condition);
        return view;
    }

    /**
     * leftC and rightC step the pager by one page, kept within indexes 0 to 2.
     */
    OnClickListener leftC = new OnClickListener() {
        @Override
        public void onClick(View v) {
            int i = viewpager.getCurrentItem();
            if (i > 0) {
                viewpager.setCurrentItem(--i);
            }
        }
    };
    OnClickListener rightC = new OnClickListener() {
        @Override
        public void onClick(View v) {
            int i = viewpager.getCurrentItem();
            if (i < 2) {
                viewpager.setCurrentItem(++i);
            }
        }
    };

    /**
     * Fills one month page with 42 cells, six weeks of seven, starting on the Sunday on or before
     * the 1st, so days of the neighbouring months pad the grid. calendar is reused as scratch for
     * each cell, and calendar2 holds the page's month for comparison.
     */
    class DateAdapter extends BaseAdapter {
        public Date firstDate;
        public Date month;
        public Calendar calendar = Calendar.getInstance();
        public Calendar calendar2 = Calendar.getInstance();

        public DateAdapter(Date month) {
            firstDate = getBeginTime(month);
            this.month = month;
            calendar2.setTime(month);
        }

        @Override
        public int getCount() {
            return 42;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * View holder kept in the cell view's tag so that recycled cells skip findViewById.
         */
        class DateItem {
            TextView dateTx;
            ImageView img;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = convertView;
            DateItem item = null;
            if (convertView == null) {
                item = new DateItem();
                view = LayoutInflater.from(getActivity()).inflate(R.layout.gld_training_date_gridview_item, null);
                item.dateTx = (TextView) view.findViewById(R.id.training_date_girdview_itemTx);
                item.img = (ImageView) view.findViewById(R.id.training_date_girdview_img);
                view.setTag(item);
            }
            else {
                item = (DateItem) convertView.getTag();
            }
            // Cell date = firstDate + position days; e.g. if the 1st is a Wednesday, firstDate is
            // the Sunday three days earlier, so position 3 is the 1st.
            calendar.setTime(firstDate);
            calendar.add(Calendar.DATE, position);

            // Only the MONTH field is compared, which is enough because the 42 days never span
            // more than three consecutive months. Out-of-month cells get the dim colour and a text
            // touch listener that consumes every event, while in-month cells get one returning
            // false. Both branches set a listener because the cell may be recycled.
            if (calendar.get(Calendar.MONTH) != calendar2.get(Calendar.MONTH)) {
                item.dateTx.setTextColor(Color.parseColor("#a3a3a3"));
                item.dateTx.setOnTouchListener(new OnTouchListener() {

                    public boolean onTouch(View v, MotionEvent event) {
                        return true;
                    }
                });
            }
            else {
                item.dateTx.setTextColor(Color.parseColor("#4a4a4a"));
                item.dateTx.setOnTouchListener(new OnTouchListener() {

                    public boolean onTouch(View v, MotionEvent event) {
                        return false;
                    }
                });
            }
            Date date = calendar.getTime();
            // Strips the time of day: firstDate keeps the current clock time from
            // Calendar.getInstance, and without this the key would never equal a midnight key in
            // dateMap or selectDate.
            final Date key = new Date(date.getYear(), date.getMonth(), date.getDate());
            Date t = new Date();
            Date today = new Date(t.getYear(), t.getMonth(), t.getDate());
            // Today's number is red unless a selected style below overwrites it with white.
            if (key.getTime() == today.getTime()) {
                item.dateTx.setTextColor(Color.RED);
            }
            // Background priority: selected day with courses, other day with courses, selected day
            // without courses, then transparent. Every branch sets a background because recycled
            // cells keep the previous one.
            if (dateMap.containsKey(key)) {
                if (selectDate != null && selectDate.getTime() == key.getTime()) {
                    item.img.setBackgroundResource(R.drawable.gld_training_date_girdview_item_bg2);
                    item.dateTx.setTextColor(Color.WHITE);
                }
                else {
                    item.img.setBackgroundResource(R.drawable.gld_training_date_girdview_item_bg1);
                }
            }
            else if (selectDate != null && selectDate.getTime() == key.getTime()) {
                item.img.setBackgroundResource(R.drawable.gld_training_date_girdview_item_bg3);
                item.dateTx.setTextColor(Color.WHITE);
            }
            else {
                item.img.setBackgroundColor(Color.TRANSPARENT);
            }
            item.dateTx.setText("" + calendar.get(Calendar.DAY_OF_MONTH));
            // The listener is replaced on each bind so that it captures this cell's key and
            // position.
            view.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // selectDate must be set before the course list and the grids refresh, so that
                    // both read the new day.
                    selectDate = key;
                    courseAdapterNotifyDataSetChanged();
                    dateAdapterNotifyDataSetChanged();
                    // Caches the full height only on the first tap; later taps would see the
                    // already halved pager.
                    if(viewpagerHeight<=0){
                        viewpagerHeight=viewpager.getHeight();
                    }
                    viewpager.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,viewpagerHeight/2));
                    // Runs 10 ms after the height change. Position 21 and above lies in the bottom
                    // three rows, so the visible grid scrolls to cell 40 to keep those rows in
                    // view; otherwise it scrolls to cell 1 for the top rows.
                    new Handler().postDelayed(new Runnable() {
                        
                        @Override
                        public void run() {
                            viewpager.invalidate();
                            curGridView.requestFocus();
                            if (position >= 21) {
                                curGridView.setSelection(40);
                            }
                            else {
                                curGridView.setSelection(1);
                            }
                        }
                    }, 10);
                    dateAdapterNotifyDataSetChanged();
                }
            });
            return view;
        }

    }

    /**
     * Starts the course-date request; the ID 331 given to connect is the one successHC checks to
     * recognise the reply.
     */
    public void trainingDatelist(Condition condition) {
        HttpInterface.trainingDatelist(condition.softType, condition.courseType, condition.province, condition.city, condition.courseStatus,
                mType).connect(getThis(), 331);
    }

    /**
     * Replies with a null JSON body or another callback ID are ignored. A null map from JsonUtil
     * becomes an empty one. Only the grids are redrawn, so the course list keeps its old content
     * until the next day tap.
     */
    @Override
    public void successHC(HttpResultBean result, int callBackID) {
        JSONObject jobj = result.getJSONObject();
        if (jobj != null) {
            if (callBackID == 331) {
                HashMap<Date, ArrayList<Course>> map = JsonUtil.jsonToDateCoures(jobj);
                if (map == null) {
                    map = new HashMap<Date, ArrayList<Course>>();
                }
                dateMap = map;
                dateAdapterNotifyDataSetChanged();
            }
        }
    }

    /**
     * Redraws all three month grids, each of which re-reads dateMap and selectDate.
     */
    public void dateAdapterNotifyDataSetChanged() {
        for (DateAdapter dateAdapter : adapterList) {
            dateAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Moves back to the Sunday that starts the week and keeps the time of day. DAY_OF_WEEK runs
     * from 1 (Sunday) to 7, so a Thursday (5) moves by 1-5 = -4 days, and a Sunday stays put.
     */
    public Date getBeginTime(Date time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(time);
        int value = calendar.get(Calendar.DAY_OF_WEEK);
        if (value != 1) {
            calendar.add(Calendar.DATE, 1 - value);
        }
        return calendar.getTime();
    }

    public void courseAdapterNotifyDataSetChanged() {
        courseAdapterNotifyDataSetChanged(0);
    }

    /**
     * Shows the empty view instead of the list when selectDate has no entry in dateMap or its
     * entry holds no courses; position is not read.
     */
    public void courseAdapterNotifyDataSetChanged(int position) {
        if (dateMap.containsKey(selectDate)) {
            courseAdapter.notifyDataSetChanged(dateMap.get(selectDate));
            if (courseAdapter.getCount() > 0) {
                nullview.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
            }
            else {
                nullview.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            }
        }
        else {
            courseAdapter.notifyDataSetChanged(null);
            nullview.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
    }
}
