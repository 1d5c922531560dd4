// Stand-in for EasyProtectorLib (library not served): receives the device values the emulator
// check looked at.
package com.lahm.library;

public interface EmulatorCheckCallback {
    void findEmulator(String emulatorInfo);
}
