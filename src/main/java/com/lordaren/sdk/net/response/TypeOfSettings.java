package com.lordaren.sdk.net.response;

/**
 * Which settings the server is asked for; the value travels in intents as SERVER_DATA_TYPE_KEY.
 */
public enum TypeOfSettings {
    settings(0);

    private final int mValue;

    TypeOfSettings(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }
}
