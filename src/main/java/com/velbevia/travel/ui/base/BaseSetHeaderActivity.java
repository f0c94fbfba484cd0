/*
 * Lets a subclass screen choose a new profile picture from the camera or the gallery, crop it, and
 * upload it. showHeaderDialog opens the choice dialog. onActivityResult sends camera and gallery
 * results to a crop, then passes the crop result to setHeaderImage, which saves the bitmap to a
 * file and posts it. responseSuccess stores the returned url on myUser and the database, then
 * calls uploadHeaderSuccess, which subclasses override to react. headerDialog is built once and
 * reused, and bmHeader keeps the last cropped bitmap until the next crop replaces it.
 */
package com.velbevia.travel.ui.base;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velbevia.library.common.utils.BitmapUtils;
import com.velbevia.travel.R;
import com.velbevia.travel.core.config.ConfigCode;
import com.velbevia.travel.core.config.ConfigApi;
import com.velbevia.travel.core.greendao.DbServiceGen;
import com.velbevia.travel.core.greendao.User;
import com.velbevia.travel.utils.DialogUtil;
import com.velbevia.travel.utils.PublicUtil;
import com.lzy.okhttputils.model.HttpParams;

import java.io.File;

import okhttp3.Request;

public class BaseSetHeaderActivity extends BaseActivity {

    /**
     * Built on the first showHeaderDialog call and reused after that, so its button listeners are
     * attached only once; setHeaderImage dismisses it once a crop result arrives.
     */
    private Dialog headerDialog;
    /**
     * The last cropped bitmap, kept only so it can be recycled before the next crop result
     * replaces it.
     */
    private Bitmap bmHeader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 裁剪完成后，设置头像
     *
     * @param picData 图片信息
     */
    private void setHeaderImage(Intent picData) {
        // The choice dialog can still be on screen when the crop returns, so it is closed before
        // the upload starts.
        if (headerDialog != null && headerDialog.isShowing()) headerDialog.dismiss();
        Bundle extras = picData.getExtras();
        if (extras == null) return;
        // The previous bitmap's memory is released before the field is pointed at the new "data"
        // extra from the crop result.
        if (bmHeader != null) bmHeader.recycle();
        bmHeader = extras.getParcelable("data");
        // The cropped bitmap goes through compressImage and is written to a file; that file and
        // myUser's id become the "file" and "memberId" upload fields, so myUser must already be
        // set.
        File headImgFile = PublicUtil.getInstance().saveBitmapFile(BitmapUtils.compressImage(bmHeader, 150));
        // 调用后台API
        HttpParams params = new HttpParams();
        params.put("memberId", myUser.getUserId());
        params.put("file", headImgFile);
        // The result handlers below recognise this upload by comparing the request tag with
        // ConfigApi.API_UPLOAD_PHOTO.
        postDataServer(ConfigApi.API_UPLOAD_PHOTO, params, R.string.header_photo_uploading);
    }

