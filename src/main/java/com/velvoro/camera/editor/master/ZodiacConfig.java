/*
 * A lazily created singleton whose zodiacNumber is read once from the "zodiac" prefs and written
 * back by setZodiacNumber.
 */
package com.velvoro.camera.editor.master;

/**
 * The zodiac sign the user picked (0 to 11), kept in prefs; -1 while none is picked.
 */
public final class ZodiacConfig {
    private static final String PREFS = "zodiac";
    private static final String KEY_NUMBER = "zodiac_number";
    private static ZodiacConfig instance;

    /**
     * Writing this field directly changes only memory; setZodiacNumber also saves it.
     */
    public int zodiacNumber;

    private ZodiacConfig() {
        zodiacNumber = prefs().getInt(KEY_NUMBER, -1);
    }

    public static synchronized ZodiacConfig getInstance() {
        if (instance == null) {
            instance = new ZodiacConfig();
        }
        return instance;
    }

    public static boolean hasZodiac() {
        // Any negative number, not only -1, counts as no sign picked.
        return getInstance().zodiacNumber >= 0;
    }

    public void setZodiacNumber(int number) {
        zodiacNumber = number;
        prefs().putInt(KEY_NUMBER, number);
    }

    private static SharedPrefs prefs() {
        return SharedPrefs.getInstance(PREFS);
    }
}
