/*
 * Displays the logged-in user's profile and verification states, and lets the user change the
 * portrait, nickname, signature, phone and email bindings. Every onResume reruns two independent
 * requests. loadAccountInfo fills the profile rows and the hasElectronicAccount and
 * hasReservedPhone flags, while loadAuthStatus stores authRealStatus and sets the name and
 * real-name rows. onClick picks each row's destination from those flags, from authRealStatus and
 * from the text currently shown. The portrait flow chains three activity results: the gallery
 * (0x02) or the camera (0x01) feeds cropImage, whose result (0x03) is decoded, shown and uploaded
 * as Base64.
 */
package com.mibevia.app.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.mobile.base.http.callback.JsonResponseCallback;
import com.app.mobile.base.util.StringUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mibevia.R;
import com.mibevia.app.base.BaseMXActivity;
import com.mibevia.app.base.LoadingHelper;
import com.mibevia.app.base.MinxinApplication;
import com.mibevia.app.beans.request.FindAccountMsgReq;
import com.mibevia.app.beans.request.FindAuthStatusAndCountReq;
import com.mibevia.app.beans.request.ProfileImageUploadReq;
import com.mibevia.app.beans.response.FindAccountMsgResp;
import com.mibevia.app.beans.response.FindAuthStatusAndCountResp;
import com.mibevia.app.beans.response.ProfileImageUploadResp;
import com.mibevia.app.net.ApiClient;
import com.mibevia.app.utils.AppState;
import com.mibevia.app.utils.DialogUtils;
import com.mibevia.consume.utils.BitmapUtils;
import com.mibevia.deposit.activity.DepositAppRegistAuthActivity;
import com.mibevia.zhy.clippic.CropImageActivity;

import cz.msebera.android.httpclient.Header;

import java.io.File;

public class AccountInfoActivity extends BaseMXActivity {
    //头像
    private Bitmap portraitBitmap;
    @ViewInject(R.id.civ_portrait)
    private ImageView portraitView;
    //实名认证
    @ViewInject(R.id.tv_real_name_auth)
    private TextView realNameAuthView;
    //手机认证
    @ViewInject(R.id.tv_phone_auth)
    private TextView phoneAuthView;
    //邮箱认证
    @ViewInject(R.id.tv_email_auth)
    private TextView emailAuthView;
    //获取相机本地路径
    private Uri photoUri;
    /**
     * Points at the cropped image file returned by the crop screen, which is deleted once it has
     * been decoded into portraitBitmap.
     */
    private File croppedFile;
    //昵称
    @ViewInject(R.id.tv_nickname)
    private TextView nicknameView;
    //性别
    @ViewInject(R.id.rl_gender)
    private RelativeLayout genderLayout;
    @ViewInject(R.id.tv_gender)
    private TextView genderView;
    @ViewInject(R.id.iv_nickname_line)
    private ImageView nicknameLineView;
    //姓名
    @ViewInject(R.id.tv_name)
    private TextView nameView;
    //个性签名
    @ViewInject(R.id.tv_signature)
    private TextView signatureView;

    /**
     * Set only by loadAuthStatus; "0" (under review) and "2" (review failed) send name and
     * real-name taps to the service-call dialog. Until the first response arrives it is null, so
     * those taps take the other branch.
     */
    private String authRealStatus;
    //电子账号
    @ViewInject(R.id.tv_electronic_accounts)
    private TextView electronicAccountView;
    //银行预留手机号
    @ViewInject(R.id.tv_bank_phone)
    private TextView bankPhoneView;
    @ViewInject(R.id.iv_arrow0)
    private ImageView arrowView;

    /**
     * Keeps the unmasked reserved number for the change-phone screen, since bankPhoneView only
     * ever shows the masked form.
     */
    private String reservedPhone;

    /**
     * Both flags start false, so a tap before loadAccountInfo answers leads to the account-opening
     * screen.
     */
    private boolean hasElectronicAccount = false;
    private boolean hasReservedPhone = false;

    @Override
    public int setLayoutResId() {
        return R.layout.account_info_activity;
    }

    @Override
    public void initView() {
        setDefaultAccountCenterStyleTopBar().setTitleMiddleText("个人信息");
    }