    /**
     * 处理拍照、图库选择和裁剪的返回结果
     *
     * @param requestCode activityResult参数
     * @param resultCode  activityResult返回码
     * @param picData     activityResult返回的data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent picData) {
        // Request codes: SELECT_HEADER_FROM_CAMERA_REQ_A, SELECT_HEADER_FROM_GALLERY_REQ_A and
        // RESIZE_PHOTO_CODE_REQ_A, the crop. They must match the
        // codes used in showHeaderDialog and in cropImage.
        super.onActivityResult(requestCode, resultCode, picData);
        // 拍照返回（有的相机也会带回数据），或图片数据为空
        if (picData == null || requestCode == ConfigCode.SELECT_HEADER_FROM_CAMERA_REQ_A) {
            // 执行拍照后的逻辑,拍照后保存的路径是统一路径
            if (requestCode != ConfigCode.SELECT_HEADER_FROM_CAMERA_REQ_A || resultCode != RESULT_OK) return;
            // The camera wrote its picture to PublicUtil.getHeadImageUri(), the EXTRA_OUTPUT set
            // in showHeaderDialog, so the crop reads that Uri even when picData is null; without
            // external storage the user only gets a toast.
            if (PublicUtil.getInstance().existSDCard()) {
                PublicUtil.getInstance().cropImage(PublicUtil.getHeadImageUri(), mContext);
            } else showToast(R.string.sd_card_not_exist);
        } else {
            // 从图库中选择的图片，需要对图片进行裁剪
            if (requestCode == ConfigCode.SELECT_HEADER_FROM_GALLERY_REQ_A && resultCode == RESULT_OK)
                PublicUtil.getInstance().cropImage(picData.getData(), mContext);
            else if (requestCode == ConfigCode.RESIZE_PHOTO_CODE_REQ_A && resultCode == RESULT_OK &&
                    picData != null)
                setHeaderImage(picData);
        }
    }

    /**
     * 处理接口返回的结果
     *
     * @param strResult 返回结果数据
     * @param request   返回
     */
    @Override
    public void responseSuccess(String strResult, Request request) {
        super.responseSuccess(strResult, request);
        // 上传头像的返回
        if (ConfigApi.API_UPLOAD_PHOTO.equals(request.tag())) {
            // getString returns null when the "url" key is missing, and TextUtils.isEmpty below
            // treats null and "" alike as a failed upload.
            JSONObject resultJson = JSON.parseObject(strResult);
            String headImgUrl = resultJson.getString("url");
            // The user record and the database are updated only when a url comes back; without one
            // the upload counts as failed.
            if (!TextUtils.isEmpty(headImgUrl)) {
                myUser.setUser_header_url(headImgUrl);
                // Persists the updated myUser, so the new header url survives beyond this screen.
                DbServiceGen.getInstance(User.class).saveT(myUser);
            } else {
                showToast(R.string.personal_update_header_failed);
                return;
            }
            // Only reached with a non-empty url, because the failure branch returns first.
            showToast(R.string.personal_update_header_success);
            // 头像更新成功后，调用此接口
            uploadHeaderSuccess(ConfigApi.PICTURE_PATH + headImgUrl);
        }
    }

    @Override
    public void responseFailed(String requestFailedMsg, Request request) {
        // Only the photo upload gets a failure toast here; other requests are left to the base
        // class.
        super.responseFailed(requestFailedMsg, request);
        if (ConfigApi.API_UPLOAD_PHOTO.equals(request.tag())) {
            showToast(R.string.personal_update_header_failed);
        }
    }

    /**
     * 成功上传头像后，调用的接口
     *
     * @param url 图片地址
     */
    public void uploadHeaderSuccess(String url) {
    }

    /**
     * The dialog and its listeners are created on the first call only; later calls just show the
     * same instance again.
     */
    protected void showHeaderDialog() {
        if (headerDialog == null) {
            headerDialog = DialogUtil.createCustomerDialog(mContext, R.layout.dialog_photo_header);
            Button photoGallery = (Button) headerDialog.findViewById(R.id.btn_dialog_header_photo_gallery);
            Button photoGraph = (Button) headerDialog.findViewById(R.id.btn_dialog_header_photo_graph);
            Button photoCancel = (Button) headerDialog.findViewById(R.id.btn_dialog_header_photo_cancel);
            photoGallery.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("image/*");
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    startActivityForResult(intent, ConfigCode.SELECT_HEADER_FROM_GALLERY_REQ_A);
                }
            });
            photoGraph.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    try {
                        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // Asks the camera to write the full photo to the shared head image Uri
                        // rather than return it in the result, which is why onActivityResult crops
                        // from that Uri.
                        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, PublicUtil.getHeadImageUri());
                        cameraIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
                        startActivityForResult(cameraIntent, ConfigCode.SELECT_HEADER_FROM_CAMERA_REQ_A);
                    } catch (Exception e) {

                        // Launching the camera can throw, for example when no app handles
                        // ACTION_IMAGE_CAPTURE; the user then gets a toast and nothing else
                        // happens.
                        e.printStackTrace();
                        showToast(R.string.open_camera_error);
                    }
                }
            });
            photoCancel.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Cancel only hides the dialog; the instance stays in headerDialog for the
                    // next call.
                    headerDialog.dismiss();
                }
            });
        }
        headerDialog.show();
    }
}
