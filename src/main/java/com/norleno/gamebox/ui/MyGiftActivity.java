/*
 * Lists the gift packs the user has claimed, page by page, with pull-to-refresh and load-more, and
 * copies a pack's code to the clipboard after a confirmation dialog. giftBeanList is the one list
 * shared by the adapter and the request callbacks. A refresh clears it and restarts at page 1,
 * load-more requests the next page, and each successful response appends to it.
 */
package com.norleno.gamebox.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cn.privemex.http.BaseHttpCallBack;
import com.cn.privemex.http.ResponseBean;
import com.cn.privemex.toast.ToastUtil;
import com.cn.privemex.utils.PkgUtil;
import com.norleno.gamebox.R;
import com.norleno.gamebox.adapter.MyGiftAdapter;
import com.norleno.gamebox.result.GiftBean;
import com.norleno.gamebox.result.GiftListResult;
import com.norleno.gamebox.view.WancmsDialog;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 *我的礼包
 */

@Route(path = "/app/MyGiftActivity")
public class MyGiftActivity extends BaseActivity {

    private Context context;
    private LinearLayoutManager mLayoutManager;
    private List<GiftBean> giftBeanList;
    private MyGiftAdapter adapter;
    private SwipeRefreshLayout refreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_gift);
        context = this;
        giftBeanList = new ArrayList<>();
        initView();
        PkgUtil.setToolbar(getWindow(),this);
    }
    /**
     * Last page requested. It is reset to 1 on refresh and incremented before each load-more
     * request.
     */
    private int pageCode=1;
    private void initView() {
        TextView title = findViewById(R.id.navigation_title);
        title.setText("我的礼包");
        ImageView back = findViewById(R.id.toolbar_image_left);
        back.setOnClickListener( v -> finish() );
        RecyclerView recyclerView = findViewById(R.id.mygift_rv);
        refreshLayout = findViewById(R.id.refresh_mine_gift);
        // The list is cleared and the adapter notified before page 1 is fetched, so old rows are
        // not left on screen while the request runs.
        refreshLayout.setOnRefreshListener(() -> {
            pageCode = 1;
            giftBeanList.clear();
            adapter.notifyDataSetChanged();
            getData(pageCode);
        });
        recyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(context);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new MyGiftAdapter(R.layout.item_mine_gift,giftBeanList);
        recyclerView.setAdapter(adapter);
        // ++pageCode advances the field before the call, so a load-more after page 1 requests page
        // 2.
        adapter.setOnLoadMoreListener(() -> getData(++pageCode));
        // Tapping a child view opens the copy dialog only when the row has a non-empty gift code;
        // confirming copies the code and closes the dialog. An empty code shows a toast instead.
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            String giftCode = giftBeanList.get(position).getGiftCode();
            if(!TextUtils.isEmpty(giftCode)){
                WancmsDialog dialogCopy = new WancmsDialog(giftCode,1);
                dialogCopy.show(getSupportFragmentManager(), "MyGiftActivity");
                dialogCopy.setClicklistener(view1 -> {
                    pasteGift(giftCode);
                    dialogCopy.dismiss();
                });
            }else{
                Toast.makeText(context,"礼包码不存在",Toast.LENGTH_SHORT).show();
            }
        });
        getData(pageCode);
    }

    private void getData(int pageCode) {
        // Requests 20 items per page. The pageCode parameter here shadows the field and holds the
        // page of this particular request.
        mApiService.getMineGiftList(20,pageCode).enqueue(new BaseHttpCallBack<GiftListResult>() {
            @Override
            public void onSuccess(Call<ResponseBean<GiftListResult>> call, GiftListResult data) {
                giftBeanList.addAll(data.getList());
                // Only a page-1 response stops the refresh spinner, since a refresh always fetches
                // page 1.
                if(pageCode==1){
                    refreshLayout.setRefreshing(false);
                }
                // Load-more ends once the rows held reach the server total. Example: with a total
                // of 45 the list grows to 20, then 40, and the third page brings it to 45, which
                // ends it. Below the total, loadMoreComplete lets the next page be requested.
                if(giftBeanList.size()>=data.getTotal()){
                    adapter.loadMoreEnd();
                }else{
                    adapter.loadMoreComplete();
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(Call<ResponseBean<GiftListResult>> call, Throwable t) {
                // Any failure stops both the spinner and further load-more, and the error message
                // is shown as a toast.
                refreshLayout.setRefreshing(false);
                adapter.loadMoreEnd();
                ToastUtil.toast(t.getMessage());
            }
        });
    }

    /**
     * 点击复制礼包码，粘贴到剪切板
     *
     * @param code
     */
    public void pasteGift(String code) {
        ClipboardManager myClipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The code goes on the clipboard as plain text under the label simple text.
        ClipData myClip = ClipData.newPlainText("simple text", code);
        myClipboard.setPrimaryClip(myClip);
        Toast.makeText(context, "复制成功，请尽快使用", Toast.LENGTH_LONG).show();
    }
}