    @Override
    public void loadData() {
        // The two requests run independently, and both write nameView; whichever response arrives
        // last decides the name text and colour.
        loadAccountInfo();
        loadAuthStatus();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Restores the flag that pickFromGallery and takeCameraPhoto clear before leaving for the
        // external picker or camera.
        AppState.gestureCheckEnabled = true;
        // Reloading on every resume makes edits made in the nickname, signature, phone or email
        // screens show up when the user comes back.
        loadData();
    }

    @Override
    @OnClick({2131558658, 2131558640, 2131558661, 2131558664, 2131558643, 2131558646, 2131558650, 2131558652,
            2131558656, 2131558668, 2131558667})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_portrait:
                showPortraitPicker();
                break;
            case R.id.rl_name:
                // Text alone cannot tell a pending or failed review apart, so the status field is
                // checked first; only a name still showing the "未认证" placeholder opens the
                // account-opening screen, and any other name does nothing.
                if ("0".equals(authRealStatus) || "2".equals(authRealStatus)) {
                    DialogUtils.showServiceCallDialog(context, false);
                } else {
                    if (nameView.getText().toString().equals("未认证")) {
                        startActivity(DepositAppRegistAuthActivity.class);
                    }
                }
                break;
            case R.id.rl_nickname:
                // Both placeholder texts mean no nickname is set, so nothing is passed; otherwise
                // the displayed nickname is handed over under the "nickname" key for editing.
                if (nicknameView.getText().toString().equals("未设置") || nicknameView.getText().toString().equals("还没有昵称,快来起一个高逼格的...")) {
                    startActivity(NicknameActivity.class);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("nickname", nicknameView.getText().toString());
                    startActivity(NicknameActivity.class, bundle);
                }
                break;
            case R.id.rl_signature:
                // The same placeholder check as the nickname row, passing the current text under
                // "signature".
                if (signatureView.getText().toString().equals("未设置")) {
                    startActivity(PersonalizedSignatureActivity.class);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("signature", signatureView.getText().toString());
                    startActivity(PersonalizedSignatureActivity.class, bundle);
                }
                break;
            //电子账号
            case R.id.tv_electronic_accounts:
                //没有电子账号就跳转开户界面
                if (!hasElectronicAccount) {
                    startActivity(DepositAppRegistAuthActivity.class);
                }
                break;
            case R.id.rl_real_name_auth:
                notePointUmeng("gz_06_01_01_01");
                if ("0".equals(authRealStatus) || "2".equals(authRealStatus)) {
                    DialogUtils.showServiceCallDialog(context, false);
                } else {
                    // Relies on the text loadAuthStatus put in realNameAuthView: any value other
                    // than "未认证" counts as verified.
                    if (!realNameAuthView.getText().toString().equals("未认证")) {
                        startActivity(RealNameInfoActivity.class);
                    } else {
                        startActivity(DepositAppRegistAuthActivity.class);
                    }
                }
                break;
            case R.id.rl_phone_auth:
                notePointUmeng("gz_06_02_01_01");
                // phoneAuthView holds either the masked number or "未认证", so any text other than
                // the placeholder opens the details screen.
                if (!phoneAuthView.getText().toString().equals("未认证")) {
                    startActivity(PhoneAuthInfoActivity.class);
                } else {
                    startActivity(PhoneAuthActivity.class);
                }
                break;
            case R.id.rl_email_auth:
                notePointUmeng("gz_06_03_01_01");
                // emailAuthView shows "未绑定" only when the email field came back empty.
                if (!emailAuthView.getText().toString().equals("未绑定")) {
                    startActivity(EmailAuthActivity.class);
                } else {
                    startActivity(EmailAuthActivity2.class);
                }
                break;
            case R.id.tv_bank_phone:
                //没有预留手机号就跳转开户认证界面，有则进入修改预留手机号界面
                if (!hasReservedPhone) {
                    startActivity(DepositAppRegistAuthActivity.class);
                } else {
                    //process the reserved phone number, begin the phone change activity.
                    Bundle mBundle = new Bundle();
                    mBundle.putString("phoneNumber", reservedPhone);
                    startActivity(UpdatePhoneNumberOneActivity.class, mBundle);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 加载个人资料
     */
    public void loadAccountInfo() {
        LoadingHelper.show(this);

        FindAccountMsgReq findAccountMsgReq = new FindAccountMsgReq();
        findAccountMsgReq.userId = app.getLoginUserId();
        ApiClient.getInstance().findAccountMsg(findAccountMsgReq, new JsonResponseCallback<FindAccountMsgResp>(FindAccountMsgResp.class) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, FindAccountMsgResp response) {
                LoadingHelper.dismiss();
                // The response is checked at two levels: the outer result, whose failure shows
                // errorMsg, and the inner data.result, whose failure shows data.msg.
                if ("1".equals(response.result)) {
                    if ("1".equals(response.data.result)) {
                        // An empty URL falls back to the bundled default portrait instead of
                        // asking the image loader to fetch it.
                        if (response.data.personalInfoVo.profileImageUrl.isEmpty()) {
                            portraitView.setImageResource(R.drawable.tx);
                        } else {
                            MinxinApplication.getImageLoader().displayImage(response.data.personalInfoVo.profileImageUrl, portraitView);
                        }
                        FindAccountMsgResp.Data.PersonalInfoVo p = response.data.personalInfoVo;
                        //姓名、性别
                        setAuthText(nameView, p.realname, "未认证");
                        setAuthText(genderView, p.sex, "未认证");
                        // A realNameState of 0 hides both the gender row and the divider line
                        // below the nickname; any other value shows them.
                        genderLayout.setVisibility(p.realNameState == 0 ? View.GONE : View.VISIBLE);
                        nicknameLineView.setVisibility(p.realNameState == 0 ? View.GONE : View.VISIBLE);
                        //昵称
                        if (StringUtils.isEmpty((CharSequence) response.data.personalInfoVo.nickName)) {
                            nicknameView.setText("还没有昵称,快来起一个高逼格的...");
                        } else {
                            nicknameView.setText(response.data.personalInfoVo.nickName);
                        }
                        //个性签名
                        if (StringUtils.isEmpty((CharSequence) response.data.personalInfoVo.personalSign)) {
                            signatureView.setText("未设置");
                        } else {
                            signatureView.setText(response.data.personalInfoVo.personalSign);
                        }
                        if (StringUtils.isEmpty((CharSequence) response.data.personalInfoVo.email)) {
                            emailAuthView.setText("未绑定");
                        } else {
                            emailAuthView.setText(response.data.personalInfoVo.email);
                        }
                        // A missing phone is shown red as "未认证"; a present one is grey and masked
                        // by showMaskedPhone.
                        if (response.data.personalInfoVo.mobilePhone.isEmpty()) {
                            phoneAuthView.setTextColor(Color.parseColor("#ec1d1d"));
                            phoneAuthView.setText("未认证");
                        } else {
                            phoneAuthView.setTextColor(Color.parseColor("#919191"));
                            showMaskedPhone(response.data.personalInfoVo.mobilePhone);
                        }
                        //判断电子账号是否存在
                        if (!StringUtils.isEmpty((CharSequence) response.data.personalInfoVo.cardNbr)) {
                            electronicAccountView.setText(response.data.personalInfoVo.cardNbr);
                            arrowView.setVisibility(View.GONE);
                            hasElectronicAccount = true;
                        } else {
                            electronicAccountView.setText("未开户");
                            hasElectronicAccount = false;
                        }

                        // The flag and the stored number are set together, so the bank-phone tap
                        // either opens account opening or passes a real number to the change
                        // screen.
                        if (!StringUtils.isEmpty((CharSequence) response.data.personalInfoVo.reservedPhoneNo)) {
                            reservedPhone = response.data.personalInfoVo.reservedPhoneNo;
                            showMaskedBankPhone(response.data.personalInfoVo.reservedPhoneNo);
                            hasReservedPhone = true;
                        } else {
                            hasReservedPhone = false;
                            bankPhoneView.setText("未认证");
                            bankPhoneView.setEnabled(true);
                        }
                    } else {
                        showShortToast(response.data.msg);
                    }
                } else {
                    showShortToast(response.errorMsg);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                LoadingHelper.dismiss();
                showNoNetWorkToast();
            }
        });
    }

