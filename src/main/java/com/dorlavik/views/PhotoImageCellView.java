/*
 * Lets a form take a photo, shrink it and upload it. Tapping the icon picks a file path and starts
 * the camera for that file, using the view's id as the request code, from the fragment given to
 * setTag or else from the hosting activity. The host must pass its onActivityResult calls on to
 * this view. A matching successful result runs showImage, which scales and compresses the file and
 * shows it; uploadImage then posts it and keeps the server's reply for getServerPath. sb holds
 * whichever step is pending, and onDestroy cancels it.
 */
package com.dorlavik.views;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fenterio.merchant.R;
import com.fenterio.merchant.bean.MethodTypeReference;
import com.fenterio.merchant.util.FxUtil;
import com.fenterio.merchant.util.ImageFactory;
import com.fenterio.merchant.util.PhotoUtil;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

public class PhotoImageCellView extends CellView {
    private String TAG = "photoupload";
    private File mPathFile;
    private Fragment mFragment;
    /**
     * getTag overrides View.getTag to return this string, and both setTag overloads write it
     * instead of the View's own tag.
     */
    private String tag;
    /**
     * Server reply for the current photo; it is null until that photo's upload succeeds.
     */
    private String mServerPath;
    /**
     * Pending compression or upload work, cancelled by onDestroy and before each new compression.
     */
    Subscription sb = null;

    @Bind(R.id.self_emeployer_img_icon)
    ImageView selfEmeployerImgIcon;
    @Bind(R.id.self_emeployer_img_info_view)
    ImageView selfEmeployerImgInfoView;
    @Bind(R.id.self_emeployer_img_info_uplooad)
    ImageView selfEmeployerImgInfoUplooad;

    public PhotoImageCellView(Context context) {
        super(context);
    }

    public PhotoImageCellView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhotoImageCellView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PhotoImageCellView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected int contentView() {
        return R.layout.cell_photoimage;
    }

    @Override
    protected void initView(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // Binds the annotated fields through PhotoImageCellView$$ViewBinder before the listeners
        // below use them.
        ButterKnife.bind(this, this);
        selfEmeployerImgInfoView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the file of the latest capture in an external image viewer.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(mPathFile), "image/*");
                getContext().startActivity(intent);
            }
        });
        selfEmeployerImgIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap asks PhotoUtil for a new path and remembers it for onActivityResult.
                mPathFile = new File(PhotoUtil.getPicNameRandom(getContext()));
                capturePicture(mPathFile);
            }
        });
    }

    public void setTag(Fragment fragment, String tag) {
        mFragment = fragment;
        this.tag = tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    @Override
    public String getTag() {
        return this.tag;
    }

    public String getServerPath() {
        return mServerPath;
    }

    private void capturePicture(File file) {
        if (getContext() != null) {
            Context context = getContext();
            Activity activity = null;
            // activity stays null when the context is not an Activity.
            if (context instanceof Activity) {
                activity = (Activity) context;
            }
            // Without both camera and storage permission nothing is started; EXTRA_OUTPUT makes
            // the camera write its picture to file.
            if (FxUtil.checkPermission(activity, Manifest.permission.CAMERA) &&
                    FxUtil.checkPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
                // The request code is this view's id, which onActivityResult compares; when a
                // fragment is set, the result arrives at that fragment.
                if (mFragment != null) {
                    mFragment.startActivityForResult(intent, this.getId());
                } else {
                    activity.startActivityForResult(intent, this.getId());
                }
            }
        }
    }

    public void setImageResource(int iconRes) {
        selfEmeployerImgIcon.setImageResource(iconRes);
        setViewStatus(false);
    }

    public void setImageBitmap(Bitmap bitmap) {
        selfEmeployerImgIcon.setImageBitmap(bitmap);
        setViewStatus(true);
    }

    public void setViewStatus(boolean viewStatus) {
        selfEmeployerImgInfoView.setVisibility(viewStatus ? VISIBLE : GONE);
    }

    public void setUploadStatus(boolean uploaded) {
        selfEmeployerImgInfoUplooad.setVisibility(uploaded ? VISIBLE : GONE);
    }

    private void showImage(File file) {//压缩图片
        // Shows a loading icon, hides the upload mark and cancels any pending work before
        // starting.
        setImageResource(R.mipmap.ic_loading);
        setUploadStatus(false);

        onDestroy();
        // With no subscribeOn, the mapping runs on the thread that calls subscribe; observeOn only
        // moves the callbacks to the main thread.
        sb = Observable.just(file).map(new Func1<File, Bitmap>() {
            @Override
            public Bitmap call(File file) {
                String path = file.getAbsolutePath();
                // Scales to 594×420 and writes the compressed image back over the captured file.
                // An IOException goes to onError, so nothing is shown or uploaded.
                Bitmap bitmap = ImageFactory.ratio(path, 594f, 420f);
                try {
                    ImageFactory.compressAndGenImage(bitmap, path, 512);
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
                //删除之前保存的文件
                String oldPath = (String) selfEmeployerImgIcon.getTag(R.id.image_show);
                // The last processed path is kept in the icon's image_show tag; the older file is
                // deleted once a new one has been processed.
                if (!TextUtils.isEmpty(oldPath) && !oldPath.equals(path)) {
                    new File(oldPath).delete();
                }
                selfEmeployerImgIcon.setTag(R.id.image_show, path);
                return bitmap;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Bitmap>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                setImageResource(R.mipmap.sapi_error);
                mServerPath = null;
            }

            @Override
            public void onNext(Bitmap bitmap) {
                // Clears the old server path before the new upload starts, so getServerPath
                // reports null until it succeeds.
                mServerPath = null;
                setImageBitmap(bitmap);
                uploadImage();
            }
        });
    }

    public void uploadImage() {
        // Sends the file last recorded in the icon's image_show tag as the form field photoFile;
        // before any photo has been processed the tag is null.
        String filePath = (String) selfEmeployerImgIcon.getTag(R.id.image_show);
        HashMap<String, String> fileMap = new HashMap<>(1);
        fileMap.put("photoFile", filePath);
        // The new subscription replaces sb, so onDestroy now cancels the upload.
        sb = FxUtil.doPostHttpFileOvservable(FxUtil.formatUrl("/d/upload/postAppPic "), null, fileMap, new MethodTypeReference<String>(null, null, TAG) {
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(getContext(), "上传图片失败啊", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onNext(String s) {
                // A null reply, or one starting with {error:, counts as failure and shows the same
                // toast as a transport error; any other reply is kept as the server path.
                if (s == null || s.startsWith("{error:")) {
                    Toast.makeText(getContext(), "上传图片失败啊", Toast.LENGTH_LONG).show();
                } else {
                    mServerPath = s;
                    setUploadStatus(true);
                }
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for other request codes or cancelled captures are ignored, so one host can
        // forward its results to several of these cells with different ids.
        if (requestCode == getId() && resultCode == Activity.RESULT_OK) {
            showImage(mPathFile);
        }
    }

    /**
     * Can be called repeatedly. It cancels the compression or the upload still pending.
     */
    public void onDestroy() {
        if (sb != null && !sb.isUnsubscribed()) {
            sb.unsubscribe();
        }
        sb = null;
    }

}
