package com.lordaren.themecustomization;

import java.util.ArrayList;

/**
 * The theme's custom fonts.
 */
public class TMEFonts extends ArrayList<TMEFont> {
}
