/*
 * Shows the user center home screen as a RecyclerView of rows built on the device, fills those
 * rows from three server queries, and sends row taps to sub-fragments, a bind-phone prompt or a
 * switch-account dialog. initData rebuilds the row list and then calls getData, which sends the
 * home, user-info and safe-setting requests. Their callbacks push results into CenterMainAdapter
 * and set homeModel, which clickItem reads to decide whether the money screen may open.
 * Sub-fragments get back listeners that re-run initData, getData or single queries. Avatar changes
 * pass through a permission request, a bottom-sheet choice, a camera or picker intent and
 * onActivityResult, and end in uploadImg.
 */
package com.beltevik.sdk.usercenter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.obrelin.sdk.common.R;
import com.beltevik.sdk.IlongSDK;
import com.beltevik.sdk.language.TextInfo;
import com.beltevik.sdk.tools.PictureUtil;
import com.beltevik.sdk.tools.SPUtils;
import com.beltevik.sdk.usercenter.adapter.CenterMainAdapter;
import com.beltevik.sdk.usercenter.adapter.holder.CenterHomeItemHolder;
import com.beltevik.sdk.usercenter.dialog.CustomDialogLy;
import com.beltevik.sdk.usercenter.fragment.money.CenterMyMoneyFragment;
import com.beltevik.sdk.usercenter.fragment.order.CenterMyOrderFragment;
import com.beltevik.sdk.usercenter.fragment.safeSetting.CenterModifyPassFragment;
import com.beltevik.sdk.usercenter.fragment.safeSetting.CenterSafePhoneFragment;
import com.beltevik.sdk.usercenter.fragment.safeSetting.CenterSafeSettingFragment;
import com.beltevik.sdk.usercenter.fragment.userInfo.UserInfoFragment;
import com.beltevik.sdk.usercenter.helper.CenterUtils;
import com.beltevik.sdk.usercenter.helper.IHttpCallback;
import com.beltevik.sdk.usercenter.helper.LySdkUserApi;
import com.beltevik.sdk.usercenter.helper.NetworkUtils;
import com.beltevik.sdk.usercenter.helper.ToastTool;
import com.beltevik.sdk.usercenter.model.CenterHomeData;
import com.beltevik.sdk.usercenter.model.CenterUserInfoModel;
import com.beltevik.sdk.usercenter.model.SafeHomeModel;
import com.beltevik.sdk.usercenter.model.UserCenterModel;
import com.beltevik.sdk.usercenter.widget.BottomDialogLy;
import com.beltevik.sdk.usercenter.widget.FullyLinearLayoutManager;
import com.beltevik.sdk.usercenter.widget.ItemClickSupport;
import com.beltevik.sdk.usercenter.widget.LoadingDialogHelper;
import com.beltevik.sdk.usercenter.widget.v7.widget.LinearLayoutManager;
import com.beltevik.sdk.usercenter.widget.v7.widget.RecyclerView;
import com.weltazo.tool.Logd;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements CenterHomeItemHolder.ItemClickListener because the adapter is given this fragment as
 * its listener, and avatar taps arrive through clickAvatar rather than through the row click
 * handler.
 */
public class UserCenterFragment extends BaseFragment implements CenterHomeItemHolder.ItemClickListener {

    /**
     * Both request codes are matched in onActivityResult to tell a camera result from a picker
     * result, so they must stay distinct.
     */
    private static final int CAMERA_REQUEST_CODE = 2001;
    private static final int IMAGE_REQUEST_CODE = 2002;

