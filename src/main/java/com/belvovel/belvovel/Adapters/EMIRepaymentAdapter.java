/*
 * Shows EMI repayment rows and starts payment for the active ones. onBindViewHolder unpacks each
 * EMIRepaymentModel into the holder's setData, which fills in amounts and dates, switches between
 * a due and an overdue display, and shows a paid stamp or a pay button based on the status
 * strings. Pressing pay converts the payable amount to paise and passes it to
 * showGatewaySelectorForEMI on the FragmentHome given to the constructor. The holder also has
 * helpers to download an image through DownloadManager, build a UPI pay link, save a bitmap to
 * shared Pictures storage, check for an installed package and open a bottom sheet that downloads
 * the company QR.
 */
package com.belvovel.belvovel.Adapters;

import android.Manifest;
import android.app.DownloadManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;
import com.google.zxing.qrcode.QRCodeWriter;
import com.belvovel.belvovel.AppUtils.PermissionUtility;
import com.belvovel.belvovel.AppUtils.SharedPreferencesHelper;
import com.belvovel.belvovel.Fragments.FragmentHome;
import com.belvovel.belvovel.Models.EMIRepaymentModel;
import com.belvovel.belvovel.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.List;
import java.util.Locale;

import org.apache.commons.io.FileUtils;

public class EMIRepaymentAdapter extends RecyclerView.Adapter<EMIRepaymentAdapter.ViewHolder> {

