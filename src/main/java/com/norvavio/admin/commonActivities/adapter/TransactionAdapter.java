/*
 * Lists fee transactions held as JSON strings with feetransactionid, amt, ispaid and paiddate
 * fields. getView reuses or inflates transaction_item, looks up its four text views into instance
 * fields and parses the row. It fills in the id, amount and date, and derives the status colour
 * and label from ispaid.
 */
package com.norvavio.admin.commonActivities.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvavio.admin.R;
import com.norvavio.admin.commonActivities.Interface.Font;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class TransactionAdapter extends BaseAdapter implements Font {
    ArrayList<String> books;
    Context context ;
    /**
     * Shared by every row: after each getView they refer to the views of the row bound last.
     */
    TextView tv_fee_id,tv_fee_amt,tv_status,tv_paid_date;
    public TransactionAdapter(Context context, ArrayList<String> books) {
        this.context=context;
        this.books=books;
    }

    @Override
    public int getCount() {
        return books.size();
    }

    @Override
    public Object getItem(int position) {
        return books.get(position);
    }

    @Override
    public long getItemId(int position) {
        return books.indexOf(getItem(position));
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {

            LayoutInflater mInflater = (LayoutInflater)
                    context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            view = mInflater.inflate(R.layout.transaction_item, null);
        }


        tv_fee_id=(TextView)view.findViewById(R.id.tv_fee_id);
        tv_fee_amt=(TextView)view.findViewById(R.id.tv_fee_amt);
        tv_status=(TextView)view.findViewById(R.id.tv_status);
        tv_paid_date=(TextView)view.findViewById(R.id.tv_paid_date);
        // mutate() gives this row's background its own state, so changing its stroke does not
        // recolour other views that use the same drawable; the cast needs the background to be a
        // GradientDrawable.
        GradientDrawable gradientDrawable = (GradientDrawable) tv_status.getBackground().mutate();

        try{
            JSONObject page_detail = new JSONObject(books.get(position));
            Log.e("Staus id",page_detail.getString("ispaid"));

            tv_fee_id.setText(page_detail.getString("feetransactionid"));

            // The amount is prefixed with a currency sign and a space, so "500" shows as that sign
            // followed by " 500".
            tv_fee_amt.setText("\u20b9 "+page_detail.getString("amt"));

           // Both branches set the stroke and text colour, so a reused row that was red returns to
           // the primary colour for any other status.
           if(page_detail.getString("ispaid").equals("Payment Failed!")){

               gradientDrawable.setStroke(1, Color.RED);
               tv_status.setTextColor(Color.RED);
            }
            else{
                gradientDrawable.setStroke(1, context.getResources().getColor(R.color.colorPrimary));
               tv_status.setTextColor(context.getResources().getColor( R.color.colorPrimary));
            }

            // Only the two exact messages map to labels. Any other ispaid value is shown as it is.
            if(page_detail.getString("ispaid").equals("Payment Successfully.")){
                tv_status.setText("Success");
            }
            else if(page_detail.getString("ispaid").equals("Payment Failed!")){
                tv_status.setText("Failed");
            }
            else{
                tv_status.setText(page_detail.getString("ispaid"));
            }


            tv_paid_date.setText(page_detail.getString("paiddate"));

        }catch (JSONException e){
            e.printStackTrace();
        }



        return view;
    }
}
