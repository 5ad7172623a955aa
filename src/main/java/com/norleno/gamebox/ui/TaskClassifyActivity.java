/*
 * Shows one category of tasks, picked by the "taskType" extra (1, 2 or 3), and lets the user act
 * on each row. Rows come from NetWork.requestTaskList into the datas list that the adapter draws.
 * A row's finished value decides a tap: "-1" opens the screen where the task is done, "0" claims
 * the reward and reloads, and "1" shows a warning. The "avatar" task opens a bottom dialog; a
 * camera or gallery image is downsampled, written to portraitFile as JPEG and uploaded, and on
 * success the returned URL is stored under "headimgurl". Each onResume reloads the list after a
 * one-second delay.
 */
package com.norleno.gamebox.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.cn.privemex.utils.PkgUtil;
import com.cn.privemex.utils.SPUtil;
import com.gyf.barlibrary.ImmersionBar;
import com.norleno.gamebox.R;
import com.norleno.gamebox.adapter.TaskAdapter;
import com.norleno.gamebox.domain.ABCResult;
import com.norleno.gamebox.domain.TaskResult;
import com.norleno.gamebox.network.GetDataImpl;
import com.norleno.gamebox.network.NetWork;
import com.norleno.gamebox.network.OkHttpClientManager;
import com.norleno.gamebox.view.TaskDialog;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Request;

/**
 * 类名:TaskClassifyActivity
 * 功能说明: 任务分类界面
 */
@Route(path = "/app/TaskClassifyActivity")
public class TaskClassifyActivity extends BaseActivity {
    /**
     * Holds this same activity, set in onCreate, and is used wherever a Context or Activity is
     * passed.
     */
    private Activity context;
    private ImageView iv_back;
    private RecyclerView rv_task;
    /**
     * Shared with mAdapter. getTasks clears and refills it in place, so the adapter keeps seeing
     * the same list, while faker points it at a new list and hands that list to the adapter.
     */
    private List<TaskResult.CBean> datas = new ArrayList<>();
    private TaskAdapter mAdapter;
    /**
     * 头像的dialog
     */
    private Dialog dialogBottom;
    /**
     * The two permission codes go to requestPermissions, and the two START_ codes are matched in
     * onActivityResult to route a returned image.
     */
    public final int CAMERA_PERMISSION_REQUEST_CODE = 0x00000010; // 相机权限请求码
    public final int READ_PERMISSION_REQUEST_CODE = 0x00000011;   // 文件读取权限请求码
    public final int START_CAMERA_REQUEST_CODE = 0x00000020;      // 开始相机请求码
    public final int START_ALBUM_REQUEST_CODE = 0x00000021;       // 开始图册请求码
    /**
     * Created in startCameraBefore and given to the camera as EXTRA_OUTPUT, so dealCameraData
     * reads the photo back from it. A successful upload sets it back to null.
     */
    private File temporaryCameraFile;  // 用于临时保存相机拍照数据的文件对象
    private String portraitFileName = "portrait.jpeg";  // 用户更换头像后为新头像命名的名字
    /**
     * Built lazily by portraitSaveFileCreate under the external storage root. It is reset to null
     * after a successful upload, so the next pick rebuilds it.
     */
    private File portraitFile; // 用于保存用户更换后的新头像在本地的file

