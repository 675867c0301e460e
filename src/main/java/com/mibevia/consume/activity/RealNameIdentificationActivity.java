/*
 * Runs a real-name check screen where the user types a name and ID number and fills three photo
 * slots numbered 1 to 3 (front, back, hand-held); each photo is saved as a local JPEG and uploaded
 * to get a server URL. On a fresh start loadAuthStatus asks whether the user is already verified;
 * if so the fields are locked, Authflag is set and the stored photos are fetched. The slot number
 * is the request code for both camera and preview, so onActivityResult knows which slot to upload
 * or clear. Commit becomes clickable only once name, ID and all three URLs are non-empty.
 */
package com.mibevia.consume.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.app.mobile.base.util.StringUtils;
import com.app.mobile.base.http.callback.JsonResponseCallback;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mibevia.R;
import com.mibevia.app.base.BaseMXActivity;
import com.mibevia.app.base.LoadingHelper;
import com.mibevia.app.base.MinxinApplication;
import com.mibevia.app.beans.request.FindAuthStatusAndCountReq;
import com.mibevia.app.beans.request.GetUserIdCardResp;
import com.mibevia.app.beans.response.FindAuthStatusAndCountResp;
import com.mibevia.app.net.ApiClient;
import com.mibevia.app.utils.AmountUtils;
import com.mibevia.app.utils.AppState;
import com.mibevia.app.utils.DialogUtils;
import com.mibevia.consume.api.LoanApi;
import com.mibevia.consume.beans.bean.lnIdCardInfoReq;
import com.mibevia.app.beans.request.AddRealnameAuthReq;
import com.mibevia.consume.beans.request.DownLoadPtoReq;
import com.mibevia.consume.beans.request.GetUserIdDatareq;
import com.mibevia.consume.beans.request.UpLoadPtoReq;
import com.mibevia.consume.beans.request.lnIdCardInfo;
import com.mibevia.consume.beans.response.AddRealnameAuthResp;
import com.mibevia.consume.beans.response.DownLoadPtoResp;
import com.mibevia.consume.beans.response.UpLoadIdCardResp;
import com.mibevia.consume.beans.response.UpLoadPtoResp;
import com.mibevia.consume.utils.BitmapUtils;

import cz.msebera.android.httpclient.Header;

import icepick.State;

import info.enjoycode.library.DensityUtil;

