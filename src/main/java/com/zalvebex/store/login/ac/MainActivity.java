/*
 * Hosts four screens (message, send, store, personal) as TabHost tabs switched by a custom row of
 * RadioButtons, and checks for an app update when the device is online. onCreate builds the tabs,
 * then wires each button so a tap recolors all four buttons, swaps their top icons and switches to
 * the matching tab tag. The buttons and the TabHost sit in static fields, so the static view*
 * methods let other classes jump to a tab once onCreate has run; before that those fields are
 * null.
 */
package com.zalvebex.store.login.ac;

import android.annotation.SuppressLint;
import android.app.TabActivity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.Toast;

import com.zalvebex.store.R;
import com.zalvebex.store.order.manger.ac.MessageActivity;
import com.zalvebex.store.main.tab.PersonalTabActivity;
import com.zalvebex.store.release.ac.SendOrderActivity;
import com.zalvebex.store.main.tab.StoreTabActivity;
import com.zalvebex.store.util.UpdateManager;
import com.zalvebex.store.util.Utils;
import com.zalvebex.store.view.BadgeView;

public class MainActivity extends TabActivity {

	/**
	 * Static so the static view* methods can reach them; each onCreate overwrites them with the
	 * views of the newest instance.
	 */
	private static RadioButton main_tab_message;
	private static RadioButton main_tab_send;
	private static RadioButton main_tab_store;
	private static RadioButton main_tab_personal;
	private long mExitTime;
	private BadgeView bv_cart_num;
	private UpdateManager mUpdateManager;
	static TabHost tabHost ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// initTab registers the tags that the listeners set up in initView switch to.
		initTab();
		initView();

