/*
 * Binds a recommendation feed in which each SuggestEntity's item type picks one of three layouts:
 * a titled nested list, a fixed card with up to four game slots, or a titled ViewPager of
 * fragments. convert dispatches on that type. Nested lists get a new adapter on each bind, and
 * game slots and list rows send taps to toGameDetail. toGameDetail opens a detail screen by game
 * ID, or a web view when the game has a slide URL. setTextOrGone and setWelfare set both text and
 * visibility, so a recycled row drops labels left by an earlier game.
 */
package com.norleno.gamebox.adapter;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cn.privemex.glide.GlideUtil;
import com.cn.privemex.utils.BtBoxUtils;
import com.norleno.gamebox.R;
import com.norleno.gamebox.adapter.itemdecoration.GridItemDecoration;
import com.norleno.gamebox.fragment.MainServiceFragment;
import com.norleno.gamebox.result.GameItemResult;
import com.norleno.gamebox.result.SuggestEntity;
import com.norleno.gamebox.util.CommonFragmentAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐页面的适配器
 */
public class MainSuggestAdapter  extends BaseMultiItemQuickAdapter<SuggestEntity, BaseViewHolder> {
    /**
     * Maps each item type to its layout; the value SuggestEntity.getItemType returns must be 0, 1
     * or 2 to match one of these.
     */
    public MainSuggestAdapter(List<SuggestEntity> data) {
        super(data);
        addItemType(0, R.layout.item_main_suggest);//推荐样式类型1
        addItemType(1, R.layout.item_main_ad1);//推荐游戏样式
        addItemType(2, R.layout.item_main_service);
    }

