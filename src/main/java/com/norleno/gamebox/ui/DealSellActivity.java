/*
 * Screen for listing a game account for sale: it collects game, sub-account, device type, zone,
 * price, title, description, secondary password and screenshots, then posts them with
 * mApiService.addDealItem. Every image that enters the grid, from the picker or re-downloaded from
 * an existing listing, is uploaded at once by uploadImg, which fetches temporary storage
 * credentials, puts the file and records its download path on the matching DealsellPhotoBean;
 * failed uploads are dropped by removeFailedPhoto. mListPhoto is shared by the adapter, mHandler
 * and the upload callbacks. Submission goes commitListenerImpl checks, then DialogDealSellSure,
 * then requestDealSell.
 */
package com.norleno.gamebox.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.cn.privemex.http.BaseHttpCallBack;
import com.cn.privemex.http.ResponseBean;
import com.cn.privemex.toast.BaseToastUtils;
import com.cn.privemex.toast.ToastUtil;
import com.cn.privemex.utils.PkgUtil;
import com.cn.privemex.utils.SPUtil;
import com.norleno.gamebox.R;
import com.norleno.gamebox.adapter.DealsellPhotoAdapter;
import com.norleno.gamebox.domain.ABCResult;
import com.norleno.gamebox.domain.DealsellPhotoBean;
import com.norleno.gamebox.fragment.DialogDealSellInput;
import com.norleno.gamebox.fragment.DialogDealSellNotice;
import com.norleno.gamebox.fragment.DialogDealSellSure;
import com.norleno.gamebox.network.GetDataImpl;
import com.norleno.gamebox.result.DealDetailResult;
import com.norleno.gamebox.result.OSSResult;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zyao89.view.zloading.ZLoadingDialog;
import com.zyao89.view.zloading.Z_TYPE;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

import retrofit2.Call;

@Route(path = "/app/DealSellActivity")
public class DealSellActivity extends BaseActivity implements View.OnClickListener {

    private TextView activityTitle;
    private ImageView imageLeft;

    private ConstraintLayout selectGame, selectXiaohao, selectDevice, dealTitle, dealSecondPwd;
    private RelativeLayout dealDes;
    private TextView showGame, showXiaohao, showDevice, showTitle, showDes, showEarnings;
    private TextView textViewPop1, textViewPop2;
    private EditText gameZone;
    private EditText sellPrice;
    private Button btnSell;

    private DealsellPhotoAdapter adapterPhoto;
    private RecyclerView recyclerViewPhoto;
    /**
     * Backing list of the photo grid: flag 2 entries are chosen images holding a local path and,
     * once uploaded, a download path; a flag 1 entry is the add-photo tile, kept last while there
     * is room.
     */
    private List<DealsellPhotoBean> mListPhoto;
    /**
     * Cap on grid entries including the add tile, so with MAX_PHOTO images the add tile is gone.
     */
    private final int MAX_PHOTO = 10;

    /**
     * Existing listing to prefill; null means a new listing, which shows DialogDealSellNotice
     * instead.
     */
    @Autowired
    DealDetailResult detailResult;

    private FragmentManager fragmentManager;
    private PopupWindow popupWindow;
    private ZLoadingDialog dialog;

    /**
     * Listing id from the intent; when non-empty the game and sub-account rows refuse changes, and
     * it is passed as the second argument of addDealItem.
     */
    @Autowired
    String id;
    private String gameId;
    private String altId;
    private String zone;
    /**
     * Price checked and submitted; the price watcher makes it at least 5 for any typed number and
     * 0 for empty input.
     */
    private double inputPrice;
    /**
     * Seller earnings in platform coins, shown on screen and handed to DialogDealSellSure.
     */
    private int earningPTB;
    private String title = "";
    private String des = "";
    private String secondPwd = "";

    /**
     * Request code for the Matisse picker; REQUEST_CODE_SELECT_GAME is for DealSellSelectActivity,
     * which answers with result code 612.
     */
    private int REQUEST_CODE = 11;
    private int REQUEST_CODE_SELECT_GAME = 111;

