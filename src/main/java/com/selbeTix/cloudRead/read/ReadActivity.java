/*
 * Hosts the tap-to-read page (index 0) and the tap-to-watch page (index 1) in a ViewPager, and
 * runs the Bluetooth pen connection for both. initData builds the page list and, when the SDK init
 * flag is set, asks ReadActivityPermissionsDispatcher to check location permission before
 * scanning. The SDK then reports progress through the BleConnectStateListener callbacks, which
 * pass each state to both pages and show or update the pen-connect dialog. A disconnect or failed
 * connect goes straight back into the permission check and scan, so the activity keeps trying to
 * reconnect. Changing the page resets the page that was left and switches the SDK mode.
 */
package com.selbeTix.cloudRead.read;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.cloudapi.sdk.model.ApiCallback;
import com.alibaba.cloudapi.sdk.model.ApiRequest;
import com.alibaba.cloudapi.sdk.model.ApiResponse;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ixsatra.kernelCyberNorth.KerneltecSDK;
import com.ixsatra.kernelCyberNorth.util.BleUtil;
import com.selbeTix.cloudRead.R;
import com.selbeTix.cloudRead.base.BaseActivity;
import com.selbeTix.cloudRead.common.CommonConstant;
import com.selbeTix.cloudRead.http.HttpByteToString;
import com.selbeTix.cloudRead.http.HttpsApiClient_yundu;
import com.selbeTix.cloudRead.read.clickread.ClickReadFragment;
import com.selbeTix.cloudRead.read.clickread.IClickReadView;
import com.selbeTix.cloudRead.read.clickwatch.ClickWatchFragment;
import com.selbeTix.cloudRead.read.clickwatch.IClickWatchView;
import com.selbeTix.cloudRead.setting.SystemSettingActivity;
import com.selbeTix.cloudRead.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import permissions.dispatcher.PermissionRequest;

public class ReadActivity extends BaseActivity implements View.OnClickListener, BleUtil.BleConnectStateListener {

	private static final String TAG = "ReadActivity";
	private ImageView mSwitchImg;
	private ImageView mSettingImg;
	private ViewPager mViewPager;
	private ImageView readTypeImg;
	/**
	 * The order is fixed by initData: index 0 is always cast to ClickReadFragment and index 1 to
	 * ClickWatchFragment, here and in onKeyDown, so reordering the list breaks those casts.
	 */
	private List<Fragment> fragmentList;//点读、点看页面

	/**
	 * Public and never set in this class; onKeyDown reads it so that back first leaves the watch
	 * page's full screen instead of counting toward exit.
	 */
	public boolean isFullScreen = false;


	/**
	 * Kept in step with the visible page by onPageSelected; initData sets the read flag because
	 * the pager opens on page 0 without firing onPageSelected.
	 */
	private boolean isClickReadShow = false;
	private boolean isClickWatchShow = false;

	//蓝牙连接状态回调的页面
	private IClickReadView iClickReadView;
	/**
	 * These point to the same objects as fragmentList, so BLE events reach both pages, including
	 * the one that is not on screen.
	 */
	private IClickWatchView iClickWatchView;

	//蓝牙连接对话框
	private Dialog penConnectDialog;

	/**
	 * Reassigned on every showPenConnectDialog call to the views of the newly inflated dialog
	 * layout.
	 */
	private RelativeLayout dialogBg;
	private ImageView animImg;
	/**
	 * Time of the last back press that showed the exit toast; it starts at 0, so the first press
	 * always shows the toast.
	 */
	private long mTime;



	@Override
	protected void initView() {
		// Pushes the content below the status bar; the null check skips this if the inflated phone
		// or pad layout has no read_view.
		ViewGroup contentView = getWindow().getDecorView().findViewById(R.id.read_view);
		if (contentView != null) {
			contentView.setPadding(0, getStatusBarHeight(), 0, 0);
		}
		mSwitchImg = findViewById(R.id.read_switch_img);
		mSettingImg = findViewById(R.id.read_setting_img);
		mViewPager = findViewById(R.id.read_fragment_viewpager);
		readTypeImg = findViewById(R.id.click_read_icon);
	}