		// The update check runs only when online; offline, a short toast asks the user to retry
		// later.
		if (Utils.isNetworkConnected(this)) {

			PackageManager pm = getPackageManager();
			try {
				// getPackageInfo declares the checked NameNotFoundException; if it is thrown, the
				// stack trace is printed and no update check runs.
				PackageInfo pinfo = pm.getPackageInfo(getPackageName(), PackageManager.GET_CONFIGURATIONS);
				String versionName = pinfo.versionName;
				mUpdateManager = UpdateManager.getInstance(this);
				mUpdateManager.checkUpdateInfo(false);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		} else {
			Toast.makeText(MainActivity.this, "网络异常，稍后重试！", Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	protected void onResume() {
		// Also runs right after onCreate, so starting offline shows the network toast twice, once
		// from each method, and again on every return to the foreground while offline.
		if (!Utils.isNetworkConnected(this)) {
			Toast.makeText(MainActivity.this, "网络异常，稍后重试！", Toast.LENGTH_SHORT).show();
		}
		super.onResume();
	}

	
	/**
	 * Each tab's tag and indicator label are the same string, and setCurrentTabByTag in this class
	 * depends on those tags. The first tab added, message, is the one shown on start, and each
	 * tab's content is an activity started from its Intent.
	 */
	public void initTab() {
		tabHost = getTabHost();
		tabHost.addTab(tabHost
				.newTabSpec("message")
				.setIndicator("message")
				.setContent(new Intent(this, MessageActivity.class)));
		tabHost.addTab(tabHost
				.newTabSpec("send")
				.setIndicator("send")
				.setContent(new Intent(this, SendOrderActivity.class)));
		// 店铺
		tabHost.addTab(tabHost
				.newTabSpec("store")
				.setIndicator("store")
				.setContent(new Intent(this,StoreTabActivity.class)));
		// 个人中心
		tabHost.addTab(tabHost
				.newTabSpec("personal")
				.setIndicator("personal")
				.setContent(new Intent(this, PersonalTabActivity.class)));

	}

	/**
	 * Casts assume these layout ids are RadioButtons; the store button is wired to
	 * initTabMyOrderItem.
	 */
	public void initView() {
		main_tab_message = (RadioButton) findViewById(R.id.main_tab_message);
		main_tab_store = (RadioButton) findViewById(R.id.main_tab_store);
		main_tab_personal = (RadioButton) findViewById(R.id.main_tab_personal);
		main_tab_send = (RadioButton) findViewById(R.id.main_tab_send);

		main_tab_message.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				initTabMessItem();
			}
		});

		main_tab_store.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				initTabMyOrderItem();
			}
		});

		main_tab_personal.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				initTabPersonItem();
			}
		});
		main_tab_send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				initTabSendItem();
			}
		});

	}


	
	/**
	 * Highlights the message button with #90c428 text and the message icon, while the other three
	 * get black text and the store_empty, uperson and send_empty icons. Only the top drawable is
	 * set, and the null arguments clear start, end and bottom. The relative-drawable call was
	 * added in API level 17, and lint's NewApi check is suppressed for it.
	 */
	@SuppressLint("NewApi") private void initTabMessItem() {
		main_tab_message.setTextColor(Color.parseColor("#90c428"));
		main_tab_store.setTextColor(Color.BLACK);
		main_tab_personal.setTextColor(Color.BLACK);
		main_tab_send.setTextColor(Color.BLACK);
		Drawable topMess = getResources().getDrawable(
				R.drawable.message);
		main_tab_message.setCompoundDrawablesRelativeWithIntrinsicBounds(null, topMess,
				null, null);
		Drawable topMine = getResources().getDrawable(
				R.drawable.store_empty);
		main_tab_store.setCompoundDrawablesRelativeWithIntrinsicBounds(null, topMine, null, null);
		Drawable topPer = getResources().getDrawable(
				R.drawable.uperson);
		main_tab_personal.setCompoundDrawablesRelativeWithIntrinsicBounds(null, topPer, null,
				null);
		Drawable topSend = getResources().getDrawable(
				R.drawable.send_empty);
		main_tab_send.setCompoundDrawablesRelativeWithIntrinsicBounds(null, topSend, null,
				null);
		tabHost.setCurrentTabByTag("message");
	}
	
	/**
	 * Same pattern for the send button: it gets the send icon and highlight color, the others
	 * umessage, store_empty and uperson.
	 */
	@SuppressLint("NewApi") 
	private void initTabSendItem() {
		main_tab_message.setTextColor(Color.BLACK);
		main_tab_store.setTextColor(Color.BLACK);
		main_tab_personal.setTextColor(Color.BLACK);
		main_tab_send.setTextColor(Color.parseColor("#90c428"));
		Drawable topMess = getResources().getDrawable(
				R.drawable.umessage);
		
		main_tab_message.setCompoundDrawablesRelativeWithIntrinsicBounds(null, topMess,
				null, null);
		Drawable topMine = getResources().getDrawable(
				R.drawable.store_empty);
		main_tab_store.setCompoundDrawablesRelativeWithIntrinsicBounds(null, topMine, null, null);
		Drawable topPer = getResources().getDrawable(
				R.drawable.uperson);
		main_tab_personal.setCompoundDrawablesRelativeWithIntrinsicBounds(null, topPer, null,
				null);
		Drawable topSend = getResources().getDrawable(
				R.drawable.send);
		
		main_tab_send.setCompoundDrawablesRelativeWithIntrinsicBounds(null, topSend, null,
				null);
		tabHost.setCurrentTabByTag("send");
	}

	/**
	 * Store button handler: store icon and highlight color, then the "store" tab.
	 */
	private @SuppressLint("NewApi") void initTabMyOrderItem() {
		main_tab_store.setTextColor(Color.parseColor("#90c428"));
		main_tab_message.setTextColor(Color.BLACK);
		main_tab_personal.setTextColor(Color.BLACK);
		main_tab_send.setTextColor(Color.BLACK);
		Drawable topMess = getResources().getDrawable(
				R.drawable.umessage);
		main_tab_message.setCompoundDrawablesRelativeWithIntrinsicBounds(null, topMess,
				null, null);
		Drawable topMine = getResources().getDrawable(
				R.drawable.store);
		main_tab_store.setCompoundDrawablesRelativeWithIntrinsicBounds(null, topMine, null, null);
		Drawable topPer = getResources().getDrawable(
				R.drawable.uperson);
		main_tab_personal.setCompoundDrawablesRelativeWithIntrinsicBounds(null, topPer, null,
				null);
		Drawable topSend = getResources().getDrawable(
				R.drawable.send_empty);
		main_tab_send.setCompoundDrawablesRelativeWithIntrinsicBounds(null, topSend, null,
				null);
		tabHost.setCurrentTabByTag("store");
	}

	/**
	 * Personal button handler: person icon and highlight color, the others umessage, store_empty
	 * and send_empty, then the "personal" tab.
	 */
	private @SuppressLint("NewApi") void initTabPersonItem() {
		main_tab_personal.setTextColor(Color.parseColor("#90c428"));
		main_tab_store.setTextColor(Color.BLACK);
		main_tab_message.setTextColor(Color.BLACK);
		main_tab_send.setTextColor(Color.BLACK);
		Drawable topMess = getResources().getDrawable(
				R.drawable.umessage);
		main_tab_message.setCompoundDrawablesRelativeWithIntrinsicBounds(null, topMess,
				null, null);
		Drawable topMine = getResources().getDrawable(
				R.drawable.store_empty);
		main_tab_store.setCompoundDrawablesRelativeWithIntrinsicBounds(null, topMine, null, null);
		Drawable topPer = getResources().getDrawable(
				R.drawable.person);
		main_tab_personal.setCompoundDrawablesRelativeWithIntrinsicBounds(null, topPer, null,
				null);
		Drawable topSend = getResources().getDrawable(
				R.drawable.send_empty);
		main_tab_send.setCompoundDrawablesRelativeWithIntrinsicBounds(null, topSend, null,
				null);
		tabHost.setCurrentTabByTag("personal");
	}
	
	/**
	 * Callable without an instance, but each view* method throws NullPointerException if onCreate
	 * has not yet run in this process. setChecked does not fire the OnClickListener, so text
	 * colors and icons keep whatever the last tap set.
	 */
	public static void viewIndex(){
		main_tab_message.setChecked(true);
		tabHost.setCurrentTabByTag("message");
	}
	public static void viewSendOrder(){
		main_tab_send.setChecked(true);
		tabHost.setCurrentTabByTag("send");
	}
	public static void viewCakeShop(){
		main_tab_store.setChecked(true);
		tabHost.setCurrentTabByTag("store");
	}
	public static void viewPersonal(){
		main_tab_personal.setChecked(true);
		tabHost.setCurrentTabByTag("personal");
	}

	/**
	 * Adds no cleanup of its own, so the static button and TabHost references stay set after this
	 * activity is destroyed.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
