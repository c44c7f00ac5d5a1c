/*
 * Process-wide holder of a business voice mode and an enabled flag, turning the mode into a string
 * code.
 */
package com.baidu.navisdk.ui.routeguide.asr.xdvoice.busi;

public enum BusiVoiceMode {
    INSTANCE;

    private int mode;
    private boolean enabled;


    /**
     * Mode 1 gives "2", mode 2 gives "1", and any other value, including the default 0, gives "0".
     */
    public String getModeCode() {
        if (mode == 1) {
            return "2";
        } else if (mode == 2) {
            return "1";
        } else {
            return "0";
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

}