    /**
     * Created on the main thread, so image paths posted from the Glide callbacks are inserted and
     * uploaded there; message what 100 carries a saved file path in obj.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 100) {
                if (getPhotoCount() >= MAX_PHOTO) {
                    return;
                }
                // Inserts before the last entry, normally the add tile, so the tile stays at the
                // end.
                mListPhoto.add(mListPhoto.size() - 1, new DealsellPhotoBean(2, msg.obj.toString()));
                // Example: 9 images plus the tile make 10 entries; the insert gives 11, so the
                // tile is dropped, leaving 10 images.
                if (mListPhoto.size() > MAX_PHOTO) {
                    mListPhoto.remove(mListPhoto.size() - 1);
                }
                adapterPhoto.notifyDataSetChanged();
                // Uploading gives the bean a download path, which requestDealSell sends.
                uploadImg(msg.obj.toString());
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deal_sell);
        // Must run before detailResult is tested below, since it fills both @Autowired fields.
        ARouter.getInstance().inject(this);
        PkgUtil.setToolbar(getWindow(), this);
        fragmentManager = getSupportFragmentManager();
        intiViews();
        if (detailResult == null) {
            DialogDealSellNotice.showDialog(getSupportFragmentManager());
        } else {
            requestGameDetail();
        }
    }

    public void intiViews() {
        activityTitle = findViewById(R.id.toolbar_title);
        activityTitle.setText("我要卖号");
        imageLeft = findViewById(R.id.toolbar_image_left);
        imageLeft.setOnClickListener(this);

        selectGame = findViewById(R.id.select_game_root);
        selectGame.setOnClickListener(this);
        selectXiaohao = findViewById(R.id.select_xiaohao_root);
        selectXiaohao.setOnClickListener(this);
        showGame = findViewById(R.id.show_game);
        showXiaohao = findViewById(R.id.show_xiaohao);

        selectDevice = findViewById(R.id.select_device_root);
        showDevice = findViewById(R.id.text_device);
        selectDevice.setOnClickListener(this);

        dealTitle = findViewById(R.id.title_root);
        dealTitle.setOnClickListener(this);
        dealDes = findViewById(R.id.description_root);
        dealDes.setOnClickListener(this);
        dealSecondPwd = findViewById(R.id.secondpwd_root);
        dealSecondPwd.setOnClickListener(this);
        showTitle = findViewById(R.id.title_show);
        showDes = findViewById(R.id.des_show);

        showEarnings = findViewById(R.id.show_earnings);
        gameZone = findViewById(R.id.input_zone);
        sellPrice = findViewById(R.id.input_price);
        sellPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field or a lone decimal point is no price and reports zero earnings.
                // Any entered price below 5 is raised to 5 before the earnings are worked out.
                if (s.length() > 0 && !".".equals(s.toString())) {
                    inputPrice = Double.valueOf(s.toString());
                    if (inputPrice < 5) {
                        inputPrice = 5;
                    }
                    // Example: typing 3 stores 5 and shows 0 coins, because the minimum 5 yuan fee
                    // takes all of it.
                    inputPriceContentChanged(inputPrice);
                } else {
                    inputPrice = 0;
                    inputPriceContentChanged(0);
                }
            }
        });

        btnSell = findViewById(R.id.btn_sell);
        btnSell.setOnClickListener(this);

        mListPhoto = new ArrayList<>();
        // The grid starts with only the add tile.
        mListPhoto.add(new DealsellPhotoBean(1, ""));

        adapterPhoto = new DealsellPhotoAdapter(R.layout.item_deal_sell_photo, mListPhoto);
        adapterPhoto.setOnItemChildClickListener((adapter, view, position) -> {
            // Taps do nothing but ask for storage permission until it is granted; the user then
            // has to tap again.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
            } else {
                switch (view.getId()) {
                    case R.id.image_photo:
                        // Only the add tile opens the picker; tapping a chosen image does nothing
                        // here.
                        if (mListPhoto.get(position).getFlag() == 1) {
                            // The limit counts the add tile as a used entry, so 3 images plus the
                            // tile allow 10 - 4 = 6 picks.
                            if (getMaxSelectCount() < 1) {
                                Toast.makeText(DealSellActivity.this, "已经超出最大选择图片数", Toast.LENGTH_SHORT).show();
                            } else {
                                Matisse.from(DealSellActivity.this)
                                        .choose(MimeType.ofAll())
                                        .countable(true)
                                        //最大图片数量
                                        .maxSelectable(getMaxSelectCount())
                                        //选择界面方向
                                        .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                                        //图片的缩略图显示比例
                                        .thumbnailScale(0.85f)
                                        //使用glide加载引擎
                                        .imageEngine(new GlideEngine())
                                        .showPreview(false)
                                        .forResult(REQUEST_CODE);
                            }
                        }
                        break;
                    case R.id.image_delete:
                        if (mListPhoto.get(position).getFlag() == 2) {
                            mListPhoto.remove(position);
                            // Restores the add tile when the list ended in an image, as happens
                            // after the images had filled all MAX_PHOTO entries.
                            if (mListPhoto.get(mListPhoto.size() - 1).getFlag() != 1) {
                                mListPhoto.add(new DealsellPhotoBean(1, ""));
                            }
                            adapterPhoto.notifyDataSetChanged();
                        }
                        break;
                }
            }

        });

        recyclerViewPhoto = findViewById(R.id.recycler_photo);
        recyclerViewPhoto.setAdapter(adapterPhoto);
        recyclerViewPhoto.setLayoutManager(new GridLayoutManager(this, 3));
    }

    /**
     * Prefills the form from detailResult so an existing listing can be posted again without
     * reselecting game or sub-account.
     */
    private void requestGameDetail() {
        gameId = detailResult.getGameId();
        showGame.setText(detailResult.getGameName());
        showXiaohao.setText(detailResult.getAccountName());
        altId = String.valueOf(detailResult.getAltId());
        showDevice.setText(detailResult.getOsName());
        gameZone.setText(detailResult.getServerName());
        inputPrice = (int) Double.parseDouble(detailResult.getPrices());
        // setText runs the price watcher, which replaces the truncated inputPrice set just above
        // and recomputes earnings; the next lines then overwrite earningPTB with the stored
        // getAltPtb value and show it without the coin suffix.
        sellPrice.setText(detailResult.getPrices());
        earningPTB = detailResult.getAltPtb();
        showEarnings.setText(String.valueOf(earningPTB));
        title = detailResult.getTitle();
        showTitle.setText(title);
        des = detailResult.getContent();
        showDes.setText(des);
        // Each existing image is downloaded, written as PNG to dealimg on external storage under
        // its URL file name, and then added to the grid through mHandler, which uploads it again.
        for (String url : detailResult.getAccountImageUrl()) {
            // The file name is the text after the URL's last slash, so two URLs ending in the same
            // name write to the same file.
            String filename = url.substring(url.lastIndexOf("/") + 1);
            Glide.with(this).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    try {
                        // When external storage is not mounted nothing is saved or added to the
                        // grid, only a toast is shown.
                        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                            String dir = Environment.getExternalStorageDirectory().getCanonicalPath() + "/dealimg";
                            // 创建目录
                            File destDir = new File(dir);
                            if (!destDir.exists()) {
                                destDir.mkdirs();
                            }

                            dir = dir + "/" + filename;
                            FileOutputStream out = new FileOutputStream(dir);
                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            //读取图片到ByteArrayOutputStream
                            resource.compress(Bitmap.CompressFormat.PNG, 100, baos);
                            byte[] buffer = baos.toByteArray();
                            out.write(buffer);
                            out.close();

                            // The saved path goes through mHandler, which inserts it into the grid
                            // and uploads it.
                            Message message = new Message();
                            message.what = 100;
                            message.obj = dir;
                            mHandler.sendMessage(message);
                        } else {
                            Toast.makeText(DealSellActivity.this, "SD卡不存在或者不可读写", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                }
            });
            try {
                // Pauses the calling thread 50 ms after each image load is queued.
                Thread.currentThread().sleep(50);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    // 选择游戏回调
    private void selectGameListenerImpl() {
        // The chosen game and sub-account come back in onActivityResult under
        // REQUEST_CODE_SELECT_GAME.
        DealSellSelectActivity.startSelf(this, REQUEST_CODE_SELECT_GAME);
    }

    // 输入价格改变后回调
    private void inputPriceContentChanged(double price) {
        // 手续费为5%，最低5元
        double fee = price * 0.05;
        // Example: 200 yuan gives a fee of 10 and 190 yuan of earnings; 50 yuan gives a fee of
        // 2.5, raised to 5, leaving 45.
        double earningRMB = price - (fee < 5 ? 5 : fee);
        // Only a price of 0 from empty input gets here: 0 - 5 = -5 is clamped to 0.
        if (earningRMB < 0) {
            earningRMB = 0;
        }
        // Ten coins per yuan, rounded down, so 45 yuan gives 450 coins and 45.55 gives 455.
        earningPTB = (int) Math.floor(earningRMB * 10);
        showEarnings.setText(earningPTB + "平台币");
    }

    // 选择设备类型回调
    private void selectDeviceListenerImpl() {
        // A new popup is built on each tap; an option writes its label into showDevice, which
        // requestDealSell later turns into the device code.
        View contentView = LayoutInflater.from(this).inflate(R.layout.layout_deal_pop_device, null);
        textViewPop1 = contentView.findViewById(R.id.text_pop_1);
        textViewPop2 = contentView.findViewById(R.id.text_pop_2);

        textViewPop1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                showDevice.setText("安卓");
            }
        });

