package com.pi.whatsdirect.dashboard;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.hbb20.CountryCodePicker;
import com.pi.whatsdirect.R;

/**
 * Sends a quick reply (extra "quickText") to a number typed here, in WhatsApp.
 */
public class ReplyDialPadActivity extends AppCompatActivity {
    public String quickText;
    public CountryCodePicker cpp;
    public EditText edtNo;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reply_dial_pad);
        quickText = getIntent().getStringExtra("quickText");
        if (quickText == null) {
            quickText = "";
        }
        ((TextView) findViewById(R.id.tv_quick_text)).setText(quickText);
        cpp = findViewById(R.id.cpp);
        edtNo = findViewById(R.id.edt_no);
        // The picker joins its country code with the number typed here.
        cpp.registerCarrierNumberEditText(edtNo);
        findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                send();
            }
        });
    }

    /** Opens the chat with the full number and the quick text, when WhatsApp is installed. */
    public void send() {
        if (edtNo.getText().toString().trim().isEmpty()) {
            Toast.makeText(this, "Please enter a WhatsApp number", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!appInstalledOrNot("com.whatsapp") && !appInstalledOrNot("com.whatsapp.w4b")) {
            Toast.makeText(this, "WhatsApp is not installed on your device", Toast.LENGTH_SHORT).show();
            return;
        }
        String fullNumber = cpp.getFullNumber();
        startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("whatsapp://send?phone=" + fullNumber + "&text=" + Uri.encode(quickText))));
    }

    private boolean appInstalledOrNot(String packageName) {
        try {
            getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
