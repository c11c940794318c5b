/*
 * Shows saved quick-reply notes as rows that switch between two modes: a read-only label with send
 * and dial-pad buttons, and an edit field with a done button. The field editText holds the edit
 * field of the row last put into edit mode. The dial-pad, send, row and label handlers check
 * editText.isShown() so that only one row can be edited at a time. Done writes the edited text
 * into the Reply, saves it through DatabaseHelper and rebinds the row. Send opens a WhatsApp send
 * link carrying the note. Dial pad starts ReplyDialPadActivity with the note.
 */
package com.pi.whatsdirect.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.pi.whatsdirect.R;
import com.pi.whatsdirect.dashboard.ReplyDialPadActivity;
import com.pi.whatsdirect.database.DatabaseHelper;
import com.pi.whatsdirect.model.Reply;

import java.util.ArrayList;
import java.util.List;

public class ReplyAdapter extends RecyclerView.Adapter<ReplyAdapter.MyViewHolder> {

    private Context mContext;
    private List<Reply> notesList = new ArrayList<>();
    private DatabaseHelper db;
    /**
     * When true, the next bind of position 0 opens it in edit mode. setTaskList sets it, and the
     * dial-pad, send and done handlers clear it.
     */
    public boolean hasFocus = false;
    /**
     * Each bind overwrites this, so it holds the note of whichever row was bound last.
     */
    public String editedText;
    public AlphaAnimation buttonClick = new AlphaAnimation(1F, 0.8F);
    public EditText editText;
    public TextView tvTaskName;
    public ImageView ivSend, ivDialPad, ivDone;

