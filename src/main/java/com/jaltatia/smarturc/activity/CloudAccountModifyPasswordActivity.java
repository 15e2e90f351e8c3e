/*
 * Password change screen for a signed-in cloud account. initViews finds the three password fields,
 * the warning text and the confirm button, and bindListeners gives the button a
 * PasswordModifyClickListener. submitModifyPassword sends the stored account with the old and new
 * passwords through CloudNetworkApi, and a PasswordModifyCallback receives the reply.
 */
package com.jaltatia.smarturc.activity;

import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jaltatia.smarturc.R;
import com.jaltatia.smarturc.cloud.net.CloudNetworkApi;
import com.jaltatia.smarturc.cloud.net.CloudValidator;

/**
 * 这边是有云账号的情况下，修改密码的界面
 */
public class CloudAccountModifyPasswordActivity extends BaseActivity {

    EditText oldPasswordEdit;
    EditText newPasswordEdit;
    EditText confirmPasswordEdit;
    TextView warningText;
    private Button confirmButton;

    private void initActionBar() {

        actionBar.setCenterTitleRes(R.string.label_modify_cloud_password);
    }


    /**
     * The account comes from settings rather than from an input field, so the user cannot choose
     * which account is changed here; only the old and new fields are sent, and confirmPasswordEdit
     * is not read in this method.
     */
    final  void submitModifyPassword() {
        // The progress text is resolved through CloudValidator.getString from the
        // password_modify_doing resource.
        String progressText = CloudValidator.getString(R.string.password_modify_doing);
        CloudNetworkApi.modifyCloudPassword(
                this,
                true,
                progressText,
                settings.getUserAccount(),
                oldPasswordEdit.getText().toString(),
                newPasswordEdit.getText().toString(),
                new PasswordModifyCallback(this));
    }



    @Override
    public int getLayoutId() {
        return R.layout.activity_cloud_account_modify_password;
    }

    @Override
    public void initViews() {
        super.initViews();
        initActionBar();

        oldPasswordEdit = (EditText) findViewById(R.id.et_cloud_account_modify_password);
        newPasswordEdit = (EditText) findViewById(R.id.et_cloud_account_modify_new_password);
        confirmPasswordEdit = (EditText) findViewById(R.id.et_cloud_account_modify_new_password_again);
        warningText = (TextView) findViewById(R.id.tv_cloud_account_modify_password_warning);
        confirmButton = (Button) findViewById(R.id.btn_cloud_account_modify_password_confirm);
    }

    @Override
    public void bindListeners() {
        // Runs after initViews, which must already have found confirmButton.
        confirmButton.setOnClickListener(new PasswordModifyClickListener(this));
    }
}
