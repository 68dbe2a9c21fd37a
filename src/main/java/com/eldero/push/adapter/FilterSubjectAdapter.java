/*
 * Shows a list of strings as text rows by extending BaseListAdapter: each row reuses the given
 * view or inflates a new one, then fills its text view with the entry at that position.
 */
package com.eldero.push.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldero.stzx.R;
import com.eldero.stzx.ui.adapter.BaseListAdapter;
import com.eldero.stzx.utils.ViewHolder;

import java.util.List;

//过滤科目——列表适配器
public class FilterSubjectAdapter extends BaseListAdapter<String>{

    public FilterSubjectAdapter(Context context, List<String> lists) {
        super(context, lists);
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        // A non-null convertView is reused as it is, so the layout is inflated only when no row is
        // handed back for reuse.
        if(convertView == null){
            convertView = mInflater.inflate(R.layout.choose_position_layout_common_item,parent,false);
        }

        TextView tv = ViewHolder.get(convertView, R.id.choose_position_layout_common_item_city);
        // position must lie within getList(), or List.get throws IndexOutOfBoundsException.
        tv.setText(getList().get(position));

        return convertView;
    }
}
