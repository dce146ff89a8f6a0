/*
 * Lists loan extension entries as download buttons, one per model. onBindViewHolder passes each
 * entry's id, date and loan uid to setData. setData labels the button with the date and sets a
 * click that reports the loan uid, the fixed type "loan_extension" and the entry id to the
 * OnExtensionClickListener given to the constructor.
 */
package com.belvovel.belvovel.Adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belvovel.belvovel.Models.ExtensionModel;
import com.belvovel.belvovel.R;

import java.util.List;

public class ExtensionAdapter extends RecyclerView.Adapter<ExtensionAdapter.ViewHolder> {
    private List<ExtensionModel> extensionModels;
    private OnExtensionClickListener listener;

    public ExtensionAdapter(List<ExtensionModel> extensionModels, OnExtensionClickListener listener) {
        this.extensionModels = extensionModels;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.extension_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The arguments are positional Strings and must stay in setData's order: id, date, loan
        // uid.
        holder.setData(extensionModels.get(position).getId(),extensionModels.get(position).getDate(),extensionModels.get(position).getLoanUid(),position);
    }

    @Override
    public int getItemCount() {
        return extensionModels.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder{
        private TextView loanID;
        private TextView dateBtn;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // extension_item must contain downloadExtension, since setData uses it without a null
            // check.
            dateBtn = itemView.findViewById(R.id.downloadExtension);
        }


        private void setData(String id, String date, String loan_id, int position){
            // A date value D is shown as "Download Extension Annexure (D)".
            dateBtn.setText("Download Extension Annexure "+"("+date+")");
            // The listener is replaced on every bind, so a recycled holder reports the ids of the
            // row it currently shows.
            dateBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A null listener turns the click into a no-op.
                    if (listener != null) {
                        listener.onDownloadClicked(loan_id,"loan_extension",id);
                    }
                }
            });

        }
    }
    /**
     * Callback for the download buttons; this adapter always passes "loan_extension" as the type.
     */
    public interface OnExtensionClickListener{
        void onDownloadClicked(String loanId,String type,String id);
    }
}
