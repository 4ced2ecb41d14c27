/*
 * Inflates a bar holding a select-all toggle and a delete button, and forwards their clicks to a
 * DownloadControlListener set by the owning list. The select-all button flips its own state,
 * relabels itself through resetSelectButtonText and passes the new state on. The delete button
 * checks that something is selected and asks for confirmation in a dialog before calling
 * onDeleteFromSelect. Neither button does anything until a listener is set.
 */
package com.cymerio.polyvvideo.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cymerio.libpolyvvideo.R;

public class PolyvDownloadControlView extends LinearLayout {


    public void setDownloadControlListener(DownloadControlListener downloadControlListener) {
        this.downloadControlListener = downloadControlListener;
    }

    private DownloadControlListener downloadControlListener;

    /**
     * 全选按钮
     */
    private TextView select_all_btn;
    /**
     * 删除按钮
     */
    private TextView delete_btn;
    /**
     * 全选按钮文字
     * true 取消全选
     */
    private boolean isSelectAll = false;
    /**
     * Used to build the confirmation dialog. Every constructor path assigns it before any click
     * can happen.
     */
    private Context context;

    public PolyvDownloadControlView(Context context) {
        this(context, null);
        this.context = context;
    }

    public PolyvDownloadControlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
    }

    public PolyvDownloadControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initViews runs before context is assigned, which works because the click handlers read
        // context only when clicked.
        initViews();
        this.context = context;
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.polyv_downloaded_control_view, this);
        select_all_btn = (TextView) findViewById(R.id.btn_select_all);
        delete_btn = (TextView) findViewById(R.id.btn_delete);
        select_all_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (downloadControlListener == null){
                    return;
                }
                // When the list is empty, the label and the stored state stay unchanged.
                if (!downloadControlListener.isEmpty()) {
                    // State is flipped first and then reported. For example, false becomes true,
                    // the label becomes "取消全选", and onSelectAll(true) is sent.
                    resetSelectButtonText(!isSelectAll);
                    downloadControlListener.onSelectAll(isSelectAll);
                }
            }
        });

        delete_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (downloadControlListener == null){
                    return;
                }
                // When nothing is selected, no dialog is shown and nothing is deleted.
                if (!downloadControlListener.nothingToSelect()) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle("提示");
                    builder.setMessage("确定要删除选择的视频吗？");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Deletion happens only after the positive button confirms it.
                            downloadControlListener.onDeleteFromSelect();
                            dialog.dismiss();
                        }
                    });
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.show();

                }
            }
        });
    }

    /**
     * Owners also call this to sync the label, for example passing false after rebinding data. The
     * stored value is what the next click flips.
     */
    public void resetSelectButtonText(boolean isSelectAll) {
        this.isSelectAll = isSelectAll;
        String text = isSelectAll ? "取消全选" : "全选";
        select_all_btn.setText(text);
    }

    /**
     * isEmpty gates the select-all button and nothingToSelect gates the delete button; the other
     * two methods carry out the actions.
     */
    public interface DownloadControlListener {

        void onSelectAll(boolean isSelectAll);

        void onDeleteFromSelect();

        boolean nothingToSelect();

        boolean isEmpty();
    }
}
