/*
 * Binds each stored download record to a row and drives one download task per link, kept in
 * mTasks. Every bind builds a new listener, and a click on the row's button enqueues the link's
 * task with it. The listener's callbacks find the row to draw in mHolders, which convert keeps
 * pointing at the holder last bound to that link. Progress changes only the views. taskEnd and a
 * pause click copy the offset into the entity, and taskEnd also sets the loading flag, before
 * saving the entity with APKRoomHelper.updateRoom for the next bind to read.
 */
package com.norleno.gamebox.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cn.privemex.download.DownloadListener;
import com.cn.privemex.download.DownloadStatus;
import com.cn.privemex.download.DownloadTask;
import com.cn.privemex.download.core.cause.EndCause;
import com.cn.privemex.download.core.cause.ResumeFailedCause;
import com.cn.privemex.download.core.listener.DownloadListener1;
import com.cn.privemex.download.core.listener.assist.Listener1Assist;
import com.cn.privemex.glide.GlideUtil;
import com.cn.privemex.refresh.BaseAdapter;
import com.cn.privemex.room.APKRoomHelper;
import com.cn.privemex.room.entity.APKEntity;
import com.cn.privemex.toast.ToastUtil;
import com.cn.privemex.utils.PkgUtil;
import com.norleno.gamebox.R;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists stored APK download records. Each record drives its own download task and writes progress
 * back through APKRoomHelper. The button's label doubles as the row's state.
 */
public class GameDownloadAdapter extends BaseAdapter<APKEntity, GameDownloadAdapter.GDViewHolder> {
    /**
     * The click handler reads this when the button is clicked. The label only switches to the
     * delete text when a row is next bound, because setShowDelete does not refresh any rows
     * itself.
     */
    private boolean mShowDelete = false;
    // One task per download link, kept across binds, and the row that shows each link now.
    private final Map<String, DownloadTask> mTasks = new HashMap<>();
    /**
     * Maps each link to a holder. convert takes a holder off any other link before adding it, so a
     * recycled holder appears under one link at most.
     */
    private final Map<String, GDViewHolder> mHolders = new HashMap<>();
    public GameDownloadAdapter(int layoutResId, List<APKEntity> data) {
        super(layoutResId, data);
    }

    public void setShowDelete(boolean showDelete) {
        mShowDelete = showDelete;
    }