    /**
     * Dispatches on the same item type that picked the layout in the constructor, so each branch
     * touches only view IDs from its own layout.
     */
    @Override
    protected void convert(BaseViewHolder helper, SuggestEntity item) {
        switch (item.getItemType()) {
            case 0:
                helper.setText(R.id.tv_mainSuggest_title, item.getLabel());
                TextView mainSuggest_title = helper.getView(R.id.tv_mainSuggest_title);//标题
                RecyclerView mainSuggest_content = helper.getView(R.id.rv_mainSuggest_content);//列表
                // Keys other than A, B and D only set the title, so the nested list keeps whatever
                // layout manager and adapter it had from an earlier bind.
                switch (item.getKey()) {
                    case "A":
                        // The layout manager is replaced on every bind, but the decoration is
                        // added only while none exists, since decorations on a recycled
                        // RecyclerView would otherwise stack up with each rebind.
                        mainSuggest_content.setLayoutManager(
                                new GridLayoutManager(getContext(), 2));
                        if (mainSuggest_content.getItemDecorationCount() == 0) {
                            mainSuggest_content.addItemDecoration(new GridItemDecoration(getContext(),14));
                        }
                        SuggestAAdapter aAdapter = new SuggestAAdapter(R.layout.item_main_discount, item.getEntityList());
                        // The click position indexes the same entity list the nested adapter
                        // displays, so position2 maps straight to the tapped game.
                        mainSuggest_content.setAdapter(aAdapter);
                        //跳转游戏详情
                        aAdapter.setOnItemClickListener((adapter2, view2, position2) ->
                                toGameDetail(item.getEntityList().get(position2).getGameId(), item.getEntityList().get(position2).getSlideUrl()));
                        break;
                    case "B":
                        // Key B sets the title margins to 20 dp above and 10 dp below, converted
                        // to pixels by dip2px, and uses a single-column list with no click
                        // listener attached here.
                        LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) mainSuggest_title.getLayoutParams();
                        params1.topMargin = BtBoxUtils.dip2px(getContext(), 20);
                        params1.bottomMargin = BtBoxUtils.dip2px(getContext(), 10);
                        mainSuggest_title.setLayoutParams(params1);
                        mainSuggest_content.setLayoutManager(new LinearLayoutManager(getContext()));
                        SuggestBAdapter bAdapter = new SuggestBAdapter(R.layout.item_main_suggest_b, item.getEntityList());
                        mainSuggest_content.setAdapter(bAdapter);
                        break;
                    case "D":
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mainSuggest_title.getLayoutParams();
                        params.bottomMargin = BtBoxUtils.dip2px(getContext(), 12);
                        // Marking the first game as type 1 makes MainSuggestDAdapter draw it with
                        // its large banner layout. The change is written into the entity itself,
                        // so it stays on later binds.
                        if (item.getEntityList() != null && item.getEntityList().size() > 0) {
                            item.getEntityList().get(0).setItemType(1);
                        }
                        mainSuggest_content.setLayoutManager(new LinearLayoutManager(getContext()));
                        MainSuggestDAdapter adapter = new MainSuggestDAdapter(item.getEntityList());
                        adapter.setOnItemClickListener((adapter2, view2, position2) -> {
                            toGameDetail(item.getEntityList().get(position2).getGameId(), item.getEntityList().get(position2).getSlideUrl());
                        });
                        mainSuggest_content.setAdapter(adapter);
                        break;
                }
                break;
                //推荐游戏样式
            case 1:
                helper.setText(R.id.tv_mainAd1_title, item.getLabel());
                // With a null or empty list this break leaves the outer switch. No game slot is
                // filled or hidden, and no click listener is set.
                if (item.getEntityList() == null || item.getEntityList().isEmpty()){
                    break;
                }
                // 从最后一个游戏开始逐个向前填充
                switch (item.getEntityList().size()) {
                    case 0:
                        break;
                    default:
                        // A slot suffix matches the entry index: suffix 3 shows entry 3, down to
                        // suffix 1 for entry 1, and the unsuffixed views show entry 0.
                        helper.setText(R.id.tv_mainAd1_name3, item.getEntityList().get(3).getGameName());
                        helper.setText(R.id.tv_mainAd1_type3, item.getEntityList().get(3).getGameType());
                        GlideUtil.with(getContext())
                                .load(item.getEntityList().get(3).getGameLogo())
                                .placeholder(R.mipmap.default_game_icon)
                                .into((ImageView) helper.getView(R.id.iv_mainAd1_gameIcon3));
                        setTextOrGone(item.getEntityList().get(3).getGameTag(), R.id.tv_mainAd1_first3, helper);
                        // The discount is formatted before the check, e.g. "8.5" becomes "8.5折". A
                        // null discount becomes "null折", which setTextOrGone hides.
                        setTextOrGone(String.format("%s折", item.getEntityList().get(3).getChargeDiscount()),
                                R.id.tv_mainAd1_discount3, helper);
                        // The H5 marker shows only when gameKind is 2; every other kind hides it.
                        helper.setGone(R.id.iv_mainAd1_h53,item.getEntityList().get(3).getGameKind()!=2);
                    case 3:
                        helper.setText(R.id.tv_mainAd1_name2, item.getEntityList().get(2).getGameName());
                        helper.setText(R.id.tv_mainAd1_type2, item.getEntityList().get(2).getGameType());
                        GlideUtil.with(getContext())
                                .load(item.getEntityList().get(2).getGameLogo())
                                .placeholder(R.mipmap.default_game_icon)
                                .into((ImageView) helper.getView(R.id.iv_mainAd1_gameIcon2));
                        setTextOrGone(item.getEntityList().get(2).getGameTag(), R.id.tv_mainAd1_first2, helper);
                        setTextOrGone(String.format("%s折", item.getEntityList().get(2).getChargeDiscount()), R.id.tv_mainAd1_discount2, helper);
                        helper.setGone(R.id.iv_mainAd1_h52,item.getEntityList().get(2).getGameKind()!=2);
                    case 2:
                        helper.setText(R.id.tv_mainAd1_name1, item.getEntityList().get(1).getGameName());
                        helper.setText(R.id.tv_mainAd1_type1, item.getEntityList().get(1).getGameType());
                        GlideUtil.with(getContext())
                                .load(item.getEntityList().get(1).getGameLogo())
                                .placeholder(R.mipmap.default_game_icon)
                                .into((ImageView) helper.getView(R.id.iv_mainAd1_gameIcon1));
                        setTextOrGone(item.getEntityList().get(1).getGameTag(), R.id.tv_mainAd1_first1, helper);
                        setTextOrGone(String.format("%s折", item.getEntityList().get(1).getChargeDiscount()), R.id.tv_mainAd1_discount1, helper);
                        helper.setGone(R.id.iv_mainAd1_h51,item.getEntityList().get(1).getGameKind()!=2);
                    case 1:
                        helper.setText(R.id.tv_mainAd1_name, item.getEntityList().get(0).getGameName());
                        helper.setText(R.id.tv_mainAd1_type, item.getEntityList().get(0).getGameType());
                        // Entry 0 is the lead slot: it alone gets a banner image from
                        // getSlideImage besides its logo, and it alone gets welfare labels.
                        GlideUtil.with(getContext())
                                .load(item.getEntityList().get(0).getSlideImage())
                                .placeholder(R.mipmap.default_banner)
                                .into((ImageView) helper.getView(R.id.iv_mainAd1_banner));
                        GlideUtil.with(getContext())
                                .load(item.getEntityList().get(0).getGameLogo())
                                .placeholder(R.mipmap.default_game_icon)
                                .into((ImageView) helper.getView(R.id.iv_mainAd1_icon));
                        setTextOrGone(item.getEntityList().get(0).getGameTag(), R.id.tv_mainAd1_editing, helper);
                        setTextOrGone(String.format("%s折", item.getEntityList().get(0).getChargeDiscount()),
                                R.id.tv_mainAd1_discount, helper);
                        helper.setGone(R.id.iv_mainAd1_h5,item.getEntityList().get(0).getGameKind()!=2);
                        setWelfare(helper,item.getEntityList().get(0));
                        break;
                }

                // 隐藏没有数据的条目
                // A recycled row may have slots hidden by an earlier bind, so all are shown first.
                helper.setGone(R.id.ll_item, false);
                helper.setGone(R.id.cl_mainAd1_item2, false);
                helper.setGone(R.id.cl_mainAd1_item3, false);
                // With two entries, case 2 hides item2 and falls into case 3, which also hides
                // item3. With three entries, only item3 is hidden. Four or more hide nothing.
                switch (item.getEntityList().size()) {
                    case 1:
                        helper.setGone(R.id.ll_item, true);
                        break;
                    case 2:
                        helper.setGone(R.id.cl_mainAd1_item2, true);
                    case 3:
                        helper.setGone(R.id.cl_mainAd1_item3, true);
                        break;
                }

                //跳转游戏详情
                helper.getView(R.id.cl_mainAd1_item).setOnClickListener(v -> toGameDetail(item.getEntityList().get(
                        0).getGameId(), item.getEntityList().get(0).getSlideUrl()));
                helper.getView(R.id.cl_mainAd1_item1).setOnClickListener(v -> toGameDetail(item.getEntityList().get(
                        1).getGameId(), item.getEntityList().get(1).getSlideUrl()));
                helper.getView(R.id.cl_mainAd1_item2).setOnClickListener(v -> toGameDetail(item.getEntityList().get(
                        2).getGameId(), item.getEntityList().get(2).getSlideUrl()));
                helper.getView(R.id.cl_mainAd1_item3).setOnClickListener(v -> toGameDetail(item.getEntityList().get(
                        3).getGameId(), item.getEntityList().get(3).getSlideUrl()));

                break;//推荐游戏样式
            // Splits the games into ViewPager pages of up to three, one MainServiceFragment per
            // page.
            case 2:
                helper.setText(R.id.tv_mainService_title,item.getLabel());
                ViewPager vp = helper.getView(R.id.vp_mainService_content);
                List<GameItemResult> pageGames = new ArrayList<>();
                List<MainServiceFragment> serviceFragments = new ArrayList<>();
                // 每3个条目分为一页
                if (item.getEntityList() != null && item.getEntityList().size() >0){
                    for (int i = 0; i < item.getEntityList().size(); i++) {
                        pageGames.add(item.getEntityList().get(i));
                        if (pageGames.size()==3){
                            MainServiceFragment fragment =MainServiceFragment.getInstance(pageGames);
                            serviceFragments.add(fragment);
                            pageGames.clear();
                        }

                        // The last index flushes a part-filled final page, so seven games give
                        // pages of 3, 3 and 1. A count divisible by three leaves pageGames empty
                        // here and adds no page.
                        if (i == item.getEntityList().size()-1){
                            if (pageGames.size()!=0){//最后一页
                                MainServiceFragment fragment =MainServiceFragment.getInstance(pageGames);
                                serviceFragments.add(fragment);
                            }
                        }
                    }
                }
                // The adapter's context must be a FragmentActivity, or the cast fails. A new pager
                // adapter with new fragments is set on every bind.
                FragmentManager manager = ((FragmentActivity) getContext()).getSupportFragmentManager();
                vp.setAdapter(new CommonFragmentAdapter<>(manager,serviceFragments));

                break;
        }
    }

    /**
     * 跳转至游戏详情，有链接时打开网页
     *
     * @param gid 游戏ID
     */
    private void toGameDetail(String gid, String slideUrl) {
        // An empty or null slide URL routes to the native detail screen with the game ID under
        // "gid". Any other URL opens the web view, and the game ID is not passed.
        if (TextUtils.isEmpty(slideUrl)) {
            ARouter.getInstance().build("/app/GameDetailActivity").withString("gid", gid).navigation();
        } else {
            Uri uri = Uri.parse(slideUrl);
            // getQueryParameter returns null when the URL has no "option" parameter, and that null
            // is passed on as containerCode; e.g. a query of "option=3" gives containerCode "3".
            String option = uri.getQueryParameter("option");
            ARouter.getInstance().build("/app/BaseWebViewActivity")
                    .withString("containerCode",option)
                    .withString("url", slideUrl).navigation();
        }
    }

    /**
     * 设置文本或隐藏控件
     */
    private void setTextOrGone(String text, int viewId, BaseViewHolder viewHolder) {
        // Discounts arrive preformatted as "%s折", so "折" (an empty discount) and "null折" (a null
        // discount) count as no text. A view with text is shown again, as a recycled row may have
        // hidden it.
        if (TextUtils.isEmpty(text) || "折".equals(text)||"null折".equals(text)) {
            viewHolder.setGone(viewId, true);
        } else {
            viewHolder.setText(viewId, text);
            viewHolder.setGone(viewId, false);
        }
    }

    // 显示最多3个福利标签
    private void setWelfare(BaseViewHolder viewHolder, GameItemResult item) {

        // A null list hides the labels, as an empty one does. label4 is never shown by this method.
        // With three or more entries, only the first three are shown.
        switch (item.getGameWelfare() == null ? 0 : item.getGameWelfare().size()) {
            case 0:
                viewHolder.getView(R.id.game_item_label1).setVisibility(View.GONE);
                viewHolder.getView(R.id.game_item_label2).setVisibility(View.GONE);
                viewHolder.getView(R.id.game_item_label3).setVisibility(View.GONE);
                viewHolder.getView(R.id.game_item_label4).setVisibility(View.GONE);
                break;
            case 1:
                // Every case sets the visibility of all four labels, so a recycled row never shows
                // labels from the game bound before.
                viewHolder.setText(R.id.game_item_label1, item.getGameWelfare().get(0));
                viewHolder.getView(R.id.game_item_label1).setVisibility(View.VISIBLE);
                viewHolder.getView(R.id.game_item_label2).setVisibility(View.GONE);
                viewHolder.getView(R.id.game_item_label3).setVisibility(View.GONE);
                viewHolder.getView(R.id.game_item_label4).setVisibility(View.GONE);
                break;
            case 2:
                viewHolder.setText(R.id.game_item_label1, item.getGameWelfare().get(0));
                viewHolder.getView(R.id.game_item_label1).setVisibility(View.VISIBLE);
                viewHolder.setText(R.id.game_item_label2, item.getGameWelfare().get(1));
                viewHolder.getView(R.id.game_item_label2).setVisibility(View.VISIBLE);
                viewHolder.getView(R.id.game_item_label3).setVisibility(View.GONE);
                viewHolder.getView(R.id.game_item_label4).setVisibility(View.GONE);
                break;
            default:
                viewHolder.setText(R.id.game_item_label1, item.getGameWelfare().get(0));
                viewHolder.getView(R.id.game_item_label1).setVisibility(View.VISIBLE);
                viewHolder.setText(R.id.game_item_label2, item.getGameWelfare().get(1));
                viewHolder.getView(R.id.game_item_label2).setVisibility(View.VISIBLE);
                viewHolder.setText(R.id.game_item_label3, item.getGameWelfare().get(2));
                viewHolder.getView(R.id.game_item_label3).setVisibility(View.VISIBLE);
                viewHolder.getView(R.id.game_item_label4).setVisibility(View.GONE);
        }
    }
}
