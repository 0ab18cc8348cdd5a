/*
 * Hosts four tabs, each showing its own activity, driven by four radio buttons. A button click
 * runs a matching method that gives that label the highlight color and the rest black, gives it a
 * selected icon and the others unselected ones, then switches the tab by tag. The host and buttons
 * are static so the static view methods can switch tabs from other screens; those need onCreate to
 * have run first and do not repaint labels or icons. An update check runs on creation and again
 * whenever the personal tab is clicked.
 */
package com.zalvebex.store.main;

import android.annotation.SuppressLint;
import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;

import com.zalvebex.store.R;
import com.zalvebex.store.main.tab.OrderTabActivity;
import com.zalvebex.store.main.tab.PersonalTabActivity;
import com.zalvebex.store.main.tab.SendOrderTabActivity;
import com.zalvebex.store.main.tab.StoreTabActivity;
import com.zalvebex.store.util.UpdateManager;

public class MainActivity extends TabActivity {
	
	/**
	 * Static and assigned in initTab, so it points at the most recently created instance's host
	 * and is null before any instance exists.
	 */
	static TabHost tabHost;
	private static RadioButton main_tab_message;// 消息
	private static RadioButton main_tab_send;//送货上门
	private static RadioButton main_tab_store;// 商铺
	private static RadioButton main_tab_personal;// 个人
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		initTab();
		initView();
		
