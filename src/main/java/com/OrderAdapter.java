/*
 * Binds a list of Orders to list rows and fills five text fields in each row from the order at
 * that position. Rows are reused. A freshly inflated row stores a ViewHolder as its tag, and a
 * recycled row reads that tag back, so findViewById runs once per inflated row, not once per bind.
 */
package com;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.Model.Orders;
import com.galteren.websoftex.R;

import java.util.ArrayList;

public class OrderAdapter extends ArrayAdapter<Orders> {

    ArrayList<Orders> ordersList;
    LayoutInflater vi;
    int Resource;
    /**
     * This field is shared across calls and is overwritten on every getView, so it only refers to
     * the row being bound inside one call.
     */
    ViewHolder holder;


    public OrderAdapter(Context context, int resource, ArrayList<Orders> objects) {
        super(context, resource, objects);
        vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Resource = resource;
        ordersList = objects;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;

        if (v == null) {
            holder = new ViewHolder();
            // The row is inflated with a null parent, so it is not attached here; the list view
            // attaches the returned view itself.
            v = vi.inflate(Resource, null);

            holder.recp = (TextView) v.findViewById(R.id.recApi);
            holder.pigmy1 = (TextView) v.findViewById(R.id.pigmyapi);
            holder.custcode = (TextView) v.findViewById(R.id.custcodeapi);
            holder.paidamt = (TextView) v.findViewById(R.id.paidamtapi);
            holder.totalamt = (TextView) v.findViewById(R.id.Totalamtapi);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }
        // The position indexes ordersList, which is the same list given to the superclass, so the
        // row count and the data always line up.
        holder.recp.setText(ordersList.get(position).getRecno());
        holder.pigmy1.setText(ordersList.get(position).getPigmyno());
        holder.custcode.setText(ordersList.get(position).getCustcode());
        holder.paidamt.setText(ordersList.get(position).getPaidamt());
        holder.totalamt.setText(ordersList.get(position).getTotalamt());
        return v;
    }

    static class ViewHolder {
        public TextView recp;
        public TextView pigmy1;
        public TextView custcode;
        public TextView paidamt;
        public TextView totalamt;
    }

}
