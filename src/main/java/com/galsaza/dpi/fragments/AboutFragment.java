/*
 * Backs the personal settings tab inside a DesktopActivity. It shows the stored user name and a
 * portrait fetched from the server, and routes taps to password change, name change, version
 * check, gesture lock, info pages and logout. Every server call builds a JsonRequest with cmdid,
 * sessionid and sourceid, then enqueues it with this fragment as callback, so every reply arrives
 * in onResponse, which dismisses the HUD and branches on the request type. A portrait change runs
 * as a chain: a picker result (code 100) starts a 160x160 crop (code 101), whose bitmap is shrunk
 * if needed, uploaded and then fetched again. A password change must pass server validation before
 * ModifyPassActivity opens.
 */
package com.galsaza.dpi.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.galsaza.common.ActivityNavigator;
import com.galsaza.common.StringUtils;
import com.galsaza.dpi.BaseApplication;
import com.galsaza.dpi.R;
import com.galsaza.dpi.activities.AboutUsActivity;
import com.galsaza.dpi.activities.DesktopActivity;
import com.galsaza.dpi.activities.ModifyPassActivity;
import com.galsaza.dpi.activities.NormalWebViewActivity;
import com.galsaza.dpi.activities.PrivacyPolicyActivity;
import com.galsaza.dpi.callback.StatusListener;
import com.galsaza.dpi.entity.NetStatusEntity;
import com.galsaza.dpi.manager.AppUpdateChecker;
import com.galsaza.dpi.manager.request.BaseResponse;
import com.galsaza.dpi.manager.request.JsonRequest;
import com.galsaza.dpi.manager.request.RequestManager;
import com.galsaza.dpi.manager.request.RequestType;
import com.galsaza.dpi.manager.request.ResponseCallback;
import com.galsaza.dpi.manager.request.StringResponse;
import com.galsaza.dpi.widget.HudManager;
import com.galsaza.dpi.widget.MessageDialog;
import com.galsaza.dpi.widget.PortraitMenuPopup;
import com.galsaza.lock.prefs.GesturePrefs;
import com.galsaza.lock.activities.SetGestureLockActivity;
import com.galsaza.util.ActivityStarter;
import com.galsaza.util.DecimalFormatUtil;
import com.galsaza.util.Logger;
import com.galsaza.util.security.crypto.PasswordEncryptor;
import com.galsaza.util.netstate.NetErrorHandler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.HttpURLConnection;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关于我主界面
 */