    /**
     * Set from each parsed user-info reply. mAvatarPath is also set to the local file path after a
     * successful upload. Both are public static, so they outlive this fragment instance.
     */
    public static String mUserName = "";
    public static String mAvatarPath = "";
    /**
     * Bind-phone prompt, built on the first money tap that needs it and reused on later taps.
     */
    private CustomDialogLy mCustomDialogLy;
    /**
     * Null until the first getIfAllSet reply is parsed. clickItem treats null as a network error,
     * and a failed request leaves any earlier value in place.
     */
    private SafeHomeModel homeModel;
    /**
     * Retry count handed to the adapter's updateUserName and replaced by the count the adapter
     * returns. For example, returned counts of 1, 2 and 3 each trigger another getUserName, and a
     * count of 4 stops the loop.
     */
    private int mTimes;
    private RecyclerView centerRecyclerView;
    private LinearLayoutManager centerViewManager;
    private CenterMainAdapter mAdapter;
    /**
     * Rows in display order. Tap positions index straight into this list, so it must hold the same
     * rows in the same order as the adapter; initData rebuilds both together.
     */
    private ArrayList<Object> mLists;
    private CustomDialogLy exchangeDialog;
    private Context context;
    private CenterHomeData centerHomeData;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // context has to be set before initView, which hands it to the layout manager and the
        // adapter.
        context = mActivity;
        View view = inflater.inflate(R.layout.ilong_user_center_home, container, false);

