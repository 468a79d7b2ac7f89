/*
 * Lets the user type keywords for one device and submit them through KeywordManager. The device
 * comes from the launching intent's "device" extra. The manager's answer arrives in onResponse,
 * which shows its message in a dialog. The dialog's positive button, continue adding, goes to
 * AddKeywordsClearClickListener, and its negative button, cancel, goes to
 * AddKeywordsCancelClickListener.
 */
package com.galsaza.dpi.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.galsaza.dpi.BaseActivity;
import com.galsaza.dpi.R;
import com.galsaza.dpi.callback.JsonResponseListener;
import com.galsaza.dpi.entity.DeviceInfoEntity;
import com.galsaza.dpi.manager.KeywordManager;
import com.galsaza.dpi.manager.request.RequestType;
import com.galsaza.dpi.widget.MessageDialog;

import org.json.JSONObject;

/**
 * The keywords adding activity.
 */
public class AddKeywordsActivity extends BaseActivity implements View.OnClickListener, JsonResponseListener {

    EditText keywordsInput;

    private Button addButton;
    private DeviceInfoEntity device;
    private KeywordManager manager;

    MessageDialog confirmDialog;

    /**
     * Shows a dialog with the given message.
     *
     * @param message Dialog message.
     */
    private void showConfirmDialog(String message) {
        // Created lazily on the first call and reused on later calls.
        if (confirmDialog == null) {
            confirmDialog = new MessageDialog(this)
                    .builder()
                    .setCancelable(true)
                    .setMessage(message)
                    .setPositiveButton(getResources().getString(R.string.str_continue_add),
                            new AddKeywordsClearClickListener(this))
                    .setNegativeButton(getResources().getString(R.string.str_cancel),
                            new AddKeywordsCancelClickListener(this));
        }
        confirmDialog.show();
    }

    @Override
    public void onResponse(String message, JSONObject result, RequestType type) {
        // Every response, whatever its RequestType, leads to the same dialog.
        showConfirmDialog(message);
    }

    @Override
    protected void initViews() {
        backButton = (ImageButton) findViewById(R.id.btn_back);
        addButton = (Button) findViewById(R.id.bt_add_key);
        keywordsInput = (EditText) findViewById(R.id.et_add_keywords);
    }

    @Override
    protected void initData() {
        backButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_add_key:
                // The input is trimmed before it reaches the manager. Whitespace-only text is
                // passed on as an empty string.
                manager.addKeywords(keywordsInput.getText().toString().trim());
                break;
            case R.id.btn_back:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_keywords);
        // The cast needs the launching intent to carry a DeviceInfoEntity under "device".
        device = (DeviceInfoEntity) getIntent().getSerializableExtra("device");
        // manager exists only after this line, so onClick depends on onCreate having completed.
        manager = new KeywordManager(this, this, device);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Dismissing a still-visible dialog here stops it from outliving the activity's window.
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
    }
}
