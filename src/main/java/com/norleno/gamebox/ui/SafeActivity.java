/*
 * Shows the signed-in user's profile (nickname, avatar, real-name status and bound phone) and lets
 * each be edited. onCreate fills the labels from values cached in SPUtil, and onResume refreshes
 * the real-name and phone status from the server. The avatar path runs from the chooser dialog
 * through a permission request to the album or camera. onActivityResult sends the result to
 * dealAlbumData or dealCameraData, which shrink the image toward the avatar view's size and write
 * it as JPEG into portraitFile. uploadUserPortrait then gets STS credentials and puts the file
 * into OSS, and updateHeadIcon reports the resulting URL to the server and caches it. The camera
 * path depends on startCameraBefore having created temporaryCameraFile before the result arrives,
 * and realNameResult and phoneNum stay null until their async responses land.
 */
package com.norleno.gamebox.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.alibaba.android.arouter.facade.annotation.Route;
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
import com.cn.privemex.glide.GlideUtil;
import com.cn.privemex.http.BaseHttpCallBack;
import com.cn.privemex.http.ResponseBean;
import com.cn.privemex.permission.PermissionUtil;
import com.cn.privemex.toast.BaseToastUtils;
import com.cn.privemex.toast.ToastUtil;
import com.cn.privemex.utils.PkgUtil;
import com.cn.privemex.utils.SPUtil;
import com.norleno.gamebox.R;
import com.norleno.gamebox.result.MobileResult;
import com.norleno.gamebox.result.OSSResult;
import com.norleno.gamebox.result.RealNameResult;
import com.norleno.gamebox.view.NickNameUpdateDialog;
import com.norleno.gamebox.view.UploadIconDialog;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

