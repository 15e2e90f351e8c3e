/*
 * Handles a pick from the authentication list. It clears the password field, stores the parsed
 * security type in wifiInfo.auth and refreshes the confirm state. It then shows the picked label
 * and closes the popup when one exists.
 */
package com.jaltatia.smarturc.activity;

import android.view.View;
import android.widget.AdapterView;

import com.jaltatia.smarturc.manager.WifiAdmin;

class SoftApAddWifiItemClickListener implements AdapterView.OnItemClickListener {
    final SoftApAddWifiActivity activity;

    SoftApAddWifiItemClickListener(SoftApAddWifiActivity father) {
        this.activity = father;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        this.activity.passwordInput.setText("");
        this.activity.wifiInfo.auth = WifiAdmin.parseSecurity(this.activity.authAdapter.getItem(position));
        // Runs after auth and the password are updated, so the confirm state is computed from the
        // new values.
        this.activity.updateConfirmState();
        this.activity.authText.setText(this.activity.authAdapter.getItem(position));
        if (this.activity.authPopup != null) {
            this.activity.authPopup.dismiss();
        }
    }
}
