package com.lordaren.application;

/**
 * The keyboard app a theme is applied to.
 */
public class MultiKeyboard {
    public Keyboard sChosen = new Keyboard();

    public MultiKeyboard(String defaultPkg) {
        sChosen.pkg = defaultPkg;
    }

    public static class Keyboard {
        public String pkg;
    }
}
