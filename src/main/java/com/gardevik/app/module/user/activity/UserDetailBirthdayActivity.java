/*
 * Lets the user pick a birthday on three wheels (year, month, day) and saves it as the login
 * user's birthday on the server. onCreate fills the wheels, preselects any stored birthday and
 * registers the scroll listeners. The month and year listeners keep the day wheel's length matched
 * to the chosen month, using the shared fields listday, currentYear and currentMonth together with
 * setDayAdapter. The confirm button posts an update with callback id 444. successHC then stores
 * the returned user, starts a follow-up check with id 445 and closes the screen; the progress
 * dialog is dismissed in the 445 reply or on a failed 444 reply.
 */
package com.gardevik.app.module.user.activity;

import android.os.Bundle;
import android.view.View;

import com.gardevik.app.MyApplication;
import com.gardevik.app.R;
import com.gardevik.app.beans.User;
import com.gardevik.app.httpinterface.HttpInterface;
import com.gardevik.app.json.JsonUtil;
import com.gardevik.app.module.base.activity.BaseActivity;
import com.gardevik.app.module.base.view.TopDefaultView;
import com.gardevik.app.util.MyDateFormat;
import com.gardevik.app.view.OnWheelScrollListener;
import com.gardevik.app.view.WheelAdapter;
import com.gardevik.app.view.WheelView;

import frame.http.bean.HttpResultBean;
import frame.listener.FinishOnClickListener;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.json.JSONObject;

/**
 * 生日设置界面
 */

public class UserDetailBirthdayActivity extends BaseActivity {