@Route(path = "/app/SafeActivity")
public class SafeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code that onRequestPermissionsResult matches to open the album when the first
     * requested permission is granted.
     */
    public final int READ_PERMISSION_REQUEST_CODE = 17;
    //发起相机请求, 用于startActivityForResult方法, 当requestCode = START_CAMERA_REQUEST_CODE 返回即是拍完照片
    public final int START_CAMERA_REQUEST_CODE = 32;
    //发起请求访问本地相册, 用于startActivityForResult方法, 当requestCode = START_ALBUM_REQUEST_CODE 返回即是选择了图片
    public final int START_ALBUM_REQUEST_CODE = 33;
    /**
     * 临时的文件名（用于存储拍照的数据）, 用于拍照后要将数据紧急存进文件系统里
     */
    private File temporaryCameraFile;
    /**
     * 头像文件名, 用于自定义压缩头像后存进文件系统里
     */
    private File portraitFile;
    /**
     * 头像的存储文件名
     */
    private String portraitFileName = "avatar_" + SPUtil.get("id", "") + ".png";

    private TextView textView;

    private ImageView ivIcon;
    private TextView tvNickName;
    private TextView tvPhone;
    private TextView tvIdentity;
    private RelativeLayout rl_bind;

    /**
     * Null until getRealInfo succeeds; it is handed unchanged to the authentication screen on tap.
     */
    private RealNameResult realNameResult;
    /**
     * Set from getMobileInfo even when no phone is bound, and passed to the binding screen.
     */
    private String phoneNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safe);
        PkgUtil.setToolbar(getWindow(), this);
        rl_bind = this.findViewById(R.id.rl_personal_bind);
        rl_bind.setOnClickListener(this);
        tvNickName = this.findViewById(R.id.safe_nickname);
        // The nickname is cached under "role"; the fallback text prompts the user to log in when
        // nothing is cached.
        tvNickName.setText(SPUtil.get("role", "点击立即登陆"));
        TextView textName = this.findViewById(R.id.tv_personal_userName);
        textName.setText(SPUtil.get("username", ""));
        textView = this.findViewById(R.id.toolbar_title);
        textView.setText("个人信息");
        this.findViewById(R.id.rl_personal_nickname).setOnClickListener(this);
        this.findViewById(R.id.rl_personal_identity).setOnClickListener(this);
        this.findViewById(R.id.rl_personal_pwd).setOnClickListener(this);
        tvPhone = findViewById(R.id.tv_personal_phoneBind);
        tvIdentity = findViewById(R.id.tv_personal_identity);
        this.findViewById(R.id.toolbar_image_left).setOnClickListener(this);
        ivIcon = findViewById(R.id.iv_personal_icon);
        ivIcon.setOnClickListener(this);
        // The avatar comes from the URL cached by updateHeadIcon, with the default icon shown
        // until it loads.
        GlideUtil.with(context).load(SPUtil.get("headimgurl", "")).circleImg().skipMemory().placeholder(R.mipmap.default_user_icon).into(ivIcon);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_image_left:
                finish();
                break;
            case R.id.rl_personal_nickname:
                //昵称
                NickNameUpdateDialog nickNameUpdateDialog = new NickNameUpdateDialog(SPUtil.get("role", ""), new NickNameUpdateDialog.UpdateNickNameListener() {
                    @Override
                    public void updateNickName(String nickname) {
                        updateName(nickname);
                    }
                });
                nickNameUpdateDialog.show(getSupportFragmentManager(), "");
                break;
            case R.id.rl_personal_identity:
                //实名
                ARouter.getInstance().build("/app/AuthenticationActivity")
                        .withObject("result", realNameResult).navigation();
                break;
            case R.id.rl_personal_pwd:
                //密码
                ARouter.getInstance().build("/app/ChangePwdActivity").navigation();
                break;
            case R.id.rl_personal_bind:
                //手机号
                ARouter.getInstance().build("/app/PhoneBindingActivity").withString("phoneNum", phoneNum).navigation();
                break;
            case R.id.iv_personal_icon:
                // The upper button picks from the album, which needs read access only. The lower
                // button takes a photo, which also writes to external storage.
                UploadIconDialog uploadIconDialog = new UploadIconDialog(new UploadIconDialog.OnClickListener() {
                    @Override
                    public void upBtnClick() {
                        PermissionUtil.requestPermissions(context, Manifest.permission.READ_EXTERNAL_STORAGE, new PermissionUtil.OnPermissionListener() {
                            @Override
                            public void onPermissionGranted() {
                                startActivityAlbum();
                            }

                            @Override
                            public void onPermissionDenied() {
                                ToastUtil.toast("同意相关权限后，才能使用此功能");
                            }
                        });
                    }

                    @Override
                    public void downBtnClick() {
                        // The camera needs both permissions: one for the capture itself and one to
                        // write temporaryCameraFile on external storage.
                        List<String> permiss = new ArrayList<>();
                        permiss.add(Manifest.permission.CAMERA);
                        permiss.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        PermissionUtil.requestPermissions(context, permiss, new PermissionUtil.OnPermissionListener() {
                            @Override
                            public void onPermissionGranted() {
                                startCameraBefore();
                            }

                            @Override
                            public void onPermissionDenied() {
                                ToastUtil.toast("同意相关权限后，才能使用此功能");
                            }
                        });
                    }
                });
                uploadIconDialog.show(getSupportFragmentManager(), "");
                break;
        }
    }

    /**
     * 打开本地相册(getContentResolver-->查询文件管理)  -->startActivityForResult(指定请求码(用于结果回调时使用该requestCode接收数据))
     */
    private void startActivityAlbum() {
        Intent openAlbumIntent = new Intent(Intent.ACTION_PICK);
        openAlbumIntent.setType("image/*");
        startActivityForResult(openAlbumIntent, START_ALBUM_REQUEST_CODE);
    }

    /**
     * 相机
     */
    private void startCameraBefore() {
        //在sd卡上创建一个文件, 但是还没有数据存入, 作为取回拍照原始质量的数据.
        temporaryCameraFile = new File(Environment.getExternalStorageDirectory(), "temporary_camera.jpeg");
        // Deleting and recreating the file gives the camera an empty target. If createNewFile
        // fails, the error is only printed and the camera still starts.
        try {
            if (temporaryCameraFile.exists()) {
                temporaryCameraFile.delete();
            }
            temporaryCameraFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        startCamera();
    }

    private void startCamera() {
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri uri;
        //7.0后不能使用拍照直接获取原图, 这里我们直接把我们要得到图片的路径告诉系统就可以, 系统会把图片放到该位置而不是直接返回在Data里
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            openCameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            //provider的授权是针对app的, 所以application参数需要是全路径, 即app包名
            uri = FileProvider.getUriForFile(context,
                    PkgUtil.getPackageName(context) + ".fileProvider", temporaryCameraFile);
        } else {
            uri = Uri.fromFile(temporaryCameraFile);
        }
        //告诉照相机输出的位置, 然后返回启动的请求码requestCode
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // The photo is written to temporaryCameraFile, so dealCameraData reads that file and
        // ignores the returned Intent.
        startActivityForResult(openCameraIntent, START_CAMERA_REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are dropped, and unknown request codes fall through the
        // switch.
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
     * Chooses the sample size for the album decode from bounds read earlier into options.outWidth
     * and outHeight, scaling by the longer side. For example, a 4000x3000 image with a 200-pixel
     * target gives 4000/200 = 20. Square images match neither branch and keep 1, and integer
     * division means a 390-pixel side against 200 also stays at 1.
     */
    private BitmapFactory.Options dealOptions(BitmapFactory.Options options, int targetWidth, int targetHeight) {

        BitmapFactory.Options optionsResult = new BitmapFactory.Options();
        //图片的真实高度和宽度
        int width = options.outWidth;
        int height = options.outHeight;
        //设置取样率
        int inSampleSize = 1;
        if (width > height) {
            if (width > targetWidth) {
                //高和宽都>要求的大小，就按照大的来
                inSampleSize = width / targetWidth;
            }
        } else if (width < height) {
            if (height > targetHeight) {
                inSampleSize = height / targetHeight;
            }
        }
        optionsResult.inSampleSize = inSampleSize >= 0 ? inSampleSize : 1;

        optionsResult.inJustDecodeBounds = false;
        // RGB_565 uses two bytes per pixel instead of four and drops alpha, which is enough for a
        // JPEG avatar.
        optionsResult.inPreferredConfig = Bitmap.Config.RGB_565;
        return optionsResult;
    }

    /**
     * 把Bitmap写成文件, 并存进指定位置
     *
     * @param bitmap  , 实现了Parcelable接口才可以, Bitmap已经实现
     * @param myCaptureFile , 存储位置
     * @throws IOException
     */
    private void saveBitmapToFile(Bitmap bitmap, File myCaptureFile) throws IOException {
        // A null target returns quietly, whereas a null bitmap is reported to the caller as an
        // IOException.
        if (myCaptureFile == null) {
            Log.i("wishes", "file is null in saveBitmapToFile ");
            return;
        }
        // An image that could not be decoded is a failure, so no empty file goes on to be uploaded.
        if (bitmap == null) {
            throw new IOException("bitmap is null in saveBitmapToFile");
        }
        // Opening the stream truncates any existing file. An exception from compress is only
        // printed, and the stream is still flushed and closed.
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
        } catch (Exception e) {
            e.printStackTrace();
        }
        bos.flush();
        bos.close();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is checked.
        if (requestCode == READ_PERMISSION_REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startActivityAlbum();
            }
        }
    }

    /**
     * 按目标尺寸采样压缩图片文件, 读取失败时返回null
     */
    private Bitmap compressBitmap(File imageFile, int targetWidth, int targetHeight) {
        // Uses two passes: inJustDecodeBounds first reads only the dimensions without allocating
        // pixels, then the sampled decode produces the bitmap. decodeFile returns null for an
        // unreadable image, and that null propagates to saveBitmapToFile.
        BitmapFactory.Options optionss = new BitmapFactory.Options();
        optionss.inJustDecodeBounds = true;
        //读取图片长宽,注意返回的bitmap为null
        try {
            BitmapFactory.decodeFile(imageFile.getPath(), optionss);
        } catch (Exception e) {
            return null;
        }
        optionss.inSampleSize = getSimpleSize(optionss.outWidth, optionss.outHeight, targetWidth, targetHeight);
        optionss.inJustDecodeBounds = false;
        optionss.inPreferredConfig = Bitmap.Config.RGB_565;
        //再次解析,  此时可以获得新的Bitmap了
        return BitmapFactory.decodeFile(imageFile.getPath(), optionss);
    }

    /**
     * Uses the same rule as dealOptions. For example, a 1080x1920 photo with a 300x300 target
     * takes the taller branch, giving 1920/300 = 6, so the decode keeps every sixth pixel per
     * side. The result is clamped to at least 1.
     */
    private int getSimpleSize(int outWidth, int outHeight, int targetWidth, int targetHeight) {
        int inSampleSize = 1;
        if (outWidth > outHeight) {
            if (outWidth > targetWidth) {
                //高和宽都>要求的大小，就按照大的来
                inSampleSize = outWidth / targetWidth;
            }
        } else if (outWidth < outHeight) {
            if (outHeight > targetHeight) {
                inSampleSize = outHeight / targetHeight;
            }
        }
        return inSampleSize > 0 ? inSampleSize : 1;
    }

    private void updateName(final String nickname) {
        // The server is updated first. The label and the cached "role" change only in onSuccess,
        // so a failure leaves the old name everywhere and toasts the error.
        mApiService.updateNickname(nickname).enqueue(new BaseHttpCallBack<String>() {
            @Override
            public void onSuccess(Call<ResponseBean<String>> call, String result) {
                ToastUtil.toast("修改成功");
                tvNickName.setText(nickname);
                SPUtil.put("role", nickname);
            }

            @Override
            public void onFail(Call<ResponseBean<String>> call, Throwable t) {
                ToastUtil.toast(t.getMessage());
            }
        });
    }

    public void getRealInfo() {
        // Runs on every onResume, so the status refreshes after the user returns from the
        // authentication screen.
        mApiService.getRealInfo().enqueue(new BaseHttpCallBack<RealNameResult>() {
            @Override
            public void onSuccess(Call<ResponseBean<RealNameResult>> call, RealNameResult result) {
                realNameResult = result;
                if (realNameResult.isReal()) {
                    tvIdentity.setText("已认证");
                    tvIdentity.setTextColor(context.getResources().getColor(R.color.color_777777));
                } else {
                    tvIdentity.setText("未认证");
                    tvIdentity.setTextColor(context.getResources().getColor(R.color.color_333333));
                }
            }

            @Override
            public void onFail(Call<ResponseBean<RealNameResult>> call, Throwable t) {
                // A failed request shows "not verified" but keeps any earlier realNameResult.
                tvIdentity.setText("未认证");
                tvIdentity.setTextColor(context.getResources().getColor(R.color.color_333333));
            }
        });
    }

    /**
     * 处理相机回调
     */
    private void dealCameraData() {
        // The target file is recreated empty before decoding. The view's current pixel size serves
        // as the downsampling target.
        portraitSaveFileCreate();
        try {
            Bitmap cameraBitmap = compressBitmap(temporaryCameraFile, ivIcon.getWidth(), ivIcon.getHeight());
            saveBitmapToFile(cameraBitmap, portraitFile);
            // Uploads only what was saved; a failed decode or save is printed and stops here.
            uploadUserPortrait(portraitFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理相册回调
     *
     * @param data
     */
    private void dealAlbumData(Intent data) {
        if (data == null) {
            return;
        }
        // Some pickers return no URI; the user is told and nothing is saved.
        Uri uri_ImageResult = data.getData();
        if (uri_ImageResult == null) {
            Toast.makeText(context, "data.getData() return null!", Toast.LENGTH_SHORT).show();
            return;
        }
        InputStream inputStreamResult;
        try {
            portraitSaveFileCreate();

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // The stream is opened twice because the bounds-only decode consumes it, and the
            // second decode needs a fresh stream from the start.
            inputStreamResult = context.getContentResolver().openInputStream(uri_ImageResult);
            BitmapFactory.decodeStream(inputStreamResult, null, options);
            BitmapFactory.Options optionsResult = dealOptions(options, ivIcon.getWidth(), ivIcon.getHeight());
            inputStreamResult = context.getContentResolver().openInputStream(uri_ImageResult);
            Bitmap albumBitmap = BitmapFactory.decodeStream(inputStreamResult, null, optionsResult);
            saveBitmapToFile(albumBitmap, portraitFile);
            uploadUserPortrait(portraitFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 调用接口上传头像
     *
     * @param file
     */
    private void uploadUserPortrait(File file) {
        // Fetches fresh temporary credentials from the server on each upload. A new OSSClient is
        // built per upload, so no credentials are kept between attempts.
        mApiService.getOSSUrl(1).enqueue(new BaseHttpCallBack<OSSResult>() {
            @Override
            public void onSuccess(Call<ResponseBean<OSSResult>> call, final OSSResult ossResult) {
                OSSLog.enableLog();
                //在移动端建议使用STS方式初始化OSSClient
                OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(ossResult.getAccessKeyId(),
                        ossResult.getAccessKeySecret(),
                        ossResult.getSecurityToken());
                //该配置类如果不设置，会有默认配置，具体可看该类
                ClientConfiguration conf = new ClientConfiguration();
                OSSClient oss = new OSSClient(context, ossResult.getEndPoint(), credentialProvider, conf);
                // The object key is the server-supplied key prefix followed by portraitFileName,
                // and the bytes come from the file just saved.
                PutObjectRequest put = new PutObjectRequest(ossResult.getBucket(), ossResult.getKey() + portraitFileName, file.getAbsolutePath());
                oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                    @Override
                    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                        // The public URL is built as the download path, a slash, the same key
                        // prefix and file name used in the put request, so it points at the object
                        // just written.
                        String uploadFilePath = ossResult.getDownloadPath() + "/" + ossResult.getKey() + portraitFileName;
                        updateHeadIcon(uploadFilePath);
                    }

                    @Override
                    public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                        BaseToastUtils.show("上传失败");

                    }
                });
            }

            @Override
            public void onFail(Call<ResponseBean<OSSResult>> call, Throwable t) {
                BaseToastUtils.show(t.getMessage());
            }
        });
    }

    /**
     * 获取到OSS上传后的链接更新用户头像
     *
     * @param path
     */
    private void updateHeadIcon(final String path) {
        // Only a true result from the server caches and shows the new URL.
        mApiService.updateUserAvatar(path).enqueue(new BaseHttpCallBack<Boolean>() {
            @Override
            public void onSuccess(Call<ResponseBean<Boolean>> call, Boolean result) {
                if (result) {
                    SPUtil.put("headimgurl", path);
                    GlideUtil.with(context).placeholder(R.mipmap.default_user_icon).circleImg().skipMemory().load(path).into(ivIcon);
                    // Clearing both files makes portraitSaveFileCreate and startCameraBefore build
                    // fresh File objects for the next change.
                    portraitFile = null;
                    temporaryCameraFile = null;
                } else {
                    ToastUtil.toast("上传失败");
                }
            }

            @Override
            public void onFail(Call<ResponseBean<Boolean>> call, Throwable t) {
                ToastUtil.toast(t.getMessage());
            }
        });
    }

    /**
     * 生成用于上传头像的文件
     */
    private void portraitSaveFileCreate() {
        // The File object is created lazily. Any existing file is deleted so each save starts from
        // an empty file.
        if (portraitFile == null) {
            portraitFile = new File(Environment.getExternalStorageDirectory(), portraitFileName);
        }
        if (portraitFile.exists()) {
            portraitFile.delete();
        }
        try {
            portraitFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both statuses are reloaded each time the screen returns to the front, picking up changes
        // made on the screens it opens.
        getRealInfo();
        getMobileInfo();
    }

    /**
     * 是否绑定
     */
    private void getMobileInfo() {
        mApiService.getMobileInfo().enqueue(new BaseHttpCallBack<MobileResult>() {
            @Override
            public void onSuccess(Call<ResponseBean<MobileResult>> call, MobileResult result) {
                // Stored before the bound check, so the binding screen receives whatever the
                // server sent.
                phoneNum = result.getMobile();
                if (result.isBindMobile()) {
                    tvPhone.setText(result.getMobile());
                    tvPhone.setTextColor(context.getResources().getColor(R.color.color_777777));
                } else {
                    // The unbound case changes only the text and leaves the label's colour as it
                    // was. A failed request leaves the label untouched.
                    tvPhone.setText("未绑定");
                }
            }

            @Override
            public void onFail(Call<ResponseBean<MobileResult>> call, Throwable t) {
            }
        });
    }

}
