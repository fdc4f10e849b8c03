// Stand-in for the Facebook Audience Network SDK: an ad unit (marker interface).
package com.facebook.ads;

public interface Ad {
}