    /**
     * 查询用户认证状态和数量
     */
    public void loadAuthStatus() {
        FindAuthStatusAndCountReq findAuthStatusAndCountReq = new FindAuthStatusAndCountReq();
        findAuthStatusAndCountReq.userId = app.getLoginUserId();
        findAuthStatusAndCountReq.authTypeId = "2";
        LoadingHelper.show(this);
        ApiClient.getInstance().findAuthStatusAndCount(findAuthStatusAndCountReq, new JsonResponseCallback<FindAuthStatusAndCountResp>(FindAuthStatusAndCountResp.class) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, FindAuthStatusAndCountResp response) {
                LoadingHelper.dismiss();
                if ("1".equals(response.result)) {
                    authRealStatus = response.data.authRealStatus;
                    // authStatus "1" takes precedence over authRealStatus: for example, authStatus
                    // "1" with authRealStatus "0" still shows "已认证" and the returned user name.
                    if ("1".equals(response.data.authStatus)) {
                        realNameAuthView.setTextColor(Color.parseColor("#919191"));
                        realNameAuthView.setText("已认证");
                        nameView.setTextColor(Color.parseColor("#919191"));
                        nameView.setText(response.data.userName);
                    } else if ("0".equals(response.data.authRealStatus)) {
                        realNameAuthView.setTextColor(Color.parseColor("#ec1d1d"));
                        realNameAuthView.setText("审核中");
                        nameView.setTextColor(Color.parseColor("#ec1d1d"));
                        nameView.setText("审核中");
                    } else if ("2".equals(response.data.authRealStatus)) {
                        realNameAuthView.setTextColor(Color.parseColor("#ec1d1d"));
                        realNameAuthView.setText("审核失败");
                        nameView.setTextColor(Color.parseColor("#ec1d1d"));
                        nameView.setText("审核失败");
                    } else {
                        realNameAuthView.setTextColor(Color.parseColor("#ec1d1d"));
                        realNameAuthView.setText("未认证");
                        nameView.setTextColor(Color.parseColor("#ec1d1d"));
                        nameView.setText("未认证");
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                LoadingHelper.dismiss();
                showNoNetWorkToast();
            }
        });
    }

