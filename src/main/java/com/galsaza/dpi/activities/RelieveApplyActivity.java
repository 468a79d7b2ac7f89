/*
 * Fills a list with four identical entries, each with the same name text and the launcher icon,
 * and shows them through RelieveApplyAdapter. It also sets the title and shows an action text.
 */
package com.galsaza.dpi.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.galsaza.dpi.BaseActivity;
import com.galsaza.dpi.R;
import com.galsaza.dpi.adapter.RelieveApplyAdapter;
import com.galsaza.dpi.entity.NameCountEntity;

import java.util.ArrayList;

public class RelieveApplyActivity extends BaseActivity {

	private TextView titleView;
	private TextView actionView;
	private ListView listView;
	/**
	 * The adapter is given this same list instance after loadAppList has filled it.
	 */
	private ArrayList appList = new ArrayList() ;

	/**
	 * Appends rather than replaces, so each call adds four more entries; for example, two calls
	 * would give eight.
	 */
	private void loadAppList(){
		NameCountEntity appEntity = new NameCountEntity("应用名称",R.mipmap.ic_launcher);
		appList.add(appEntity);
		 appEntity = new NameCountEntity("应用名称",R.mipmap.ic_launcher);
		appList.add(appEntity);
		 appEntity = new NameCountEntity("应用名称",R.mipmap.ic_launcher);
		appList.add(appEntity);
		 appEntity = new NameCountEntity("应用名称",R.mipmap.ic_launcher);
		appList.add(appEntity);
	}



	@Override
	protected void initViews() {
		backButton  = (ImageButton) findViewById(R.id.btn_back);
		titleView = (TextView) findViewById(R.id.tv_title);
		actionView  = (TextView) findViewById(R.id.tv_btn);

	}

	@Override
	protected void initData() {


	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_relieve_apply);
		loadAppList();
		final RelieveApplyAdapter adapter = new RelieveApplyAdapter(RelieveApplyActivity.this,appList);
		// The list view is bound here, after setContentView, rather than in initViews.
		listView = (ListView)findViewById(R.id.list_apply);
		listView.setAdapter(adapter);

		// titleView and actionView are assigned only in initViews, so that method must have run
		// before these lines.
		titleView.setText(getResources().getString(R.string.str_whose_phone));
        actionView.setVisibility(View.VISIBLE);
		actionView.setText(getResources().getString(R.string.str_charged_mode));

	}
}
