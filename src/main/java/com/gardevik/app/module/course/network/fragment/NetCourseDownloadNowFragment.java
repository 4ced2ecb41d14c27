/*
 * Lists the downloads waiting or running, taken from MyApplication's shared list, and lets the
 * user delete or pause them. initView binds to DownloadService. initData starts a one-second Timer
 * that posts message 0 to handler, and each tick re-reads the shared list into the adapter. When
 * the list is empty, polling stops, the no-data view appears and the binder is asked to stop the
 * service. Because listDownloadCourseInfo becomes the shared list after the first tick, the delete
 * buttons edit the very queue the service consumes. onResume restarts polling, onStop ends it and
 * onDestroy unbinds.
 */
package com.gardevik.app.module.course.network.fragment;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bokecc.sdk.mobile.download.Downloader;
import com.gardevik.app.MyApplication;
import com.gardevik.app.R;
import com.gardevik.app.module.course.network.adapter.NetCourseDownNowAdapter;
import com.gardevik.app.module.course.network.download.DownloadCourseInfo;
import com.gardevik.app.module.course.network.download.DownloadService;

import frame.util.LogUtil;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 类型介绍：精品课程--课程详情--马上下载Fragment。
 */
public class NetCourseDownloadNowFragment extends Fragment implements
        View.OnClickListener {
    private ListView lv_course_downlaod;
    private View v;
    private ImageView iv_course_down_delect;
    private RelativeLayout rl_download_top;
    private LinearLayout ll_download_bottom;
    private Button btn_all_select;
    private Button btn_delect;
    private ImageView iv_downlaod_pause_icon;
    private TextView tv_downlaod_pause;
    private LinearLayout ll_nodata;

    /**
     * Non-null only while the binding made in initView holds; onDestroy checks it before
     * unbinding.
     */
    private Intent service;
    private Timer timer;
    /**
     * Entries picked for deletion, matched against the displayed list with contains and remove.
     */
    private ArrayList<DownloadCourseInfo> listDeleteDownloadCourseInfo = new ArrayList<>();
    private NetCourseDownNowAdapter netCourseDownNowAdapter;
    /**
     * Starts as an empty local list, and the first poll replaces it with the shared list.
     */
    private ArrayList<DownloadCourseInfo> listDownloadCourseInfo = new ArrayList<>();
    /**
     * True only right after select-all; tapping any row clears it.
     */
    private boolean isAllDelete;
    /**
     * Null until the connection arrives; it is used only to request the service stop.
     */
    private DownloadService.DownloadBinder binder;
    private boolean isPause;

    private ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.i("down", name + "");
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.i("down", "serviceConnected");
            // The cast works because DownloadService returns its DownloadBinder from onBind.
            binder = (DownloadService.DownloadBinder) service;
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_course_downloading, null);
        // The views must exist before initData, since the handler's first tick touches them.
        initView();
        initData();
        setListener();
        return v;
    }

    private void initView() {
        lv_course_downlaod = (ListView) v.findViewById(R.id.lv_course_downlaod);
        iv_course_down_delect = (ImageView) v
                .findViewById(R.id.iv_course_down_delect);
        rl_download_top = (RelativeLayout) v
                .findViewById(R.id.rl_download_top);
        ll_download_bottom = (LinearLayout) v
                .findViewById(R.id.ll_download_bottom);
        btn_all_select = (Button) v.findViewById(R.id.btn_all_select);
        btn_delect = (Button) v.findViewById(R.id.btn_delect);
        iv_downlaod_pause_icon = (ImageView) v
                .findViewById(R.id.iv_downlaod_pause_icon);
        tv_downlaod_pause = (TextView) v.findViewById(R.id.tv_downlaod_pause);
        ll_nodata = (LinearLayout) v.findViewById(R.id.ll_nodata);

        // The adapter starts out backed by the empty field list until the first poll arrives.
        netCourseDownNowAdapter = new NetCourseDownNowAdapter(getActivity());
        netCourseDownNowAdapter.setDownloadCourseInfo(listDownloadCourseInfo);
        lv_course_downlaod.setAdapter(netCourseDownNowAdapter);

        service = new Intent(getActivity(), DownloadService.class);
        // Binding creates the service if needed but does not run onStartCommand, so this
        // connection starts no download by itself.
        getActivity().bindService(service, serviceConnection,
                Context.BIND_AUTO_CREATE);
    }

    public void initData() {
        // The old timer is cancelled first. Otherwise onResume, which follows onCreateView, would
        // leave two timers polling.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // 一个TimerTask只能被调度一次，每次轮询都新建
        task = new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(0);
            }
        };
        timer = new Timer();
        // Runs at once and then every 1000 ms. The timer thread only posts a message, and
        // handleMessage runs on the looper of the thread that created handler.
        timer.schedule(task, 0, 1000);
    }

    TimerTask task;
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // Each tick replaces the field with the application's list, so edits below act on the
            // shared queue.
            listDownloadCourseInfo = MyApplication.getInstance()
                    .getListDownloadCourseInfo();
            if (listDownloadCourseInfo != null) {

                rl_download_top.setVisibility(View.VISIBLE);
                netCourseDownNowAdapter
                        .setDownloadCourseInfo(listDownloadCourseInfo);
                sysNotifyDataSetChanged();

                // An empty queue ends polling. The stop request only takes effect at the service's
                // next progress callback.
                if (listDownloadCourseInfo.size() == 0) {
                    closeTimer();// 关闭轮询
                    rl_download_top.setVisibility(View.GONE);
                    ll_download_bottom.setVisibility(View.GONE);
                    ll_nodata.setVisibility(View.VISIBLE);
                    LogUtil.logWrite("down", "binder == " + binder);
                    if (binder != null) {
                        binder.stoploadService();
                    }
                }

            }
            LogUtil.logWrite("down", "timer");
        }
    };

    private void setListener() {
        iv_course_down_delect.setOnClickListener(this);
        btn_all_select.setOnClickListener(this);
        btn_delect.setOnClickListener(this);
        iv_downlaod_pause_icon.setOnClickListener(this);
        lv_course_downlaod.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a row toggles its selection: tapping row 1 twice adds it and then
                // removes it.
                if (listDownloadCourseInfo != null && listDownloadCourseInfo.size() > 0) {
                    if (listDeleteDownloadCourseInfo.contains(listDownloadCourseInfo.get(position))) {
                        listDeleteDownloadCourseInfo.remove(listDownloadCourseInfo.get(position));
                        // Any tap clears isAllDelete but leaves the select-all button's text
                        // unchanged.
                        isAllDelete = false;
                    } else {
                        listDeleteDownloadCourseInfo.add(listDownloadCourseInfo.get(position));
                        isAllDelete = false;
                    }
                    if (netCourseDownNowAdapter != null) {
                        netCourseDownNowAdapter.setListDeleteDownloadCourseInfo(listDeleteDownloadCourseInfo);
                        sysNotifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * Cancels the timer and its task and drops message 0 if it is already queued, so no tick runs
     * after this.
     */
    private void closeTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (task != null) {
            task.cancel();
        }
        try {
            handler.removeMessages(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_course_down_delect:// 点击垃圾桶

                ll_download_bottom.setVisibility(View.VISIBLE);
                if (netCourseDownNowAdapter != null) {
                    netCourseDownNowAdapter.showDeleteIcon(true);
                    netCourseDownNowAdapter.synNotifyDataSetChanged();// 显示选择ICON
                }
                break;
            case R.id.btn_all_select:// 点击全选
                // Selecting all copies every current entry; on an empty list nothing changes and
                // isAllDelete stays false.
                if (!isAllDelete) {// 未全选

                    if (listDownloadCourseInfo != null && listDownloadCourseInfo.size() > 0) {
                        listDeleteDownloadCourseInfo.clear();
                        listDeleteDownloadCourseInfo.addAll(listDownloadCourseInfo);
                        netCourseDownNowAdapter.setListDeleteDownloadCourseInfo(listDeleteDownloadCourseInfo);
                        netCourseDownNowAdapter.synNotifyDataSetChanged();
                        btn_all_select.setText("取消全选");
                        isAllDelete = true;
                    }
                } else {// 已全选
                    listDeleteDownloadCourseInfo.clear();
                    netCourseDownNowAdapter.setListDeleteDownloadCourseInfo(listDeleteDownloadCourseInfo);
                    netCourseDownNowAdapter.synNotifyDataSetChanged();
                    btn_all_select.setText("全选");
                    isAllDelete = false;
                }
                break;
            case R.id.btn_delect:// 点击删除按钮
                if (isAllDelete) {// 删除全部
                    if (listDownloadCourseInfo != null && listDownloadCourseInfo.size() > 0) {
                        // Clearing empties the shared list, so the next poll, if one is running,
                        // sees size 0, shows the no-data view and asks the service to stop.
                        listDownloadCourseInfo.clear();
                        netCourseDownNowAdapter.setDownloadCourseInfo(listDownloadCourseInfo);
                        netCourseDownNowAdapter.synNotifyDataSetChanged();
                    }
                } else {// 删除点击项
                    try {
                        if (listDeleteDownloadCourseInfo != null
                                && listDeleteDownloadCourseInfo.size() > 0) {
                            // Removes each selected entry that is still listed; the selection list
                            // itself is kept.
                            for (int i = 0; i < listDeleteDownloadCourseInfo.size(); i++) {
                                if (listDownloadCourseInfo != null && listDownloadCourseInfo.size() > 0) {
                                    if (listDownloadCourseInfo.contains(listDeleteDownloadCourseInfo.get(i))) {
                                        listDownloadCourseInfo.remove(listDeleteDownloadCourseInfo.get(i));
                                        netCourseDownNowAdapter.setDownloadCourseInfo(listDownloadCourseInfo);
                                        netCourseDownNowAdapter.synNotifyDataSetChanged();
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.iv_downlaod_pause_icon:
                 // Pause and resume act only on the head of the list, which is the task the
                 // service is downloading.
                 if (listDownloadCourseInfo!=null&&listDownloadCourseInfo.size()>0) {
                    if (!isPause) {
                        Downloader downloader =  listDownloadCourseInfo.get(0).getDownloader();
                        downloader.pause();
                        iv_downlaod_pause_icon.setBackgroundResource(R.drawable.gld_downlaod_restart);
                        tv_downlaod_pause.setText("全部开始");
                        isPause = true;
                    } else {
                        Downloader downloader =  listDownloadCourseInfo.get(0).getDownloader();
                        downloader.resume();
                        iv_downlaod_pause_icon.setBackgroundResource(R.drawable.gld_downlaod_pause);
                        tv_downlaod_pause.setText("全部暂停");
                        isPause = false;
                    }
                }
                break;
        }
    }

    /**
     * handler 更新UI使用
     */
    private synchronized void sysNotifyDataSetChanged() {
        if (netCourseDownNowAdapter != null) {
            netCourseDownNowAdapter.synNotifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        // The adapter is null before the first onCreateView, so an early resume skips this.
        // Otherwise the selection is reset and polling restarts.
        if (netCourseDownNowAdapter != null) {
            listDeleteDownloadCourseInfo.clear();
            isAllDelete = false;
            btn_all_select.setText("全选");
            netCourseDownNowAdapter.notifyDataSetChanged();
            initData();
        }
        super.onResume();
    }

    @Override
    public void onStop() {
        // Polling stops while the fragment is not visible and restarts in onResume.
        closeTimer();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        closeTimer();
        if (handler != null) {
            handler.removeMessages(0);
        }
        if (service != null) {
            // service is set to null so that a second onDestroy cannot unbind twice.
            getActivity().unbindService(serviceConnection);
            service = null;
        }
        super.onDestroy();
    }


}
