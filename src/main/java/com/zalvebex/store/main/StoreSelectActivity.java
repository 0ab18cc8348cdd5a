/*
 * Shows the store's send addresses in a list and hands the one the user taps back to the screen
 * that opened it. onCreate reads the launch extras and calls initView, which binds SaveAdapter to
 * sendAddressList and starts the address request. apiListener then refills that same list in place
 * and tells the adapter to redraw. Tapping a row puts that entry into a result intent with
 * RESULT_OK and closes the screen, while the back arrow closes it without setting a result.
 */
package com.zalvebex.store.main;

import com.zalvebex.store.order.manger.ac.BaseActivity;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvebex.store.R;
import com.zalvebex.store.adapter.SaveAdapter;
import com.uc56.core.API.APIListener;
import com.uc56.core.API.exception.ApiException;
import com.uc56.core.API.shop.OrderAPI;
import com.uc56.core.API.shop.bean.AddressEntity;
import com.uc56.core.API.shop.resp.SendAddressResp;

import java.util.ArrayList;
import java.util.List;

public class StoreSelectActivity extends BaseActivity implements View.OnClickListener {

    private TextView title;
    private ImageView iv_topback;
    private String status_ids;
    private String order_state;
    private ListView listView;
    /**
     * Backing list shared with SaveAdapter, which holds this same reference, so it is always
     * changed in place and never replaced; row positions index straight into it.
     */
    List<AddressEntity> sendAddressList = new ArrayList<>();
    private SaveAdapter adapter;

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent();
            // The id, address and name go in as separate extras next to the whole entity under
            // "entity", so the caller can read either form.
            intent.putExtra("sa_id", sendAddressList.get(position).getSa_id());
            intent.putExtra("address", sendAddressList.get(position).getAddress());
            intent.putExtra("name", sendAddressList.get(position).getName());
            intent.putExtra("entity", sendAddressList.get(position));
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    };
    public APIListener<SendAddressResp> apiListener = new APIListener<SendAddressResp>() {
        @Override
        public void onStart() {

        }

        @Override
        public void onComplate(SendAddressResp t) {
            // Clearing before addAll makes each response replace the rows rather than add to them.
            sendAddressList.clear();
            sendAddressList.addAll(t.getInfo().getStore_address());
            adapter.notifyDataSetChanged();
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onFail(ApiException e) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save_address);
        Intent intent = getIntent();
        status_ids = intent.getStringExtra("status_ids");
        order_state = intent.getStringExtra("order");
        initView();
    }

    private void initView() {
        title = (TextView) findViewById(R.id.tv_toptitle);
        title.setText("商户名称");
        iv_topback = (ImageView) findViewById(R.id.iv_topback);
        iv_topback.setVisibility(View.VISIBLE);
        iv_topback.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Emptied before the adapter is built, so the list shows no rows until the response
        // arrives.
        sendAddressList.clear();
        listView = (ListView) findViewById(R.id.listview1);
        listView.setOnItemClickListener(itemClickListener);
        adapter = new SaveAdapter(StoreSelectActivity.this, sendAddressList);
        listView.setAdapter(adapter);
        findViewById(R.id.textview1).setOnClickListener(this);

        // The request runs asynchronously; its result reaches apiListener.onComplate, which fills
        // the list and adapter set up above.
        OrderAPI.getInstance(context).getAddressList(apiListener);

    }


    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    public void onClick(View v) {

    }
}
