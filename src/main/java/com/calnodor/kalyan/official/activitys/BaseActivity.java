/*
 * Gives the app's screens a shared way to report a bet's outcome: showBetResultDialog builds a
 * dialog from the activity_thanksyou layout, switches its icon, title colour and button label
 * between success and failure, and wires its two buttons so that closing only dismisses while
 * submitting also leaves the screen.
 */
package com.calnodor.kalyan.official.activitys;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.calnodor.kalyan.official.R;

/**
 * The base of the app's screens.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * The bet result dialog of the Delhi bet screens. On success its button opens MainActivity in
     * a cleared task; either way it closes this screen.
     */
    protected void showBetResultDialog(boolean isSuccess, String message) {
        // A screen that is already finishing gets no dialog, since its window is on the way out.
        if (isFinishing()) return;

        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.activity_thanksyou);
        
        // When the dialog has a window, it is stretched to full width and given a transparent
        // background so that only the layout's own background shows.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Back presses and outside taps cannot close it, so the user leaves only through the close
        // icon or the submit button.
        dialog.setCancelable(false);

        ImageView img = dialog.findViewById(R.id.img_status);
        TextView tvCongrats = dialog.findViewById(R.id.tv_congrats);
        TextView tvMessage = dialog.findViewById(R.id.text);
        TextView btnSubmit = dialog.findViewById(R.id.submit);
        ImageView btnClose = dialog.findViewById(R.id.close_dialog);

        if (isSuccess) {
            img.setImageResource(R.drawable.check);
            img.setColorFilter(ContextCompat.getColor(this, R.color.green));
            tvCongrats.setText("Congratulations!");
            btnSubmit.setText("Back to Home");
        } else {
            img.setImageResource(R.drawable.some_dot);
            img.setColorFilter(Color.RED);
            tvCongrats.setText("Failed!");
            tvCongrats.setTextColor(Color.RED);
            btnSubmit.setText("Try Again");
        }
        tvMessage.setText(message);

        // The close icon only dismisses the dialog and keeps this screen open.
        if (btnClose != null) {
            btnClose.setOnClickListener(v -> dialog.dismiss());
        }

        if (btnSubmit != null) {
            btnSubmit.setOnClickListener(v -> {
                dialog.dismiss();
                // On failure the screen just finishes, returning to whatever screen lies beneath
                // it; on success the cleared task keeps Back from MainActivity from reaching the
                // bet screens again.
                if (isSuccess) {
                    Intent intent = new Intent(this, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }
                finish();
            });
        }
        
        // Any exception from show() is ignored, so a failed show leaves the screen running without
        // the dialog.
        try { dialog.show(); } catch (Exception ignored) {}
    }
}
