/*
 * Holds one button that RemotePageFragmentTitled builds from a row of the remote table; its values
 * are set once and read back to build an IrSender.
 */
package com.drabelix.bpltvremote.remotecontrol;

/**
 * One button of a saved remote: its name, carrier frequency in Hz and its pattern as stored in
 * main_frame (comma-separated microseconds, as IrSender parses it).
 */
public class IrButton {
    private String name;
    private int frequency;
    private String pattern;

    /**
     * The constructor is package-private, so only code in this package creates buttons.
     */
    IrButton(String name, int frequency, String pattern) {
        this.name = name;
        this.frequency = frequency;
        this.pattern = pattern;
    }

    public String getName() {
        return name;
    }

    public int getFrequency() {
        return frequency;
    }

    public String getPattern() {
        return pattern;
    }
}