    // 任务类型 1每日 2新手 3成就
    private int taskType;
    private TextView task_title;
    private ImageView background;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_classify);
        context = this;
        // 任务类型 1每日 2新手 3成就，默认为1
        taskType = getIntent().getIntExtra("taskType", 1);

        // The dialog has to exist before any row click, because the "avatar" case calls
        // dialogBottom.show() directly.
        intiDialogBottom(context);
        initView();
    }

    /**
     * 函数功能说明：初始化界面控件
     */
    private void initView() {
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        background = findViewById(R.id.background);
        task_title = findViewById(R.id.navigation_title);

        // Any taskType other than 1, 2 or 3 keeps the layout's default background, title and
        // status bar, and loads tasks only through the delayed refresh in onResume.
        switch (taskType) {
            case 1:
                background.setImageResource(R.mipmap.task_bg_daily);
                task_title.setText("每日任务");
                ImmersionBar.with(this).statusBarColor(R.color.task_daily_color).statusBarDarkFont(false).init();
                getTasks(taskType);
                break;
            case 2:
                background.setImageResource(R.mipmap.task_bg_novice);
                task_title.setText("新手任务");
                getTasks(taskType);
                ImmersionBar.with(this).statusBarColor(R.color.task_novice_color).statusBarDarkFont(false).init();
                break;
            case 3:
                background.setImageResource(R.mipmap.task_bg_novice);
                task_title.setText("成就任务");
                getTasks(taskType);
                ImmersionBar.with(this).statusBarColor(R.color.task_achievement_color).statusBarDarkFont(false).init();
                break;
        }
        // getTasks has already started above, but its callback arrives later, so the adapter is
        // normally set up before any data lands.
        initRV();
    }

    private void initRV() {
        rv_task = findViewById(R.id.rv_task);
        mAdapter = new TaskAdapter(datas);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_task.setLayoutManager(layoutManager);
        rv_task.setAdapter(mAdapter);

        // Only child-view clicks reach this listener. getFinished() is compared with equals, so
        // every row must carry a non-null finished value.
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (datas.get(position).getFinished().equals("-1")) {
                // A tips value that matches no case does nothing. The rows built by faker carry
                // "tips0" to "tips4", so tapping them has no effect.
                switch (datas.get(position).getTips()) {
                    case "dayrecharge":    // 每日充值 跳转至我的币兑换区
                        ARouter.getInstance().build("/app/PtbActivity").navigation();
                        break;
                    case "mobile":  // 绑定手机
                    case "idcard":  // 实名认证
                    case "nicename":  // 修改昵称
                        startActivity(new Intent(context, SafeActivity.class));
                        break;
                    case "comments":  // 评论
                        ARouter.getInstance().build("/app/AllGameActivity").navigation();
                        break;
                    case "dayinvited":  // 每日邀请 跳转至我邀的人
                        startActivity(new Intent(TaskClassifyActivity.this, InvateActivity.class));
                        break;
                    case "avatar":  // 上传头像
                        dialogBottom.show();
                        break;
                }
            } else if (datas.get(position).getFinished().equals("0")) {
                // "0" means done but not yet claimed. The claim runs asynchronously, and this
                // notifyDataSetChanged only redraws the current rows; fresh rows arrive through
                // getTasks after a successful claim.
                achieve(datas.get(position).getTid(), datas.get(position).getId());
                adapter.notifyDataSetChanged();
            } else if (datas.get(position).getFinished().equals("1")) {
                Toast.makeText(context, "请不要重复领取任务奖励", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 函数功能说明：申请权限获取照片
     */
    private void startAlbum() {
        // Below LOLLIPOP no runtime check is made. When the read permission is missing, this call
        // only requests it and does not open the picker.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // 提出申请权限
                ActivityCompat.requestPermissions(context, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, READ_PERMISSION_REQUEST_CODE);
            } else {
                startActivityAlbum();
            }
        } else {
            startActivityAlbum();
        }
    }

    /**
     * 函数功能说明：启动相册
     */
    private void startActivityAlbum() {
        // The picked image comes back in onActivityResult under START_ALBUM_REQUEST_CODE and goes
        // to dealAlbumData.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, START_ALBUM_REQUEST_CODE);
    }

    /**
     * On success the rows are replaced only when A equals "1" and C is non-null. A null result, or
     * any other A, leaves the current rows unchanged, and a network error calls faker.
     */
    private void getTasks(int type) {
        NetWork.getInstance().requestTaskList(type, new OkHttpClientManager.ResultCallback<TaskResult>() {
            @Override
            public void onError(Request request, Exception e) {
                faker();
            }

            @Override
            public void onResponse(TaskResult taskResult) {
                if (taskResult == null) {
                    return;
                }
                if (taskResult.getA().equals("1")) {
                    if (taskResult.getC() == null) {
                        return;
                    }
                    datas.clear();
                    datas.addAll(taskResult.getC());
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void showDetail(String title, String content) {
        TaskDialog dialog_detail = new TaskDialog(context, title, content);
        dialog_detail.show();
        Window window = dialog_detail.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);
    }


    // 领取奖励
    private void achieve(String tid, String id) {
        // AchieveTask runs on a background thread, and onPostExecute runs on the main thread. The
        // server's B text is always toasted, and the same task type is reloaded only when A equals
        // "1". A null result changes nothing.
        new AsyncTask<Void, Void, ABCResult>() {
            @Override
            protected ABCResult doInBackground(Void... voids) {
                return GetDataImpl.getInstance(context).AchieveTask(tid, id);
            }

            @Override
            protected void onPostExecute(ABCResult abcResult) {
                super.onPostExecute(abcResult);
                if (abcResult == null) {
                    return;
                }
                Toast.makeText(context, "" + abcResult.getB(), Toast.LENGTH_SHORT).show();
                if (abcResult.getA().equals("1")) {
                    getTasks(taskType);
                }
            }
        }.execute();
    }

    // 模拟数据
    private void faker() {
        // Builds five rows with ids "0" to "4", each with finished "-1". It then points datas at
        // that list and gives it to the adapter through setNewData, so both share it again.
        List<TaskResult.CBean> cb = new ArrayList<>();
        TaskResult taskResult = new TaskResult();
        List<TaskResult.CBean> list = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            TaskResult.CBean cBean = new TaskResult.CBean();
            cBean.setId("" + i);
            cBean.setTitle("任务" + i);
            cBean.setContent("content" + i);
            cBean.setIntegral("integral" + i);
            cBean.setTips("tips" + i);
            cBean.setExcerpt("Excerpt" + i);
            cBean.setFinished("-1");
            cBean.setScore("score" + i);
            cBean.setTid("tid" + i);
            list.add(cBean);
            taskResult.setC(list);
            cb = list;
        }
        datas = cb;
        mAdapter.setNewData(cb);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 函数功能说明：相机拍照后的照片处理
     */
    private void dealCameraData() {
        // 根据拍照时开辟的地址获取图片
        portraitSaveFileCreate();
        // Any IOException from the save or the upload is only printed, and the photo then stays
        // unuploaded.
        try {
            // compressBitmap returns null when decoding fails. saveBitmapToFile then throws, the
            // catch below handles it, and uploadUserPortrait is skipped.
            Bitmap bitmap = compressBitmap(temporaryCameraFile, 100, 100);
            // 保存图片之后显示压缩过的图
            saveBitmapToFile(bitmap, portraitFile);
            // 上传并且修改头像
            uploadUserPortrait(portraitFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Decodes twice. The first pass reads only the dimensions, and the second decodes with the
     * sample size worked out from them.
     */
    private Bitmap compressBitmap(File path, int w, int h) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try {
            // With inJustDecodeBounds set, decodeFile returns no bitmap and only fills outWidth
            // and outHeight.
            BitmapFactory.decodeFile(path.getPath(), options);
        } catch (Exception e) {
            return null;
        }
        // Example: a 4000x3000 photo gives 4000/100 = 40. BitmapFactory rounds this down to a
        // power of two, 32, which yields about 125x93 pixels.
        options.inSampleSize = getSimpleSize(options.outWidth, options.outHeight, w, h);
        options.inJustDecodeBounds = false;
        // RGB_565 stores each pixel in two bytes and drops alpha, which halves memory compared
        // with ARGB_8888.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        return BitmapFactory.decodeFile(path.getPath(), options);
    }


    /**
     * Divides the longer side by its target. If the image is square, neither branch matches and
     * the size stays 1, so a 3000x3000 image decodes at full size. An image already under 100
     * pixels on its longer side also stays at 1.
     */
    private int getSimpleSize(int ow, int oh, int w, int h) {
        int simpleSize = 1;
        if (ow > oh && ow > w) {
            simpleSize = ow / w;
        } else if (ow < oh && oh > h) {
            simpleSize = oh / h;
        }
        // Keeps the result at least 1, the smallest sample size BitmapFactory accepts.
        if (simpleSize <= 0) {
            simpleSize = 1;
        }
        return simpleSize;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, and any temporary camera file is left in place.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case START_CAMERA_REQUEST_CODE:
                    dealCameraData();
                    break;

                case START_ALBUM_REQUEST_CODE:
                    dealAlbumData(data);
                    break;

            }
        }
    }

    /**
     * 函数功能说明：相册图片数据处理
     *
     * @param data
     */
    private void dealAlbumData(Intent data) {
        if (data == null) {
            return;
        }
        // Both decode passes open this content URI through the ContentResolver.
        Uri getPicUri = data.getData();
        if (getPicUri == null) {
            Toast.makeText(context, "data.getData() return null!", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            portraitSaveFileCreate();
            // 解析图片大小
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // A new stream is opened for the second decode, because this first pass reads through
            // the one it is given.
            BitmapFactory.decodeStream(context.getContentResolver().openInputStream(getPicUri), null, options);
            // Example: a 1080x1920 portrait gives 1920/100 = 19. That rounds down to 16, which
            // decodes to about 67x120.
            options = dealOptions(options, 100, 100);
            Bitmap bitmap = BitmapFactory.decodeStream(context.getContentResolver().openInputStream(getPicUri), null, options);
            // 保存过的图回显
            saveBitmapToFile(bitmap, portraitFile);
            // 上传并且修改头像
            uploadUserPortrait(portraitFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns new Options rather than changing the ones passed in. The scaling rule matches
     * getSimpleSize, including sample size 1 for square images.
     */
    private BitmapFactory.Options dealOptions(BitmapFactory.Options options, int desWidth, int desHeight) {
        BitmapFactory.Options options1 = new BitmapFactory.Options();
        // 原始图片的宽高
        int oWidth = options.outWidth;
        int oHeight = options.outHeight;
        // 图片宽高的缩放比例
        int scale = 1;
        if (oWidth > oHeight && oWidth > desWidth) {
            // 宽的缩放比例
            scale = oWidth / desWidth;
        } else if (oWidth < oHeight && oHeight > desHeight) {
            // 高的缩放比例
            scale = oHeight / desHeight;
        }
        if (scale < 0) {
            scale = 1;
        }
        // 设置过的options
        options1.inSampleSize = scale;
        options1.inJustDecodeBounds = false;
        // 设置options中的配置
        options1.inPreferredConfig = Bitmap.Config.RGB_565;
        return options1;
    }

    /**
     * 函数功能说明：异步提交图片到服务器，并把头像地址保存到本地
     *
     * @param portraitFile
     */
    private void uploadUserPortrait(File portraitFile) {
        // On success, both file fields are cleared so the next pick recreates them. On failure
        // only a toast is shown, and the files are kept.
        GetDataImpl.getInstance(context).uploadPortrait(portraitFile, new GetDataImpl.headPortraitLoadCallback() {
            @Override
            public void success(String headUrlStr) {
                // 保存图片地址到SP
                SPUtil.put("headimgurl", headUrlStr);
                // 清空文件
                TaskClassifyActivity.this.portraitFile = null;
                temporaryCameraFile = null;
                // 提示成功
                Toast.makeText(TaskClassifyActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void failure(String errStr) {
                Toast.makeText(context, "失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * If the file is null, nothing is written and the method returns without an error.
     */
    private void saveBitmapToFile(Bitmap bitmap, File file) throws IOException {
        if (file == null) {
            Log.i("wishes", "file is null in saveBitmapToFile ");
            return;
        }
        // An image that could not be decoded is a failure, so no empty file goes on to be uploaded.
        if (bitmap == null) {
            throw new IOException("bitmap is null in saveBitmapToFile");
        }
        // FileOutputStream truncates the file created by portraitSaveFileCreate, and the image is
        // written as JPEG at quality 100.
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
        try {
            // Any exception from compress is swallowed. The stream is still flushed and closed.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
        } catch (Exception e) {
        }
        bos.flush();
        bos.close();
    }

    /**
     * 函数功能说明：创建用于保存头像的文件
     */
    private void portraitSaveFileCreate() {
        // Only the first call builds the path. Later calls reuse it until a successful upload sets
        // it back to null.
        if (portraitFile == null)
            portraitFile = new File(Environment.getExternalStorageDirectory(), portraitFileName);
        // Deleting first means createNewFile starts from an empty file. A failed create is only
        // printed.
        if (portraitFile.exists())
            portraitFile.delete();
        try {
            portraitFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 函数功能说明：请求相机权限
     */
    private void startCameraBefore() {
        // 申请相机权限并且读写权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // requestPermissions only starts the system prompt, so this method goes on to create
            // the file and launch the camera without waiting for an answer.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
                requestPermission(CAMERA_PERMISSION_REQUEST_CODE, Manifest.permission.CAMERA);
            }
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                requestPermission(READ_PERMISSION_REQUEST_CODE, Manifest.permission.READ_EXTERNAL_STORAGE);
            }
        }

        // 开辟一个临时文件保存拍照数据
        temporaryCameraFile = new File(Environment.getExternalStorageDirectory(), "temporary_camera.jpeg");
        // An old temporary file is deleted so the camera writes into a fresh, empty one.
        try {
            if (temporaryCameraFile.exists())
                temporaryCameraFile.delete();
            temporaryCameraFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // 开启相机
        startCamera();
    }

    /**
     * 函数功能说明：开启相机
     */
    private void startCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri uri;
        // From Android N on, file URIs cannot be handed to other apps. A FileProvider content URI
        // with the authority package name + ".fileProvider" is used instead, together with a URI
        // grant flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            uri = FileProvider.getUriForFile(context, PkgUtil.getPackageName(context) + ".fileProvider", temporaryCameraFile);
        } else {
            uri = Uri.fromFile(temporaryCameraFile);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, START_CAMERA_REQUEST_CODE);
    }

    /**
     * 函数功能说明：请求权限对象
     *
     * @param code        请求码
     * @param permissions 权限字符串
     */
    private void requestPermission(int code, String... permissions) {
        ActivityCompat.requestPermissions(context, permissions, code);
    }


    /****************
     *
     * 发起手Q客户端申请加群流程。
     *
     * @param key 由官网生成的key
     * @return 返回true表示呼起手Q成功，返回false表示呼起失败
     ******************/

    public boolean joinQQGroup(String key) {
        // Appends key as the last query value of a fixed deep-link URI. If startActivity throws,
        // for example because no installed app handles the URI, a toast is shown and false is
        // returned.
        Intent intent = new Intent();
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        try {
            startActivity(intent);
            return true;
        } catch (Exception e) {
            // 未安装手Q 或安装的版本不支持
            Toast.makeText(context, "暂时无法加入该群", Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    /**
     * 延迟一秒后刷新任务列表
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Each resume schedules a new one-shot Timer task that calls getTasks after 1000 ms on the
        // Timer's own thread. On first launch, this adds to the fetch already started in onCreate.
        TimerTask delayTask = new TimerTask() {
            @Override
            public void run() {
                getTasks(taskType);
            }
        };
        Timer timer = new Timer();
        timer.schedule(delayTask, 1000);
    }


    /**
     * 函数功能说明：换头像的底部弹窗
     */
    private void intiDialogBottom(Context context) {
        // The dialog is built once and reused for every "avatar" tap; each choice dismisses it
        // before starting the camera or the album flow.
        dialogBottom = new Dialog(context, R.style.DialogBottom);
        dialogBottom.setCancelable(true);
        LinearLayout root = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_head_choose, null);
        dialogBottom.setContentView(root);
        root.findViewById(R.id.tv_camera).setOnClickListener(v -> {
            dialogBottom.dismiss();
            startCameraBefore();
        });
        root.findViewById(R.id.tv_album).setOnClickListener(v -> {
            dialogBottom.dismiss();
            startAlbum();
        });
        Window dialogWindow = dialogBottom.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        lp.width = getResources().getDisplayMetrics().widthPixels;
        // measure(0, 0) passes UNSPECIFIED specs, so the layout reports its natural height, which
        // is then used as the window height. The width takes the full screen width.
        root.measure(0, 0);
        lp.height = root.getMeasuredHeight();
        // An alpha of 0.9 makes the whole dialog window slightly translucent.
        lp.alpha = 0.9f;
        dialogWindow.setAttributes(lp);
    }
}
