/*
 * Shows a two-column grid of coupons that can be claimed with gold coins, along with the user's
 * coin balance, and lets the user claim a coupon from a dialog pinned to the bottom of the screen.
 * The page number pagecode is shared by pull-to-refresh, load-more and the list request: refresh
 * sets it back to 1 and empties dataList, load-more raises it, and a failed request after page 1
 * lowers it again. Each page that arrives is appended to dataList, and the server's total decides
 * whether load-more ends. Claiming goes through getCoupon, which re-reads the balance and flags
 * matching rows without reloading the list.
 */
package com.norleno.gamebox.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ajguan.library.EasyRefreshLayout;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.cn.privemex.http.BaseHttpCallBack;
import com.cn.privemex.http.ResponseBean;
import com.cn.privemex.toast.ToastUtil;
import com.cn.privemex.utils.BtBoxUtils;
import com.norleno.gamebox.R;
import com.norleno.gamebox.adapter.MallListAdapter;
import com.norleno.gamebox.result.CouponDetailBean;
import com.norleno.gamebox.result.CouponListResult;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

@Route(path = "/app/VouchersActivity")
public class VouchersActivity extends BaseActivity implements View.OnClickListener {
    private TextView vouchers_my_djq;
    private TextView vouchers_coin;
    private TextView vouchers_conin_deli;
    private ImageView tv_back;
    private TextView navigation_title;
    private ImageView textimg;
    /**
     * Rows of every page loaded since the last refresh, in arrival order; both the grid and the
     * claim dialog index into it.
     */
    private List<CouponDetailBean> dataList;
    private boolean isOver = false;
    private RecyclerView mall_list;
    /**
     * Page to request next, starting at 1; 20 rows are asked for per page.
     */
    private int pagecode = 1;
    private MallListAdapter adapter;
    private EasyRefreshLayout easyRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vouchers);
        init();
        // init must run first, because both callbacks write to views and to the adapter it sets
        // up; the two requests run concurrently and may finish in either order.
        getDjqDtas();
        getGoldCoin();
    }

    public void init() {
        vouchers_my_djq = findViewById(R.id.vouchers_my_djq);
        vouchers_my_djq.setOnClickListener(this);
        vouchers_conin_deli = findViewById(R.id.vouchers_conin_deli);
        vouchers_conin_deli.setOnClickListener(this);
        vouchers_coin = findViewById(R.id.vouchers_coin);
        tv_back = findViewById(R.id.tv_back);
        navigation_title = findViewById(R.id.navigation_title);
        tv_back.setOnClickListener(this);
        // Created before the adapter, which receives it; later code changes this same list and
        // then notifies the adapter.
        dataList = new ArrayList<>();
        navigation_title.setText("金币商城");

        mall_list = findViewById(R.id.mall_list);
        adapter = new MallListAdapter(R.layout.item_gold_mall, dataList);
        mall_list.setLayoutManager(new GridLayoutManager(this, 2));
        mall_list.setAdapter(adapter);
        textimg = findViewById(R.id.textimg);
        textimg.setOnClickListener(this);
        adapter.setOnLoadMoreListener(() -> {
            if (isOver) {
                adapter.loadMoreEnd();
            } else {
                pagecode++;
                getDjqDtas();
                adapter.loadMoreComplete();
            }
        });


        easyRefreshLayout = findViewById(R.id.easyrefreshlayout);
        easyRefreshLayout.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onLoadMore() {
                pagecode++;
                getDjqDtas();
            }

            @Override
            public void onRefreshing() {
                pagecode = 1;
                isOver = false;
                // Old rows are removed and the grid is redrawn before the request, so page 1 is
                // appended to an empty list rather than after stale rows.
                dataList.clear();
                adapter.notifyDataSetChanged();
                getDjqDtas();
            }
        });
        // Asks for the following page from the adapter's own load-more, the same way the pull-up
        // event does.
        adapter.setOnLoadMoreListener(() -> {
            pagecode++;
            getDjqDtas();
        });
        adapter.setOnItemClickListener((adapter, view, position) -> {
            // A successful claim marks the row of the claimed coupon id as exchanged.
            MallDjqDialog mallDjqDialog = new MallDjqDialog(this, couponId -> getCoupon(couponId));
            // position indexes dataList directly, so the dialog gets the coupon shown in the
            // tapped cell.
            mallDjqDialog.setData(dataList.get(position));
            Window window = mallDjqDialog.getWindow();
            //设置显示在底部
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.BottomDialog_Animation);
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            //设置dialog占屏幕宽度
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            //设置dialog高度为包裹内容
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            mallDjqDialog.show();
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back: {
                finish();
                break;
            }
            case R.id.vouchers_my_djq: {
                ARouter.getInstance()
                        .build("/app/MyCouponActivity")
                        .navigation();
                break;
            }
            case R.id.vouchers_conin_deli: {
                startActivity(new Intent(this, GoldCoinDetailActivity.class));
                break;
            }
            // Tapping this image re-reads the coin balance from the server.
            case R.id.textimg: {
                getGoldCoin();
                break;
            }
        }
    }


    public void getGoldCoin() {
        mApiService.getGoldCoin().enqueue(new BaseHttpCallBack<Integer>() {
            @Override
            public void onSuccess(Call<ResponseBean<Integer>> call, Integer goldCoin) {
                // The balance integer is formatted by BtBoxUtils.getMoney before it is shown; a
                // failed request leaves the old text in place.
                vouchers_coin.setText(String.format("我的金币:%s", BtBoxUtils.getMoney(goldCoin.intValue())));
            }

            @Override
            public void onFail(Call<ResponseBean<Integer>> call, Throwable throwable) {

            }
        });
    }

    public void getDjqDtas() {
        // Requests page pagecode with 20 rows; the result is appended to what is already loaded.
        mApiService.getCouponList(pagecode, 20).enqueue(new BaseHttpCallBack<CouponListResult>() {
            @Override
            public void onSuccess(Call<ResponseBean<CouponListResult>> call, CouponListResult couponList) {
                // The spinner and the pull-up load-more are stopped on both success and failure, so
                // a failed request cannot leave them running.
                easyRefreshLayout.refreshComplete();
                easyRefreshLayout.loadMoreComplete();
                dataList.addAll(couponList.getList());
                // Compares the rows held with the server's total: with a total of 45, pages of 20,
                // 20 and 5 bring the size to 45, so the third page ends load-more, while sizes of
                // 20 or 40 only complete the current load.
                if (dataList.size() >= couponList.getTotal()) {
                    adapter.loadMoreEnd();
                } else {
                    adapter.loadMoreComplete();
                }
                // Redraws the whole grid, because rows were appended to the shared list outside
                // the adapter's own methods.
                adapter.notifyDataSetChanged();

            }

            @Override
            public void onFail(Call<ResponseBean<CouponListResult>> call, Throwable throwable) {
                easyRefreshLayout.refreshComplete();
                easyRefreshLayout.loadMoreComplete();
                // A failed next page is asked for again by the next load-more.
                if (pagecode != 1) {
                    pagecode--;
                    adapter.getLoadMoreModule().loadMoreFail();
                }
            }
        });
    }

    /**
     * 获取代金券
     */
    private void getCoupon(String couponId) {
        mApiService.getCoupon(couponId).enqueue(new BaseHttpCallBack<Boolean>() {
            @Override
            public void onSuccess(Call<ResponseBean<Boolean>> call, Boolean result) {
                if (result) {
                    ToastUtil.toast("领取成功");
                    // The balance is read again so the header shows the server's figure after the
                    // claim.
                    getGoldCoin();
                    // Only the local row is flagged, found by its id in the list as it is now;
                    // the list is not reloaded from the server.
                    for (CouponDetailBean coupon : dataList) {
                        // Every row whose id equals the claimed one is flagged, not just the
                        // tapped row.
                        if (coupon.getCouponId().equals(couponId)) coupon.setExchange(true);
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtil.toast("领取失败");
                }
            }

            @Override
            public void onFail(Call<ResponseBean<Boolean>> call, Throwable throwable) {
                // The toast shows the exception message as it is.
                ToastUtil.toast(throwable.getMessage());
            }
        });
    }


    public interface MyInterface {
        public void sayYourName();
    }
}
