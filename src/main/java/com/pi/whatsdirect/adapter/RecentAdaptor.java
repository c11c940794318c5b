/*
 * Binds a list of Count records to history rows and opens the keypad screen when a row is tapped.
 * Each Count carries a number, how many times it was used, a stored date string, a time string and
 * a year string. onBindViewHolder formats the date relative to the present: only the time for
 * today, "yesterday" plus the time, the date without its year for the current year, and otherwise
 * the full stored date. The click handler first writes the chosen number and flags into static
 * fields on Temp. Only then does it replace whatever fragment is in frame_container with a new
 * KeyPadFragment.
 */
package com.pi.whatsdirect.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.pi.whatsdirect.R;
import com.pi.whatsdirect.database.AppDatabase;
import com.pi.whatsdirect.fragment.KeyPadFragment;
import com.pi.whatsdirect.model.Count;
import com.pi.whatsdirect.util.Temp;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class RecentAdaptor extends RecyclerView.Adapter<RecentAdaptor.MyViewHolder> {

    private Context context;
    public ArrayList<Count> recentList = new ArrayList<>();
    /**
     * This one fade animation, from full opacity to 80%, is shared by every row.
     */
    public AlphaAnimation buttonClick = new AlphaAnimation(1F, 0.8F);
    public FirebaseAnalytics mFirebaseAnalytics;

    /**
     * The list is kept by reference, not copied, so later changes to it show up only after
     * setTasks or a notify call.
     */
    public RecentAdaptor(Context context, ArrayList<Count> taskList) {
        this.context = context;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        this.recentList = taskList;
    }

    public ArrayList<Count> getTasks() {
        return recentList;
    }

    public void setTasks(ArrayList<Count> taskList) {
        this.recentList = taskList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View conView = LayoutInflater.from(context).inflate(R.layout.item_history, parent, false);
        return new MyViewHolder(conView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // The count suffix is shown only when a number was used more than once.
        if (recentList.get(position).getsCount()>1) {
            holder.tv_item_mo_text.setText(recentList.get(position).getsNo());
            holder.tv_item_count.setText(" (" + recentList.get(position).getsCount() + ")");
        } else {
            holder.tv_item_mo_text.setText(recentList.get(position).getsNo());
            holder.tv_item_count.setText("");
        }
        Calendar cal = Calendar.getInstance();
        DateFormat df = DateFormat.getDateInstance(DateFormat.MEDIUM);
        Calendar yesterdate = Calendar.getInstance();
        yesterdate.add(Calendar.DATE, -1);// -1 day

        // Today and yesterday are formatted in the default locale's MEDIUM date style, so the
        // comparisons below match only when the stored string is exactly equal to that formatted
        // text.
        String yesterDaySTR = df.format(yesterdate.getTime());
        String todayDateSTR = df.format(cal.getTime());
        // The year is compared as text, so getsYear must hold the plain year digits for the
        // same-year branch to match.
        String year = Calendar.getInstance().get(Calendar.YEAR)+"";
        String yearHolder = "";
        String dateHolder = recentList.get(position).getsDateTime();
        String timeHolder  = recentList.get(position).getsTime();
        yearHolder = recentList.get(position).getsYear();
        // yearHolder.equals throws a NullPointerException when getsYear returns null.
        if (todayDateSTR.equals(dateHolder)) {
            holder.tv_item_date_text.setText(timeHolder);
        } else if (yesterDaySTR.equals(dateHolder)) {
            holder.tv_item_date_text.setText( "yesterday "+timeHolder);
        } else if(yearHolder.equals(year)){
            // Same year: drop the year part after the comma
            String[] temp = dateHolder.split(",");
            // temp[0] is everything before the first comma, and the whole string if there is none;
            // unlike the last branch, no space follows the comma here.
            holder.tv_item_date_text.setText(temp[0]+","+timeHolder);
        } else {
            holder.tv_item_date_text.setText(dateHolder+ ", "+timeHolder);
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of failing.
        if (recentList == null) {
            return 0;
        } else {
            return recentList.size();
        }
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {

        public AppDatabase mDb;
        public LinearLayout ll_item_view;
        public TextView tv_item_mo_text, tv_item_date_text, tv_item_count;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            mDb = AppDatabase.getInstance(context);
            tv_item_mo_text = itemView.findViewById(R.id.tv_item_mo_text);
            tv_item_count = itemView.findViewById(R.id.tv_item_count);
            tv_item_date_text = itemView.findViewById(R.id.tv_item_date_text);
            ll_item_view = itemView.findViewById(R.id.ll_item_view);

            ll_item_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mFirebaseAnalytics.logEvent("OpenChatFromRecent", null);
                    ll_item_view.startAnimation(buttonClick);
                    // getAdapterPosition is read at click time, so the number comes from the row's
                    // current place in the list and not from when the listener was made.
                    Temp.SELECTED_NO = recentList.get(getAdapterPosition()).getsNo();
                    Temp.FROM_CONTACTS = true;
                    // This cast throws a ClassCastException unless the row's context is an
                    // AppCompatActivity.
                    AppCompatActivity activity = (AppCompatActivity) view.getContext();
                    Temp.copyString = "";
                    Temp.isCopy = false;
                    KeyPadFragment myFragment = new KeyPadFragment(activity);
                    // commitAllowingStateLoss lets the swap run even after the activity has saved
                    // its state, but the change may be lost if that state is restored.
                    activity.getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, myFragment).commitAllowingStateLoss();
                }
            });
        }
    }
}
