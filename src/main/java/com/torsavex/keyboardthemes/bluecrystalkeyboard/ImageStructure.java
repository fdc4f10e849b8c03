package com.torsavex.keyboardthemes.bluecrystalkeyboard;

/**
 * A pager page's image: a drawable when resId is not 0, else the image at url.
 */
class ImageStructure {
    String url;
    int resId;

    ImageStructure(String url, int resId) {
        this.url = url;
        this.resId = resId;
    }
}