        // initView must run first because initData fills mAdapter, and initClick attaches to the
        // RecyclerView that initView finds.
        initView(view);
        initData();
        initClick();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // This is the root screen, so the back icon is hidden, and focus and the key listener are
        // set again on every resume so the back key reaches this view.
        setBackIconVisible(false);
        handleBackBtn();
    }

    private void initView(View view) {
        setUserCenterMainTitle();
        centerRecyclerView = (RecyclerView) view.findViewById(R.id.rv_center_home);
        centerViewManager = new FullyLinearLayoutManager(context);
        centerRecyclerView.setLayoutManager(centerViewManager);
        mAdapter = new CenterMainAdapter(context);
        mAdapter.setItemClickListener(this);
        centerRecyclerView.setAdapter(mAdapter);
        // The switch-account dialog is built once here; the 4010 row only shows it.
        initExchangeAccountDialog();
    }

    private void initExchangeAccountDialog() {
        CustomDialogLy.Builder dialog = new CustomDialogLy.Builder(mActivity);
        dialog.setMessage(R.string.exchage_dialog_message);
        dialog.setCancel(false);
        dialog.setNegativeButton(R.string.exchage_dialog_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        dialog.setPositiveButton(R.string.text_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Confirming logs out, tells the registered login callback about the switch if
                // there is one, and closes the hosting activity.
                IlongSDK.getInstance().logout();
                if (IlongSDK.getInstance().callbackLogin != null) {
                    IlongSDK.getInstance().callbackLogin.onSwitchAccount("User Center");
                }
                mActivity.finish();
            }
        });
        exchangeDialog = dialog.create();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void initClick() {
        // The cast on tap assumes every entry in mLists is a UserCenterModel, which holds because
        // initData adds only those.
        ItemClickSupport clickSupport = ItemClickSupport.addTo(centerRecyclerView);
        clickSupport.setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, View view, int position) {
                UserCenterModel model = (UserCenterModel) mLists.get(position);
                clickItem(model);
            }
        });
    }

    /**
     * The ids are the ones initData assigns to clickable rows. Title, line and gap rows get no id
     * here, and any id not listed falls to default and does nothing.
     */
    private void clickItem(UserCenterModel model) {
        switch (model.getId()) {
            case 4001:
                // Returning from the user info screen calls initData, which rebuilds every row and
                // repeats all three queries.
                jumpNextFragment(new UserInfoFragment(new UserInfoFragment.OnBackListener() {
                    @Override
                    public void OnBack() {
                        initData();
                    }
                }), UserInfoFragment.class.getName());
                setBackIconVisible(true);
                break;
            case 4003:
                // A null homeModel means the safe-setting reply has not been parsed yet, so the
                // tap only shows a network-error toast.
                if (homeModel != null) {
                    // The phone counts as bound if either the server's flag or IlongSDK's hasPhone
                    // says so.
                    if (homeModel.isBindMobile() || IlongSDK.getInstance().hasPhone()) {
                        jumpNextFragment(new CenterMyMoneyFragment(new CenterMyMoneyFragment.OnMyMoneyBackListener() {
                            @Override
                            public void OnMyMoneyBack() {
                                // Returning from the money screen refreshes the data through
                                // getData without rebuilding the rows.
                                getData();
                            }
                        }), CenterMyMoneyFragment.class.getName());
                        setBackIconVisible(true);
                    } else {
                        if (mCustomDialogLy == null) {
                            CustomDialogLy.Builder dialog = new CustomDialogLy.Builder(mActivity);
                            dialog.setMessage(R.string.exchage_dialog_message2);
                            dialog.setCancel(false);
                            dialog.setNegativeButton(R.string.text_cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {

                                }
                            });
                            dialog.setPositiveButton(R.string.text_confirm, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // Opens the bind-phone screen with the current bind state. Its
                                    // back listener calls getIfAllSet, so homeModel is refreshed
                                    // before the next money tap is checked.
                                    jumpNextFragmentWithData(new CenterSafePhoneFragment(new CenterSafePhoneFragment.OnBindPhoneBackListener() {
                                        @Override
                                        public void OnBindPhoneBack() {
                                            getIfAllSet();
                                        }
                                    }), CenterSafePhoneFragment.class.getName(), homeModel.isBindMobile());
                                }
                            });

                            mCustomDialogLy = dialog.create();
                        }
                        mCustomDialogLy.show();
                    }
                } else {
                    ToastTool.showShortToast(mActivity, TextInfo.Net_Error);
                }
                break;
            case 4005:
                jumpNextFragment(new CenterMyOrderFragment(), CenterMyOrderFragment.class.getName());
                setBackIconVisible(true);
                break;
            case 4007:
                jumpNextFragment(new CenterSafeSettingFragment(new CenterSafeSettingFragment.OnSettingChangeListener() {
                    @Override
                    public void OnSettingChange() {
                        // A settings change may affect the name and the safe status, so both are
                        // queried again.
                        getUserName();
                        getIfAllSet();
                    }
                }), CenterSafeSettingFragment.class.getName());
                setBackIconVisible(true);
                break;
            case 4008:
                jumpNextFragment(new CenterModifyPassFragment(), CenterModifyPassFragment.class.getName());
                setBackIconVisible(true);
                break;
            case 4010:
                // The guard keeps a second tap from calling show on a dialog already on screen.
                if (!exchangeDialog.isShowing()) {
                    exchangeDialog.show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * The three requests are independent, and their callbacks may arrive in any order.
     */
    private void getData() {
        setBelteVikMoney();
        getUserName();
        getIfAllSet();
    }

    //查询用户有多少龙币等信息
    private void setBelteVikMoney() {
        LySdkUserApi.getUserCenterHome(new IHttpCallback() {
            @Override
            public void onResponse(String content) {
                try {
                    // A null return from getReturnData skips the update. Parse errors are caught,
                    // so the loading dialog below is still stopped.
                    String jsonStr = NetworkUtils.getReturnData(mActivity, content);
                    if (jsonStr != null) {
                        centerHomeData = JSON.parseObject(jsonStr, CenterHomeData.class);
                        mAdapter.updateBelteVikBi(centerHomeData);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                LoadingDialogHelper.stopProgressDialog();
            }

            @Override
            public void onFail(IOException e) {
                LoadingDialogHelper.stopProgressDialog();
            }
        });
    }

    //查询用户信息（头像，昵称）
    private void getUserName() {
        // Each parsed reply updates the static name and avatar fields, the adapter and the stored
        // username. The adapter's callback can then start another request through the mTimes loop.
        LySdkUserApi.getUserInfoHome(new IHttpCallback() {
            @Override
            public void onResponse(String content) {
                try {
                    String jsonStr = NetworkUtils.getReturnData(mActivity, content);
                    if (jsonStr != null) {
                        CenterUserInfoModel userInfoModel = JSON.parseObject(jsonStr, CenterUserInfoModel.class);
                        mUserName = userInfoModel.getUserName();
                        mAvatarPath = userInfoModel.getAvatarPath();
                        String nickName = userInfoModel.getNickName();
                        Log.e("UserCenterFragment", "mUserName:" + mUserName + "  getNickName:" + nickName);
                        Log.e("UserCenterFragment", "content:" + content);
                        mAdapter.updateUserName(mUserName, nickName, mTimes, new CenterMainAdapter.OnUpdateNameBackListener() {
                            @Override
                            public void OnUpdateNameBack(int times) {
                                mTimes = times;
                                // The request repeats only while the count the adapter returns is
                                // below 4, which bounds how many times the name is fetched.
                                if (times < 4) {
                                    getUserName();
                                }
                            }
                        });
                        mAdapter.updateAvatar(mAvatarPath);
                        // Writes the username into the key that initData clears, so the key holds
                        // a value again only after a reply parses.
                        SPUtils.putString(mActivity, "key_center_username", userInfoModel.getUserName());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // As in setBelteVikMoney, the dialog is stopped whether or not the response
                // parsed.
                LoadingDialogHelper.stopProgressDialog();
            }

            @Override
            public void onFail(IOException e) {
                LoadingDialogHelper.stopProgressDialog();
            }
        });
    }

    /**
     * 初始化空数据
     */
    private void initData() {
        // The stored username is cleared on every rebuild and written again only by getUserName.
        SPUtils.putString(mActivity, "key_center_username", "");
        // Both setBelteVikMoney and getUserName stop this progress dialog on success or failure,
        // so it closes when the first of them answers. getIfAllSet never touches it.
        LoadingDialogHelper.startProgressDialog(mActivity);
        // A new list and a cleared adapter keep repeated calls, such as the one after the user
        // info screen, from adding duplicate rows.
        mLists = new ArrayList<>();
        mAdapter.clearData();
        // The upgrade-tip row is added first only when IlongSDK.TYPE_USER equals
        // "USER_NOTREGISTER". That shifts every later position by one, which stays consistent
        // because taps look rows up in mLists.
        if (IlongSDK.TYPE_USER.equals("USER_NOTREGISTER")) {
            //引导升级
            UserCenterModel upgradeTipRow = new UserCenterModel();
            upgradeTipRow.setName(getString(R.string.center_updata_tip));
            upgradeTipRow.setType(3001);
            mLists.add(upgradeTipRow);
        }

        // Rows given an id are the tap targets handled in clickItem. Every row carries a type, and
        // the whole list reaches the adapter through addDatas.
        UserCenterModel avatarRow = new UserCenterModel();
        avatarRow.setId(4001);
        avatarRow.setType(3002);
        mLists.add(avatarRow);
        UserCenterModel mineTitleRow = new UserCenterModel();
        mineTitleRow.setName(getString(R.string.center_item_title_mine));
        mineTitleRow.setType(3003);
        mLists.add(mineTitleRow);
        UserCenterModel moneyRow = new UserCenterModel();
        moneyRow.setId(4003);
        moneyRow.setName(getString(R.string.center_money_title));
        moneyRow.setIconId(R.drawable.ilong_center_item_money);
        moneyRow.setType(3004);
        mLists.add(moneyRow);
        UserCenterModel moneyLineRow = new UserCenterModel();
        moneyLineRow.setType(3008);
        mLists.add(moneyLineRow);
        UserCenterModel orderRow = new UserCenterModel();
        orderRow.setId(4005);
        orderRow.setIconId(R.drawable.ilong_center_item_order);
        orderRow.setName(getString(R.string.center_item_order));
        orderRow.setType(3004);
        mLists.add(orderRow);
        UserCenterModel accountTitleRow = new UserCenterModel();
        accountTitleRow.setName(getString(R.string.center_item_account_title));
        accountTitleRow.setType(3009);
        mLists.add(accountTitleRow);
        UserCenterModel safeRow = new UserCenterModel();
        safeRow.setIconId(R.drawable.ilong_center_item_safe);
        safeRow.setName(getString(R.string.center_item_safe));
        safeRow.setType(3004);
        safeRow.setId(4007);
        mLists.add(safeRow);
        UserCenterModel safeLineRow = new UserCenterModel();
        safeLineRow.setType(3008);

        mLists.add(safeLineRow);
        UserCenterModel passwordRow = new UserCenterModel();
        passwordRow.setIconId(R.drawable.ilong_center_item_password);
        passwordRow.setName(getString(R.string.center_item_password));
        passwordRow.setType(3004);
        passwordRow.setId(4008);
        mLists.add(passwordRow);

        UserCenterModel versionGapRow = new UserCenterModel();
        versionGapRow.setType(3005);
        mLists.add(versionGapRow);
        UserCenterModel versionRow = new UserCenterModel();
        versionRow.setIconId(R.drawable.ilong_center_item_versioninfo);
        versionRow.setName(getString(R.string.center_item_version));
        versionRow.setType(3006);
        versionRow.setInfo("4.4.5");
        mLists.add(versionRow);
        UserCenterModel switchAccountGapRow = new UserCenterModel();
        switchAccountGapRow.setType(3005);
        mLists.add(switchAccountGapRow);
        UserCenterModel switchAccountRow = new UserCenterModel();
        switchAccountRow.setId(4010);
        switchAccountRow.setType(3007);
        switchAccountRow.setName(getString(R.string.center_item_back));
        mLists.add(switchAccountRow);
        // The adapter gets the finished list in one call, in the same order that tap lookups use.
        mAdapter.addDatas(mLists);

        // Queries start only after the rows are in the adapter, so their callbacks update rows
        // that already exist.
        getData();
    }

    // 检查我的页面的所有信息是否填写完整
    private void getIfAllSet() {
        // A failed request does nothing, so homeModel and the adapter keep their previous state.
        LySdkUserApi.getSafeSettingHome(new IHttpCallback() {
            @Override
            public void onResponse(String result) {
                String jsonStr = NetworkUtils.getReturnData(mActivity, result);
                // A reply that comes after a logout (switch account) is dropped.
                if (jsonStr != null && IlongSDK.mUserInfo != null) {
                    homeModel = JSON.parseObject(jsonStr, SafeHomeModel.class);
                    // hasPhone can only turn the bind flag on. It never clears a bound flag sent
                    // by the server.
                    if (IlongSDK.getInstance().hasPhone()) {
                        homeModel.setBindMobile(true);
                    }
                    mAdapter.refreshIfAllSetData(homeModel);
                    // The parsed model also goes to the static IlongSDK.mSafeHomeModel.
                    IlongSDK.mSafeHomeModel = homeModel;
                }
            }

            @Override
            public void onFail(IOException e) {

            }
        });
    }

    @Override
    public void clickAvatar() {
        // Camera and storage permissions are requested together before the photo menu opens. If
        // either is denied, the user sees a toast and nothing else happens.
        AndPermission.with(mActivity)
                .permission(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .onGranted(new Action() {
                    @Override
                    public void onAction(List<String> permissions) {
                        selectPhoto();
                    }
                })
                .onDenied(new Action() {
                    @Override
                    public void onAction(@NonNull List<String> permissions) {
                        Toast.makeText(mActivity, R.string.frag_user_center_1, Toast.LENGTH_SHORT).show();
                    }
                }).start();
    }

    /**
     * imgFileName is set only by takePhoto and read back on the camera result. imageFilePath is
     * set by takePhoto or by the picker result, and uploadImg shows and stores it on success.
     */
    private String imgFileName;
    private String imageFilePath;

    private void selectPhoto() {
        List<String> selectPhotoLists = CenterUtils.getSelectPhotoList(mActivity);
        BottomDialogLy.Builder dialog = new BottomDialogLy.Builder(mActivity);
        dialog.setTitle(R.string.tip_dialog_title);
        dialog.isHasCancelBtn(true);
        dialog.setItemLists(selectPhotoLists);
        dialog.setListener(new BottomDialogLy.OnBottomDialogItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Position 0 opens the album and any other position opens the camera. The item
                // order comes from CenterUtils.getSelectPhotoList, so the two must agree. Both
                // Check methods only forward the call.
                if (position == 0) {
                    CheckPhotoPermission();
                } else {
                    CheckCameraPermission();
                }
            }
        });
        dialog.create().show();
    }

    private void CheckCameraPermission() {
        takePhoto();
    }

    private void CheckPhotoPermission() {
        getPhotoFromAlbum();
    }

    private void takePhoto() {
        // The name includes the formatted current time from CenterUtils, so each capture gets its
        // own file in the external storage root. The camera writes the photo there through the
        // EXTRA_OUTPUT file Uri.
        imgFileName = "Img_" + CenterUtils.getNowformatImgDate() + ".jpg";
        imageFilePath = Environment.getExternalStorageDirectory()
                + File.separator + imgFileName;
        // 下面这句指定调用相机拍照后的照片存储的路径
        File imageFile = new File(Environment
                .getExternalStorageDirectory(), imgFileName);
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imageFile));
        startActivityForResult(cameraIntent, CAMERA_REQUEST_CODE);
    }

    private void getPhotoFromAlbum() {
        // Asks for any openable image. The returned Uri is turned into a file path in
        // onActivityResult.
        Intent galleryIntent = new Intent(Intent.ACTION_GET_CONTENT);
        galleryIntent.addCategory(Intent.CATEGORY_OPENABLE);
        galleryIntent.setType("image/*");
        startActivityForResult(galleryIntent, IMAGE_REQUEST_CODE);
    }

    // 更新标识账号的头像
    private void updateAvatar() {
        Logd.e("imageFilePath=" + imageFilePath);
        // An empty or null path, for example when CenterUtils.getPath resolves nothing, ends the
        // flow with no upload.
        if (imageFilePath == null || imageFilePath.isEmpty()) {
            return;
        }
        try {
            // The picked image goes through PictureUtil.bitmapToPath first, and the file at the
            // returned path is what gets uploaded. An IOException there is logged and nothing is
            // uploaded.
            String path = PictureUtil.bitmapToPath(imageFilePath);
            uploadImg(new File(path));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void uploadImg(File needFile) {
        LySdkUserApi.uploadAvatar(needFile, new IHttpCallback() {
            @Override
            public void onResponse(String content) {
                // On success the avatar shown and stored in mAvatarPath is the local file path,
                // not anything read from the response; a refusal shows the server's message.
                if (NetworkUtils.isReturnSuc(mActivity, content)) {
                    // On success, the avatar shown and stored in mAvatarPath is the local file
                    // path, not anything read from the response. A transport failure shows the
                    // upload-failed toast.
                    mAdapter.updateAvatar(imageFilePath);
                    mAvatarPath = imageFilePath;
                    ToastTool.showShortToast(mActivity, R.string.center_tip_set_suc);
                }
            }

            @Override
            public void onFail(IOException e) {
                ToastTool.showShortToast(mActivity, R.string.center_tip_upload_fail);
            }
        });
    }

    private void handleBackBtn() {
        // The view must be focusable in touch mode and hold focus, or it would not receive key
        // events.
        this.getView().setFocusableInTouchMode(true);
        this.getView().requestFocus();
        this.getView().setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the ACTION_UP of the back key finishes the activity and is consumed. All
                // other key events return false and pass on.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    getActivity().finish();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // The camera result rebuilds the file from imgFileName instead of reading data,
            // because EXTRA_OUTPUT made the camera write to that file. This branch uploads the
            // file directly, without PictureUtil.
            case CAMERA_REQUEST_CODE:
                // 此处接相机返回结果的逻辑
                if (resultCode == Activity.RESULT_OK) {
                    File tempFile = new File(Environment
                            .getExternalStorageDirectory(), imgFileName);
                    uploadImg(tempFile);
                }
                break;
            case IMAGE_REQUEST_CODE:
                //从存储卡中选择图片
                Logd.i("resultCode=" + resultCode);
                // The picker branch resolves the returned Uri to a path, stores it in
                // imageFilePath, and then runs it through updateAvatar.
                if (resultCode == Activity.RESULT_OK) {
                    Logd.i("data.getData()=" + data.getData());
                    imageFilePath = CenterUtils.getPath(mActivity, data.getData());
                    updateAvatar();
                }
                break;
        }
        // super runs for every request code, after either branch has finished.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