    /**
     * 判断认证显示
     */
    public void setAuthText(TextView v, String s, String hint) {
        // An empty s shows the hint in red; a non-empty s is shown as-is in grey.
        if (s.isEmpty()) {
            v.setTextColor(Color.parseColor("#ec1d1d"));
            v.setText(hint);
        } else {
            v.setTextColor(Color.parseColor("#919191"));
            v.setText(s);
        }
    }


    /**
     * Replaces characters 3 to 6 with four asterisks; for example "12345678901" becomes "123" +
     * "****" + "8901" = "123****8901". Strings of 7 characters or fewer are shown unchanged.
     */
    private void showMaskedPhone(String phoneNum) {
        if (phoneNum.length() > 7)
            phoneNum = new StringBuffer().append(phoneNum.substring(0, 3)).append("****").append(phoneNum.substring(7)).toString();
        phoneAuthView.setText(phoneNum);
    }


    /**
     * Masks the bank phone the same way as showMaskedPhone, writing to bankPhoneView instead; the
     * unmasked value stays in reservedPhone.
     */
    private void showMaskedBankPhone(String phoneNum) {
        if (phoneNum.length() > 7)
            phoneNum = new StringBuffer().append(phoneNum.substring(0, 3)).append("****").append(phoneNum.substring(7)).toString();
        bankPhoneView.setText(phoneNum);
    }


    private void showPortraitPicker() {
        // The bottom sheet supplies its dialog and inflated layout, and bindPickerButtons wires
        // the gallery, camera and cancel entries.
        DialogUtils.showBottomSheetDialog(this, (dialog, layout) -> bindPickerButtons(dialog, layout));
    }

    final void bindPickerButtons(final Dialog dialog, View layout) {
        TextView pickFromGallery = (TextView) layout.findViewById(R.id.select_img_gallery);
        TextView takeCameraPhoto = (TextView) layout.findViewById(R.id.select_img_camera);
        TextView cancel = (TextView) layout.findViewById(R.id.select_img_cancel);

        pickFromGallery.setOnClickListener(v -> pickFromGallery(dialog, v));
        takeCameraPhoto.setOnClickListener(v -> takeCameraPhoto(dialog, v));
        cancel.setOnClickListener(v -> dismissDialog(dialog, v));
    }

