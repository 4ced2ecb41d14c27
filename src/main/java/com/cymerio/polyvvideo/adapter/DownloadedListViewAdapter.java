/*
 * Drives an expandable list of downloaded videos built from two parallel lists: each group item
 * has its list of children at the same index. An item with download info is a video row. An item
 * without one is a heading. The static adminMode decides whether tapping a video plays it through
 * the listener or toggles its selection. Bulk selection, the select-all check and deletion all
 * walk both lists. Deletion removes files and database rows, then prunes headings left empty.
 * bindData, setControllerView and setClickToPlayListener must be called before rows are shown or
 * tapped.
 */
package com.cymerio.polyvvideo.adapter;

import android.content.Context;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.easefun.polyvsdk.PolyvDownloaderManager;
import com.cymerio.libpolyvvideo.R;
import com.cymerio.polyvvideo.bean.ExpendItem;
import com.cymerio.polyvvideo.bean.PolyvDownloadInfo;
import com.cymerio.polyvvideo.bean.PolyvRecordInfo;
import com.cymerio.polyvvideo.database.PolyvDownloadSQLiteHelper;
import com.cymerio.polyvvideo.util.PolyvTimeUtils;
import com.cymerio.polyvvideo.view.PolyvDownloadControlView;

import java.io.File;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

public class DownloadedListViewAdapter extends BaseExpandableListAdapter {
    /**
     * Index i of groups pairs with index i of children. Every removal below takes the same index
     * from both lists to keep them aligned.
     */
    private List<ExpendItem> groups;
    private List<List<ExpendItem>> children;
    private Context context;
    /**
     * Held per adapter instance.
     */
    private ClickItemToPlayListener clickToPlayListener;
    /**
     * Static, so it is shared by every adapter instance. It is read each time a video row is drawn
     * or tapped.
     */
    public static boolean adminMode;
    /**
     * Called by resetSelectButtonText, which runs on every admin-mode tap, so it must be set
     * before such taps.
     */
    private PolyvDownloadControlView polyvDownloadControlView;

    public DownloadedListViewAdapter(Context context) {
        this.context = context;
    }

    /**
     * 绑定数据
     */
    public void bindData(List<ExpendItem> groups, List<List<ExpendItem>> children) {
        this.groups = groups;
        this.children = children;
    }

