/*
 * Defines string names for app-wide events, most of them about the video being played. They cover
 * going to playback, exercise, the download picker, share and collect, and playback state such as
 * prepared, ended, watch time, progress drag, speed change, top bar visibility and orientation.
 * They also cover going back, by button or by the device back key. Each value repeats its constant
 * name in lower case, so no two constants share a value.
 */
package com.cymerio.polyvvideo.contant;

/**
 * 全局事件名
 *
 */
public class GlobalEvent {
    /**
     * The private constructor leaves this class as a holder of constants that is never
     * instantiated.
     */
    private GlobalEvent() {}

    /**
     * 下载完成跳转到播放界面
     */
    public static final String DOWNLOAD_FINISH_TO_PLAY = "download_finish_to_play";

    /**
     * 调转到下载设置
     */
    public static final String GO_TO_DOWNLOAD_SETTING = "go_to_download_setting";

    /**
     * 点击正在播放的视频，跳转到视频播放界面
     */
    public static final String CURRENT_VIDEO_TO_FIRST_PLAY = "current_video_to_first_play";
    /**
     * 点击练习
     */
    public static final String CURRENT_VIDEO_TO_EXERCISE = "current_video_to_exercise";
    /**
     * 点击下载图标，显示下载窗口
     */
    public static final String CURRENT_VIDEO_TO_DOWNLOAD_PICKER = "current_video_to_download_picker";
    /**
     * 点击分享
     */
    public static final String CURRENT_VIDEO_TO_SHARE = "current_video_to_share";
    /**
     * 加入收藏
     */
    public static final String CURRENT_VIDEO_TO_COLLECT = "current_video_to_collect";
    /**
     * 播放准备完成
     */
    public static final String CURRENT_VIDEO_PLAY_PREPARED = "current_video_play_prepared";
    /**
     * 播放完成
     */
    public static final String CURRENT_VIDEO_PLAY_END = "current_video_play_end";
    /**
     * 返回按钮
     */
    public static final String CURRENT_VIDEO_GO_BACK = "current_video_go_back";
    /**
     * 视频总时长和当前播放时间已加载
     */
    public static final String CURRENT_VIDEO_WATCH_TIME = "current_video_watch_time";
    /**
     * 进度条拖动事件
     */
    public static final String CURRENT_VIDEO_PROGRESS_DRAGGED = "current_video_progress_dragged";
    /**
     * 视频切换播放速度
     */
    public static final String CURRENT_VIDEO_SPEED_CHANGE = "current_video_speed_change";
    /**
     * 视频打开或关闭顶部标题栏
     */
    public static final String CURRENT_VIDEO_TOP_BAR_SHOW = "current_video_top_bar_show";
    /**
     * 视频屏幕方向改变
     */
    public static final String CURRENT_VIDEO_CHANGE_ORIENTATION = "current_video_change_orientation";

    /**
     * 返回键（按手机下面的返回键）
     */
    public static final String CURRENT_VIDEO_PRESS_BACK = "current_video_press_back";
}
