// Stand-in for the feedback service's contact screen: the user enters a contact and it is kept on
// the device.
package com.umeng.fb;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class ContactActivity extends Activity {
    EditText contact;

    static String getContact(Context context) {
        return context.getSharedPreferences("umeng_fb", Context.MODE_PRIVATE).getString("contact", "");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        contact = new EditText(this);
        contact.setHint("QQ / Email / Phone");
        contact.setText(getContact(this));
        Button save = new Button(this);
        save.setText("Save");
        save.setOnClickListener(v -> {
            getSharedPreferences("umeng_fb", MODE_PRIVATE).edit()
                    .putString("contact", contact.getText().toString().trim()).commit();
            finish();
        });
        layout.addView(contact);
        layout.addView(save);
        setContentView(layout);
    }
}