    public void setClickToPlayListener(ClickItemToPlayListener clickToPlayListener) {
        this.clickToPlayListener = clickToPlayListener;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return children.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return children.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, which is why they shift after deleteFromSelect removes items.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    private View generateGroupView(final ExpendItem expendItem, final int groupPosition, boolean isExpanded) {
        // A heading group shows its title and an up or down arrow that follows the expanded state.
        // A video group is drawn with the same row as a video child.
        if (!expendItem.isVideo()) {
            View view = View.inflate(context, R.layout.list_item_group, null);
            TextView textView = view.findViewById(R.id.group_text);
            ImageView expend = view.findViewById(R.id.expend_iv);
            expend.setImageResource(isExpanded ? R.drawable.ployv_arrow_up : R.drawable.polyv_arrow_down);
            textView.setText(expendItem.getTitle());
            return view;
        } else {
            return generateContent(expendItem);
        }
    }

    private View generateGroupChildView(final ExpendItem expendItem, final int groupPosition, final int childPosition) {
        // A child without download info is drawn as a sub-heading between video rows.
        if (!expendItem.isVideo()) {
            View view = View.inflate(context, R.layout.list_item_group_child, null);
            TextView textView = view.findViewById(R.id.group_flat_child);
            textView.setText(expendItem.getTitle());
            return view;
        } else {
            return generateContent(expendItem);
        }
    }

    /**
     * Inflates a fresh row on every call, because the convertView passed to getGroupView and
     * getChildView is never reused.
     */
    private View generateContent(final ExpendItem expendItem) {
        View view = View.inflate(context, R.layout.list_item_group_content, null);
        ImageView videoIamge = view.findViewById(R.id.video_img);
        TextView title = view.findViewById(R.id.video_title);
        TextView seek = view.findViewById(R.id.video_seek);
        TextView size = view.findViewById(R.id.video_size);
        View videoInfo = view.findViewById(R.id.video_info);
        videoInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In admin mode a tap flips the item's selection, redraws the list and updates the
                // select-all button text.
                if (adminMode) {
                    boolean select = expendItem.getPolyvDownloadInfo().isSelect();
                    expendItem.getPolyvDownloadInfo().setSelect(!select);
                    DownloadedListViewAdapter.this.notifyDataSetChanged();
                    resetSelectButtonText();
                } else {
                    clickToPlayListener.onPlay(expendItem.getPolyvDownloadInfo());
                }
            }
        });
        if (adminMode) {
            videoIamge.setImageResource(expendItem.getPolyvDownloadInfo().isSelect() ? R.drawable.polyv_btn_selected : R.drawable.polyv_btn_noselected);
        } else {
            videoIamge.setImageResource(R.drawable.polyv_play_gray);
        }
        title.setText(expendItem.getTitle());
        PolyvDownloadInfo polyvDownloadInfo = expendItem.getPolyvDownloadInfo();
        // The saved play position is looked up by vid. With no record the row shows the
        // not-watched text; otherwise the position is formatted by PolyvTimeUtils.
        PolyvRecordInfo playRecord = PolyvDownloadSQLiteHelper.getInstance(context).getRecordInfo(polyvDownloadInfo.getVid());
        seek.setText(playRecord == null ? "未观看" : PolyvTimeUtils.generateTime(playRecord.getPosition()));
        // Formats the byte count for display, for example 1048576 as about 1 MB, depending on
        // locale.
        size.setText(Formatter.formatFileSize(context, expendItem.getPolyvDownloadInfo().getFileSize()));
        return view;
    }

    @Override
    public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, ViewGroup parent) {
        return generateGroupView((ExpendItem) getGroup(groupPosition), groupPosition, isExpanded);
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        return generateGroupChildView((ExpendItem) getChild(groupPosition, childPosition), groupPosition, childPosition);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * 选中所有
     */
    public void selectAll(boolean select) {
        // Headings have no download info and are skipped, so only video items change.
        for (ExpendItem ed : groups) {
            if (ed.getPolyvDownloadInfo() != null) {
                ed.getPolyvDownloadInfo().setSelect(select);
            }
        }

        for (List<ExpendItem> childs : children) {
            for (ExpendItem ed : childs) {
                if (ed.getPolyvDownloadInfo() != null) {
                    ed.getPolyvDownloadInfo().setSelect(select);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 是否没有任何选中项
     */
    public boolean nothingToSelect() {
        // An empty group list reports nothing selected without looking at children.
        if (getGroupCount() == 0) {
            return true;
        }
        //如果有选中 就返回false
        for (ExpendItem ed : groups) {
            if (ed.getPolyvDownloadInfo() != null && ed.getPolyvDownloadInfo().isSelect()) {
                return false;
            }
        }

        for (List<ExpendItem> childs : children) {
            for (ExpendItem ed : childs) {
                if (ed.getPolyvDownloadInfo() != null && ed.getPolyvDownloadInfo().isSelect()) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 重新设置select Button 的text
     */
    public void resetSelectButtonText() {
        // Ends true only if every item that has download info is selected. Headings are ignored,
        // and empty lists give true. One unselected video anywhere makes it false.
        boolean selectAll = true;
        for (ExpendItem ed : groups) {
            if (ed.getPolyvDownloadInfo() != null && !ed.getPolyvDownloadInfo().isSelect()) {
                selectAll = false;
                break;
            }
        }

        if (selectAll) {
            for (List<ExpendItem> childs : children) {
                for (ExpendItem ed : childs) {
                    if (ed.getPolyvDownloadInfo() != null && !ed.getPolyvDownloadInfo().isSelect()) {
                        selectAll = false;
                        // This break only leaves the inner list. Later lists are still walked, but
                        // the flag stays false.
                        break;
                    }
                }
            }
        }

        polyvDownloadControlView.resetSelectButtonText(selectAll);

    }


    /**
     * 删除选中的篇目(包括子项)
     */
    public void deleteFromSelect() {
        // Walks backwards so that removing index i does not shift the indices still to be visited.
        // A selected video group also loses its child list at the same index.
        for (int i = groups.size() - 1; i >= 0; i--) {
            ExpendItem ed = groups.get(i);
            if (ed.getPolyvDownloadInfo() != null && ed.getPolyvDownloadInfo().isSelect()) {
                deleteDownloadFile(ed.getPolyvDownloadInfo());
                groups.remove(i);
                children.remove(i);
            }
        }
        // Order matters. Selected child videos go first, then headings left with no video below
        // them, and last the groups left with neither children nor video. Each step sees the
        // result of the one before.
        deleteChildExpendItem(children);
        deleteChildGroup(children);
        deleteGroup(groups);
        notifyDataSetChanged();
    }

    private void deleteGroup(List<ExpendItem> groups) {
        for (int i = groups.size() - 1; i >= 0; i--) {
            // Relies on children being aligned with groups after the removals in deleteFromSelect.
            List<ExpendItem> child = children.get(i);
            if (CollectionUtils.isEmpty(child) && groups.get(i).getPolyvDownloadInfo() == null) {
                groups.remove(i);
                children.remove(i);
            }
        }
    }

    private void deleteChildGroup(List<List<ExpendItem>> children) {
        for (List<ExpendItem> childs : children) {
            for (int i = childs.size() - 1; i >= 0; i--) {
                ExpendItem childItem = childs.get(i);

                // Walks each child list backwards. A heading is removed when it is last, or when
                // the item below it is also a heading. For [H1, V, H2] only H2 goes. For [H1, H2,
                // H3] all three go, because each removal makes the heading above it the last item.
                if (i == childs.size() - 1 && childItem.getPolyvDownloadInfo() == null) {
                    childs.remove(i);
                } else if (i < childs.size() - 1) {
                    ExpendItem childItemBelow = childs.get(i + 1);
                    if (childItem.getPolyvDownloadInfo() == null && childItemBelow.getPolyvDownloadInfo() == null) {
                        childs.remove(i);
                    }
                }
            }
        }
    }

    /**
     * 删除选中项 集合
     */
    public void deleteExpendItem(List<ExpendItem> groups) {
        // Removes through the iterator so that deleting during the walk does not break the
        // iteration.
        for (Iterator<ExpendItem> it = groups.iterator(); it.hasNext(); ) {
            ExpendItem ed = it.next();
            if (ed.getPolyvDownloadInfo() != null && ed.getPolyvDownloadInfo().isSelect()) {
                deleteDownloadFile(ed.getPolyvDownloadInfo());
                it.remove();
            }
        }
    }

    /**
     * 删除子项 集合
     */
    public void deleteChildExpendItem(List<List<ExpendItem>> children) {
        for (List<ExpendItem> childs : children) {
            deleteExpendItem(childs);
        }
    }

    public void deleteDownloadFile(PolyvDownloadInfo polyvDownloadInfo) {
        // The SDK call returns the local file for this vid, bitrate and file type. That file is
        // deleted, then the matching database row is removed.
        File file = PolyvDownloaderManager.clearPolyvDownload(polyvDownloadInfo.getVid(), polyvDownloadInfo.getBitrate(), polyvDownloadInfo.getFileType());
        file.delete();
        PolyvDownloadSQLiteHelper downloadSQLiteHelper = PolyvDownloadSQLiteHelper.getInstance(context);
        downloadSQLiteHelper.delete(polyvDownloadInfo);
    }

    public void setControllerView(PolyvDownloadControlView polyvDownloadControlView) {
        this.polyvDownloadControlView = polyvDownloadControlView;
    }


}
