/*
 * Shows the task center, which links to the coin mall, the daily sign-in screen and two task
 * lists. The new-user and achievement entries both open TaskClassifyActivity, told apart by
 * taskType 2 or 3. When the view is built, a network call fetches the new-user task record and
 * marks that entry as completed when the result's A value is "1". Network errors are ignored.
 */
package com.norleno.gamebox.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.gyf.barlibrary.ImmersionBar;
import com.norleno.gamebox.R;
import com.norleno.gamebox.domain.ABCResult;
import com.norleno.gamebox.network.NetWork;
import com.norleno.gamebox.network.OkHttpClientManager;

import okhttp3.Request;

/*
    任务中心
 */
@Route(path = "/app/TaskActivity")
public class TaskActivity extends AppCompatActivity implements View.OnClickListener {

    private ConstraintLayout cl_daily;
    private ConstraintLayout cl_new;
    private ConstraintLayout cl_achievement;
    private ImageView iv_back;
    private TextView goto_coin_mall;
    private TextView task_text_new; //新手任务签到

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task);
        initView();
        ImmersionBar.with(this)
                .statusBarColor(R.color.colorPrimary)
                .init();
    }

    //初始化控件
    private void initView() {
        // The back arrow uses the id tv_back, the same id the settings screen uses for its back
        // view.
        iv_back = findViewById(R.id.tv_back);
        iv_back.setOnClickListener(view -> {
            finish();
        });

        goto_coin_mall = findViewById(R.id.goto_coin_mall);
        goto_coin_mall.setOnClickListener(view -> {
            ARouter.getInstance().build("/app/VouchersActivity").navigation();
        });

        cl_daily = findViewById(R.id.cl_daily);
        cl_daily.setOnClickListener(this);

        cl_new = findViewById(R.id.cl_new);
        cl_new.setOnClickListener(this);

        cl_achievement = findViewById(R.id.cl_achievement);
        cl_achievement.setOnClickListener(this);

        task_text_new= findViewById(R.id.task_text_new);

        // Called last, because the response callback writes to task_text_new, which must already
        // be found by then.
        getdata();
    }


    @Override
    public void onClick(View v) {
        // Built on every click but used only by the new-user and achievement cases. The daily case
        // routes through ARouter instead.
        Intent intent = new Intent(TaskActivity.this, TaskClassifyActivity.class);
        switch (v.getId()) {
            case R.id.cl_daily://每日任务
                ARouter.getInstance().build("/app/QianDaoActivity").navigation();
                break;
            case R.id.cl_new:  //新手任务
                intent.putExtra("taskType", 2);
                startActivity(intent);
                break;
            case R.id.cl_achievement://成就任务
                intent.putExtra("taskType", 3);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    private void getdata(){
        NetWork.getInstance().getnewrecord(new OkHttpClientManager.ResultCallback<ABCResult>() {
            @Override
            public void onResponse(ABCResult result) {
                // Only the exact string "1" changes the label. Any other value leaves the layout's
                // original text.
                if (result.getA().equals("1")){
                    task_text_new.setText("已完成");
                }
            }

            @Override
            public void onError(Request request, Exception e) {

            }
        });
    }
}
