/*
 * Shows a paged, searchable and sortable list of deals, fetched twenty at a time from mApiService
 * into allDealData, which DealAdapter renders directly. Search, pull-to-refresh and the sort popup
 * each clear the list and reset pageCode to 1 before fetching again, while load-more increments
 * pageCode and appends. mGameName and sortMethod persist between requests and are sent with every
 * page. onClick serves both the fragment's own icons and the rows of the more-tool dialog, which
 * route to other screens. That dialog gets a blurred capture of the window as its background,
 * taken once its image view has been laid out.
 */
package com.norleno.gamebox.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cn.privemex.application.BaseApplicationLike;
import com.cn.privemex.http.BaseHttpCallBack;
import com.cn.privemex.http.ResponseBean;
import com.cn.privemex.utils.BtBoxUtils;
import com.cn.privemex.utils.PkgUtil;
import com.cn.privemex.utils.SPUtil;
import com.cn.privemex.widget.PointTextView;
import com.cn.privemex.widget.webview.FastBlur;
import com.norleno.gamebox.R;
import com.norleno.gamebox.adapter.DealAdapter;
import com.norleno.gamebox.network.HttpUrl;
import com.norleno.gamebox.result.DealListResult;
import com.norleno.gamebox.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * The adapter is given the same list instance as allDealData, so every clear or addAll done here
 * must be followed by a notify call for the rows to match the data.
 */
public class DealFragment extends BaseFragment implements View.OnClickListener {
    private DealAdapter adapter;
    private List<DealListResult.DetailBean> allDealData;

    /**
     * Game-name filter sent with every page request; empty until a search is run, and the clear
     * icon sets it back to empty through doSearch.
     */
    private String mGameName = "";
    private int sortMethod = 1; // 1:时间 2:价格降序 3:价格升序
    /**
     * 1-based page index for the next request; load-more increments it, and both doSearch and
     * getDealList_refresh set it back to 1 before fetching.
     */
    private int pageCode = 1;

