/*
 * Shows EMI installment options as a RecyclerView list with one row per model. onBindViewHolder
 * reads each model's title, amount and date and passes them to the holder's setData, which formats
 * them into the three TextViews of emi_option_item.
 */
package com.belvovel.belvovel.Adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belvovel.belvovel.Models.EMIOptionModel;
import com.belvovel.belvovel.R;

import java.util.List;

public class EMIOptionAdapter extends RecyclerView.Adapter<EMIOptionAdapter.ViewHolder> {

    private List<EMIOptionModel> emiOptionModels;
    public EMIOptionAdapter(List<EMIOptionModel> emiOptionModels) {
        this.emiOptionModels = emiOptionModels;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.emi_option_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The argument order must match setData(title, amount, date); all three are Strings, so a
        // swap would still compile and show the wrong values.
        holder.setData(emiOptionModels.get(position).getTitle(),emiOptionModels.get(position).getAmount(),emiOptionModels.get(position).getDate());
    }

    @Override
    public int getItemCount() {
        return emiOptionModels.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        private TextView installmentTitle;
        private TextView emiAmount;
        private TextView emiDueDate;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // emi_option_item must contain all three ids, since setData writes to each view
            // without a null check.
            installmentTitle = itemView.findViewById(R.id.installmentTitle);
            emiAmount = itemView.findViewById(R.id.emiAmountText);
            emiDueDate = itemView.findViewById(R.id.emiDueDateText);
        }
        private void setData(String title,String amount, String date){
            // Only prefixes are added. Title "3" and amount "1500" show as "Installment #3" and
            // "₹1500", and the date is shown as given.
            installmentTitle.setText("Installment #"+title);
            emiAmount.setText("\u20b9"+amount);
            emiDueDate.setText(date);
        }
    }
}