	@Override
	protected void onStart() {
		super.onStart();
		Log.d("jajaja","onStart");

	}

	@Override
	protected void initEvent() {
		mSettingImg.setOnClickListener(this);
		mSwitchImg.setOnClickListener(this);

		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// Fires only on a page change, so the initial page 0 state comes from initData
				// rather than from here.
				if (position == 0) {
					isClickReadShow = true;
					isClickWatchShow = false;
					readTypeImg.setImageResource(R.drawable.phone_click_read_icon);
					// Before telling the SDK to switch to tap-to-read, the watch page's book is
					// reset so the hidden page does not keep its state.
					mSwitchImg.setImageResource(R.drawable.phone_click_read_switch_click_watch_selector);
					((ClickWatchFragment) fragmentList.get(1)).resetBook();
					//Sdk切换到点读
					KerneltecSDK.mInstance().setModelType("1");
				} else if (position == 1) {
					isClickReadShow = false;
					isClickWatchShow = true;
					readTypeImg.setImageResource(R.drawable.phone_click_watch_top_bar_ren);
					// The mirror case: the read page's book is reset and the SDK is switched to
					// tap-to-watch mode.
					mSwitchImg.setImageResource(R.drawable.phone_click_read_switch_click_read_selector);
					((ClickReadFragment) fragmentList.get(0)).resetBook();
					//Sdk切换到点看
					KerneltecSDK.mInstance().setModelType("2");
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});


	}

	@Override
	protected void initData(Bundle savedInstanceState) {

		//蓝牙广播接收
		registerBleReceiver(true);

		// The add order sets the indexes that every cast in this class relies on.
		fragmentList = new ArrayList<>();
		ClickReadFragment clickReadFragment = new ClickReadFragment();
		ClickWatchFragment clickWatchFragment = new ClickWatchFragment();
		fragmentList.add(clickReadFragment);
		fragmentList.add(clickWatchFragment);

		// With this behaviour only the visible page is resumed; the other page stays started but
		// is not resumed.
		ReadFragmentAdapter adapter = new ReadFragmentAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
		adapter.setFragmentList(fragmentList);
		mViewPager.setAdapter(adapter);
		isClickReadShow = true;

		// Both casts need the two fragments to implement the view interfaces used by the BLE
		// callbacks.
		iClickReadView = (IClickReadView) fragmentList.get(0);
		iClickWatchView = (IClickWatchView) fragmentList.get(1);
		// Scanning starts only when the SDK init flag is set; otherwise no scan begins until
		// bleEnable, bleDisconnect or bleConnectFail is called. It starts once the pager has laid
		// out its pages, which the scan's callbacks update.
		if (CommonConstant.IS_SDK_INIT_SUCCESS) {
			KerneltecSDK.mInstance().setMold("no");
			mViewPager.post(new Runnable() {
				@Override
				public void run() {
					ReadActivityPermissionsDispatcher.startScanAndConnectBleWithPermissionCheck(ReadActivity.this);
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.read_setting_img:
				Intent settingIntent = new Intent(ReadActivity.this, SystemSettingActivity.class);
				startActivity(settingIntent);
				break;
			case R.id.read_switch_img:
				// The icon is set here and set again by onPageSelected, which setCurrentItem
				// triggers; both set the same drawable.
				int currentIndex = mViewPager.getCurrentItem();
				if (currentIndex == 0) {    //跳转1
					mSwitchImg.setImageResource(R.drawable.phone_click_read_switch_click_read_selector);
					mViewPager.setCurrentItem(1);
				} else if (currentIndex == 1) { //跳转0
					mSwitchImg.setImageResource(R.drawable.phone_click_read_switch_click_watch_selector);
					mViewPager.setCurrentItem(0);
				}
				break;
			default:
				break;
		}

	}



	@Override
	protected int bindPhoneLayout() {
		return R.layout.activity_read;
	}

	@Override
	protected int bindPadLayout() {
		return R.layout.activity_read_pad;
	}

	@Override
	protected void netConnected() {

	}

	@Override
	protected void netDisconnected() {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in initData; unregisterReceiver throws if the receiver was
		// never registered, so the two calls must stay matched.
		registerBleReceiver(false);
		BleUtil.getInstance().bleDisconnect();
		// Dismissing the reused dialog here avoids leaving its window attached to a destroyed
		// activity.
		if (penConnectDialog != null) {
			penConnectDialog.dismiss();
		}
	}

	//蓝牙连接状态广播监听
	private void registerBleReceiver(boolean isRegister) {
		if (isRegister) {
			//检测手机蓝牙开启状态监听
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
			registerReceiver(bleConnReceiver, intentFilter);
		} else unregisterReceiver(bleConnReceiver);
	}


	private BroadcastReceiver bleConnReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing extra falls back to STATE_OFF, so such a broadcast also shows the prompt;
			// every other state is ignored.
			int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF);
			switch (blueState) {
				case BluetoothAdapter.STATE_OFF:
					Log.d(TAG, "手机蓝牙功能未开启！！！");
					AlertDialog alertDialog = new AlertDialog.Builder(ReadActivity.this)
							.setMessage("连接蓝牙笔需要开始手机蓝牙功能，是否要开启蓝牙功能？")
							.setCancelable(false)
							.setPositiveButton("立即开启", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									//开启手机蓝牙功能
									BleUtil.getInstance().openBluetooth();
									dialog.dismiss();
								}
							}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									BleUtil.getInstance().bleDisconnect();
									dialog.dismiss();
								}
							}).create();
					alertDialog.show();
					Window w = alertDialog.getWindow();
					Display d = getWindowManager().getDefaultDisplay();
					WindowManager.LayoutParams lp = w.getAttributes();
					// The dialog is 80% of the display width, for example 1080 px gives 864 px;
					// the window attributes exist only after show().
					lp.width = (int) (d.getWidth() * 0.8);
					lp.gravity = Gravity.CENTER;
					w.setAttributes(lp);
					break;
				default:
					break;
			}
		}
	};


	//显示连接蓝牙笔对话框
	public void showPenConnectDialog(boolean isConnectSuccess, boolean isFullScreenDialog) {
		// One Dialog is reused across calls; each call replaces its content view and dismiss
		// listener, so only the latest animation is stopped on dismiss.
		if (penConnectDialog == null) {
			penConnectDialog = new Dialog(ReadActivity.this, R.style.dialog);
		}
		View dialogView = null;
		if (isConnectSuccess) {
			dialogView = LayoutInflater.from(ReadActivity.this).inflate(R.layout.phone_ble_pen_connect_success_bg1, null);
		} else {
			dialogView = LayoutInflater.from(ReadActivity.this).inflate(R.layout.phone_ble_pen_connect_success_bg1, null);
		}
		dialogBg = dialogView.findViewById(R.id.phone_ble_conn_bg);
		animImg = dialogView.findViewById(R.id.phone_ble_conn_anim_img);
		ImageView skip = dialogView.findViewById(R.id.phone_ble_conn_dialog_skip);
		// The cast requires the anim image's background to be an AnimationDrawable in the layout.
		final AnimationDrawable background = (AnimationDrawable) animImg.getBackground();

		// On success the animation is hidden and the success background is shown; otherwise the
		// frame animation runs while searching.
		if (isConnectSuccess) {
			animImg.setVisibility(View.GONE);
			dialogBg.setBackgroundResource(R.drawable.phone_ble_pen_connect_success_bg);
		} else {
			animImg.setVisibility(View.VISIBLE);
			// 开始播放帧动画
			background.start();
		}
		skip.setOnClickListener((View v) -> penConnectDialog.dismiss());

		// Stops the frame animation however the dialog closes: the skip button, the timed dismiss
		// in bleConnected, or onDestroy.
		penConnectDialog.setOnDismissListener((DialogInterface dialogInterface) -> {
				if (background != null)
					background.stop();
		});

		penConnectDialog.setContentView(dialogView);
		penConnectDialog.setCanceledOnTouchOutside(false);
		penConnectDialog.show();

	}

	//扫描并连接蓝牙笔
	void startScanAndConnectBle() {
		try {
			// Any exception from the SDK is only printed, so a failed scan start leaves no UI
			// state and no retry.
			KerneltecSDK.mInstance().scanBleAndConnect(ReadActivity.this);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	//权限被拒绝
	void permissionDenied() {

		// Called by the dispatcher when the permission is refused but can still be asked again, or
		// when the rationale dialog is cancelled.
		LogUtil.d(TAG, "手机定位权限未开启");
		Toast.makeText(ReadActivity.this, "请到设置中开启定位权限，避免搜索不到蓝牙设备", Toast.LENGTH_SHORT).show();
	}
	//用户勾选了禁止再次提示
	void neverAskAgain() {
		// Called when the refusal comes with no rationale left to show, which the dispatcher
		// treats as "don't ask again".
		LogUtil.d(TAG, "手机定位权限未开启");
		Toast.makeText(ReadActivity.this, "请到设置中开启定位权限，避免搜索不到蓝牙设备", Toast.LENGTH_SHORT).show();

	}

	/*
	 * 出现系统权限再次提示
	 *
	 * */

	void showRationaleForLocal(final PermissionRequest request) {

		// proceed() raises the system prompt again, and cancel() leads to permissionDenied through
		// the dispatcher's request object.
		AlertDialog alertDialog = new AlertDialog.Builder(ReadActivity.this)
				.setMessage("避免搜索不到蓝牙设备，需要开启手机的定位权限")
				.setPositiveButton("开启权限", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						request.proceed();     //确认请求
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						request.cancel();       //取消请求
					}
				})
				.show();
		Window w = alertDialog.getWindow();
		Display d = getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams lp = w.getAttributes();
		lp.width = (int) (d.getWidth() * 0.8);
		lp.gravity = Gravity.CENTER;
		w.setAttributes(lp);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// The dispatcher acts only on its own request code and ignores all others.
		ReadActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
	}

	/**
	 * 每次连接上笔再次验证蓝牙mac地址是否合法
	 */
	private void checkBluetoothMac() {
		String macAddress = BleUtil.getInstance().getMac();
		if (TextUtils.isEmpty(macAddress) || "".equals(macAddress)) {
			LogUtil.d(TAG, "再验证蓝牙mac地址是否合法的方法里面 ，蓝牙的mac地址没有获取到！！！！");
		}
		//校验蓝牙mac地址是否合法
		HttpsApiClient_yundu.getInstance().yd_other_allowmac(CommonConstant.USER_ID, macAddress, new ApiCallback() {
			@Override
			public void onFailure(ApiRequest request, Exception e) {

			}

			@Override
			public void onResponse(ApiRequest request, ApiResponse response) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						JSONObject jsonObject = JSON.parseObject(HttpByteToString.getResultString(request, response));
						if (jsonObject != null) {
							String status = jsonObject.getString("status");
							if ("200".equals(status)) {
								//校验通过
							} else {//校验不通過
								if ("500".equals(status)) {
									Toast.makeText(ReadActivity.this, "此蓝牙笔未授权，已自动断开蓝牙连接", Toast.LENGTH_SHORT).show();
									BleUtil.getInstance().bleDisconnect();
								}
							}
						}
					}
				});
			}
		});
	}

	//返回键：全屏时退出全屏，否则再按一次退出程序
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed. In full screen it only leaves full screen. Otherwise two
		// presses within 2000 ms exit: a press at t=10000 with mTime 0 shows the toast and stores
		// 10000, a press at 11500 (1500 apart) calls System.exit, and a press at 12500 (2500
		// apart) would show the toast again.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isFullScreen) {
				if (fragmentList.get(1) != null) {
					((ClickWatchFragment) fragmentList.get(1)).exitFullScreen();    //退出全屏
				}
			} else {
				if ((System.currentTimeMillis() - mTime) > 2000) {
					Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
					mTime = System.currentTimeMillis();
				} else {
					System.exit(0);
				}
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}


	@Override
	public void bleEnable() {
		// Turning Bluetooth on goes through the same permission check before a scan.
		ReadActivityPermissionsDispatcher.startScanAndConnectBleWithPermissionCheck(ReadActivity.this);
	}

	@Override
	public void bleUnEnable() {
		Log.d(TAG, "手机蓝牙功能未开启！！！");
		AlertDialog alertDialog = new AlertDialog.Builder(ReadActivity.this)
				.setMessage("连接蓝牙笔需要开启手机蓝牙功能，是否要开启蓝牙功能？")
				.setCancelable(false)
				.setPositiveButton("立即开启", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						//开启手机蓝牙功能
						BleUtil.getInstance().openBluetooth();
						dialog.dismiss();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						BleUtil.getInstance().bleDisconnect();
						dialog.dismiss();
					}
				}).create();
		alertDialog.show();
		Window w = alertDialog.getWindow();
		Display d = getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams lp = w.getAttributes();
		lp.width = (int) (d.getWidth() * 0.8);
		lp.gravity = Gravity.CENTER;
		w.setAttributes(lp);
	}

	@Override
	public void bleSearching() {
		// Portrait passes false and landscape passes true as the full-screen flag; both show the
		// searching animation.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			showPenConnectDialog(false, false);
		} else {
			showPenConnectDialog(false, true);
		}
		// Both pages get the event whether or not they are visible.
		if (iClickReadView != null) {
			iClickReadView.bleSearching();
		}
		if (iClickWatchView != null) {
			iClickWatchView.bleSearching();
		}
	}

	@Override
	public void bleConnected() {
		// The pages are updated before the success dialog appears.
		if (iClickReadView != null) {
			iClickReadView.bleConnected();
		}
		if (iClickWatchView != null) {
			iClickWatchView.bleConnected();
		}
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			showPenConnectDialog(true, false);
		} else {
			showPenConnectDialog(true, true);
		}
		// The success dialog closes 2000 ms later through a Handler on the calling thread's
		// looper, which here is the main looper.
		new Handler().postDelayed(() -> penConnectDialog.dismiss(), 2000);
	}

	@Override
	public void bleDisconnect() {
		// After updating both pages, a new permission check and scan starts at once, so each
		// disconnect begins a reconnect attempt.
		if (iClickReadView != null) {
			iClickReadView.bleDisconnect();
		}
		if (iClickWatchView != null) {
			iClickWatchView.bleDisconnect();
		}
		//自动继续重连
		ReadActivityPermissionsDispatcher.startScanAndConnectBleWithPermissionCheck(ReadActivity.this);
	}

	@Override
	public void bleConnectFail(int i) {
		// The failure code is not read; the pages get the same disconnect state as in
		// bleDisconnect before the scan is retried.
		if (iClickReadView != null) {
			iClickReadView.bleDisconnect();
		}
		if (iClickWatchView != null) {
			iClickWatchView.bleDisconnect();
		}
		ReadActivityPermissionsDispatcher.startScanAndConnectBleWithPermissionCheck(ReadActivity.this);
	}

	public void switchClickReadModel() {
		// If the pager was on page 1, onPageSelected then handles the flags, the book reset and
		// the SDK mode switch.
		mViewPager.setCurrentItem(0);
	}

}