import android.app.AlertDialog;
import android.view.WindowManager;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class RealNameIdentificationActivity extends BaseMXActivity {


    @ViewInject(R.id.et_user_name)
    private EditText nameEditText;
    @ViewInject(R.id.et_userid_number)
    private EditText idNumberEditText;
    /**
     * Set true by loadAuthStatus when the server returns authStatus "1", false for any other
     * status; when true, commit skips validation and sends only the three photo URLs.
     */
    @State
    boolean Authflag = false;
    /**
     * Server URLs of the uploaded photos, filled by uploadPhoto or loadIdCardImages and set to
     * null when a slot is cleared; all three must be non-empty before commit is clickable, and
     * they are sent joined by commas.
     */
    @State
    String front_photo_url = "";
    @State
    String behind_photo_url = "";
    @State
    String hand_photo_url = "";
    /**
     * Local paths of the saved slot JPEGs; an empty or null path makes a tap show the example
     * dialog, a set path makes it open the preview, and after recreation showSavedPhotos decodes
     * them again.
     */
    @State
    String front_photo_path = "";
    @State
    String behind_photo_path = "";
    @State
    String hand_photo_path = "";

    @ViewInject(R.id.iv_front_photo)
    private ImageView frontPhotoView;
    @ViewInject(R.id.iv_behind_photo)
    private ImageView behindPhotoView;
    @ViewInject(R.id.iv_hand_photo)
    private ImageView handPhotoView;
    @ViewInject(R.id.bt_commit)
    private Button commitButton;

    private Uri photoUri;

    @Override
    public int setLayoutResId() {
        return R.layout.activity_realnameidentification;
    }

    @Override
    public void initView() {
        setDefaultAccountCenterStyleTopBar().setTitleMiddleText("实名认证");
        nameEditText.addTextChangedListener(inputWatcher);
        idNumberEditText.addTextChangedListener(inputWatcher);
        // The folder must exist before uploadPhoto or loadPhotoFromUrl save a JPEG into it.
        ensureDirectory(getImageDirectory());
        // Sets the button from the current field values; with the initial empty strings it ends
        // non-clickable.
        updateCommitState();
    }

    @Override
    public void loadData() {
    }

    @Override
    protected void onResume() {
        AppState.isActive = true;
        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With saved state the @State paths can be redrawn from disk; only a fresh start asks the
        // server for the verification status.
        if(savedInstanceState != null){
            showSavedPhotos();
        }else{
            loadAuthStatus();
        }
    }

    /**
     * Each non-empty path is decoded straight from its file; null and empty paths are skipped, so
     * those slots keep their layout image.
     */
    private void showSavedPhotos() {
         if(!TextUtils.isEmpty(front_photo_path)){
             frontPhotoView.setImageBitmap(BitmapFactory.decodeFile(front_photo_path));
         }
        if(!TextUtils.isEmpty(behind_photo_path)){
            behindPhotoView.setImageBitmap(BitmapFactory.decodeFile(behind_photo_path));
        }
        if(!TextUtils.isEmpty(hand_photo_path)){
            handPhotoView.setImageBitmap(BitmapFactory.decodeFile(hand_photo_path));
        }
    }

    /**
     * Name and ID are trimmed first; in the unverified case the name is checked before the ID, and
     * the first failure shows a toast and returns without any request.
     */
    public void commit(View view) {
        String userName = nameEditText.getText().toString().trim();
        String cardNumber = idNumberEditText.getText().toString().trim();
        if(Authflag){
            submitIdCardInfo();
        }else{
            if (!AmountUtils.isValidName(userName)) {
                showShortToast("请输入正确格式的姓名");
                return;
            }
            if (!AmountUtils.isValidIdCard(cardNumber)) {
                showShortToast("请输入正确的身份证号");
                return;
            }
            submitRealNameAuth(userName,cardNumber);
        }
    }
    /**
     * Packs the user ID and three photo URLs into an lnIdCardInfo serialised as a JSON string
     * inside the request. Only when both the outer and inner result are "1" does it toast, open
     * RealNameIdentificationShowActivity and finish; otherwise it toasts the inner message or the
     * outer errorMsg.
     */
    public void submitIdCardInfo(){
        lnIdCardInfo lninfo = new lnIdCardInfo();
        lninfo.userId = app.getLoginUserId();
        lninfo.idCardPositivePhoto = front_photo_url;
        lninfo.idCardBackPhoto = behind_photo_url;
        lninfo.holdIdCardPhoto = hand_photo_url;
        lnIdCardInfoReq req = new lnIdCardInfoReq();
        req.lnIdCardInfo = JSON.toJSONString(lninfo);
        // The loading indicator shown here is dismissed in both callbacks, and a network failure
        // shows the no-network toast.
        LoadingHelper.show(context);
        LoanApi.getInstance().saveIdCardInfo(req, new JsonResponseCallback<UpLoadIdCardResp>(UpLoadIdCardResp.class) {
            @Override
            public void onSuccess(int i, Header[] headers, UpLoadIdCardResp resp) {
                LoadingHelper.dismiss();
                if("1".equals(resp.result)){
                    if("1".equals(resp.data.result)){
                        showShortToast(resp.data.msg);
                        startActivity(RealNameIdentificationShowActivity.class);
                        finish();
                    }else{
                        showShortToast(resp.data.msg);
                    }
                }else{
                    showShortToast(resp.errorMsg);
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                LoadingHelper.dismiss();
                showNoNetWorkToast();
            }
        });
    }
    /**
     * Sends the typed name and ID plus otherInfo, a JSON object whose three entries each carry a
     * field key, a Chinese label and a value, and arrImg built from the three photo URLs.
     */
    private void submitRealNameAuth(final String userName, final String cardNumber) {
        JSONObject jo = new JSONObject();
        Map<Object, Object> re = new HashMap<Object, Object>();
        re.put("name", "inName");
        re.put("chinese", "姓名");
        re.put("value", userName);
        Map<Object, Object> reidcard = new HashMap<Object, Object>();
        reidcard.put("name", "inId");
        reidcard.put("chinese", "证件号");
        reidcard.put("value", cardNumber);
        Map<Object, Object> revalid = new HashMap<Object, Object>();
        revalid.put("name", "valid");
        revalid.put("chinese", "有效期");
        revalid.put("value", "2099-12-31");
        // A JSONException is only printed; the request is still sent with whatever entries were
        // added.
        try {
            jo.put("realName", re);
            jo.put("idCard", reidcard);
            jo.put("valid", revalid);

        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        AddRealnameAuthReq req = new AddRealnameAuthReq();
        req.userId = app.getLoginUserId();
        req.realname = userName;
        req.idCard = cardNumber;
        req.otherInfo = jo.toJSONString();
        req.clientType = "4";
        // ref and promation both carry the app channel.
        req.ref = MinxinApplication.getInstance2().getChannel();
        req.promation = MinxinApplication.getInstance2().getChannel();
        req.source = "2";
        // For URLs a, b and c this gives "a,b,c".
        req.arrImg = front_photo_url + "," + behind_photo_url + "," + hand_photo_url;
        LoadingHelper.show(context);
        LoanApi.getInstance().addRealnameAuth(req, new JsonResponseCallback<AddRealnameAuthResp>(AddRealnameAuthResp.class) {
            @Override
            public void onSuccess(int i, Header[] headers, AddRealnameAuthResp resp) {
                LoadingHelper.dismiss();
                // Branches on the inner result: "1" does nothing further, "3" opens the service
                // call dialog, "2" locks and fills the fields and opens
                // RealNameIdentificationShowActivity without finishing, and any other value shows
                // its message in a confirm dialog. With no data, errorMsg is shown instead.
                if (resp.data != null) {
                    switch (resp.data.result) {
                        case "1":
                            break;
                        case "3":
                            DialogUtils.showServiceCallDialog(context, true);
                            break;
                        case "2":
                            showShortToast(resp.data.msg);
                            disableEditTexts(idNumberEditText, nameEditText);
                            // These setText calls fire inputWatcher, so the button state is
                            // recomputed; disabling the fields does not stop text being set from
                            // code.
                            nameEditText.setText(userName);
                            idNumberEditText.setText(maskIdCard(cardNumber));
                            startActivity(RealNameIdentificationShowActivity.class);
                            break;
                        default:
                            DialogUtils.showSingleConfirmDialog(context, resp.data.msg, false, null);
                            break;
                    }
                } else {
                    showLongToast(resp.errorMsg);
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                LoadingHelper.dismiss();
                showNoNetWorkToast();
            }
        });
    }

    /**
     * Keeps the first 3 characters and everything from index 14 on, with 11 asterisks between: an
     * 18-character value ABCDEFGHIJKLMNOPQR becomes ABC***********OPQR, still 18 long. Input
     * shorter than 14 characters throws StringIndexOutOfBoundsException.
     */
    @NonNull
    private String maskIdCard(String cardNumber) {
        return cardNumber.substring(0, 3) + "***********" + cardNumber.substring(14, cardNumber.length());
    }

    /**
     * Each slot follows the same rule: with no local path the example dialog leads to the camera,
     * with a path the preview opens; both use the slot number as request code.
     */
    @Override
    @OnClick({R.id.iv_front_photo, R.id.iv_behind_photo, R.id.iv_hand_photo})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_front_photo:
                if(TextUtils.isEmpty(front_photo_path)){
                    showPhotoExample(1);
                }else{
                    openImagePreview(1, front_photo_path);
                }
                break;
            case R.id.iv_behind_photo:
                if(TextUtils.isEmpty(behind_photo_path)){
                    showPhotoExample(2);
                }else{
                    openImagePreview(2, behind_photo_path);
                }
                break;
            case R.id.iv_hand_photo:
                if(TextUtils.isEmpty(hand_photo_path)){
                    showPhotoExample(3);
                }else{
                    openImagePreview(3, hand_photo_path);
                }
                break;
        }
    }

    /**
     * The camera starts only if the device has the camera feature and some app resolves the
     * capture intent; when nothing resolves, the method returns without a toast. requestCode is
     * the slot number 1 to 3 that onActivityResult switches on.
     */
    protected void openCamera(int requestCode) {
        PackageManager packageManager = getPackageManager();
        if (packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (cameraIntent.resolveActivity(packageManager) != null) {
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    //有SD卡,在外部媒体库中创建图片记录
                    photoUri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
                } else {
                    //无SD卡,在内部媒体库中创建图片记录
                    photoUri = context.getContentResolver().insert(MediaStore.Images.Media.INTERNAL_CONTENT_URI, new ContentValues());
                }
                //拍照结果写入photoUri，不返回缩略图
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                cameraIntent.putExtra("return-data", false);
                startActivityForResult(cameraIntent, requestCode);
            }
        } else {
            showShortToast("您的手机没有摄像头");
        }
    }

    /**
     * Returns the file path in the DATA column: of the photoUri record when it is set, otherwise
     * of the most recently added external image. In the fallback, an empty result leaves the path
     * null.
     */
    private String queryImagePath() {
        String filePath = null;
        String[] filePathColumn = {MediaStore.Images.Media.DATA};
        if (photoUri == null) {
            Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            String orderBy = MediaStore.Images.Media.DATE_ADDED + " desc";
            Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, orderBy);
            if (cursor.moveToNext()) {
                filePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        } else {
            // The cursor from managedQuery is managed by the activity, so it is not closed here.
            Cursor cursor = managedQuery(photoUri, filePathColumn, null, null, null);
            int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            filePath = cursor.getString(columnIndex);
        }
        return filePath;
    }

    /**
     * RESULT_OK queries the photo path and uploads it into the slot given by requestCode; the path
     * is looked up before the switch, even for other request codes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            String photoPath = queryImagePath();
            switch (requestCode) {
                case 1:
                    uploadPhoto(photoPath, frontPhotoView);
                    break;
                case 2:
                    uploadPhoto(photoPath, behindPhotoView);
                    break;
                case 3:
                    uploadPhoto(photoPath, handPhotoView);
                    break;
            }
        }else if(resultCode == 11111){
            switch (requestCode) {
                case 1:
                    front_photo_path = null;
                    front_photo_url = null;
                    frontPhotoView.setImageResource(R.drawable.btn_jiekuan_camera);
                    updateCommitState();
                    break;
                case 2:
                    behind_photo_path = null;
                    behind_photo_url = null;
                    behindPhotoView.setImageResource(R.drawable.btn_jiekuan_camera);
                    updateCommitState();
                    break;
                case 3:
                    hand_photo_path = null;
                    hand_photo_url = null;
                    handPhotoView.setImageResource(R.drawable.btn_jiekuan_camera);
                    updateCommitState();
                    break;
            }
        }
    }

    /**
     * Shows the example picture for slot index 1 to 3 in a custom dialog; its button dismisses the
     * dialog and opens the camera with that same index as request code, so the capture lands in
     * the matching slot.
     */
    private void showPhotoExample(final int index) {
        DialogUtils.showCustomLayoutDialog(context, R.layout.dialog_id_card, false, new DialogUtils.DialogViewListener() {
            @Override
            public void onDialogViewReady(AlertDialog dialog, View contentView) {
                ImageView exampleView = (ImageView) contentView.findViewById(R.id.iv_example);
                Button controlButton = (Button) contentView.findViewById(R.id.i_know);
                switch (index) {
                    case 1:
                        exampleView.setImageResource(R.drawable.pic_pzts_01);
                        break;
                    case 2:
                        exampleView.setImageResource(R.drawable.pic_pzts_02);
                        break;
                    case 3:
                        exampleView.setImageResource(R.drawable.pic_pzts_03);
                        break;
                }
                //示例层，按钮区域监听
                controlButton.setOnClickListener(component -> {
                    dialog.dismiss();
                    openCamera(index);
                });
            }
            // Fixed at 250 x 244 dp so the example image fits on every screen density.
        }, 250, 244);
    }

    /**
     * Only afterTextChanged acts: every edit, including setText from code, recomputes the commit
     * button.
     */
    TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            updateCommitState();
        }
    };

    /**
     * Switches background and clickability together, so the button looks and behaves disabled at
     * once; it does not call setEnabled.
     */
    private void updateCommitState() {
        if (isFormComplete()) {
            commitButton.setBackgroundResource(R.drawable.bt_register);
            commitButton.setClickable(true);
        } else {
            commitButton.setBackgroundResource(R.drawable.borrow_info_btn_shape_disable);
            commitButton.setClickable(false);
        }
    }

    /**
     * Local paths are not checked: a slot whose first upload failed keeps an empty URL, so the
     * form stays incomplete. Name and ID are trimmed, so whitespace-only input becomes an empty
     * string.
     */
    private boolean isFormComplete() {
        String name = nameEditText.getText().toString().trim();
        String idNumber = idNumberEditText.getText().toString().trim();

        return StringUtils.isNoneEmpty(name, idNumber, front_photo_url, behind_photo_url, hand_photo_url);
    }

    /**
     * Turns off both editing and focus for each given field, so the locked name and masked ID
     * cannot be changed.
     */
    private void disableEditTexts(EditText... editTexts) {
        for (EditText editText2 : editTexts) {
            editText2.setEnabled(false);
            editText2.setFocusable(false);
        }
    }

    /**
     * Queries verification status for authTypeId "2". When the outer result and authStatus are
     * both "1", it sets Authflag, locks the fields, shows the name with the masked card number and
     * starts loadIdCardImages; any other authStatus clears Authflag, and an outer failure shows
     * errorMsg.
     */
    public void loadAuthStatus() {
        FindAuthStatusAndCountReq req = new FindAuthStatusAndCountReq();
        req.userId = app.getLoginUserId();
        req.authTypeId = "2";
        LoadingHelper.show(context);
        ApiClient.getInstance().findAuthStatusAndCount(req, new JsonResponseCallback<FindAuthStatusAndCountResp>(FindAuthStatusAndCountResp.class) {
            @Override
            public void onSuccess(int i, Header[] headers, FindAuthStatusAndCountResp resp) {
                LoadingHelper.dismiss();
                if ("1".equals(resp.result)) {
                    if ("1".equals(resp.data.authStatus)) {
                        loadIdCardImages();
                        Authflag = true;
                        disableEditTexts(idNumberEditText, nameEditText);
                        nameEditText.setText(resp.data.userName);
                        // cardNo must have at least 14 characters for maskIdCard.
                        idNumberEditText.setText(maskIdCard(resp.data.cardNo));
                    } else {
                        Authflag = false;
                    }
                } else {
                    showLongToast(resp.errorMsg);
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                LoadingHelper.dismiss();
                showNoNetWorkToast();
            }
        });
    }

    /**
     * The slot number is the request code, so a result returned by the preview reaches the same
     * switch in onActivityResult.
     */
    private void openImagePreview(int index, String path) {
        Intent previewIntent = new Intent(this, ShowBigImgActivity.class);
        previewIntent.putExtra("path", path);
        startActivityForResult(previewIntent, index);
    }

    /**
     * Fetches the stored photo URLs; when both results are "1" it saves the three URLs, starts a
     * thumbnail download per slot and recomputes the button. Other results and network failures
     * only dismiss the loading indicator, with no message.
     */
    public void loadIdCardImages(){
        GetUserIdDatareq req = new GetUserIdDatareq();
        req.userId = app.getLoginUserId();
        LoadingHelper.show(context);
        LoanApi.getInstance().findIdCardPhoto(req, new JsonResponseCallback<GetUserIdCardResp>(GetUserIdCardResp.class) {
            @Override
            public void onSuccess(int i, Header[] headers, GetUserIdCardResp resp) {
                LoadingHelper.dismiss();
                if("1".equals(resp.result)){
                    if("1".equals(resp.data.result)){
                        front_photo_url = resp.data.lnIdCardInfo.idCardPositivePhoto;
                        behind_photo_url = resp.data.lnIdCardInfo.idCardBackPhoto;
                        hand_photo_url = resp.data.lnIdCardInfo.holdIdCardPhoto;
                        loadPhotoFromUrl(frontPhotoView,front_photo_url);
                        loadPhotoFromUrl(behindPhotoView,behind_photo_url);
                        loadPhotoFromUrl(handPhotoView,hand_photo_url);
                        updateCommitState();
                    }
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                LoadingHelper.dismiss();

            }
        });

    }
    /**
     * Requests a thumbnail of url, receives it as base64, shows it in view and saves it under the
     * slot's fixed file name, so a later tap previews it and recreation can redraw it. The slot is
     * picked from the view's ID, and failures only dismiss the loading indicator.
     */
    public void loadPhotoFromUrl(final ImageView view, String url){
        DownLoadPtoReq req = new DownLoadPtoReq();
        req.fileName = url;
        req.sizeLong = 800;
        req.sizewide = 400;
        LoadingHelper.show(context);
        LoanApi.getInstance().getThumbnailFile(req, new JsonResponseCallback<DownLoadPtoResp>(DownLoadPtoResp.class) {
            @Override
            public void onSuccess(int i, Header[] headers, DownLoadPtoResp resp) {
                LoadingHelper.dismiss();
                if("1".equals(resp.result)){
                    if("1".equals(resp.data.result)){
                        Bitmap bmp =  BitmapUtils.base64ToBitmap(resp.data.base64Code);
                        String imageDir = getImageDirectory();
                        view.setImageBitmap(bmp);
                        switch (view.getId()){
                            case R.id.iv_front_photo:
                                // The file names match those in uploadPhoto, so a downloaded and a
                                // newly captured photo of a slot share one path.
                                front_photo_path = BitmapUtils.saveBitmap(bmp,imageDir,"iv_front.jpg");
                                break;
                            case R.id.iv_behind_photo:
                                behind_photo_path = BitmapUtils.saveBitmap(bmp,imageDir,"iv_behind.jpg");
                                break;
                            case R.id.iv_hand_photo:
                                hand_photo_path = BitmapUtils.saveBitmap(bmp,imageDir,"iv_hand.jpg");
                                break;
                        }

                    }
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                LoadingHelper.dismiss();
            }
        });
    }

    /**
     * Decodes the file, rotates it by the angle from readPictureDegree, compresses it and decodes
     * the bytes again. That bitmap is saved under the slot's file name, the local path is set at
     * once, and the file's base64 is uploaded; only a result of "1" stores the returned URL, shows
     * the bitmap and recomputes the button, so after a failed upload the path is set while the URL
     * keeps its old value.
     */
    private void uploadPhoto(String path, final ImageView view) {
        Bitmap bitmap = BitmapUtils.decodeFile(path);
        bitmap = BitmapUtils.rotateBitmap(bitmap, BitmapUtils.readPictureDegree(path));
        byte[] bitmapArray = BitmapUtils.compressBitmap(bitmap, true);
        // bitmapTemp comes from the compressed bytes, so the saved file, the upload and the
        // displayed image all use the compressed version.
        final Bitmap bitmapTemp = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
        String imageDir = getImageDirectory();
        String filePath = "";
        File file = null;
        switch (view.getId()){
            case R.id.iv_front_photo:
                // The chained assignment stores the saved path both in the slot field and in
                // filePath for the upload.
                filePath = front_photo_path = BitmapUtils.saveBitmap(bitmapTemp, imageDir, "iv_front.jpg");
                file = new File(filePath);
                break;
            case R.id.iv_behind_photo:
                filePath = behind_photo_path = BitmapUtils.saveBitmap(bitmapTemp, imageDir, "iv_behind.jpg");
                file = new File(filePath);
                break;
            case R.id.iv_hand_photo:
                filePath = hand_photo_path = BitmapUtils.saveBitmap(bitmapTemp, imageDir, "iv_hand.jpg");
                file = new File(filePath);
                break;
        }
        UpLoadPtoReq req = new UpLoadPtoReq();
        req.photoType = "jpg";
        req.photoCode = BitmapUtils.fileToBase64(file);
        LoadingHelper.show(context);
        LoanApi.getInstance().uploadPtoPhoto(req, new JsonResponseCallback<UpLoadPtoResp>(UpLoadPtoResp.class) {
            @Override
            public void onSuccess(int i, Header[] headers, UpLoadPtoResp resp) {
                LoadingHelper.dismiss();
                if(resp.data != null){
                    if("1".equals(resp.data.result)){
                        showShortToast(resp.data.msg);
                        switch (view.getId()){
                            case R.id.iv_front_photo:
                                front_photo_url=resp.data.photoUrl;
                                break;
                            case R.id.iv_behind_photo:
                                behind_photo_url=resp.data.photoUrl;
                                break;
                            case R.id.iv_hand_photo:
                                hand_photo_url=resp.data.photoUrl;
                                break;
                        }
                        view.setImageBitmap(bitmapTemp);
                        updateCommitState();
                    }else{
                        showShortToast(resp.data.msg);
                    }
                }else{
                    showShortToast(resp.errorMsg);
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                LoadingHelper.dismiss();
                showNoNetWorkToast();
            }
        });
    }
    /**
     * Returns a folder path ending in a separator: with mounted external storage it is the storage
     * root plus myImage, so /sdcard becomes /sdcard/myImage/; otherwise it is myImage inside the
     * app's external files folder named after the login user ID.
     */
    private String getImageDirectory() {
        String directory = "";
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            directory = Environment.getExternalStorageDirectory().getPath();
        } else {
            //无SD卡时使用应用私有目录，按用户ID区分
            String userId = app.getLoginUserId();
            File fileRoot = getApplicationContext().getExternalFilesDir(userId);
            directory = fileRoot.getAbsolutePath();
        }
        directory = directory + File.separator + "myImage" + File.separator;
        return directory;
    }
    /**
     * mkdirs also creates any missing parent folders; an existing folder is left alone.
     */
    private void ensureDirectory(String path) {
        File directory = new File(path);
        if (!directory.exists()) {
            directory.mkdirs();
        }
    }

}
