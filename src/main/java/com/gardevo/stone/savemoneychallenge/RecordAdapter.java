/*
 * Binds each day of a save-money challenge, held in a DashBoardList, to a row that shows the
 * amount to save, the running total, the date and a check box. Rows alternate between two grey
 * shades by position. Tapping an unchecked box asks the HomeActivity's challenge whether that
 * position's date has been reached. If it has, the box turns on, the list entry is marked checked
 * and HomeActivity.CheckBoxOnRoutine is called; if not, a short toast says it is not yet time. The
 * adapter relies on its Context being a HomeActivity.
 */
package com.gardevo.stone.savemoneychallenge;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardevo.stone.mylibrary.AToast;

public class RecordAdapter extends RecyclerView.Adapter<RecordAdapter.ViewHolder> {

    private DashBoardList m_list;
    private Context m_context;
    AToast m_aToast;

    private Handler handler = new Handler();
    int pStatus = 0;

    /**
     * Leaves m_list and m_aToast unset, so counting items, binding rows or tapping a box needs the
     * two-argument constructor.
     */
    public RecordAdapter(Context context) {
        m_context = context;
    }

    public RecordAdapter(DashBoardList list, Context context) {
        m_list = list;
        m_context = context;
        m_aToast = new AToast(m_context);
    }

    @Override
    public RecordAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflate the custom layout
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.row_record, viewGroup, false);
        // Return a new holder instance
        RecordAdapter.ViewHolder holder = new RecordAdapter.ViewHolder(view);
        // Child views are looked up once here and cached in the holder, so binding does not search
        // the row layout again.
        holder.m_flout = view.findViewById(R.id.flout1);
        holder.m_tvSaveMoney = view.findViewById(R.id.tvSaveMoneyAlready);
        holder.m_tvAccumulate = view.findViewById(R.id.tvAccumulate);
        holder.m_tvDate = view.findViewById(R.id.tvDate);
        holder.m_imgCheck = view.findViewById(R.id.imgCheck);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecordAdapter.ViewHolder viewHolder, final int i) {

        // Set item views based on your views and data model

        viewHolder.m_tvSaveMoney.setText("$" + String.valueOf(m_list.GetMustSaveMoney(i)));
        viewHolder.m_tvAccumulate.setText("$" + String.valueOf(m_list.GetAccumulate(i)));
        viewHolder.m_tvDate.setText(m_list.GetNowDate(i));

        // Even positions get the darker grey_300 and odd ones grey_100, so rows 0, 1 and 2 come
        // out dark, light and dark.
        if (i%2 == 0)
        {
            viewHolder.m_flout.setBackgroundColor(m_context.getResources().getColor(R.color.grey_300));
        }
        else
        {
            viewHolder.m_flout.setBackgroundColor(m_context.getResources().getColor(R.color.grey_100));
        }
        // The icon is set in both branches because a recycled holder still shows the previous
        // row's image.
        if (m_list.isChecked(i)) {
            viewHolder.m_imgCheck.setImageDrawable(m_context.getResources().getDrawable(R.drawable.checkbox_on));
        }
        else {
            viewHolder.m_imgCheck.setImageDrawable(m_context.getResources().getDrawable(R.drawable.checkbox_off));
        }

        viewHolder.m_imgCheck.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Reads the holder's position when the click happens rather than using the
                // captured i, which may no longer match the row.
                int position = viewHolder.getAdapterPosition();
                if (((HomeActivity) m_context).m_challenge.CheckDateExceedsNew(position)) {
                    // A tap can only turn a box on; tapping a box that is already checked does
                    // nothing, so a day cannot be unchecked here.
                    if (!m_list.isChecked(position)) {
                        viewHolder.m_imgCheck.setImageDrawable(m_context.getResources().getDrawable(R.drawable.checkbox_on));
                        m_list.SetChecked(position, true);
                        ((HomeActivity) m_context).CheckBoxOnRoutine(position);
                    }
                }
                else {
                    m_aToast.AToastShort(m_context.getResources().getString(R.string.not_yet_time));
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return m_list.GetSize();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView m_tvSaveMoney, m_tvAccumulate, m_tvDate;
        public ImageView m_imgCheck;
        public FrameLayout m_flout;

        public ViewHolder(View itemView) {
            super(itemView);

        }
    }
}
