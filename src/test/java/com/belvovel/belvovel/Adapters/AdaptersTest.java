/*
 * Each test builds rows the way a RecyclerView would, then reads the item view's texts,
 * visibilities and backgrounds to check what the adapter set. Every test gets a new activity
 * holding a RecyclerView, which serves as the parent for each created holder. Repayment tests
 * start from one EMIRepaymentModel with constant values and vary only the payable amount, the
 * overdue days and the two status flags, so each assertion points at one branch of the card's
 * binding. The Pay Now and QR tests also attach a FragmentHome or read back what MediaStore and
 * the toast shadow recorded.
 */
package com.belvovel.belvovel.Adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvovel.belvovel.Fragments.FragmentHome;
import com.belvovel.belvovel.Models.ChatModel;
import com.belvovel.belvovel.Models.EMIOptionModel;
import com.belvovel.belvovel.Models.EMIRepaymentModel;
import com.belvovel.belvovel.Models.ExtensionModel;
import com.belvovel.belvovel.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Drives each adapter as a RecyclerView does, on a RecyclerView in an activity with the app's theme.
 */
@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {
    private AppCompatActivity activity;
    private RecyclerView parent;

    @Before
    public void setUp() {
        // Sets the default locale so the text the adapters parse and format, such as the grouped
        // "1,250.75", does not depend on the host's locale.
        Locale.setDefault(Locale.US);
        // setup() drives the activity through create, start and resume, so it can host fragments
        // and show dialogs.
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        parent = new RecyclerView(activity);
        // Without a layout manager, inflating an item against this RecyclerView fails, because the
        // RecyclerView cannot generate layout parameters for it.
        parent.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(parent);
    }

    /**
     * Asks the adapter for the position's view type first, as RecyclerView does, then goes through
     * the public Adapter methods that call onCreateViewHolder and onBindViewHolder.
     */
    private <VH extends RecyclerView.ViewHolder> VH bind(RecyclerView.Adapter<VH> adapter, int position) {
        VH holder = adapter.createViewHolder(parent, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder;
    }

    private static String text(RecyclerView.ViewHolder holder, int id) {
        return ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }

    private static int visibility(RecyclerView.ViewHolder holder, int id) {
        return holder.itemView.findViewById(id).getVisibility();
    }

    /**
     * Constant values: title "2" appears as "Installment #2", EMI amount "1200", late fee "50",
     * date "05 Jan 2027" and remaining days "9".
     */
    private static EMIRepaymentModel repayment(String payable, String overdueDays, String activeStatus, String paymentStatus) {
        return new EMIRepaymentModel("L1", "U1", "2", "1200", "50", payable, "05 Jan 2027", "9",
                overdueDays, activeStatus, paymentStatus);
    }

    private EMIRepaymentAdapter.ViewHolder bindRepayment(EMIRepaymentModel model, FragmentHome fragment) {
        return bind(new EMIRepaymentAdapter(Arrays.asList(model), fragment), 0);
    }

    @Test
    public void chatPutsOwnMessagesAtTheEndAndOthersAtTheStart() {
        // The last argument is the current user's id. The message whose sender id equals it ("7")
        // gets END gravity and the other gets START.
        ChatAdapter adapter = new ChatAdapter(Arrays.asList(new ChatModel("7", "Hello"),
                new ChatModel("support", "How can we help?")), "7");

        RecyclerView.ViewHolder own = bind(adapter, 0);
        RecyclerView.ViewHolder other = bind(adapter, 1);

        assertEquals("Hello", text(own, R.id.tvMessage));
        assertEquals("How can we help?", text(other, R.id.tvMessage));
        // The cast requires tvMessage's direct parent in the item layout to be a FrameLayout.
        assertEquals(Gravity.END, ((FrameLayout.LayoutParams) own.itemView.findViewById(R.id.tvMessage).getLayoutParams()).gravity);
        assertEquals(Gravity.START, ((FrameLayout.LayoutParams) other.itemView.findViewById(R.id.tvMessage).getLayoutParams()).gravity);
    }

    @Test
    public void emiOptionShowsInstallmentAmountAndDate() {
        // The title gets the "Installment #" prefix and the amount gets a rupee sign, with no
        // grouping or decimals added to "1500".
        RecyclerView.ViewHolder holder = bind(new EMIOptionAdapter(Arrays.asList(
                new EMIOptionModel("3", "1500", "10 Feb 2027"))), 0);

        assertEquals("Installment #3", text(holder, R.id.installmentTitle));
        assertEquals("\u20b91500", text(holder, R.id.emiAmountText));
        assertEquals("10 Feb 2027", text(holder, R.id.emiDueDateText));
    }

    @Test
    public void repaymentCardOnTimeShowsRemainingDaysAndPayNow() {
        // overdue "0", active "1" and paid "0" give an upcoming, unpaid EMI. The fragment can be
        // null because Pay Now is not clicked.
        EMIRepaymentAdapter.ViewHolder holder = bindRepayment(repayment("1,250.75", "0", "1", "0"), null);

        assertEquals("Installment #2", text(holder, R.id.installmentTitle));
        assertEquals("EMI Amount: \u20b91200", text(holder, R.id.emiAmountText));
        assertEquals("\u20b91,250.75", text(holder, R.id.payableAmountText));
        assertEquals("05 Jan 2027", text(holder, R.id.repaymentDateText));
        assertEquals("Due In", text(holder, R.id.dueDaysTitleText));
        assertEquals("9", text(holder, R.id.dueDaysTxt));
        assertEquals(View.GONE, visibility(holder, R.id.lateFeeText));
        assertEquals(View.VISIBLE, visibility(holder, R.id.payBtn));
        assertEquals(View.GONE, visibility(holder, R.id.paidStamp));
    }

    @Test
    public void repaymentCardOverdueShowsLateFeeAndOverdueDays() {
        // A nonzero overdue count shows the model's late fee and swaps the day label to Overdue
        // By.
        EMIRepaymentAdapter.ViewHolder holder = bindRepayment(repayment("1250", "4", "1", "0"), null);

        assertEquals(View.VISIBLE, visibility(holder, R.id.lateFeeText));
        assertEquals("Late Fee: \u20b950", text(holder, R.id.lateFeeText));
        assertEquals("Overdue By", text(holder, R.id.dueDaysTitleText));
        assertEquals("4", text(holder, R.id.dueDaysTxt));
    }

    @Test
    public void repaymentCardInactiveIsStampedOnlyWhenPaid() {
        // Both rows are inactive. Only payment_status "1" gets the stamp, a background on
        // emiOptionLayout and a colorLightGrey title background, and Pay Now stays hidden on both
        // rows.
        EMIRepaymentAdapter.ViewHolder paid = bindRepayment(repayment("1250", "0", "0", "1"), null);
        EMIRepaymentAdapter.ViewHolder unpaid = bindRepayment(repayment("1250", "0", "0", "0"), null);

        assertEquals(View.VISIBLE, visibility(paid, R.id.paidStamp));
        assertEquals(View.GONE, visibility(paid, R.id.payBtn));
        assertNotNull(paid.itemView.findViewById(R.id.emiOptionLayout).getBackground());
        // The cast requires the title background to be set as a plain color.
        ColorDrawable title = (ColorDrawable) paid.itemView.findViewById(R.id.installmentTitle).getBackground();
        assertEquals(activity.getColor(R.color.colorLightGrey), title.getColor());

        assertEquals(View.GONE, visibility(unpaid, R.id.paidStamp));
        assertEquals(View.GONE, visibility(unpaid, R.id.payBtn));
        assertNull(unpaid.itemView.findViewById(R.id.emiOptionLayout).getBackground());
        assertNull(unpaid.itemView.findViewById(R.id.installmentTitle).getBackground());
    }

    @Test
    public void repaymentCardReusedForAnotherRowShowsOnlyThatRowsState() {
        EMIRepaymentAdapter adapter = new EMIRepaymentAdapter(Arrays.asList(repayment("1250", "4", "1", "0"),
                repayment("1250", "0", "0", "1"), repayment("1250", "0", "1", "0")), null);
        EMIRepaymentAdapter.ViewHolder holder = bind(adapter, 0);

        // Binding row 1 into the holder that showed overdue row 0 checks that the adapter resets
        // the late fee, the day label and Pay Now instead of leaving row 0's state on the card.
        adapter.bindViewHolder(holder, 1);
        assertEquals(View.GONE, visibility(holder, R.id.lateFeeText));
        assertEquals("Due In", text(holder, R.id.dueDaysTitleText));
        assertEquals(View.GONE, visibility(holder, R.id.payBtn));

        // Binding row 2 after paid row 1 must hide the stamp and set both backgrounds back to
        // null.
        adapter.bindViewHolder(holder, 2);
        assertEquals(View.GONE, visibility(holder, R.id.paidStamp));
        assertNull(holder.itemView.findViewById(R.id.emiOptionLayout).getBackground());
        assertNull(holder.itemView.findViewById(R.id.installmentTitle).getBackground());
    }

    @Test
    public void payNowShowsTheGatewaySelectorForTheAmountInPaise() {
        FragmentHome fragment = new FragmentHome();
        // commitNow attaches the fragment at once, so requireContext in showGatewaySelectorForEMI
        // finds a context when the click arrives.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "home").commitNow();
        EMIRepaymentAdapter.ViewHolder holder = bindRepayment(repayment("1,250.75", "0", "1", "0"), fragment);

        holder.itemView.findViewById(R.id.payBtn).performClick();
        // Runs work posted to the main looper so the dialog is shown before it is read.
        ShadowLooper.idleMainLooper();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // FragmentHome moves the decimal point two places left, so "₹1250.75" appears only if the
        // adapter passed "125075" paise for "1,250.75".
        assertEquals("Amount to pay: \u20b91250.75", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void payNowWithoutFragmentDoesNothingAndBadAmountFailsUnchecked() {
        // With a null fragment the click shows no dialog.
        bindRepayment(repayment("1250", "0", "1", "0"), null).itemView.findViewById(R.id.payBtn).performClick();
        assertNull(ShadowDialog.getLatestDialog());

        FragmentHome fragment = new FragmentHome();
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "home").commitNow();
        View payNow = bindRepayment(repayment("n/a", "0", "1", "0"), fragment).itemView.findViewById(R.id.payBtn);
        try {
            // "n/a" is not a number, so the click throws an unchecked exception that wraps a
            // ParseException, and no dialog appears afterwards.
            payNow.performClick();
            fail("text that is no number must fail");
        } catch (RuntimeException e) {
            assertTrue(e.getCause() instanceof ParseException);
        }
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void extensionButtonHandsLoanTypeAndIdToTheListener() {
        List<String> calls = new ArrayList<>();
        List<ExtensionModel> extensions = Arrays.asList(new ExtensionModel("E9", "12 Mar 2027", "L4"));
        RecyclerView.ViewHolder holder = bind(new ExtensionAdapter(extensions,
                (loanId, type, id) -> calls.addAll(Arrays.asList(loanId, type, id))), 0);

        assertEquals("Download Extension Annexure (12 Mar 2027)", text(holder, R.id.downloadExtension));
        holder.itemView.findViewById(R.id.downloadExtension).performClick();
        // The listener receives the extension's loan uid, the type "loan_extension" and the
        // extension id, in that order.
        assertEquals(Arrays.asList("L4", "loan_extension", "E9"), calls);

        // With a null listener the click must not throw; reaching the end of the test is the
        // check.
        bind(new ExtensionAdapter(extensions, null), 0).itemView.findViewById(R.id.downloadExtension).performClick();
    }

    @Test
    public void saveQRImageEmptiesTheFolderAndStoresAJpegThroughMediaStore() throws Exception {
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "BPSecurities");
        File old = new File(folder, "old.jpg");
        // Both calls must succeed, so the folder starts with a file for saveQRImage to delete.
        assertTrue(folder.mkdirs() && old.createNewFile());
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLACK);

        // The arguments are the bitmap, a folder under Pictures and a file name without extension;
        // the stored name gets ".jpg" added.
        bindRepayment(repayment("1250", "0", "1", "0"), null).saveQRImage(bitmap, "BPSecurities", "qr");

        assertFalse(old.exists());
        ContentResolver resolver = activity.getContentResolver();
        try (Cursor saved = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{
                MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.RELATIVE_PATH,
                MediaStore.Images.ImageColumns.DISPLAY_NAME}, null, null, null)) {
            // A single image row means only the new QR was inserted into MediaStore.
            assertEquals(1, saved.getCount());
            saved.moveToFirst();
            assertEquals("Pictures/BPSecurities", saved.getString(1));
            assertEquals("qr.jpg", saved.getString(2));
            try (InputStream jpeg = resolver.openInputStream(ContentUris.withAppendedId(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, saved.getLong(0)))) {
                // 0xFF 0xD8 is the JPEG start-of-image marker, so the stored bytes begin as a
                // JPEG.
                assertEquals(0xff, jpeg.read());
                assertEquals(0xd8, jpeg.read());
            }
        }
        assertEquals("QR code saved in Pictures/BPSecurities directory.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void isAppAvailableOnlyForInstalledPackages() {
        EMIRepaymentAdapter.ViewHolder holder = bindRepayment(repayment("1250", "0", "1", "0"), null);

        // The test's own package gives the true case; a name with no installed package gives
        // false.
        assertTrue(holder.isAppAvailable(activity.getPackageName()));
        assertFalse(holder.isAppAvailable("com.example.not.installed"));
    }
}