    /**
     * Year, month and day wheels; the year wheel lists years from the current one down to 1950, so
     * index 0 is the current year.
     */
    private WheelView mYear;
    private WheelView mMonth;
    private WheelView mDay;
    /**
     * Items shown by the day wheel, "1" up to the month's length; the year listener edits this
     * list in place, while setDayAdapter replaces it with a new list.
     */
    private ArrayList<String> listday;
    /**
     * Set from the stored birthday when the wheels are preselected, then by each finished scroll;
     * without a stored birthday both stay 0 until their wheel scrolls. A month scroll also reads
     * the displayed year.
     */
    private int currentYear;
    private int currentMonth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gld_user_detail_birthday);
        TopDefaultView topView = new TopDefaultView(getThis(), findViewById(R.id.gld_top));
        topView.initTop(R.drawable.x_gld_top_left_back, "生日");
        topView.leftBtn.setOnClickListener(new FinishOnClickListener(getThis()));
        topView.rightTx.setVisibility(View.VISIBLE);
        topView.rightTx.setText("确定");
        topView.rightTx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The wheels hold unpadded strings, so the birthday is sent as year-month-day
                // without leading zeros; for example, month "3" and day "7" end in "-3-7".
                final String year = mYear.getCurrentItemValue();
                String month = mMonth.getCurrentItemValue();
                String day = mDay.getCurrentItemValue();
                showMyProgressDialog("UpdateUser");
                // Only the birthday argument is filled; the reply arrives in successHC with
                // callback id 444.
                HttpInterface.UpdateUser(getLoginUser().getId(), null, year + "-" + month + "-" + day, null, null).connect(getThis(), 444, "UpdateUser");
            }
        });
        mYear = (WheelView) findViewById(R.id.sbt_year);
        mMonth = (WheelView) findViewById(R.id.sbt_month);
        mDay = (WheelView) findViewById(R.id.sbt_day);

        int year = Calendar.getInstance().get(Calendar.YEAR);
        ArrayList<String> yearL = new ArrayList<String>();
        // The descending order makes a stored year's index equal to the current year minus that
        // year, which the preselection below relies on.
        for (int i = year; i >= 1950; i--) {
            yearL.add(i + "");
        }
        mYear.setAdapter(new MyWheelAdapter(yearL));

        ArrayList<String> listmonth = new ArrayList<String>();
        // Month values are 1-based, so an item's index is the month minus 1, the same numbering as
        // Calendar.MONTH.
        for (int i = 1; i <= 12; i++) {
            listmonth.add(i + "");
        }
        MyWheelAdapter monthadp = new MyWheelAdapter(listmonth);
        mMonth.setAdapter(monthadp);

        // Starts at 31 days; it is shortened after the month or year wheel stops scrolling, or when
        // a stored birthday is preselected.
        listday = new ArrayList<String>();
        for (int i = 1; i <= 31; i++) {
            listday.add(i + "");
        }
        MyWheelAdapter dayadp = new MyWheelAdapter(listday);
        mDay.setAdapter(dayadp);


        mYear.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheelView) {

            }

            @Override
            public void onScrollingFinished(WheelView wheelView) {
                // A value that fails to parse is swallowed by the catch, leaving currentYear and
                // the day list unchanged.
                try {
                    String v = wheelView.getCurrentItemValue();
                    currentYear = Integer.parseInt(v);
                    // Index 1 is February; for every other month the year does not change the day
                    // count.
                    if (mMonth.getCurrentItemIndex() == 1) {
                        Calendar cal = Calendar.getInstance();
                        boolean isLeap = ((GregorianCalendar) cal).isLeapYear(currentYear);
                        if (isLeap) {
                            // In a leap year, day 29 is added back if the list was cut to 28, and
                            // the day index the user had is kept.
                            if (listday.size() < 29) {
                                int c = mDay.getCurrentItemIndex();
                                listday.add("29");
                                mDay.setAdapter(new MyWheelAdapter(listday));
                                mDay.setCurrentItem(c);
                            }
                        } else {
                            // In a non-leap year, the item at index 28 ("29") is dropped.
                            if (listday.size() > 28) {
                                int c = mDay.getCurrentItemIndex();
                                if (c > 27) {
                                    mDay.setCurrentItem(27);
                                }
                                listday.remove(28);
                                mDay.setAdapter(new MyWheelAdapter(listday));
                                mDay.setCurrentItem(c);
                            }
                        }
                    }
                } catch (Exception e) {

                }

            }
        });

        mMonth.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheelView) {

            }

            @Override
            public void onScrollingFinished(WheelView wheelView) {
                // Reading the year here lets setDayAdapter pick February's length even when the
                // year wheel has never been scrolled.
                String m = wheelView.getCurrentItemValue();
                try {
                    currentMonth = Integer.parseInt(m);
                    currentYear = Integer.parseInt(mYear.getCurrentItemValue());
                    setDayAdapter();
                } catch (Exception e) {

                }
            }
        });


        // A parse failure only prints the stack trace and leaves the wheels as they are.
        if (getLoginUser().getBirthday() != null) {
            try {
                Date date = MyDateFormat.formart(getLoginUser().getBirthday());
                Calendar c = Calendar.getInstance();
                c.setTime(date);
                // For example, a birthday year 30 years before the current year sits at index 30.
                mYear.setCurrentItem(year - c.get(Calendar.YEAR));
                mMonth.setCurrentItem(c.get(Calendar.MONTH));
                currentYear = c.get(Calendar.YEAR);
                currentMonth = c.get(Calendar.MONTH) + 1;
                // Runs before the day is selected, because setDayAdapter re-selects the old day
                // index clamped to the new length; the day index is the day of the month minus 1.
                setDayAdapter();
                mDay.setCurrentItem(c.get(Calendar.DAY_OF_MONTH) - 1);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }


    }

    @Override
    public void successHC(HttpResultBean result, int callBackID) {
        // Callback 444 is the birthday update; 445 is the follow-up check that is started only
        // after the update succeeds.
        JSONObject json = result.getJSONObject();
        if (callBackID == 444) {
            // ret 0 means success: the returned user replaces the static login user and is saved,
            // and the screen closes with the dialog still up, since the 445 branch dismisses it.
            if (json.optInt("ret") == 0) {
                User user = JsonUtil.jsonToUser(json);
                MyApplication.loginUser = user;
                MyApplication.save();
                HttpInterface.detectionOfPerfectPersonalData().connect(getThis(), 445);
                finish();
            } else {
                dismissDialog();
                showToast("" + json.optString("msg"));
            }
        } else if (callBackID == 445) {
            dismissDialog();
            // ret 0 on the check shows the red toast with the detection_of_perfect_personal_data
            // text; any other ret shows the plain success toast.
            if (json.optInt("ret") == 0) {
                showRedToast(getString(R.string.detection_of_perfect_personal_data));
            } else {
                showToast("设置成功");
            }
        }
    }

    /**
     * Returns the shared static login user, which successHC replaces after each successful update.
     */
    public User getLoginUser() {
        return MyApplication.loginUser;
    }

    /**
     * Wheel adapter over a list of strings; it keeps the list passed in rather than a copy, so it
     * reflects later edits to that list.
     */
    class MyWheelAdapter implements WheelAdapter {
        private ArrayList<String> list;

        public MyWheelAdapter(ArrayList<String> list) {
            this.list = list;
        }

        @Override
        public String getItem(int index) {
            return list.get(index);
        }

        @Override
        public int getItemsCount() {
            return list.size();
        }

        @Override
        public int getMaximumLength() {
            return 1;
        }
    }


    /**
     * 根据不同月份加载不同数据
     */
    private void setDayAdapter() {
        if (currentMonth == 1 || currentMonth == 3 || currentMonth == 5 || currentMonth == 7 || currentMonth == 8 || currentMonth == 10 || currentMonth == 12) {
            // Rebuilds only when the length changes, so moving between two months of the same
            // length keeps the current adapter and selection.
            if (listday.size() != 31) {
                int c = mDay.getCurrentItemIndex();
                listday = new ArrayList<String>();
                for (int i = 1; i <= 31; i++) {
                    listday.add(i + "");
                }
                mDay.setAdapter(new MyWheelAdapter(listday));
                mDay.setCurrentItem(c);
            }
        } else if (currentMonth == 4 || currentMonth == 6 || currentMonth == 9 || currentMonth == 11) {
            // For 30-day months, an index past 29 is clamped to 29, the item "30"; for example,
            // day 31 selected and then April chosen shows 30.
            if (listday.size() != 30) {
                int c = mDay.getCurrentItemIndex();
                listday = new ArrayList<String>();
                for (int i = 1; i <= 30; i++) {
                    listday.add(i + "");
                }
                mDay.setAdapter(new MyWheelAdapter(listday));
                if (c > 29) {
                    c = 29;
                }
                mDay.setCurrentItem(c);
            }
        } else if (currentMonth == 2) {
            // February's length follows currentYear.
            Calendar cal = Calendar.getInstance();
            // Leap years get 29 days (last index 28) and others 28 (last index 27); the clamp
            // moves a selection past the end onto the month's last day.
            boolean isLeap = ((GregorianCalendar) cal).isLeapYear(currentYear);
            if (isLeap) {
                if (listday.size() != 29) {
                    int c = mDay.getCurrentItemIndex();
                    listday = new ArrayList<String>();
                    for (int i = 1; i <= 29; i++) {
                        listday.add(i + "");
                    }
                    mDay.setAdapter(new MyWheelAdapter(listday));
                    if (c > 28) {
                        c = 28;
                    }
                    mDay.setCurrentItem(c);
                }
            } else {
                if (listday.size() != 28) {
                    int c = mDay.getCurrentItemIndex();
                    listday = new ArrayList<String>();
                    for (int i = 1; i <= 28; i++) {
                        listday.add(i + "");
                    }
                    mDay.setAdapter(new MyWheelAdapter(listday));
                    if (c > 27) {
                        c = 27;
                    }
                    mDay.setCurrentItem(c);


                }
            }
        }
    }
}
