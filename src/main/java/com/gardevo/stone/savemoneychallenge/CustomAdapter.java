/*
 * Binds each challenge of a ChallengeList to a row_item view in a RecyclerView. onCreateViewHolder
 * inflates the row, looks up its views once and prepares a circular progress bar. onBindViewHolder
 * then fills those views from the challenge at the same position. Rows are read straight from the
 * list's public m_challenge_list on every bind and count, so changes made through ChallengeList
 * show after a notify call.
 */
package com.gardevo.stone.savemoneychallenge;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class CustomAdapter extends RecyclerView.Adapter<CustomAdapter.ViewHolder> {

    private static final String TAG = "CustomAdapter";

    /**
     * Only the two-argument constructor sets this; both binding and getItemCount read rows through
     * it.
     */
    private ChallengeList m_challengeList;
    private Context m_context;
    private Handler handler = new Handler();
    int pStatus = 0;

    public CustomAdapter(Context context){
        m_context = context;
    }

    public CustomAdapter(ChallengeList challengeList, Context context){
        m_challengeList = challengeList;
        m_context = context;
    }

    /**
     * Holds the row's views so binding does not repeat findViewById; the fields are filled by
     * onCreateViewHolder, not by this constructor.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder{
        public TextView m_tvChallengeName;
        public TextView m_tvLableSaveMoneyAlready;
        public TextView m_tvChecked;
        public TextView m_tvLabelPercent;
        public TextView m_tvEndDate;
        public TextView m_tvRemainingDays;
        public ProgressBar m_Progress;

        public ViewHolder(View view){
            super(view);
        }
    }

    // Create new views (invoked by the layout manager)
    @Override
    public CustomAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Create a new view, which defines the UI of the list item
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.row_item, viewGroup, false);

        ViewHolder viewHolder = new ViewHolder(view);

        viewHolder.m_tvChallengeName = view.findViewById(R.id.tvChallengeName);
        viewHolder.m_tvLableSaveMoneyAlready = view.findViewById(R.id.tvSaveMoneyAlready);
        viewHolder.m_tvChecked = view.findViewById(R.id.tvChecked);
        viewHolder.m_tvLabelPercent = view.findViewById(R.id.tvLabelPercent);
        viewHolder.m_tvEndDate = view.findViewById(R.id.tvEndDate);
        viewHolder.m_tvRemainingDays = view.findViewById(R.id.tvRemainingDay);
        viewHolder.m_Progress = view.findViewById(R.id.circularProgressbar);

        // Because of setMax(100), progress values bound later are drawn on a 0 to 100 scale. The
        // circular drawable replaces the default bar look.
        Drawable drawable = m_context.getResources().getDrawable(R.drawable.circular);
        viewHolder.m_Progress.setProgress(0);   // Main Progress
        viewHolder.m_Progress.setSecondaryProgress(100); // Secondary Progress
        viewHolder.m_Progress.setMax(100); // Maximum Progress
        viewHolder.m_Progress.setProgressDrawable(drawable);

        return viewHolder;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        Log.w(TAG, "Element " + position + " set.");

        // Get element from your dataset at this position and replace the
        // contents of the view with that element
        viewHolder.m_tvChallengeName.setText(m_challengeList.m_challenge_list.get(position).GetChallengeName());
        // Text is the reached label, then ": $" and GetTotalMoneyNew, so a total of 150 ends in ":
        // $150".
        viewHolder.m_tvLableSaveMoneyAlready.setText(m_context.getResources().getString(R.string.reached)+": $"+String.valueOf(m_challengeList.m_challenge_list.get(position).GetTotalMoneyNew()));
        // One percentage drives both the ring and the text; 40 fills the ring 40 of 100 and shows
        // "40%".
        viewHolder.m_Progress.setProgress(m_challengeList.m_challenge_list.get(position).GetCompletePercentNew());
        viewHolder.m_tvLabelPercent.setText(m_challengeList.m_challenge_list.get(position).GetCompletePercentNew()+"%");
        viewHolder.m_tvEndDate.setText(m_context.getResources().getString(R.string.ends_at)+": "+m_challengeList.m_challenge_list.get(position).getM_strEndDate());

        // The prefix is the challenge's m_strRemainingPeriodType field, followed by the value of
        // GetRemainingDays.
        viewHolder.m_tvRemainingDays.setText(m_challengeList.m_challenge_list.get(position).m_strRemainingPeriodType +": "+String.valueOf(m_challengeList.m_challenge_list.get(position).GetRemainingDays()));

        // The else branch matters because holders are recycled: a holder that last showed the
        // picked row would otherwise keep its check mark.
        if(m_challengeList.m_challenge_list.get(position).getM_nPicked()==1){
            viewHolder.m_tvChecked.setVisibility(View.VISIBLE);
        }
        else{
            viewHolder.m_tvChecked.setVisibility(View.GONE);
        }
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return m_challengeList.m_challenge_list.size();
    }
}
