/*
 * Lists sub-accounts with a radio-style check image. The row whose xiaohao_id equals checkXiaohao
 * shows deal_check1, and every other row shows deal_check2.
 */
package com.norleno.gamebox.adapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cn.privemex.refresh.BaseAdapter;
import com.norleno.gamebox.R;
import com.norleno.gamebox.domain.DealsellXiaohao;

import java.util.List;

public class DealsellXiaohaoAdapter extends BaseAdapter<DealsellXiaohao.ListsBean,BaseViewHolder> {
    /**
     * Holds the selected id. setCheckXiaohao only stores it, so rows show a new selection only
     * when they are next bound, for example after the list is refreshed.
     */
    private String checkXiaohao="";

    public DealsellXiaohaoAdapter(int layoutResId, List list) {
        super(layoutResId, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, DealsellXiaohao.ListsBean item) {
        if (item.getXiaohao_id().equals(checkXiaohao)){
            helper.setImageResource(R.id.image_check, R.mipmap.deal_check1);
        }else {
            helper.setImageResource(R.id.image_check, R.mipmap.deal_check2);
        }
        helper.setText(R.id.text_nickname,item.getNickname());
        helper.setText(R.id.text_hint,String.format("累计充值%s元",item.getHint()));

    }
    public void setCheckXiaohao(String checkXiaohao) {
        this.checkXiaohao = checkXiaohao;
    }
}