        textViewPop2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                showDevice.setText("苹果");
            }
        });

        try {
            popupWindow = new PopupWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            ColorDrawable dw = new ColorDrawable(getResources().getColor(R.color.half_transparent));
            popupWindow.setBackgroundDrawable(dw);
            int[] location = new int[2];
            showDevice.getLocationOnScreen(location);
            popupWindow.setAnimationStyle(R.style.style_pop_animation);
            // Dims the activity window to half while the popup is open; the dismiss listener
            // restores full opacity and clears popupWindow.
            backgroundAlpha(0.5f);
            popupWindow.showAsDropDown(showDevice);

            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    popupWindow = null;
                    backgroundAlpha(1f);
                }
            });
            // Highlights the option matching the current label; any text other than the Android
            // label highlights the second option.
            String deviceType = showDevice.getText().toString();
            if (deviceType.equals("安卓")) {
                textViewPop1.setTextColor(getResources().getColor(R.color.colorPrimary));
                textViewPop2.setTextColor(getResources().getColor(R.color.color_999999));
            } else {
                textViewPop1.setTextColor(getResources().getColor(R.color.color_999999));
                textViewPop2.setTextColor(getResources().getColor(R.color.colorPrimary));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 设置透明度
    private void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    // 标题输入回调
    private void inputTitleListenerImpl() {
        // The shared input dialog gets the title text limits 6 and 20 and the current title as
        // initial content; the listener stores and shows the confirmed text.
        Bundle bundle = new Bundle();
        bundle.putString("title", "商品标题");
        bundle.putString("hint", "说说账号亮点，6-20字体");
        bundle.putInt("inputmin", 6);
        bundle.putInt("inputmax", 20);
        if (!TextUtils.isEmpty(title)) {
            bundle.putString("content", title);
        }
        DialogDealSellInput inputDialog = DialogDealSellInput.showDialog(fragmentManager.beginTransaction(), bundle);
        inputDialog.setListener(new DialogDealSellInput.OnInputCompleteListener() {
            @Override
            public void onInputComplete(String content) {
                showTitle.setText(content);
                title = content;
            }
        });
    }

    // 描述输入回调
    private void inputDesListenerImpl() {
        Bundle bundle = new Bundle();
        bundle.putString("title", "商品描述");
        bundle.putString("hint", "可以按照角色等级、装备、道具等，10到100字以内，填写描述，可以更快速的完成交易哦!");
        bundle.putInt("inputmin", 10);
        bundle.putInt("inputmax", 100);
        if (!TextUtils.isEmpty(des)) {
            bundle.putString("content", des);
        }
        DialogDealSellInput inputDialog = DialogDealSellInput.showDialog(fragmentManager.beginTransaction(), bundle);
        inputDialog.setListener(new DialogDealSellInput.OnInputCompleteListener() {
            @Override
            public void onInputComplete(String content) {
                showDes.setText(content);
                des = content;
            }
        });
    }

    // 二级密码输入回调
    private void inputSecondPwdListenerImpl() {
        // Unlike title and description, the confirmed password is kept in secondPwd only and is
        // not shown on screen.
        Bundle bundle = new Bundle();
        bundle.putString("title", "二级密码");
        bundle.putString("hint", "若有二级密码必须填写。填写规范：仓库密码123456。该密码仅审核人员以及最终买家可见");
        bundle.putInt("inputmin", 4);
        bundle.putInt("inputmax", 200);
        if (!TextUtils.isEmpty(secondPwd)) {
            bundle.putString("content", secondPwd);
        }
        DialogDealSellInput inputDialog = DialogDealSellInput.showDialog(fragmentManager.beginTransaction(), bundle);
        inputDialog.setListener(new DialogDealSellInput.OnInputCompleteListener() {
            @Override
            public void onInputComplete(String content) {
                secondPwd = content;
            }
        });
    }

    // 提交按钮回调
    private void commitListenerImpl() {
        // Checks run in this order and stop at the first failure with a toast; the confirmation
        // dialog opens only when all pass.
        if (TextUtils.isEmpty(gameId)) {
            Toast.makeText(this, "请选择游戏", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(altId)) {
            Toast.makeText(this, "请选择小号", Toast.LENGTH_SHORT).show();
            return;
        }
        zone = gameZone.getText().toString();
        if (zone.length() < 1) {
            Toast.makeText(this, "请填写游戏区服", Toast.LENGTH_SHORT).show();
            return;
        }
        // Any typed number leaves inputPrice at 5 or more, so this rejects empty input and prices
        // such as 5 or 5.5.
        if (inputPrice < 6) {
            Toast.makeText(this, "不低于6元", Toast.LENGTH_SHORT).show();
            return;
        }
        if (title.isEmpty()) {
            Toast.makeText(this, "请设置标题", Toast.LENGTH_SHORT).show();
            return;
        }
        if (mListPhoto.size() > 12) {
            Toast.makeText(this, "游戏截图不多于12张", Toast.LENGTH_SHORT).show();
            return;
        }

        showMessageDialog();
    }

    /**
     * The dialog receives earningPTB under EARNING and returns a password through onSell, which
     * becomes addDealItem's pwd argument.
     */
    private void showMessageDialog() {
        Bundle bundle = new Bundle();
        bundle.putInt("EARNING", earningPTB);
        DialogDealSellSure dialog = DialogDealSellSure.showDialog(fragmentManager.beginTransaction(), bundle);
        dialog.setListener(new DialogDealSellSure.OnSellListener() {
            @Override
            public void onSell(String pwd) {
                requestDealSell(pwd);
            }
        });
    }

    private void requestDealSell(String pwd) {
        // Kept in the dialog field so each request callback can dismiss it.
        dialog = new ZLoadingDialog(this);
        dialog.setLoadingBuilder(Z_TYPE.PAC_MAN)
                .setLoadingColor(Color.WHITE)
                .setHintText("")
                .setHintTextSize(16)
                .setHintTextColor(Color.GRAY)
                .setDurationTime(1)
                .setDialogBackgroundColor(Color.parseColor("#00000000"))
                .show();

        int photoCount = getPhotoCount();
        File[] files = new File[photoCount];
        for (int i = 0; i < photoCount; i++) {
            files[i] = new File(mListPhoto.get(i).getPath());
        }

        GetDataImpl.dealSellCallback listener = new GetDataImpl.dealSellCallback() {
            @Override
            public void success(ABCResult result) {
                int sign = Integer.parseInt(result.getA());
                if (sign > 0) {
                    DealRecordActivity.startSelf(DealSellActivity.this);
                    dialog.dismiss();
                    finish();
                } else {
                    dialog.dismiss();
                    Toast.makeText(DealSellActivity.this, result.getB(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void failure(String message) {
                dialog.dismiss();
                Toast.makeText(DealSellActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        };

        // The Android label maps to 0; any other label, including the layout's initial text, maps
        // to 1.
        int deviceType = showDevice.getText().toString().equals("安卓") ? 0 : 1;

        List<String> downloadPaths = new ArrayList<>();
        if (mListPhoto != null && mListPhoto.size() > 0) {
            // Collects getDownloadPath from each entry in grid order, the add tile included.
            for (DealsellPhotoBean bean : mListPhoto) {
                downloadPaths.add(bean.getDownloadPath());
            }
        }

        // The price goes as the String of a double, so 12 is sent as "12.0"; altId must parse as
        // an int, and id is whatever was injected, possibly null.
        mApiService.addDealItem(gameId, id, Integer.parseInt(altId), deviceType, zone, String.valueOf(inputPrice), title, des, secondPwd, pwd, downloadPaths)
                .enqueue(new BaseHttpCallBack<Boolean>() {
                    @Override
                    public void onSuccess(Call<ResponseBean<Boolean>> call, Boolean result) {
                        ToastUtil.toast("发布成功");
                        dialog.dismiss();
                        finish();
                    }

                    @Override
                    public void onFail(Call<ResponseBean<Boolean>> call, Throwable throwable) {
                        dialog.dismiss();
                        ToastUtil.toast(throwable.getMessage());
                    }
                });
    }

    // 获取图片选择数
    private int getPhotoCount() {
        int count = 0;
        for (int i = 0; i < mListPhoto.size(); i++) {
            if (mListPhoto.get(i).getFlag() == 2) {
                count++;
            }
        }
        return count;
    }

    // 获取图片选择最大数
    private int getMaxSelectCount() {
        return MAX_PHOTO - mListPhoto.size();
    }

    @Override
    public void onClick(View v) {
        // The game and sub-account rows open the same selection screen, which returns both values;
        // with a non-empty id they only show a toast.
        switch (v.getId()) {
            case R.id.toolbar_image_left:
                finish();
                break;
            case R.id.select_game_root:
                if (TextUtils.isEmpty(id)) {
                    selectGameListenerImpl();
                } else {
                    Toast.makeText(this, "游戏名无法修改", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.select_xiaohao_root:
                if (TextUtils.isEmpty(id)) {
                    selectGameListenerImpl();
                } else {
                    Toast.makeText(this, "小号无法修改", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.select_device_root:
                selectDeviceListenerImpl();
                break;
            case R.id.title_root:
                inputTitleListenerImpl();
                break;
            case R.id.description_root:
                inputDesListenerImpl();
                break;
            case R.id.secondpwd_root:
                inputSecondPwdListenerImpl();
                break;
            case R.id.btn_sell:
                commitListenerImpl();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK answer carrying data is used, so a cancelled picker leaves the grid as
        // it was.
        if (requestCode == REQUEST_CODE && data != null && resultCode == RESULT_OK) {
            List<String> result = Matisse.obtainPathResult(data);

            // 删去添加图片标志
            if (mListPhoto.get(mListPhoto.size() - 1).getFlag() == 1) {
                mListPhoto.remove(mListPhoto.size() - 1);
                adapterPhoto.notifyDataSetChanged();
            }

            // 添加选中的图片并上传
            for (String path : result) {
                mListPhoto.add(new DealsellPhotoBean(2, path));
                uploadImg(path);
            }
            // Example: 3 images, tile removed, 6 picks added gives 9 entries, and 9 < 10 brings
            // the tile back for 10 entries.
            if (mListPhoto.size() < MAX_PHOTO) {
                mListPhoto.add(new DealsellPhotoBean(1, ""));
            }
            adapterPhoto.notifyDataSetChanged();
        } else if (requestCode == REQUEST_CODE_SELECT_GAME && resultCode == 612) {
            gameId = data.getStringExtra(DealSellSelectActivity.GAME_ID);
            altId = data.getStringExtra(DealSellSelectActivity.XIAOHAO_ID);
            String gamename = data.getStringExtra(DealSellSelectActivity.GAME_NAME);
            String xiaohaoname = data.getStringExtra(DealSellSelectActivity.XIAOHAO_NAME);
            showGame.setText(gamename);
            showXiaohao.setText(xiaohaoname);
        }
    }

    private void uploadImg(String path) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        Date curDate = Calendar.getInstance().getTime();
        String date = formatter.format(curDate);
        Random random = new Random();
        // The object name is a to-the-second timestamp, an underscore, a random number from 0 to
        // 998, the value stored under "id" in SPUtil, and ".png".
        String portraitFileName = date + "_" + random.nextInt(999) + SPUtil.get("id", "") + ".png";

        // getOSSUrl(1) supplies temporary credentials, endpoint, bucket, key prefix and download
        // base; a new client is built for each image.
        mApiService.getOSSUrl(1)
                .enqueue(new BaseHttpCallBack<OSSResult>() {
                    @Override
                    public void onSuccess(Call<ResponseBean<OSSResult>> call, OSSResult data) {
                        OSSLog.enableLog();
                        OSSStsTokenCredentialProvider provider = new OSSStsTokenCredentialProvider(data.getAccessKeyId(), data.getAccessKeySecret(), data.getSecurityToken());
                        ClientConfiguration conf = new ClientConfiguration();
                        OSSClient oss = new OSSClient(context, data.getEndPoint(), provider, conf);

                        // The object key is the prefix from data.getKey() plus the file name; the
                        // same key is appended to the download base on success.
                        PutObjectRequest put = new PutObjectRequest(data.getBucket(), data.getKey() + portraitFileName, path);
                        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                            @Override
                            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                                // Sets the download path on the first bean whose local path
                                // matches; if the user deleted the image meanwhile, no bean
                                // matches and nothing changes.
                                for (DealsellPhotoBean bean : mListPhoto) {
                                    if (path.equals(bean.getPath())) {
                                        bean.setDownloadPath(data.getDownloadPath() + "/" + data.getKey() + portraitFileName);
                                        break;
                                    }
                                }
                            }

                            @Override
                            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                                // The failure callback is handed to the UI thread before the list
                                // and adapter are touched.
                                runOnUiThread(() -> removeFailedPhoto(path));
                            }
                        });
                    }

                    @Override
                    public void onFail(Call<ResponseBean<OSSResult>> call, Throwable throwable) {
                        // When credentials cannot be fetched, the message is shown and the image
                        // is dropped from the grid.
                        BaseToastUtils.show(throwable.getMessage());
                        removeFailedPhoto(path);
                    }
                });
    }

    // 上传失败的图片移出列表，以免发布时缺图
    private void removeFailedPhoto(String path) {
        // Removes only the first image entry with this path and returns; if the user already
        // deleted it, nothing happens and no toast appears.
        for (int i = 0; i < mListPhoto.size(); i++) {
            if (mListPhoto.get(i).getFlag() == 2 && path.equals(mListPhoto.get(i).getPath())) {
                mListPhoto.remove(i);
                // As in the delete handler, a full list gets its add-photo slot back.
                if (mListPhoto.get(mListPhoto.size() - 1).getFlag() != 1) {
                    mListPhoto.add(new DealsellPhotoBean(1, ""));
                }
                adapterPhoto.notifyDataSetChanged();
                ToastUtil.toast("图片上传失败，请重新添加");
                return;
            }
        }
    }

}
