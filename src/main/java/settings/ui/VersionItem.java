/*
 * Row style holding the versionText that TextRow displays; its constructor passes
 * R.id.setting_version to RowStyle.
 */
package settings.ui;

import heartrate.heartratemonitor.bloodpressure.R;

public final class VersionItem extends rows.RowStyle {
    public String versionText;

    public VersionItem() {
        super(R.id.setting_version);
    }

}