    /**
     * Clears AppState.gestureCheckEnabled while the user is in the external picker; onResume sets
     * it back on return.
     */
    final void pickFromGallery(Dialog dialog, View v) {
        dialog.dismiss();
        openGallery();
        AppState.gestureCheckEnabled = false;
    }

    /**
     * Opens the camera before dismissing the sheet, then clears the same flag as the gallery path.
     */
    final void takeCameraPhoto(Dialog dialog, View v) {
        openCamera();
        dialog.dismiss();
        AppState.gestureCheckEnabled = false;
    }

    static void dismissDialog(Dialog dialog, View v) {
        dialog.dismiss();
    }

    /**
     * 打开图库
     */
    public void openGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, 0x02);
    }

    /**
     * 打开相机
     */
    public void openCamera() {
        // Creates an empty image entry up front, on external storage when it is mounted and
        // internal otherwise. The camera writes the full photo there through EXTRA_OUTPUT, which
        // is why the camera result is later read from photoUri and not from the returned intent.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            photoUri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        } else {
            photoUri = context.getContentResolver().insert(MediaStore.Images.Media.INTERNAL_CONTENT_URI, new ContentValues());
        }

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Asks the camera not to return the bitmap in the result intent, since the image goes to
        // photoUri instead.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        startActivityForResult(intent, 0x01);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 0x01) {
            // Runs after any camera result, including a cancelled one; it only warns with a toast
            // and does not stop the crop step that follows.
            checkCameraPermission();
        }
        // 0x02 is the gallery request started by openGallery; the picked image's Uri comes back as
        // data.getData() and goes straight to the cropper.
        if (requestCode == 0x02 && resultCode == Activity.RESULT_OK)// 表示系统文件选择器还回数据
        {
            if (data != null) // 得到了数据，表示加载本地文件成功。
            {
                if (data != null)
                    cropImage(data.getData());
                else {
                    showLongToast("未选取图片");
                }
            }
        } else if (requestCode == 0x01 && resultCode == Activity.RESULT_OK)// 表示系统相机拍摄照片成功
        {
            // Crops the photo the camera saved to the Uri prepared in openCamera.
            cropImage(photoUri);
        } else if (requestCode == 0x03) {
            try {
                String path = data.getStringExtra("data");

                portraitBitmap = BitmapUtils.decodeSampledFile(path, 200, 200);
                croppedFile = new File(path);
                if (croppedFile != null && croppedFile.exists()) {
                    boolean deleted = croppedFile.delete();
                    System.out.println("delete = " + deleted);
                }

                if (null != portraitBitmap) {
                    portraitView.setImageBitmap(portraitBitmap);
                    uploadPortrait(portraitBitmap);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The parent handler still runs after this screen's own handling, for every request code.
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void checkCameraPermission() {
        // Checks whether this app's own package holds the CAMERA permission.
        boolean hasCameraPermission = getPackageManager().checkPermission(
                Manifest.permission.CAMERA, getPackageName()) == PackageManager.PERMISSION_GRANTED;
        if (!hasCameraPermission) {
            showShortToast("没有访问相机权限");
        }
    }

    //上传头像
    private void uploadPortrait(Bitmap btm) {
        LoadingHelper.show(this);

        ProfileImageUploadReq profileImageUploadReq = new ProfileImageUploadReq();
        profileImageUploadReq.userId = app.getLoginUserId();
        profileImageUploadReq.photoCode = BitmapUtils.bitmapToBase64(btm);
        profileImageUploadReq.photoType = "png";
        ApiClient.getInstance().profileImageUpload(profileImageUploadReq, new JsonResponseCallback<ProfileImageUploadResp>(ProfileImageUploadResp.class) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, ProfileImageUploadResp response) {
                LoadingHelper.dismiss();
                if ("1".equals(response.result)) {
                    MinxinApplication.getImageLoader().displayImage(response.data.profileImageUrl, portraitView);
                    showShortToast("上传头像成功");
                } else {
                    showShortToast("上传头像失败");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                LoadingHelper.dismiss();
                showNoNetWorkToast();
            }
        });
    }


    /**
     * 唤醒图片裁剪程序
     */
    private void cropImage(Uri uri) {
        // Starts the crop screen for the chosen image; its result comes back to onActivityResult
        // as request 0x03.
        Intent intent = new Intent(this, CropImageActivity.class);
        intent.setData(uri);
        startActivityForResult(intent, 0x03);
    }
}