    @Override
    protected void convert(GDViewHolder viewHolder, APKEntity apkEntity) {
        GlideUtil.with(getContext()).load(apkEntity.getGameIconUrl()).placeholder(R.mipmap.default_game_icon).into(viewHolder.imageViewLogo);
        viewHolder.textViewName.setText(apkEntity.getGameName());
        // A scale of 10000 gives the bar hundredths of a percent: 3,145,728 of 12,582,912 bytes
        // gives 3,145,728 * 10000 / 12,582,912 = 2500, a quarter. The product is taken in long,
        // and a zero total skips the update so nothing divides by zero.
        viewHolder.progressBar.setMax(10000);
        if (apkEntity.getTotalLength() != 0) {
            viewHolder.progressBar.setProgress((int) (apkEntity.getCurrentLength() * 10000 / apkEntity.getTotalLength()));
        }
        viewHolder.textViewSize.setText(getLoadedSize(apkEntity.getCurrentLength(), apkEntity.getTotalLength()));

        // A link's task is built on its first bind and reused on later ones, so a rebound row still
        // drives the running download. The 16 ms gap between progress callbacks is about one frame
        // at 60 fps.
        if (!mTasks.containsKey(apkEntity.getDownloadUrl())) {
            mTasks.put(apkEntity.getDownloadUrl(), new DownloadTask.Builder(apkEntity.getDownloadUrl(), DownloadStatus.PARENT_URL, "")
                    .setMinIntervalMillisCallbackProcess(16)
                    .setPassIfAlreadyCompleted(false)
                    .build());
        }
        DownloadTask task = mTasks.get(apkEntity.getDownloadUrl());
        // Unlinks this holder from the link it showed before, so that link's callbacks stop
        // drawing into a row that now shows this record.
        mHolders.values().remove(viewHolder);
        mHolders.put(apkEntity.getDownloadUrl(), viewHolder);
        // Writes to the entity captured at this bind and to the row that shows it now, if any.
        DownloadListener listener = new DownloadListener1() {
            @Override
            public void taskStart(DownloadTask downloadTask, Listener1Assist.Listener1Model listener1Model) {

            }

            @Override
            public void connected(DownloadTask task, int blockIndex, long contentLength, long currentOffset) {

            }

            @Override
            public void progress(DownloadTask task, long currentOffset, long totalLength) {
                // Looks the row up when the callback runs, not through the holder of this bind,
                // because that holder may since have been rebound to another link. Null means no
                // row shows this link now.
                GDViewHolder viewHolder = mHolders.get(apkEntity.getDownloadUrl());
                if (viewHolder == null) {
                    return;
                }
                viewHolder.textViewSize.setText(getLoadedSize(currentOffset, totalLength));
                if (totalLength != 0) {
                    viewHolder.progressBar.setProgress((int) (currentOffset * 10000 / totalLength));
                }
            }

            @Override
            public void retry(DownloadTask task, ResumeFailedCause cause) {

            }

            @Override
            public void taskEnd(DownloadTask task, EndCause cause, Exception realCause, Listener1Assist.Listener1Model model) {
                // The offset is copied only when the task has info. It is then shown by
                // getLoadedSize on the next bind.
                if (task.getInfo() != null) {
                    apkEntity.setCurrentLength(task.getInfo().getTotalOffset());
                }
                // Only the row that shows this record now, if any, gets the end state.
                GDViewHolder viewHolder = mHolders.get(apkEntity.getDownloadUrl());
                // COMPLETED sets the flag to 1, which the next bind turns into the 安装 label.
                // CANCELED and ERROR set it to 0. Any other cause keeps the flag and still reaches
                // the save below.
                if (cause == EndCause.COMPLETED) {
                    apkEntity.setIsLoading(1);
                    if (viewHolder != null) {
                        viewHolder.textViewStatus.setText("下载完成");
                        // The label becomes 打开 when the package is installed and 安装 otherwise. The
                        // click handler compares against these exact strings.
                        if (PkgUtil.isAPPInstalled(getContext(), apkEntity.getPkgName())) {
                            viewHolder.textViewButton.setText("打开");
                        } else {
                            viewHolder.textViewButton.setText("安装");
                        }
                    }
                } else if (cause == EndCause.CANCELED) {
                    if (viewHolder != null) {
                        viewHolder.textViewStatus.setText("暂停中");
                        viewHolder.textViewButton.setText("继续");
                    }
                    apkEntity.setIsLoading(0);
                } else if (cause == EndCause.ERROR) {
                    apkEntity.setIsLoading(0);
                    if (viewHolder != null) {
                        viewHolder.textViewStatus.setText("下载出错");
                        viewHolder.textViewButton.setText("下载");
                    }
                }
                APKRoomHelper.updateRoom(apkEntity);
            }
        };

        // At bind time the stored flag alone picks the label: 0 gives 继续, and any other value
        // gives 安装. The delete-mode check at the end of convert may replace it.
        viewHolder.textViewButton.setText(apkEntity.getIsLoading() == 0 ? "继续" : "安装");
        // Dispatches on the button's current text, so the strings set in convert and in taskEnd
        // must match these comparisons exactly.
        viewHolder.textViewButton.setOnClickListener(v -> {
            // Delete mode removes the record from the database by gid and from the list at the
            // holder's current position, then redraws every row.
            if (mShowDelete) {
                APKRoomHelper.deleteById(apkEntity.getGid());
                remove(viewHolder.getAdapterPosition());
                notifyDataSetChanged();
            } else {
                if (viewHolder.textViewButton.getText().equals("继续") || viewHolder.textViewButton.getText().equals("下载")) {
                    // The label turns to 暂停 before the task starts, so a second click takes the
                    // pause branch below rather than enqueueing again.
                    viewHolder.textViewButton.setText("暂停");
                    task.enqueue(listener);
                } else if (viewHolder.textViewButton.getText().equals("安装")) {
                    // Clicking install for a package that is already on the device shows a toast
                    // and drops the record instead of installing.
                    if (PkgUtil.isAPPInstalled(getContext(), apkEntity.getPkgName())) {
                        ToastUtil.toast("该游戏已安装");
                        APKRoomHelper.deleteById(apkEntity.getGid());
                        remove(viewHolder.getAdapterPosition());
                        notifyDataSetChanged();
                    } else {
                        PkgUtil.installApk(getContext(), new File(apkEntity.getFilePath()));
                    }
                } else if (viewHolder.textViewButton.getText().equals("打开")) {
                    PkgUtil.openOtherApp(getContext(), apkEntity.getPkgName());
                } else {
                    // Any other text, such as 暂停, pauses: the offset is saved first and the task
                    // is then cancelled. The label is not changed here, which leaves it to
                    // taskEnd's CANCELED branch.
                    if (task.getInfo() != null) {
                        apkEntity.setCurrentLength(task.getInfo().getTotalOffset());
                    }
                    APKRoomHelper.updateRoom(apkEntity);
                    task.cancel();
                }
            }
        });

        // Runs after the label and click handler are set, so in delete mode the delete text
        // replaces the label chosen from the stored flag.
        if (mShowDelete) {
            viewHolder.textViewButton.setText("删除");
        }
    }

    /**
     * Formats loaded/total with integer division. Totals under 1 MiB are shown in KB and larger
     * ones in MB: 512,000 of 800,000 bytes gives 500KB/781KB, and 5,242,880 of 10,485,760 gives
     * 5MB/10MB.
     */
    private String getLoadedSize(long currentLength, long totalLength) {
        if (totalLength < 1024 * 1024) {
            return String.format("%sKB/%sKB", (int) currentLength / 1024, (int) totalLength / 1024);
        } else {
            return String.format("%sMB/%sMB", (int) currentLength / 1024 / 1024, (int) totalLength / 1024 / 1024);
        }
    }

    /**
     * Finds the row's views by id once, when the holder is created, so convert and the listener
     * can set them directly.
     */
    class GDViewHolder extends BaseViewHolder {
        ImageView imageViewLogo;
        TextView textViewName;
        TextView textViewSize;
        TextView textViewStatus;
        TextView textViewButton;
        ProgressBar progressBar;
        private String tag;
        public GDViewHolder(View view) {
            super(view);
            imageViewLogo = view.findViewById(R.id.image_logo);
            textViewName = view.findViewById(R.id.text_name);
            textViewSize = view.findViewById(R.id.text_size);
            textViewStatus = view.findViewById(R.id.tv_dealRecord_status);
            textViewButton = view.findViewById(R.id.text_button);
            progressBar = view.findViewById(R.id.progressbar);
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }
    }
}