    private EditText et_search;
    private ImageView ivSort;
    private SwipeRefreshLayout swipeRefreshLayout;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        fragment_view = inflater.inflate(R.layout.activity_deal, null);
        // Created before initViews because the adapter is constructed around this same list.
        allDealData = new ArrayList<>();
        context = getActivity();
        initViews();
        return fragment_view;
    }

    private void initViews() {
        ImageView ivMoreTool = fragment_view.findViewById(R.id.iv_more_tool);
        ivSort = fragment_view.findViewById(R.id.iv_deal_sort);
        ivSort.setOnClickListener(this);
        ivMoreTool.setOnClickListener(this);

        swipeRefreshLayout = fragment_view.findViewById(R.id.refresh_layout);
        // Pull-to-refresh reloads from page 1 and keeps the current search text and sort order.
        swipeRefreshLayout.setOnRefreshListener(this::getDealList_refresh);

        et_search = fragment_view.findViewById(R.id.et_search);
        ImageView ivClear = fragment_view.findViewById(R.id.iv_search_clear);
        ivClear.setOnClickListener(this);

        adapter = new DealAdapter(R.layout.item_deal, allDealData);
        // The position indexes allDealData directly, which matches the row because the adapter
        // displays that same list.
        adapter.setOnItemClickListener((adapter, view, position) ->
                toDetailPage(allDealData.get(position).getId()));
        RecyclerView recyclerView = fragment_view.findViewById(R.id.deal_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        // Each load-more asks for the next page; getDealList's success callback appends the
        // result.
        adapter.setOnLoadMoreListener(() -> {
            pageCode++;
            getDealList();
        });
        recyclerView.setAdapter(adapter);

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the clear icon only while the field has text, so it hides again once the
                // last character is deleted.
                if (et_search.getText().toString().length() > 0)
                    ivClear.setVisibility(View.VISIBLE);
                else {
                    ivClear.setVisibility(View.GONE);
                }
            }
        });

        // Only the keyboard's search action starts a search; returning false leaves the event
        // unconsumed so default handling still runs.
        et_search.setOnEditorActionListener((textView, actionId, keyEvent) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                hideKeyboard();
                doSearch();
            }
            return false;
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // 仅在首次显示时加载列表
        if (firstResume) {
            // Clearing the flag after the first fetch means later resumes keep the current list,
            // page and sort instead of reloading.
            getDealList();
            firstResume = false;
        }
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) et_search.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the soft keyboard using the search field's window token, only when the input
        // method reports being active.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(et_search.getApplicationWindowToken(), 0);
        }
    }

    /**
     * A new search also resets the sort to time (1), unlike a refresh, and clears the list before
     * the request so old rows never mix with the new results.
     */
    private void doSearch() {
        mGameName = et_search.getText().toString();
        allDealData.clear();
        adapter.notifyDataSetChanged();
        pageCode = 1;
        sortMethod = 1;
        getDealList();
    }

    /**
     * Reloads page 1 with mGameName and sortMethod kept; the sort popup calls this after changing
     * sortMethod.
     */
    private void getDealList_refresh() {
        allDealData.clear();
        adapter.notifyDataSetChanged();
        pageCode = 1;
        getDealList();
    }

    private void getDealList() {
        // Requests page pageCode with 20 items per page, filtered by mGameName and ordered by
        // sortMethod.
        mApiService.getDealList(sortMethod, mGameName, pageCode, 20).enqueue(new BaseHttpCallBack<DealListResult>() {
            @Override
            public void onSuccess(Call<ResponseBean<DealListResult>> call, DealListResult result) {
                swipeRefreshLayout.setRefreshing(false);
                // Results are appended, so any caller that wants a fresh list must clear
                // allDealData before the request.
                allDealData.addAll(result.getList());
                // Paging ends once the accumulated count reaches the server total: with a total of
                // 45, pages 1 and 2 give 40 and allow more, and page 3 adds 5, reaching 45 and
                // ending it.
                if (allDealData.size() >= result.getTotal()) {
                    adapter.loadMoreEnd();
                } else {
                    adapter.loadMoreComplete();
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(Call<ResponseBean<DealListResult>> call, Throwable ex) {
                // A failed request stops load-more and hides the refresh spinner; nothing is added
                // to the list.
                adapter.loadMoreEnd();
                swipeRefreshLayout.setRefreshing(false);
                LogUtils.e(ex.getMessage());
            }
        });
    }

    /**
     * 显示排序方式弹窗
     */
    private void showSortPopup() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_deal_filter, null);
        PointTextView tvTime = contentView.findViewById(R.id.tv_time);
        PointTextView tvDown = contentView.findViewById(R.id.tv_price_down);
        PointTextView tvUp = contentView.findViewById(R.id.tv_price_up);

        // Focusable together with outside-touchable lets a tap outside the popup or the back key
        // dismiss it.
        final PopupWindow popupWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.style_pop_animation);
        // Placed relative to the window that holds ivSort, at its top end corner, 10dp in from the
        // edge and 55dp down.
        popupWindow.showAtLocation(ivSort, Gravity.END | Gravity.TOP,
                BtBoxUtils.dip2px(requireContext(), 10),
                BtBoxUtils.dip2px(requireContext(), 55));
        // Each option sets sortMethod before refreshing, so the reload from page 1 already uses
        // the new order.
        tvDown.setOnClickListener(view -> {
            sortMethod = 2;
            getDealList_refresh();
            popupWindow.dismiss();
        });
        tvTime.setOnClickListener(view -> {
            sortMethod = 1;
            getDealList_refresh();
            popupWindow.dismiss();
        });
        tvUp.setOnClickListener(view -> {
            sortMethod = 3;
            getDealList_refresh();
            popupWindow.dismiss();
        });

        // Marks the current order; any value other than 1 or 2 shows price ascending as selected.
        if (sortMethod == 1) {
            tvTime.setSelected(true);
            tvDown.setSelected(false);
            tvUp.setSelected(false);
        } else if (sortMethod == 2) {
            tvTime.setSelected(false);
            tvDown.setSelected(true);
            tvUp.setSelected(false);
        } else {
            tvTime.setSelected(false);
            tvDown.setSelected(false);
            tvUp.setSelected(true);
        }
    }

    @Override
    public void onClick(View view) {
        // Handles both the fragment's own icons and the rows of the more-tool dialog, which
        // register this fragment as their listener in showMoreTool.
        switch (view.getId()) {
            case R.id.iv_deal_sort:
                showSortPopup();
                break;
            case R.id.iv_more_tool:
                showMoreTool();
                break;
            case R.id.iv_search_clear:
                // Clearing the text and then searching resets the filter to empty, the page to 1
                // and the sort to time.
                et_search.setText("");
                doSearch();
                break;
            case R.id.rl_sold:
                ARouter.getInstance().build("/app/DealSellActivity").navigation();
                break;
            case R.id.rl_history:
                ARouter.getInstance().build("/app/DealRecordActivity").navigation();
                break;
            case R.id.rl_notice:
                ARouter.getInstance().build("/app/DealNoticeActivity").navigation();
                break;
            case R.id.rl_service:
                // Customer service page URL built from the HttpUrl.getMode() base plus the app
                // channel and the stored user id, which is empty when none is saved.
                ARouter.getInstance().build("/app/BaseWebViewActivity")
                        .withString("url", HttpUrl.getMode() + "server/index.html?cpsId=" + PkgUtil.getChannel(BaseApplicationLike.context)
                                     + "&userId=" + SPUtil.get("id", ""))
                        .withString("title", "我的客服")
                        .navigation();
                break;
        }
    }

    /**
     * display more tool dialog
     */
    private void showMoreTool() {
        // Builds a full-width dialog anchored to the top of the window; its rows reuse onClick,
        // and its background image is a blurred capture of the screen.
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity(), R.style.DialogBottom);
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_more_tool, null);
        builder.setView(inflate);
        ImageView ivBg = inflate.findViewById(R.id.iv_deal_tool_bg);
        RelativeLayout root = inflate.findViewById(R.id.rl_root);
        final AlertDialog dialog = builder.create();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.TOP);

        inflate.findViewById(R.id.iv_close).setOnClickListener(view -> dialog.dismiss());
        inflate.findViewById(R.id.rl_sold).setOnClickListener(this);
        inflate.findViewById(R.id.rl_history).setOnClickListener(this);
        inflate.findViewById(R.id.rl_notice).setOnClickListener(this);
        inflate.findViewById(R.id.rl_service).setOnClickListener(this);
        inflate.findViewById(R.id.rl_empty).setOnClickListener(this);

        // Shown before the blur listener is attached; the blur waits for the first pre-draw of
        // ivBg, when it has its measured size and position.
        dialog.show();

        BitmapFactory.decodeResource(getResources(), R.color.color_333333);
        // The blur is computed once, on the first pre-draw pass, when the view has its size; the
        // listener then removes itself, as each blur would trigger another draw.
        ivBg.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                ivBg.getViewTreeObserver().removeOnPreDrawListener(this);
                applyBlur(ivBg);
                return true;
            }
        });
    }

    private void applyBlur(View v) {
        // Takes the decor view's drawing cache, a bitmap of the whole window, and crops away the
        // top getOtherHeight() pixels so the source starts at the content area; e.g. a 1080x2340
        // capture with an offset of 80 becomes 1080x2260, starting at y = 80.
        View decorView = context.getWindow().getDecorView();
        decorView.setDrawingCacheEnabled(true);
        decorView.buildDrawingCache(true);
        Bitmap bitmap = decorView.getDrawingCache();
        int otherHeight = getOtherHeight();
        Bitmap blurSrcBitmap = Bitmap.createBitmap(bitmap, 0, otherHeight, bitmap.getWidth(), bitmap.getHeight() - otherHeight);
        blur(blurSrcBitmap, v);
    }

    private void blur(Bitmap bkg, View view) {
        long startMs = System.currentTimeMillis();
        float radius = 20f;
        float scaleFactor = 8f;
        // Works on a copy shrunk by scaleFactor: a 1080x600 view gives a 135x75 overlay, so
        // blurring with radius 20 is cheap and covers a much wider area once stretched back to
        // full size.
        Bitmap overlay = Bitmap.createBitmap((int) (view.getMeasuredWidth() / scaleFactor), (int) (view.getMeasuredHeight() / scaleFactor), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(overlay);
        // Translating by the view's left and top divided by the scale puts the part of the source
        // behind the view at the overlay's origin; the scale then shrinks the whole source by 8 as
        // it is drawn.
        canvas.translate(-view.getLeft() / scaleFactor, -view.getTop() / scaleFactor);
        canvas.scale(1 / scaleFactor, 1 / scaleFactor);
        Paint paint = new Paint();
        // Bitmap filtering smooths the downscale instead of dropping pixels.
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(bkg, 0, 0, paint);

        overlay = FastBlur.doBlur(overlay, (int) radius, true);
        // The view stretches the small blurred overlay back to its own size as its background.
        view.setBackground(new BitmapDrawable(getResources(), overlay));

        Log.i("casey", "blur time:" + (System.currentTimeMillis() - startMs));
    }

    /**
     * Adds the status bar height (the top of the visible display frame) to the gap between it and
     * the content view, which sums to the content view's top offset in the window.
     */
    private int getOtherHeight() {
        Rect frame = new Rect();
        context.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int statusBarHeight1 = frame.top;
        int contentViewTop = context.getWindow().findViewById(Window.ID_ANDROID_CONTENT).getTop();
        return statusBarHeight1 + (contentViewTop - statusBarHeight1);
    }

    /**
     * 进入交易详情界面
     *
     * @param dealId 交易id
     */
    private void toDetailPage(String dealId) {
        // Opens the detail screen for one deal with model 1; DealRecordFragment opens the same
        // route but passes the record status as model.
        ARouter.getInstance()
                .build("/app/DealDetailActivity")
                .withString("id", dealId)
                .withInt("model", 1)
                .navigation();
    }
}