    Context context;
    /**
     * These belong to the adapter but are assigned in each ViewHolder constructor. Every new
     * holder replaces them, so they end up tied to the context of the most recently created
     * holder.
     */
    private PermissionUtility permissionUtility;
    private SharedPreferencesHelper sharedPreferencesHelper;
    final QRCodeWriter writer = new QRCodeWriter();
    /**
     * Storage permissions handed to the PermissionUtility built in each holder.
     */
    private String[] PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };
    private List<EMIRepaymentModel> emiRepaymentModels;
    /**
     * May be null. The pay button is still shown for active rows, but its click then does nothing.
     */
    private FragmentHome fragment;

    public EMIRepaymentAdapter(List<EMIRepaymentModel> emiRepaymentModels, FragmentHome fragment) {
        this.emiRepaymentModels = emiRepaymentModels;
        this.fragment = fragment;

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.emi_repayment_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull EMIRepaymentAdapter.ViewHolder holder, int position) {
        // The arguments are positional Strings and must follow setData's parameter order: loan
        // uid, uid, title, EMI amount, late fee, payable amount, repayment date, remaining days,
        // overdue days, active status, payment status. A swap would compile and show the wrong
        // values.
        holder.setData(emiRepaymentModels.get(position).getLoan_uid(), emiRepaymentModels.get(position).getUid(), emiRepaymentModels.get(position).getTitle(),
                emiRepaymentModels.get(position).getEmi_amount(), emiRepaymentModels.get(position).getLate_fee(), emiRepaymentModels.get(position).getPayable_amount(),
                emiRepaymentModels.get(position).getRepayment_date(), emiRepaymentModels.get(position).getRemaining_days(),
                emiRepaymentModels.get(position).getOverdue_days(), emiRepaymentModels.get(position).getActive_status(), emiRepaymentModels.get(position).getPayment_status());
    }

    @Override
    public int getItemCount() {
        return emiRepaymentModels.size();
    }



    public class ViewHolder extends RecyclerView.ViewHolder{

        private ConstraintLayout emiOptionLayout;
        private TextView installmentTitle;
        private TextView emiAmount;
        private TextView lateFee;
        private TextView payableAmount;
        private TextView repaymentDate;
        private TextView dueDaysTitleText;
        private TextView dueDays;
        private MaterialButton payNowBtn;
        private ImageView paidStamp;
        private String URL;
        Bitmap image;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            emiOptionLayout = itemView.findViewById(R.id.emiOptionLayout);
            paidStamp = itemView.findViewById(R.id.paidStamp);
            installmentTitle = itemView.findViewById(R.id.installmentTitle);
            emiAmount = itemView.findViewById(R.id.emiAmountText);
            lateFee = itemView.findViewById(R.id.lateFeeText);
            payableAmount = itemView.findViewById(R.id.payableAmountText);
            repaymentDate = itemView.findViewById(R.id.repaymentDateText);
            dueDaysTitleText = itemView.findViewById(R.id.dueDaysTitleText);
            dueDays = itemView.findViewById(R.id.dueDaysTxt);
            payNowBtn = itemView.findViewById(R.id.payBtn);
            // This writes the adapter-level fields, not holder fields, using this row's context.
            permissionUtility = new PermissionUtility(itemView.getContext(), PERMISSIONS);
            sharedPreferencesHelper=new SharedPreferencesHelper(itemView.getContext());
        }
        private void setData(String loan_id, String uid, String title,String emi_amount, String latefeeVal, String payable_amount,String repaymentDateVal,
                             String remainingDays, String overdueDays,String activeStatus, String paymentStatus){
            installmentTitle.setText("Installment #"+title);
            emiAmount.setText("EMI Amount: \u20b9"+emi_amount);
            payableAmount.setText("\u20b9"+payable_amount);
            repaymentDate.setText(repaymentDateVal);
            // A recycled holder may still show another row's state, so each row starts from the
            // layout's defaults. An overdue count of "0" keeps the default title and shows the
            // remaining days. Any other value shows the late fee, retitles the row "Overdue By"
            // and shows the overdue days.
            lateFee.setVisibility(View.GONE);
            dueDaysTitleText.setText("Due In");
            // This is an exact string match, so only the text "0" counts as not overdue; values
            // such as "00" or " 0" take the overdue branch.
            if(overdueDays.equals("0")){
                dueDays.setText(remainingDays);
            }else {
                lateFee.setVisibility(View.VISIBLE);
                lateFee.setText("Late Fee: \u20b9"+latefeeVal);
                dueDaysTitleText.setText("Overdue By");
                dueDays.setText(overdueDays);
            }
            // The status area gets the same reset: no stamp, no backgrounds and no pay button.
            // Passing 0 to setBackgroundResource removes the background.
            paidStamp.setVisibility(View.GONE);
            emiOptionLayout.setBackgroundResource(0);
            installmentTitle.setBackgroundResource(0);
            payNowBtn.setVisibility(View.GONE);
            // There are three outcomes. activeStatus "0" with paymentStatus "1" shows the paid
            // stamp with a grey border and title background. activeStatus "0" with any other
            // payment status leaves a plain row with no button. Any activeStatus other than "0"
            // shows the pay button, whatever the payment status.
            if (activeStatus.equals("0")){
                if(paymentStatus.equals("1")){
                    paidStamp.setVisibility(View.VISIBLE);
                    emiOptionLayout.setBackgroundResource(R.drawable.border_bg_color4);
                    installmentTitle.setBackgroundResource(R.color.colorLightGrey);
                }
            }else {
                payNowBtn.setVisibility(View.VISIBLE);
                // A new listener is set on every bind and captures that bind's payable_amount, so
                // a recycled holder always charges the row it currently shows.
                payNowBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // With no fragment the click is ignored and the amount is never parsed.
                        if(fragment!= null){
                            try {
                                // The amount is parsed with the default locale and sent in paise,
                                // rounded to the nearest one. In an English locale, "1,250.75" is
                                // sent as "125075". Text that doesn't start with a number throws
                                // ParseException, which is rethrown unchecked.
                                NumberFormat f = NumberFormat.getInstance();
                                Number n = f.parse(payable_amount);
                                String payableAmount = String.valueOf(Math.round(n.doubleValue() * 100));
                                fragment.showGatewaySelectorForEMI(payableAmount);
                            } catch (ParseException e) {
                                throw new RuntimeException(e);
                            }
                        }
                    }
                });
            }
        }
        /**
         * Queues a download of the URL into public Pictures as <filename>.jpg. It may use Wi-Fi or
         * mobile data but not roaming, and shows a notification when complete. The toast only
         * confirms queuing; any exception while building or enqueuing the request shows the
         * failure toast instead.
         */
        private void downloadImage(String filename, String downloadUrlOfImage){
            try{
                DownloadManager dm = (DownloadManager) itemView.getContext().getSystemService(Context.DOWNLOAD_SERVICE);
                Uri downloadUri = Uri.parse(downloadUrlOfImage);
                DownloadManager.Request request = new DownloadManager.Request(downloadUri);
                request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE)
                        .setAllowedOverRoaming(false)
                        .setTitle(filename)
                        .setMimeType("image/jpeg")
                        .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                        .setDestinationInExternalPublicDir(Environment.DIRECTORY_PICTURES, File.separator + filename + ".jpg");
                dm.enqueue(request);
                Toast.makeText(itemView.getContext(), "Downloading QR, please wait...", Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                Toast.makeText(itemView.getContext(), "Download failed.", Toast.LENGTH_SHORT).show();
            }
        }
        private String getUPIString(String publicKey, String name, String trId, String transactionNote, String amount,String currency) {
            String upiString = "upi://pay?pa=" + publicKey + "&pn=" + name  + "&tr="+trId + "&tn=" + transactionNote +  "&am=" + amount + "&cu=" + currency;
            upiString=upiString.replace(" ", "+");
            return upiString;
        }

        /**
         * Empties public Pictures/<folderName> if it exists, then stores bmp as a quality-100
         * JPEG. Below Android Q it writes a file under the app's own external Pictures folder and
         * registers that path in MediaStore. From Q on it inserts a MediaStore row with relative
         * path Pictures/<folderName> and writes through the resolver. An IOException from clearing
         * the folder propagates, while write failures are printed and swallowed.
         */
        public void saveQRImage(Bitmap bmp, String folderName, String fileName) throws IOException {
            String fileDirectory = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES) + "/" + folderName;
            File path = new File(fileDirectory);
            if (path.exists() && path.isDirectory()) {
                // cleanDirectory deletes the folder's contents but keeps the folder itself.
                FileUtils.cleanDirectory(path);
            }
            String filePath = itemView.getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/" + folderName + "/" + fileName + ".jpg";
            File file = new File(filePath);
            // Creates the folder chain so that FileOutputStream in the pre-Q branch can open the
            // path.
            file.getParentFile().mkdirs();
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                // Android version below Android Q
                ContentValues imageValues = new ContentValues();
                imageValues.put(MediaStore.Images.ImageColumns.TITLE, "Photo");
                imageValues.put(MediaStore.Images.ImageColumns.DESCRIPTION, "Edited");
                imageValues.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
                imageValues.put(MediaStore.Images.ImageColumns.DATE_ADDED, System.currentTimeMillis());
                imageValues.put(MediaStore.Images.ImageColumns.DATA, filePath);
                itemView.getContext().getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        imageValues
                );

                try {
                    OutputStream outputStream = new FileOutputStream(filePath);
                    bmp.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                    outputStream.flush();
                    outputStream.close();
                    Toast.makeText(itemView.getContext(), "QR code saved in Pictures/BPSecurities directory.", Toast.LENGTH_SHORT).show();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            } else {
                // Android version Android Q (Android 10) and above
                ContentValues imageValues = new ContentValues();
                imageValues.put(MediaStore.Images.ImageColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/" + folderName);
                imageValues.put(MediaStore.Images.ImageColumns.TITLE, "Photo");
                imageValues.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, fileName);
                imageValues.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
                imageValues.put(MediaStore.Images.ImageColumns.DATE_TAKEN, System.currentTimeMillis());
                imageValues.put(MediaStore.Images.ImageColumns.DATE_ADDED, System.currentTimeMillis());
                // BUCKET_ID is the hash of the lowercased app-specific file path.
                // BUCKET_DISPLAY_NAME is the lowercased file name including ".jpg", not the folder
                // name.
                imageValues.put(MediaStore.Images.ImageColumns.BUCKET_ID, file.toString().toLowerCase(Locale.US).hashCode());
                imageValues.put(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, file.getName().toLowerCase(Locale.US));
                ContentResolver resolver = itemView.getContext().getContentResolver();

                Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageValues);
                OutputStream stream = null;
                try {
                    stream = resolver.openOutputStream(uri);
                    bmp.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                    stream.flush();
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Once this point is reached, stream is null only if openOutputStream threw, so
                // the toast is skipped in that case. A failure after the stream opened still shows
                // it.
                if (stream != null) {
                    Toast.makeText(itemView.getContext(), "QR code saved in Pictures/BPSecurities directory.", Toast.LENGTH_SHORT).show();
                }
            }
        }

        /**
         * Returns true when getPackageInfo finds the package and false when it throws
         * NameNotFoundException. On newer Android versions, a package hidden from this app by
         * package-visibility rules also reads as missing.
         */
        public boolean isAppAvailable(String packageName) {
            PackageManager packageManager = itemView.getContext().getPackageManager();
            try {
                packageManager.getPackageInfo(packageName, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }
        /**
         * Shows bottom_sheet_dialog_layout. Tapping its qrLayout downloads the QR URL stored in
         * SharedPreferencesHelper under a fixed file name and closes the sheet. The layout must
         * contain qrLayout, or setting the listener hits a null view.
         */
        private void showBottomSheetDialog() {
            BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(itemView.getContext());
            bottomSheetDialog.setContentView(R.layout.bottom_sheet_dialog_layout);
            LinearLayout layout = bottomSheetDialog.findViewById(R.id.qrLayout);
            // Showing the sheet before attaching the listener works, because taps are only handled
            // after this method returns.
            bottomSheetDialog.show();
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    downloadImage("MCash_QR", sharedPreferencesHelper.getCompany_qr());
                    bottomSheetDialog.dismiss();
                }
            });
        }
    }
}