		// Runs on every creation of this screen, before any tab is clicked.
		UpdateManager.getInstance(this).checkUpdateInfo(false);
	}
	
	protected void onResume() {
		super.onResume();
	}
	
	/**
	 * The tags given here are the strings every setCurrentTabByTag call in this class uses, so
	 * renaming one means changing both; the first tab added, message, is the one shown at start.
	 */
	public void initTab() {
		tabHost = getTabHost();

		TabSpec spec_message = tabHost.newTabSpec("message").setIndicator("message");
		spec_message.setContent(new Intent(this, OrderTabActivity.class));

		TabSpec spec_send =tabHost.newTabSpec("send").setIndicator("send");
		spec_send.setContent(new Intent(this,SendOrderTabActivity.class));
		
		TabSpec spec_store = tabHost.newTabSpec("store").setIndicator("store");
		spec_store.setContent(new Intent(this, StoreTabActivity.class));

		TabSpec spec_personal = tabHost.newTabSpec("personal").setIndicator("personal");
		spec_personal.setContent(new Intent(this, PersonalTabActivity.class));
		
		tabHost.addTab(spec_message);
		tabHost.addTab(spec_send);
		tabHost.addTab(spec_store);
		tabHost.addTab(spec_personal);
		
	}
	
	/**
	 * The store button calls initTabMyOrderItem, which selects the store tab; each handler
	 * restyles all four buttons so only one looks selected.
	 */
	public void initView() {
		main_tab_message = (RadioButton) findViewById(R.id.main_tab_message);
		main_tab_store = (RadioButton) findViewById(R.id.main_tab_store);
		main_tab_personal = (RadioButton) findViewById(R.id.main_tab_personal);
		main_tab_send = (RadioButton) findViewById(R.id.main_tab_send);

		main_tab_message.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				initTabMessItem();
			}
		});

		main_tab_store.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				initTabMyOrderItem();
			}
		});

		main_tab_personal.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				initTabPersonItem();
			}
		});
		
		main_tab_send.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				initTabSendItem();
			}
		});
	}

	@SuppressLint("NewApi")
	private void initTabMessItem() {
		main_tab_message.setTextColor(Color.parseColor("#90c428"));
		main_tab_store.setTextColor(Color.BLACK);
		main_tab_personal.setTextColor(Color.BLACK);
		main_tab_send.setTextColor(Color.BLACK);
		// Only the chosen tab gets its selected drawable; the other three get their unselected
		// forms, so switching from any tab resets them.
		Drawable drawable_sel = getResources().getDrawable(R.drawable.message);
		main_tab_message.setCompoundDrawablesRelativeWithIntrinsicBounds(null, drawable_sel, null, null);
		Drawable drawable_unsel = getResources().getDrawable(R.drawable.store_empty);
		main_tab_store.setCompoundDrawablesRelativeWithIntrinsicBounds(null, drawable_unsel, null, null);
		Drawable drawable_unsel1 = getResources().getDrawable(R.drawable.uperson);
		main_tab_personal.setCompoundDrawablesRelativeWithIntrinsicBounds(null, drawable_unsel1, null, null);
		Drawable drawable_unsel2 = getResources().getDrawable(R.drawable.fadan);
		main_tab_send.setCompoundDrawablesRelativeWithIntrinsicBounds(null, drawable_unsel2, null, null);
		tabHost.setCurrentTabByTag("message");
	}
	
	@SuppressLint("NewApi")
	private void initTabSendItem() {
		main_tab_message.setTextColor(Color.BLACK);
		main_tab_store.setTextColor(Color.BLACK);
		main_tab_personal.setTextColor(Color.BLACK);
		main_tab_send.setTextColor(Color.parseColor("#90c428"));
		Drawable drawable_unsel = getResources().getDrawable(R.drawable.umessage);
		main_tab_message.setCompoundDrawablesRelativeWithIntrinsicBounds(null, drawable_unsel, null, null);
		Drawable drawable_unsel1 = getResources().getDrawable(R.drawable.store_empty);
		main_tab_store.setCompoundDrawablesRelativeWithIntrinsicBounds(null, drawable_unsel1, null, null);
		Drawable drawable_unsel2 = getResources().getDrawable(R.drawable.uperson);
		main_tab_personal.setCompoundDrawablesRelativeWithIntrinsicBounds(null, drawable_unsel2, null, null);
		Drawable drawable_sel2 = getResources().getDrawable(R.drawable.fadan2);
		main_tab_send.setCompoundDrawablesRelativeWithIntrinsicBounds(null, drawable_sel2, null, null);
		
		tabHost.setCurrentTabByTag("send");
	}
	
	/**
	 * Selects the store tab, not an order tab.
	 */
	@SuppressLint("NewApi")
	private void initTabMyOrderItem() {
		main_tab_store.setTextColor(Color.parseColor("#90c428"));
		main_tab_message.setTextColor(Color.BLACK);
		main_tab_personal.setTextColor(Color.BLACK);
		main_tab_send.setTextColor(Color.BLACK);
		Drawable drawable_unsel = getResources().getDrawable(R.drawable.umessage);
		main_tab_message.setCompoundDrawablesRelativeWithIntrinsicBounds(null, drawable_unsel, null, null);
		Drawable drawable_sel = getResources().getDrawable(R.drawable.store);
		main_tab_store.setCompoundDrawablesRelativeWithIntrinsicBounds(null, drawable_sel, null, null);
		Drawable drawable_unsel1 = getResources().getDrawable(R.drawable.uperson);
		main_tab_personal.setCompoundDrawablesRelativeWithIntrinsicBounds(null, drawable_unsel1, null, null);
		Drawable drawable_unsel2 = getResources().getDrawable(R.drawable.fadan);
		main_tab_send.setCompoundDrawablesRelativeWithIntrinsicBounds(null, drawable_unsel2, null, null);
		
		tabHost.setCurrentTabByTag("store");
	}
	
	@SuppressLint("NewApi")
	private void initTabPersonItem() {
		main_tab_personal.setTextColor(Color.parseColor("#90c428"));
		main_tab_store.setTextColor(Color.BLACK);
		main_tab_message.setTextColor(Color.BLACK);
		main_tab_send.setTextColor(Color.BLACK);
		Drawable drawable_unsel = getResources().getDrawable(R.drawable.umessage);
		main_tab_message.setCompoundDrawablesRelativeWithIntrinsicBounds(null, drawable_unsel, null, null);
		Drawable drawable_unsel1 = getResources().getDrawable(R.drawable.store_empty);
		main_tab_store.setCompoundDrawablesRelativeWithIntrinsicBounds(null, drawable_unsel1, null, null);
		Drawable drawable_sel = getResources().getDrawable(R.drawable.person);
		main_tab_personal.setCompoundDrawablesRelativeWithIntrinsicBounds(null, drawable_sel, null, null);
		Drawable drawable_unsel2 = getResources().getDrawable(R.drawable.fadan);
		main_tab_send.setCompoundDrawablesRelativeWithIntrinsicBounds(null, drawable_unsel2, null, null);
		
		tabHost.setCurrentTabByTag("personal");
		// Unlike the other tabs, clicking personal also repeats the update check, with an extra
		// false argument.
		UpdateManager.getInstance(MainActivity.this).checkUpdateInfo(false,false);
	}
	
	/**
	 * setChecked does not fire the OnClickListener, so these static switches change the tab and
	 * checked button without the color and icon changes that a click makes.
	 */
	public static void viewIndex(){
		main_tab_message.setChecked(true);
		tabHost.setCurrentTabByTag("message");
	}
	
	//跳转到送货上门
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
	 * The static fields are not cleared here, so they keep referring to this activity's views
	 * after it is destroyed.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
