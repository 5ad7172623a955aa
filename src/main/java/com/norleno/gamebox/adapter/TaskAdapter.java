/*
 * Binds task rows with title, description, a coin reward, and a button whose text and look follow
 * the task's finished code. The button is registered as a child-click view, so its taps go to the
 * adapter's child-click listener.
 */
package com.norleno.gamebox.adapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cn.privemex.refresh.BaseAdapter;
import com.norleno.gamebox.R;
import com.norleno.gamebox.domain.TaskResult;

import java.util.List;

public class TaskAdapter extends BaseAdapter<TaskResult.CBean, BaseViewHolder> {

    public TaskAdapter(List<TaskResult.CBean> data) {
        super(R.layout.item_task, data);
        addChildClickViewIds(R.id.task_btn);
    }

    @Override
    protected void convert(BaseViewHolder helper, TaskResult.CBean item) {
        String text = "";
        // Only "1" changes the button's colour and background, and no case resets them. An unknown
        // code leaves the text empty.
        switch (item.getFinished()) {
            case "-1":
                //进行中
                text = "进行中";
                break;
            case "0":
                //完成未领取
                text = "领取奖励";
                break;
            case "1":
                //已完成
                helper.setTextColor(R.id.task_btn, getContext().getResources().getColor(R.color.common_gray_1))
                        .setBackgroundResource(R.id.task_btn, R.drawable.task_finish_bg);
                text = "已完成";
                break;
        }

        // The reward text is "+" plus the score plus a suffix, so a score of 5 shows "+5金币".
        helper.setText(R.id.task_name, item.getTitle())
                .setText(R.id.task_describe, item.getContent())
                .setText(R.id.task_reward, "+" + item.getScore() + "金币")
                .setText(R.id.task_btn, text);
    }
}