    public FirebaseAnalytics mFirebaseAnalytics;
    public ReplyAdapter(Context context) {
        mContext = context;
        db = new DatabaseHelper(mContext);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context.getApplicationContext());
    }

    /**
     * The list is replaced by reference and every row is redrawn. Passing true for hasFocus opens
     * the first row for editing.
     */
    public void setTaskList(List<Reply> taskList, boolean hasFocus) {
        this.notesList = taskList;
        this.hasFocus = hasFocus;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View conView = LayoutInflater.from(mContext).inflate(R.layout.task_item, parent, false);
        return new MyViewHolder(conView);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {

        // The label and the edit field both start with the stored note, so edit mode begins with
        // the current text.
        editedText = notesList.get(position).getNote();
        holder.tvTaskName.setText(notesList.get(position).getNote());
        holder.tvEditedTaskName.setText(notesList.get(position).getNote());

        // Only position 0 opens in edit mode, and only while hasFocus is set; any other bind,
        // of a new or a reused row, shows the note.
        if (hasFocus && position == 0) {
            // This row's views are stored at adapter level so the other rows' handlers can tell
            // that an edit is open.
            editText = holder.tvEditedTaskName;
            tvTaskName = holder.tvTaskName;
            ivSend = holder.ivSend;
            ivDone = holder.ivDone;
            ivDialPad = holder.ivDialPad;
            holder.ivDone.setVisibility(View.VISIBLE);
            holder.ivDialPad.setVisibility(View.GONE);
            holder.ivSend.setVisibility(View.GONE);

            holder.tvEditedTaskName.setVisibility(View.VISIBLE);
            holder.tvTaskName.setVisibility(View.GONE);
            holder.tvEditedTaskName.requestFocus();
            editText.requestFocus();
            holder.tvEditedTaskName.setFocusable(true);
            editText.setFocusable(true);

            // toggleSoftInput with SHOW_FORCED brings up the keyboard. Because it is a toggle, a
            // repeat call while the keyboard is showing can hide it again.
            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        } else {
            // This reset is needed because holders are recycled: a holder last left in edit mode
            // would otherwise show the edit field over a different note.
            holder.ivDone.setVisibility(View.GONE);
            holder.ivDialPad.setVisibility(View.VISIBLE);
            holder.ivSend.setVisibility(View.VISIBLE);

            holder.tvEditedTaskName.setVisibility(View.GONE);
            holder.tvTaskName.setVisibility(View.VISIBLE);
        }

        // The listeners are rebuilt on every bind and keep this bind's position, which they use to
        // read notesList when clicked.
        holder.ivDialPad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If any row's edit field is still visible, the tap clears that field's focus,
                // shows a toast and stops without starting anything. The field's focus is cleared
                // even when it is hidden.
                if (editText != null) {
                    holder.ivDialPad.startAnimation(buttonClick);
                    editText.setFocusable(false);
                    editText.clearFocus();
                    if (editText.isShown()) {
                        Toast.makeText(mContext, "empty view not allowed!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                holder.tvEditedTaskName.setFocusable(false);
                holder.tvEditedTaskName.clearFocus();
                hasFocus = false;
                InputMethodManager inputMethodManager=(InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is hidden using the window token of this row's label, which is
                // valid for the whole window.
                inputMethodManager.hideSoftInputFromWindow(holder.tvTaskName.getWindowToken(), 0);
                try {
                    mFirebaseAnalytics.logEvent("QuickReplyDialBtn", null);
                    Intent k = new Intent(mContext, ReplyDialPadActivity.class);
                    // The "quickText" extra carries the note text to ReplyDialPadActivity.
                    k.putExtra("quickText", notesList.get(position).getNote());
                    mContext.startActivity(k);
                } catch (Exception e) {
                    // Any exception while starting the activity is logged and swallowed, so the
                    // tap shows no error.
                    Log.e("ReplayAdapter", "OnClickDialPad+++" + e.getMessage());
                }

            }
        });
        holder.ivSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (editText != null) {
                    holder.ivSend.startAnimation(buttonClick);
                    editText.setFocusable(false);
                    editText.clearFocus();
                    if (editText.isShown()) {
                        Toast.makeText(mContext, "empty view not allowed!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                holder.tvEditedTaskName.setFocusable(false);
                holder.tvEditedTaskName.clearFocus();
                hasFocus = false;
                InputMethodManager inputMethodManager=(InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(holder.tvTaskName.getWindowToken(), 0);

                try {
                    mFirebaseAnalytics.logEvent("QuickReplyDMBtn", null);
                    // Either the standard app package or the business app package is enough to
                    // open the link.
                    boolean isWhatsAppInstalled = appInstalledOrNot("com.whatsapp");
                    boolean isWABussinessAppInstalled = appInstalledOrNot("com.whatsapp.w4b");
                    if(isWhatsAppInstalled || isWABussinessAppInstalled) {
                        mContext.startActivity(
                                new Intent(
                                        Intent.ACTION_VIEW,
                                        Uri.parse("whatsapp://send?text=" +
                                                Uri.encode(notesList.get(position).getNote().trim()))));
                    }
                    else {
                        Toast.makeText(mContext, "WhatsApp is not installed on your device", Toast.LENGTH_SHORT).show(); }
                } catch (Exception e) {
                    Log.e("ReplayAdapter", "OnClickSend+++" + e.getMessage());
                }
            }
        });

        holder.ivDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.ivDone.startAnimation(buttonClick);
                // matches("") is true only for an empty string, so text made only of spaces is
                // accepted.
                if (holder.tvEditedTaskName.getText().toString().matches("")) {
                    Toast.makeText(mContext, "empty view not allowed!", Toast.LENGTH_SHORT).show();
                    return;
                }

                holder.ivDone.setVisibility(View.GONE);
                holder.ivDialPad.setVisibility(View.VISIBLE);
                holder.ivSend.setVisibility(View.VISIBLE);

                holder.tvEditedTaskName.setVisibility(View.GONE);
                holder.tvTaskName.setVisibility(View.VISIBLE);
                // The label gets the new text right away, before notifyItemChanged rebinds the row
                // from the list.
                holder.tvTaskName.setText(holder.tvEditedTaskName.getText());
                editText.setFocusable(false);
                holder.tvEditedTaskName.setFocusable(false);
                editText.clearFocus();
                holder.tvEditedTaskName.clearFocus();
                hasFocus = false;
                InputMethodManager inputMethodManager=(InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(holder.tvTaskName.getWindowToken(), 0);
                // The Reply in the list is changed in place and passed to updateReply, and set
                // then stores the same instance back. After that, the rebind with hasFocus false
                // shows the label.
                Reply c= notesList.get(position);
                c.setNote(holder.tvEditedTaskName.getText().toString());
                db.updateReply(c);
                notesList.set(position, c);
                notifyItemChanged(position);
            }
        });

        // A tap on the row enters edit mode unless another row's field is already visible. This
        // handler differs from the label's handler only in its toast text.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.itemView.startAnimation(buttonClick);
                if (editText != null && editText.isShown()) {
                    Toast.makeText(mContext, "empty view not allowed!", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Pointing editText at this row's field makes the isShown checks in the other
                // handlers block them until done hides it.
                editText = holder.tvEditedTaskName;
                holder.ivDone.setVisibility(View.VISIBLE);
                holder.ivDialPad.setVisibility(View.GONE);
                holder.ivSend.setVisibility(View.GONE);

                holder.tvEditedTaskName.setVisibility(View.VISIBLE);
                holder.tvTaskName.setVisibility(View.GONE);
                holder.tvEditedTaskName.requestFocus();
                editText.requestFocus();
                holder.tvEditedTaskName.setFocusable(true);
                editText.setFocusable(true);

                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
            }
        });

        holder.tvTaskName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.tvTaskName.startAnimation(buttonClick);
                if (editText != null && editText.isShown()) {
                    Toast.makeText(mContext, "Save content first!", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The same switch into edit mode as the row tap: it takes editText, swaps the
                // buttons and the visible view, and forces the keyboard up.
                editText = holder.tvEditedTaskName;
                holder.ivDone.setVisibility(View.VISIBLE);
                holder.ivDialPad.setVisibility(View.GONE);
                holder.ivSend.setVisibility(View.GONE);

                holder.tvEditedTaskName.setVisibility(View.VISIBLE);
                holder.tvTaskName.setVisibility(View.GONE);
                holder.tvEditedTaskName.requestFocus();
                editText.requestFocus();
                holder.tvEditedTaskName.setFocusable(true);
                editText.setFocusable(true);

                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
            }
        });

    }

    /**
     * Returns true when PackageManager finds the package; NameNotFoundException is mapped to
     * false.
     */
    private boolean appInstalledOrNot(String packageName){
        PackageManager pm = mContext.getPackageManager();
        boolean app_installed;
        try{
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        }
        catch (PackageManager.NameNotFoundException e){
            app_installed = false;
        }
        return app_installed;
    }

    @Override
    public int getItemCount() {
        int returnVal = 0;
        // A null or empty list gives 0 rows; otherwise the count is the list's size.
        if( (notesList != null) && (notesList.size() > 0) ) {
            returnVal = notesList.size();
        }
        return returnVal;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView tvTaskName;
        private EditText tvEditedTaskName;
        private ImageView ivSend, ivDialPad, ivDone;
        private LinearLayout llEditView;

        /**
         * The constructor looks up the row's views once, so each bind only sets text, visibility
         * and listeners.
         */
        public MyViewHolder(View itemView) {
            super(itemView);
            tvTaskName = itemView.findViewById(R.id.task_name);
            tvEditedTaskName = itemView.findViewById(R.id.edt_task_name);
            ivDialPad = itemView.findViewById(R.id.img_dialpad);
            ivSend = itemView.findViewById(R.id.img_send);
            ivDone = itemView.findViewById(R.id.img_done);
        }
    }
}