public class AboutFragment extends BaseListFragment implements
        View.OnClickListener, StatusListener, ResponseCallback {
    private View rootView;
    /**
     * Host activity, cast in onAttach; used as the context for HUDs, dialogs and navigation.
     */
    private DesktopActivity activity;
    private Button logoutButton, modifyPassButton, aboutUsButton,
            appVersionButton, helpButton, forumButton;
    private TextView nameText;
    private ImageView portraitImage;
    private ToggleButton gestureSwitch;
    /**
     * Created on the first portrait tap and then reused; a tap while it is showing dismisses it.
     */
    PortraitMenuPopup portraitPopup;
    /**
     * Set only when the user turns the switch on, so onResume knows to check whether a gesture was
     * really saved.
     */
    private boolean gestureEnabled = false;

    /**
     * Takes target pixel sizes, not factors: each target is divided by the source size to get the
     * matrix scale. For example, a 320x320 source with targets 160 and 160 is scaled by 0.5 into a
     * 160x160 bitmap, with filtering on.
     */
    public static Bitmap scaleBitmap(Bitmap origin, double ratioWidth,
                                     double ratioHeight) {
        int width = origin.getWidth();
        int height = origin.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale((float) ratioWidth / width, (float) ratioHeight
                / height);
        Bitmap newBM = Bitmap.createBitmap(origin, 0, 0, width, height, matrix,
                true);
        return newBM;
    }

    /**
     * 获取裁剪返回的头像数据并上传
     */
    private void handleCropResult(Intent data) {
        // The crop activity was asked for return-data, so the cropped image comes back inline as
        // the "data" parcelable; with no image there nothing is uploaded.
        Bundle bundle = data.getExtras();
        if (bundle != null && bundle.getParcelable("data") != null) {
            Bitmap bitmap = bundle.getParcelable("data");
            uploadHeadPhoto(bitmap);
        }
    }

    /**
     * 上传头像图片到服务器
     */
    private void uploadHeadPhoto(Bitmap bitmap) {
        // The loading HUD stays up until onResponse dismisses it when the reply arrives.
        HudManager.getInstance().showLoading(
                getActivity(),
                getResources()
                        .getString(R.string.str_upload_head_photo),
                true);
        try {
            JsonRequest request = new JsonRequest(this);
            request.url = BaseApplication.getInstance()
                    .buildCommandUrl("5035");
            request.type = RequestType.REQUEST_ABOUT_UPLOAD_HEAD_PHOTO;
            JSONObject obj = new JSONObject();
            obj.put("cmdid", "5035");
            obj.put("sessionid",
                    BaseApplication.getInstance().getSessionId());
            obj.put("sourceid", StringUtils.getSourceId(this
                    .getActivity()));
            // Size is the length in KB of the string encoding that will be sent, not a pixel
            // count.
            int size = DecimalFormatUtil.bitmapToString(bitmap).length() / 1024;
            if (size > 64) {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                // Dividing both sides by the square root of the ratio cuts the pixel area by the
                // ratio. For example, 256 KB gives ratio 4 and a square root of 2, so a 160x160
                // crop becomes 80x80.
                double ratio = ((double) size) / 64;
                double ratioHeight = bitmap.getHeight() / Math.sqrt(ratio);
                double ratioWidth = bitmap.getWidth() / Math.sqrt(ratio);
                bitmap = scaleBitmap(bitmap, ratioWidth, ratioHeight);
            }

            // The string is recomputed here from the possibly scaled bitmap.
            obj.put("icon", DecimalFormatUtil.bitmapToString(bitmap));
            request.params = obj;
            RequestManager.getInstance().enqueue(request);
            // The bitmap is recycled right after enqueueing, so it must not be drawn or reused
            // after this call.
            bitmap.recycle();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the system crop activity for a 1:1 square of value by value pixels, returned inline;
     * the result reaches onActivityResult with request code 101.
     */
    private void startCrop(Uri uri, int value) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", value);
        intent.putExtra("outputY", value);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 101);
    }

    /**
     * On success, onResponse displays the newUserName field, not this argument, so that field must
     * already hold the same name when this is called.
     */
    void requestSetUserName(String newName) throws JSONException {
        HudManager.getInstance().showLoading(getActivity(),
                "", true);
        try {
            JsonRequest request = new JsonRequest(this);
            request.url = BaseApplication.getInstance()
                    .buildCommandUrl("5021");
            request.type = RequestType.REQUEST_SET_USER_NAME;
            JSONObject obj = new JSONObject();
            obj.put("cmdid", "5021");
            obj.put("sessionid",
                    BaseApplication.getInstance().getSessionId());
            obj.put("sourceid", StringUtils.getSourceId(this
                    .getActivity()));
            obj.put("newusrname", newName);
            request.params = obj;
            RequestManager.getInstance().enqueue(request);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Toggles the portrait menu. When opening, it anchors the menu at the bottom of the host's tab
     * bar, dims the whole window to half opacity and attaches a PopupDismissListener.
     */
    private void showPortraitPopup() {
        if (portraitPopup == null) {
            portraitPopup = new PortraitMenuPopup(this.getActivity(),
                    popupListener);
        }
        if (portraitPopup.isShowing()) {
            portraitPopup.dismiss();
        } else {
            portraitPopup.showAtLocation((View) this.getActivity()
                    .findViewById(R.id.group_tabbar), Gravity.BOTTOM, 0, 0);
            WindowManager.LayoutParams lp = getActivity().getWindow()
                    .getAttributes();
            lp.alpha = 0.5f;
            getActivity().getWindow().setAttributes(lp);
            portraitPopup.setOnDismissListener(new PopupDismissListener(this));
        }
    }

    /**
     * Handles the portrait menu choices; it is built once per fragment and given this fragment.
     */
    private View.OnClickListener popupListener = new PortraitDialogClickListener(
            this);
    /**
     * Name that onResponse shows after a successful rename; it stays empty until a caller sets it.
     */
    String newUserName = "";
    /**
     * 密码对话框输入的原密码
     */
    String pendingValue = "";
    MessageDialog nameDialog;

    /**
     * Sends the typed old password, encrypted by PasswordEncryptor, for the server to check; on
     * success onResponse passes the raw dialog text on as oldPass. It is package-private and final
     * so listener classes in this package can call it, and a JSONException is left to the caller.
     */
    final void validatePassword(String pass) throws JSONException {
        HudManager.getInstance().showLoading(getActivity(), "验证中，请稍后…",
                true);
        JsonRequest request = new JsonRequest(this);
        request.url = BaseApplication.getInstance().buildCommandUrl(
                "5026");
        request.type = RequestType.REQUEST_TYPE_VALIDATE_PASS;
        JSONObject obj = new JSONObject();
        obj.put("cmdid", "5026");
        obj.put("sessionid", BaseApplication.getInstance().getSessionId());
        obj.put("sourceid", StringUtils.getSourceId(this
                .getActivity()));
        obj.put("inputpasswd", PasswordEncryptor.encrypt(pass));
        request.params = obj;
        RequestManager.getInstance().enqueue(request);
    }

    /**
     * The dialog is built once and reused; each show refills the input with the name now on
     * screen, so a cancelled edit does not linger.
     */
    final void showModifyNameDialog() {
        if (nameDialog == null) {
            nameDialog = new MessageDialog(getActivity())
                    .builder()
                    .setCancelable(true)
                    .enableInput()
                    .setTitle(getResources().getString(R.string.str_modify_username))
                    .setPositiveButton(getResources().getString(R.string.str_modify),
                            new NameDialogConfirmListener(this))
                    .setNegativeButton(getResources().getString(R.string.str_cancel),
                            new NameDialogCancelListener(this));
        }
        nameDialog.setInputText(nameText.getText().toString());
        nameDialog.show();
    }

    /**
     * Created on first use; onResponse reads and clears its input after a successful validation,
     * so it must exist before a validation reply arrives.
     */
    MessageDialog passwordDialog;

    private void showPasswordDialog() {
        if (passwordDialog == null) {
            passwordDialog = new MessageDialog(getActivity())
                    .builder()
                    .setCancelable(true)
                    .enableInput()
                    .setTitle("请输入原密码")
                    .setPositiveButton("确定", new PasswordDialogConfirmListener(this))
                    .setNegativeButton(getResources().getString(R.string.str_cancel),
                            new PasswordDialogCancelListener(this));
        }
        // 必须先验证原密码成功才能修改密码
        passwordDialog.show();
    }

    /**
     * Fetches the stored portrait; the reply sets portraitImage from the icon string. It is called
     * at view creation and again after each successful upload, and it shows no HUD of its own.
     */
    private void requestPortrait() throws JSONException {
        JsonRequest request = new JsonRequest(this);
        request.url = BaseApplication.getInstance().buildCommandUrl(
                "5036");
        request.type = RequestType.REQUEST_ABOUT_OBTAIN_PORTRAIT;
        JSONObject obj = new JSONObject();
        obj.put("cmdid", "5036");
        obj.put("sessionid", BaseApplication.getInstance().getSessionId());
        obj.put("sourceid", StringUtils.getSourceId(this
                .getActivity()));
        request.params = obj;
        RequestManager.getInstance().enqueue(request);
    }

    /**
     * Needs rootView to be inflated first. All buttons and the portrait share onClick, which
     * dispatches on view id; the name comes from the default preferences key userName and is empty
     * if that key is absent.
     */
    protected void initViews() {
        logoutButton = (Button) rootView.findViewById(R.id.tv_logout);
        modifyPassButton = (Button) rootView.findViewById(R.id.tv_modify_pass);
        aboutUsButton = (Button) rootView.findViewById(R.id.tv_about_us);
        appVersionButton = (Button) rootView.findViewById(R.id.tv_app_version);
        helpButton = (Button) rootView.findViewById(R.id.tv_help);
        forumButton = (Button) rootView.findViewById(R.id.tv_forum);
        portraitImage = (ImageView) rootView.findViewById(R.id.image_portrait);
        nameText = (TextView) rootView.findViewById(R.id.tv_name);
        nameText.setText((BaseApplication.getInstance().getDefaultPreferences()
                .getString("userName", "")));

        logoutButton.setOnClickListener(this);
        modifyPassButton.setOnClickListener(this);
        aboutUsButton.setOnClickListener(this);
        appVersionButton.setOnClickListener(this);
        helpButton.setOnClickListener(this);
        forumButton.setOnClickListener(this);
        portraitImage.setOnClickListener(this);
    }

    @Override
    public void onResponse(BaseResponse response) {
        // Every request here is a JsonRequest, so each reply is cast to StringResponse; the HUD is
        // dismissed first so that no branch leaves a spinner up.
        StringResponse sRes = (StringResponse) response;
        HudManager.getInstance().dismissAll();
        // Any HTTP status other than 200 is reported as a timeout, whatever the real cause.
        if (sRes.resultCode != HttpURLConnection.HTTP_OK) {
            Logger.log(this,
                    "网络请求错误，错误信息："
                            + sRes.errorMessage);
            HudManager.getInstance().showWarning(getActivity(),
                    getResources().getString(R.string.str_time_out));
        } else {
            try {
                switch (sRes.type) {
                    case REQUEST_ABOUT_UPLOAD_HEAD_PHOTO:
                        JSONObject uploadObj = new JSONObject(sRes.body);
                        // Server success is errcode "0"; any other code goes to NetErrorHandler,
                        // with the server's errmsg appended when present.
                        if (uploadObj.getString("errcode").equals("0")) {
                            HudManager.getInstance().showSuccess(
                                    getActivity(),
                                    getResources().getString(
                                            R.string.str_upload_head_photo_success));
                            // Fetches the portrait again so the image shown is the one the server
                            // stored.
                            requestPortrait();
                        } else {
                            NetErrorHandler
                                    .handleError(uploadObj
                                            .getString("errcode"),
                                            getResources()
                                                    .getString(
                                                            R.string.str_upload_head_photo_failed)
                                                    + (uploadObj
                                                    .has("errmsg") ? uploadObj
                                                    .getString("errmsg")
                                                    : ""), true,
                                            getActivity());
                        }
                        break;
                    case REQUEST_ABOUT_OBTAIN_PORTRAIT:
                        JSONObject obj = new JSONObject(sRes.body);
                        if (obj.getString("errcode").equals("0")) {
                            portraitImage.setImageBitmap(DecimalFormatUtil
                                    .stringToBitmap(obj.getString("icon")));
                        } else {
                            NetErrorHandler
                                    .handleError(obj.getString("errcode"),
                                            (obj.has("errmsg") ? obj
                                                    .getString("errmsg") : ""),
                                            true, getActivity());
                        }
                        break;
                    case REQUEST_TYPE_VALIDATE_PASS:
                        JSONObject validateObj = new JSONObject(sRes.body);
                        if (validateObj.getString("errcode").equals("0")) {
                            // 验证成功后，进入修改界面，进行修改原密码
                            passwordDialog.dismiss();
                            Bundle bl = new Bundle();
                            // The input is read here before it is cleared below; the dialog keeps
                            // its text across dismiss until then.
                            bl.putString("oldPass", passwordDialog.getInputText());
                            ActivityNavigator.startActivityWithExtras(activity,
                                    ModifyPassActivity.class, bl);
                            passwordDialog.setInputText("");
                        } else {
                            NetErrorHandler
                                    .handleError(validateObj
                                            .getString("errcode"),
                                            "验证失败,"
                                                    + (validateObj
                                                    .has("errmsg") ? validateObj
                                                    .getString("errmsg")
                                                    : ""), true,
                                            getActivity());
                        }
                        break;
                    case REQUEST_SET_USER_NAME:
                        JSONObject nameObj = new JSONObject(sRes.body);
                        if (nameObj.getString("errcode").equals("0")) {
                            HudManager.getInstance().showSuccess(
                                    getActivity(),
                                    getActivity().getString(
                                            R.string.str_modify_name_success));
                            // 改变界面显示的名字
                            nameText.setText(newUserName);
                            // 自动登录以保存的用户名登录，改名后须换成新名字
                            BaseApplication.getInstance().getDefaultPreferences().putString("userName", newUserName);
                        } else {
                            NetErrorHandler
                                    .handleError(nameObj.getString("errcode"),
                                            "验证失败,"
                                                    + (nameObj.has("errmsg") ? nameObj
                                                    .getString("errmsg")
                                                    : ""), true,
                                            getActivity());
                        }
                        break;
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onStatusChanged(boolean isNewest, NetStatusEntity entity) {
        // Only the up-to-date case shows a message here.
        if (isNewest) {
            HudManager.getInstance().showSuccess(activity,
                    getResources().getString(R.string.str_it_is_the_newest));
        }
    }

    @Override
    public void onRefresh() {
        // Reports a version-check failure as an error HUD over the host.
        Logger.log(this,
                "检查版本更新错误，请检查...");
        HudManager
                .getInstance()
                .showError(
                        activity,
                        getResources()
                                .getString(
                                        R.string.str_check_app_version_error));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored for both request codes.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 101:
                    if (data != null) {
                        handleCropResult(data);
                    }
                    break;
                // The picker returns file paths under SELECTED_PHOTOS; only the first path is
                // used, and it is cropped to 160x160 only if the file still exists.
                case 100:
                    if (data != null) {
                        ArrayList<String> selectedPhotos = data
                                .getStringArrayListExtra("SELECTED_PHOTOS");
                        File file = new File(selectedPhotos.get(0));
                        if (file.exists()) {
                            startCrop(Uri.fromFile(file),
                                    160);
                        }
                    }
                    break;

            }
        }

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a DesktopActivity, or this cast fails.
        this.activity = (DesktopActivity) activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_app_version:
                // 检查应用程序版本更新
                HudManager
                        .getInstance()
                        .showLoading(
                                activity,
                                getResources().getString(
                                        R.string.str_check_app_version), true);
                // A new checker is created for each tap; with this fragment as listener, replies
                // arrive through onStatusChanged or onRefresh.
                AppUpdateChecker checker = new AppUpdateChecker();
                try {
                    checker.checkVersion(activity, this);
                } catch (JSONException e) {
                    Logger.log(activity,
                            "组装检查更新Json参数失败");
                }
                break;
            case R.id.image_portrait:
                // 显示相关选项
                showPortraitPopup();
                break;
            // A ToggleButton flips its state before calling the click listener, so isChecked is
            // already the new state.
            case R.id.swith_gesture:
                if(gestureSwitch.isChecked()){
                    // Turning the switch on opens gesture setup and keeps the switch on; onResume
                    // turns it off if no gesture key was saved.
                    startActivity(new Intent(getActivity(), SetGestureLockActivity.class));
                    gestureEnabled = true;
                    gestureSwitch.setChecked(true);
                }else {
                    gestureSwitch.setChecked(false);
                    // Turning the switch off clears the stored gesture key, which onCreateView and
                    // onResume read as off.
                    GesturePrefs.writeString(getActivity(), "gesture_key", "");
                }
                break;
            case R.id.tv_modify_pass:
                // 修改原密码
                showPasswordDialog();
                break;
            case R.id.tv_about_us:
                Intent aboutIntent = new Intent();
                aboutIntent.setClass(getActivity(), AboutUsActivity.class);
                ActivityStarter.startActivity(getActivity(), aboutIntent);
                break;
            case R.id.tv_forum:
                Intent forumIntent = new Intent();
                forumIntent.setClass(getActivity(),
                        NormalWebViewActivity.class);
                ActivityStarter.startActivity(getActivity(), forumIntent);
                break;
            case R.id.tv_help:
                Intent helpIntent = new Intent();
                helpIntent.setClass(getActivity(),
                        PrivacyPolicyActivity.class);
                ActivityStarter.startActivity(getActivity(), helpIntent);
                break;
            case R.id.tv_logout:
                // Logout asks for confirmation; the positive button hands off to
                // LogoutClickListener.
                new MessageDialog(activity)
                        .builder()
                        .setMessage(
                                getResources().getString(
                                        R.string.str_sure_to_logout))
                        .setNegativeButton(getResources().getString(R.string.str_cancel),
                                new EmptyClickListener(this))
                        .setPositiveButton(getResources().getString(R.string.str_unregister),
                                new LogoutClickListener(this)).show();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // rootView must be assigned before initViews runs, because initViews looks up every view
        // through it.
        this.rootView = inflater.inflate(R.layout.fragment_about, null);
        initViews();

        try {
            // 请求获取头像信息
            requestPortrait();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        gestureSwitch=(ToggleButton)rootView.findViewById(R.id.swith_gesture);
        // The switch shows whether a gesture key is stored: an empty key means off.
        if(TextUtils.isEmpty(GesturePrefs.readString(getActivity(), "gesture_key"))){
            gestureSwitch.setChecked(false);
        }else{
            gestureSwitch.setChecked(true);
        }
        gestureSwitch.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked only after the user turned the switch on, so returning from setup without saving
        // a gesture resets the switch.
        if(gestureEnabled){
            if(TextUtils.isEmpty(GesturePrefs.readString(getActivity(), "gesture_key"))){
                gestureSwitch.setChecked(false);
            }
        }
    }
}
