/*
 * Lists found Bluetooth devices, one string per row. Each row has an add button that hands the
 * device's name and mac to the OnAddDeviceListener given to the constructor. A row holding the
 * no-device placeholder hides its button.
 */
package com.zalvebex.store.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.zalvebex.store.R;
import com.zalvebex.store.util.ViewHolder;

import java.util.List;

public class PrinterAdtpter  extends BaseAdapter {
    private OnAddDeviceListener addDeviceListener;
    private Context context;
    private List<String> data;

    public PrinterAdtpter(Context context, List<String> data, OnAddDeviceListener addDeviceListener) {
        this.data = data;
        this.context = context;
        this.addDeviceListener=addDeviceListener;
    }

    /**
     * Receives the mac and name split from a row's text when that row's add button is pressed.
     */
    public interface OnAddDeviceListener{
        void onAddDevice(String mac,String name);
    }

    @Override
    public int getCount() {
        return data!=null?data.size():0;
    }

    @Override
    public Object getItem(int position) {
        return data!=null?data.get(position):null;
    }

    @Override
    public long getItemId(int position) {
        return data!=null?position:0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_bluetooth_device, null);
        }
        TextView text= ViewHolder.get(convertView,R.id.textview1);
        text.setText(data.get(position));
        Button addButton= ViewHolder.get(convertView,R.id.btn1);
        // The button's tag holds its row's TextView, so the click reads the text shown at that
        // moment instead of capturing position.
        addButton.setTag(text);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String info = ((TextView)v.getTag()).getText().toString();
                // Entries take the form name, newline, mac. For example, "AB\nCD" gives name "AB"
                // and mac "CD". An entry with no newline makes substring(0, -1) throw.
                String bt_mac = info.substring(info.indexOf("\n")+1);
                String bt_name=info.substring(0, info.indexOf("\n"));
                addDeviceListener.onAddDevice(bt_mac,bt_name);
            }
        });
        // The placeholder 没有找到设备 ("no device found") has no newline, so hiding its button keeps
        // the split above from running on it. Every other row sets the button visible again,
        // because rows are reused.
        if("没有找到设备".equals(data.get(position))) addButton.setVisibility(View.GONE);
        else addButton.setVisibility(View.VISIBLE);
        return convertView;
    }
}
